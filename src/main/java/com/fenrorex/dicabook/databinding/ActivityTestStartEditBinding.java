/*
 * View binding for activity_test_start_edit: a RelativeLayout root holding one required Button,
 * btn_start_edit. Both inflate overloads funnel into bind, which looks the button up and throws if
 * it is absent.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityTestStartEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStartEdit;

  private ActivityTestStartEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnStartEdit) {
    this.rootView = rootView;
    this.btnStartEdit = btnStartEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestStartEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestStartEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to the parent only when attachToParent is set. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_test_start_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestStartEditBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block to a single error path, which reports
    // whichever id was last assigned.
    missingId: {
      id = R.id.btn_start_edit;
      Button btnStartEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnStartEdit == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ActivityTestStartEditBinding((RelativeLayout) rootView, btnStartEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its full resource name, such as
    // com.fenrorex.dicabook:id/btn_start_edit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
