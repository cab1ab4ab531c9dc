/*
 * Holds typed references to the views of the fragment_picture_select_menu layout, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind, which resolves eight child
 * views by id in a fixed order. If any is absent, bind throws at the first gap; otherwise it hands
 * all eight to the private constructor. Every public field is therefore set once and never null.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class FragmentPictureSelectMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCloud;

  @NonNull
  public final ImageView imgPhone;

  /**
   * Declared as plain View, so any view class placed under iv_line passes the lookup.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final RelativeLayout layoutPhone;

  @NonNull
  public final RelativeLayout layoutFenrorexCloud;

  /**
   * Fetched directly by id even though it sits inside the root; findChildViewById searches the
   * whole subtree, not only direct children.
   */
  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvDeviceImage;

  /**
   * Private so instances come only from bind, after each argument was found.
   */
  private FragmentPictureSelectMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCloud, @NonNull ImageView imgPhone, @NonNull View ivLine,
      @NonNull RelativeLayout layoutPhone, @NonNull RelativeLayout layoutFenrorexCloud,
      @NonNull ScrollView sv, @NonNull TextView tvCloud, @NonNull TextView tvDeviceImage) {
    this.rootView = rootView;
    this.imgCloud = imgCloud;
    this.imgPhone = imgPhone;
    this.ivLine = ivLine;
    this.layoutPhone = layoutPhone;
    this.layoutFenrorexCloud = layoutFenrorexCloud;
    this.sv = sv;
    this.tvCloud = tvCloud;
    this.tvDeviceImage = tvDeviceImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureSelectMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureSelectMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is always the layout root; a true attachToParent
    // requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_picture_select_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureSelectMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Lookups run in the order written, and id is set before each, so a break reports the first
    // missing view; for example, if layout_phone is absent, img_cloud, img_phone and iv_line were
    // found and the error names layout_phone.
    missingId: {
      id = R.id.img_cloud;
      ImageView imgCloud = ViewBindings.findChildViewById(rootView, id);
      if (imgCloud == null) {
        break missingId;
      }

      id = R.id.img_phone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.iv_line;
      View ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      RelativeLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layout_fenrorex_cloud;
      RelativeLayout layoutFenrorexCloud = ViewBindings.findChildViewById(rootView, id);
      if (layoutFenrorexCloud == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tv_cloud;
      TextView tvCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCloud == null) {
        break missingId;
      }

      id = R.id.tv_device_image;
      TextView tvDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImage == null) {
        break missingId;
      }

      // Runs only when all eight views were found; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentPictureSelectMenuBinding((LinearLayout) rootView, imgCloud, imgPhone,
          ivLine, layoutPhone, layoutFenrorexCloud, sv, tvCloud, tvDeviceImage);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
