/*
 * Wraps the item_basket_confirm_dialog layout, exposing eighteen typed child views plus the
 * RelativeLayout root. Construction goes through inflate, then bind, then the private constructor,
 * or straight to bind for a view that is already inflated. bind checks every child before any
 * binding exists, so a caller never receives a partly filled binding. Any absent child ends the
 * attempt with a NullPointerException naming that child's resource id.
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

public final class ItemBasketConfirmDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is a different view from layoutParent,
   * which bind finds as a descendant.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerContent;

  @NonNull
  public final CardView cv;

  @NonNull
  public final CardView cvParent;

  @NonNull
  public final ImageView imgPreview;

  /**
   * Found by a child lookup in bind, so this is a RelativeLayout nested below the root rather than
   * the root itself.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final LinearLayout llPage;

  @NonNull
  public final LinearLayout llTextPriceIsDiscount;

  @NonNull
  public final TextView textPageCnt;

  @NonNull
  public final TextView textPriceDiscount;

  @NonNull
  public final TextView textProductSizeCover;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvCnt;

  @NonNull
  public final TextView tvCntText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceText;

  @NonNull
  public final LinearLayout viewRight;

  private ItemBasketConfirmDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centerContent, @NonNull CardView cv, @NonNull CardView cvParent,
      @NonNull ImageView imgPreview, @NonNull RelativeLayout layoutParent,
      @NonNull LinearLayout llCenter, @NonNull LinearLayout llCover, @NonNull LinearLayout llPage,
      @NonNull LinearLayout llTextPriceIsDiscount, @NonNull TextView textPageCnt,
      @NonNull TextView textPriceDiscount, @NonNull TextView textProductSizeCover,
      @NonNull TextView textTitle, @NonNull TextView tvCnt, @NonNull TextView tvCntText,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceText, @NonNull LinearLayout viewRight) {
    this.rootView = rootView;
    this.centerContent = centerContent;
    this.cv = cv;
    this.cvParent = cvParent;
    this.imgPreview = imgPreview;
    this.layoutParent = layoutParent;
    this.llCenter = llCenter;
    this.llCover = llCover;
    this.llPage = llPage;
    this.llTextPriceIsDiscount = llTextPriceIsDiscount;
    this.textPageCnt = textPageCnt;
    this.textPriceDiscount = textPriceDiscount;
    this.textProductSizeCover = textProductSizeCover;
    this.textTitle = textTitle;
    this.tvCnt = tvCnt;
    this.tvCntText = tvCntText;
    this.tvPrice = tvPrice;
    this.tvPriceText = tvPriceText;
    this.viewRight = viewRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view on every call; placing it in a window or container is the
    // caller's job unless inflate attached it.
    return rootView;
  }

  @NonNull
  public static ItemBasketConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasketConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attachment is left to the addView call, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_basket_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBasketConfirmDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so after a break id still holds the id that
    // failed. With the checks in this order, a layout missing both cv and tv_price reports cv.
    missingId: {
      id = R.id.center_content;
      LinearLayout centerContent = ViewBindings.findChildViewById(rootView, id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.cv_parent;
      CardView cvParent = ViewBindings.findChildViewById(rootView, id);
      if (cvParent == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.ll_center;
      LinearLayout llCenter = ViewBindings.findChildViewById(rootView, id);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.ll_cover;
      LinearLayout llCover = ViewBindings.findChildViewById(rootView, id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.ll_page;
      LinearLayout llPage = ViewBindings.findChildViewById(rootView, id);
      if (llPage == null) {
        break missingId;
      }

      id = R.id.ll_text_price_is_discount;
      LinearLayout llTextPriceIsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llTextPriceIsDiscount == null) {
        break missingId;
      }

      id = R.id.text_page_cnt;
      TextView textPageCnt = ViewBindings.findChildViewById(rootView, id);
      if (textPageCnt == null) {
        break missingId;
      }

      id = R.id.text_price_discount;
      TextView textPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textPriceDiscount == null) {
        break missingId;
      }

      id = R.id.text_product_size_cover;
      TextView textProductSizeCover = ViewBindings.findChildViewById(rootView, id);
      if (textProductSizeCover == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_cnt;
      TextView tvCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvCnt == null) {
        break missingId;
      }

      id = R.id.tv_cnt_text;
      TextView tvCntText = ViewBindings.findChildViewById(rootView, id);
      if (tvCntText == null) {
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

      id = R.id.viewRight;
      LinearLayout viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast requires the layout's root to be
      // a RelativeLayout.
      return new ItemBasketConfirmDialogBinding((RelativeLayout) rootView, centerContent, cv,
          cvParent, imgPreview, layoutParent, llCenter, llCover, llPage, llTextPriceIsDiscount,
          textPageCnt, textPriceDiscount, textProductSizeCover, textTitle, tvCnt, tvCntText, tvPrice,
          tvPriceText, viewRight);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
