/*
 * Holds typed references to the views of the view_editable_layout resource, so callers reach them
 * without repeated lookups. Either inflate overload creates the view tree and hands it to bind.
 * bind can also be called directly on a tree inflated elsewhere. It finds each required descendant
 * by id in a fixed order and throws if any is absent. The root must be a FrameLayout, and
 * viewParent refers to that same root object.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CustomRoundBorder;

public final class ViewEditableLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomRoundBorder customRoundBorder;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final ImageView imgLow;

  @NonNull
  public final ImageView imgPb;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final FrameLayout layoutEditMode;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is always the object
   * getRoot() returns.
   */
  @NonNull
  public final FrameLayout viewParent;

  @NonNull
  public final RelativeLayout viewPb;

  private ViewEditableLayoutBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull CustomRoundBorder customRoundBorder, @NonNull ImageView imgItem,
      @NonNull ImageView imgLow, @NonNull ImageView imgPb, @NonNull ImageView ivAdd,
      @NonNull ImageView ivMask, @NonNull FrameLayout layoutEditMode,
      @NonNull FrameLayout viewParent, @NonNull RelativeLayout viewPb) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.customRoundBorder = customRoundBorder;
    this.imgItem = imgItem;
    this.imgLow = imgLow;
    this.imgPb = imgPb;
    this.ivAdd = ivAdd;
    this.ivMask = ivMask;
    this.layoutEditMode = layoutEditMode;
    this.viewParent = viewParent;
    this.viewPb = viewPb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout attributes that depend on a container are not applied
    // to the root, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // the parent while leaving attachment to the next step. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.view_editable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditableLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup tried, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the exception below. Lookups after the first missing one are never tried.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.custom_round_border;
      CustomRoundBorder customRoundBorder = ViewBindings.findChildViewById(rootView, id);
      if (customRoundBorder == null) {
        break missingId;
      }

      id = R.id.img_item;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.img_low;
      ImageView imgLow = ViewBindings.findChildViewById(rootView, id);
      if (imgLow == null) {
        break missingId;
      }

      id = R.id.img_pb;
      ImageView imgPb = ViewBindings.findChildViewById(rootView, id);
      if (imgPb == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivMask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.layout_edit_mode;
      FrameLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditMode == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the root, not the root itself, so the root
      // is taken directly here. The cast throws ClassCastException if the layout root is not a
      // FrameLayout.
      FrameLayout viewParent = (FrameLayout) rootView;

      id = R.id.view_pb;
      RelativeLayout viewPb = ViewBindings.findChildViewById(rootView, id);
      if (viewPb == null) {
        break missingId;
      }

      return new ViewEditableLayoutBinding((FrameLayout) rootView, cardView, customRoundBorder,
          imgItem, imgLow, imgPb, ivAdd, ivMask, layoutEditMode, viewParent, viewPb);
    }
    // getResourceName returns the package:type/entry form, so a missing custom_round_border yields
    // a message ending in "id/custom_round_border".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
