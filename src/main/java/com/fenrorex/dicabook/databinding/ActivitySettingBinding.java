/*
 * Binds the views of the activity_setting layout: three RelativeLayout rows, three Switch
 * controls, five LinearLayout containers and three TextViews. inflate creates the tree and passes
 * it to bind, which resolves each child by id in declaration order. bind either returns a binding
 * whose fourteen references are all non-null or throws, naming the first id it could not find. The
 * root is held privately and reached through getRoot.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the tree returned by inflate or given to bind; it is not looked up by id but cast from
   * the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnLogout;

  @NonNull
  public final RelativeLayout btnPrivacy;

  @NonNull
  public final RelativeLayout btnTerms;

  /**
   * A framework Switch, so its checked state is read and set through the usual CompoundButton
   * methods.
   */
  @NonNull
  public final Switch cbAllowData;

  @NonNull
  public final Switch cbAutoLogin;

  @NonNull
  public final Switch cbPush;

  @NonNull
  public final LinearLayout llAlowData;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llTerms;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvPushAlertAppSetting;

  @NonNull
  public final TextView tvPushTime;

  /**
   * Stores the references as given; their validity comes from bind, the only caller, having found
   * each one.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnLogout, @NonNull RelativeLayout btnPrivacy,
      @NonNull RelativeLayout btnTerms, @NonNull Switch cbAllowData, @NonNull Switch cbAutoLogin,
      @NonNull Switch cbPush, @NonNull LinearLayout llAlowData, @NonNull LinearLayout llLogin,
      @NonNull LinearLayout llLogout, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llTerms, @NonNull TextView tvPush,
      @NonNull TextView tvPushAlertAppSetting, @NonNull TextView tvPushTime) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnPrivacy = btnPrivacy;
    this.btnTerms = btnTerms;
    this.cbAllowData = cbAllowData;
    this.cbAutoLogin = cbAutoLogin;
    this.cbPush = cbPush;
    this.llAlowData = llAlowData;
    this.llLogin = llLogin;
    this.llLogout = llLogout;
    this.llPrivacy = llPrivacy;
    this.llTerms = llTerms;
    this.tvPush = tvPush;
    this.tvPushAlertAppSetting = tvPushAlertAppSetting;
    this.tvPushTime = tvPushTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root rather than the
    // parent, which is what bind needs; the parent, if any, still lends its layout params.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // With attachToParent true and a null parent, addView would throw NullPointerException, so
    // callers must pass a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each step records the id before the search so the shared error path below can name
      // whichever view is missing; with a layout lacking only ll_login, the break happens at that
      // step and the message names ll_login.
      id = R.id.btn_logout;
      // findChildViewById looks only among the root's descendants, not at the root itself, and
      // returns null when no match exists.
      RelativeLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_privacy;
      RelativeLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_terms;
      RelativeLayout btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.cbAllowData;
      Switch cbAllowData = ViewBindings.findChildViewById(rootView, id);
      if (cbAllowData == null) {
        break missingId;
      }

      id = R.id.cbAutoLogin;
      Switch cbAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoLogin == null) {
        break missingId;
      }

      id = R.id.cbPush;
      Switch cbPush = ViewBindings.findChildViewById(rootView, id);
      if (cbPush == null) {
        break missingId;
      }

      id = R.id.ll_alow_data;
      LinearLayout llAlowData = ViewBindings.findChildViewById(rootView, id);
      if (llAlowData == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_terms;
      LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
      if (llTerms == null) {
        break missingId;
      }

      id = R.id.tv_push;
      TextView tvPush = ViewBindings.findChildViewById(rootView, id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tv_push_alert_app_setting;
      TextView tvPushAlertAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPushAlertAppSetting == null) {
        break missingId;
      }

      id = R.id.tv_push_time;
      TextView tvPushTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTime == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast of the root to RelativeLayout
      // throws ClassCastException for any other root type.
      return new ActivitySettingBinding((RelativeLayout) rootView, btnLogout, btnPrivacy, btnTerms,
          cbAllowData, cbAutoLogin, cbPush, llAlowData, llLogin, llLogout, llPrivacy, llTerms,
          tvPush, tvPushAlertAppSetting, tvPushTime);
    }
    // Runs only after a break; getResourceName gives a package:type/entry string for the id left
    // by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
