/*
 * Binds the item_template_preview_price layout: a LinearLayout, two TextViews and the
 * RelativeLayout root, which is exposed both through getRoot and as the viewParent field. bind
 * looks up ll_content, text_title and tv_plus_page by id and throws naming the first one missing.
 * viewParent needs no lookup.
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

public final class ItemTemplatePreviewPriceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvPlusPage;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout viewParent;

  private ItemTemplatePreviewPriceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView textTitle, @NonNull TextView tvPlusPage,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.textTitle = textTitle;
    this.tvPlusPage = tvPlusPage;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplatePreviewPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplatePreviewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_preview_price, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation; with attachToParent true, a null parent makes addView
      // throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplatePreviewPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_plus_page;
      TextView tvPlusPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusPage == null) {
        break missingId;
      }

      // viewParent is the root view itself, taken by a cast rather than a child lookup, so it has
      // no null check and no entry in the missing-id path. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      return new ItemTemplatePreviewPriceBinding((RelativeLayout) rootView, llContent, textTitle,
          tvPlusPage, viewParent);
    }
    // Only the three looked-up ids can reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
