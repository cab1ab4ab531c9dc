/*
 * Binds the item_picture_select_album layout. inflate builds the tree, and bind looks up six child
 * views by id in a fixed order, then the private constructor stores them with the RelativeLayout
 * root. The first missing child stops binding with a NullPointerException naming its id, so a
 * built instance never holds a null field.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemPictureSelectAlbumBinding implements ViewBinding {
  /**
   * Top view of the item, taken by casting the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final ImageView imgThumbnail;

  /**
   * Declared only as View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final LinearLayout layoutRootItem;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final RelativeLayout viewParent;

  private ItemPictureSelectAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvThumbnail, @NonNull ImageView imgThumbnail, @NonNull View ivLine,
      @NonNull LinearLayout layoutRootItem, @NonNull TextView textDesc,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.cvThumbnail = cvThumbnail;
    this.imgThumbnail = imgThumbnail;
    this.ivLine = ivLine;
    this.layoutRootItem = layoutRootItem;
    this.textDesc = textDesc;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureSelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The inflater itself is told not to attach, so
   * it returns the item root for bind.
   */
  @NonNull
  public static ItemPictureSelectAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_select_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureSelectAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On break, id still holds the lookup that failed.
    missingId: {
      id = R.id.cvThumbnail;
      CardView cvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cvThumbnail == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.ivLine;
      View ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.layoutRootItem;
      LinearLayout layoutRootItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutRootItem == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      // This is a lookup below the root, so the viewParent found here is a descendant, separate
      // from rootView.
      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a RelativeLayout.
      return new ItemPictureSelectAlbumBinding((RelativeLayout) rootView, cvThumbnail, imgThumbnail,
          ivLine, layoutRootItem, textDesc, viewParent);
    }
    // The name has the form package:id/entry, for example package:id/textDesc when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
