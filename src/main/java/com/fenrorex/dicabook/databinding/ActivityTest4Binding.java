/*
 * Inflates or wraps the activity_test4 layout and finds its seven child views once, keeping them
 * in final fields so callers reach them without findViewById. Both inflate overloads end in bind,
 * which either returns a binding with every view present or throws, so a binding never holds a
 * null view.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

/**
 * Binding for activity_test4: the text field, its count output and the test buttons of TestEditActivity.
 */
public final class ActivityTest4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClassic;

  @NonNull
  public final Button btnLeather;

  @NonNull
  public final Button btnSimple;

  @NonNull
  public final Button btnStanding;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final EditText etTest;

  @NonNull
  public final TextView tvStr;

  /**
   * Private, so every instance comes from bind after each lookup has succeeded.
   */
  private ActivityTest4Binding(@NonNull LinearLayout rootView, @NonNull Button btnClassic, @NonNull Button btnLeather, @NonNull Button btnSimple, @NonNull Button btnStanding, @NonNull Button btnTest, @NonNull EditText etTest, @NonNull TextView tvStr) {
    this.rootView = rootView;
    this.btnClassic = btnClassic;
    this.btnLeather = btnLeather;
    this.btnSimple = btnSimple;
    this.btnStanding = btnStanding;
    this.btnTest = btnTest;
    this.etTest = etTest;
    this.tvStr = tvStr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTest4Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and the caller attaches it, for example
    // with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that inflate returns the root itself rather than the
    // parent; attaching is then done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTest4Binding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so reaching the code
    // after the block always means a view was absent. For example, if btn_leather is missing, id
    // is R.id.btn_leather and the later lookups never run.
    missingId: {
      id = R.id.btn_classic;
      Button btnClassic = ViewBindings.findChildViewById(rootView, id);
      if (btnClassic == null) {
        break missingId;
      }

      id = R.id.btn_leather;
      Button btnLeather = ViewBindings.findChildViewById(rootView, id);
      if (btnLeather == null) {
        break missingId;
      }

      id = R.id.btn_simple;
      Button btnSimple = ViewBindings.findChildViewById(rootView, id);
      if (btnSimple == null) {
        break missingId;
      }

      id = R.id.btn_standing;
      Button btnStanding = ViewBindings.findChildViewById(rootView, id);
      if (btnStanding == null) {
        break missingId;
      }

      id = R.id.btn_test;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.et_test;
      EditText etTest = ViewBindings.findChildViewById(rootView, id);
      if (etTest == null) {
        break missingId;
      }

      id = R.id.tv_str;
      TextView tvStr = ViewBindings.findChildViewById(rootView, id);
      if (tvStr == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityTest4Binding((LinearLayout) rootView, btnClassic, btnLeather, btnSimple, btnStanding, btnTest, etTest, tvStr);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws NotFoundException when the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
