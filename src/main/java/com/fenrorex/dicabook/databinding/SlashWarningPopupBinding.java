/*
 * Holds the views of the slash_warning_popup layout. inflate builds the tree and hands its root to
 * bind, which resolves eight children by id and passes them with the root to the private
 * constructor. Every field is final and set once from a non-null lookup, so callers use the fields
 * directly. A missing child stops binding with an exception, so no field is ever left null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class SlashWarningPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final LinearLayout btnTodayNotShow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutInfoText;

  @NonNull
  public final TextView tvAlertSlash;

  @NonNull
  public final TextView tvTodayNotShow;

  @NonNull
  public final LinearLayout viewBottom;

  /**
   * This is not a separate child: bind fills it with the root itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout viewWarningParent;

  private SlashWarningPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull LinearLayout btnTodayNotShow,
      @NonNull ImageView ivClose, @NonNull RelativeLayout layoutInfo,
      @NonNull LinearLayout layoutInfoText, @NonNull TextView tvAlertSlash,
      @NonNull TextView tvTodayNotShow, @NonNull LinearLayout viewBottom,
      @NonNull RelativeLayout viewWarningParent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnTodayNotShow = btnTodayNotShow;
    this.ivClose = ivClose;
    this.layoutInfo = layoutInfo;
    this.layoutInfoText = layoutInfoText;
    this.tvAlertSlash = tvAlertSlash;
    this.tvTodayNotShow = tvTodayNotShow;
    this.viewBottom = viewBottom;
    this.viewWarningParent = viewWarningParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlashWarningPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlashWarningPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent without attaching, so the parent's layout
    // parameters still reach the root. Attaching is done by hand below, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.slash_warning_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlashWarningPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in field order, so when several children are absent the message names the first
    // one. For example, if btnClose is present but ivClose and viewBottom are both gone, id is
    // left at R.id.ivClose.
    missingId: {
      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnTodayNotShow;
      LinearLayout btnTodayNotShow = ViewBindings.findChildViewById(rootView, id);
      if (btnTodayNotShow == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      RelativeLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layoutInfoText;
      LinearLayout layoutInfoText = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoText == null) {
        break missingId;
      }

      id = R.id.tvAlertSlash;
      TextView tvAlertSlash = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertSlash == null) {
        break missingId;
      }

      id = R.id.tvTodayNotShow;
      TextView tvTodayNotShow = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayNotShow == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById only searches below the root. A
      // root that is not a RelativeLayout ends in ClassCastException, not in the missing-view
      // message.
      RelativeLayout viewWarningParent = (RelativeLayout) rootView;

      return new SlashWarningPopupBinding((RelativeLayout) rootView, btnClose, btnTodayNotShow,
          ivClose, layoutInfo, layoutInfoText, tvAlertSlash, tvTodayNotShow, viewBottom,
          viewWarningParent);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout entry and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
