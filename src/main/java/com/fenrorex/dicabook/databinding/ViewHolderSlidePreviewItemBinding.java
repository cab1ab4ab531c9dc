/*
 * Binds the view_holder_slide_preview_item layout, a RelativeLayout root holding an image, a
 * LinearLayout, a nested RelativeLayout and two text views. inflate creates the tree, optionally
 * attaches it and calls bind. bind resolves iv_item, ll_text, rl_iv, tv_item1 and tv_item2 in that
 * order and assigns the root itself to rlParent. Any missing id aborts with an exception naming
 * it.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewHolderSlidePreviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final RelativeLayout rlIv;

  /**
   * The same instance as the root; no separate lookup backs it.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  private ViewHolderSlidePreviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItem, @NonNull LinearLayout llText, @NonNull RelativeLayout rlIv,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvItem1, @NonNull TextView tvItem2) {
    this.rootView = rootView;
    this.ivItem = ivItem;
    this.llText = llText;
    this.rlIv = rlIv;
    this.rlParent = rlParent;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSlidePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's container-dependent layout attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSlidePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as this layout's own top view; with attachToRoot true the
    // inflater would return parent, and bind would receive parent instead.
    View root = inflater.inflate(R.layout.view_holder_slide_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSlidePreviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.rl_iv;
      RelativeLayout rlIv = ViewBindings.findChildViewById(rootView, id);
      if (rlIv == null) {
        break missingId;
      }

      // Placed between lookups, so a root that is not a RelativeLayout throws ClassCastException
      // before tv_item1 and tv_item2 are checked.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_item1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      return new ViewHolderSlidePreviewItemBinding((RelativeLayout) rootView, ivItem, llText, rlIv,
          rlParent, tvItem1, tvItem2);
    }
    // With tv_item2 absent, for example, id still holds R.id.tv_item2 and the message reports that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
