/*
 * Gives typed access to the views of the fragment_edit_layout_count_fragment layout. Either
 * inflate method builds the view tree from that layout and passes its root to bind. bind looks up
 * fifteen child views by ID in a fixed order. An instance is created only when every lookup
 * succeeds; otherwise bind throws a NullPointerException naming the first ID it could not find.
 * All references are final and set once by the private constructor, so one binding describes
 * exactly one inflated tree.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.indicator.CustomIndicatorSeekbar;

public final class FragmentEditLayoutCountFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out through getRoot; bind casts it to
   * RelativeLayout before it reaches the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is non-null after construction, because bind stops before the constructor
   * if any lookup returns null.
   */
  @NonNull
  public final ImageView btnApplyClose;

  @NonNull
  public final TextView btnApplyLayoutAll;

  @NonNull
  public final ImageView ivRound;

  @NonNull
  public final ImageView ivSize;

  @NonNull
  public final RecyclerView recyclerLayoutCount;

  @NonNull
  public final RecyclerView recyclerLayoutMap;

  /**
   * Declared as the project's CustomIndicatorSeekbar, so the view under seek_bar_distance must be
   * of that class or a subclass; otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CustomIndicatorSeekbar seekBarDistance;

  @NonNull
  public final CustomIndicatorSeekbar seekBarRound;

  @NonNull
  public final TextView tvApplyLayout;

  @NonNull
  public final RelativeLayout viewApplyLayoutAll;

  @NonNull
  public final RelativeLayout viewBottom;

  @NonNull
  public final LinearLayout viewLayout;

  @NonNull
  public final RelativeLayout viewLeft;

  @NonNull
  public final RelativeLayout viewNetworkError;

  @NonNull
  public final RelativeLayout viewRight;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument.
   */
  private FragmentEditLayoutCountFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnApplyClose, @NonNull TextView btnApplyLayoutAll,
      @NonNull ImageView ivRound, @NonNull ImageView ivSize,
      @NonNull RecyclerView recyclerLayoutCount, @NonNull RecyclerView recyclerLayoutMap,
      @NonNull CustomIndicatorSeekbar seekBarDistance, @NonNull CustomIndicatorSeekbar seekBarRound,
      @NonNull TextView tvApplyLayout, @NonNull RelativeLayout viewApplyLayoutAll,
      @NonNull RelativeLayout viewBottom, @NonNull LinearLayout viewLayout,
      @NonNull RelativeLayout viewLeft, @NonNull RelativeLayout viewNetworkError,
      @NonNull RelativeLayout viewRight) {
    this.rootView = rootView;
    this.btnApplyClose = btnApplyClose;
    this.btnApplyLayoutAll = btnApplyLayoutAll;
    this.ivRound = ivRound;
    this.ivSize = ivSize;
    this.recyclerLayoutCount = recyclerLayoutCount;
    this.recyclerLayoutMap = recyclerLayoutMap;
    this.seekBarDistance = seekBarDistance;
    this.seekBarRound = seekBarRound;
    this.tvApplyLayout = tvApplyLayout;
    this.viewApplyLayoutAll = viewApplyLayoutAll;
    this.viewBottom = viewBottom;
    this.viewLayout = viewLayout;
    this.viewLeft = viewLeft;
    this.viewNetworkError = viewNetworkError;
    this.viewRight = viewRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach; the returned root then has no
   * parent-derived layout params, and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentEditLayoutCountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLayoutCountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching is wanted, so the returned view is the
    // layout's own root rather than parent; giving parent here still lets the inflater create
    // matching layout params.
    View root = inflater.inflate(R.layout.fragment_edit_layout_count_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditLayoutCountFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID of the view that
    // was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below and skips the
    // constructor call entirely.
    missingId: {
      id = R.id.btnApplyClose;
      ImageView btnApplyClose = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyClose == null) {
        break missingId;
      }

      id = R.id.btnApplyLayoutAll;
      TextView btnApplyLayoutAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyLayoutAll == null) {
        break missingId;
      }

      id = R.id.iv_round;
      ImageView ivRound = ViewBindings.findChildViewById(rootView, id);
      if (ivRound == null) {
        break missingId;
      }

      id = R.id.iv_size;
      ImageView ivSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSize == null) {
        break missingId;
      }

      // Lookups search the views beneath rootView, not rootView itself, and the order here decides
      // which ID is reported when several are absent.
      id = R.id.recycler_layout_count;
      RecyclerView recyclerLayoutCount = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayoutCount == null) {
        break missingId;
      }

      id = R.id.recyclerLayoutMap;
      RecyclerView recyclerLayoutMap = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayoutMap == null) {
        break missingId;
      }

      id = R.id.seek_bar_distance;
      CustomIndicatorSeekbar seekBarDistance = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDistance == null) {
        break missingId;
      }

      id = R.id.seek_bar_round;
      CustomIndicatorSeekbar seekBarRound = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRound == null) {
        break missingId;
      }

      id = R.id.tvApplyLayout;
      TextView tvApplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyLayout == null) {
        break missingId;
      }

      id = R.id.viewApplyLayoutAll;
      RelativeLayout viewApplyLayoutAll = ViewBindings.findChildViewById(rootView, id);
      if (viewApplyLayoutAll == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewLayout;
      LinearLayout viewLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      id = R.id.view_left;
      RelativeLayout viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_network_error;
      RelativeLayout viewNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (viewNetworkError == null) {
        break missingId;
      }

      id = R.id.view_right;
      RelativeLayout viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when
      // bind receives the root of a different layout.
      return new FragmentEditLayoutCountFragmentBinding((RelativeLayout) rootView, btnApplyClose,
          btnApplyLayoutAll, ivRound, ivSize, recyclerLayoutCount, recyclerLayoutMap,
          seekBarDistance, seekBarRound, tvApplyLayout, viewApplyLayoutAll, viewBottom, viewLayout,
          viewLeft, viewNetworkError, viewRight);
    }
    // getResourceName returns the package:type/entry form, so if only view_right were missing the
    // message would end in id/view_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
