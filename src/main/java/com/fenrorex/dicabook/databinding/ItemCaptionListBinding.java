/*
 * Wraps the item_caption_list layout, giving typed access to an image, a text view, a plain View
 * and a nested RelativeLayout under the RelativeLayout root. inflate builds the tree and passes it
 * to bind. bind resolves all four children in order and throws with the first missing id's name
 * before any binding is made.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemCaptionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCaptionRefresh;

  @NonNull
  public final TextView tvText;

  /**
   * Declared as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View viewLine;

  /**
   * Looked up as a descendant of the root, so this is a separate RelativeLayout from rootView.
   */
  @NonNull
  public final RelativeLayout viewParent;

  private ItemCaptionListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCaptionRefresh, @NonNull TextView tvText, @NonNull View viewLine,
      @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.ivCaptionRefresh = ivCaptionRefresh;
    this.tvText = tvText;
    this.viewLine = viewLine;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaptionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // Attachment, if requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_caption_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaptionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is reassigned before every lookup, a break out of this block leaves the failing
    // id behind for the message after it.
    missingId: {
      id = R.id.ivCaptionRefresh;
      ImageView ivCaptionRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptionRefresh == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      return new ItemCaptionListBinding((RelativeLayout) rootView, ivCaptionRefresh, tvText,
          viewLine, viewParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
