/*
 * Gives typed access to the two child views of the fragment_edit_select_picture layout, an
 * ImageView and a RecyclerView under a RelativeLayout root. The inflate methods build the tree and
 * hand its root to bind. bind looks up btn_load_img and then recyclerview_picture, creating the
 * binding only if both exist and otherwise throwing with the missing ID's name.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class FragmentEditSelectPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnLoadImg;

  @NonNull
  public final RecyclerView recyclerviewPicture;

  private FragmentEditSelectPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnLoadImg, @NonNull RecyclerView recyclerviewPicture) {
    this.rootView = rootView;
    this.btnLoadImg = btnLoadImg;
    this.recyclerviewPicture = recyclerviewPicture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSelectPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSelectPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout root; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_edit_select_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSelectPictureBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found; if both
    // are absent, btn_load_img is reported because it is checked first.
    int id;
    missingId: {
      id = R.id.btn_load_img;
      ImageView btnLoadImg = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadImg == null) {
        break missingId;
      }

      id = R.id.recyclerview_picture;
      RecyclerView recyclerviewPicture = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPicture == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentEditSelectPictureBinding((RelativeLayout) rootView, btnLoadImg,
          recyclerviewPicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
