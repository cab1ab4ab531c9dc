/*
 * Holds direct references to the views of the activity_pinch... no: to the views of the
 * activity_opengallery_info layout, so callers can use them without repeated lookups. A caller
 * gets an instance from one of the two inflate methods, which inflate the layout and pass its root
 * to bind, or calls bind directly on a root inflated elsewhere. bind resolves each view ID in a
 * fixed order, wraps the layout_navi view in its own ViewActionbarTitleBinding, and hands the
 * results to the private constructor. If any lookup fails it throws instead of returning a partly
 * filled binding, and the fields, being final, keep the views found at bind time.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.fenrorex.dicabook.a3_template_preview.TemplateScrollView;
import com.fenrorex.dicabook.view.LockLinearLayout;
import com.fenrorex.dicabook.view.TouchViewPager;

/**
 * Each instance belongs to one inflated view tree, and bind is the only way to create one because
 * the constructor is private.
 */
public final class ActivityOpengalleryInfoBinding implements ViewBinding {
  /**
   * The layout's top-level RelativeLayout, returned by getRoot and also exposed publicly through
   * the parent field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnMake;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final LockLinearLayout btnShare;

  @NonNull
  public final Button btnTemp1;

  @NonNull
  public final Button btnTemp2;

  @NonNull
  public final LockLinearLayout btnWish;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgWish;

  @NonNull
  public final ImageView ivPro;

  /**
   * A nested binding rather than a raw view: bind wraps the view found under layout_navi, so that
   * view's children are reached through this object.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RelativeLayout layoutPreview;

  @NonNull
  public final LinearLayout layoutProductDetail;

  @NonNull
  public final LinearLayout layoutVote;

  /**
   * Same object as rootView; bind casts the root instead of looking it up, so no ID lookup can
   * fail for this field.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TemplateScrollView sv;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvWish;

  @NonNull
  public final LinearLayout viewLineDetail;

  @NonNull
  public final ImageView viewLinePreview;

  @NonNull
  public final ImageView viewLineVote;

  @NonNull
  public final View viewLineWidth;

  @NonNull
  public final RelativeLayout viewOpenGalleryContent;

  @NonNull
  public final RelativeLayout viewOpenGalleryKakao;

  @NonNull
  public final RelativeLayout viewOpenGalleryKakaoLayout;

  @NonNull
  public final TouchViewPager viewPager;

  @NonNull
  public final RelativeLayout viewPreviewBottom;

  /**
   * Only stores its arguments; all lookup and null checking happen in bind, which is the sole
   * caller.
   */
  private ActivityOpengalleryInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button btnMake,
      @NonNull TextView btnPreview, @NonNull LockLinearLayout btnShare, @NonNull Button btnTemp1,
      @NonNull Button btnTemp2, @NonNull LockLinearLayout btnWish, @NonNull ImageView imgShare,
      @NonNull ImageView imgWish, @NonNull ImageView ivPro, @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull RelativeLayout layoutPreview, @NonNull LinearLayout layoutProductDetail,
      @NonNull LinearLayout layoutVote, @NonNull RelativeLayout parent,
      @NonNull RecyclerView recyclerView, @NonNull TemplateScrollView sv,
      @NonNull TextView textDate, @NonNull TextView textTitle, @NonNull TextView tvShare,
      @NonNull TextView tvWish, @NonNull LinearLayout viewLineDetail,
      @NonNull ImageView viewLinePreview, @NonNull ImageView viewLineVote,
      @NonNull View viewLineWidth, @NonNull RelativeLayout viewOpenGalleryContent,
      @NonNull RelativeLayout viewOpenGalleryKakao,
      @NonNull RelativeLayout viewOpenGalleryKakaoLayout, @NonNull TouchViewPager viewPager,
      @NonNull RelativeLayout viewPreviewBottom) {
    this.rootView = rootView;
    this.btnMake = btnMake;
    this.btnPreview = btnPreview;
    this.btnShare = btnShare;
    this.btnTemp1 = btnTemp1;
    this.btnTemp2 = btnTemp2;
    this.btnWish = btnWish;
    this.imgShare = imgShare;
    this.imgWish = imgWish;
    this.ivPro = ivPro;
    this.layoutNavi = layoutNavi;
    this.layoutPreview = layoutPreview;
    this.layoutProductDetail = layoutProductDetail;
    this.layoutVote = layoutVote;
    this.parent = parent;
    this.recyclerView = recyclerView;
    this.sv = sv;
    this.textDate = textDate;
    this.textTitle = textTitle;
    this.tvShare = tvShare;
    this.tvWish = tvWish;
    this.viewLineDetail = viewLineDetail;
    this.viewLinePreview = viewLinePreview;
    this.viewLineVote = viewLineVote;
    this.viewLineWidth = viewLineWidth;
    this.viewOpenGalleryContent = viewOpenGalleryContent;
    this.viewOpenGalleryKakao = viewOpenGalleryKakao;
    this.viewOpenGalleryKakaoLayout = viewOpenGalleryKakaoLayout;
    this.viewPager = viewPager;
    this.viewPreviewBottom = viewPreviewBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Satisfies ViewBinding by returning the same root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityOpengalleryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout parameters from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpengalleryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for that container, while attach
    // stays false so that inflate returns the layout root itself.
    View root = inflater.inflate(R.layout.activity_opengallery_info, parent, false);
    if (attachToParent) {
      // Attaching by hand afterwards keeps the return value the layout root; with attachToParent
      // true, a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after the root has
    // already been added to parent, and it stays there.
    return bind(root);
  }

  @NonNull
  public static ActivityOpengalleryInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that when the block is left early it still holds the ID of the
    // view that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below it; reaching
    // the return inside the block means every lookup succeeded.
    missingId: {
      id = R.id.btnMake;
      // findChildViewById searches beneath rootView and the result takes the local variable's
      // type, so a view of a different class under this ID fails with a ClassCastException rather
      // than at the null check.
      Button btnMake = ViewBindings.findChildViewById(rootView, id);
      if (btnMake == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      TextView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LockLinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_temp_1;
      Button btnTemp1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTemp1 == null) {
        break missingId;
      }

      id = R.id.btn_temp_2;
      Button btnTemp2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTemp2 == null) {
        break missingId;
      }

      id = R.id.btn_wish;
      LockLinearLayout btnWish = ViewBindings.findChildViewById(rootView, id);
      if (btnWish == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_wish;
      ImageView imgWish = ViewBindings.findChildViewById(rootView, id);
      if (imgWish == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      // Looked up as a plain View, since only the nested binding built from it is kept.
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Converts the layout_navi view into a ViewActionbarTitleBinding so that the constructor
      // receives the binding instead of the raw view.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.layout_preview;
      RelativeLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_product_detail;
      LinearLayout layoutProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetail == null) {
        break missingId;
      }

      id = R.id.layout_vote;
      LinearLayout layoutVote = ViewBindings.findChildViewById(rootView, id);
      if (layoutVote == null) {
        break missingId;
      }

      // The root is reused as parent rather than searched for; this cast throws ClassCastException
      // if rootView is not a RelativeLayout.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sv;
      TemplateScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_wish;
      TextView tvWish = ViewBindings.findChildViewById(rootView, id);
      if (tvWish == null) {
        break missingId;
      }

      id = R.id.view_line_detail;
      LinearLayout viewLineDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDetail == null) {
        break missingId;
      }

      id = R.id.viewLinePreview;
      ImageView viewLinePreview = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePreview == null) {
        break missingId;
      }

      id = R.id.view_line_vote;
      ImageView viewLineVote = ViewBindings.findChildViewById(rootView, id);
      if (viewLineVote == null) {
        break missingId;
      }

      id = R.id.viewLineWidth;
      View viewLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (viewLineWidth == null) {
        break missingId;
      }

      id = R.id.view_open_gallery_content;
      RelativeLayout viewOpenGalleryContent = ViewBindings.findChildViewById(rootView, id);
      if (viewOpenGalleryContent == null) {
        break missingId;
      }

      id = R.id.view_open_gallery_kakao;
      RelativeLayout viewOpenGalleryKakao = ViewBindings.findChildViewById(rootView, id);
      if (viewOpenGalleryKakao == null) {
        break missingId;
      }

      id = R.id.view_open_gallery_kakao_layout;
      RelativeLayout viewOpenGalleryKakaoLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOpenGalleryKakaoLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      TouchViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_preview_bottom;
      RelativeLayout viewPreviewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewPreviewBottom == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; the argument order must match the
      // constructor exactly, since many neighbouring parameters share a type and a swap would
      // still compile.
      return new ActivityOpengalleryInfoBinding((RelativeLayout) rootView, btnMake, btnPreview,
          btnShare, btnTemp1, btnTemp2, btnWish, imgShare, imgWish, ivPro, binding_layoutNavi,
          layoutPreview, layoutProductDetail, layoutVote, parent, recyclerView, sv, textDate,
          textTitle, tvShare, tvWish, viewLineDetail, viewLinePreview, viewLineVote, viewLineWidth,
          viewOpenGalleryContent, viewOpenGalleryKakao, viewOpenGalleryKakaoLayout, viewPager,
          viewPreviewBottom);
    }
    // Example: if btn_temp_2 is absent, the block exits with id equal to R.id.btn_temp_2,
    // getResourceName turns it into that ID's full resource name, and the name ends the message;
    // lookups after the first missing view are never tried, so only one missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers of inflate and bind never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
