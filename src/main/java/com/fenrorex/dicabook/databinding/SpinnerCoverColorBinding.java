/*
 * Binds spinner_cover_color, whose root is a LinearLayout. bind resolves one image child and two
 * text children by id, takes the root itself as llCover, and the private constructor keeps them
 * all. inflate always routes through bind, so both paths share the same checks.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class SpinnerCoverColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * This is the same object as getRoot(). bind assigns the root here without a lookup.
   */
  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final TextView textSizeCover2;

  @NonNull
  public final TextView textSizeCover3;

  private SpinnerCoverColorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull LinearLayout llCover, @NonNull TextView textSizeCover2,
      @NonNull TextView textSizeCover3) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.llCover = llCover;
    this.textSizeCover2 = textSizeCover2;
    this.textSizeCover3 = textSizeCover3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCoverColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerCoverColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done separately and fails if
    // attachToParent is true while the parent is null.
    View root = inflater.inflate(R.layout.spinner_cover_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCoverColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // This cast runs before the text lookups. If the root is not a LinearLayout, it throws
      // ClassCastException and the missing-view message is never reached.
      LinearLayout llCover = (LinearLayout) rootView;

      // The layout id uses underscores (text_size_cover2), while the field uses the camel-case
      // name textSizeCover2.
      id = R.id.text_size_cover2;
      TextView textSizeCover2 = ViewBindings.findChildViewById(rootView, id);
      if (textSizeCover2 == null) {
        break missingId;
      }

      id = R.id.text_size_cover3;
      TextView textSizeCover3 = ViewBindings.findChildViewById(rootView, id);
      if (textSizeCover3 == null) {
        break missingId;
      }

      return new SpinnerCoverColorBinding((LinearLayout) rootView, ivCover, llCover,
          textSizeCover2, textSizeCover3);
    }
    // id holds the last id assigned before the break. For example, it is R.id.text_size_cover3
    // when only that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
