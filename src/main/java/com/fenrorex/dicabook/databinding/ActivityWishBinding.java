/*
 * Declares the data-binding contract for R.layout.activity_wish. It exposes the screen's views as
 * final fields and holds one bindable variable of type WishActivity. The class is abstract:
 * setWish is left to a subclass. The static inflate and bind overloads all route into
 * ViewDataBinding's inflateInternal or bind, each with this layout id. Overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a10wish.WishActivity;

public abstract class ActivityWishBinding extends ViewDataBinding {
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final RecyclerView rvWish;

  @NonNull
  public final TextView tvBottomAlert;

  @NonNull
  public final TextView tvWishCnt;

  @NonNull
  public final RelativeLayout viewBottomAlert;

  /**
   * Backing field for the bindable variable. It is protected so the concrete subclass's setWish
   * can assign it, and getWish reads it back. It is null until set.
   */
  @Bindable
  protected WishActivity mWish;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. It is passed through
   * to ViewDataBinding, which sizes its listener storage from it.
   */
  protected ActivityWishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewActionbarTitleBinding layoutNavi, RelativeLayout rlTop,
      RecyclerFastScroller rvFastScroller, RecyclerView rvWish, TextView tvBottomAlert,
      TextView tvWishCnt, RelativeLayout viewBottomAlert) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNavi = layoutNavi;
    this.rlTop = rlTop;
    this.rvFastScroller = rvFastScroller;
    this.rvWish = rvWish;
    this.tvBottomAlert = tvBottomAlert;
    this.tvWishCnt = tvWishCnt;
    this.viewBottomAlert = viewBottomAlert;
  }

  /**
   * Subclasses decide what setting the variable does: just storing it, or also marking bindings
   * dirty.
   */
  public abstract void setWish(@Nullable WishActivity wish);

  @Nullable
  public WishActivity getWish() {
    return mWish;
  }

  @NonNull
  public static ActivityWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload so the default component is applied in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type for the
    // activity_wish layout; it honours attachToRoot with the given root.
    return ViewDataBinding.<ActivityWishBinding>inflateInternal(inflater, R.layout.activity_wish, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the overload it calls passes a null parent and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWishBinding>inflateInternal(inflater, R.layout.activity_wish, null, false, component);
  }

  public static ActivityWishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWishBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind looks up the binding registered for this layout id; the cast assumes
    // that binding is an ActivityWishBinding.
    return (ActivityWishBinding)bind(component, view, R.layout.activity_wish);
  }
}
