/*
 * Binds the dropdown_item_basket layout, whose root is a single CheckedTextView that serves as
 * both the root and the text1 field; no child lookup takes place.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrorex.dicabook.R;

public final class DropdownItemBasketBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private DropdownItemBasketBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the CheckedTextView itself rather than
    // parent.
    View root = inflater.inflate(R.layout.dropdown_item_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemBasketBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and yield a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView are the same object; a root of any other class throws ClassCastException
    // here.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new DropdownItemBasketBinding((CheckedTextView) rootView, text1);
  }
}
