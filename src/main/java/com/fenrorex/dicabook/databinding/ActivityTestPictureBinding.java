/*
 * Wraps the activity_test_picture layout and resolves its five child views, including the custom
 * BubbleViewGroup, into final fields. The inflate overloads only inflate and optionally attach
 * before handing the root to bind, the single place where views are found and checked.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.manager.cluster.bubble.BubbleViewGroup;

/**
 * Binding for activity_test_picture: the buttons, the text output and the bubble view of TestPictureActivity.
 */
public final class ActivityTestPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMain;

  @NonNull
  public final Button btnRemoveCache;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final BubbleViewGroup bubbleViewGroup;

  @NonNull
  public final TextView tv;

  /**
   * Reached only from bind after all five lookups succeed, so none of these fields is null.
   */
  private ActivityTestPictureBinding(@NonNull LinearLayout rootView, @NonNull Button btnMain, @NonNull Button btnRemoveCache, @NonNull Button btnTest, @NonNull BubbleViewGroup bubbleViewGroup, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnMain = btnMain;
    this.btnRemoveCache = btnRemoveCache;
    this.btnTest = btnTest;
    this.bubbleViewGroup = bubbleViewGroup;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent; the returned root is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so the root, not the parent, comes back; when attachToParent is
    // true the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_test_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestPictureBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks here with id still set to that view's id, so the exception
    // names only the first missing view.
    missingId: {
      id = R.id.btn_main;
      Button btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.btn_remove_cache;
      Button btnRemoveCache = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCache == null) {
        break missingId;
      }

      id = R.id.btn_test;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.bubble_view_group;
      // findChildViewById is generic and its result is typed by this variable, so a view with this
      // id of another class fails with ClassCastException.
      BubbleViewGroup bubbleViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (bubbleViewGroup == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ActivityTestPictureBinding((LinearLayout) rootView, btnMain, btnRemoveCache, btnTest, bubbleViewGroup, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package-qualified resource name, such as the entry name
    // bubble_view_group, rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
