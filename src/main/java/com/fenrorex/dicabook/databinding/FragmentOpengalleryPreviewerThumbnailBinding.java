/*
 * Gives typed access to the six views of the fragment_opengallery_previewer_thumbnail layout: an
 * image, two text labels, a selection image and two containers. The inflate overloads build the
 * tree and pass its root to bind. bind checks the ids in order and either returns a binding with
 * every view set or throws, naming the first id it did not find. getRoot returns the
 * RelativeLayout that bind was given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

/**
 * Each instance refers to one inflated or bound tree; its fields never change and are never null.
 */
public final class FragmentOpengalleryPreviewerThumbnailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up with the same R.id.img_detail constant used by the previewer binding; ids are shared
   * app-wide, so the constant matches in either layout's tree.
   */
  @NonNull
  public final ImageView imgDetail;

  @NonNull
  public final TextView textNext;

  @NonNull
  public final TextView textPre;

  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final ImageView viewSelect;

  @NonNull
  public final RelativeLayout viewText;

  /**
   * Private, so only bind creates instances; its parameters follow the field order and the
   * argument list in bind.
   */
  private FragmentOpengalleryPreviewerThumbnailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDetail, @NonNull TextView textNext, @NonNull TextView textPre,
      @NonNull RelativeLayout viewParent, @NonNull ImageView viewSelect,
      @NonNull RelativeLayout viewText) {
    this.rootView = rootView;
    this.imgDetail = imgDetail;
    this.textNext = textNext;
    this.textPre = textPre;
    this.viewParent = viewParent;
    this.viewSelect = viewSelect;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpengalleryPreviewerThumbnailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from the XML until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpengalleryPreviewerThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater size the root for that parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_opengallery_previewer_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from img_detail to view_text, and the first one that fails stops the rest; for
   * example, if textNext and view_select are both missing, only textNext is reported.
   */
  @NonNull
  public static FragmentOpengalleryPreviewerThumbnailBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Every path inside either returns or breaks, so the code after the block runs only when id
    // holds a lookup that failed.
    missingId: {
      id = R.id.img_detail;
      ImageView imgDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgDetail == null) {
        break missingId;
      }

      id = R.id.textNext;
      TextView textNext = ViewBindings.findChildViewById(rootView, id);
      if (textNext == null) {
        break missingId;
      }

      id = R.id.textPre;
      TextView textPre = ViewBindings.findChildViewById(rootView, id);
      if (textPre == null) {
        break missingId;
      }

      id = R.id.view_parent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      id = R.id.view_select;
      ImageView viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      id = R.id.view_text;
      RelativeLayout viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // The root cast happens after all six lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here even when every id is present.
      return new FragmentOpengalleryPreviewerThumbnailBinding((RelativeLayout) rootView, imgDetail,
          textNext, textPre, viewParent, viewSelect, viewText);
    }
    // Reports the missing view by resource name, such as "com.fenrorex.dicabook:id/textNext", as a
    // NullPointerException rather than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
