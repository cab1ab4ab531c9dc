/*
 * Binds the layout_bottom_text resource. inflate builds the tree and hands it to bind, which
 * requires one TextView child and treats the root itself as the enclosing RelativeLayout. If that
 * child is missing, bind throws a NullPointerException that names its resource id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class LayoutBottomTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnPicSelectBottom;

  /**
   * Same object as the root; bind takes it from the root rather than finding it by id.
   */
  @NonNull
  public final RelativeLayout btnPicSelectBottomParent;

  private LayoutBottomTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnPicSelectBottom,
      @NonNull RelativeLayout btnPicSelectBottomParent) {
    this.rootView = rootView;
    this.btnPicSelectBottom = btnPicSelectBottom;
    this.btnPicSelectBottomParent = btnPicSelectBottomParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below through addView when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_bottom_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomTextBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_pic_select_bottom;
      TextView btnPicSelectBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnPicSelectBottom == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout btnPicSelectBottomParent = (RelativeLayout) rootView;

      return new LayoutBottomTextBinding((RelativeLayout) rootView, btnPicSelectBottom,
          btnPicSelectBottomParent);
    }
    // Reached only when btn_pic_select_bottom was not found, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
