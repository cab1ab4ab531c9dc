/*
 * Binds the layout_backandtitleguide layout, a RelativeLayout root with one ImageView and six
 * RelativeLayouts exposed as public final fields. bind looks the seven ids up in a fixed order,
 * guide_center_border first and seneka_guide_border last, and builds the binding only when all are
 * found. A missing view ends the search and raises a NullPointerException carrying that view's
 * resource name, so no partly filled binding is returned.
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

public final class LayoutBackandtitleguideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only ImageView among the fields; the other six children are RelativeLayouts.
   */
  @NonNull
  public final ImageView guideCenterBorder;

  @NonNull
  public final RelativeLayout guideCenterLine;

  @NonNull
  public final RelativeLayout guideSenekaLeft;

  @NonNull
  public final RelativeLayout guideSenekaRight;

  @NonNull
  public final RelativeLayout layoutTitleGuide;

  @NonNull
  public final RelativeLayout senekaCenterLine;

  @NonNull
  public final RelativeLayout senekaGuideBorder;

  /**
   * Private, so instances come only from bind after every lookup succeeded. Six parameters share
   * the RelativeLayout type, so reordering arguments in that call would still compile yet put
   * views in the wrong fields.
   */
  private LayoutBackandtitleguideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView guideCenterBorder, @NonNull RelativeLayout guideCenterLine,
      @NonNull RelativeLayout guideSenekaLeft, @NonNull RelativeLayout guideSenekaRight,
      @NonNull RelativeLayout layoutTitleGuide, @NonNull RelativeLayout senekaCenterLine,
      @NonNull RelativeLayout senekaGuideBorder) {
    this.rootView = rootView;
    this.guideCenterBorder = guideCenterBorder;
    this.guideCenterLine = guideCenterLine;
    this.guideSenekaLeft = guideSenekaLeft;
    this.guideSenekaRight = guideSenekaRight;
    this.layoutTitleGuide = layoutTitleGuide;
    this.senekaCenterLine = senekaCenterLine;
    this.senekaGuideBorder = senekaGuideBorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackandtitleguideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackandtitleguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent supplies layout params during inflation, but the view is added to it
    // only by the next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_backandtitleguide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackandtitleguideBinding bind(@NonNull View rootView) {
    int id;
    // With seven checks in sequence, a layout missing both guide_seneka_right and
    // seneka_center_line reports guide_seneka_right, because the break fires before
    // seneka_center_line is searched.
    missingId: {
      id = R.id.guide_center_border;
      ImageView guideCenterBorder = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterBorder == null) {
        break missingId;
      }

      id = R.id.guide_center_line;
      RelativeLayout guideCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (guideCenterLine == null) {
        break missingId;
      }

      id = R.id.guide_seneka_left;
      RelativeLayout guideSenekaLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideSenekaLeft == null) {
        break missingId;
      }

      id = R.id.guide_seneka_right;
      RelativeLayout guideSenekaRight = ViewBindings.findChildViewById(rootView, id);
      if (guideSenekaRight == null) {
        break missingId;
      }

      id = R.id.layout_title_guide;
      RelativeLayout layoutTitleGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleGuide == null) {
        break missingId;
      }

      id = R.id.seneka_center_line;
      RelativeLayout senekaCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (senekaCenterLine == null) {
        break missingId;
      }

      id = R.id.seneka_guide_border;
      RelativeLayout senekaGuideBorder = ViewBindings.findChildViewById(rootView, id);
      if (senekaGuideBorder == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout at the top of the layout; any other type throws
      // ClassCastException instead of the missing-view error.
      return new LayoutBackandtitleguideBinding((RelativeLayout) rootView, guideCenterBorder,
          guideCenterLine, guideSenekaLeft, guideSenekaRight, layoutTitleGuide, senekaCenterLine,
          senekaGuideBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
