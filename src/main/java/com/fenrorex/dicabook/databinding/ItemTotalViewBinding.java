/*
 * Binds the item_total_view layout, a RelativeLayout root whose children include an image view,
 * text views, several RelativeLayouts, a LinearLayout and an included sub-layout. bind looks up
 * seven views by id plus the included one. It wraps the included view in a
 * LayoutPopupwindowBinding through that class's bind, so the field holds a binding object rather
 * than a bare view. Any lookup that returns null stops the chain and throws a NullPointerException
 * naming that id; otherwise every field is set through the private constructor.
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

public final class ItemTotalViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final RelativeLayout layoutParent;

  /**
   * Not a view but a nested binding over the view found under layout_popup_window; its contents
   * are reached through that binding.
   */
  @NonNull
  public final LayoutPopupwindowBinding layoutPopupWindow;

  @NonNull
  public final RelativeLayout rlImgParent;

  @NonNull
  public final TextView textItemFirst;

  @NonNull
  public final TextView textItemSec;

  @NonNull
  public final RelativeLayout transparentView;

  @NonNull
  public final LinearLayout viewBelowText;

  private ItemTotalViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItem,
      @NonNull RelativeLayout layoutParent, @NonNull LayoutPopupwindowBinding layoutPopupWindow,
      @NonNull RelativeLayout rlImgParent, @NonNull TextView textItemFirst,
      @NonNull TextView textItemSec, @NonNull RelativeLayout transparentView,
      @NonNull LinearLayout viewBelowText) {
    this.rootView = rootView;
    this.imgItem = imgItem;
    this.layoutParent = layoutParent;
    this.layoutPopupWindow = layoutPopupWindow;
    this.rlImgParent = rlImgParent;
    this.textItemFirst = textItemFirst;
    this.textItemSec = textItemSec;
    this.transparentView = transparentView;
    this.viewBelowText = viewBelowText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTotalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_total_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_item;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layout_popup_window;
      // Fetched as a plain View because only its presence is checked here; typing its contents is
      // left to LayoutPopupwindowBinding.bind on the next step.
      View layoutPopupWindow = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopupWindow == null) {
        break missingId;
      }
      // Runs before rl_img_parent and the later ids are checked, so the nested bind is attempted
      // even when a later lookup then fails. Any exception it raises propagates out of this
      // method, since nothing here catches it.
      LayoutPopupwindowBinding binding_layoutPopupWindow = LayoutPopupwindowBinding.bind(layoutPopupWindow);

      id = R.id.rl_img_parent;
      RelativeLayout rlImgParent = ViewBindings.findChildViewById(rootView, id);
      if (rlImgParent == null) {
        break missingId;
      }

      id = R.id.text_item_first;
      TextView textItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (textItemFirst == null) {
        break missingId;
      }

      id = R.id.text_item_sec;
      TextView textItemSec = ViewBindings.findChildViewById(rootView, id);
      if (textItemSec == null) {
        break missingId;
      }

      id = R.id.transparent_view;
      RelativeLayout transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      id = R.id.view_below_text;
      LinearLayout viewBelowText = ViewBindings.findChildViewById(rootView, id);
      if (viewBelowText == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point, and the nested binding is passed in place
      // of the raw included view.
      return new ItemTotalViewBinding((RelativeLayout) rootView, imgItem, layoutParent,
          binding_layoutPopupWindow, rlImgParent, textItemFirst, textItemSec, transparentView,
          viewBelowText);
    }
    // After a break, id holds the last id tried. For example, a missing text_item_sec gives a
    // message naming text_item_sec, since img_item through text_item_first were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
