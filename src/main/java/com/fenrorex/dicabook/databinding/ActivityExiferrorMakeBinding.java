/*
 * View binding for activity_exiferror_make. Its root is a ConstraintLayout and it exposes no child
 * views, so bind only checks for null and casts.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenrorex.dicabook.R;

public final class ActivityExiferrorMakeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private ActivityExiferrorMakeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExiferrorMakeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExiferrorMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent can still supply layout params, then added by hand
    // only when asked.
    View root = inflater.inflate(R.layout.activity_exiferror_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExiferrorMakeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityExiferrorMakeBinding((ConstraintLayout) rootView);
  }
}
