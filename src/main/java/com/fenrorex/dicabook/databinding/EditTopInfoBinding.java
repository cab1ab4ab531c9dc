/*
 * Binds the edit_top_info layout, rooted in a RelativeLayout, to two TextViews and a LinearLayout.
 * bind resolves the three ids in a fixed order through a labelled block that exits at the first
 * missing view, then throws a NullPointerException with that view's resource name; on success
 * every field is non-null.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class EditTopInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvBookTypeTitle;

  @NonNull
  public final TextView tvCover;

  @NonNull
  public final LinearLayout viewTop;

  private EditTopInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvBookTypeTitle, @NonNull TextView tvCover,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.tvBookTypeTitle = tvBookTypeTitle;
    this.tvCover = tvCover;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTopInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root instead of parent, which the
    // later cast in bind depends on; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_top_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTopInfoBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so the message after the block names the failing one.
    int id;
    // Any missing child breaks out; id then holds the view that was not found.
    missingId: {
      id = R.id.tv_book_type_title;
      TextView tvBookTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_cover;
      TextView tvCover = ViewBindings.findChildViewById(rootView, id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Example: if tv_cover were absent, the break at the second check would skip view_top and
      // this constructor call.
      return new EditTopInfoBinding((RelativeLayout) rootView, tvBookTypeTitle, tvCover, viewTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
