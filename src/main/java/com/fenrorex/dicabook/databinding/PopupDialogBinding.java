/*
 * Binds the popup_dialog_ layout, whose root is a RelativeLayout, to its two required children,
 * imgWish and tvWishAlert. inflate creates the tree and delegates to bind, which fails fast with
 * the id of the first absent child.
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

public final class PopupDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgWish;

  @NonNull
  public final TextView tvWishAlert;

  private PopupDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgWish,
      @NonNull TextView tvWishAlert) {
    this.rootView = rootView;
    this.imgWish = imgWish;
    this.tvWishAlert = tvWishAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which is the view bind
    // expects. The optional add to parent happens on the next lines and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.popup_dialog_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_wish is checked before tv_wish_alert, so when both are absent the error names
      // img_wish.
      id = R.id.img_wish;
      ImageView imgWish = ViewBindings.findChildViewById(rootView, id);
      if (imgWish == null) {
        break missingId;
      }

      id = R.id.tv_wish_alert;
      TextView tvWishAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvWishAlert == null) {
        break missingId;
      }

      return new PopupDialogBinding((RelativeLayout) rootView, imgWish, tvWishAlert);
    }
    // id holds whichever of the two lookups broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
