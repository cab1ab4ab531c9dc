/*
 * Gives typed access to five child views of the view_editable_text layout, whose root is a
 * FrameLayout. inflate produces the tree and delegates to bind, which looks the children up by id.
 * bind either returns a fully populated binding or throws, naming the first id not found.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewEditableTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutEditMode;

  @NonNull
  public final TextView textItem;

  @NonNull
  public final RelativeLayout textParent;

  @NonNull
  public final View viewImgLine;

  @NonNull
  public final View viewLine;

  private ViewEditableTextBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutEditMode, @NonNull TextView textItem,
      @NonNull RelativeLayout textParent, @NonNull View viewImgLine, @NonNull View viewLine) {
    this.rootView = rootView;
    this.layoutEditMode = layoutEditMode;
    this.textItem = textItem;
    this.textParent = textParent;
    this.viewImgLine = viewImgLine;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditableTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached tree; equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_editable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditableTextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order layout_edit_mode, text_item, text_parent, view_img_line, view_line;
    // the first null stops the sequence.
    missingId: {
      id = R.id.layout_edit_mode;
      FrameLayout layoutEditMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditMode == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      id = R.id.text_parent;
      RelativeLayout textParent = ViewBindings.findChildViewById(rootView, id);
      if (textParent == null) {
        break missingId;
      }

      id = R.id.view_img_line;
      View viewImgLine = ViewBindings.findChildViewById(rootView, id);
      if (viewImgLine == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root of the wrong type
      // surfaces as ClassCastException only when all five children exist.
      return new ViewEditableTextBinding((FrameLayout) rootView, layoutEditMode, textItem,
          textParent, viewImgLine, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always holds an assigned lookup id here; the message is
    // built from that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
