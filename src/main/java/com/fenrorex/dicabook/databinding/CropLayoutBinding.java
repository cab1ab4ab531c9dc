/*
 * Inflates the crop_layout layout, or wraps an existing root, and binds three descendants: a
 * CustomCropImageView, a CustomImageImageView and an ImageView, with a FrameLayout as root. Both
 * inflate overloads end in bind, which looks up the ids in order and throws a NullPointerException
 * naming the first one absent.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.crop.CustomCropImageView;
import com.fenrorex.dicabook.crop.CustomImageImageView;

public final class CropLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomCropImageView cropImageView;

  @NonNull
  public final CustomImageImageView imgImageView;

  @NonNull
  public final ImageView ivMask;

  private CropLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CustomCropImageView cropImageView, @NonNull CustomImageImageView imgImageView,
      @NonNull ImageView ivMask) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.imgImageView = imgImageView;
    this.ivMask = ivMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root rather than parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.crop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cropImageView;
      // The assignment casts the generic result to CustomCropImageView, so a view of another class
      // under this id throws ClassCastException rather than the missing-view exception.
      CustomCropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.imgImageView;
      CustomImageImageView imgImageView = ViewBindings.findChildViewById(rootView, id);
      if (imgImageView == null) {
        break missingId;
      }

      id = R.id.ivMask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      // Requires rootView to be a FrameLayout; a root of any other class fails this cast.
      return new CropLayoutBinding((FrameLayout) rootView, cropImageView, imgImageView, ivMask);
    }
    // If cropImageView and imgImageView are found but ivMask is not, the message names the
    // R.id.ivMask resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
