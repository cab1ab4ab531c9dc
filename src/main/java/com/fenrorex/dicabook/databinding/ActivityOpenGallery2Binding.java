/*
 * Binds the second gallery layout: a content FrameLayout, an included action-bar title layout
 * wrapped in its own binding, and the root RelativeLayout, which also fills the parnet field. bind
 * resolves fl_content before layout_navi and throws naming the first of the two it cannot find.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ActivityOpenGallery2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Nested binding for the included title bar; its children are accessed through it.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout parnet;

  private ActivityOpenGallery2Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull RelativeLayout parnet) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutNavi = layoutNavi;
    this.parnet = parnet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenGallery2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenGallery2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root. With attachToParent true, the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_open_gallery2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenGallery2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // May throw from inside the included binding if the title layout lacks one of its own
      // required views.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      RelativeLayout parnet = (RelativeLayout) rootView;

      return new ActivityOpenGallery2Binding((RelativeLayout) rootView, flContent,
          binding_layoutNavi, parnet);
    }
    // With fl_content missing, id still holds that value, so the message names fl_content and
    // layout_navi is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
