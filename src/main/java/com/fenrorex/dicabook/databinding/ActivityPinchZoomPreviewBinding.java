/*
 * Binds the seven views of the activity_pinch_zoom_preview layout, plus its root RelativeLayout,
 * to final fields. inflate loads the layout and forwards its root to bind, which looks up each ID
 * in order and either builds the binding or throws a NullPointerException naming the first ID it
 * could not find.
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
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ActivityPinchZoomPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnNoShow;

  /**
   * Typed as CheckableImageView, so a view of another class under chkClose fails the assignment in
   * bind with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CheckableImageView chkClose;

  @NonNull
  public final RelativeLayout flBottom;

  @NonNull
  public final ImageView ivPinch;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView txtBtnClose;

  private ActivityPinchZoomPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnNoShow, @NonNull CheckableImageView chkClose,
      @NonNull RelativeLayout flBottom, @NonNull ImageView ivPinch, @NonNull RelativeLayout rlBack,
      @NonNull TextView tvClose, @NonNull TextView txtBtnClose) {
    this.rootView = rootView;
    this.btnNoShow = btnNoShow;
    this.chkClose = chkClose;
    this.flBottom = flBottom;
    this.ivPinch = ivPinch;
    this.rlBack = rlBack;
    this.tvClose = tvClose;
    this.txtBtnClose = txtBtnClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinchZoomPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinchZoomPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the root is returned; the optional attach below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_pinch_zoom_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityPinchZoomPreviewBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress; a break leaves it naming the missing view for the message
    // below.
    int id;
    missingId: {
      id = R.id.btnNoShow;
      LinearLayout btnNoShow = ViewBindings.findChildViewById(rootView, id);
      if (btnNoShow == null) {
        break missingId;
      }

      id = R.id.chkClose;
      CheckableImageView chkClose = ViewBindings.findChildViewById(rootView, id);
      if (chkClose == null) {
        break missingId;
      }

      id = R.id.flBottom;
      RelativeLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.ivPinch;
      ImageView ivPinch = ViewBindings.findChildViewById(rootView, id);
      if (ivPinch == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.txtBtnClose;
      TextView txtBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnClose == null) {
        break missingId;
      }

      // Unlike the seven lookups, the root is cast rather than searched for, so a root that is not
      // a RelativeLayout throws ClassCastException.
      return new ActivityPinchZoomPreviewBinding((RelativeLayout) rootView, btnNoShow, chkClose,
          flBottom, ivPinch, rlBack, tvClose, txtBtnClose);
    }
    // Example: if tvClose is absent, the txtBtnClose lookup is skipped and the exception reports
    // tvClose's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
