/*
 * Holds typed references to the views of the fragment_picture_select_album layout, whose root is a
 * RelativeLayout, so callers read fields instead of looking views up by id. Both inflate overloads
 * build the view tree and hand its root to bind. bind resolves eleven child views by id in a fixed
 * order and passes them all to the private constructor. Because bind either returns a fully
 * populated instance or throws, every public field is assigned once from a found view and is never
 * null afterwards. getRoot returns the same root that bind received.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.manager.cluster.bubble.BubbleViewGroup;

public final class FragmentPictureSelectAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BubbleViewGroup bubbleViewClusterStatus;

  @NonNull
  public final ImageView ivBottomViewCluster;

  @NonNull
  public final ImageView pbCluster;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final Switch swCluster;

  @NonNull
  public final TextView tvModeDevice;

  @NonNull
  public final RelativeLayout viewCluster;

  @NonNull
  public final RelativeLayout viewClusterButton;

  @NonNull
  public final RelativeLayout viewClusterTvPb;

  @NonNull
  public final RelativeLayout viewTopCluster;

  /**
   * Private so that bind is the only way to build an instance, which guarantees each argument was
   * already found and null-checked.
   */
  private FragmentPictureSelectAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull BubbleViewGroup bubbleViewClusterStatus, @NonNull ImageView ivBottomViewCluster,
      @NonNull ImageView pbCluster, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerFastScroller rvFastScroller, @NonNull Switch swCluster,
      @NonNull TextView tvModeDevice, @NonNull RelativeLayout viewCluster,
      @NonNull RelativeLayout viewClusterButton, @NonNull RelativeLayout viewClusterTvPb,
      @NonNull RelativeLayout viewTopCluster) {
    this.rootView = rootView;
    this.bubbleViewClusterStatus = bubbleViewClusterStatus;
    this.ivBottomViewCluster = ivBottomViewCluster;
    this.pbCluster = pbCluster;
    this.recyclerView = recyclerView;
    this.rvFastScroller = rvFastScroller;
    this.swCluster = swCluster;
    this.tvModeDevice = tvModeDevice;
    this.viewCluster = viewCluster;
    this.viewClusterButton = viewClusterButton;
    this.viewClusterTvPb = viewClusterTvPb;
    this.viewTopCluster = viewTopCluster;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureSelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureSelectAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, not
    // the parent; the parent is still passed so the root's layout attributes resolve against it.
    // Passing attachToParent as true requires a non-null parent, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.fragment_picture_select_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, but bind only searches below root, so the result is the
    // same either way.
    return bind(root);
  }

  @NonNull
  public static FragmentPictureSelectAlbumBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Each step stores its id before the search, so a break leaves id naming the first absent view
    // and later views are never checked. For example, if swCluster is missing, the five earlier
    // lookups succeed, id holds R.id.swCluster, and the error names that view even if
    // viewTopCluster is missing too.
    missingId: {
      id = R.id.bubbleViewClusterStatus;
      // The found view is cast to the declared variable type at this assignment, so a view of
      // another class under this id throws ClassCastException here instead of breaking out.
      BubbleViewGroup bubbleViewClusterStatus = ViewBindings.findChildViewById(rootView, id);
      if (bubbleViewClusterStatus == null) {
        break missingId;
      }

      id = R.id.ivBottomViewCluster;
      ImageView ivBottomViewCluster = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomViewCluster == null) {
        break missingId;
      }

      id = R.id.pbCluster;
      ImageView pbCluster = ViewBindings.findChildViewById(rootView, id);
      if (pbCluster == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvFastScroller;
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.swCluster;
      Switch swCluster = ViewBindings.findChildViewById(rootView, id);
      if (swCluster == null) {
        break missingId;
      }

      id = R.id.tvModeDevice;
      TextView tvModeDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDevice == null) {
        break missingId;
      }

      id = R.id.viewCluster;
      RelativeLayout viewCluster = ViewBindings.findChildViewById(rootView, id);
      if (viewCluster == null) {
        break missingId;
      }

      id = R.id.viewClusterButton;
      RelativeLayout viewClusterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewClusterButton == null) {
        break missingId;
      }

      id = R.id.viewClusterTvPb;
      RelativeLayout viewClusterTvPb = ViewBindings.findChildViewById(rootView, id);
      if (viewClusterTvPb == null) {
        break missingId;
      }

      id = R.id.viewTopCluster;
      RelativeLayout viewTopCluster = ViewBindings.findChildViewById(rootView, id);
      if (viewTopCluster == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentPictureSelectAlbumBinding((RelativeLayout) rootView,
          bubbleViewClusterStatus, ivBottomViewCluster, pbCluster, recyclerView, rvFastScroller,
          swCluster, tvModeDevice, viewCluster, viewClusterButton, viewClusterTvPb, viewTopCluster);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
