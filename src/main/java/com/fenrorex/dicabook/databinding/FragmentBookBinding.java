/*
 * Binds a book-page screen's layout to typed references, so callers use fields instead of repeated
 * id lookups. Either inflate overload loads R.layout.fragment_book and passes the new root to
 * bind. bind finds every required descendant by id, casts the root to ParentFrameLayout, and
 * passes everything to the private constructor. If a required view is absent, bind throws and no
 * binding object is created. So a binding that exists always holds non-null references that stay
 * the same for its whole life.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.manager.zoom.ParentFrameLayout;

public final class FragmentBookBinding implements ViewBinding {
  /**
   * The inflated root of the layout, which getRoot returns; bind also stores this same object in
   * parentView.
   */
  @NonNull
  private final ParentFrameLayout rootView;

  /**
   * Each public field is final and is set only once, in the private constructor, from a view that
   * bind found under the root, so no field is null once a binding exists.
   */
  @NonNull
  public final ImageView imgOther;

  @NonNull
  public final ImageView ivScaleCm;

  @NonNull
  public final RelativeLayout layoutBLeft;

  @NonNull
  public final RelativeLayout layoutBLeftB;

  @NonNull
  public final RelativeLayout layoutBLeftConner;

  @NonNull
  public final RelativeLayout layoutBRight;

  @NonNull
  public final RelativeLayout layoutBRightB;

  @NonNull
  public final RelativeLayout layoutBRightConner;

  @NonNull
  public final RelativeLayout layoutEpilogue;

  @NonNull
  public final FrameLayout layoutGuideParent;

  @NonNull
  public final FrameLayout layoutGuideParentAboveLayout;

  @NonNull
  public final RelativeLayout layoutMaskParent;

  @NonNull
  public final RelativeLayout layoutProlog;

  @NonNull
  public final RelativeLayout layoutShadowTempCenter;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final View maskBottom;

  @NonNull
  public final View maskLeft;

  @NonNull
  public final View maskRight;

  @NonNull
  public final View maskTop;

  /**
   * The same instance as rootView, not a separate child; bind casts the root itself into it
   * instead of searching for an id.
   */
  @NonNull
  public final ParentFrameLayout parentView;

  @NonNull
  public final RelativeLayout scaleTarget;

  @NonNull
  public final TextView tvEpilogue;

  @NonNull
  public final TextView tvPrologue;

  @NonNull
  public final TextView tvScaleCm;

  @NonNull
  public final FrameLayout viewBgParent;

  @NonNull
  public final FrameLayout viewHidePrologueEpilogue;

  @NonNull
  public final FrameLayout viewLayoutParent;

  @NonNull
  public final View viewMaskTempCenter;

  @NonNull
  public final FrameLayout viewOtherViewLine;

  @NonNull
  public final RelativeLayout viewPrologueEpilogue;

  @NonNull
  public final RelativeLayout viewScaleCm;

  @NonNull
  public final FrameLayout viewStickerParent;

  @NonNull
  public final FrameLayout viewTextParent;

  @NonNull
  public final FrameLayout viewTitleParent;

  @NonNull
  public final RelativeLayout viewTransparent;

  /**
   * Private, so bind is the only way to build an instance; it stores the references as given and
   * does no checks of its own.
   */
  private FragmentBookBinding(@NonNull ParentFrameLayout rootView, @NonNull ImageView imgOther,
      @NonNull ImageView ivScaleCm, @NonNull RelativeLayout layoutBLeft,
      @NonNull RelativeLayout layoutBLeftB, @NonNull RelativeLayout layoutBLeftConner,
      @NonNull RelativeLayout layoutBRight, @NonNull RelativeLayout layoutBRightB,
      @NonNull RelativeLayout layoutBRightConner, @NonNull RelativeLayout layoutEpilogue,
      @NonNull FrameLayout layoutGuideParent, @NonNull FrameLayout layoutGuideParentAboveLayout,
      @NonNull RelativeLayout layoutMaskParent, @NonNull RelativeLayout layoutProlog,
      @NonNull RelativeLayout layoutShadowTempCenter, @NonNull RelativeLayout layoutTop,
      @NonNull View maskBottom, @NonNull View maskLeft, @NonNull View maskRight,
      @NonNull View maskTop, @NonNull ParentFrameLayout parentView,
      @NonNull RelativeLayout scaleTarget, @NonNull TextView tvEpilogue,
      @NonNull TextView tvPrologue, @NonNull TextView tvScaleCm, @NonNull FrameLayout viewBgParent,
      @NonNull FrameLayout viewHidePrologueEpilogue, @NonNull FrameLayout viewLayoutParent,
      @NonNull View viewMaskTempCenter, @NonNull FrameLayout viewOtherViewLine,
      @NonNull RelativeLayout viewPrologueEpilogue, @NonNull RelativeLayout viewScaleCm,
      @NonNull FrameLayout viewStickerParent, @NonNull FrameLayout viewTextParent,
      @NonNull FrameLayout viewTitleParent, @NonNull RelativeLayout viewTransparent) {
    this.rootView = rootView;
    this.imgOther = imgOther;
    this.ivScaleCm = ivScaleCm;
    this.layoutBLeft = layoutBLeft;
    this.layoutBLeftB = layoutBLeftB;
    this.layoutBLeftConner = layoutBLeftConner;
    this.layoutBRight = layoutBRight;
    this.layoutBRightB = layoutBRightB;
    this.layoutBRightConner = layoutBRightConner;
    this.layoutEpilogue = layoutEpilogue;
    this.layoutGuideParent = layoutGuideParent;
    this.layoutGuideParentAboveLayout = layoutGuideParentAboveLayout;
    this.layoutMaskParent = layoutMaskParent;
    this.layoutProlog = layoutProlog;
    this.layoutShadowTempCenter = layoutShadowTempCenter;
    this.layoutTop = layoutTop;
    this.maskBottom = maskBottom;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.maskTop = maskTop;
    this.parentView = parentView;
    this.scaleTarget = scaleTarget;
    this.tvEpilogue = tvEpilogue;
    this.tvPrologue = tvPrologue;
    this.tvScaleCm = tvScaleCm;
    this.viewBgParent = viewBgParent;
    this.viewHidePrologueEpilogue = viewHidePrologueEpilogue;
    this.viewLayoutParent = viewLayoutParent;
    this.viewMaskTempCenter = viewMaskTempCenter;
    this.viewOtherViewLine = viewOtherViewLine;
    this.viewPrologueEpilogue = viewPrologueEpilogue;
    this.viewScaleCm = viewScaleCm;
    this.viewStickerParent = viewStickerParent;
    this.viewTextParent = viewTextParent;
    this.viewTitleParent = viewTitleParent;
    this.viewTransparent = viewTransparent;
  }

  @Override
  @NonNull
  public ParentFrameLayout getRoot() {
    // Returns ParentFrameLayout rather than View, so callers reach that type's members without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the layout
    // root's layout_ attributes are dropped until the root is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_book, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it; addView
    // also runs before bind, so if a view is missing the root is already attached when bind
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The success path returns from inside the block, so the code after it runs only after a
    // break. Lookups run in a fixed order, so when several views are missing only the first one in
    // this sequence is reported.
    missingId: {
      id = R.id.img_other;
      // findChildViewById searches the descendants of rootView, and its result is cast to the
      // declared type. A view that has the right id but a different class fails with
      // ClassCastException, not the missing-view message.
      ImageView imgOther = ViewBindings.findChildViewById(rootView, id);
      if (imgOther == null) {
        break missingId;
      }

      id = R.id.ivScaleCm;
      ImageView ivScaleCm = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleCm == null) {
        break missingId;
      }

      id = R.id.layout_b_left;
      RelativeLayout layoutBLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutBLeft == null) {
        break missingId;
      }

      id = R.id.layout_b_left_b;
      RelativeLayout layoutBLeftB = ViewBindings.findChildViewById(rootView, id);
      if (layoutBLeftB == null) {
        break missingId;
      }

      id = R.id.layout_b_left_conner;
      RelativeLayout layoutBLeftConner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBLeftConner == null) {
        break missingId;
      }

      // The field layoutBRight is bound from the id layout_b_right__, so renaming the id or the
      // field means keeping this pairing in step.
      id = R.id.layout_b_right__;
      RelativeLayout layoutBRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutBRight == null) {
        break missingId;
      }

      id = R.id.layout_b_right_b;
      RelativeLayout layoutBRightB = ViewBindings.findChildViewById(rootView, id);
      if (layoutBRightB == null) {
        break missingId;
      }

      id = R.id.layout_b_right_conner;
      RelativeLayout layoutBRightConner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBRightConner == null) {
        break missingId;
      }

      id = R.id.layout_epilogue;
      RelativeLayout layoutEpilogue = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpilogue == null) {
        break missingId;
      }

      id = R.id.layout_guide_parent;
      FrameLayout layoutGuideParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideParent == null) {
        break missingId;
      }

      id = R.id.layout_guide_parent_above_layout;
      FrameLayout layoutGuideParentAboveLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideParentAboveLayout == null) {
        break missingId;
      }

      id = R.id.layout_mask_parent;
      RelativeLayout layoutMaskParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaskParent == null) {
        break missingId;
      }

      id = R.id.layout_prolog;
      RelativeLayout layoutProlog = ViewBindings.findChildViewById(rootView, id);
      if (layoutProlog == null) {
        break missingId;
      }

      id = R.id.layout_shadow_temp_center;
      RelativeLayout layoutShadowTempCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadowTempCenter == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.mask_bottom;
      View maskBottom = ViewBindings.findChildViewById(rootView, id);
      if (maskBottom == null) {
        break missingId;
      }

      id = R.id.mask_left;
      View maskLeft = ViewBindings.findChildViewById(rootView, id);
      if (maskLeft == null) {
        break missingId;
      }

      id = R.id.mask_right;
      View maskRight = ViewBindings.findChildViewById(rootView, id);
      if (maskRight == null) {
        break missingId;
      }

      id = R.id.mask_top;
      View maskTop = ViewBindings.findChildViewById(rootView, id);
      if (maskTop == null) {
        break missingId;
      }

      // No lookup or null check here: rootView is non-null, so only its class can fail. If the
      // root is not a ParentFrameLayout, this cast throws ClassCastException, but only after the
      // four mask lookups above have succeeded, so a missing earlier view is reported first.
      ParentFrameLayout parentView = (ParentFrameLayout) rootView;

      id = R.id.scale_target;
      RelativeLayout scaleTarget = ViewBindings.findChildViewById(rootView, id);
      if (scaleTarget == null) {
        break missingId;
      }

      id = R.id.tv_epilogue;
      TextView tvEpilogue = ViewBindings.findChildViewById(rootView, id);
      if (tvEpilogue == null) {
        break missingId;
      }

      id = R.id.tv_prologue;
      TextView tvPrologue = ViewBindings.findChildViewById(rootView, id);
      if (tvPrologue == null) {
        break missingId;
      }

      id = R.id.tvScaleCm;
      TextView tvScaleCm = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleCm == null) {
        break missingId;
      }

      id = R.id.view_bg_parent;
      FrameLayout viewBgParent = ViewBindings.findChildViewById(rootView, id);
      if (viewBgParent == null) {
        break missingId;
      }

      id = R.id.view_hide_prologue_epilogue;
      FrameLayout viewHidePrologueEpilogue = ViewBindings.findChildViewById(rootView, id);
      if (viewHidePrologueEpilogue == null) {
        break missingId;
      }

      id = R.id.view_layout_parent;
      FrameLayout viewLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutParent == null) {
        break missingId;
      }

      id = R.id.view_mask_temp_center;
      View viewMaskTempCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskTempCenter == null) {
        break missingId;
      }

      id = R.id.view_other_view_line;
      FrameLayout viewOtherViewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewOtherViewLine == null) {
        break missingId;
      }

      id = R.id.view_prologue_epilogue;
      RelativeLayout viewPrologueEpilogue = ViewBindings.findChildViewById(rootView, id);
      if (viewPrologueEpilogue == null) {
        break missingId;
      }

      id = R.id.viewScaleCm;
      RelativeLayout viewScaleCm = ViewBindings.findChildViewById(rootView, id);
      if (viewScaleCm == null) {
        break missingId;
      }

      id = R.id.view_sticker_parent;
      FrameLayout viewStickerParent = ViewBindings.findChildViewById(rootView, id);
      if (viewStickerParent == null) {
        break missingId;
      }

      id = R.id.view_text_parent;
      FrameLayout viewTextParent = ViewBindings.findChildViewById(rootView, id);
      if (viewTextParent == null) {
        break missingId;
      }

      id = R.id.view_title_parent;
      FrameLayout viewTitleParent = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleParent == null) {
        break missingId;
      }

      id = R.id.view_transparent;
      RelativeLayout viewTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparent == null) {
        break missingId;
      }

      // The arguments are positional and many share a type, such as RelativeLayout or FrameLayout,
      // so a swap would still compile while binding the wrong view; keep this order matching the
      // constructor. rootView is cast a second time and is the same object as parentView.
      return new FragmentBookBinding((ParentFrameLayout) rootView, imgOther, ivScaleCm, layoutBLeft,
          layoutBLeftB, layoutBLeftConner, layoutBRight, layoutBRightB, layoutBRightConner,
          layoutEpilogue, layoutGuideParent, layoutGuideParentAboveLayout, layoutMaskParent,
          layoutProlog, layoutShadowTempCenter, layoutTop, maskBottom, maskLeft, maskRight, maskTop,
          parentView, scaleTarget, tvEpilogue, tvPrologue, tvScaleCm, viewBgParent,
          viewHidePrologueEpilogue, viewLayoutParent, viewMaskTempCenter, viewOtherViewLine,
          viewPrologueEpilogue, viewScaleCm, viewStickerParent, viewTextParent, viewTitleParent,
          viewTransparent);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing img_other
    // produces a message ending in :id/img_other.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, not as a null field on a
    // returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
