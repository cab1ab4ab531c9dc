/*
 * Gives typed access to the views of the activity_template_preview_landscape layout: a pager, left
 * and right buttons, and current and maximum page labels. inflate builds the tree from that layout
 * and passes its root to bind. bind resolves each view below the root in a fixed order and throws
 * a NullPointerException naming the first absent id. The included navigation bar is wrapped in a
 * ViewNaviTitleItemBinding, and the root must be a RelativeLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.ViewPagerWrapContent;

public final class ActivityTemplatePreviewLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnLeft;

  @NonNull
  public final LinearLayout btnRight;

  /**
   * Typed as ViewNaviTitleItemBinding, unlike the ViewActionbarTitleBinding used by
   * ActivityTemplatePreviewBinding.
   */
  @NonNull
  public final ViewNaviTitleItemBinding layoutNavi;

  @NonNull
  public final LinearLayout llTv;

  @NonNull
  public final ViewPagerWrapContent pager;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvMaxPage;

  /**
   * Private; bind is the only caller and passes no null.
   */
  private ActivityTemplatePreviewLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnLeft, @NonNull LinearLayout btnRight,
      @NonNull ViewNaviTitleItemBinding layoutNavi, @NonNull LinearLayout llTv,
      @NonNull ViewPagerWrapContent pager, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvCurrentPage, @NonNull TextView tvMaxPage) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.layoutNavi = layoutNavi;
    this.llTv = llTv;
    this.pager = pager;
    this.rlContent = rlContent;
    this.tvCurrentPage = tvCurrentPage;
    this.tvMaxPage = tvMaxPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplatePreviewLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the root comes back unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplatePreviewLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the layout root, which bind needs. Attaching
    // follows only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_template_preview_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplatePreviewLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves the failing id. If pager and tv_max_page
    // are both absent, pager is reported because it is checked first.
    missingId: {
      id = R.id.btn_left;
      LinearLayout btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      LinearLayout btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Created only after the included view is found.
      ViewNaviTitleItemBinding binding_layoutNavi = ViewNaviTitleItemBinding.bind(layoutNavi);

      id = R.id.ll_tv;
      LinearLayout llTv = ViewBindings.findChildViewById(rootView, id);
      if (llTv == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPagerWrapContent pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_current_page;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tv_max_page;
      TextView tvMaxPage = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPage == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the layout root is of another
      // type.
      return new ActivityTemplatePreviewLandscapeBinding((RelativeLayout) rootView, btnLeft,
          btnRight, binding_layoutNavi, llTv, pager, rlContent, tvCurrentPage, tvMaxPage);
    }
    // The id's resource name makes the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
