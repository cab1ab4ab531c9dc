/*
 * Binds the views of the fragment_edit_sticker_size layout to typed fields, so a caller can reach
 * each view without doing its own lookups. Callers use one of the two inflate methods, which
 * inflate the layout and pass its root to bind, or call bind directly with a root that is already
 * inflated. bind looks up every required child by id and, only when all are found, passes them
 * with the root to the private constructor. If an id is not found, bind instead throws a
 * NullPointerException naming the first such id. The resulting object holds final references and
 * does no further work.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

/**
 * Holds one final reference per looked-up view, covering image views, layouts, seek bars, spinners
 * and text views; because bind rejects any null lookup, every field is non-null once an instance
 * exists.
 */
public final class FragmentEditStickerSizeBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind fills it by casting the view it was given to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnIvCheck;

  @NonNull
  public final ImageView btnIvDelete;

  @NonNull
  public final LinearLayout btnPreview;

  @NonNull
  public final ImageView ivHeight;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSize;

  @NonNull
  public final ImageView ivWidth;

  @NonNull
  public final ConstraintLayout layoutMenu;

  @NonNull
  public final RelativeLayout layoutMenuParent;

  @NonNull
  public final RelativeLayout llRotate;

  @NonNull
  public final RelativeLayout llSize;

  @NonNull
  public final RelativeLayout llSizeHeight;

  @NonNull
  public final RelativeLayout llWidth;

  @NonNull
  public final RelativeLayout rlHeight;

  @NonNull
  public final RelativeLayout rlRotate;

  @NonNull
  public final RelativeLayout rlSize;

  @NonNull
  public final RelativeLayout rlWidth;

  /**
   * The seek bars, like the other views, are only exposed here; this class sets no listener or
   * range, so their behaviour comes from the layout resource and from whoever holds the binding.
   */
  @NonNull
  public final SeekBar sbRotateRatio;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final SeekBar sbSizeH;

  @NonNull
  public final SeekBar sbSizeW;

  /**
   * The spinners are handed out exactly as found; any adapter, entries or selection is set outside
   * this class.
   */
  @NonNull
  public final Spinner spRotate;

  @NonNull
  public final Spinner spSize;

  @NonNull
  public final Spinner spSizeH;

  @NonNull
  public final Spinner spSizeW;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvWidth;

  /**
   * Private so that instances only come from bind, which guarantees each argument was found in the
   * inflated tree; the constructor only stores the references.
   */
  private FragmentEditStickerSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnIvCheck, @NonNull ImageView btnIvDelete,
      @NonNull LinearLayout btnPreview, @NonNull ImageView ivHeight, @NonNull ImageView ivRotate,
      @NonNull ImageView ivSize, @NonNull ImageView ivWidth, @NonNull ConstraintLayout layoutMenu,
      @NonNull RelativeLayout layoutMenuParent, @NonNull RelativeLayout llRotate,
      @NonNull RelativeLayout llSize, @NonNull RelativeLayout llSizeHeight,
      @NonNull RelativeLayout llWidth, @NonNull RelativeLayout rlHeight,
      @NonNull RelativeLayout rlRotate, @NonNull RelativeLayout rlSize,
      @NonNull RelativeLayout rlWidth, @NonNull SeekBar sbRotateRatio,
      @NonNull SeekBar sbSize, @NonNull SeekBar sbSizeH, @NonNull SeekBar sbSizeW,
      @NonNull Spinner spRotate, @NonNull Spinner spSize, @NonNull Spinner spSizeH,
      @NonNull Spinner spSizeW, @NonNull TextView tvHeight, @NonNull TextView tvRotate,
      @NonNull TextView tvSize, @NonNull TextView tvWidth) {
    this.rootView = rootView;
    this.btnIvCheck = btnIvCheck;
    this.btnIvDelete = btnIvDelete;
    this.btnPreview = btnPreview;
    this.ivHeight = ivHeight;
    this.ivRotate = ivRotate;
    this.ivSize = ivSize;
    this.ivWidth = ivWidth;
    this.layoutMenu = layoutMenu;
    this.layoutMenuParent = layoutMenuParent;
    this.llRotate = llRotate;
    this.llSize = llSize;
    this.llSizeHeight = llSizeHeight;
    this.llWidth = llWidth;
    this.rlHeight = rlHeight;
    this.rlRotate = rlRotate;
    this.rlSize = rlSize;
    this.rlWidth = rlWidth;
    this.sbRotateRatio = sbRotateRatio;
    this.sbSize = sbSize;
    this.sbSizeH = sbSizeH;
    this.sbSizeW = sbSizeW;
    this.spRotate = spRotate;
    this.spSize = spSize;
    this.spSizeH = spSizeH;
    this.spSizeW = spSizeW;
    this.tvHeight = tvHeight;
    this.tvRotate = tvRotate;
    this.tvSize = tvSize;
    this.tvWidth = tvWidth;
  }

  /**
   * Returns the exact root view given to bind, not a copy, so it is the view to place in the
   * hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the layout's root gets no layout params from a parent, and the result
   * is not attached anywhere.
   */
  @NonNull
  public static FragmentEditStickerSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditStickerSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, because inflating
    // with true would return the parent rather than the layout root, and bind must receive the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_edit_sticker_size, parent, false);
    // Attachment is done by hand afterwards; if attachToParent is true while parent is null,
    // addView is called on null and a NullPointerException is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required child makes bind throw here, at inflation time, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere; rootView must be a RelativeLayout whose descendants
   * carry every required id.
   */
  @NonNull
  public static FragmentEditStickerSizeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it still names the view that
    // was not found.
    int id;
    // Each lookup runs in a fixed order and breaks out of this labeled block at the first null
    // result, skipping all later lookups; if only tv_width were absent, for example, id would
    // still be R.id.tv_width when control reaches the throw below.
    missingId: {
      id = R.id.btn_iv_check;
      ImageView btnIvCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnIvCheck == null) {
        break missingId;
      }

      id = R.id.btn_iv_delete;
      ImageView btnIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnIvDelete == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      LinearLayout btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.iv_height;
      ImageView ivHeight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeight == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_size;
      ImageView ivSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSize == null) {
        break missingId;
      }

      id = R.id.iv_width;
      ImageView ivWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivWidth == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      ConstraintLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_menu_parent;
      RelativeLayout layoutMenuParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuParent == null) {
        break missingId;
      }

      id = R.id.ll_rotate;
      RelativeLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.ll_size;
      RelativeLayout llSize = ViewBindings.findChildViewById(rootView, id);
      if (llSize == null) {
        break missingId;
      }

      id = R.id.ll_size_height;
      RelativeLayout llSizeHeight = ViewBindings.findChildViewById(rootView, id);
      if (llSizeHeight == null) {
        break missingId;
      }

      id = R.id.ll_width;
      RelativeLayout llWidth = ViewBindings.findChildViewById(rootView, id);
      if (llWidth == null) {
        break missingId;
      }

      id = R.id.rl_height;
      RelativeLayout rlHeight = ViewBindings.findChildViewById(rootView, id);
      if (rlHeight == null) {
        break missingId;
      }

      id = R.id.rl_rotate;
      RelativeLayout rlRotate = ViewBindings.findChildViewById(rootView, id);
      if (rlRotate == null) {
        break missingId;
      }

      id = R.id.rl_size;
      RelativeLayout rlSize = ViewBindings.findChildViewById(rootView, id);
      if (rlSize == null) {
        break missingId;
      }

      id = R.id.rl_width;
      RelativeLayout rlWidth = ViewBindings.findChildViewById(rootView, id);
      if (rlWidth == null) {
        break missingId;
      }

      id = R.id.sb_rotate_ratio;
      SeekBar sbRotateRatio = ViewBindings.findChildViewById(rootView, id);
      if (sbRotateRatio == null) {
        break missingId;
      }

      id = R.id.sb_size;
      SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.sb_size_h;
      SeekBar sbSizeH = ViewBindings.findChildViewById(rootView, id);
      if (sbSizeH == null) {
        break missingId;
      }

      id = R.id.sb_size_w;
      SeekBar sbSizeW = ViewBindings.findChildViewById(rootView, id);
      if (sbSizeW == null) {
        break missingId;
      }

      id = R.id.sp_rotate;
      Spinner spRotate = ViewBindings.findChildViewById(rootView, id);
      if (spRotate == null) {
        break missingId;
      }

      id = R.id.sp_size;
      Spinner spSize = ViewBindings.findChildViewById(rootView, id);
      if (spSize == null) {
        break missingId;
      }

      id = R.id.sp_size_h;
      Spinner spSizeH = ViewBindings.findChildViewById(rootView, id);
      if (spSizeH == null) {
        break missingId;
      }

      id = R.id.sp_size_w;
      Spinner spSizeW = ViewBindings.findChildViewById(rootView, id);
      if (spSizeW == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_rotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_width;
      TextView tvWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast runs after the children are checked, so
      // a root that is not a RelativeLayout throws ClassCastException only at this point.
      return new FragmentEditStickerSizeBinding((RelativeLayout) rootView, btnIvCheck, btnIvDelete,
          btnPreview, ivHeight, ivRotate, ivSize, ivWidth, layoutMenu, layoutMenuParent, llRotate,
          llSize, llSizeHeight, llWidth, rlHeight, rlRotate, rlSize, rlWidth, sbRotateRatio,
          sbSize, sbSizeH, sbSizeW, spRotate, spSize, spSizeH, spSizeW, tvHeight, tvRotate, tvSize,
          tvWidth);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the non-null contract of bind and of every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
