/*
 * Gives typed access to the view_base_progress layout, whose FrameLayout root contains a
 * ProgressBar, a LinearLayout and a TextView. inflate builds the views, and bind checks the three
 * children in the order progress2, progress_container, progress_text. bind returns a complete
 * binding or throws NullPointerException with the name of the first missing id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewBaseProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress2;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private ViewBaseProgressBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress2,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progress2 = progress2;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  /**
   * Typed as FrameLayout; this is the same object bind cast from its argument.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created with attachToRoot false, so the parent only supplies layout params. The conditional
    // addView then attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_base_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, so a break leaves it at the id that was not found:
    // R.id.progress_text when only that label is absent.
    missingId: {
      id = R.id.progress2;
      ProgressBar progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a FrameLayout.
      return new ViewBaseProgressBinding((FrameLayout) rootView, progress2, progressContainer,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
