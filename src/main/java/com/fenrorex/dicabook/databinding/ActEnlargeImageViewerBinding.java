/*
 * Binds the views of the act_enlarge_image_viewer layout to typed fields so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes it to bind,
 * which resolves each required child by id, wraps the included action bar in its own binding, and
 * builds the instance. The first missing child aborts with a NullPointerException naming its
 * resource, and getRoot returns the top RelativeLayout.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.PhotoViewPager;

public final class ActEnlargeImageViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final FrameLayout flPager;

  /**
   * This is a binding for the included action bar layout, not a plain view, and its children are
   * reached through this object.
   */
  @NonNull
  public final ViewActionbarTitleBinding includeViewActionbarTitle;

  @NonNull
  public final RelativeLayout layEmptyView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final PhotoViewPager pager;

  @NonNull
  public final TextView tvPos;

  private ActEnlargeImageViewerBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnDownload, @NonNull FrameLayout flPager,
      @NonNull ViewActionbarTitleBinding includeViewActionbarTitle,
      @NonNull RelativeLayout layEmptyView, @NonNull LinearLayout llBottom,
      @NonNull PhotoViewPager pager, @NonNull TextView tvPos) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.flPager = flPager;
    this.includeViewActionbarTitle = includeViewActionbarTitle;
    this.layEmptyView = layEmptyView;
    this.llBottom = llBottom;
    this.pager = pager;
    this.tvPos = tvPos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActEnlargeImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout_ attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActEnlargeImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand, so the parent still supplies layout
    // params while bind gets the inflated root rather than the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.act_enlarge_image_viewer, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActEnlargeImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still naming the missing view.
    // Lookups run in alphabetical id order, so if both pager and tv_pos are absent, pager is
    // reported.
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.fl_pager;
      FrameLayout flPager = ViewBindings.findChildViewById(rootView, id);
      if (flPager == null) {
        break missingId;
      }

      id = R.id.includeViewActionbarTitle;
      View includeViewActionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeViewActionbarTitle == null) {
        break missingId;
      }
      // The include's root is checked above, but its own children are checked by
      // ViewActionbarTitleBinding.bind, which can throw before the later ids here are tried.
      ViewActionbarTitleBinding binding_includeViewActionbarTitle = ViewActionbarTitleBinding.bind(includeViewActionbarTitle);

      id = R.id.lay_emptyView;
      RelativeLayout layEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyView == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.pager;
      PhotoViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      TextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException.
      return new ActEnlargeImageViewerBinding((RelativeLayout) rootView, btnDelete, btnDownload,
          flPager, binding_includeViewActionbarTitle, layEmptyView, llBottom, pager, tvPos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
