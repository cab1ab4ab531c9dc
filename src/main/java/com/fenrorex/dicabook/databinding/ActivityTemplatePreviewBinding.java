/*
 * Gives typed access to the views of the activity_template_preview layout, including its pager,
 * slide list, custom scroll view and bottom buttons. Both inflate overloads create the view tree
 * from that layout and forward its root to bind, which also accepts a tree inflated elsewhere.
 * bind resolves each required view below the root in a fixed order and throws a
 * NullPointerException naming the first absent id, so a returned binding holds no null field. The
 * root must be a RelativeLayout, and the included navigation bar is wrapped in a
 * ViewActionbarTitleBinding.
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
import com.fenrorex.dicabook.view.ViewPagerWrapContent;

public final class ActivityTemplatePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnMake;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final LinearLayout btnWish;

  @NonNull
  public final ImageView imgWish;

  @NonNull
  public final ImageView ivPro;

  /**
   * Nested binding of the included navigation bar; its inner views are reached through it.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final LinearLayout llPreviewContent;

  @NonNull
  public final LinearLayout llPreviewContent3;

  @NonNull
  public final ViewPagerWrapContent pager;

  /**
   * Not a separate child: bind assigns the root view here, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RelativeLayout rlContentBtn;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rlSv;

  @NonNull
  public final RecyclerView slideRecyclerView;

  @NonNull
  public final TemplateScrollView sv;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final RelativeLayout viewPreview;

  /**
   * Private, so instances only come from bind once every view has been found.
   */
  private ActivityTemplatePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnMake, @NonNull TextView btnPreview, @NonNull LinearLayout btnWish,
      @NonNull ImageView imgWish, @NonNull ImageView ivPro,
      @NonNull ViewActionbarTitleBinding layoutNavi, @NonNull LinearLayout llPreviewContent,
      @NonNull LinearLayout llPreviewContent3, @NonNull ViewPagerWrapContent pager,
      @NonNull RelativeLayout parent, @NonNull RelativeLayout rlContentBtn,
      @NonNull RelativeLayout rlPreview, @NonNull RelativeLayout rlSv,
      @NonNull RecyclerView slideRecyclerView, @NonNull TemplateScrollView sv,
      @NonNull LinearLayout viewBottom, @NonNull RelativeLayout viewPreview) {
    this.rootView = rootView;
    this.btnMake = btnMake;
    this.btnPreview = btnPreview;
    this.btnWish = btnWish;
    this.imgWish = imgWish;
    this.ivPro = ivPro;
    this.layoutNavi = layoutNavi;
    this.llPreviewContent = llPreviewContent;
    this.llPreviewContent3 = llPreviewContent3;
    this.pager = pager;
    this.parent = parent;
    this.rlContentBtn = rlContentBtn;
    this.rlPreview = rlPreview;
    this.rlSv = rlSv;
    this.slideRecyclerView = slideRecyclerView;
    this.sv = sv;
    this.viewBottom = viewBottom;
    this.viewPreview = viewPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is left unattached and without layout params from
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent parameter is the container to inflate into and is unrelated to the parent field.
    // Passing false makes the inflater return the layout root instead of the container, so bind
    // gets the right view, and attaching is done afterwards.
    View root = inflater.inflate(R.layout.activity_template_preview, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplatePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Setting id just before each lookup means a break carries the id that failed. With btn_wish
    // and pager both absent, the message names btn_wish, the one checked first.
    missingId: {
      id = R.id.btn_make;
      Button btnMake = ViewBindings.findChildViewById(rootView, id);
      if (btnMake == null) {
        break missingId;
      }

      // This resource id is spelled btnPreview, in camelCase, unlike the snake_case ids around it.
      id = R.id.btnPreview;
      TextView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_wish;
      LinearLayout btnWish = ViewBindings.findChildViewById(rootView, id);
      if (btnWish == null) {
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
      // findChildViewById looks only below rootView and returns null when nothing carries the id.
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Built only after the included view exists; the nested binding resolves that view's own
      // children.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.ll_preview_content;
      LinearLayout llPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewContent == null) {
        break missingId;
      }

      id = R.id.ll_preview_content3;
      LinearLayout llPreviewContent3 = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewContent3 == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPagerWrapContent pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root itself, which a child search would never return, so it is cast instead; a root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.rl_content_btn;
      RelativeLayout rlContentBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlContentBtn == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_sv;
      RelativeLayout rlSv = ViewBindings.findChildViewById(rootView, id);
      if (rlSv == null) {
        break missingId;
      }

      id = R.id.slide_recycler_view;
      RecyclerView slideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (slideRecyclerView == null) {
        break missingId;
      }

      id = R.id.sv;
      TemplateScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_preview;
      RelativeLayout viewPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPreview == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view.
      return new ActivityTemplatePreviewBinding((RelativeLayout) rootView, btnMake, btnPreview,
          btnWish, imgWish, ivPro, binding_layoutNavi, llPreviewContent, llPreviewContent3, pager,
          parent, rlContentBtn, rlPreview, rlSv, slideRecyclerView, sv, viewBottom, viewPreview);
    }
    // getResourceName gives the readable package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
