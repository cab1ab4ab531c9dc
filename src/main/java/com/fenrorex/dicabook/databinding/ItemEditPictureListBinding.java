/*
 * Wraps the item_edit_picture_list layout, exposing a RelativeLayout, an ImageView and a TextView,
 * plus layoutParent, which is the root itself. inflate builds the tree and calls bind. bind
 * searches the descendants in order, casts the root for layoutParent, and throws naming the first
 * missing id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemEditPictureListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnItem;

  @NonNull
  public final ImageView imgItem;

  /**
   * Same object as rootView, since bind casts the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView textItem;

  private ItemEditPictureListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnItem, @NonNull ImageView imgItem,
      @NonNull RelativeLayout layoutParent, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.btnItem = btnItem;
    this.imgItem = imgItem;
    this.layoutParent = layoutParent;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPictureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPictureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_picture_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPictureListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_item;
      RelativeLayout btnItem = ViewBindings.findChildViewById(rootView, id);
      if (btnItem == null) {
        break missingId;
      }

      id = R.id.img_item;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById looks only at descendants. id is left
      // unchanged here because this step cannot fail.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // Reached only once btn_item, img_item and text_item are all found; the root is passed
      // twice, as rootView and as layoutParent.
      return new ItemEditPictureListBinding((RelativeLayout) rootView, btnItem, imgItem,
          layoutParent, textItem);
    }
    // id holds the last value assigned before the break, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
