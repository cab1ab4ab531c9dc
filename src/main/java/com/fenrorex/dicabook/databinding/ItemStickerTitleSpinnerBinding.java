/*
 * Binds the item_sticker_title_spinner layout with the same fields and id lookups as the sticker
 * title binding: a LockRelativeLayout root, a LockRelativeLayout under layout_parent and a
 * TextView under text_title. Only the inflated layout resource differs. Renaming either id in this
 * layout makes bind throw until the matching R.id reference here is changed too.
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

public final class ItemStickerTitleSpinnerBinding implements ViewBinding {
  @NonNull
  private final LockRelativeLayout rootView;

  @NonNull
  public final LockRelativeLayout layoutParent;

  @NonNull
  public final TextView textTitle;

  private ItemStickerTitleSpinnerBinding(@NonNull LockRelativeLayout rootView,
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
  public static ItemStickerTitleSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the result is not placed in any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTitleSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sticker_title_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTitleSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If layout_parent is found but text_title is not, the break
    // leaves id equal to R.id.text_title and the message names text_title.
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

      return new ItemStickerTitleSpinnerBinding((LockRelativeLayout) rootView, layoutParent,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
