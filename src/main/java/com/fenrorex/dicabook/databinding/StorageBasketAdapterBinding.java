/*
 * Maps the views of the storage_basket_adapter layout onto typed, final fields, so callers reach
 * them without their own findViewById calls. Either inflate method loads the layout and passes its
 * root to bind, and bind can also be called directly on a root inflated elsewhere. bind looks up
 * 40 child IDs one after another. It returns a fully filled binding only when all of them are
 * found, and otherwise throws, naming the first ID in its order that was absent. The object holds
 * view references only and keeps no other state.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;
import com.fenrorex.dicabook.view.LockLinearLayout;

/**
 * Instances come only from bind, so an existing binding always has every field filled. Each field
 * points at a view inside the tree rooted at getRoot.
 */
public final class StorageBasketAdapterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its RelativeLayout type rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockLinearLayout btnDelete;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout centerContent;

  /**
   * checkboxItem and btnDelete use project view classes, so the views under checkbox_item and
   * btn_delete must be of those classes for bind to succeed.
   */
  @NonNull
  public final CheckableImageView checkboxItem;

  @NonNull
  public final CardView cv;

  @NonNull
  public final CardView cvParent;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ImageView ivBasketEdit;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivTextCover;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutParent;

  /**
   * llCenter is typed RelativeLayout, while llCenterRight and the other ll fields are
   * LinearLayout; each view in the layout must match its own field's type.
   */
  @NonNull
  public final RelativeLayout llCenter;

  @NonNull
  public final LinearLayout llCenterRight;

  @NonNull
  public final LinearLayout llCoverBasket;

  @NonNull
  public final LinearLayout llCoverKeep;

  @NonNull
  public final LinearLayout llExistEmptyPicture;

  @NonNull
  public final Spinner spinnerCnt;

  @NonNull
  public final Spinner spinnerColorCover;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPriceDiscount;

  @NonNull
  public final TextView textProduct;

  /**
   * textSizeCover1 to textSizeCover3 are three separate IDs, and each is required on its own, so
   * the layout must keep all three.
   */
  @NonNull
  public final TextView textSizeCover1;

  @NonNull
  public final TextView textSizeCover2;

  @NonNull
  public final TextView textSizeCover3;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvAlertEmptyLayout;

  @NonNull
  public final TextView tvKeepPageCnt;

  @NonNull
  public final TextView tvKeepPageRenewal;

  @NonNull
  public final TextView tvLastSave;

  @NonNull
  public final TextView tvLastUpload;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final LinearLayout viewCnt;

  @NonNull
  public final RelativeLayout viewColor;

  @NonNull
  public final RelativeLayout viewLastSaveTime;

  @NonNull
  public final RelativeLayout viewLayoutCnt;

  @NonNull
  public final RelativeLayout viewLayoutRenewal;

  @NonNull
  public final RelativeLayout viewPrice;

  @NonNull
  public final RelativeLayout viewProduct;

  @NonNull
  public final RelativeLayout viewSizeCover;

  /**
   * Private and unchecked: it only copies its 41 arguments into fields and relies on bind to have
   * verified each one beforehand.
   */
  private StorageBasketAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull LockLinearLayout btnDelete, @NonNull CardView cardView,
      @NonNull LinearLayout centerContent, @NonNull CheckableImageView checkboxItem,
      @NonNull CardView cv, @NonNull CardView cvParent, @NonNull ImageView imgPreview,
      @NonNull ImageView ivBasketEdit, @NonNull ImageView ivDelete, @NonNull ImageView ivTextCover,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutParent,
      @NonNull RelativeLayout llCenter, @NonNull LinearLayout llCenterRight,
      @NonNull LinearLayout llCoverBasket, @NonNull LinearLayout llCoverKeep,
      @NonNull LinearLayout llExistEmptyPicture, @NonNull Spinner spinnerCnt,
      @NonNull Spinner spinnerColorCover, @NonNull TextView textPrice,
      @NonNull TextView textPriceDiscount, @NonNull TextView textProduct,
      @NonNull TextView textSizeCover1, @NonNull TextView textSizeCover2,
      @NonNull TextView textSizeCover3, @NonNull TextView textTitle,
      @NonNull TextView tvAlertEmptyLayout, @NonNull TextView tvKeepPageCnt,
      @NonNull TextView tvKeepPageRenewal, @NonNull TextView tvLastSave,
      @NonNull TextView tvLastUpload, @NonNull TextView tvSoldOut, @NonNull LinearLayout viewCnt,
      @NonNull RelativeLayout viewColor, @NonNull RelativeLayout viewLastSaveTime,
      @NonNull RelativeLayout viewLayoutCnt, @NonNull RelativeLayout viewLayoutRenewal,
      @NonNull RelativeLayout viewPrice, @NonNull RelativeLayout viewProduct,
      @NonNull RelativeLayout viewSizeCover) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cardView = cardView;
    this.centerContent = centerContent;
    this.checkboxItem = checkboxItem;
    this.cv = cv;
    this.cvParent = cvParent;
    this.imgPreview = imgPreview;
    this.ivBasketEdit = ivBasketEdit;
    this.ivDelete = ivDelete;
    this.ivTextCover = ivTextCover;
    this.layoutHeader = layoutHeader;
    this.layoutParent = layoutParent;
    this.llCenter = llCenter;
    this.llCenterRight = llCenterRight;
    this.llCoverBasket = llCoverBasket;
    this.llCoverKeep = llCoverKeep;
    this.llExistEmptyPicture = llExistEmptyPicture;
    this.spinnerCnt = spinnerCnt;
    this.spinnerColorCover = spinnerColorCover;
    this.textPrice = textPrice;
    this.textPriceDiscount = textPriceDiscount;
    this.textProduct = textProduct;
    this.textSizeCover1 = textSizeCover1;
    this.textSizeCover2 = textSizeCover2;
    this.textSizeCover3 = textSizeCover3;
    this.textTitle = textTitle;
    this.tvAlertEmptyLayout = tvAlertEmptyLayout;
    this.tvKeepPageCnt = tvKeepPageCnt;
    this.tvKeepPageRenewal = tvKeepPageRenewal;
    this.tvLastSave = tvLastSave;
    this.tvLastUpload = tvLastUpload;
    this.tvSoldOut = tvSoldOut;
    this.viewCnt = viewCnt;
    this.viewColor = viewColor;
    this.viewLastSaveTime = viewLastSaveTime;
    this.viewLayoutCnt = viewLayoutCnt;
    this.viewLayoutRenewal = viewLayoutRenewal;
    this.viewPrice = viewPrice;
    this.viewProduct = viewProduct;
    this.viewSizeCover = viewSizeCover;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to RelativeLayout, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater creates no LayoutParams from the root element's
   * layout_ attributes. The container the root is later added to supplies its own.
   */
  @NonNull
  public static StorageBasketAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageBasketAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent serves only to build LayoutParams from
    // the root's layout_ attributes. The call then returns the layout's own root rather than
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.storage_basket_adapter, parent, false);
    // Attachment is done by hand after inflation. With attachToParent true, parent must be
    // non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so both inflate paths get the
    // same checks.
    return bind(root);
  }

  /**
   * Precondition: rootView is a RelativeLayout and holds a descendant of the matching view class
   * for each of the 40 IDs below. The result is never null, because any failure ends in an
   * exception instead.
   */
  @NonNull
  public static StorageBasketAdapterBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it still holds the ID whose lookup
    // just failed.
    int id;
    // Breaking out of this block skips the return and falls through to the error path below;
    // reaching the return means every lookup succeeded.
    missingId: {
      // id is set before every lookup, and the lookups run in this fixed order, so only the first
      // absent ID is reported. For example, if both btn_delete and card_view are missing, the
      // message names btn_delete and card_view is never checked.
      id = R.id.btn_delete;
      // findChildViewById searches below rootView and returns null when no view carries the ID.
      // When several views carry it, the first match found is the one bound.
      LockLinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.center_content;
      LinearLayout centerContent = ViewBindings.findChildViewById(rootView, id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.checkbox_item;
      // The lookup's generic result is cast to the declared type on assignment. A view of another
      // class under this ID therefore throws ClassCastException here rather than the missing-view
      // error.
      CheckableImageView checkboxItem = ViewBindings.findChildViewById(rootView, id);
      if (checkboxItem == null) {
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

      id = R.id.iv_basket_edit;
      ImageView ivBasketEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivBasketEdit == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_text_cover;
      ImageView ivTextCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTextCover == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.ll_center;
      RelativeLayout llCenter = ViewBindings.findChildViewById(rootView, id);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.ll_center_right;
      LinearLayout llCenterRight = ViewBindings.findChildViewById(rootView, id);
      if (llCenterRight == null) {
        break missingId;
      }

      id = R.id.ll_cover_basket;
      LinearLayout llCoverBasket = ViewBindings.findChildViewById(rootView, id);
      if (llCoverBasket == null) {
        break missingId;
      }

      id = R.id.ll_cover_keep;
      LinearLayout llCoverKeep = ViewBindings.findChildViewById(rootView, id);
      if (llCoverKeep == null) {
        break missingId;
      }

      id = R.id.ll_exist_empty_picture;
      LinearLayout llExistEmptyPicture = ViewBindings.findChildViewById(rootView, id);
      if (llExistEmptyPicture == null) {
        break missingId;
      }

      id = R.id.spinner_cnt;
      Spinner spinnerCnt = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCnt == null) {
        break missingId;
      }

      id = R.id.spinner_color_cover;
      Spinner spinnerColorCover = ViewBindings.findChildViewById(rootView, id);
      if (spinnerColorCover == null) {
        break missingId;
      }

      // text_price is also looked up by the dialog binding, but each bind searches only below the
      // root it is given. When each layout is bound from its own freshly inflated root, the two do
      // not interfere.
      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_price_discount;
      TextView textPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textPriceDiscount == null) {
        break missingId;
      }

      id = R.id.text_product;
      TextView textProduct = ViewBindings.findChildViewById(rootView, id);
      if (textProduct == null) {
        break missingId;
      }

      id = R.id.text_size_cover1;
      TextView textSizeCover1 = ViewBindings.findChildViewById(rootView, id);
      if (textSizeCover1 == null) {
        break missingId;
      }

      id = R.id.text_size_cover2;
      TextView textSizeCover2 = ViewBindings.findChildViewById(rootView, id);
      if (textSizeCover2 == null) {
        break missingId;
      }

      id = R.id.text_size_cover3;
      TextView textSizeCover3 = ViewBindings.findChildViewById(rootView, id);
      if (textSizeCover3 == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_alert_empty_layout;
      TextView tvAlertEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertEmptyLayout == null) {
        break missingId;
      }

      id = R.id.tv_keep_page_cnt;
      TextView tvKeepPageCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepPageCnt == null) {
        break missingId;
      }

      id = R.id.tv_keep_page_renewal;
      TextView tvKeepPageRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepPageRenewal == null) {
        break missingId;
      }

      id = R.id.tv_last_save;
      TextView tvLastSave = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSave == null) {
        break missingId;
      }

      id = R.id.tv_last_upload;
      TextView tvLastUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpload == null) {
        break missingId;
      }

      id = R.id.tv_sold_out;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.view_cnt;
      LinearLayout viewCnt = ViewBindings.findChildViewById(rootView, id);
      if (viewCnt == null) {
        break missingId;
      }

      id = R.id.view_color;
      RelativeLayout viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      id = R.id.view_last_save_time;
      RelativeLayout viewLastSaveTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLastSaveTime == null) {
        break missingId;
      }

      id = R.id.view_layout_cnt;
      RelativeLayout viewLayoutCnt = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutCnt == null) {
        break missingId;
      }

      id = R.id.view_layout_renewal;
      RelativeLayout viewLayoutRenewal = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutRenewal == null) {
        break missingId;
      }

      id = R.id.view_price;
      RelativeLayout viewPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewPrice == null) {
        break missingId;
      }

      id = R.id.view_product;
      RelativeLayout viewProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewProduct == null) {
        break missingId;
      }

      // This is the last check: once viewSizeCover is found, all 40 lookups have passed and none
      // of the locals below is null.
      id = R.id.view_size_cover;
      RelativeLayout viewSizeCover = ViewBindings.findChildViewById(rootView, id);
      if (viewSizeCover == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every lookup has passed, so a root of another
      // class fails with ClassCastException here. Arguments must follow the constructor's
      // parameter order exactly; many share a type, so two swapped same-typed arguments would
      // still compile but bind the wrong views.
      return new StorageBasketAdapterBinding((RelativeLayout) rootView, btnDelete, cardView,
          centerContent, checkboxItem, cv, cvParent, imgPreview, ivBasketEdit, ivDelete,
          ivTextCover, layoutHeader, layoutParent, llCenter, llCenterRight, llCoverBasket,
          llCoverKeep, llExistEmptyPicture, spinnerCnt, spinnerColorCover, textPrice,
          textPriceDiscount, textProduct, textSizeCover1, textSizeCover2, textSizeCover3, textTitle,
          tvAlertEmptyLayout, tvKeepPageCnt, tvKeepPageRenewal, tvLastSave, tvLastUpload,
          tvSoldOut, viewCnt, viewColor, viewLastSaveTime, viewLayoutCnt, viewLayoutRenewal,
          viewPrice, viewProduct, viewSizeCover);
    }
    // getResourceName turns the failed ID into its "package:type/name" form, for example
    // "com.fenrorex.dicabook:id/btn_delete". It can itself throw Resources.NotFoundException for an
    // ID that is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only through a break. The message joins the fixed prefix with the
    // resource name found above, so the caller sees which layout ID was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
