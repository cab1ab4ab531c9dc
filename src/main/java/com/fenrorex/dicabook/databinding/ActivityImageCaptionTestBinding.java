/*
 * Binds the test caption screen's root, one Button and one TextView into typed fields. inflate
 * builds the layout and calls bind, and bind can also be used on an existing tree. bind looks up
 * the two children by id and fails with the missing view's resource name. The root appears twice,
 * as rootView and as main.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityImageCaptionTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTest;

  /**
   * The same object as rootView, taken from the root itself rather than searched for.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView tv;

  private ActivityImageCaptionTestBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTest,
      @NonNull RelativeLayout main, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnTest = btnTest;
    this.main = main;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCaptionTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCaptionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_caption_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCaptionTestBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      // This cast sits between the two lookups but can only fail with a ClassCastException, never
      // with a break, so the missing-view error can only name btnTest or tv.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // main and rootView are the same RelativeLayout passed twice.
      return new ActivityImageCaptionTestBinding((RelativeLayout) rootView, btnTest, main, tv);
    }
    // If both children are absent, btnTest is reported because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
