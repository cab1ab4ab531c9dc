/*
 * Gives typed access to the two buttons of the activity_b layout, whose root is a LinearLayout.
 * inflate creates the tree and bind looks up both buttons, throwing a NullPointerException with
 * the resource name of the first one missing.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEatMemory;

  @NonNull
  public final Button btnGoBackToA;

  private ActivityBBinding(@NonNull LinearLayout rootView, @NonNull Button btnEatMemory,
      @NonNull Button btnGoBackToA) {
    this.rootView = rootView;
    this.btnEatMemory = btnEatMemory;
    this.btnGoBackToA = btnGoBackToA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches afterwards, so bind always gets the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // btnEatMemory is checked first, so if both buttons are absent the message names btnEatMemory.
    missingId: {
      id = R.id.btnEatMemory;
      Button btnEatMemory = ViewBindings.findChildViewById(rootView, id);
      if (btnEatMemory == null) {
        break missingId;
      }

      id = R.id.btnGoBackToA;
      Button btnGoBackToA = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBackToA == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another top element type throws
      // ClassCastException here.
      return new ActivityBBinding((LinearLayout) rootView, btnEatMemory, btnGoBackToA);
    }
    // This is reached only via break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
