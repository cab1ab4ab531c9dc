/*
 * Binds the view_editable_sticker layout to typed fields. An inflate overload creates the tree and
 * passes it to bind, which resolves six child views by id and takes the FrameLayout root itself as
 * parent. A missing child aborts the binding with a NullPointerException naming its id, so a
 * returned binding always has every field set.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewEditableStickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final ImageView imgLow;

  @NonNull
  public final FrameLayout layoutEditMode;

  /**
   * The same object as the root returned by getRoot; it is not searched for by id.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final View viewImgLine;

  @NonNull
  public final View viewLine;

  @NonNull
  public final RelativeLayout viewProgressbar;

  /**
   * Private, so instances come only from bind, after all lookups have succeeded.
   */
  private ViewEditableStickerBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgItem,
      @NonNull ImageView imgLow, @NonNull FrameLayout layoutEditMode, @NonNull FrameLayout parent,
      @NonNull View viewImgLine, @NonNull View viewLine,
      @NonNull RelativeLayout viewProgressbar) {
    this.rootView = rootView;
    this.imgItem = imgItem;
    this.imgLow = imgLow;
    this.layoutEditMode = layoutEditMode;
    this.parent = parent;
    this.viewImgLine = viewImgLine;
    this.viewLine = viewLine;
    this.viewProgressbar = viewProgressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditableStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditableStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return parent rather than the inflated view.
    // Inflating detached and adding explicitly means bind always receives this layout's own root,
    // whether or not it is attached.
    View root = inflater.inflate(R.layout.view_editable_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditableStickerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block, with id set to the failing lookup, is how the method reports
    // which view is absent.
    missingId: {
      id = R.id.img_item;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.img_low;
      ImageView imgLow = ViewBindings.findChildViewById(rootView, id);
      if (imgLow == null) {
        break missingId;
      }

      id = R.id.layout_edit_mode;
      FrameLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditMode == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById does not match the root view. A root
      // that is not a FrameLayout throws ClassCastException here, before view_img_line is checked.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.view_img_line;
      View viewImgLine = ViewBindings.findChildViewById(rootView, id);
      if (viewImgLine == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_progressbar;
      RelativeLayout viewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressbar == null) {
        break missingId;
      }

      return new ViewEditableStickerBinding((FrameLayout) rootView, imgItem, imgLow, layoutEditMode,
          parent, viewImgLine, viewLine, viewProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking view_line ends here with id equal to R.id.view_line, and the
    // message carries that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
