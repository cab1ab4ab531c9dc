/*
 * Holds direct references to the views of the layout_book resource so callers need not look them
 * up again. Either inflate overload builds the view tree and hands it to bind. bind finds each
 * required child by id and throws a NullPointerException naming the first id it cannot find.
 * Otherwise it passes every view to the private constructor. The root must be a RelativeLayout
 * because it is cast to that type and also exposed as viewParent. All fields are final and set
 * once, so a binding describes one inflated tree for its whole life.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.ScaleRelativeLayout;

/**
 * Instances come only from bind, since the constructor is private; after that the public fields
 * are read directly.
 */
public final class LayoutBookBinding implements ViewBinding {
  /**
   * Same object as viewParent; kept separately so getRoot can return it with the narrowed
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final ImageView ivScaleCm;

  @NonNull
  public final RelativeLayout layoutBg;

  @NonNull
  public final RelativeLayout layoutMaskParent;

  /**
   * Typed as the app's own ScaleRelativeLayout, so a view of another class under that id surfaces
   * as a ClassCastException at the assignment in bind rather than as the missing-view error.
   */
  @NonNull
  public final ScaleRelativeLayout layoutScale;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final View maskBottom;

  @NonNull
  public final View maskLeft;

  @NonNull
  public final View maskRight;

  @NonNull
  public final View maskTop;

  @NonNull
  public final TextView tvScaleCm;

  @NonNull
  public final RelativeLayout viewBook;

  @NonNull
  public final View viewMaskTempCenter;

  /**
   * Not looked up by id: bind sets it to the root view itself.
   */
  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final RelativeLayout viewScaleCm;

  @NonNull
  public final RelativeLayout viewTransparent;

  private LayoutBookBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDownArrow,
      @NonNull ImageView ivScaleCm, @NonNull RelativeLayout layoutBg,
      @NonNull RelativeLayout layoutMaskParent, @NonNull ScaleRelativeLayout layoutScale,
      @NonNull RelativeLayout layoutTitle, @NonNull View maskBottom, @NonNull View maskLeft,
      @NonNull View maskRight, @NonNull View maskTop, @NonNull TextView tvScaleCm,
      @NonNull RelativeLayout viewBook, @NonNull View viewMaskTempCenter,
      @NonNull RelativeLayout viewParent, @NonNull RelativeLayout viewScaleCm,
      @NonNull RelativeLayout viewTransparent) {
    this.rootView = rootView;
    this.ivDownArrow = ivDownArrow;
    this.ivScaleCm = ivScaleCm;
    this.layoutBg = layoutBg;
    this.layoutMaskParent = layoutMaskParent;
    this.layoutScale = layoutScale;
    this.layoutTitle = layoutTitle;
    this.maskBottom = maskBottom;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.maskTop = maskTop;
    this.tvScaleCm = tvScaleCm;
    this.viewBook = viewBook;
    this.viewMaskTempCenter = viewMaskTempCenter;
    this.viewParent = viewParent;
    this.viewScaleCm = viewScaleCm;
    this.viewTransparent = viewTransparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and nothing is
    // attached; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params suited to it; attaching is
    // always deferred here and done by addView below, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.layout_book, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first one met is
    // reported; for example, with both mask_left and mask_top missing the message names mask_left.
    missingId: {
      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.ivScaleCm;
      ImageView ivScaleCm = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleCm == null) {
        break missingId;
      }

      id = R.id.layout_bg;
      RelativeLayout layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.layout_mask_parent;
      RelativeLayout layoutMaskParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaskParent == null) {
        break missingId;
      }

      id = R.id.layout_scale;
      ScaleRelativeLayout layoutScale = ViewBindings.findChildViewById(rootView, id);
      if (layoutScale == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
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

      id = R.id.tvScaleCm;
      TextView tvScaleCm = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleCm == null) {
        break missingId;
      }

      id = R.id.view_book;
      RelativeLayout viewBook = ViewBindings.findChildViewById(rootView, id);
      if (viewBook == null) {
        break missingId;
      }

      id = R.id.view_mask_temp_center;
      View viewMaskTempCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskTempCenter == null) {
        break missingId;
      }

      // The root doubles as viewParent; this cast, like the one in the return, throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      id = R.id.viewScaleCm;
      RelativeLayout viewScaleCm = ViewBindings.findChildViewById(rootView, id);
      if (viewScaleCm == null) {
        break missingId;
      }

      id = R.id.view_transparent;
      RelativeLayout viewTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments must follow the constructor's
      // parameter order, because many parameters share a type and a swap would still compile.
      return new LayoutBookBinding((RelativeLayout) rootView, ivDownArrow, ivScaleCm, layoutBg,
          layoutMaskParent, layoutScale, layoutTitle, maskBottom, maskLeft, maskRight, maskTop,
          tvScaleCm, viewBook, viewMaskTempCenter, viewParent, viewScaleCm, viewTransparent);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
