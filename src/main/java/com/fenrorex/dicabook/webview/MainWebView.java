/*
 * A RelativeLayout that wraps a WebView, loads a start URL and catches links with custom prefixes,
 * sending them to native actions. These actions open activities, show toasts, copy text, download
 * files, open bottom-sheet web dialogs, launch other apps or their store pages, and open the cloud
 * or storage screens. The chrome client shows JavaScript alert and confirm through the app's own
 * popups and gives the page a fresh WebView when it asks for a new window. Bottom dialogs can send
 * JavaScript back into this page through javascriptPopupJsCall.
 */
package com.fenrorex.dicabook.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import co.ab180.airbridge.Airbridge;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.a2_design_select.DesignSelectActivity;
import com.fenrorex.dicabook.dialog.BottomDialogWebView;
import com.fenrorex.dicabook.main.activity.MainActivity;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.webview.WebUtils;

public class MainWebView extends RelativeLayout {
    /**
     * Typed as MainActivity, not a plain Context, because the "movement:" branch calls its
     * actionCloud and actionStorage.
     */
    private MainActivity mActivity;
    private String mInitialUrl;

    private View rootView;
    private WebView mWebView;

    /**
     * Construction builds the view and starts loading at once, so the URL must be final when it is
     * passed in.
     */
    public MainWebView(MainActivity activity, String url) {
        super(activity);
        this.mActivity = activity;
        this.mInitialUrl = url;
        init();
    }

    private void init() {
        // The WebView sits inside an extra RelativeLayout, and that wrapper is what gets added to
        // this view at the end of init.
        rootView = new RelativeLayout(mActivity);
        mWebView = new WebView(mActivity);
        ((RelativeLayout) rootView).addView(mWebView);

        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        WebSettings webSettings = mWebView.getSettings();
        // Fixing text zoom at 100 keeps page text from scaling with the system font-size setting.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true); // 웹페이지 자바스크립트 허용 여부, 설정하지 않으면 일부 웹사이트에서 오류발생
        webSettings.setDomStorageEnabled(true); //로컬 스토리지 (localStorage) 사용여부
        webSettings.setBuiltInZoomControls(true); // 안드로이드에서 제공하는 줌 아이콘을 사용할 수 있도록 설정 (+)
        webSettings.setDisplayZoomControls(false); //줌 아이콘 숨김 (+)
        webSettings.setSupportZoom(true); // 줌기능 설정 (+)
        webSettings.setLoadWithOverviewMode(true); // 컨텐츠 사이즈 맞추기 (+)
        webSettings.setUseWideViewPort(true); // 넓은 화면 사용 설정 (+)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 자바스크립트 새창 설정
        webSettings.setSupportMultipleWindows(true); // 새창 띄우기 허용 여부
        // Registers the Airbridge SDK's JavaScript interface on this WebView, using a token read
        // from resources.
        Airbridge.setJavascriptInterface(mWebView, getResources().getString(R.string.air_bridge_web_token));
        mWebView.setWebViewClient(new MainWebViewClient());
        // This setting exists only from API 26 (O), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // HTTPS pages will not load HTTP sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Accepts third-party cookies for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setWebChromeClient(new MainWebViewChromeClient());

        // The start URL is rewritten by WebUtils.parseUrlInit before the first load.
        mInitialUrl = WebUtils.parseUrlInit(mActivity, mInitialUrl);

        WebUtils.loadUrl(mActivity, mWebView, mInitialUrl);

        addView(rootView);

    }

