/*
 * Inflates the change_cover_warning_dialog layout, or wraps an already inflated root, and exposes
 * nine of its descendant views as typed public final fields, with the root returned by getRoot.
 * Both inflate overloads lead into bind. bind looks up each id in a fixed order and either builds
 * the object through the private constructor or throws a NullPointerException naming the first id
 * it could not find. No state changes after construction, so a binding only holds references to
 * views in the caller's hierarchy.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ChangeCoverWarningDialogBinding implements ViewBinding {
  /**
   * Holds the exact view handed to bind, cast to RelativeLayout, and is reachable only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnBottom;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvThanksContent1;

  @NonNull
  public final TextView tvThanksContent2;

  @NonNull
  public final TextView tvThanksContent3;

  @NonNull
  public final TextView tvThanksTitle;

  @NonNull
  public final RelativeLayout viewContent;

  @NonNull
  public final RelativeLayout viewInnerPadding;

  @NonNull
  public final RelativeLayout viewParent;

  /**
   * Private, so an instance exists only after bind has found every one of the nine views.
   */
  private ChangeCoverWarningDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnBottom, @NonNull CardView cv, @NonNull TextView tvThanksContent1,
      @NonNull TextView tvThanksContent2, @NonNull TextView tvThanksContent3,
      @NonNull TextView tvThanksTitle, @NonNull RelativeLayout viewContent,
      @NonNull RelativeLayout viewInnerPadding, @NonNull RelativeLayout viewParent) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.cv = cv;
    this.tvThanksContent1 = tvThanksContent1;
    this.tvThanksContent2 = tvThanksContent2;
    this.tvThanksContent3 = tvThanksContent3;
    this.tvThanksTitle = tvThanksTitle;
    this.viewContent = viewContent;
    this.viewInnerPadding = viewInnerPadding;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeCoverWarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeCoverWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of parent, which bind
    // needs, while parent still lets the inflater build fitting LayoutParams for that root.
    View root = inflater.inflate(R.layout.change_cover_warning_dialog, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeCoverWarningDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBottom;
      // findChildViewById searches only the root's descendants and returns null when the root is
      // not a ViewGroup, so such a root already fails at this first lookup.
      TextView btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tvThanksContent1;
      TextView tvThanksContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksContent1 == null) {
        break missingId;
      }

      id = R.id.tvThanksContent2;
      TextView tvThanksContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksContent2 == null) {
        break missingId;
      }

      id = R.id.tvThanksContent3;
      TextView tvThanksContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksContent3 == null) {
        break missingId;
      }

      id = R.id.tvThanksTitle;
      TextView tvThanksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksTitle == null) {
        break missingId;
      }

      id = R.id.viewContent;
      RelativeLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.viewInnerPadding;
      RelativeLayout viewInnerPadding = ViewBindings.findChildViewById(rootView, id);
      if (viewInnerPadding == null) {
        break missingId;
      }

      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      // rootView itself must be a RelativeLayout, or this cast throws ClassCastException even
      // though all nine views were found.
      return new ChangeCoverWarningDialogBinding((RelativeLayout) rootView, btnBottom, cv,
          tvThanksContent1, tvThanksContent2, tvThanksContent3, tvThanksTitle, viewContent,
          viewInnerPadding, viewParent);
    }
    // id still holds the lookup that failed. If btnBottom was found but cv was not, the break
    // leaves id equal to R.id.cv, so the message ends in cv's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
