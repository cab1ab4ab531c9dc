/*
 * Wraps the bottom-dialog layout R.layout.bottom_dialog_webview, exposing a CardView, a content
 * RelativeLayout and the root. inflate optionally adds the inflated root to a parent and calls
 * bind. bind looks up card_view and then layout_content, throwing at the first missing id. It uses
 * the root view itself as rlParent, so getRoot and rlParent return the same RelativeLayout.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class BottomDialogWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.card_view, unlike the caption alert binding, which uses R.id.cardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout rlParent;

  /**
   * Private; only bind calls it, after both lookups have succeeded.
   */
  private BottomDialogWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull RelativeLayout layoutContent,
      @NonNull RelativeLayout rlParent) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layoutContent = layoutContent;
    this.rlParent = rlParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false; the parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.bottom_dialog_webview, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogWebviewBinding bind(@NonNull View rootView) {
    // Leaving this block early means a required view is missing; id holds its id.
    int id;
    missingId: {
      // card_view is checked before layout_content, so it is the one reported when both are
      // absent.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The root view itself is rl_parent.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      // rootView serves as both the root and rlParent; the cast fails with ClassCastException if
      // the root is not a RelativeLayout.
      return new BottomDialogWebviewBinding((RelativeLayout) rootView, cardView, layoutContent,
          rlParent);
    }
    // Turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
