/*
 * Holds typed references to the views of the inflated pager_item_enlarge layout. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each required child by
 * id and stops at the first one not found, throwing an exception that names it. If every child is
 * found, it passes all the views to the private constructor.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class PagerItemEnlargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckableImageView caIv;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout viewProgressbar;

  private PagerItemEnlargeBinding(@NonNull FrameLayout rootView, @NonNull CheckableImageView caIv,
      @NonNull FrameLayout fl, @NonNull FrameLayout flParent, @NonNull ImageView imageView,
      @NonNull RelativeLayout viewProgressbar) {
    this.rootView = rootView;
    this.caIv = caIv;
    this.fl = fl;
    this.flParent = flParent;
    this.imageView = imageView;
    this.viewProgressbar = viewProgressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemEnlargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemEnlargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and that
    // root is what bind needs. Attaching is done separately below and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.pager_item_enlarge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemEnlargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ca_iv;
      CheckableImageView caIv = ViewBindings.findChildViewById(rootView, id);
      if (caIv == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      // flParent is the root itself, not a child found by id, so it needs no null check and
      // getRoot returns the same object. A root that is not a FrameLayout fails this cast with
      // ClassCastException.
      FrameLayout flParent = (FrameLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.view_progressbar;
      RelativeLayout viewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressbar == null) {
        break missingId;
      }

      return new PagerItemEnlargeBinding((FrameLayout) rootView, caIv, fl, flParent, imageView,
          viewProgressbar);
    }
    // id still holds the lookup that failed. For example, if ca_iv is found but fl is not, the
    // message ends with fl's full resource name, such as com.fenrorex.dicabook:id/fl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
