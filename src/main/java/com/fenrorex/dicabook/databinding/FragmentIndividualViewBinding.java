/*
 * Gives typed access to the views of the fragment_individual_view layout, so callers reach each
 * one through a final field instead of calling findViewById themselves. The inflate overloads
 * build the view tree from the layout, add it to a parent if asked, and pass its root to bind.
 * bind looks up twenty ids in a fixed order. It either builds the binding with all of them or
 * throws, naming the first id it could not find. Once built, an instance never changes, and
 * getRoot returns the view that bind was given.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.ScrollAbleViewPager;
import com.fenrorex.dicabook.view.SwipeViewPager;

/**
 * Holds one reference per required view, and none of them can be null, because bind calls the
 * constructor only after every lookup has succeeded.
 */
public final class FragmentIndividualViewBinding implements ViewBinding {
  /**
   * Not looked up by id: this is the view handed to bind, cast to RelativeLayout, and it is
   * reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnMoveLeft;

  @NonNull
  public final RelativeLayout btnMoveRight;

  /**
   * Field names are the camelCase form of the layout ids: btn_write becomes btnWrite and
   * layout_edit_sticker_size becomes layoutEditStickerSize, while an id already in camelCase, such
   * as btnMoveLeft, keeps its name.
   */
  @NonNull
  public final ImageView btnWrite;

  @NonNull
  public final FrameLayout editBookSize;

  @NonNull
  public final ImageView imgArrowLeft;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ImageView ivUndoRedo;

  @NonNull
  public final FrameLayout layoutEditStickerSize;

  @NonNull
  public final RelativeLayout layoutMovePage;

  @NonNull
  public final FrameLayout layoutText;

  @NonNull
  public final RelativeLayout rlSmartTabLayout;

  /**
   * Typed to the library's SmartTabLayout, so the element with this id in the XML must be that
   * class or a subclass of it, or the lookup in bind fails.
   */
  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final TextView textPageLeft;

  @NonNull
  public final TextView textPageMoveCenter;

  @NonNull
  public final TextView textPageRight;

  @NonNull
  public final TextView tvCoverSize;

  @NonNull
  public final RelativeLayout viewBtnWrite;

  @NonNull
  public final RelativeLayout viewMove;

  /**
   * Both pagers use the app's own ViewPager types, so if the XML declares a different class for
   * either id, bind fails at that id's typed lookup.
   */
  @NonNull
  public final ScrollAbleViewPager viewpagerEdit;

  @NonNull
  public final SwipeViewPager viewpagerProduct;

