/*
 * Binds the share_sheet_saved_dialog layout, a RelativeLayout root holding one required TextView,
 * tvSaved. inflate builds the tree, and bind verifies tvSaved before constructing the immutable
 * binding.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ShareSheetSavedDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvSaved;

  private ShareSheetSavedDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSaved) {
    this.rootView = rootView;
    this.tvSaved = tvSaved;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSheetSavedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSheetSavedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root. When attachToParent is
    // true, parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.share_sheet_saved_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSheetSavedDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvSaved;
      TextView tvSaved = ViewBindings.findChildViewById(rootView, id);
      if (tvSaved == null) {
        break missingId;
      }

      // Reached only after tvSaved was found. A root of any type other than RelativeLayout fails
      // this cast.
      return new ShareSheetSavedDialogBinding((RelativeLayout) rootView, tvSaved);
    }
    // With a single lookup, id here is always R.id.tvSaved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
