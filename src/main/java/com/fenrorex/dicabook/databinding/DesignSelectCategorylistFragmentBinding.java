/*
 * Binds the design_select_categorylist_fragment layout, whose root is a RelativeLayout, to a
 * holder exposing its RecyclerView. Both inflate overloads end in bind, so a tree built elsewhere
 * can also be wrapped by calling bind directly with its root.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class DesignSelectCategorylistFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  private DesignSelectCategorylistFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView categoryRecyclerView) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignSelectCategorylistFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DesignSelectCategorylistFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.design_select_categorylist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesignSelectCategorylistFragmentBinding bind(@NonNull View rootView) {
    int id = R.id.category_recycler_view;
    RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
    // A missing RecyclerView stops binding with a NullPointerException naming the id, so
    // categoryRecyclerView is never null once constructed.
    if (categoryRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the given root is not a RelativeLayout.
    return new DesignSelectCategorylistFragmentBinding((RelativeLayout) rootView,
        categoryRecyclerView);
  }
}
