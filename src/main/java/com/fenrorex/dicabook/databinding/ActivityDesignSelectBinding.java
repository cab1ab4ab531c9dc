/*
 * Exposes the design selection screen's views as typed fields. The navigation bar and
 * includeDirect are held as nested bindings of their included layouts, while the tab strip, pager,
 * loading views and text views are held directly. inflate builds the layout and passes its root to
 * bind, and bind can also be called alone on an existing tree. bind checks each required view in
 * turn and stops at the first absent one, throwing a NullPointerException that names it, so an
 * instance is only ever built with all its lookups found.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.fenrorex.dicabook.R;

public final class ActivityDesignSelectBinding implements ViewBinding {
  /**
   * Refers to the same object as viewParent, since bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemDesignSelectCategoryItemBinding includeDirect;

  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * A SmartTabLayout from the smarttablayout library; this class only finds it and does not
   * connect it to viewPager.
   */
  @NonNull
  public final SmartTabLayout tab;

  @NonNull
  public final TextView tvDirect;

  @NonNull
  public final TextView tvFollowTitle;

  @NonNull
  public final LinearLayout viewLoading;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Not searched for among the children: bind takes it straight from the root it was given.
   */
  @NonNull
  public final RelativeLayout viewParent;

  private ActivityDesignSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemDesignSelectCategoryItemBinding includeDirect,
      @NonNull ViewActionbarTitleBinding layoutNavi, @NonNull ProgressBar progressbar,
      @NonNull SmartTabLayout tab, @NonNull TextView tvDirect, @NonNull TextView tvFollowTitle,
      @NonNull LinearLayout viewLoading, @NonNull ViewPager viewPager,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.includeDirect = includeDirect;
    this.layoutNavi = layoutNavi;
    this.progressbar = progressbar;
    this.tab = tab;
    this.tvDirect = tvDirect;
    this.tvFollowTitle = tvFollowTitle;
    this.viewLoading = viewLoading;
    this.viewPager = viewPager;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDesignSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDesignSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only shapes layout
    // params and the tree is added by addView below. A null parent combined with attachToParent
    // true makes that addView throw.
    View root = inflater.inflate(R.layout.activity_design_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDesignSelectBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Each step assigns id before searching, so after a break the value left in id is exactly the
    // one whose view was not found. For example, if tab is absent, progressbar and the two
    // includes were found first and id holds R.id.tab.
    missingId: {
      id = R.id.includeDirect;
      View includeDirect = ViewBindings.findChildViewById(rootView, id);
      if (includeDirect == null) {
        break missingId;
      }
      // The view under includeDirect is the root of an included layout, so it is wrapped in that
      // layout's binding rather than kept as a plain View.
      ItemDesignSelectCategoryItemBinding binding_includeDirect = ItemDesignSelectCategoryItemBinding.bind(includeDirect);

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tab;
      SmartTabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tvDirect;
      TextView tvDirect = ViewBindings.findChildViewById(rootView, id);
      if (tvDirect == null) {
        break missingId;
      }

      id = R.id.tvFollowTitle;
      TextView tvFollowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTitle == null) {
        break missingId;
      }

      id = R.id.view_loading;
      LinearLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Cast from the root instead of looked up. A root of another type fails here with a
      // ClassCastException before any construction.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      return new ActivityDesignSelectBinding((RelativeLayout) rootView, binding_includeDirect,
          binding_layoutNavi, progressbar, tab, tvDirect, tvFollowTitle, viewLoading, viewPager,
          viewParent);
    }
    // The id still holds the last lookup attempted, so the message names the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
