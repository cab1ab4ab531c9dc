/*
 * Inflates the cover_change_adapter_color_item layout, or wraps an existing root, and exposes
 * seven descendant views as public final fields: three CardViews, three ImageViews and a
 * RelativeLayout. Both inflate overloads end in bind. bind resolves the ids in declaration order
 * and either calls the private constructor or throws a NullPointerException naming the first
 * missing id. Nothing is mutated after construction.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class CoverChangeAdapterColorItemBinding implements ViewBinding {
  /**
   * The exact view handed to bind, kept private and returned only by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvColor;

  @NonNull
  public final CardView cvInnerLine;

  @NonNull
  public final CardView cvSelectOutline;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final ImageView ivInnerline;

  @NonNull
  public final ImageView ivSelectColor;

  @NonNull
  public final RelativeLayout viewParent;

  private CoverChangeAdapterColorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvColor, @NonNull CardView cvInnerLine, @NonNull CardView cvSelectOutline,
      @NonNull ImageView ivColor, @NonNull ImageView ivInnerline, @NonNull ImageView ivSelectColor,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.cvColor = cvColor;
    this.cvInnerLine = cvInnerLine;
    this.cvSelectOutline = cvSelectOutline;
    this.ivColor = ivColor;
    this.ivInnerline = ivInnerline;
    this.ivSelectColor = ivSelectColor;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverChangeAdapterColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverChangeAdapterColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the layout root rather than parent, while parent still
    // supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.cover_change_adapter_color_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverChangeAdapterColorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_color;
      // The generic lookup is cast to the declared type on assignment, so a view with this id that
      // is not a CardView throws ClassCastException instead of reaching the missing-id branch.
      CardView cvColor = ViewBindings.findChildViewById(rootView, id);
      if (cvColor == null) {
        break missingId;
      }

      id = R.id.cv_inner_line;
      CardView cvInnerLine = ViewBindings.findChildViewById(rootView, id);
      if (cvInnerLine == null) {
        break missingId;
      }

      id = R.id.cv_select_outline;
      CardView cvSelectOutline = ViewBindings.findChildViewById(rootView, id);
      if (cvSelectOutline == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_innerline;
      ImageView ivInnerline = ViewBindings.findChildViewById(rootView, id);
      if (ivInnerline == null) {
        break missingId;
      }

      id = R.id.iv_select_color;
      ImageView ivSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectColor == null) {
        break missingId;
      }

      id = R.id.view_parent;
      // Only descendants are searched, so the root can never satisfy this lookup; a separate child
      // carrying view_parent must exist.
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      // rootView itself must be a RelativeLayout, or this cast throws.
      return new CoverChangeAdapterColorItemBinding((RelativeLayout) rootView, cvColor,
          cvInnerLine, cvSelectOutline, ivColor, ivInnerline, ivSelectColor, viewParent);
    }
    // If cv_color and cv_inner_line are found but cv_select_outline is not, id was last set to
    // R.id.cv_select_outline, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
