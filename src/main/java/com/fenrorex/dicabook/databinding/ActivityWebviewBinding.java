/*
 * Gives typed references to the views of R.layout.activity_webview: two WebViews, a ScrollView, a
 * LockButton, an included navigation bar and several plain views. inflate builds the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up the nine children one
 * by one and throws at the first missing id, so a returned instance always has every field filled.
 * getRoot returns the RelativeLayout that bind received.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockButton;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LockButton btnReconnect;

  @NonNull
  public final RelativeLayout layoutErrorNetwork;

  @NonNull
  public final ViewActionbarTitleBinding layoutNavi;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView tempView;

  @NonNull
  public final TextView tvUuid;

  @NonNull
  public final RelativeLayout viewBottom;

  /**
   * webView and webViewCloud are separate WebView instances found under different ids; each has
   * its own page state.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final WebView webViewCloud;

  /**
   * Private; bind is the only caller and passes only views it actually found.
   */
  private ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LockButton btnReconnect, @NonNull RelativeLayout layoutErrorNetwork,
      @NonNull ViewActionbarTitleBinding layoutNavi, @NonNull ScrollView scrollView,
      @NonNull ImageView tempView, @NonNull TextView tvUuid, @NonNull RelativeLayout viewBottom,
      @NonNull WebView webView, @NonNull WebView webViewCloud) {
    this.rootView = rootView;
    this.btnReconnect = btnReconnect;
    this.layoutErrorNetwork = layoutErrorNetwork;
    this.layoutNavi = layoutNavi;
    this.scrollView = scrollView;
    this.tempView = tempView;
    this.tvUuid = tvUuid;
    this.viewBottom = viewBottom;
    this.webView = webView;
    this.webViewCloud = webViewCloud;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params; the caller attaches the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root instead of the parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaving this block early means a required view is missing; id holds its id.
    int id;
    missingId: {
      id = R.id.btn_reconnect;
      // The result is cast to LockButton on assignment, so a differently typed view with this id
      // throws ClassCastException here.
      LockButton btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.layout_error_network;
      RelativeLayout layoutErrorNetwork = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorNetwork == null) {
        break missingId;
      }

      id = R.id.layout_navi;
      View layoutNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavi == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates unchanged instead of reaching the missing-id
      // message below.
      ViewActionbarTitleBinding binding_layoutNavi = ViewActionbarTitleBinding.bind(layoutNavi);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.temp_view;
      ImageView tempView = ViewBindings.findChildViewById(rootView, id);
      if (tempView == null) {
        break missingId;
      }

      id = R.id.tv_uuid;
      TextView tvUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvUuid == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      RelativeLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_cloud;
      WebView webViewCloud = ViewBindings.findChildViewById(rootView, id);
      if (webViewCloud == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root is a RelativeLayout.
      return new ActivityWebviewBinding((RelativeLayout) rootView, btnReconnect, layoutErrorNetwork,
          binding_layoutNavi, scrollView, tempView, tvUuid, viewBottom, webView, webViewCloud);
    }
    // Converts the numeric id of the first missing view into its resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
