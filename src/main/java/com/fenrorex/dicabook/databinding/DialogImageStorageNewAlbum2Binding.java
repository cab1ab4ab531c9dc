/*
 * Binds the dialog_image_storage_new_album2 layout, whose root is a LinearLayout, to seven named
 * children, among them an EditText and a CardView. inflate produces the tree and bind resolves
 * each child by id in a fixed sequence, failing on the first one absent with a
 * NullPointerException naming it, so a constructed holder never has a null field.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class DialogImageStorageNewAlbum2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final CardView cv;

  @NonNull
  public final EditText etAlbumName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewTop;

  private DialogImageStorageNewAlbum2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLeft, @NonNull TextView btnRight, @NonNull CardView cv,
      @NonNull EditText etAlbumName, @NonNull TextView tvTitle,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.cv = cv;
    this.etAlbumName = etAlbumName;
    this.tvTitle = tvTitle;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageStorageNewAlbum2Binding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageStorageNewAlbum2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the layout root bind casts; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_image_storage_new_album2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageStorageNewAlbum2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the child that was not found.
    int id;
    // Any missing child breaks out; id then holds the view that was not found.
    missingId: {
      // Lookups follow declaration order, and only the first missing id is reported even if
      // several are absent.
      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.etAlbumName;
      EditText etAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (etAlbumName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewTop;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if bind is given a root of another
      // type.
      return new DialogImageStorageNewAlbum2Binding((LinearLayout) rootView, btnLeft, btnRight, cv,
          etAlbumName, tvTitle, viewBottom, viewTop);
    }
    // Example: with btnLeft and btnRight present but cv absent, the break happens at the third
    // check and the message names cv's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
