/*
 * Holds typed references to the views of the item_picture_select_image_item layout: a
 * RelativeLayout root, a CheckableImageView, an ImageView and an inner RelativeLayout. Both
 * inflate overloads end in bind. bind looks each child up by id in a fixed order and either builds
 * the binding or throws, so a caller gets every field set or no object at all.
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

public final class ItemPictureSelectImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableImageView caIv;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout viewParent;

  private ItemPictureSelectImageItemBinding(@NonNull RelativeLayout rootView,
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
  public static ItemPictureSelectImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureSelectImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand below, so root is the layout's
    // own top view in both cases. Passing attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.item_picture_select_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureSelectImageItemBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block gives every lookup a single failure exit. id is set before each lookup, so
    // after a break it still holds the id that came back null.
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

      return new ItemPictureSelectImageItemBinding((RelativeLayout) rootView, caIv, ivImage,
          viewParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
