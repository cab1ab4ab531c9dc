/*
 * Inflates the cover_change_popup layout, or wraps an existing root, and exposes twenty-three
 * descendant views as public final fields: eleven TextViews, seven LinearLayouts, two
 * RelativeLayouts, one ImageView and two RecyclerViews. Both inflate overloads end in bind. bind
 * resolves every id in the order the fields are declared and either passes all of them to the
 * private constructor or throws a NullPointerException naming the first id not found. The object
 * keeps no mutable state; callers work on the views through the fields, and on the RelativeLayout
 * root through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class CoverChangePopupBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only via getRoot; it is never one of the
   * twenty-three looked-up views, because lookups skip the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClassicDesignCover;

  @NonNull
  public final TextView btnLeatherCover;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnSimpleCover;

  /**
   * Bound as a LinearLayout, so a view under R.id.constraint that is not a LinearLayout makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout constraint;

  @NonNull
  public final ImageView coverChangeTopArrow;

  /**
   * Only the RecyclerView reference is bound; this class sets no adapter or layout manager, and
   * the same holds for rvSize.
   */
  @NonNull
  public final RecyclerView rvCoverColor;

  @NonNull
  public final RecyclerView rvSize;

  @NonNull
  public final TextView tvCover;

  @NonNull
  public final TextView tvCoverColor;

  @NonNull
  public final TextView tvCoverSize;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContent;

  @NonNull
  public final LinearLayout viewCover;

  @NonNull
  public final LinearLayout viewCoverColor;

  @NonNull
  public final LinearLayout viewCoverSize;

  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final RelativeLayout viewPrice;

  @NonNull
  public final LinearLayout viewPricePage;

  /**
   * Private and reached only from bind, with arguments in the same order as the lookups and the
   * field declarations. Adding a view means extending the fields, this parameter list, the lookup
   * chain and the constructor call together.
   */
  private CoverChangePopupBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnClassicDesignCover, @NonNull TextView btnLeatherCover,
      @NonNull TextView btnOk, @NonNull TextView btnSimpleCover, @NonNull LinearLayout constraint,
      @NonNull ImageView coverChangeTopArrow, @NonNull RecyclerView rvCoverColor,
      @NonNull RecyclerView rvSize, @NonNull TextView tvCover, @NonNull TextView tvCoverColor,
      @NonNull TextView tvCoverSize, @NonNull TextView tvPage, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceText, @NonNull LinearLayout viewBottom,
      @NonNull LinearLayout viewContent, @NonNull LinearLayout viewCover,
      @NonNull LinearLayout viewCoverColor, @NonNull LinearLayout viewCoverSize,
      @NonNull RelativeLayout viewParent, @NonNull RelativeLayout viewPrice,
      @NonNull LinearLayout viewPricePage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClassicDesignCover = btnClassicDesignCover;
    this.btnLeatherCover = btnLeatherCover;
    this.btnOk = btnOk;
    this.btnSimpleCover = btnSimpleCover;
    this.constraint = constraint;
    this.coverChangeTopArrow = coverChangeTopArrow;
    this.rvCoverColor = rvCoverColor;
    this.rvSize = rvSize;
    this.tvCover = tvCover;
    this.tvCoverColor = tvCoverColor;
    this.tvCoverSize = tvCoverSize;
    this.tvPage = tvPage;
    this.tvPrice = tvPrice;
    this.tvPriceText = tvPriceText;
    this.viewBottom = viewBottom;
    this.viewContent = viewContent;
    this.viewCover = viewCover;
    this.viewCoverColor = viewCoverColor;
    this.viewCoverSize = viewCoverSize;
    this.viewParent = viewParent;
    this.viewPrice = viewPrice;
    this.viewPricePage = viewPricePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverChangePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and the root gets no LayoutParams from
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverChangePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the result is the popup's own root, which bind casts; passing
    // parent lets the inflater create LayoutParams suited to it.
    View root = inflater.inflate(R.layout.cover_change_popup, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverChangePopupBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it identifies the missing view for the
    // error message.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, so only a complete
    // set of twenty-three views reaches the constructor call.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById walks the root's direct children in order and calls findViewById on
      // each, so when two descendants share an id, the one under the earlier child wins.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_classic_design_cover;
      TextView btnClassicDesignCover = ViewBindings.findChildViewById(rootView, id);
      if (btnClassicDesignCover == null) {
        break missingId;
      }

      id = R.id.btn_leather_cover;
      TextView btnLeatherCover = ViewBindings.findChildViewById(rootView, id);
      if (btnLeatherCover == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_simple_cover;
      TextView btnSimpleCover = ViewBindings.findChildViewById(rootView, id);
      if (btnSimpleCover == null) {
        break missingId;
      }

      id = R.id.constraint;
      LinearLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.cover_change_top_arrow;
      ImageView coverChangeTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (coverChangeTopArrow == null) {
        break missingId;
      }

      id = R.id.rv_cover_color;
      // The generic result is cast to RecyclerView on assignment, so a different view class under
      // this id throws ClassCastException instead of reaching the missing-id branch.
      RecyclerView rvCoverColor = ViewBindings.findChildViewById(rootView, id);
      if (rvCoverColor == null) {
        break missingId;
      }

      id = R.id.rv_size;
      RecyclerView rvSize = ViewBindings.findChildViewById(rootView, id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.tv_cover;
      TextView tvCover = ViewBindings.findChildViewById(rootView, id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.tv_cover_color;
      TextView tvCoverColor = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverColor == null) {
        break missingId;
      }

      id = R.id.tv_cover_size;
      TextView tvCoverSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverSize == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_text;
      TextView tvPriceText = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.view_cover;
      LinearLayout viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      id = R.id.view_cover_color;
      LinearLayout viewCoverColor = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverColor == null) {
        break missingId;
      }

      id = R.id.view_cover_size;
      LinearLayout viewCoverSize = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverSize == null) {
        break missingId;
      }

      id = R.id.view_parent;
      // The lookup never matches the root, so this needs a descendant with view_parent even if the
      // root also carries that id.
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      id = R.id.view_price;
      RelativeLayout viewPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewPrice == null) {
        break missingId;
      }

      id = R.id.view_price_page;
      LinearLayout viewPricePage = ViewBindings.findChildViewById(rootView, id);
      if (viewPricePage == null) {
        break missingId;
      }

      // rootView itself must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new CoverChangePopupBinding((RelativeLayout) rootView, btnCancel,
          btnClassicDesignCover, btnLeatherCover, btnOk, btnSimpleCover, constraint,
          coverChangeTopArrow, rvCoverColor, rvSize, tvCover, tvCoverColor, tvCoverSize, tvPage,
          tvPrice, tvPriceText, viewBottom, viewContent, viewCover, viewCoverColor, viewCoverSize,
          viewParent, viewPrice, viewPricePage);
    }
    // For example, if every view up to tv_price is present but tv_price_text is absent, id equals
    // R.id.tv_price_text at the break and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
