/*
 * Binds the layout_color_pic resource, whose LinearLayout root holds two RecyclerViews and a
 * TextView. inflate builds the tree and passes it to bind. bind uses the root itself as
 * layoutColor and looks up the other three views by id. It throws a NullPointerException naming
 * the first one that is absent.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class LayoutColorPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout layoutColor;

  /**
   * The two lists are told apart only by their ids, recycler_view_color and
   * recycler_view_color_custom; they share a type, so swapping them in the constructor call would
   * still compile.
   */
  @NonNull
  public final RecyclerView recyclerViewColor;

  @NonNull
  public final RecyclerView recyclerViewColorCustom;

  @NonNull
  public final TextView tvUserBg;

  private LayoutColorPicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutColor,
      @NonNull RecyclerView recyclerViewColor,
      @NonNull RecyclerView recyclerViewColorCustom, @NonNull TextView tvUserBg) {
    this.rootView = rootView;
    this.layoutColor = layoutColor;
    this.recyclerViewColor = recyclerViewColor;
    this.recyclerViewColorCustom = recyclerViewColorCustom;
    this.tvUserBg = tvUserBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by addView below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_color_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorPicBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Taken before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing-view check runs.
      LinearLayout layoutColor = (LinearLayout) rootView;

      id = R.id.recycler_view_color;
      RecyclerView recyclerViewColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColor == null) {
        break missingId;
      }

      id = R.id.recycler_view_color_custom;
      RecyclerView recyclerViewColorCustom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColorCustom == null) {
        break missingId;
      }

      id = R.id.tv_user_bg;
      TextView tvUserBg = ViewBindings.findChildViewById(rootView, id);
      if (tvUserBg == null) {
        break missingId;
      }

      // Casts the root a second time for the rootView field; both casts see the same object, so
      // layoutColor and getRoot return one view.
      return new LayoutColorPicBinding((LinearLayout) rootView, layoutColor, recyclerViewColor,
          recyclerViewColorCustom, tvUserBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
