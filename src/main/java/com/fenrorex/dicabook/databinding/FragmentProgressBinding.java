/*
 * Holds typed references to the views of the fragment_progress layout, whose root is a FrameLayout
 * holding a content container, an empty-state text, and a progress area. inflate builds the tree
 * and passes its root to bind, which resolves five child views by id and throws at the first one
 * missing. Two of those ids are the platform's android.R.id.empty and android.R.id.progress, so
 * the layout must use those framework ids rather than app ids.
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

public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView empty;

  /**
   * Read from the framework id android.R.id.progress, not from the app's R class.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private so that instances come only from bind, after each view was found.
   */
  private FragmentProgressBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull TextView empty, @NonNull ProgressBar progress,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.empty = empty;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; a true attachToParent requires a
    // non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Uses the framework id android.R.id.empty; an app-defined id named empty would not match
      // this lookup.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Uses the framework id android.R.id.progress, and the found view must be a ProgressBar or a
      // cast error follows.
      id = android.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // Reached only after all five views were found; the cast requires a FrameLayout root.
      return new FragmentProgressBinding((FrameLayout) rootView, contentContainer, empty, progress,
          progressContainer, progressText);
    }
    // The resource name of a framework id carries the android package rather than the app's, which
    // shows which id set was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
