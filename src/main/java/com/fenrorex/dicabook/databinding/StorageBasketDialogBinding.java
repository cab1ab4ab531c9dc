/*
 * Binds the 14 required child views of the storage_basket_dialog layout, including a RecyclerView
 * and a RecyclerFastScroller, to typed fields. inflate loads the layout and hands its root to
 * bind. bind checks each ID in order and either builds the binding or throws with the name of the
 * first absent ID.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;

/**
 * Every field is final and set only through bind, so a live instance never holds a null view.
 */
public final class StorageBasketDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout btnOrder;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * rlBottom is typed LinearLayout, while rlCenter and rlTop are RelativeLayout; bind casts each
   * found view to its own field's type.
   */
  @NonNull
  public final LinearLayout rlBottom;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView tvConfirmOrder;

  @NonNull
  public final TextView tvConfirmTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final RelativeLayout viewContent;

  @NonNull
  public final RelativeLayout viewPrice;

  /**
   * Only copies references; every check happens in bind before this is called.
   */
  private StorageBasketDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull RelativeLayout btnOrder,
      @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rlBottom, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlTop, @NonNull RecyclerFastScroller rvFastScroller,
      @NonNull TextView textPrice, @NonNull TextView tvConfirmOrder,
      @NonNull TextView tvConfirmTitle, @NonNull TextView tvTotal,
      @NonNull RelativeLayout viewContent, @NonNull RelativeLayout viewPrice) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOrder = btnOrder;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.rlBottom = rlBottom;
    this.rlCenter = rlCenter;
    this.rlTop = rlTop;
    this.rvFastScroller = rvFastScroller;
    this.textPrice = textPrice;
    this.tvConfirmOrder = tvConfirmOrder;
    this.tvConfirmTitle = tvConfirmTitle;
    this.tvTotal = tvTotal;
    this.viewContent = viewContent;
    this.viewPrice = viewPrice;
  }

  /**
   * Returns the root as a RelativeLayout, narrowing the View type of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes yield no LayoutParams until the root is added to
   * a container.
   */
  @NonNull
  public static StorageBasketDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageBasketDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which is what bind needs.
    // parent, if given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.storage_basket_dialog, parent, false);
    // Attachment is done by hand, so a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorageBasketDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error path, with id still naming the lookup that
    // failed.
    missingId: {
      // The IDs mix btnClose-style and btn_order-style names, so each constant must match the
      // layout's ID exactly. The first absent ID in this order is the one reported.
      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_order;
      RelativeLayout btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_center;
      RelativeLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // RecyclerFastScroller comes from the recyclerfastscroll library; like the other views, it
      // must be present and of that class.
      id = R.id.rv_fast_scroller;
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.tvConfirmOrder;
      TextView tvConfirmOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmOrder == null) {
        break missingId;
      }

      id = R.id.tvConfirmTitle;
      TextView tvConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.view_content;
      RelativeLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.view_price;
      RelativeLayout viewPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewPrice == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all 14 lookups, so a root of another class throws
      // ClassCastException here, not the missing-view error.
      return new StorageBasketDialogBinding((RelativeLayout) rootView, btnClose, btnOrder, ivClose,
          recyclerView, rlBottom, rlCenter, rlTop, rvFastScroller, textPrice, tvConfirmOrder,
          tvConfirmTitle, tvTotal, viewContent, viewPrice);
    }
    // Turns the failed ID into its resource name for the message; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
