/*
 * Binds the share_sheet_cloud_folder_item layout: its RelativeLayout root plus seven required
 * descendants found by id. inflate produces a detached or attached tree and passes its root to
 * bind. bind either returns a binding with every field set or throws a NullPointerException naming
 * the first missing id. Callers then reach the views through the public fields and the root
 * through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ShareSheetCloudFolderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvThumb;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivAddFolder;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final TextView tv;

  @NonNull
  public final RelativeLayout viewImg;

  @NonNull
  public final RelativeLayout viewParent;

  private ShareSheetCloudFolderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvThumb, @NonNull ImageView iv, @NonNull ImageView ivAddFolder,
      @NonNull ImageView ivLine, @NonNull TextView tv, @NonNull RelativeLayout viewImg,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.cvThumb = cvThumb;
    this.iv = iv;
    this.ivAddFolder = ivAddFolder;
    this.ivLine = ivLine;
    this.tv = tv;
    this.viewImg = viewImg;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSheetCloudFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and its layout_ attributes from the XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSheetCloudFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when parent is given, and
    // that root is the view bind searches. The addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.share_sheet_cloud_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSheetCloudFolderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvThumb;
      // findChildViewById is generic, so the assignment casts the result. A view with this id that
      // is not a CardView throws ClassCastException rather than breaking to the error path.
      CardView cvThumb = ViewBindings.findChildViewById(rootView, id);
      if (cvThumb == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivAddFolder;
      ImageView ivAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFolder == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.viewImg;
      RelativeLayout viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      // viewParent is a RelativeLayout found by id below the root, separate from the root that
      // getRoot returns.
      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      return new ShareSheetCloudFolderItemBinding((RelativeLayout) rootView, cvThumb, iv,
          ivAddFolder, ivLine, tv, viewImg, viewParent);
    }
    // For example, if viewImg is absent, id is R.id.viewImg here. The message then reads "Missing
    // required view with ID: " followed by its full name, such as
    // com.fenrorex.dicabook:id/viewImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
