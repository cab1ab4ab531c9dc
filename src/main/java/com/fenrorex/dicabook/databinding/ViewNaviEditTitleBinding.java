/*
 * Gives typed access to the view_navi_edit_title layout: five TextViews and a LinearLayout found
 * below a RelativeLayout root. The ids are camelCase resource names, and the field names match
 * them exactly. bind checks them in field order and throws naming the first one absent. inflate
 * creates the tree and then calls bind.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewNaviEditTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitleBasket;

  @NonNull
  public final TextView tvTitleBeauty;

  @NonNull
  public final TextView tvTitleDelimiter1;

  @NonNull
  public final TextView tvTitleDelimiter2;

  @NonNull
  public final TextView tvTitleLayout;

  /**
   * Looked up by id like the text views, so it is a descendant of the root, not the root itself.
   */
  @NonNull
  public final LinearLayout viewEditNaviTitle;

  /**
   * Private; the only caller is bind, after all six lookups have returned non-null.
   */
  private ViewNaviEditTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTitleBasket, @NonNull TextView tvTitleBeauty,
      @NonNull TextView tvTitleDelimiter1, @NonNull TextView tvTitleDelimiter2,
      @NonNull TextView tvTitleLayout, @NonNull LinearLayout viewEditNaviTitle) {
    this.rootView = rootView;
    this.tvTitleBasket = tvTitleBasket;
    this.tvTitleBeauty = tvTitleBeauty;
    this.tvTitleDelimiter1 = tvTitleDelimiter1;
    this.tvTitleDelimiter2 = tvTitleDelimiter2;
    this.tvTitleLayout = tvTitleLayout;
    this.viewEditNaviTitle = viewEditNaviTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNaviEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNaviEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then optionally added, so bind always receives this layout's own
    // RelativeLayout root rather than the parent.
    View root = inflater.inflate(R.layout.view_navi_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNaviEditTitleBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order tvTitleBasket, tvTitleBeauty, tvTitleDelimiter1, tvTitleDelimiter2,
    // tvTitleLayout, viewEditNaviTitle. If two are missing, only the earlier one is reported.
    missingId: {
      id = R.id.tvTitleBasket;
      TextView tvTitleBasket = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBasket == null) {
        break missingId;
      }

      id = R.id.tvTitleBeauty;
      TextView tvTitleBeauty = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBeauty == null) {
        break missingId;
      }

      id = R.id.tvTitleDelimiter1;
      TextView tvTitleDelimiter1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDelimiter1 == null) {
        break missingId;
      }

      id = R.id.tvTitleDelimiter2;
      TextView tvTitleDelimiter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDelimiter2 == null) {
        break missingId;
      }

      id = R.id.tvTitleLayout;
      TextView tvTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLayout == null) {
        break missingId;
      }

      id = R.id.viewEditNaviTitle;
      LinearLayout viewEditNaviTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewEditNaviTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all lookups, so a wrong root type is detected
      // last.
      return new ViewNaviEditTitleBinding((RelativeLayout) rootView, tvTitleBasket, tvTitleBeauty,
          tvTitleDelimiter1, tvTitleDelimiter2, tvTitleLayout, viewEditNaviTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tvTitleDelimiter2 fails with a message ending in
    // "id/tvTitleDelimiter2", since getResourceName yields the package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
