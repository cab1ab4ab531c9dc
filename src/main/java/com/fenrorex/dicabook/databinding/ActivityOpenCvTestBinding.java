/*
 * Binds the OpenCV test layout, whose root RelativeLayout also serves as the main field and whose
 * only looked-up child is the iv_tv TextView. bind throws with that id's name when the TextView is
 * not found.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityOpenCvTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ivTv;

  /**
   * The same object as the root, so getRoot and main return one view.
   */
  @NonNull
  public final RelativeLayout main;

  private ActivityOpenCvTestBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivTv,
      @NonNull RelativeLayout main) {
    this.rootView = rootView;
    this.ivTv = ivTv;
    this.main = main;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenCvTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenCvTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by a manual addView keeps the layout root as bind's input.
    // Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_open_cv_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenCvTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any missing-view error from this class names iv_tv.
      id = R.id.iv_tv;
      TextView ivTv = ViewBindings.findChildViewById(rootView, id);
      if (ivTv == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      RelativeLayout main = (RelativeLayout) rootView;

      return new ActivityOpenCvTestBinding((RelativeLayout) rootView, ivTv, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
