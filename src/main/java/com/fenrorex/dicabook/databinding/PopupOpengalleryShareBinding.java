/*
 * Wraps the popup_opengallery_share layout in an object exposing its eleven required views under a
 * RelativeLayout root: five LockLinearLayout containers, four ImageViews and two TextViews. Views
 * are created through inflate or taken from an existing tree through bind. Both paths end in bind,
 * which checks every id in declaration order and constructs the binding only if all are present.
 * The fields are final, so a binding always refers to the views it was built from.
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
import com.fenrorex.dicabook.view.LockLinearLayout;

public final class PopupOpengalleryShareBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as RelativeLayout
   * rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockLinearLayout btnClose;

  @NonNull
  public final LockLinearLayout btnShareEm;

  @NonNull
  public final LockLinearLayout btnShareFb;

  @NonNull
  public final LockLinearLayout btnShareKk;

  @NonNull
  public final LockLinearLayout btnShareTw;

  @NonNull
  public final ImageView imgEm;

  @NonNull
  public final ImageView imgFb;

  @NonNull
  public final ImageView imgKk;

  @NonNull
  public final ImageView imgTw;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPopupTitle;

  private PopupOpengalleryShareBinding(@NonNull RelativeLayout rootView,
      @NonNull LockLinearLayout btnClose, @NonNull LockLinearLayout btnShareEm,
      @NonNull LockLinearLayout btnShareFb, @NonNull LockLinearLayout btnShareKk,
      @NonNull LockLinearLayout btnShareTw, @NonNull ImageView imgEm, @NonNull ImageView imgFb,
      @NonNull ImageView imgKk, @NonNull ImageView imgTw, @NonNull TextView tvOk,
      @NonNull TextView tvPopupTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnShareEm = btnShareEm;
    this.btnShareFb = btnShareFb;
    this.btnShareKk = btnShareKk;
    this.btnShareTw = btnShareTw;
    this.imgEm = imgEm;
    this.imgFb = imgFb;
    this.imgKk = imgKk;
    this.imgTw = imgTw;
    this.tvOk = tvOk;
    this.tvPopupTitle = tvPopupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOpengalleryShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach. The returned root is unattached and
    // its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOpengalleryShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_opengallery_share, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true. Inflation itself
    // never attaches, so the root handed to bind is the layout root and not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOpengalleryShareBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first one returning null breaks out. For example, if
    // btn_share_fb is missing, btn_share_kk, btn_share_tw and the remaining six ids are never
    // searched.
    missingId: {
      id = R.id.btn_close;
      LockLinearLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_share_em;
      LockLinearLayout btnShareEm = ViewBindings.findChildViewById(rootView, id);
      if (btnShareEm == null) {
        break missingId;
      }

      id = R.id.btn_share_fb;
      LockLinearLayout btnShareFb = ViewBindings.findChildViewById(rootView, id);
      if (btnShareFb == null) {
        break missingId;
      }

      id = R.id.btn_share_kk;
      LockLinearLayout btnShareKk = ViewBindings.findChildViewById(rootView, id);
      if (btnShareKk == null) {
        break missingId;
      }

      id = R.id.btn_share_tw;
      LockLinearLayout btnShareTw = ViewBindings.findChildViewById(rootView, id);
      if (btnShareTw == null) {
        break missingId;
      }

      id = R.id.img_em;
      ImageView imgEm = ViewBindings.findChildViewById(rootView, id);
      if (imgEm == null) {
        break missingId;
      }

      id = R.id.img_fb;
      ImageView imgFb = ViewBindings.findChildViewById(rootView, id);
      if (imgFb == null) {
        break missingId;
      }

      id = R.id.img_kk;
      ImageView imgKk = ViewBindings.findChildViewById(rootView, id);
      if (imgKk == null) {
        break missingId;
      }

      id = R.id.img_tw;
      ImageView imgTw = ViewBindings.findChildViewById(rootView, id);
      if (imgTw == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_popup_title;
      TextView tvPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The root cast fails with
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new PopupOpengalleryShareBinding((RelativeLayout) rootView, btnClose, btnShareEm,
          btnShareFb, btnShareKk, btnShareTw, imgEm, imgFb, imgKk, imgTw, tvOk, tvPopupTitle);
    }
    // Converts the failing id, still held in id, into a resource name for the exception message,
    // so the error identifies the view by its layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
