/*
 * Gives typed, direct references to the upload screen's views, so callers avoid repeated id
 * lookups. Both inflate overloads inflate R.layout.activity_upload_image and pass the root to
 * bind. bind finds each required child by id, wraps the included navigation bar in its own
 * ViewActionbarTitleBinding, and only then calls the private constructor. If any child is missing,
 * bind stops at the first absent id and throws, so an instance exists only when all twenty-one
 * children were found. The fields are final and set once, so they keep pointing at the views found
 * at bind time even if the tree changes later.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityUploadImageBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout of the inflated layout. It stays private and is reached through
   * getRoot, which is what the ViewBinding interface asks for.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnOrderIgnoreFail;

  @NonNull
  public final TextView btnResend;

  @NonNull
  public final TextView btnResendFail;

  @NonNull
  public final TextView btnStop;

  @NonNull
  public final CardView cvFail;

  @NonNull
  public final ImageView ivCircle;

  /**
   * A nested binding rather than a View: the navigation bar's own children are reached through its
   * fields.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RelativeLayout llBottom;

  @NonNull
  public final LinearLayout llFailMessage;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar pbLine;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvFailMessage;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvSplitter;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvTransferCount;

  @NonNull
  public final TextView tvTransferring;

  @NonNull
  public final RelativeLayout viewBottom;

  @NonNull
  public final RelativeLayout viewFail;

  @NonNull
  public final LinearLayout viewFailBtn;

  /**
   * Private, so the only way in is bind, which has already checked that every argument was found.
   */
  private ActivityUploadImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnOrderIgnoreFail, @NonNull TextView btnResend,
      @NonNull TextView btnResendFail, @NonNull TextView btnStop, @NonNull CardView cvFail,
      @NonNull ImageView ivCircle, @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull RelativeLayout llBottom, @NonNull LinearLayout llFailMessage,
      @NonNull LinearLayout llProgress, @NonNull ProgressBar pbLine, @NonNull RecyclerView rvList,
      @NonNull TextView tvFailMessage, @NonNull TextView tvPercent, @NonNull TextView tvSplitter,
      @NonNull TextView tvTotalCount, @NonNull TextView tvTransferCount,
      @NonNull TextView tvTransferring, @NonNull RelativeLayout viewBottom,
      @NonNull RelativeLayout viewFail, @NonNull LinearLayout viewFailBtn) {
    this.rootView = rootView;
    this.btnOrderIgnoreFail = btnOrderIgnoreFail;
    this.btnResend = btnResend;
    this.btnResendFail = btnResendFail;
    this.btnStop = btnStop;
    this.cvFail = cvFail;
    this.ivCircle = ivCircle;
    this.layoutNavi = layoutNavi;
    this.llBottom = llBottom;
    this.llFailMessage = llFailMessage;
    this.llProgress = llProgress;
    this.pbLine = pbLine;
    this.rvList = rvList;
    this.tvFailMessage = tvFailMessage;
    this.tvPercent = tvPercent;
    this.tvSplitter = tvSplitter;
    this.tvTotalCount = tvTotalCount;
    this.tvTransferCount = tvTransferCount;
    this.tvTransferring = tvTransferring;
    this.viewBottom = viewBottom;
    this.viewFail = viewFail;
    this.viewFailBtn = viewFailBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view passed to bind; the cast there is what guarantees it is a
    // RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and the caller
    // must attach it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params suited to
    // the parent while still returning the layout's own root instead of the parent. That root is
    // what bind needs.
    View root = inflater.inflate(R.layout.activity_upload_image, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Any missing-view exception from bind propagates, so inflate fails the same way bind does.
    return bind(root);
  }

  @NonNull
  public static ActivityUploadImageBinding bind(@NonNull View rootView) {
    // Leaving this block early means a required view is missing; id holds its id.
    int id;
    missingId: {
      // Lookups run in a fixed order and only the first failure is reported. For example, if both
      // btn_resend and btn_stop are absent, the message names btn_resend only.
      id = R.id.btn_order_ignore_fail;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast on assignment, so a view with this id but of another class throws
      // ClassCastException rather than giving null.
      TextView btnOrderIgnoreFail = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderIgnoreFail == null) {
        break missingId;
      }

      id = R.id.btn_resend;
      TextView btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btn_resend_fail;
      TextView btnResendFail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendFail == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      TextView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.cv_fail;
      CardView cvFail = ViewBindings.findChildViewById(rootView, id);
      if (cvFail == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      // The included layout is fetched as a plain View, since its typed access comes from its own
      // binding class, not from a widget type.
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // Anything this nested bind throws leaves this method directly and does not go through the
      // missingId path.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.ll_bottom;
      RelativeLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_failMessage;
      LinearLayout llFailMessage = ViewBindings.findChildViewById(rootView, id);
      if (llFailMessage == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.pb_line;
      ProgressBar pbLine = ViewBindings.findChildViewById(rootView, id);
      if (pbLine == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_failMessage;
      TextView tvFailMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFailMessage == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_splitter;
      TextView tvSplitter = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitter == null) {
        break missingId;
      }

      id = R.id.tv_totalCount;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_transferCount;
      TextView tvTransferCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferCount == null) {
        break missingId;
      }

      id = R.id.tv_transferring;
      TextView tvTransferring = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferring == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_fail;
      RelativeLayout viewFail = ViewBindings.findChildViewById(rootView, id);
      if (viewFail == null) {
        break missingId;
      }

      id = R.id.view_fail_btn;
      LinearLayout viewFailBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewFailBtn == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityUploadImageBinding((RelativeLayout) rootView, btnOrderIgnoreFail,
          btnResend, btnResendFail, btnStop, cvFail, ivCircle, binding_layoutNavi, llBottom,
          llFailMessage, llProgress, pbLine, rvList, tvFailMessage, tvPercent, tvSplitter,
          tvTotalCount, tvTransferCount, tvTransferring, viewBottom, viewFail, viewFailBtn);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need not catch it. A typical message reads "Missing required view with
    // ID: com.fenrorex.dicabook:id/btn_stop".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
