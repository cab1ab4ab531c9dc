/*
 * Binds the dialog_caption_alert_bottomsheet layout, rooted in a CardView, to nine typed child
 * views. bind looks up each child by id in a fixed order and stops at the first that is absent,
 * reporting its resource name in a NullPointerException. One child is itself the root of an
 * included layout, so it is wrapped in a nested LayoutBottomTextBinding rather than stored as a
 * plain view. Both inflate overloads inflate without attaching through the inflater and then
 * delegate to bind.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class DialogCaptionAlertBottomsheetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnDetail;

  @NonNull
  public final TextView tvDetailContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTip;

  @NonNull
  public final RelativeLayout viewContent;

  @NonNull
  public final CardView viewDetailContent;

  /**
   * Nested holder for the included layout; its own views are reached through this field instead of
   * directly on this class.
   */
  @NonNull
  public final LayoutBottomTextBinding viewLayoutBottomText;

  @NonNull
  public final LinearLayout viewParent;

  private DialogCaptionAlertBottomsheetBinding(@NonNull CardView rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnDetail, @NonNull TextView tvDetailContent,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleTip,
      @NonNull RelativeLayout viewContent, @NonNull CardView viewDetailContent,
      @NonNull LayoutBottomTextBinding viewLayoutBottomText,
      @NonNull LinearLayout viewParent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDetail = btnDetail;
    this.tvDetailContent = tvDetailContent;
    this.tvTitle = tvTitle;
    this.tvTitleTip = tvTitleTip;
    this.viewContent = viewContent;
    this.viewDetailContent = viewDetailContent;
    this.viewLayoutBottomText = viewLayoutBottomText;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptionAlertBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptionAlertBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the CardView root; parent, when given, only supplies layout
    // params, and the later addView does the attaching.
    View root = inflater.inflate(R.layout.dialog_caption_alert_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptionAlertBottomsheetBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the throw after it can still read the id of the
    // failing lookup.
    int id;
    // Any missing child breaks out; id then holds the view that was not found.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDetail;
      TextView btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.tvDetailContent;
      TextView tvDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleTip;
      TextView tvTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTip == null) {
        break missingId;
      }

      id = R.id.viewContent;
      RelativeLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.viewDetailContent;
      CardView viewDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailContent == null) {
        break missingId;
      }

      id = R.id.viewLayoutBottomText;
      // Looked up as a plain View and handed to LayoutBottomTextBinding.bind, so the included
      // layout gets its own holder.
      View viewLayoutBottomText = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutBottomText == null) {
        break missingId;
      }
      LayoutBottomTextBinding binding_viewLayoutBottomText = LayoutBottomTextBinding.bind(viewLayoutBottomText);

      id = R.id.viewParent;
      LinearLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root is cast to CardView, so a different
      // root type throws ClassCastException.
      return new DialogCaptionAlertBottomsheetBinding((CardView) rootView, btnClose, btnDetail,
          tvDetailContent, tvTitle, tvTitleTip, viewContent, viewDetailContent,
          binding_viewLayoutBottomText, viewParent);
    }
    // Example: if btnClose and btnDetail exist but tvDetailContent does not, the break leaves id
    // at R.id.tvDetailContent and the later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
