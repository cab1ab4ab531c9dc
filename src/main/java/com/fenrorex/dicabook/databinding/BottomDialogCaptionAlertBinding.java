/*
 * Wraps the caption alert bottom-dialog layout, R.layout.bottom_dialog_caption_alert, exposing its
 * CardView, a content RelativeLayout and the root. inflate optionally attaches the inflated root
 * to a parent, then calls bind. bind finds the two children by id, throws at the first missing
 * one, and reuses the root itself as rlParent.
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

public final class BottomDialogCaptionAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.cardView. The webview dialog binding uses the differently spelled id
   * card_view.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Found under R.id.layout_content.
   */
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout rlParent;

  /**
   * Private; bind supplies arguments that are already non-null.
   */
  private BottomDialogCaptionAlertBinding(@NonNull RelativeLayout rootView,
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
  public static BottomDialogCaptionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogCaptionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not the parent, while still using
    // the parent for layout params.
    View root = inflater.inflate(R.layout.bottom_dialog_caption_alert, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogCaptionAlertBinding bind(@NonNull View rootView) {
    // Leaving this block early means a required view is missing; id holds its id.
    int id;
    missingId: {
      // Checked first, so if both ids are missing the error names cardView.
      id = R.id.cardView;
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

      // rootView is passed twice, once as the root and once as rlParent, so getRoot() and rlParent
      // are the same object. The cast throws ClassCastException for a non-RelativeLayout root.
      return new BottomDialogCaptionAlertBinding((RelativeLayout) rootView, cardView, layoutContent,
          rlParent);
    }
    // Converts the numeric id into a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
