/*
 * Holds typed references to the views of the crop screen layout so callers reach them as fields
 * instead of looking each one up by id. A caller gets an instance through inflate, which builds
 * the layout tree and passes its root to bind, or through bind alone on a tree that already
 * exists. bind finds each required child by id and wraps the included navigation bar in its own
 * binding. If any view is absent, bind fails with that view's resource name, and the private
 * constructor only stores what bind found.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.crop.CustomFrameLayout;
import com.fenrorex.dicabook.view.LockImageButton;

public final class ActivityCropBinding implements ViewBinding {
  /**
   * The same RelativeLayout that bind received; getRoot hands it out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockImageButton btnFliph;

  @NonNull
  public final LockImageButton btnFlipv;

  @NonNull
  public final LockImageButton btnRotate;

  @NonNull
  public final CustomFrameLayout cropLayout;

  /**
   * Not a plain view but the binding of an included layout, built in bind from the view found
   * under layout_navi.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final LinearLayout recyclerOption;

  @NonNull
  public final RelativeLayout rlCiv;

  private ActivityCropBinding(@NonNull RelativeLayout rootView, @NonNull LockImageButton btnFliph,
      @NonNull LockImageButton btnFlipv, @NonNull LockImageButton btnRotate,
      @NonNull CustomFrameLayout cropLayout, @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull LinearLayout recyclerOption, @NonNull RelativeLayout rlCiv) {
    this.rootView = rootView;
    this.btnFliph = btnFliph;
    this.btnFlipv = btnFlipv;
    this.btnRotate = btnRotate;
    this.cropLayout = cropLayout;
    this.layoutNavi = layoutNavi;
    this.recyclerOption = recyclerOption;
    this.rlCiv = rlCiv;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the tree is left unattached, and the caller must add getRoot() to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attaching
    // happens through addView below. When attachToParent is true the parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // Lookups run in field order, so when several views are missing the error names the first one.
    // For example, if btn_flipv and rl_civ are both absent, the message cites btn_flipv.
    missingId: {
      id = R.id.btn_fliph;
      LockImageButton btnFliph = ViewBindings.findChildViewById(rootView, id);
      if (btnFliph == null) {
        break missingId;
      }

      id = R.id.btn_flipv;
      LockImageButton btnFlipv = ViewBindings.findChildViewById(rootView, id);
      if (btnFlipv == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      LockImageButton btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      CustomFrameLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // The nested bind works on the included layout's root view, not on this screen's root.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.recycler_option;
      LinearLayout recyclerOption = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOption == null) {
        break missingId;
      }

      id = R.id.rl_civ;
      RelativeLayout rlCiv = ViewBindings.findChildViewById(rootView, id);
      if (rlCiv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException.
      return new ActivityCropBinding((RelativeLayout) rootView, btnFliph, btnFlipv, btnRotate,
          cropLayout, binding_layoutNavi, recyclerOption, rlCiv);
    }
    // getResourceName returns the package:type/entry form, so a missing rotate button is reported
    // as a name ending in id/btn_rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
