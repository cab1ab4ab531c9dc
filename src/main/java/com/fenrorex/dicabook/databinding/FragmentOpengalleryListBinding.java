/*
 * Gives typed access to the views of the fragment_opengallery_list layout, including the app's own
 * button, EditText and list-view subclasses and four spinners. The inflate overloads build the
 * tree and hand its root to bind. bind checks fifteen ids in turn and returns a fully populated
 * binding, or throws a NullPointerException naming the first id it could not find. getRoot returns
 * the RelativeLayout that bind was given.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView_OpenGallery;
import com.fenrorex.dicabook.view.EditTextDisPatchKeyEvent;
import com.fenrorex.dicabook.view.LockImageButton;

/**
 * An instance exists only when every one of its fifteen views was found, so no field needs a null
 * check.
 */
public final class FragmentOpengalleryListBinding implements ViewBinding {
  /**
   * The view passed to bind, not found by id, and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnChangeList;

  /**
   * btnDelete and btnSearch share the app's LockImageButton type, so both ids must be declared
   * with that class, or a subclass, in the XML.
   */
  @NonNull
  public final LockImageButton btnDelete;

  @NonNull
  public final LockImageButton btnSearch;

  /**
   * Typed as the app's EditTextDisPatchKeyEvent rather than a plain EditText, so code using this
   * field can call that class's own members without casting.
   */
  @NonNull
  public final EditTextDisPatchKeyEvent etSearch;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptions2;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final AnimatingRecyclerFileListView_OpenGallery rvAnimation;

  /**
   * The four spinners are AppCompatSpinner; if the XML declares a plain Spinner for any of these
   * ids, the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner spinnerCategory;

  @NonNull
  public final AppCompatSpinner spinnerCover;

  @NonNull
  public final AppCompatSpinner spinnerSize;

  @NonNull
  public final AppCompatSpinner spinnerSort;

  @NonNull
  public final TextView tvOpenGalleryTitle;

  @NonNull
  public final ImageView viewNoFiles;

  /**
   * Private, so bind is the only caller; the argument order must stay in step with the fields and
   * the call at the end of bind.
   */
  private FragmentOpengalleryListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnChangeList, @NonNull LockImageButton btnDelete,
      @NonNull LockImageButton btnSearch, @NonNull EditTextDisPatchKeyEvent etSearch,
      @NonNull RelativeLayout layoutHeader, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptions2, @NonNull LinearLayout llBtn,
      @NonNull AnimatingRecyclerFileListView_OpenGallery rvAnimation,
      @NonNull AppCompatSpinner spinnerCategory, @NonNull AppCompatSpinner spinnerCover,
      @NonNull AppCompatSpinner spinnerSize, @NonNull AppCompatSpinner spinnerSort,
      @NonNull TextView tvOpenGalleryTitle, @NonNull ImageView viewNoFiles) {
    this.rootView = rootView;
    this.btnChangeList = btnChangeList;
    this.btnDelete = btnDelete;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.layoutHeader = layoutHeader;
    this.layoutOptions = layoutOptions;
    this.layoutOptions2 = layoutOptions2;
    this.llBtn = llBtn;
    this.rvAnimation = rvAnimation;
    this.spinnerCategory = spinnerCategory;
    this.spinnerCover = spinnerCover;
    this.spinnerSize = spinnerSize;
    this.spinnerSort = spinnerSort;
    this.tvOpenGalleryTitle = tvOpenGalleryTitle;
    this.viewNoFiles = viewNoFiles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpengalleryListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not turned into LayoutParams
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpengalleryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be built for it; the attach step is done
    // below.
    View root = inflater.inflate(R.layout.fragment_opengallery_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, and the first one that fails stops the rest, so only one
   * missing id is reported per call.
   */
  @NonNull
  public static FragmentOpengalleryListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Ends only by returning or by breaking, so the lines after the block are the failure path,
    // with id set to the failed lookup.
    missingId: {
      id = R.id.btn_change_list;
      ImageView btnChangeList = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeList == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LockImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_search;
      LockImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditTextDisPatchKeyEvent etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_options;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layout_options2;
      LinearLayout layoutOptions2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions2 == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.rv_animation;
      // The generic lookup casts to AnimatingRecyclerFileListView_OpenGallery on assignment, so
      // the XML must use that class, or a subclass, for rv_animation.
      AnimatingRecyclerFileListView_OpenGallery rvAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rvAnimation == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      AppCompatSpinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinner_cover;
      AppCompatSpinner spinnerCover = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCover == null) {
        break missingId;
      }

      id = R.id.spinner_size;
      AppCompatSpinner spinnerSize = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSize == null) {
        break missingId;
      }

      id = R.id.spinner_sort;
      AppCompatSpinner spinnerSort = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSort == null) {
        break missingId;
      }

      id = R.id.tv_open_gallery_title;
      TextView tvOpenGalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenGalleryTitle == null) {
        break missingId;
      }

      id = R.id.view_no_files;
      ImageView viewNoFiles = ViewBindings.findChildViewById(rootView, id);
      if (viewNoFiles == null) {
        break missingId;
      }

      // Casting the root only after all lookups means an all-ids-present tree with a
      // non-RelativeLayout root fails here with ClassCastException.
      return new FragmentOpengalleryListBinding((RelativeLayout) rootView, btnChangeList, btnDelete,
          btnSearch, etSearch, layoutHeader, layoutOptions, layoutOptions2, llBtn, rvAnimation,
          spinnerCategory, spinnerCover, spinnerSize, spinnerSort, tvOpenGalleryTitle,
          viewNoFiles);
    }
    // If every id up to layout_options2 is found but that one is not, id holds
    // R.id.layout_options2 and the name resolves to something like
    // "com.fenrorex.dicabook:id/layout_options2", which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate declare nothing, and an
    // error in the layout ends the call rather than producing a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
