/*
 * Binds the layout_pc_upload resource: a LinearLayout root with a bottom LinearLayout, a
 * ProgressBar and four TextViews. inflate builds the tree and gives it to bind. bind finds the six
 * children by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first missing id. Unlike the bindings whose root doubles as a field, here the root is
 * reached only through getRoot.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class LayoutPcUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The four TextViews share one type, so in bind and the constructor they are kept apart only by
   * argument order; swapping textNext and textPre would compile and bind the wrong views.
   */
  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView textNext;

  @NonNull
  public final TextView textPre;

  @NonNull
  public final TextView textState;

  private LayoutPcUploadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView textNext, @NonNull TextView textPre,
      @NonNull TextView textState) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.textNext = textNext;
    this.textPre = textPre;
    this.textState = textState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPcUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPcUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by addView below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_pc_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPcUploadBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // The lookup order decides what is reported: if both progressBar and textState are missing,
    // the message names progressBar.
    missingId: {
      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.textNext;
      TextView textNext = ViewBindings.findChildViewById(rootView, id);
      if (textNext == null) {
        break missingId;
      }

      id = R.id.textPre;
      TextView textPre = ViewBindings.findChildViewById(rootView, id);
      if (textPre == null) {
        break missingId;
      }

      id = R.id.textState;
      TextView textState = ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      // The root is not looked up by id; this cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      return new LayoutPcUploadBinding((LinearLayout) rootView, layoutBottom, progressBar,
          progressText, textNext, textPre, textState);
    }
    // getResourceName gives the id in its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
