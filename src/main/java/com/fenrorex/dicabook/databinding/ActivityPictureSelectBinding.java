/*
 * Binds the views of the activity_picture_select layout to typed final fields so they can be used
 * without repeated lookups. The inflate overloads inflate that layout and pass its root to bind,
 * and bind can also be used on a root inflated elsewhere. bind looks up each ID in a fixed order,
 * turns the layout_navi view into a ViewActionbarTitleBinding, and gives the results to the
 * private constructor. The first ID that cannot be found aborts the whole bind with an exception
 * naming it.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.SwipeViewPager;

/**
 * Instances exist only through bind, since the constructor is private; each one mirrors a single
 * inflated tree.
 */
public final class ActivityPictureSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blockTouchView;

  @NonNull
  public final RelativeLayout btnRemoveAll;

  @NonNull
  public final RelativeLayout btnUp;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutMessageBox;

  /**
   * Held as a nested binding, so the views inside layout_navi are reached through it rather than
   * through this class.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RelativeLayout layoutSelectedItems;

  @NonNull
  public final RecyclerView rvSelectedImage;

  @NonNull
  public final TextView textSelectedCount;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvRemoveAll;

  @NonNull
  public final TextView tvSelectPic;

  @NonNull
  public final TextView tvShowAll;

  @NonNull
  public final RelativeLayout viewBottom;

  @NonNull
  public final RelativeLayout viewBtnUp;

  @NonNull
  public final SwipeViewPager viewPager;

  /**
   * Stores references only; bind is its sole caller and has already checked every argument against
   * null.
   */
  private ActivityPictureSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull View blockTouchView, @NonNull RelativeLayout btnRemoveAll,
      @NonNull RelativeLayout btnUp, @NonNull ImageView ivArrow, @NonNull ImageView ivTop,
      @NonNull RelativeLayout layoutContent, @NonNull RelativeLayout layoutMessageBox,
      @NonNull ViewActionbarTitleBinding layoutNavi, @NonNull RelativeLayout layoutSelectedItems,
      @NonNull RecyclerView rvSelectedImage, @NonNull TextView textSelectedCount,
      @NonNull TextView tv3, @NonNull TextView tvRemoveAll, @NonNull TextView tvSelectPic,
      @NonNull TextView tvShowAll, @NonNull RelativeLayout viewBottom,
      @NonNull RelativeLayout viewBtnUp, @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.blockTouchView = blockTouchView;
    this.btnRemoveAll = btnRemoveAll;
    this.btnUp = btnUp;
    this.ivArrow = ivArrow;
    this.ivTop = ivTop;
    this.layoutContent = layoutContent;
    this.layoutMessageBox = layoutMessageBox;
    this.layoutNavi = layoutNavi;
    this.layoutSelectedItems = layoutSelectedItems;
    this.rvSelectedImage = rvSelectedImage;
    this.textSelectedCount = textSelectedCount;
    this.tv3 = tv3;
    this.tvRemoveAll = tvRemoveAll;
    this.tvSelectPic = tvSelectPic;
    this.tvShowAll = tvShowAll;
    this.viewBottom = viewBottom;
    this.viewBtnUp = viewBtnUp;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that bind received, as ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static ActivityPictureSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no container: the root is created without parent-derived layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root itself; attaching, when requested,
    // happens on the next lines and needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_picture_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityPictureSelectBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after an early exit from the block, it identifies the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.blockTouchView;
      // findChildViewById looks beneath rootView; the declared local type decides the cast, so a
      // view of another class here throws ClassCastException instead of reaching the null check.
      View blockTouchView = ViewBindings.findChildViewById(rootView, id);
      if (blockTouchView == null) {
        break missingId;
      }

      id = R.id.btn_remove_all;
      RelativeLayout btnRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAll == null) {
        break missingId;
      }

      id = R.id.btn_up;
      RelativeLayout btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_message_box;
      RelativeLayout layoutMessageBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageBox == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // The raw layout_navi view is turned into its own binding here, and only that binding is
      // passed on.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.layout_selected_items;
      RelativeLayout layoutSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectedItems == null) {
        break missingId;
      }

      id = R.id.rv_selectedImage;
      RecyclerView rvSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedImage == null) {
        break missingId;
      }

      id = R.id.text_selected_count;
      TextView textSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (textSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_remove_all;
      TextView tvRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAll == null) {
        break missingId;
      }

      id = R.id.tv_select_pic;
      TextView tvSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPic == null) {
        break missingId;
      }

      id = R.id.tv_show_all;
      TextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_btn_up;
      RelativeLayout viewBtnUp = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnUp == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when none of the lookups broke out of the block; the root is cast to
      // RelativeLayout, which throws ClassCastException for any other root type.
      return new ActivityPictureSelectBinding((RelativeLayout) rootView, blockTouchView,
          btnRemoveAll, btnUp, ivArrow, ivTop, layoutContent, layoutMessageBox, binding_layoutNavi,
          layoutSelectedItems, rvSelectedImage, textSelectedCount, tv3, tvRemoveAll, tvSelectPic,
          tvShowAll, viewBottom, viewBtnUp, viewPager);
    }
    // Example: with tv_show_all missing, lookups stop there, id still equals R.id.tv_show_all, and
    // the message ends with that ID's full resource name; view_bottom and the later IDs are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
