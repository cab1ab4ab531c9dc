/*
 * Binds the open_gallery_spinner_item resource, a layout made of one TextView. inflate builds it
 * and passes it to bind, which casts the root and stores it twice, as rootView and as text.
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

public final class OpenGallerySpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private OpenGallerySpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenGallerySpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenGallerySpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by addView below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.open_gallery_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenGallerySpinnerItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so null is rejected here by name rather than stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView; a CheckedTextView would also pass,
    // being a TextView.
    TextView text = (TextView) rootView;

    return new OpenGallerySpinnerItemBinding((TextView) rootView, text);
  }
}
