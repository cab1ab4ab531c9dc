/*
 * Binds the item_picture_select_selected_image layout, exposing its image view, inner
 * RelativeLayout and FrameLayout as final fields next to the private root. inflate builds the view
 * tree and hands it to bind. bind resolves the three ids in order and is the only caller of the
 * private constructor, so every instance holds non-null views.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemPictureSelectSelectedImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgItem;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final FrameLayout wbDelete;

  private ItemPictureSelectSelectedImageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgItem, @NonNull RelativeLayout layoutParent,
      @NonNull FrameLayout wbDelete) {
    this.rootView = rootView;
    this.imgItem = imgItem;
    this.layoutParent = layoutParent;
    this.wbDelete = wbDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureSelectSelectedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: no parent means the root's layout params are not
    // resolved against one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureSelectSelectedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_select_selected_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureSelectSelectedImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run img_item, layout_parent, wb_delete and stop at the first null. If img_item and
    // wb_delete are both absent, the error names img_item only.
    missingId: {
      id = R.id.img_item;
      AppCompatImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.wb_delete;
      FrameLayout wbDelete = ViewBindings.findChildViewById(rootView, id);
      if (wbDelete == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new ItemPictureSelectSelectedImageBinding((RelativeLayout) rootView, imgItem,
          layoutParent, wbDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
