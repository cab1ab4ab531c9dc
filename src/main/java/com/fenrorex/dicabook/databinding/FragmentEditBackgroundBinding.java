/*
 * Binds a background-editing screen's layout to typed fields: CheckableImageView buttons,
 * RecyclerViews, text labels and layout containers. Either inflate overload loads
 * R.layout.fragment_edit_background and hands the root to bind. bind finds each required
 * descendant in a fixed order, casts the root to RelativeLayout and builds the binding through the
 * private constructor. It throws, naming the id, as soon as one required view is missing.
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

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class FragmentEditBackgroundBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot as a RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and is set only by the private constructor from a view that bind
   * found, so none is null on an existing binding.
   */
  @NonNull
  public final CheckableImageView btnAll;

  @NonNull
  public final CheckableImageView btnLeft;

  @NonNull
  public final CheckableImageView btnLeftRight;

  @NonNull
  public final CheckableImageView btnRight;

  @NonNull
  public final RelativeLayout flBtnBgDesign;

  @NonNull
  public final RelativeLayout flBtnBgSolid;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final RelativeLayout layoutMenu;

  @NonNull
  public final RecyclerView recyclerViewColor;

  @NonNull
  public final RecyclerView recyclerViewColorCustom;

  @NonNull
  public final RecyclerView recyclerViewDesign;

  @NonNull
  public final TextView tvBtnBgDesign;

  @NonNull
  public final TextView tvBtnBgSold;

  @NonNull
  public final LinearLayout viewMenu;

  @NonNull
  public final RelativeLayout viewNetworkError;

  /**
   * Private, so instances come only from bind, which passes views that have already been checked
   * for null.
   */
  private FragmentEditBackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableImageView btnAll, @NonNull CheckableImageView btnLeft,
      @NonNull CheckableImageView btnLeftRight, @NonNull CheckableImageView btnRight,
      @NonNull RelativeLayout flBtnBgDesign, @NonNull RelativeLayout flBtnBgSolid,
      @NonNull LinearLayout layoutColor, @NonNull RelativeLayout layoutMenu,
      @NonNull RecyclerView recyclerViewColor, @NonNull RecyclerView recyclerViewColorCustom,
      @NonNull RecyclerView recyclerViewDesign, @NonNull TextView tvBtnBgDesign,
      @NonNull TextView tvBtnBgSold, @NonNull LinearLayout viewMenu,
      @NonNull RelativeLayout viewNetworkError) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnLeft = btnLeft;
    this.btnLeftRight = btnLeftRight;
    this.btnRight = btnRight;
    this.flBtnBgDesign = flBtnBgDesign;
    this.flBtnBgSolid = flBtnBgSolid;
    this.layoutColor = layoutColor;
    this.layoutMenu = layoutMenu;
    this.recyclerViewColor = recyclerViewColor;
    this.recyclerViewColorCustom = recyclerViewColorCustom;
    this.recyclerViewDesign = recyclerViewDesign;
    this.tvBtnBgDesign = tvBtnBgDesign;
    this.tvBtnBgSold = tvBtnBgSold;
    this.viewMenu = viewMenu;
    this.viewNetworkError = viewNetworkError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes have no container to build params from
    // and are dropped until the root is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; addView attaches the root before bind runs, so a
    // missing view throws after attachment, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The success path returns inside the block, so the throw below runs only after a break.
    // Lookup order is report order: if btn_all and view_menu were both missing, only btn_all would
    // appear in the message.
    missingId: {
      id = R.id.btn_all;
      // The result is cast to CheckableImageView; a view with this id but another class throws
      // ClassCastException instead of the missing-view error.
      CheckableImageView btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_left;
      CheckableImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_left_right;
      CheckableImageView btnLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftRight == null) {
        break missingId;
      }

      id = R.id.btn_right;
      CheckableImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.fl_btn_bg_design;
      RelativeLayout flBtnBgDesign = ViewBindings.findChildViewById(rootView, id);
      if (flBtnBgDesign == null) {
        break missingId;
      }

      id = R.id.fl_btn_bg_solid;
      RelativeLayout flBtnBgSolid = ViewBindings.findChildViewById(rootView, id);
      if (flBtnBgSolid == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      RelativeLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view_color;
      RecyclerView recyclerViewColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColor == null) {
        break missingId;
      }

      id = R.id.recycler_view_color_custom;
      RecyclerView recyclerViewColorCustom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColorCustom == null) {
        break missingId;
      }

      id = R.id.recycler_view_design;
      RecyclerView recyclerViewDesign = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDesign == null) {
        break missingId;
      }

      id = R.id.tv_btn_bg_design;
      TextView tvBtnBgDesign = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnBgDesign == null) {
        break missingId;
      }

      // The field tvBtnBgSold is bound from the id tv_btn_bg_sold; the field and the id have to
      // change together.
      id = R.id.tv_btn_bg_sold;
      TextView tvBtnBgSold = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnBgSold == null) {
        break missingId;
      }

      id = R.id.view_menu;
      LinearLayout viewMenu = ViewBindings.findChildViewById(rootView, id);
      if (viewMenu == null) {
        break missingId;
      }

      id = R.id.view_network_error;
      RelativeLayout viewNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (viewNetworkError == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another class throws ClassCastException
      // here. The arguments are positional, with several RelativeLayout, RecyclerView and
      // LinearLayout values in a row, so their order must match the constructor.
      return new FragmentEditBackgroundBinding((RelativeLayout) rootView, btnAll, btnLeft,
          btnLeftRight, btnRight, flBtnBgDesign, flBtnBgSolid, layoutColor, layoutMenu,
          recyclerViewColor, recyclerViewColorCustom, recyclerViewDesign, tvBtnBgDesign,
          tvBtnBgSold, viewMenu, viewNetworkError);
    }
    // getResourceName turns the id kept from the break into package:id/name form, for example
    // ending in :id/btn_all when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
