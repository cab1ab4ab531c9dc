/*
 * Binds the small item_picture_select_image_date layout, holding the RelativeLayout root and three
 * children, one of them a CheckableImageView. bind finds the three by id in order and throws a
 * NullPointerException naming the first one that is absent.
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
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ItemPictureSelectImageDateBinding implements ViewBinding {
  /**
   * Top view, taken in bind by cast rather than by lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CheckableImageView, so the layout must use that class at ca_top_select_all, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final CheckableImageView caTopSelectAll;

  @NonNull
  public final RelativeLayout rlDateRoot;

  @NonNull
  public final TextView tvTopDate;

  private ItemPictureSelectImageDateBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableImageView caTopSelectAll, @NonNull RelativeLayout rlDateRoot,
      @NonNull TextView tvTopDate) {
    this.rootView = rootView;
    this.caTopSelectAll = caTopSelectAll;
    this.rlDateRoot = rlDateRoot;
    this.tvTopDate = tvTopDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureSelectImageDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureSelectImageDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so root is the item itself. Attaching is
    // done by addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_picture_select_image_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureSelectImageDateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves id at the failed lookup.
    missingId: {
      id = R.id.ca_top_select_all;
      CheckableImageView caTopSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (caTopSelectAll == null) {
        break missingId;
      }

      // Searched below the root, so rlDateRoot is a descendant, not rootView itself.
      id = R.id.rl_date_root;
      RelativeLayout rlDateRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlDateRoot == null) {
        break missingId;
      }

      id = R.id.tv_top_date;
      TextView tvTopDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTopDate == null) {
        break missingId;
      }

      return new ItemPictureSelectImageDateBinding((RelativeLayout) rootView, caTopSelectAll,
          rlDateRoot, tvTopDate);
    }
    // For example, an absent tv_top_date yields package:id/tv_top_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
