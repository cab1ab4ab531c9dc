/*
 * Binds the view_act_date_list_item layout, a RelativeLayout root with three required children, to
 * typed fields. inflate passes the inflated root to bind, which throws with the name of the first
 * absent ID.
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

public final class ViewActDateListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableImageView caTopSelectAll;

  @NonNull
  public final RelativeLayout rlDateRoot;

  @NonNull
  public final TextView tvTopDate;

  /**
   * Private, so instances come only from bind after all three lookups succeed.
   */
  private ViewActDateListItemBinding(@NonNull RelativeLayout rootView,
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
  public static ViewActDateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActDateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view: parent only supplies LayoutParams. Attachment, if
    // requested, happens on the next line, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_act_date_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActDateListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs are checked in the order ca_top_select_all, rl_date_root, tv_top_date. If the
      // first two are both missing, only ca_top_select_all is reported.
      id = R.id.ca_top_select_all;
      CheckableImageView caTopSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (caTopSelectAll == null) {
        break missingId;
      }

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

      // The root cast follows the lookups, so a non-RelativeLayout root fails with
      // ClassCastException only after all three IDs were found.
      return new ViewActDateListItemBinding((RelativeLayout) rootView, caTopSelectAll, rlDateRoot,
          tvTopDate);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
