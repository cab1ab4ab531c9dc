/*
 * Wraps the intro screen layout, giving typed access to its three images and two PathView
 * children. Inflation delegates to bind, which checks the five ids in order and throws on the
 * first one not found under the root.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.PathView;

public final class ActivityIntroBinding implements ViewBinding {
  /**
   * Returned by getRoot; the five public fields are all descendants of it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBook;

  @NonNull
  public final ImageView imgIntroText;

  @NonNull
  public final ImageView imgLastLogo;

  @NonNull
  public final PathView path1;

  @NonNull
  public final PathView path2;

  private ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBook,
      @NonNull ImageView imgIntroText, @NonNull ImageView imgLastLogo, @NonNull PathView path1,
      @NonNull PathView path2) {
    this.rootView = rootView;
    this.imgBook = imgBook;
    this.imgIntroText = imgIntroText;
    this.imgLastLogo = imgLastLogo;
    this.path1 = path1;
    this.path2 = path2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the layout without attaching it and then attaches it by hand, so bind sees the
    // layout root. Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Updated before each lookup; after a break it still holds the failed id, which feeds the
    // exception message.
    int id;
    missingId: {
      id = R.id.img_book;
      ImageView imgBook = ViewBindings.findChildViewById(rootView, id);
      if (imgBook == null) {
        break missingId;
      }

      id = R.id.img_intro_text;
      ImageView imgIntroText = ViewBindings.findChildViewById(rootView, id);
      if (imgIntroText == null) {
        break missingId;
      }

      id = R.id.img_last_logo;
      ImageView imgLastLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLastLogo == null) {
        break missingId;
      }

      id = R.id.path_1;
      PathView path1 = ViewBindings.findChildViewById(rootView, id);
      if (path1 == null) {
        break missingId;
      }

      id = R.id.path_2;
      PathView path2 = ViewBindings.findChildViewById(rootView, id);
      if (path2 == null) {
        break missingId;
      }

      // All five children were found at this point. The root must be a RelativeLayout or the cast
      // throws.
      return new ActivityIntroBinding((RelativeLayout) rootView, imgBook, imgIntroText, imgLastLogo,
          path1, path2);
    }
    // If img_book is absent, checking stops there and the message names that id, even when later
    // ones are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
