/*
 * Binds spinner_item_basket, a layout made of a single TextView. bind therefore does no child
 * lookups, and both the root and tvSpinner refer to that one view.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrorex.dicabook.R;

public final class SpinnerItemBasketBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSpinner;

  private SpinnerItemBasketBinding(@NonNull TextView rootView, @NonNull TextView tvSpinner) {
    this.rootView = rootView;
    this.tvSpinner = tvSpinner;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here. Attaching happens below only when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.spinner_item_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBasketBinding bind(@NonNull View rootView) {
    // This guards callers that ignore the annotation: a null root fails with a message naming the
    // argument, not with a bare exception from the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvSpinner = (TextView) rootView;

    return new SpinnerItemBasketBinding((TextView) rootView, tvSpinner);
  }
}
