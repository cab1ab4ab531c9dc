/*
 * Holds typed references to the views of the activity_preview layout so callers can use them
 * without their own findViewById calls. The inflate overloads turn the layout into a view tree and
 * hand its root to bind. bind looks up each required child by id, wraps the two included
 * sub-layouts in their own bindings, and builds the instance only when every lookup succeeds. Once
 * built, all references are final and point into the single tree returned by getRoot.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.R;

public final class ActivityPreviewBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot; it is the same object
   * as viewParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout btnLeft;

  @NonNull
  public final ImageView btnOpenThumb;

  @NonNull
  public final FrameLayout btnRight;

  /**
   * Binding over the view included at includePcUpload rather than the view itself, so that
   * sub-layout's children are reached through this object.
   */
  @NonNull
  public final LayoutPcUploadBinding includePcUpload;

  @NonNull
  public final ViewNaviTitleItemPreviewBinding includePreviewTitle;

  @NonNull
  public final LinearLayout layoutThumb;

  @NonNull
  public final RelativeLayout rlPagerParent;

  @NonNull
  public final RecyclerView thumbRecycler;

  @NonNull
  public final LinearLayout viewBtnOpenThumb;

  @NonNull
  public final RelativeLayout viewImage;

  @NonNull
  public final ViewPager viewPagerPreview;

  /**
   * Not looked up by id: bind casts the root itself into this field, so this field and getRoot
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final RelativeLayout viewSlide;

  @NonNull
  public final RelativeLayout viewTop;

  /**
   * Private so that instances are made only by bind, after every view has been found; it stores
   * the references without checking them.
   */
  private ActivityPreviewBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout btnLeft,
      @NonNull ImageView btnOpenThumb, @NonNull FrameLayout btnRight,
      @NonNull LayoutPcUploadBinding includePcUpload,
      @NonNull ViewNaviTitleItemPreviewBinding includePreviewTitle,
      @NonNull LinearLayout layoutThumb, @NonNull RelativeLayout rlPagerParent,
      @NonNull RecyclerView thumbRecycler, @NonNull LinearLayout viewBtnOpenThumb,
      @NonNull RelativeLayout viewImage, @NonNull ViewPager viewPagerPreview,
      @NonNull RelativeLayout viewParent, @NonNull RelativeLayout viewSlide,
      @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnOpenThumb = btnOpenThumb;
    this.btnRight = btnRight;
    this.includePcUpload = includePcUpload;
    this.includePreviewTitle = includePreviewTitle;
    this.layoutThumb = layoutThumb;
    this.rlPagerParent = rlPagerParent;
    this.thumbRecycler = thumbRecycler;
    this.viewBtnOpenThumb = viewBtnOpenThumb;
    this.viewImage = viewImage;
    this.viewPagerPreview = viewPagerPreview;
    this.viewParent = viewParent;
    this.viewSlide = viewSlide;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attaching is always left to the next step, so one path covers both cases.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, when a break fires, it still holds the id of the
      // view that was not found; for example, a tree lacking btnRight leaves R.id.btnRight in id
      // and the message ends with com.fenrorex.dicabook:id/btnRight.
      id = R.id.btnLeft;
      FrameLayout btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnOpenThumb;
      ImageView btnOpenThumb = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenThumb == null) {
        break missingId;
      }

      id = R.id.btnRight;
      FrameLayout btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.includePcUpload;
      View includePcUpload = ViewBindings.findChildViewById(rootView, id);
      if (includePcUpload == null) {
        break missingId;
      }
      // The nested bind does its own lookups and throws its own exception naming the missing child
      // if the include is incomplete, before the remaining views here are checked.
      LayoutPcUploadBinding binding_includePcUpload = LayoutPcUploadBinding.bind(includePcUpload);

      id = R.id.includePreviewTitle;
      View includePreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (includePreviewTitle == null) {
        break missingId;
      }
      ViewNaviTitleItemPreviewBinding binding_includePreviewTitle = ViewNaviTitleItemPreviewBinding.bind(includePreviewTitle);

      id = R.id.layoutThumb;
      LinearLayout layoutThumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutThumb == null) {
        break missingId;
      }

      id = R.id.rlPagerParent;
      RelativeLayout rlPagerParent = ViewBindings.findChildViewById(rootView, id);
      if (rlPagerParent == null) {
        break missingId;
      }

      id = R.id.thumbRecycler;
      RecyclerView thumbRecycler = ViewBindings.findChildViewById(rootView, id);
      if (thumbRecycler == null) {
        break missingId;
      }

      id = R.id.viewBtnOpenThumb;
      LinearLayout viewBtnOpenThumb = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnOpenThumb == null) {
        break missingId;
      }

      id = R.id.viewImage;
      RelativeLayout viewImage = ViewBindings.findChildViewById(rootView, id);
      if (viewImage == null) {
        break missingId;
      }

      id = R.id.viewPagerPreview;
      ViewPager viewPagerPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPreview == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root can't be found by id and is
      // cast instead; a root that isn't a RelativeLayout fails here with ClassCastException.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      id = R.id.viewSlide;
      RelativeLayout viewSlide = ViewBindings.findChildViewById(rootView, id);
      if (viewSlide == null) {
        break missingId;
      }

      id = R.id.viewTop;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the same root is passed for both
      // rootView and viewParent.
      return new ActivityPreviewBinding((RelativeLayout) rootView, btnLeft, btnOpenThumb, btnRight,
          binding_includePcUpload, binding_includePreviewTitle, layoutThumb, rlPagerParent,
          thumbRecycler, viewBtnOpenThumb, viewImage, viewPagerPreview, viewParent, viewSlide,
          viewTop);
    }
    // getResourceName turns the numeric id into package:type/entry form so the message names the
    // missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
