/*
 * Gives typed, final references to the views of the activity_send_order layout, including a
 * LockImageButton close button, a progress bar with its text, and several labels. The inflate
 * overloads build the view tree and pass its root to bind. bind finds each required child by id in
 * a fixed order and constructs the binding only if none is missing; otherwise it throws, naming
 * the first absent id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockImageButton;

public final class ActivitySendOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockImageButton btnClose;

  @NonNull
  public final ImageView imgDetail;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView textNext;

  @NonNull
  public final TextView textPre;

  @NonNull
  public final TextView textState;

  @NonNull
  public final TextView tvUniqueId;

  /**
   * Only bind calls this, after all nine children have been found, so every public field is
   * non-null.
   */
  private ActivitySendOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull LockImageButton btnClose, @NonNull ImageView imgDetail,
      @NonNull LinearLayout layoutBottom, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView textNext, @NonNull TextView textPre,
      @NonNull TextView textState, @NonNull TextView tvUniqueId) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgDetail = imgDetail;
    this.layoutBottom = layoutBottom;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.textNext = textNext;
    this.textPre = textPre;
    this.textState = textState;
    this.tvUniqueId = tvUniqueId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: with no parent, the root's layout params are left for
    // whoever adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; the parent only supplies layout params here, and
    // the add happens below when asked.
    View root = inflater.inflate(R.layout.activity_send_order, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so if both text_pre and text_next
      // were absent, only text_next would be reported because it is checked first.
      id = R.id.btn_close;
      // The found view is returned as LockImageButton by a generic cast, so a view with this id of
      // another type would fail with ClassCastException rather than be reported missing.
      LockImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_detail;
      ImageView imgDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgDetail == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.text_next;
      TextView textNext = ViewBindings.findChildViewById(rootView, id);
      if (textNext == null) {
        break missingId;
      }

      id = R.id.text_pre;
      TextView textPre = ViewBindings.findChildViewById(rootView, id);
      if (textPre == null) {
        break missingId;
      }

      id = R.id.text_state;
      TextView textState = ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      id = R.id.tv_unique_id;
      TextView tvUniqueId = ViewBindings.findChildViewById(rootView, id);
      if (tvUniqueId == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new ActivitySendOrderBinding((RelativeLayout) rootView, btnClose, imgDetail,
          layoutBottom, progressBar, progressText, textNext, textPre, textState, tvUniqueId);
    }
    // Reached only through a break; id then names the first view not found, converted to its
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
