/*
 * Wraps one inflated item_opengallery_one layout, holding direct references to nineteen named
 * child views plus the LinearLayout root, so callers read views from fields instead of repeating
 * lookups. Either inflate path builds the view tree and hands its root to bind. bind finds each
 * required child by id in a fixed order and only then calls the private constructor. A single
 * missing child aborts binding with a NullPointerException naming that id, so a built instance
 * never has a null field.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemOpengalleryOneBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind gets it by casting the view it was given, not
   * by an id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnWish;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgBadgeimg;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ImageView imgWish;

  @NonNull
  public final ImageView ivPb;

  @NonNull
  public final LinearLayout layoutHash;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TextView textProductCategory;

  @NonNull
  public final TextView textProductDate;

  @NonNull
  public final TextView textProductLikeCount;

  @NonNull
  public final TextView textProductPages;

  @NonNull
  public final TextView textProductSize;

  @NonNull
  public final TextView textProductTitle;

  @NonNull
  public final TextView textProductViewCount;

  @NonNull
  public final RelativeLayout viewImgProduct;

  @NonNull
  public final LinearLayout viewView;

  @NonNull
  public final RelativeLayout voteCommend;

  /**
   * Only bind calls this, after it has confirmed every argument is non-null, so no checks are
   * repeated here.
   */
  private ItemOpengalleryOneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnWish,
      @NonNull CardView cardView, @NonNull ImageView imgBadgeimg, @NonNull ImageView imgProduct,
      @NonNull ImageView imgView, @NonNull ImageView imgWish, @NonNull ImageView ivPb,
      @NonNull LinearLayout layoutHash, @NonNull LinearLayout layoutParent,
      @NonNull TextView textProductCategory, @NonNull TextView textProductDate,
      @NonNull TextView textProductLikeCount, @NonNull TextView textProductPages,
      @NonNull TextView textProductSize, @NonNull TextView textProductTitle,
      @NonNull TextView textProductViewCount, @NonNull RelativeLayout viewImgProduct,
      @NonNull LinearLayout viewView, @NonNull RelativeLayout voteCommend) {
    this.rootView = rootView;
    this.btnWish = btnWish;
    this.cardView = cardView;
    this.imgBadgeimg = imgBadgeimg;
    this.imgProduct = imgProduct;
    this.imgView = imgView;
    this.imgWish = imgWish;
    this.ivPb = ivPb;
    this.layoutHash = layoutHash;
    this.layoutParent = layoutParent;
    this.textProductCategory = textProductCategory;
    this.textProductDate = textProductDate;
    this.textProductLikeCount = textProductLikeCount;
    this.textProductPages = textProductPages;
    this.textProductSize = textProductSize;
    this.textProductTitle = textProductTitle;
    this.textProductViewCount = textProductViewCount;
    this.viewImgProduct = viewImgProduct;
    this.viewView = viewView;
    this.voteCommend = voteCommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no container, the root gets no layout params from
   * a parent and stays detached.
   */
  @NonNull
  public static ItemOpengalleryOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the parent is used to add the root.
   */
  @NonNull
  public static ItemOpengalleryOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent; the parent
    // still supplies layout params for the root's layout attributes, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_opengallery_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the item root, not the parent, so the child lookups search only this item's tree.
    return bind(root);
  }

  /**
   * Checks children in declaration order, btn_wish first and vote_commend last, and each lookup
   * runs only if all earlier ones succeeded. ViewBindings.findChildViewById searches below
   * rootView, not rootView itself. A view with the right id but a different class fails at the
   * assignment with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static ItemOpengalleryOneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each break below leaves id holding the lookup that failed, which the code after the block
    // turns into a resource name.
    missingId: {
      id = R.id.btn_wish;
      LinearLayout btnWish = ViewBindings.findChildViewById(rootView, id);
      if (btnWish == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_badgeimg;
      ImageView imgBadgeimg = ViewBindings.findChildViewById(rootView, id);
      if (imgBadgeimg == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.img_wish;
      ImageView imgWish = ViewBindings.findChildViewById(rootView, id);
      if (imgWish == null) {
        break missingId;
      }

      id = R.id.ivPb;
      ImageView ivPb = ViewBindings.findChildViewById(rootView, id);
      if (ivPb == null) {
        break missingId;
      }

      id = R.id.layout_hash;
      LinearLayout layoutHash = ViewBindings.findChildViewById(rootView, id);
      if (layoutHash == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.text_product_category;
      TextView textProductCategory = ViewBindings.findChildViewById(rootView, id);
      if (textProductCategory == null) {
        break missingId;
      }

      id = R.id.text_product_date;
      TextView textProductDate = ViewBindings.findChildViewById(rootView, id);
      if (textProductDate == null) {
        break missingId;
      }

      id = R.id.text_product_like_count;
      TextView textProductLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (textProductLikeCount == null) {
        break missingId;
      }

      id = R.id.text_product_pages;
      TextView textProductPages = ViewBindings.findChildViewById(rootView, id);
      if (textProductPages == null) {
        break missingId;
      }

      id = R.id.text_product_size;
      TextView textProductSize = ViewBindings.findChildViewById(rootView, id);
      if (textProductSize == null) {
        break missingId;
      }

      id = R.id.text_product_title;
      TextView textProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProductTitle == null) {
        break missingId;
      }

      id = R.id.text_product_view_count;
      TextView textProductViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textProductViewCount == null) {
        break missingId;
      }

      id = R.id.view_img_product;
      RelativeLayout viewImgProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewImgProduct == null) {
        break missingId;
      }

      id = R.id.view_view;
      LinearLayout viewView = ViewBindings.findChildViewById(rootView, id);
      if (viewView == null) {
        break missingId;
      }

      id = R.id.vote_commend;
      RelativeLayout voteCommend = ViewBindings.findChildViewById(rootView, id);
      if (voteCommend == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new ItemOpengalleryOneBinding((LinearLayout) rootView, btnWish, cardView, imgBadgeimg,
          imgProduct, imgView, imgWish, ivPb, layoutHash, layoutParent, textProductCategory,
          textProductDate, textProductLikeCount, textProductPages, textProductSize,
          textProductTitle, textProductViewCount, viewImgProduct, viewView, voteCommend);
    }
    // getResourceName gives the full package:type/entry form, so a missing btn_wish is reported as
    // package:id/btn_wish.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once rather than returning a partly bound object, since every field is declared
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
