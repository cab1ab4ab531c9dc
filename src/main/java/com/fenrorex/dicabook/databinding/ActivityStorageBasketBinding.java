/*
 * Gives typed access to the views of the activity_storage_basket layout, so callers reach them
 * through fields instead of doing their own id lookups. Both inflate overloads build the view tree
 * from that layout and pass its root to bind, which can also wrap a tree inflated elsewhere. bind
 * looks up every required view below the root in a fixed order and throws a NullPointerException
 * naming the first id it cannot find, so a binding it returns has no null field. The root must be
 * a RelativeLayout, and the included navigation bar is wrapped in its own
 * ViewActionbarTitleBinding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ActivityStorageBasketBinding implements ViewBinding {
  /**
   * The layout's outermost view; rlParent holds the same object, because bind takes both from the
   * view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnOrder;

  @NonNull
  public final CheckableImageView caSelectAll;

  /**
   * A nested binding for the included navigation bar rather than a plain view; the bar's own views
   * are reached through it.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAlertKeep;

  @NonNull
  public final TextView tvBasketCnt;

  @NonNull
  public final TextView tvCnt;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final RelativeLayout viewBottom;

  @NonNull
  public final LinearLayout viewBottomLeft;

  @NonNull
  public final LinearLayout viewBottomModeBasket;

  @NonNull
  public final RelativeLayout viewBottomModeKeep;

  /**
   * Private, so every instance comes from bind after each argument has passed its null check.
   */
  private ActivityStorageBasketBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnOrder, @NonNull CheckableImageView caSelectAll,
      @NonNull ViewActionbarTitleBinding layoutNavi, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlParent, @NonNull RelativeLayout rlTop,
      @NonNull RecyclerFastScroller rvFastScroller, @NonNull TextView tv,
      @NonNull TextView tvAlertKeep, @NonNull TextView tvBasketCnt, @NonNull TextView tvCnt,
      @NonNull TextView tvOrder, @NonNull TextView tvPrice, @NonNull RelativeLayout viewBottom,
      @NonNull LinearLayout viewBottomLeft, @NonNull LinearLayout viewBottomModeBasket,
      @NonNull RelativeLayout viewBottomModeKeep) {
    this.rootView = rootView;
    this.btnOrder = btnOrder;
    this.caSelectAll = caSelectAll;
    this.layoutNavi = layoutNavi;
    this.recyclerView = recyclerView;
    this.rlParent = rlParent;
    this.rlTop = rlTop;
    this.rvFastScroller = rvFastScroller;
    this.tv = tv;
    this.tvAlertKeep = tvAlertKeep;
    this.tvBasketCnt = tvBasketCnt;
    this.tvCnt = tvCnt;
    this.tvOrder = tvOrder;
    this.tvPrice = tvPrice;
    this.viewBottom = viewBottom;
    this.viewBottomLeft = viewBottomLeft;
    this.viewBottomModeBasket = viewBottomModeBasket;
    this.viewBottomModeKeep = viewBottomModeKeep;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view bind was given, already cast to RelativeLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityStorageBasketBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container, and
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStorageBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root itself, which bind
    // needs; with true it would return the parent instead. A non-null parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_storage_basket, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStorageBasketBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Because id is set before each lookup, a break carries the id that failed. When several views
    // are absent, only the first in this order is reported: with tv_cnt and tv_price both absent,
    // the message names tv_cnt.
    missingId: {
      id = R.id.btn_order;
      // findChildViewById searches only below rootView, skipping the root, and yields null when no
      // view has the id.
      RelativeLayout btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.ca_select_all;
      CheckableImageView caSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (caSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Reached only once the included view is found; the nested binding then resolves that view's
      // children itself.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rl_parent is the root itself, which the child search would skip, so it is cast instead of
      // looked up; a root of any other type throws ClassCastException here.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_fast_scroller;
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_alert_keep;
      TextView tvAlertKeep = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertKeep == null) {
        break missingId;
      }

      id = R.id.tv_basket_cnt;
      TextView tvBasketCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketCnt == null) {
        break missingId;
      }

      id = R.id.tv_cnt;
      TextView tvCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvCnt == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_bottom_left;
      LinearLayout viewBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLeft == null) {
        break missingId;
      }

      id = R.id.view_bottom_mode_basket;
      LinearLayout viewBottomModeBasket = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomModeBasket == null) {
        break missingId;
      }

      id = R.id.view_bottom_mode_keep;
      RelativeLayout viewBottomModeKeep = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomModeKeep == null) {
        break missingId;
      }

      // Every lookup succeeded, so each argument is non-null.
      return new ActivityStorageBasketBinding((RelativeLayout) rootView, btnOrder, caSelectAll,
          binding_layoutNavi, recyclerView, rlParent, rlTop, rvFastScroller, tv, tvAlertKeep,
          tvBasketCnt, tvCnt, tvOrder, tvPrice, viewBottom, viewBottomLeft, viewBottomModeBasket,
          viewBottomModeKeep);
    }
    // Turns the numeric id into its package:type/entry name so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
