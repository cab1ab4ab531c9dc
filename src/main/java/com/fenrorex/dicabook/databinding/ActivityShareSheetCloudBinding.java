/*
 * Binds the views of the activity_share_sheet_cloud layout, including a folder RecyclerView with a
 * RecyclerFastScroller and two included sub-layouts, each wrapped in its own binding. The inflate
 * overloads create the tree and pass its root to bind. bind finds every required child by id,
 * binding the includes as it goes, and returns an instance only when nothing is missing.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;

public final class ActivityShareSheetCloudBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding over the view included at layout_navi rather than the view itself; that sub-layout's
   * children are reached through this object.
   */
  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final RecyclerFastScroller rvFastScroller;

  @NonNull
  public final RecyclerView rvFolder;

  @NonNull
  public final RelativeLayout rvParent;

  @NonNull
  public final ViewErrorNetworkBinding viewErrorNetwork;

  @NonNull
  public final ImageView viewLine;

  /**
   * Found by id beneath the root, so it is a separate view from the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout viewParent;

  @NonNull
  public final RelativeLayout viewShare;

  @NonNull
  public final RelativeLayout viewWeb;

  private ActivityShareSheetCloudBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewActionbarTitleBinding layoutNavi,
      @NonNull RecyclerFastScroller rvFastScroller, @NonNull RecyclerView rvFolder,
      @NonNull RelativeLayout rvParent, @NonNull ViewErrorNetworkBinding viewErrorNetwork,
      @NonNull ImageView viewLine, @NonNull RelativeLayout viewParent,
      @NonNull RelativeLayout viewShare, @NonNull RelativeLayout viewWeb) {
    this.rootView = rootView;
    this.layoutNavi = layoutNavi;
    this.rvFastScroller = rvFastScroller;
    this.rvFolder = rvFolder;
    this.rvParent = rvParent;
    this.viewErrorNetwork = viewErrorNetwork;
    this.viewLine = viewLine;
    this.viewParent = viewParent;
    this.viewShare = viewShare;
    this.viewWeb = viewWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareSheetCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareSheetCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflated root, not the parent, comes back for bind; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_share_sheet_cloud, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareSheetCloudBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // layout_navi is checked first, so if it and later views are all missing, the error names
      // layout_navi.
      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and throws with their id if one is
      // absent, before rvFastScroller and the rest are looked up.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.rvFastScroller;
      // Like every lookup here, the result is cast to the declared type, so a view of another
      // class with this id throws ClassCastException rather than being reported missing.
      RecyclerFastScroller rvFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (rvFastScroller == null) {
        break missingId;
      }

      id = R.id.rvFolder;
      RecyclerView rvFolder = ViewBindings.findChildViewById(rootView, id);
      if (rvFolder == null) {
        break missingId;
      }

      id = R.id.rvParent;
      RelativeLayout rvParent = ViewBindings.findChildViewById(rootView, id);
      if (rvParent == null) {
        break missingId;
      }

      id = R.id.viewErrorNetwork;
      View viewErrorNetwork = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorNetwork == null) {
        break missingId;
      }
      ViewErrorNetworkBinding binding_viewErrorNetwork = ViewErrorNetworkBinding.bind(viewErrorNetwork);

      id = R.id.viewLine;
      ImageView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewParent;
      RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
      if (viewParent == null) {
        break missingId;
      }

      id = R.id.viewShare;
      RelativeLayout viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.viewWeb;
      RelativeLayout viewWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to RelativeLayout, which
      // throws ClassCastException for any other root.
      return new ActivityShareSheetCloudBinding((RelativeLayout) rootView, binding_layoutNavi,
          rvFastScroller, rvFolder, rvParent, binding_viewErrorNetwork, viewLine, viewParent,
          viewShare, viewWeb);
    }
    // id still holds the failed step's id here, turned into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
