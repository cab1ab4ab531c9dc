/*
 * Wraps the inflated view tree of R.layout.view_navi_item and gives typed, non-null access to its
 * root RelativeLayout and the navigation children below it. Both inflate overloads build the tree
 * and then hand it to bind. bind finds each child by its resource ID and throws as soon as one is
 * absent. After that, the binding only exposes the views as public final fields, and getRoot
 * returns the root. The fields hold no other state.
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

/**
 * The constructor is private, so instances come only from bind, after every lookup has succeeded;
 * no field is ever null.
 */
public final class ViewNaviItemBinding implements ViewBinding {
  /**
   * Holds the same object as layoutNavi, because bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is not found by ID: bind casts the root itself into it.
   */
  @NonNull
  public final RelativeLayout layoutNavi;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RelativeLayout naviBasketRight;

  @NonNull
  public final LinearLayout naviBtnHome;

  @NonNull
  public final LinearLayout naviBtnNext;

  @NonNull
  public final LinearLayout naviBtnPrev;

  @NonNull
  public final ImageView naviIvBasket;

  @NonNull
  public final ImageView naviIvNext;

  @NonNull
  public final ImageView naviIvPrev;

  @NonNull
  public final ImageView naviIvPrevClose;

  @NonNull
  public final ImageView naviNextIvHome;

  @NonNull
  public final LinearLayout naviPrevHome;

  @NonNull
  public final ImageView naviPrevIvHome;

  @NonNull
  public final TextView naviTitle;

  @NonNull
  public final TextView naviTvCartCount;

  @NonNull
  public final TextView naviTvNext;

  @NonNull
  public final TextView naviTvPrev;

  @NonNull
  public final RelativeLayout naviViewBasketRight;

  @NonNull
  public final RelativeLayout rlNavi;

