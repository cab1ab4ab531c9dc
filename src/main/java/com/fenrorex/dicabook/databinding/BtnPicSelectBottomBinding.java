/*
 * View binding for btn_pic_select_bottom: a RelativeLayout root with one required TextView,
 * btn_pic_select_bottom. Both inflate overloads funnel into bind, which looks the TextView up and
 * throws a NullPointerException naming the id if it is absent.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class BtnPicSelectBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnPicSelectBottom;

  private BtnPicSelectBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnPicSelectBottom) {
    this.rootView = rootView;
    this.btnPicSelectBottom = btnPicSelectBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnPicSelectBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnPicSelectBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent can still supply layout params, then added by hand
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.btn_pic_select_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnPicSelectBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_pic_select_bottom;
      TextView btnPicSelectBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnPicSelectBottom == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException otherwise.
      return new BtnPicSelectBottomBinding((RelativeLayout) rootView, btnPicSelectBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its full resource name rather than its numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
