/*
 * Gives typed access to every view of the edit screen layout, including two included layouts held
 * as nested bindings and the navigation bar binding. inflate builds the tree and forwards its root
 * to bind, and bind can also wrap a tree built elsewhere. bind tries twenty-two lookups in a fixed
 * order, stops at the first missing view and throws a NullPointerException with its resource name.
 * Only a complete set of views reaches the private constructor, which just stores them in public
 * final fields.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityEdit1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no subclass methods without a cast.
   */
  @NonNull
  public final View blockTouchView;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final RelativeLayout btnSave;

  @NonNull
  public final Button btnText;

  @NonNull
  public final RelativeLayout btnVerticalHorizon;

  /**
   * A nested binding: bind finds the included layout's root under includeEditTopInfo and hands it
   * to EditTopInfoBinding.bind.
   */
  @NonNull
  public final EditTopInfoBinding includeEditTopInfo;

  /**
   * Built the same way as includeEditTopInfo, from the view found under includeSlashWarning.
   */
  @NonNull
  public final SlashWarningPopupBinding includeSlashWarning;

  @NonNull
  public final ImageView ivEditPageAll;

  @NonNull
  public final ImageView ivProgress;

  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RelativeLayout rlContentTop;

  @NonNull
  public final RelativeLayout rlPb;

  @NonNull
  public final RelativeLayout rlTopIcon;

  @NonNull
  public final RelativeLayout rlTopIconBg;

  @NonNull
  public final TextView tvAiAlert1;

  @NonNull
  public final TextView tvEditPagePic;

  @NonNull
  public final TextView tvPuttingPicCnt;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final RelativeLayout viewAiAlert;

  @NonNull
  public final FrameLayout viewContent;

  @NonNull
  public final RelativeLayout viewEditPageAll;

  @NonNull
  public final RelativeLayout viewEditPagePic;

  /**
   * Arguments are positional and many share a type: ten RelativeLayouts counting the root, five
   * TextViews and two ImageViews. Swapping two of them in the call in bind would still compile but
   * would put views into the wrong fields, so the call must keep the parameter order.
   */
  private ActivityEdit1Binding(@NonNull RelativeLayout rootView, @NonNull View blockTouchView,
      @NonNull TextView btnPreview, @NonNull RelativeLayout btnSave, @NonNull Button btnText,
      @NonNull RelativeLayout btnVerticalHorizon, @NonNull EditTopInfoBinding includeEditTopInfo,
      @NonNull SlashWarningPopupBinding includeSlashWarning, @NonNull ImageView ivEditPageAll,
      @NonNull ImageView ivProgress, @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull RelativeLayout rlContentTop, @NonNull RelativeLayout rlPb,
      @NonNull RelativeLayout rlTopIcon, @NonNull RelativeLayout rlTopIconBg,
      @NonNull TextView tvAiAlert1, @NonNull TextView tvEditPagePic,
      @NonNull TextView tvPuttingPicCnt, @NonNull TextView tvSave,
      @NonNull RelativeLayout viewAiAlert, @NonNull FrameLayout viewContent,
      @NonNull RelativeLayout viewEditPageAll, @NonNull RelativeLayout viewEditPagePic) {
    this.rootView = rootView;
    this.blockTouchView = blockTouchView;
    this.btnPreview = btnPreview;
    this.btnSave = btnSave;
    this.btnText = btnText;
    this.btnVerticalHorizon = btnVerticalHorizon;
    this.includeEditTopInfo = includeEditTopInfo;
    this.includeSlashWarning = includeSlashWarning;
    this.ivEditPageAll = ivEditPageAll;
    this.ivProgress = ivProgress;
    this.layoutNavi = layoutNavi;
    this.rlContentTop = rlContentTop;
    this.rlPb = rlPb;
    this.rlTopIcon = rlTopIcon;
    this.rlTopIconBg = rlTopIconBg;
    this.tvAiAlert1 = tvAiAlert1;
    this.tvEditPagePic = tvEditPagePic;
    this.tvPuttingPicCnt = tvPuttingPicCnt;
    this.tvSave = tvSave;
    this.viewAiAlert = viewAiAlert;
    this.viewContent = viewContent;
    this.viewEditPageAll = viewEditPageAll;
    this.viewEditPagePic = viewEditPagePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdit1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached and has
    // no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdit1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout params, and attaching is
    // done by the explicit addView. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_edit1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdit1Binding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    // The layout's ids mix snake_case and camelCase, for example btn_save beside btnPreview, while
    // the fields use camelCase for both. When matching a field to its id, read the R.id name in
    // the lookup, not the field name.
    missingId: {
      id = R.id.blockTouchView;
      View blockTouchView = ViewBindings.findChildViewById(rootView, id);
      if (blockTouchView == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      TextView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_save;
      RelativeLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnText;
      Button btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnVerticalHorizon;
      RelativeLayout btnVerticalHorizon = ViewBindings.findChildViewById(rootView, id);
      if (btnVerticalHorizon == null) {
        break missingId;
      }

      id = R.id.includeEditTopInfo;
      View includeEditTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeEditTopInfo == null) {
        break missingId;
      }
      // If the included layout lacks one of its own views, the failure comes from this nested bind
      // rather than from the check above.
      EditTopInfoBinding binding_includeEditTopInfo = EditTopInfoBinding.bind(includeEditTopInfo);

      id = R.id.includeSlashWarning;
      View includeSlashWarning = ViewBindings.findChildViewById(rootView, id);
      if (includeSlashWarning == null) {
        break missingId;
      }
      // Runs only after includeEditTopInfo was found and bound, so a missing includeSlashWarning
      // is reported only once every earlier view exists.
      SlashWarningPopupBinding binding_includeSlashWarning = SlashWarningPopupBinding.bind(includeSlashWarning);

      id = R.id.ivEditPageAll;
      ImageView ivEditPageAll = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPageAll == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // The same navigation bar binding type is used by the other screens' bindings.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.rl_content_top;
      RelativeLayout rlContentTop = ViewBindings.findChildViewById(rootView, id);
      if (rlContentTop == null) {
        break missingId;
      }

      id = R.id.rl_pb;
      RelativeLayout rlPb = ViewBindings.findChildViewById(rootView, id);
      if (rlPb == null) {
        break missingId;
      }

      id = R.id.rlTopIcon;
      RelativeLayout rlTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlTopIcon == null) {
        break missingId;
      }

      id = R.id.rl_top_icon_bg;
      RelativeLayout rlTopIconBg = ViewBindings.findChildViewById(rootView, id);
      if (rlTopIconBg == null) {
        break missingId;
      }

      id = R.id.tv_ai_alert1;
      TextView tvAiAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAlert1 == null) {
        break missingId;
      }

      id = R.id.tvEditPagePic;
      TextView tvEditPagePic = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPagePic == null) {
        break missingId;
      }

      id = R.id.tvPuttingPicCnt;
      TextView tvPuttingPicCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvPuttingPicCnt == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.view_ai_alert;
      RelativeLayout viewAiAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewAiAlert == null) {
        break missingId;
      }

      id = R.id.viewContent;
      FrameLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.viewEditPageAll;
      RelativeLayout viewEditPageAll = ViewBindings.findChildViewById(rootView, id);
      if (viewEditPageAll == null) {
        break missingId;
      }

      id = R.id.viewEditPagePic;
      RelativeLayout viewEditPagePic = ViewBindings.findChildViewById(rootView, id);
      if (viewEditPagePic == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The cast fails with a
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityEdit1Binding((RelativeLayout) rootView, blockTouchView, btnPreview,
          btnSave, btnText, btnVerticalHorizon, binding_includeEditTopInfo, binding_includeSlashWarning,
          ivEditPageAll, ivProgress, binding_layoutNavi, rlContentTop, rlPb, rlTopIcon, rlTopIconBg,
          tvAiAlert1, tvEditPagePic, tvPuttingPicCnt, tvSave, viewAiAlert, viewContent,
          viewEditPageAll, viewEditPagePic);
    }
    // For example, if rl_pb and tv_save are both absent, id still holds R.id.rl_pb because the
    // block was left at that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