  private ViewNaviItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutNavi,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull RelativeLayout naviBasketRight, @NonNull LinearLayout naviBtnHome,
      @NonNull LinearLayout naviBtnNext, @NonNull LinearLayout naviBtnPrev,
      @NonNull ImageView naviIvBasket, @NonNull ImageView naviIvNext, @NonNull ImageView naviIvPrev,
      @NonNull ImageView naviIvPrevClose, @NonNull ImageView naviNextIvHome,
      @NonNull LinearLayout naviPrevHome, @NonNull ImageView naviPrevIvHome,
      @NonNull TextView naviTitle, @NonNull TextView naviTvCartCount, @NonNull TextView naviTvNext,
      @NonNull TextView naviTvPrev, @NonNull RelativeLayout naviViewBasketRight,
      @NonNull RelativeLayout rlNavi) {
    // Stores references only; all checking has already happened in bind.
    this.rootView = rootView;
    this.layoutNavi = layoutNavi;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.naviBasketRight = naviBasketRight;
    this.naviBtnHome = naviBtnHome;
    this.naviBtnNext = naviBtnNext;
    this.naviBtnPrev = naviBtnPrev;
    this.naviIvBasket = naviIvBasket;
    this.naviIvNext = naviIvNext;
    this.naviIvPrev = naviIvPrev;
    this.naviIvPrevClose = naviIvPrevClose;
    this.naviNextIvHome = naviNextIvHome;
    this.naviPrevHome = naviPrevHome;
    this.naviPrevIvHome = naviPrevIvHome;
    this.naviTitle = naviTitle;
    this.naviTvCartCount = naviTvCartCount;
    this.naviTvNext = naviTvNext;
    this.naviTvPrev = naviTvPrev;
    this.naviViewBasketRight = naviViewBasketRight;
    this.rlNavi = rlNavi;
  }

  /**
   * Narrows the return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build layout params from, so the root
   * element's layout attributes are not turned into LayoutParams.
   */
  @NonNull
  public static ViewNaviItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNaviItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This call never attaches, even when attachToParent is true. Passing parent only lets the
    // root's layout params be built. Attaching by hand below keeps root as the inflated layout,
    // whereas attaching through inflate would return parent instead.
    View root = inflater.inflate(R.layout.view_navi_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first missing one. id always holds the
   * last ID tried, so the error can name it. A root that is not a RelativeLayout fails with
   * ClassCastException before any lookup.
   */
  @NonNull
  public static ViewNaviItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every successful lookup falls through to the return. Any break skips that return and reaches
    // the throw after the block.
    missingId: {
      // The root layout itself is the navi layout.
      RelativeLayout layoutNavi = (RelativeLayout) rootView;

      id = R.id.ll_left;
      // The generic result is cast to the declared type on assignment, so a view that has this ID
      // but a different class throws ClassCastException rather than being reported as missing.
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.navi_basket_right;
      RelativeLayout naviBasketRight = ViewBindings.findChildViewById(rootView, id);
      if (naviBasketRight == null) {
        break missingId;
      }

      id = R.id.navi_btn_home;
      LinearLayout naviBtnHome = ViewBindings.findChildViewById(rootView, id);
      if (naviBtnHome == null) {
        break missingId;
      }

      id = R.id.navi_btn_next;
      LinearLayout naviBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (naviBtnNext == null) {
        break missingId;
      }

      id = R.id.navi_btn_prev;
      LinearLayout naviBtnPrev = ViewBindings.findChildViewById(rootView, id);
      if (naviBtnPrev == null) {
        break missingId;
      }

      id = R.id.navi_iv_basket;
      ImageView naviIvBasket = ViewBindings.findChildViewById(rootView, id);
      if (naviIvBasket == null) {
        break missingId;
      }

      id = R.id.navi_iv_next;
      ImageView naviIvNext = ViewBindings.findChildViewById(rootView, id);
      if (naviIvNext == null) {
        break missingId;
      }

      id = R.id.navi_iv_prev;
      ImageView naviIvPrev = ViewBindings.findChildViewById(rootView, id);
      if (naviIvPrev == null) {
        break missingId;
      }

      id = R.id.navi_iv_prev_close;
      ImageView naviIvPrevClose = ViewBindings.findChildViewById(rootView, id);
      if (naviIvPrevClose == null) {
        break missingId;
      }

      id = R.id.navi_next_iv_home;
      ImageView naviNextIvHome = ViewBindings.findChildViewById(rootView, id);
      if (naviNextIvHome == null) {
        break missingId;
      }

      id = R.id.navi_prev_home;
      LinearLayout naviPrevHome = ViewBindings.findChildViewById(rootView, id);
      if (naviPrevHome == null) {
        break missingId;
      }

      id = R.id.navi_prev_iv_home;
      ImageView naviPrevIvHome = ViewBindings.findChildViewById(rootView, id);
      if (naviPrevIvHome == null) {
        break missingId;
      }

      id = R.id.navi_title;
      TextView naviTitle = ViewBindings.findChildViewById(rootView, id);
      if (naviTitle == null) {
        break missingId;
      }

      id = R.id.navi_tv_cart_count;
      TextView naviTvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (naviTvCartCount == null) {
        break missingId;
      }

      id = R.id.navi_tv_next;
      TextView naviTvNext = ViewBindings.findChildViewById(rootView, id);
      if (naviTvNext == null) {
        break missingId;
      }

      id = R.id.navi_tv_prev;
      TextView naviTvPrev = ViewBindings.findChildViewById(rootView, id);
      if (naviTvPrev == null) {
        break missingId;
      }

      id = R.id.navi_view_basket_right;
      RelativeLayout naviViewBasketRight = ViewBindings.findChildViewById(rootView, id);
      if (naviViewBasketRight == null) {
        break missingId;
      }

      // Like every child except layoutNavi, rlNavi must be found among the root's descendants.
      id = R.id.rlNavi;
      RelativeLayout rlNavi = ViewBindings.findChildViewById(rootView, id);
      if (rlNavi == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so getRoot() and layoutNavi
      // return the same object.
      return new ViewNaviItemBinding((RelativeLayout) rootView, layoutNavi, llLeft, llRight,
          naviBasketRight, naviBtnHome, naviBtnNext, naviBtnPrev, naviIvBasket, naviIvNext,
          naviIvPrev, naviIvPrevClose, naviNextIvHome, naviPrevHome, naviPrevIvHome, naviTitle,
          naviTvCartCount, naviTvNext, naviTvPrev, naviViewBasketRight, rlNavi);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
