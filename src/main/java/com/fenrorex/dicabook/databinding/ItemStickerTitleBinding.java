/*
 * Binds the item_sticker_title layout, whose root is a LockRelativeLayout. Besides the root it
 * exposes a LockRelativeLayout found under the layout_parent id and the title TextView. bind looks
 * up layout_parent, then text_title, and throws on the first one missing. getRoot returns the
 * narrower LockRelativeLayout type, so callers need no cast.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public final class ItemStickerTitleBinding implements ViewBinding {
  @NonNull
  private final LockRelativeLayout rootView;

  @NonNull
  public final LockRelativeLayout layoutParent;

  @NonNull
  public final TextView textTitle;

  private ItemStickerTitleBinding(@NonNull LockRelativeLayout rootView,
      @NonNull LockRelativeLayout layoutParent, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LockRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used during inflation for the root's layout params even though
    // the view is not attached here.
    View root = inflater.inflate(R.layout.item_sticker_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_parent;
      LockRelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast separately from layoutParent, which came from the child lookup. A root
      // that is not a LockRelativeLayout throws ClassCastException here.
      return new ItemStickerTitleBinding((LockRelativeLayout) rootView, layoutParent, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
