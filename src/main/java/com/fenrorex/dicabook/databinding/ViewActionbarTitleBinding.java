/*
 * Binds the view_actionbar_title layout, a bar whose RelativeLayout root carries left and right
 * LinearLayout groups, previous, next and home buttons with their icons and labels, a title, a
 * cart count and basket views. It also holds an included layout wrapped in its own
 * ViewNaviEditTitleBinding. inflate creates the tree, and bind resolves all children in one pass,
 * stopping at the first missing id and throwing with its resource name. A returned instance
 * therefore holds a non-null reference in every field. The nested binding is built from the
 * included view before the other lookups run.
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

public final class ViewActionbarTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included layout, created by ViewNaviEditTitleBinding.bind instead of a
   * plain view reference, so that layout's children are reached through this field.
   */
  @NonNull
  public final ViewNaviEditTitleBinding includeNaviEditTitle;

  /**
   * Same object as the root returned by getRoot, because bind assigns it from rootView itself.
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

  /**
   * Private; bind is the only caller, and it passes the same RelativeLayout as both rootView and
   * layoutNavi.
   */
  private ViewActionbarTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewNaviEditTitleBinding includeNaviEditTitle,
      @NonNull RelativeLayout layoutNavi, @NonNull LinearLayout llLeft,
      @NonNull LinearLayout llRight, @NonNull RelativeLayout naviBasketRight,
      @NonNull LinearLayout naviBtnHome, @NonNull LinearLayout naviBtnNext,
      @NonNull LinearLayout naviBtnPrev, @NonNull ImageView naviIvBasket,
      @NonNull ImageView naviIvNext, @NonNull ImageView naviIvPrev,
      @NonNull ImageView naviIvPrevClose, @NonNull ImageView naviNextIvHome,
      @NonNull LinearLayout naviPrevHome, @NonNull ImageView naviPrevIvHome,
      @NonNull TextView naviTitle, @NonNull TextView naviTvCartCount,
      @NonNull TextView naviTvNext, @NonNull TextView naviTvPrev,
      @NonNull RelativeLayout naviViewBasketRight, @NonNull RelativeLayout rlNavi) {
    this.rootView = rootView;
    this.includeNaviEditTitle = includeNaviEditTitle;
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static ViewActionbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by addView below, so bind always
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.view_actionbar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionbarTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.includeNaviEditTitle;
      // Looks up the include by its id, then hands the found view to the nested binding's bind,
      // which resolves that layout's own children.
      View includeNaviEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeNaviEditTitle == null) {
        break missingId;
      }
      ViewNaviEditTitleBinding binding_includeNaviEditTitle = ViewNaviEditTitleBinding.bind(includeNaviEditTitle);

      // The root itself is this view, so it is taken by cast instead of looked up. No id is
      // assigned for it, so it can never be the one named in the exception.
      RelativeLayout layoutNavi = (RelativeLayout) rootView;

      // From here each remaining id is checked in declaration order, llLeft through rlNavi. If
      // naviIvPrev and naviTitle were both absent, the break at naviIvPrev leaves id at
      // R.id.naviIvPrev, and naviTitle is never searched.
      id = R.id.llLeft;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.naviBasketRight;
      RelativeLayout naviBasketRight = ViewBindings.findChildViewById(rootView, id);
      if (naviBasketRight == null) {
        break missingId;
      }

      id = R.id.naviBtnHome;
      LinearLayout naviBtnHome = ViewBindings.findChildViewById(rootView, id);
      if (naviBtnHome == null) {
        break missingId;
      }

      id = R.id.naviBtnNext;
      LinearLayout naviBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (naviBtnNext == null) {
        break missingId;
      }

      id = R.id.naviBtnPrev;
      LinearLayout naviBtnPrev = ViewBindings.findChildViewById(rootView, id);
      if (naviBtnPrev == null) {
        break missingId;
      }

      id = R.id.naviIvBasket;
      ImageView naviIvBasket = ViewBindings.findChildViewById(rootView, id);
      if (naviIvBasket == null) {
        break missingId;
      }

      id = R.id.naviIvNext;
      ImageView naviIvNext = ViewBindings.findChildViewById(rootView, id);
      if (naviIvNext == null) {
        break missingId;
      }

      id = R.id.naviIvPrev;
      ImageView naviIvPrev = ViewBindings.findChildViewById(rootView, id);
      if (naviIvPrev == null) {
        break missingId;
      }

      id = R.id.naviIvPrevClose;
      ImageView naviIvPrevClose = ViewBindings.findChildViewById(rootView, id);
      if (naviIvPrevClose == null) {
        break missingId;
      }

      id = R.id.naviNextIvHome;
      ImageView naviNextIvHome = ViewBindings.findChildViewById(rootView, id);
      if (naviNextIvHome == null) {
        break missingId;
      }

      id = R.id.naviPrevHome;
      LinearLayout naviPrevHome = ViewBindings.findChildViewById(rootView, id);
      if (naviPrevHome == null) {
        break missingId;
      }

      id = R.id.naviPrevIvHome;
      ImageView naviPrevIvHome = ViewBindings.findChildViewById(rootView, id);
      if (naviPrevIvHome == null) {
        break missingId;
      }

      id = R.id.naviTitle;
      TextView naviTitle = ViewBindings.findChildViewById(rootView, id);
      if (naviTitle == null) {
        break missingId;
      }

      id = R.id.naviTvCartCount;
      TextView naviTvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (naviTvCartCount == null) {
        break missingId;
      }

      id = R.id.naviTvNext;
      TextView naviTvNext = ViewBindings.findChildViewById(rootView, id);
      if (naviTvNext == null) {
        break missingId;
      }

      id = R.id.naviTvPrev;
      TextView naviTvPrev = ViewBindings.findChildViewById(rootView, id);
      if (naviTvPrev == null) {
        break missingId;
      }

      id = R.id.naviViewBasketRight;
      RelativeLayout naviViewBasketRight = ViewBindings.findChildViewById(rootView, id);
      if (naviViewBasketRight == null) {
        break missingId;
      }

      id = R.id.rlNavi;
      RelativeLayout rlNavi = ViewBindings.findChildViewById(rootView, id);
      if (rlNavi == null) {
        break missingId;
      }

      // rootView is cast again for the root field. A root that is not a RelativeLayout would
      // already have failed the same cast at layoutNavi.
      return new ViewActionbarTitleBinding((RelativeLayout) rootView, binding_includeNaviEditTitle,
          layoutNavi, llLeft, llRight, naviBasketRight, naviBtnHome, naviBtnNext, naviBtnPrev,
          naviIvBasket, naviIvNext, naviIvPrev, naviIvPrevClose, naviNextIvHome, naviPrevHome,
          naviPrevIvHome, naviTitle, naviTvCartCount, naviTvNext, naviTvPrev, naviViewBasketRight,
          rlNavi);
    }
    // Reached only through a break. id holds the first id whose lookup returned null, and
    // getResourceName converts it to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
