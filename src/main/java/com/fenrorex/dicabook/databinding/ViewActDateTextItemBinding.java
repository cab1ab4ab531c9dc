/*
 * Holds typed references to the view_act_date_text_item layout: a RelativeLayout root with a
 * nested RelativeLayout and a date TextView. Either inflate overload creates the views and passes
 * the root to bind. bind looks up each child by id and throws if one is absent, so a returned
 * instance always has every field non-null.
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

public final class ViewActDateTextItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlDateRoot;

  @NonNull
  public final TextView tvTopDate;

  private ViewActDateTextItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDateRoot, @NonNull TextView tvTopDate) {
    this.rootView = rootView;
    this.rlDateRoot = rlDateRoot;
    this.tvTopDate = tvTopDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ViewActDateTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActDateTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_act_date_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActDateTextItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id at the first child
    // not found; rl_date_root is checked before tv_top_date.
    missingId: {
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

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewActDateTextItemBinding((RelativeLayout) rootView, rlDateRoot, tvTopDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
