/*
 * Gives typed access to the view_error_network layout. It exposes a LockButton btn_reconnect, an
 * inner RelativeLayout layout_error_network, and the RelativeLayout root, which appears again as
 * layoutErrorNetworkRoot. bind checks the two children in that order and throws naming the first
 * missing id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockButton;

public final class ViewErrorNetworkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockButton btnReconnect;

  @NonNull
  public final RelativeLayout layoutErrorNetwork;

  /**
   * Alias of the root view, so it and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout layoutErrorNetworkRoot;

  private ViewErrorNetworkBinding(@NonNull RelativeLayout rootView,
      @NonNull LockButton btnReconnect, @NonNull RelativeLayout layoutErrorNetwork,
      @NonNull RelativeLayout layoutErrorNetworkRoot) {
    this.rootView = rootView;
    this.btnReconnect = btnReconnect;
    this.layoutErrorNetwork = layoutErrorNetwork;
    this.layoutErrorNetworkRoot = layoutErrorNetworkRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is invoked on it; the
    // binding returned is built from the same root either way.
    View root = inflater.inflate(R.layout.view_error_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorNetworkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_reconnect;
      LockButton btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.layout_error_network;
      RelativeLayout layoutErrorNetwork = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorNetwork == null) {
        break missingId;
      }

      // Taken from the root instead of via findChildViewById, which only searches below the root.
      // This cast, and the one in the constructor call, require a RelativeLayout root.
      RelativeLayout layoutErrorNetworkRoot = (RelativeLayout) rootView;

      return new ViewErrorNetworkBinding((RelativeLayout) rootView, btnReconnect,
          layoutErrorNetwork, layoutErrorNetworkRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller handling a layout that lacks a required view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
