/*
 * Binds the item_picture_select_album_image_storage layout, exposing thirteen view fields, one of
 * them an EditTextDisPatchKeyEvent, alongside the RelativeLayout root. inflate creates the tree
 * and passes its root to bind, which checks each required id in order and constructs the binding
 * only when all are present. Unlike the other fields, viewParent is not looked up: it is the root
 * view itself, so viewParent and getRoot return the same object. A missing id aborts with a
 * NullPointerException naming it.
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
import com.fenrorex.dicabook.view.EditTextDisPatchKeyEvent;

public final class ItemPictureSelectAlbumImageStorageBinding implements ViewBinding {
  /**
   * Shared with viewParent, because bind passes the same cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnModifyFolderName;

  @NonNull
  public final CardView cvThumbnail;

  /**
   * Typed as EditTextDisPatchKeyEvent, so the layout must use that class at et_folder_name, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditTextDisPatchKeyEvent etFolderName;

  /**
   * Plain View type, so any view class with id iv_line is accepted.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final RelativeLayout layEdit;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llFolderInfo;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvSize;

  /**
   * Holds the root itself and never a child, so changes made through it apply to the whole item.
   */
  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final RelativeLayout viewStorage;

  private ItemPictureSelectAlbumImageStorageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDelete, @NonNull ImageView btnModifyFolderName,
      @NonNull CardView cvThumbnail, @NonNull EditTextDisPatchKeyEvent etFolderName,
      @NonNull View ivLine, @NonNull ImageView ivThumbnail, @NonNull RelativeLayout layEdit,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llFolderInfo,
      @NonNull TextView tvFolderName, @NonNull TextView tvSize, @NonNull RelativeLayout viewParent,
      @NonNull RelativeLayout viewStorage) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnModifyFolderName = btnModifyFolderName;
    this.cvThumbnail = cvThumbnail;
    this.etFolderName = etFolderName;
    this.ivLine = ivLine;
    this.ivThumbnail = ivThumbnail;
    this.layEdit = layEdit;
    this.llEdit = llEdit;
    this.llFolderInfo = llFolderInfo;
    this.tvFolderName = tvFolderName;
    this.tvSize = tvSize;
    this.viewParent = viewParent;
    this.viewStorage = viewStorage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
   * attached.
   */
  @NonNull
  public static ItemPictureSelectAlbumImageStorageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true with a null parent fails at addView, so attaching requires a parent.
   */
  @NonNull
  public static ItemPictureSelectAlbumImageStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the item root that bind expects; the parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_picture_select_album_image_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureSelectAlbumImageStorageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each break leaves id set to the view that could not be found.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_modifyFolderName;
      ImageView btnModifyFolderName = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyFolderName == null) {
        break missingId;
      }

      id = R.id.cv_thumbnail;
      CardView cvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cvThumbnail == null) {
        break missingId;
      }

      id = R.id.et_folder_name;
      EditTextDisPatchKeyEvent etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      id = R.id.iv_line;
      View ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.lay_edit;
      RelativeLayout layEdit = ViewBindings.findChildViewById(rootView, id);
      if (layEdit == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_folder_info;
      LinearLayout llFolderInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFolderInfo == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so the root is taken directly by cast instead
      // of by id. This cast also throws ClassCastException if the top element is not a
      // RelativeLayout.
      RelativeLayout viewParent = (RelativeLayout) rootView;

      // view_storage is checked after viewParent is set, but that step cannot fail, so the
      // reported id is still the first lookup that came back empty.
      id = R.id.view_storage;
      RelativeLayout viewStorage = ViewBindings.findChildViewById(rootView, id);
      if (viewStorage == null) {
        break missingId;
      }

      return new ItemPictureSelectAlbumImageStorageBinding((RelativeLayout) rootView, btnDelete,
          btnModifyFolderName, cvThumbnail, etFolderName, ivLine, ivThumbnail, layEdit, llEdit,
          llFolderInfo, tvFolderName, tvSize, viewParent, viewStorage);
    }
    // For example, an absent tv_size yields package:id/tv_size in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
