/*
 * Binds the sold_out_dialog layout. inflate creates the tree under a RelativeLayout root, and bind
 * fetches five named descendants in a fixed order before the private constructor stores them. If
 * any lookup returns null, the binding is not built and an exception names the absent id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class SoldOutDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout viewBody;

  @NonNull
  public final LinearLayout viewBottom;

  /**
   * This is found by lookup among the root's descendants, so unlike the root it must exist as a
   * separate view inside the layout.
   */
  @NonNull
  public final RelativeLayout viewParent;

  private SoldOutDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnOk,
      @NonNull CardView cardView, @NonNull RelativeLayout viewBody,
      @NonNull LinearLayout viewBottom, @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cardView = cardView;
    this.viewBody = viewBody;
    this.viewBottom = viewBottom;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoldOutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoldOutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root that parent's layout parameters.
    // With attachToParent true, a null parent throws from addView.
    View root = inflater.inflate(R.layout.sold_out_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoldOutDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so after a break it always holds the id of the view
    // that failed. The search order btnOk, cardView, viewBody, viewBottom, viewParent decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.viewBody;
      RelativeLayout viewBody = ViewBindings.findChildViewById(rootView, id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type throws
      // ClassCastException here.
      return new SoldOutDialogBinding((RelativeLayout) rootView, btnOk, cardView, viewBody,
          viewBottom, viewParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
