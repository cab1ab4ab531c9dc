/*
 * Wraps the view_act_image_file_list_item_trans layout and exposes a CheckableImageView, an
 * ImageView and an inner RelativeLayout under a RelativeLayout root. inflate builds the view tree
 * and passes it to bind. bind resolves the three children in a fixed order. It either returns a
 * fully populated binding or throws NullPointerException naming the first id it could not find.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ViewActImageFileListItemTransBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableImageView caIv;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout viewParent;

  private ViewActImageFileListItemTransBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableImageView caIv, @NonNull ImageView ivImage,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.caIv = caIv;
    this.ivImage = ivImage;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActImageFileListItemTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActImageFileListItemTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root the parent's layout params without adding
    // it. The addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_act_image_file_list_item_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActImageFileListItemTransBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is left early on the first missing view. Because id is reassigned before
    // every search, finding ca_iv but not iv_image leaves id at R.id.iv_image for the message.
    missingId: {
      id = R.id.ca_iv;
      CheckableImageView caIv = ViewBindings.findChildViewById(rootView, id);
      if (caIv == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.view_parent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      return new ViewActImageFileListItemTransBinding((RelativeLayout) rootView, caIv, ivImage,
          viewParent);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