    /**
     * Runs the given code in the current page by loading it as a "javascript:" URL, but only while
     * the network is connected and the WebView exists.
     */
    private void javascriptPopupJsCall(String code) {
        if (ZXNetworkManagingApplication.isConnected()) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:" + code);
            }
        }
    }

    class MainWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Calls only the default handler; no error handling is added here.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { //현재 웹뷰에서 동작을 원하지 않을때.

            Log.d("new version", "url : " + url);
            // Without an activity nothing can be launched, so every URL is swallowed.
            if (mActivity == null) {
                return true;
            }

            // For this prefix, the "mode" query parameter picks the action; the URL is consumed
            // (true) even when mode is empty or matches nothing.
            if (url.startsWith("digitalphotozzixx")) {
                Uri wUri = Uri.parse(url);
                String mode = wUri.getQueryParameter("mode");
                if (!TextUtils.isEmpty(mode)) {
                    Intent intent = null;

                    // Most mode checks ignore case, but "copy", "copy2", "WViewPopupHalf" and
                    // "WViewPopup" must match case exactly.
                    if (mode.equalsIgnoreCase("opengallery")) {
                        WebUtils.actWebView(mActivity, url);

                    } else if (mode.equalsIgnoreCase("ShowTossMsg")) {
                        String msg = wUri.getQueryParameter("msg");
                        ToastUtils.showToastCenter(mActivity, msg);

                    } else if (mode.equals("copy")) {
                        WebUtils.actCopy(mActivity, url);

                    } else if (mode.equals("copy2")) {
                        WebUtils.actCopy2(mActivity, url);

                    }  else if (mode.equalsIgnoreCase("filedownload")) {
                        AndroidUtils.showProgress(mActivity);
                        WebUtils.fileDownload(mActivity, url, new WebUtils.FileDownload() {
                            @Override
                            public void fileDownloadEnd() {
                                AndroidUtils.dismissProgress();
                            }
                        });
                    }
                    else if (mode.equalsIgnoreCase("selectoption")) {
                        WebUtils.actWebView(mActivity, url);

                    } else if (mode.equalsIgnoreCase("make")) {
                        // For "make", only the intent is built here, carrying the full URL; it is
                        // started further down.
                        intent = new Intent(mActivity, DesignSelectActivity.class);
                        intent.putExtra("url", url);
                    }

                    // A separate if outside the else-if chain; "webview" matches none of the
                    // earlier modes, so it adds no second action.
                    if (mode.equalsIgnoreCase("webview")) {
                        WebUtils.actWebView(mActivity, url);
                    }

                    // "cloud" is checked only when no intent was built; since only "make" builds
                    // one, a "cloud" mode always reaches actionStorage.
                    if (intent != null) {
                        mActivity.startActivity(intent);
                    } else if (mode.equalsIgnoreCase("cloud")) {
                        WebUtils.actionStorage(mActivity);
                    }

                    // Takes the text after the first "url="; for "...mode=WViewPopupHalf&url=page"
                    // the dialog gets "page", and anything after a later "url=" is dropped.
                    if (mode.equals("WViewPopupHalf") && url.split("url=").length > 1) {
                        String[] ext = url.split("url=");
                        // Opens the half dialog with 0.5f; the WViewPopup branch below passes
                        // 0.88f instead.
                        new BottomDialogWebView(mActivity, mode, ext[1], 0.5f).setCallbackJS(new BottomDialogWebView.CallbackJS() {
                            @Override
                            public void callbackJS(String code) {
                                javascriptPopupJsCall(code);
                            }
                        });
                    } else if (mode.equals("WViewPopup") && url.split("url=").length > 1) {
                        String[] ext = url.split("url=");
                        new BottomDialogWebView(mActivity, mode, ext[1], 0.88f).setCallbackJS(new BottomDialogWebView.CallbackJS() {
                            @Override
                            public void callbackJS(String code) {
                                javascriptPopupJsCall(code);
                            }
                        });
                    }
                }
                return true;

            }  else if (url.startsWith("intent://")) {
                return WebUtils.actIntent(mActivity, url);

            } else if (url.startsWith("app:")) {
                Uri wUri = Uri.parse(url);
                // The "skim" parameter is used as the package name: the app is launched if it is
                // installed, otherwise its store page is opened.
                String packageName = wUri.getQueryParameter("skim");
                try {
                    Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse("market://details?id=" + packageName));
                        mActivity.startActivity(intent2);
                    }
                } catch (Exception e) {
                    // Keeps a failed launch, for example with no app able to handle the store
                    // link, from crashing the page; the URL is still consumed.
                    e.printStackTrace();
                }
                return true;

            } else if (url.startsWith("web:")) {
                Uri wUri = Uri.parse(url);
                // Opens the "url" parameter in an outside app; an empty value does nothing but the
                // link is still consumed.
                String weburl = wUri.getQueryParameter("url");
                if (!TextUtils.isEmpty(weburl)) {
                    Context context = view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
                    context.startActivity(intent);
                }

                return true;

            } else if (url.startsWith("webview:")) {
                Uri wUri = Uri.parse(url);
                String weburl = wUri.getQueryParameter("url");
                String title = wUri.getQueryParameter("title");
                String code = wUri.getQueryParameter("code");
                // Passes title, url and code on to WebViewActivity; FLAG_ACTIVITY_NEW_TASK is
                // added before starting it.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", weburl);
                intent.putExtra("code", code);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);

                return true;

            } else if (url.startsWith("movement:")) {
                Uri wUri = Uri.parse(url);
                String code = wUri.getQueryParameter("code");
                // Only code "cloud" acts: a stored member id leads to actionCloud, and no member
                // id leads to actionStorage.
                if ("cloud".equalsIgnoreCase(code)) {
                    if (!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
                        mActivity.actionCloud();
                    } else {
                        mActivity.actionStorage();
                    }
                }
                return true;
            }

            // Any other URL falls through to the default behaviour and loads in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        } //shouldOverrideUrlLoading End
    }


    class MainWebViewChromeClient extends WebChromeClient {

        /**
         * 새창 요청시 새 웹뷰를 만들어 넘겨주는 메서드
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // The new WebView is handed to the page through the transport but is never added to
            // any layout.
            WebView newWebView = new WebView(mActivity);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // While the activity is finishing, the alert is reported as handled and no popup is
            // shown.
            if (mActivity.isFinishing()) {
                return true;
            }
            // The page's alert is resolved only when the popup button is clicked.
            PopupUtil.showBasicPopup(mActivity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });

            return true;
        }

        /**
         * confirm 창이 해당 페이지에서 요청되면 변형된 confirm 창을 보여주기 위한 메서드
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The first listener confirms the page's confirm() and the second cancels it, so the
            // page receives true or false.
            PopupUtil.showBasicPopup(mActivity, message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
