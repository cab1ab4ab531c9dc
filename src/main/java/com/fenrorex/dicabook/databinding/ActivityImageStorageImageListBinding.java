/*
 * Inflates or wraps the image-list screen layout and exposes its ten required child views as final
 * fields. The inflate overloads build the view tree and hand it to bind. bind looks up each id in
 * a fixed order, binds the included action-bar title layout through its own binding, and then
 * either builds the holder or throws an error naming the first id it failed to find. The object
 * holds no mutable state once built, so each field keeps pointing at the same view for the
 * holder's lifetime.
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

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ActivityImageStorageImageListBinding implements ViewBinding {
  /**
   * The inflated top-level view, which getRoot returns; every other field is a descendant found
   * under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableImageView caTopSort;

  @NonNull
  public final CheckableImageView caTopVh;

  @NonNull
  public final AnimatingRecyclerFileListView gridView;

  /**
   * Holds a nested binding rather than a bare view, so the included title bar's own children are
   * reached through it.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final TextView tvCountSize;

  @NonNull
  public final RelativeLayout viewGridAnim;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final RelativeLayout viewPictureOption;

  @NonNull
  public final RelativeLayout viewTop;

  private ActivityImageStorageImageListBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableImageView caTopSort, @NonNull CheckableImageView caTopVh,
      @NonNull AnimatingRecyclerFileListView gridView, @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull RecyclerFastScroller rvFastScroller, @NonNull TextView tvCountSize,
      @NonNull RelativeLayout viewGridAnim, @NonNull View viewLine2,
      @NonNull RelativeLayout viewPictureOption, @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.caTopSort = caTopSort;
    this.caTopVh = caTopVh;
    this.gridView = gridView;
    this.layoutNavi = layoutNavi;
    this.rvFastScroller = rvFastScroller;
    this.tvCountSize = tvCountSize;
    this.viewGridAnim = viewGridAnim;
    this.viewLine2 = viewLine2;
    this.viewPictureOption = viewPictureOption;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageStorageImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageStorageImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so that bind always receives the
    // layout's own root rather than the parent, while the parent still supplies layout parameters.
    // Passing attachToParent true therefore requires a non-null parent, or addView below fails.
    View root = inflater.inflate(R.layout.activity_image_storage_image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageStorageImageListBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so that when a lookup fails and the block is left,
    // the error below names exactly that id.
    int id;
    missingId: {
      id = R.id.ca_top_sort;
      CheckableImageView caTopSort = ViewBindings.findChildViewById(rootView, id);
      if (caTopSort == null) {
        break missingId;
      }

      id = R.id.ca_top_vh;
      CheckableImageView caTopVh = ViewBindings.findChildViewById(rootView, id);
      if (caTopVh == null) {
        break missingId;
      }

      id = R.id.grid_view;
      AnimatingRecyclerFileListView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Binding the included layout can itself throw if the included view lacks one of its own
      // required children, before the remaining lookups here run.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.rv_fast_scroller;
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.tv_count_size;
      TextView tvCountSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSize == null) {
        break missingId;
      }

      id = R.id.view_grid_anim;
      RelativeLayout viewGridAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewGridAnim == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_picture_option;
      RelativeLayout viewPictureOption = ViewBindings.findChildViewById(rootView, id);
      if (viewPictureOption == null) {
        break missingId;
      }

      id = R.id.view_top;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast fails with ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ActivityImageStorageImageListBinding((RelativeLayout) rootView, caTopSort,
          caTopVh, gridView, binding_layoutNavi, rvFastScroller, tvCountSize, viewGridAnim,
          viewLine2, viewPictureOption, viewTop);
    }
    // Turns the failed id into its full resource name, so a missing grid_view gives a message
    // ending in com.fenrorex.dicabook:id/grid_view, even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
