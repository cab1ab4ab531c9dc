/*
 * Exposes the views of the act_event_web layout as typed final fields, built once from an inflated
 * tree. Both inflate overloads inflate that layout and delegate to bind, which looks up nine
 * children by id in turn and stops at the first that is absent, throwing with the resource name of
 * that id. On success every field is non-null and getRoot hands back the top RelativeLayout.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActEventWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnLeft;

  @NonNull
  public final RelativeLayout btnRight;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final RelativeLayout viewCheckBottom;

  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final FrameLayout viewWeb;

  private ActEventWebBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnLeft,
      @NonNull RelativeLayout btnRight, @NonNull CardView cv, @NonNull TextView tvCancel,
      @NonNull TextView tvOk, @NonNull LinearLayout viewBottom,
      @NonNull RelativeLayout viewCheckBottom, @NonNull RelativeLayout viewParent,
      @NonNull FrameLayout viewWeb) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.cv = cv;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.viewBottom = viewBottom;
    this.viewCheckBottom = viewCheckBottom;
    this.viewParent = viewParent;
    this.viewWeb = viewWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActEventWebBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and the inflater drops its root layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActEventWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false during inflation so the returned view is the layout root; attaching
    // separately afterwards keeps bind working on that root instead of on the parent.
    View root = inflater.inflate(R.layout.act_event_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActEventWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the code after this block, leaving id on the view
    // that was not found. The checks run alphabetically by id, btn_left first and view_web last.
    missingId: {
      id = R.id.btn_left;
      RelativeLayout btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      RelativeLayout btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cv;
      // findChildViewById casts generically, so a cv element of another class fails with
      // ClassCastException at this assignment.
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_check_bottom;
      RelativeLayout viewCheckBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckBottom == null) {
        break missingId;
      }

      id = R.id.view_parent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      id = R.id.view_web;
      FrameLayout viewWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeed. The root is cast to RelativeLayout,
      // which fails for a layout with a different top element.
      return new ActEventWebBinding((RelativeLayout) rootView, btnLeft, btnRight, cv, tvCancel,
          tvOk, viewBottom, viewCheckBottom, viewParent, viewWeb);
    }
    // getResourceName turns the saved id into a package:type/entry string, so a missing tv_ok
    // yields a message ending in id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
