/*
 * Binds the view_act_upload_image_list_item layout: a RelativeLayout root holding a CardView, an
 * ImageView, a ProgressBar, three TextViews and a LinearLayout. inflate creates the views, and
 * bind serves callers that already hold an inflated root. Both routes end in bind, which checks
 * the seven children in declaration order. It constructs the binding only once all seven are
 * present, and otherwise throws with the name of the first missing id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewActUploadImageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final LinearLayout viewParent;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ViewActUploadImageListItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cv,
      @NonNull ImageView ivImage, @NonNull ProgressBar pbProgress, @NonNull TextView tvFileName,
      @NonNull TextView tvSize, @NonNull TextView tvStatus, @NonNull LinearLayout viewParent) {
    this.rootView = rootView;
    this.cv = cv;
    this.ivImage = ivImage;
    this.pbProgress = pbProgress;
    this.tvFileName = tvFileName;
    this.tvSize = tvSize;
    this.tvStatus = tvStatus;
    this.viewParent = viewParent;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActUploadImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActUploadImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with the parent's layout params but left detached. addView below
    // attaches it only when asked, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_act_upload_image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActUploadImageListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is cv, iv_image, pb_progress, tv_file_name, tv_size, tv_status, view_parent. If
    // several are absent, only the earliest in this order is reported, because the block exits at
    // the first null.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.view_parent;
      LinearLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      return new ViewActUploadImageListItemBinding((RelativeLayout) rootView, cv, ivImage,
          pbProgress, tvFileName, tvSize, tvStatus, viewParent);
    }
    // Reached only through a break, when id still holds the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
