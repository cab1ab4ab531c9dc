/*
 * Wraps the item_design_select_category_item layout, exposing five ImageViews, two TextViews and
 * six layout containers beside the RelativeLayout root. bind resolves the children in a fixed
 * order, all but one through a descendant search. viewParent is instead the root itself, cast
 * rather than searched. Any missing child stops binding with a NullPointerException naming its
 * resource id, so a binding is built only when every view is present.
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

public final class ItemDesignSelectCategoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBadgeImg;

  @NonNull
  public final ImageView imgPro;

  @NonNull
  public final ImageView ivAIComplete;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final TextView tvItemPageCut;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final RelativeLayout viewItem;

  /**
   * Refers to the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final LinearLayout viewSimplePro;

  @NonNull
  public final RelativeLayout viewText;

  @NonNull
  public final RelativeLayout viewTop;

  /**
   * bind passes the same root object as both rootView and viewParent.
   */
  private ItemDesignSelectCategoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBadgeImg, @NonNull ImageView imgPro, @NonNull ImageView ivAIComplete,
      @NonNull ImageView ivCover, @NonNull ImageView ivItem, @NonNull TextView tvItemPageCut,
      @NonNull TextView tvItemTitle, @NonNull LinearLayout viewBottom,
      @NonNull RelativeLayout viewItem, @NonNull RelativeLayout viewParent,
      @NonNull LinearLayout viewSimplePro, @NonNull RelativeLayout viewText,
      @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.imgBadgeImg = imgBadgeImg;
    this.imgPro = imgPro;
    this.ivAIComplete = ivAIComplete;
    this.ivCover = ivCover;
    this.ivItem = ivItem;
    this.tvItemPageCut = tvItemPageCut;
    this.tvItemTitle = tvItemTitle;
    this.viewBottom = viewBottom;
    this.viewItem = viewItem;
    this.viewParent = viewParent;
    this.viewSimplePro = viewSimplePro;
    this.viewText = viewText;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignSelectCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller places getRoot() into a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignSelectCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false for attach lets the inflater use the parent for
    // layout params. The addView below then attaches only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_design_select_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignSelectCategoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means a break leaves the failing id behind. Because the checks
    // follow this order, a layout missing both ivCover and viewTop reports ivCover.
    missingId: {
      id = R.id.imgBadgeImg;
      ImageView imgBadgeImg = ViewBindings.findChildViewById(rootView, id);
      if (imgBadgeImg == null) {
        break missingId;
      }

      id = R.id.imgPro;
      ImageView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.ivAIComplete;
      ImageView ivAIComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivAIComplete == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tvItemPageCut;
      TextView tvItemPageCut = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPageCut == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewItem;
      RelativeLayout viewItem = ViewBindings.findChildViewById(rootView, id);
      if (viewItem == null) {
        break missingId;
      }

      // findChildViewById searches only below the view it is given, so the root cannot be found
      // through it and is cast directly instead. id is not updated because this step cannot fail.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      id = R.id.viewSimplePro;
      LinearLayout viewSimplePro = ViewBindings.findChildViewById(rootView, id);
      if (viewSimplePro == null) {
        break missingId;
      }

      id = R.id.viewText;
      RelativeLayout viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      id = R.id.viewTop;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all twelve searches have found their views.
      return new ItemDesignSelectCategoryItemBinding((RelativeLayout) rootView, imgBadgeImg, imgPro,
          ivAIComplete, ivCover, ivItem, tvItemPageCut, tvItemTitle, viewBottom, viewItem,
          viewParent, viewSimplePro, viewText, viewTop);
    }
    // getResourceName converts the numeric id into its full resource name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
