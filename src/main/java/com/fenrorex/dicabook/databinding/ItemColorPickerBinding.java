/*
 * Wraps the item_color_picker layout, which holds an ImageView and a RelativeLayout under a
 * RelativeLayout root. Callers inflate it or bind an existing view. bind looks up img_item and
 * then layout_item, and builds the binding only if both exist.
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

public final class ItemColorPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgItem;

  /**
   * Found by a child search, so this is a descendant of the root, not rootView itself.
   */
  @NonNull
  public final RelativeLayout layoutItem;

  private ItemColorPickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItem,
      @NonNull RelativeLayout layoutItem) {
    this.rootView = rootView;
    this.imgItem = imgItem;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets layout params come from it, while attaching
    // stays under the attachToParent flag below.
    View root = inflater.inflate(R.layout.item_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.img_item;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.layout_item;
      RelativeLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      // Both lookups have passed here; the cast needs the layout root to be a RelativeLayout or it
      // throws ClassCastException.
      return new ItemColorPickerBinding((RelativeLayout) rootView, imgItem, layoutItem);
    }
    // id still holds whichever lookup came back null; if both views are absent it is img_item, the
    // first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
