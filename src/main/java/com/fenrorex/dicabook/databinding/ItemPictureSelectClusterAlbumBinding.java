/*
 * Binds the item_picture_select_cluster_album layout, holding ten child views beside its
 * RelativeLayout root. inflate builds the tree without letting the inflater attach it, adds it to
 * a parent when asked, then passes the root to bind. bind looks up each id in declaration order
 * and constructs the binding only when all ten are present. Otherwise it throws a
 * NullPointerException naming the first absent id.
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

public final class ItemPictureSelectClusterAlbumBinding implements ViewBinding {
  /**
   * Top view of the item, obtained in bind by cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final ImageView imgThumbnail;

  /**
   * Declared as a plain View, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final LinearLayout layoutRootItem;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final RelativeLayout viewThumbnail;

  /**
   * Called only from bind, after every argument has been checked non-null.
   */
  private ItemPictureSelectClusterAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvThumbnail, @NonNull ImageView imgThumbnail, @NonNull View ivLine,
      @NonNull LinearLayout layoutRootItem, @NonNull TextView tvCount, @NonNull TextView tvPeriod,
      @NonNull TextView tvPlace, @NonNull TextView tvRecommend, @NonNull RelativeLayout viewParent,
      @NonNull RelativeLayout viewThumbnail) {
    this.rootView = rootView;
    this.cvThumbnail = cvThumbnail;
    this.imgThumbnail = imgThumbnail;
    this.ivLine = ivLine;
    this.layoutRootItem = layoutRootItem;
    this.tvCount = tvCount;
    this.tvPeriod = tvPeriod;
    this.tvPlace = tvPlace;
    this.tvRecommend = tvRecommend;
    this.viewParent = viewParent;
    this.viewThumbnail = viewThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureSelectClusterAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ItemPictureSelectClusterAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the root rather than the parent; the parent is
    // used only for the root's layout params.
    View root = inflater.inflate(R.layout.item_picture_select_cluster_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureSelectClusterAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // When a break is taken, id names the view that failed, and the lookups after it are skipped.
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

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      TextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // Found below the root, so this viewParent is a descendant view distinct from rootView.
      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      id = R.id.viewThumbnail;
      RelativeLayout viewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (viewThumbnail == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new ItemPictureSelectClusterAlbumBinding((RelativeLayout) rootView, cvThumbnail,
          imgThumbnail, ivLine, layoutRootItem, tvCount, tvPeriod, tvPlace, tvRecommend, viewParent,
          viewThumbnail);
    }
    // A missing tvRecommend, for instance, is reported as package:id/tvRecommend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
