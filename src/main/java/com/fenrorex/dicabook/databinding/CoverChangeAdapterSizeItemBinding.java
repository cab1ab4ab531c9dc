/*
 * Inflates the cover_change_adapter_size_item layout, or wraps an existing root, and binds its
 * three required descendants, iv, tv and viewParent, to public final fields. Both inflate
 * overloads pass through bind, which checks the ids in order and throws on the first one that is
 * absent.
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

public final class CoverChangeAdapterSizeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  @NonNull
  public final RelativeLayout viewParent;

  private CoverChangeAdapterSizeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tv, @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv = tv;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverChangeAdapterSizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverChangeAdapterSizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts; parent only
    // contributes LayoutParams.
    View root = inflater.inflate(R.layout.cover_change_adapter_size_item, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverChangeAdapterSizeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv;
      // Only descendants of rootView are searched, so a root that is not a ViewGroup makes this
      // first lookup return null, and bind reports R.id.iv.
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.view_parent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      // Requires rootView to be a RelativeLayout.
      return new CoverChangeAdapterSizeItemBinding((RelativeLayout) rootView, iv, tv, viewParent);
    }
    // Reports the resource name of whichever id was set last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
