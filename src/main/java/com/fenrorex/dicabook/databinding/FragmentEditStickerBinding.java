/*
 * View binding for the fragment_edit_sticker layout: it holds the root RelativeLayout and four
 * child views, the sticker list, the category spinner, the network-error panel and the progress
 * panel. inflate creates the view tree and hands it to bind, which looks each child up by id and
 * builds the binding only when all of them are found.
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

public final class FragmentEditStickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to RelativeLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewSticker;

  @NonNull
  public final OpwsSpinner spinnerCategory;

  @NonNull
  public final RelativeLayout viewNetworkError;

  @NonNull
  public final RelativeLayout viewProgressbar;

  private FragmentEditStickerBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_edit_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditStickerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any missing view breaks out of this block to the exception below; only a full set reaches
    // the return.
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

      return new FragmentEditStickerBinding((RelativeLayout) rootView, recyclerviewSticker,
          spinnerCategory, viewNetworkError, viewProgressbar);
    }
    // For example, a missing spinner_category reports its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