  /**
   * Private so that bind is the only way to get an instance, which is what keeps the non-null
   * guarantee; the parameter order matches the fields and the call in bind, so adding a view means
   * changing all three places.
   */
  private FragmentIndividualViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnMoveLeft, @NonNull RelativeLayout btnMoveRight,
      @NonNull ImageView btnWrite, @NonNull FrameLayout editBookSize,
      @NonNull ImageView imgArrowLeft, @NonNull ImageView imgArrowRight,
      @NonNull ImageView ivUndoRedo, @NonNull FrameLayout layoutEditStickerSize,
      @NonNull RelativeLayout layoutMovePage, @NonNull FrameLayout layoutText,
      @NonNull RelativeLayout rlSmartTabLayout, @NonNull SmartTabLayout tabLayout,
      @NonNull TextView textPageLeft, @NonNull TextView textPageMoveCenter,
      @NonNull TextView textPageRight, @NonNull TextView tvCoverSize,
      @NonNull RelativeLayout viewBtnWrite, @NonNull RelativeLayout viewMove,
      @NonNull ScrollAbleViewPager viewpagerEdit, @NonNull SwipeViewPager viewpagerProduct) {
    this.rootView = rootView;
    this.btnMoveLeft = btnMoveLeft;
    this.btnMoveRight = btnMoveRight;
    this.btnWrite = btnWrite;
    this.editBookSize = editBookSize;
    this.imgArrowLeft = imgArrowLeft;
    this.imgArrowRight = imgArrowRight;
    this.ivUndoRedo = ivUndoRedo;
    this.layoutEditStickerSize = layoutEditStickerSize;
    this.layoutMovePage = layoutMovePage;
    this.layoutText = layoutText;
    this.rlSmartTabLayout = rlSmartTabLayout;
    this.tabLayout = tabLayout;
    this.textPageLeft = textPageLeft;
    this.textPageMoveCenter = textPageMoveCenter;
    this.textPageRight = textPageRight;
    this.tvCoverSize = tvCoverSize;
    this.viewBtnWrite = viewBtnWrite;
    this.viewMove = viewMove;
    this.viewpagerEdit = viewpagerEdit;
    this.viewpagerProduct = viewpagerProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object bind received; with attachToParent false it has no parent until the
    // caller adds it.
    return rootView;
  }

  @NonNull
  public static FragmentIndividualViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater builds no LayoutParams for the root, so the root's
    // layout_width and layout_height from the XML are not applied until the caller attaches it
    // with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndividualViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still make LayoutParams
    // that fit the parent from the root's layout attributes, while the attach step stays under
    // this method's control.
    View root = inflater.inflate(R.layout.fragment_individual_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent; addView uses
      // the LayoutParams set during inflation.
      parent.addView(root);
    }
    // Binding the fresh tree right away means a layout without one of the ids fails here, at
    // inflate time, rather than later when a field is used.
    return bind(root);
  }

  /**
   * Works on any view whose tree contains these ids, for example a root that was inflated
   * elsewhere, as long as the root itself is a RelativeLayout.
   */
  @NonNull
  public static FragmentIndividualViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Every path inside the block either returns or breaks, so the code after it runs only on
    // failure, and by then id holds the lookup that failed.
    missingId: {
      id = R.id.btnMoveLeft;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view of the wrong class throws ClassCastException here instead of the NullPointerException
      // below.
      RelativeLayout btnMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveLeft == null) {
        break missingId;
      }

      id = R.id.btnMoveRight;
      RelativeLayout btnMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveRight == null) {
        break missingId;
      }

      id = R.id.btn_write;
      ImageView btnWrite = ViewBindings.findChildViewById(rootView, id);
      if (btnWrite == null) {
        break missingId;
      }

      id = R.id.editBookSize;
      FrameLayout editBookSize = ViewBindings.findChildViewById(rootView, id);
      if (editBookSize == null) {
        break missingId;
      }

      id = R.id.imgArrowLeft;
      ImageView imgArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.imgArrowRight;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = R.id.ivUndoRedo;
      ImageView ivUndoRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndoRedo == null) {
        break missingId;
      }

      id = R.id.layout_edit_sticker_size;
      FrameLayout layoutEditStickerSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditStickerSize == null) {
        break missingId;
      }

      id = R.id.layoutMovePage;
      RelativeLayout layoutMovePage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMovePage == null) {
        break missingId;
      }

      id = R.id.layoutText;
      FrameLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.rl_smart_tab_layout;
      RelativeLayout rlSmartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartTabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textPageLeft;
      TextView textPageLeft = ViewBindings.findChildViewById(rootView, id);
      if (textPageLeft == null) {
        break missingId;
      }

      id = R.id.textPageMoveCenter;
      TextView textPageMoveCenter = ViewBindings.findChildViewById(rootView, id);
      if (textPageMoveCenter == null) {
        break missingId;
      }

      id = R.id.textPageRight;
      TextView textPageRight = ViewBindings.findChildViewById(rootView, id);
      if (textPageRight == null) {
        break missingId;
      }

      id = R.id.tvCoverSize;
      TextView tvCoverSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverSize == null) {
        break missingId;
      }

      id = R.id.view_btn_write;
      RelativeLayout viewBtnWrite = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnWrite == null) {
        break missingId;
      }

      id = R.id.viewMove;
      RelativeLayout viewMove = ViewBindings.findChildViewById(rootView, id);
      if (viewMove == null) {
        break missingId;
      }

      id = R.id.viewpager_edit;
      ScrollAbleViewPager viewpagerEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerEdit == null) {
        break missingId;
      }

      id = R.id.viewpager_product;
      SwipeViewPager viewpagerProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerProduct == null) {
        break missingId;
      }

      // The root is cast only after all twenty lookups succeed, so a root that is not a
      // RelativeLayout but has every id fails here with ClassCastException.
      return new FragmentIndividualViewBinding((RelativeLayout) rootView, btnMoveLeft,
          btnMoveRight, btnWrite, editBookSize, imgArrowLeft, imgArrowRight, ivUndoRedo,
          layoutEditStickerSize, layoutMovePage, layoutText, rlSmartTabLayout, tabLayout,
          textPageLeft, textPageMoveCenter, textPageRight, tvCoverSize, viewBtnWrite, viewMove,
          viewpagerEdit, viewpagerProduct);
    }
    // The failure is reported as a NullPointerException naming the resource, for example
    // "com.fenrorex.dicabook:id/btnMoveLeft" when the first lookup fails. Renaming or removing an id
    // in the XML surfaces here at runtime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
