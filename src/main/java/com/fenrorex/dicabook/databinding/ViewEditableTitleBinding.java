/*
 * Wraps the view_editable_title layout, whose RelativeLayout root also serves as layoutParent.
 * bind casts the root first, then requires text_item and tv_input_title among its descendants. If
 * either is absent, it throws with the missing id's name.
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

public final class ViewEditableTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as getRoot(); changes through either reference affect one
   * view.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView textItem;

  @NonNull
  public final TextView tvInputTitle;

  private ViewEditableTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutParent, @NonNull TextView textItem,
      @NonNull TextView tvInputTitle) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.textItem = textItem;
    this.tvInputTitle = tvInputTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditableTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditableTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_editable_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditableTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a non-RelativeLayout root fails with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      id = R.id.tv_input_title;
      TextView tvInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInputTitle == null) {
        break missingId;
      }

      return new ViewEditableTitleBinding((RelativeLayout) rootView, layoutParent, textItem,
          tvInputTitle);
    }
    // id is always one of the two looked-up ids at this point, since the cast above cannot break
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
