/*
 * Holds typed references to the views of the fragment_sticker layout, whose root is a
 * RelativeLayout holding a sticker list, a category spinner, a network-error view and a progress
 * view. inflate builds the tree and passes its root to bind. bind resolves these four child views
 * by id in order and throws at the first one missing. Otherwise it passes them to the private
 * constructor, so every field is set and non-null.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.OpwsSpinner;

public final class FragmentStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewSticker;

  /**
   * Typed as the project's OpwsSpinner, so the view under spinner_category must be that class or a
   * subclass.
   */
  @NonNull
  public final OpwsSpinner spinnerCategory;

  @NonNull
  public final RelativeLayout viewNetworkError;

  @NonNull
  public final RelativeLayout viewProgressbar;

  /**
   * Private so only bind constructs instances, after every argument was found.
   */
  private FragmentStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerviewSticker, @NonNull OpwsSpinner spinnerCategory,
      @NonNull RelativeLayout viewNetworkError, @NonNull RelativeLayout viewProgressbar) {
    this.rootView = rootView;
    this.recyclerviewSticker = recyclerviewSticker;
    this.spinnerCategory = spinnerCategory;
    this.viewNetworkError = viewNetworkError;
    this.viewProgressbar = viewProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; a true attachToParent requires a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Because id is set before each search, a break reports the first missing view; for example,
    // if spinner_category is absent, recyclerview_sticker was found and the error names
    // spinner_category without checking the last two.
    missingId: {
      id = R.id.recyclerview_sticker;
      RecyclerView recyclerviewSticker = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSticker == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      OpwsSpinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.view_network_error;
      RelativeLayout viewNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (viewNetworkError == null) {
        break missingId;
      }

      id = R.id.view_progressbar;
      RelativeLayout viewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressbar == null) {
        break missingId;
      }

      // Runs only when all four views exist; the cast requires a RelativeLayout root.
      return new FragmentStickerBinding((RelativeLayout) rootView, recyclerviewSticker,
          spinnerCategory, viewNetworkError, viewProgressbar);
    }
    // Turns the failing numeric id into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
