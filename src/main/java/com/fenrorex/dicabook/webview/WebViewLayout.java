/*
 * Hosts a configured WebView inside a RelativeLayout and routes the page's navigation and script
 * calls into the owning RootActivity. The host builds it with one of the constructors, sets the
 * callbacks it needs, and then calls init. init inflates the WebView, installs the two client
 * classes and the "android" script bridge, applies settings and cookies, and loads the first page
 * either as a POST or as a GET. After that, WebViewClientClass.shouldOverrideUrlLoading dispatches
 * each custom scheme to intents, payment apps, login requests, bottom-sheet popups or plain
 * loading, while WCClient handles console output, new windows, JS dialogs, titles and file
 * picking. The fields isStart and lastUrl are shared between the "pay" mode, onPageFinished and
 * onBackPressed, and onBackPressed relies on init having created mWebView.
 */
package com.fenrorex.dicabook.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.activity.result.contract.ActivityResultContracts;

import co.ab180.airbridge.Airbridge;

import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageFolderActivity;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.a2_design_select.DesignSelectActivity;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.a9_opengallery_info.OpenGalleryInfoActivity;
import com.fenrorex.dicabook.dialog.BottomDialogWebView;
import com.fenrorex.dicabook.network.request.RequestLogin;
import com.fenrorex.dicabook.network.request.RequestSnsLogin;
import com.fenrorex.dicabook.network.response.ResponseLogin;
import com.fenrorex.dicabook.network.response.ResponseSnsLogin;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;
import com.fenrorex.dicabook.utils.debug.DBUploader;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.webview.WebUtils;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewLayout extends RelativeLayout {
    /**
     * Used as the log tag, and also as the key under which the file-chooser result callback is
     * registered with the activity's result registry.
     */
    public static final String TAG = WebViewLayout.class.getSimpleName();
    private final static String TYPE_IMAGE = "image/*";



    /**
     * POST mode: init sends encodingParams as the body to mPostUrl. mInitialUrl stays at its
     * default, and isFixUrl plays no part.
     */
    public WebViewLayout(RootActivity activity, String mPostUrl, RequestParams encodingParams) {
        super(activity);
        mActivity = activity;
        this.mPostUrl = mPostUrl;
        this.encodingParams = encodingParams;

    }

    /**
     * GET mode: isFixUrl stays false, so init rewrites the URL through WebUtils before loading it.
     */
    public WebViewLayout(RootActivity activity, String mInitialUrl){
        super(activity);
        mActivity = activity;
        this.mInitialUrl = mInitialUrl;
    }

    /**
     * With isFixUrl true, init loads mInitialUrl exactly as given and skips the WebUtils parsing
     * and decoding steps.
     */
    public WebViewLayout(RootActivity activity, String mInitialUrl, boolean isFixUrl){
        super(activity);
        mActivity = activity;
        this.mInitialUrl = mInitialUrl;
        this.isFixUrl = isFixUrl;
    }

    /**
     * Null until init runs. init treats a non-null value as "already initialized" and returns
     * early, so a second call has no effect.
     */
    public WebView mWebView;
    /**
     * Holds the one pending file-chooser answer. A new chooser request first answers any held
     * callback with null, so each callback is answered once.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private String mInitialUrl = "";
    private String mPostUrl;
    private RequestParams encodingParams;
    private RootActivity mActivity;

    /**
     * Invoked by the page's "WViewPopupColse" mode. The host must set it before the page can send
     * that mode, because the handler calls it without a null check.
     */
    private CallbackDismiss callbackDismiss;

    /**
     * Receives page titles of 1 to 20 characters from WCClient.onReceivedTitle.
     */
    public TitleCallback titleCallback;
    public void setTitleCallback(TitleCallback titleCallback){
        this.titleCallback = titleCallback;
    }

    /**
     * Receives the results of the SNS login and member login requests that the page starts through
     * custom URLs. Every use checks it for null first.
     */
    private LoginUtils.ActionLoginWebViewCallback loginCallback;
    public void setLoginCallback(LoginUtils.ActionLoginWebViewCallback callback){
        this.loginCallback = callback;
    }

    public void setCallbackDismiss(CallbackDismiss callbackDismiss){
        this.callbackDismiss = callbackDismiss;
    }

    /**
     * Used by the "WVPColseJS" mode to pass a function name back to the enclosing bottom dialog
     * and then close it. It must be set before the page sends that mode.
     */
    private BottomDialogWebView bottomDialog_webView;
    public void setBottomDialog(BottomDialogWebView bottomDialog_webView){
        this.bottomDialog_webView = bottomDialog_webView;
    }

    /**
     * Chosen by the constructor. It decides in init whether the initial URL is rewritten by
     * WebUtils.
     */
    private boolean isFixUrl;

    /**
     * Exposed to page scripts as window.android by init. Methods annotated with
     * JavascriptInterface are invoked by WebView on a background thread, not on the UI thread.
     */
    class AndroidJavaScriptInterface {
        private String TAG = WebViewActivity.AndroidJavaScriptInterface.class.getSimpleName();

        public AndroidJavaScriptInterface(){
        }

        /**
         * Receives the value that the page's app_call() returns, because javascriptAppCall runs
         * "android.appCall(app_call())" after every finished page. Missing keys do not throw. Only
         * text that cannot be parsed as JSON reaches the catch.
         */
        @JavascriptInterface
        public  void appCall(String type) {
            try{
                JSONObject json = new JSONObject(type);
                String title = json.optString("title");
                String func = json.optString("func");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts MainActivity through its intent factory with the flag set to true. The host
         * activity is not finished here, so it stays on the back stack unless the intent flags
         * clear it.
         */
        @JavascriptInterface
        public void goHome() {
            Intent intent = MainActivity.getIntent(mActivity, true);
            mActivity.startActivity(intent);
        }

        /**
         * Closes the host activity, so the user returns to whatever screen lies beneath it.
         */
        @JavascriptInterface
        public void goPaySelect() {
            mActivity.finish();
        }

        @JavascriptInterface
        public  void resetBasket(){
        }

    }

    /**
     * The order of steps matters. The clients and the script bridge are installed before any URL
     * is loaded, so the first page already gets URL routing and the app_call round trip. The view
     * is added to this layout last.
     */
    public void init(){
        if(mWebView != null)
            return;

        //layout
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.web_view, null, false);

        mWebView = rootView.findViewById(R.id.web_view);
        WebSettings websettings = mWebView.getSettings();

        mWebView.setWebChromeClient(new WCClient());
        mWebView.setWebViewClient(new WebViewClientClass());

        // JavaScript 인터페이스 추가
        mWebView.addJavascriptInterface(new AndroidJavaScriptInterface(), "android");
        websettings.setTextZoom(100); // 100퍼로 폰트사이즈 지정

        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //javascrip?페이지내에서 새창이 열릴때 필요
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Registers the attribution SDK's script interface on this WebView, using a token from
        // string resources. JavaScript has already been enabled above, which the page-side SDK
        // calls need.
        Airbridge.setWebInterface(mWebView, getResources().getString(R.string.air_bridge_web_token));


        // 웹페이지 자체 Viewport 설정
        websettings.setUseWideViewPort(true);

        // setBuiltInZoomControls : 줌버튼사용, setDisplayZoomControls : 줌표시안함
        // setLoadWithOverviewMode : 자동으로 제일안쪽 긁기
        // setUseWideViewport 와는 별개로 컨텐츠 크기까지 줄임
        // setDomStorageEnabled : DOM Storage 활성화


        /**
         * 캐쉬 사용 안 함
         */
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 한 라인의 컨텐츠 크기만큼 줄임
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 처음에 페이지를 zoom out
        websettings.setLoadWithOverviewMode(true);

        // 웹뷰 안에서의 줌 기능을 사용할 것인지
        websettings.setBuiltInZoomControls(true);
        websettings.setSupportZoom(true);

        // zoom클 때 나오는 하단 컨트롤
        websettings.setDisplayZoomControls(false);

        // An https page cannot load http subresources under this setting. Such requests are
        // blocked rather than downgraded.
        websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        //쿠키허용
        CookieManager cm = CookieManager.getInstance();
        // Cookies are accepted globally, and third-party cookies are accepted for this WebView
        // only. Pages that keep a login session in cookies depend on this.
        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(mWebView, true);


        //하드웨어 레이어로 렌더링
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);


        //웹페이지 호출
        if (encodingParams != null) {
            // The POST body is the params' string form encoded as EUC-KR bytes, so the server must
            // decode the form data as EUC-KR. Non-ASCII values sent as UTF-8 would be garbled.
            mWebView.postUrl(mPostUrl, EncodingUtils.getBytes(encodingParams.toString(), "euc-kr"));
        } else {
            if(!isFixUrl){
                // The two WebUtils rewrites run in this order: parseUrlInit first, then
                // deliveryDecoding on its result. Skipping them is what isFixUrl exists for.
                mInitialUrl = WebUtils.parseUrlInit(mActivity, mInitialUrl);
                mInitialUrl = WebUtils.deliveryDecoding(mActivity, mInitialUrl);
            }
            // Both the rewritten URL and a fixed URL go through WebUtils.loadUrl rather than
            // WebView.loadUrl directly.
            WebUtils.loadUrl(mActivity, mWebView, mInitialUrl, false);

        }

        addView(rootView);
    }


    /**
     * Chrome-side callbacks for this WebView: console logging, popup windows, JS alert and confirm
     * dialogs, titles and the file chooser.
     */
    private class WCClient extends WebChromeClient{

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            //웹콘솔 메시지 로그 출력
            Log.d(TAG, "WEBVIEW_CONSOLE: " + consoleMessage.message() + " @" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            // Returning true tells WebView that the message has been handled, so it does not do
            // its own default console logging.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Uses the hit test of the element last touched. getExtra is null when no link was
            // hit, which is why the null check precedes indexOf.
            WebView.HitTestResult hitUrl = view.getHitTestResult();
            String data = hitUrl.getExtra();

            // A link whose URL contains "_target=_blank" opens in an external ACTION_VIEW
            // activity. Returning true without sending resultMsg means no child window is created
            // inside the app.
            if (data != null && data.indexOf("_target=_blank") > -1) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                mActivity.startActivity(i);
                return true;
            } else {
                WebView newWebView = new WebView(mActivity);
                // For other popups, a fresh WebView is handed to WebView through the transport,
                // and the message is sent so the window.open target gets a view. The result
                // returned is the base class's result.
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }


        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true means WebView waits for the JsResult to be completed.
            // WebUtils.onJsAlert therefore has to confirm or cancel it, or the page's script stays
            // blocked.
            WebUtils.onJsAlert(mActivity, view, url, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Same contract as the alert: the page's confirm() gets its true or false only when
            // WebUtils completes the JsResult.
            WebUtils.onJsConfirm(mActivity, view, url, message, result);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only non-empty titles of up to 20 characters are forwarded. For example, a
            // 25-character document title is dropped, and the previously set title stays on
            // screen.
            if((!TextUtils.isEmpty(title)) && titleCallback != null){
                if(title.length() > 20)
                    return;
                titleCallback.setTitle(title);
            }
        }


        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {

            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                // Answering a leftover callback with null releases the page's earlier file input.
                // Without this, WebView would not open a new chooser.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePath;
            Intent intent = null;

            // The intent is built from the page's file input attributes, such as its accepted
            // types and whether multiple files are allowed.
            intent = fileChooserParams.createIntent();
            try {
                // The host activity knows nothing of this layout, so the pick comes back through its
                // result registry and is handed to the page, copied as WebViewActivity copies it.
                mActivity.getActivityResultRegistry().register(TAG, new ActivityResultContracts.StartActivityForResult(), result -> {
                    ValueCallback<Uri[]> callback = mFilePathCallback;
                    // The field is read and cleared before anything else, so a chooser opened
                    // later cannot null a callback that is already being answered. If the field
                    // was already cleared, the result is ignored.
                    if (callback == null) return;
                    mFilePathCallback = null;
                    // A cancelled or failed pick answers null, which lets the page's file input be
                    // used again.
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        callback.onReceiveValue(null);
                        return;
                    }
                    // Turning the result intent into URIs happens on a worker thread through
                    // getResultUri_inThread. The answer and the progress dismissal are then posted
                    // back to the UI thread, where callbacks to WebView are delivered.
                    AndroidUtils.showProgress(mActivity);
                    new Thread(() -> {
                        Uri[] results = WebUtils.getResultUri_inThread(mActivity, result.getData());
                        mActivity.runOnUiThread(() -> {
                            callback.onReceiveValue(results);
                            AndroidUtils.dismissProgress();
                        });
                    }).start();
                }).launch(intent);
            } catch (ActivityNotFoundException e) {
                // No activity can handle the chooser intent. The pending field is cleared, the
                // page is answered with null, and false is returned so WebView treats the chooser
                // as not shown.
                mFilePathCallback = null;
                if (filePath != null) {
                    filePath.onReceiveValue(null);
                }

                return false;
            }

            return true;
        }
    }


    public interface CallbackDismiss{
        void dismiss_dialog();
    }

    /**
     * Set by the "pay" mode when its start parameter is "1". While it is true, onPageFinished
     * stops updating lastUrl, so lastUrl keeps the page from before the payment. onBackPressed
     * reloads that page and clears the flag.
     */
    private boolean isStart = false;
    /**
     * URL of the last page that finished loading outside a payment. onBackPressed uses it both as
     * the reload target and for the host check. It is empty until the first page finishes.
     */
    private String lastUrl = "";

    public interface TitleCallback{
        void setTitle(String title);
    }

    /**
     * Shown when an ISP payment URL finds no installed app. Both buttons finish the host activity.
     * Confirming first loads the download page into the given view, and cancelling first shows a
     * toast.
     */
    private void showDialog(WebView view) {
        PopupUtil.showBasicPopup(mActivity, getResources().getString(R.string.alert_isp),
                mActivity.getResources().getString(R.string.zx_ok),
                mActivity.getResources().getString(R.string.zx_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.loadUrl("https://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                        mActivity.finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InAppToast.showCenter(mActivity, "canceled");
                        mActivity.finish();
                    }
                },
                PopupBase.UI_MODE_CANCEL_OPTION);
    }

    /*
        뒤로가기 처리
        1) 결제 중이면 마지막 url 을 다시 로드
        2) 자사 도메인 페이지면 페이지의 app_back() 호출
        3) 그 외에는 웹뷰 히스토리 또는 액티비티의 뒤로가기
     */
    public void onBackPressed() {
        // A back press during payment, after "pay" with start=1, reloads the pre-payment page
        // instead of navigating history, and then leaves payment state.
        if(isStart){
            WebUtils.loadUrl(mActivity, mWebView, lastUrl,false);
            isStart = false;
            return;
        }else {
            try {
                // While lastUrl is still empty, no page has finished yet. new URL("") throws
                // MalformedURLException, which is caught, and the press falls through to history
                // or the activity.
                URL url = new URL(lastUrl);
                String host = url.getHost();
                // The host test uses contains, so any subdomain of the checked domain also hands
                // the back press to the page's app_back() function, and nothing else happens
                // natively.
                if (host.contains("fenrorex.com")) {
                    mWebView.loadUrl("javascript:app_back()");
                    return;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mActivity.onBackPressed();
            }
        }
    }

    /**
     * 페이지의 delivery_call() 자바스크립트 호출.
     */
    public void javascriptDeliveryCall() {
        // Skipped while the app reports no connection, and before init has created the WebView.
        if (!ZXNetworkManagingApplication.isConnected()) {
            return;
        }

        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + "delivery_call()");
        }
    }
    /**
     * Runs a script string sent back by a bottom-sheet popup against this page. It uses the same
     * connectivity and initialization guards as javascriptDeliveryCall.
     */
    private void javascriptPopupJsCall(String js) {
        if (!ZXNetworkManagingApplication.isConnected()) {
            return;
        }

        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Launches the installed app named by the "skim" query parameter, or opens that package's
     * store listing when the package has no launch intent. Any exception raised on the way, for
     * example when no store app can handle the listing intent, is printed and otherwise ignored.
     */
    private void actionApp(Uri uri) {
        String url = uri.getQueryParameter("url");

        String skimPackage = uri.getQueryParameter("skim");
        try {
            PackageManager mPackageManager = mActivity.getPackageManager();
            Intent mIntent = mPackageManager.getLaunchIntentForPackage(skimPackage);
            if (mIntent != null) {
                mActivity.startActivity(mIntent);
            } else {
                Intent market = new Intent(Intent.ACTION_VIEW);
                market.setData(Uri.parse("market://details?id=" + skimPackage));
                mActivity.startActivity(market);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps two payment schemes, matched case-insensitively, to their store listings. It returns
     * true when the scheme is handled, so the caller stops, and false for every other scheme,
     * including null.
     */
    protected boolean handleNotFoundPaymentScheme(String scheme) {
        if ("ispmobile".equalsIgnoreCase(scheme)) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320")));
            return true;
        } else if ("kftc-bankpay".equalsIgnoreCase(scheme)) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android")));
            return true;
        }

        return false;
    }

    /**
     * url 로딩 처리(앱 스킴, 결제 앱 호출 등) 및 로딩/에러 로그 출력을 위한 webviewclient
     */
    class WebViewClientClass extends WebViewClient {

        /**
         * onPageStarted -> onPageFinished()
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Log.d(TAG, "onPageStarted: " + url);

            super.onPageStarted(view, url, favicon);
        }


        /**
         * onPageStarted -> onPageFinished()
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished: " + url);

            // While a payment is in progress, lastUrl is frozen, so the pages the payment flow
            // passes through are never stored as the back target.
            if(!isStart){
                lastUrl = url;
            }

            // After each finished page, the page's app_call() result is fed back into
            // AndroidJavaScriptInterface.appCall.
            javascriptAppCall();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(TAG, "webview url : " + url);

            // Without a host activity, nothing can be started, so every URL is swallowed.
            if(mActivity == null)
                return true;

            //수퍼토스 실행
            if(TextUtils.isEmpty(url))
                return true;

            // This is a substring test, not a prefix test, so even an https URL that contains
            // "supertoss" goes to WebUtils.actSupertoss instead of being loaded.
            if(url.contains("supertoss")){
                WebUtils.actSupertoss(mActivity, url);
                return true;
            }

            /*
             * inicis 결제
             */
            if (url.startsWith("ispmobile://")) {
                try {
					/*
					 * ISP전용 스킴 사용시 ispmobile://형태로 넘어옴. 정상작동하려면 ISP APP에서 intent-filter에
					 * ispmobile scheme이 등록되어 있어야 하고, ispnoti 호출로는 안됨.
					 */
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    view.loadUrl("https://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                    return true;
                }
                return true;
            }

            String load_url = url;
            if (url.startsWith("tel:")) {
                // ACTION_DIAL only opens the dialer with the number filled in. Placing the call is
                // left to the user.
                Intent telPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(load_url));
                mActivity.startActivity(telPhoneIntent);
                return true;
            } else if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(load_url);
                // The To, Subject, Body and Cc fields come from the parsed mailto URL, and
                // WebUtils builds the compose intent from them.
                Intent i = WebUtils.newEmailIntent(mActivity, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                mActivity.startActivity(i);
                return true;
            } else if (url.startsWith("market://")) {
                try {
                    // The URL is parsed as an intent URI. Adding the BROWSABLE category and
                    // clearing the component and selector means only activities that accept
                    // browsable links can receive it. A syntax error is printed, and the URL is
                    // still consumed.
                    Intent intent = Intent.parseUri(load_url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mActivity.startActivity(intent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("zzixxphoto")) {
                Uri uri = Uri.parse(url);
                String open_url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(open_url)) {
                    Intent photoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(open_url));
                    view.getContext().startActivity(photoIntent);
                }
                return true;
            } else if (url.startsWith("opengalleryview")) {
                Uri uri = Uri.parse(url);
                String cover_id = uri.getQueryParameter("cover_id");
                String open_date = uri.getQueryParameter("open_date");
                String title = uri.getQueryParameter("title");
                String kind = uri.getQueryParameter("kind");

                // A cover_id of "all", in any letter case, starts nothing. Any other value,
                // including a missing one, opens the gallery screen with the cover_id and kind
                // extras.
                if (cover_id != null && cover_id.equalsIgnoreCase("all")) {

                } else {
                    Intent intent = OpenGalleryActivity2.getIntent(mActivity);
                    intent.putExtra("cover_id", cover_id);
                    intent.putExtra("kind", kind);
                    mActivity.startActivity(intent);
                }
                return true;
            } else if (url.startsWith("opengallerylist")) {
                // Reports RESULT_OK to whichever activity started the host activity, then closes
                // it.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();

                return true;
            } else if (url.startsWith("movement:")) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                // For code "cloud", a stored member id opens the storage folder screen as a fresh
                // task with the old task cleared, and the host activity finishes. With no member
                // id, nothing happens.
                if ("cloud".equalsIgnoreCase(code)) {
                    String memberId = ZXPreferences.getInstance().getMemberId();
                    if (!TextUtils.isEmpty(memberId)) {
                        Intent cloud = new Intent(mActivity, ImageStorageFolderActivity.class);
                        cloud.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        cloud.putExtra("memberId", memberId);
                        mActivity.startActivity(cloud);
                        mActivity.finish();
                    }
                } else if ("basket".equalsIgnoreCase(code)) {

                    // The popup text comes from the "data_delivery_back_msg" preference, falling
                    // back to a string resource. Confirming closes the host activity. The cancel
                    // button has no listener.
                    String msg = ZXPreferences.getInstance().getPrefData("data_delivery_back_msg", mActivity.getString(R.string.text_basket_order_cancel));
                    PopupUtil.showBasicPopup(mActivity, msg,
                            mActivity.getString(R.string.text_basket_order_cancel_ok),
                            mActivity.getString(R.string.text_basket_order_cancel_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            }, null, PopupBase.UI_MODE_CANCEL_DELETE);
                }

                return true;
            } else if (url.startsWith("zzixxsns://")) {
                // The whole URL is handed to RequestSnsLogin. Its success and logout results go to
                // loginCallback when one is set.
                RequestSnsLogin.requestSnsLogin(mActivity, url, new RequestSnsLogin.RequestSnsLoginCallback() {
                    @Override
                    public void onSuccess(ResponseSnsLogin responseSnsLogin) {
                        if (loginCallback != null) {
                            loginCallback.onSuccessSnsLogin(responseSnsLogin);
                        }
                        Log.d(TAG, "");
                    }

                    @Override
                    public void logout() {
                        if(loginCallback != null){
                            loginCallback.logout();
                        }
                        Log.d(TAG, "");
                    }
                });

                return true;
            } else if (url.startsWith("digitalphotozzixx")) {
                Uri uri = Uri.parse(url);
                // An empty or missing mode consumes the URL and does nothing else. Modes are
                // tested in four separate if chains, and each mode string matches at most one of
                // them. Most modes are compared ignoring case, but copy, copy2, share and the four
                // popup modes use exact equals.
                String mode = uri.getQueryParameter("mode");
                if(!TextUtils.isEmpty(mode)){
                    if (mode.equalsIgnoreCase("contact")) {
                        String[] split = url.split("url=");
                        if(split.length > 1){
                            String open_url = split[1];
                            WebUtils.loadUrl(mActivity, mWebView, open_url, false);
                        }
                    }if (mode.equalsIgnoreCase("debug_upload_db")) {
                        DBUploader.uploadDBZipPopup(mActivity);
                    } else if (mode.equalsIgnoreCase("snsDisconnect")) {
                        WebUtils.snsDisconnect();
                    } else if (mode.equalsIgnoreCase("snsNaver")) {
                        WebUtils.snsNaver(mActivity, mWebView, url);
                    } else if (mode.equalsIgnoreCase("snsKakao")) {
                        WebUtils.snsKakao(mActivity, mWebView, url);
                    } else if (mode.equalsIgnoreCase("snsGoogle")) {
                        WebUtils.snsGoogle(mActivity, mWebView, url);
                    } else if (mode.equalsIgnoreCase("checkDataUse")) {
                        WebUtils.checkDataUse(mWebView);
                    } else if (mode.equalsIgnoreCase("forced_logout")) {
                        WebUtils.forced_logout(mActivity);
                    } else if (mode.equalsIgnoreCase("opengallery")) {
                        WebUtils.actWebView(mActivity, url);
                    } else if (mode.equalsIgnoreCase("ShowTossMsg")) {
                        String msg = uri.getQueryParameter("msg");
                        InAppToast.showCenter(mActivity, msg);
                    } else if (mode.equals("copy")) {
                        WebUtils.actCopy(mActivity, url);

                    } else if(mode.equals("copy2")) {
                            WebUtils.actCopy2(mActivity, url);

                    } else if (mode.equalsIgnoreCase("share_products")) {
                        String cover_id = uri.getQueryParameter("cover_id");
                        // The progress indicator is shown before the share screen starts, and it
                        // is not dismissed within this method.
                        AndroidUtils.showProgress(mActivity);
                        Intent intent = OpenGalleryInfoActivity.getIntent(mActivity);
                        intent.putExtra("mode", OpenGalleryInfoActivity.MODE_SHARE_KAKAO);
                        intent.putExtra("cover_id", cover_id);
                        mActivity.startActivity(intent);
                    } else if(mode.equalsIgnoreCase("filedownload")) {
                        // The progress indicator shown here is dismissed only by the
                        // fileDownloadEnd callback that WebUtils calls when the download ends.
                        AndroidUtils.showProgress(mActivity);
                            WebUtils.fileDownload(mActivity, url, new WebUtils.FileDownload() {
                                @Override
                                public void fileDownloadEnd() {
                                    AndroidUtils.dismissProgress();
                                }
                            });

                    } else if(mode.equalsIgnoreCase("selectoption")) {
                        WebUtils.actWebView(mActivity, url);
                    } else if(mode.equalsIgnoreCase("make")) {
                        // The whole custom URL, not only a parameter from it, is passed to the
                        // design screen as its "url" extra.
                        Intent intent = new Intent(mActivity, DesignSelectActivity.class);
                        intent.putExtra("url", url);
                        mActivity.startActivity(intent);
                    } else if(mode.equalsIgnoreCase("delivery")) {
                        WebUtils.deliveryMsg(mActivity, url);
                    } else if (mode.equals("WViewPopupHalf") && url.split("url=").length > 1) {
                        String[] split = url.split("url=");
                        BottomDialogWebView bottomDialogWebViewHalf = new BottomDialogWebView(mActivity,
                                mode, split[1], 0.5f);
                        bottomDialogWebViewHalf.setCallbackJS(new BottomDialogWebView.CallbackJS() {
                            @Override
                            public void callbackJS(String js) {
                                javascriptPopupJsCall(js);
                            }
                        });


                    } else if (mode.equals("WViewPopup") && url.split("url=").length > 1) {
                        String[] split = url.split("url=");
                        // Same as the half popup, but with a height ratio of 0.88.
                        BottomDialogWebView bottomDialogWebViewFull = new BottomDialogWebView(mActivity,
                                mode, split[1], 0.88f);
                        bottomDialogWebViewFull.setCallbackJS(new BottomDialogWebView.CallbackJS() {
                            @Override
                            public void callbackJS(String js) {
                                javascriptPopupJsCall(js);
                            }
                        });
                    } else if (mode.equals("WViewPopupColse")) {
                        // Closes the dialog that hosts this layout through the callback the host
                        // set. This mode is meaningful only when this layout sits inside such a
                        // dialog.
                        callbackDismiss.dismiss_dialog();
                    } else if (mode.equals("WVPColseJS")) {
                        String func = uri.getQueryParameter("func");
                        // The function name is handed to the enclosing bottom dialog before it is
                        // dismissed, so that the dialog can still forward the script.
                        bottomDialog_webView.callbackJs(func);
                        bottomDialog_webView.dismiss();
                    }
                    if(mode.equalsIgnoreCase("withdraw")){ //탈퇴
                        // Returns immediately after starting withdrawal, so the later chains are
                        // not tested for this URL.
                        WebUtils.withdraw(mActivity);
                        return true;
                    } else if(mode.equalsIgnoreCase("joined")) {// 회원가입
                        WebUtils.joined(mActivity, mWebView, uri, "");
                    } else if(mode.equalsIgnoreCase("member_login_web_view")) {
                        // The login fields come from the URL's query parameters. Only route
                        // "login" starts RequestLogin with the parsed member_id. Its success and
                        // logout results go to loginCallback when one is set.
                        ResponseLogin.LoginResponseData data = new ResponseLogin.LoginResponseData(uri);
                        if(data.route != null) {
                            if (data.route.equalsIgnoreCase("login")) {
                                RequestLogin.requestLogin(mActivity, data.member_id, new RequestLogin.RequestLoginCallback() {
                                    /**
                                     * 로그인 성공
                                     *
                                     * @param data
                                     */
                                    @Override
                                    public void onSuccess(ResponseLogin.LoginResponseData data) {
                                        if(loginCallback != null){
                                            loginCallback.onSuccessLogin(data);
                                        }
                                    }

                                    /**
                                     * 로그인 실패 or 예외상황
                                     */
                                    @Override
                                    public void logout() {
                                        if(loginCallback != null){
                                            loginCallback.logout();
                                        }
                                    }
                                });
                            }

                        }
                        return true;

                    } else if (mode.equalsIgnoreCase("facebooklogin")) { //		페이스북 회원연동(연결)
                        // Autologin "1" turns the stored auto-login preference on and "0" turns it
                        // off. Any other value leaves the preference unchanged.
                        if(uri.getQueryParameter("autologin").equals("1")){
                            ZXPreferences.getInstance().setAutoLogin(true);
                        }else if(uri.getQueryParameter("autologin").equals("0")){
                            ZXPreferences.getInstance().setAutoLogin(false);
                        }

                        String route = uri.getQueryParameter("route");
                        if (route.equals("login")) {
                        } else if (route.equals("connect")){
                        }

                    } else if (mode.equalsIgnoreCase("member_login")) {
                        // Hands the URL and this WebView to LoginUtils.login, which performs the
                        // member login.
                        LoginUtils.login(mActivity, uri, mWebView, "");
                    } else if(mode.equalsIgnoreCase("nomemorder")) {
                        // Like "opengallerylist", this reports RESULT_OK to the caller and closes
                        // the host activity.
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                    else if(mode.equalsIgnoreCase("settitle")) {



                    }
                    if (mode.equalsIgnoreCase("basket")) {
                        WebUtils.actBasket(mActivity, url);
                    } else if (mode.equalsIgnoreCase("home")) {
                        String noshow = uri.getQueryParameter("noshow");
                        // With noshow "1", the user goes straight to MainActivity. Otherwise a
                        // confirmation popup appears, and both of its buttons only dismiss it, so
                        // the user stays on the page.
                        if(!TextUtils.isEmpty(noshow) &&
                                noshow.equalsIgnoreCase("1")){
                            Intent intent = MainActivity.getIntent(mActivity, true);
                            mActivity.startActivity(intent);
                        } else{
                            String msg = ZXPreferences.getInstance().getPrefData("data_delivery_back_msg", mActivity.getString(R.string.text_basket_order_cancel));
                            PopupUtil.showBasicPopup(mActivity, msg,
                                    mActivity.getString(R.string.text_basket_order_cancel_ok),
                                    mActivity.getString(R.string.text_basket_order_cancel_no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, PopupBase.UI_MODE_CANCEL_DELETE);
                        }
                    } else if (mode.equalsIgnoreCase("appreview")) {
                        WebUtils.appreview(mActivity);
                    } else if(mode.equalsIgnoreCase("clearback")) {
                    } else if(mode.equalsIgnoreCase("showback")) {
                    } else if(mode.equalsIgnoreCase("resetbasket")) {
                    } else if (mode.equalsIgnoreCase("webview")) {
                        WebUtils.actWebView(mActivity, url);
                    } else if (mode.equalsIgnoreCase("cloud")) {
                        WebUtils.actionStorage(mActivity);
                    } else if(mode.equalsIgnoreCase("web")) {
                        WebUtils.actWeb(mActivity,url);
                    }
                    else if(mode.equalsIgnoreCase("pay")) {
                        String is_start = uri.getQueryParameter("start");
                        // Any start value other than "1" turns payment state off. This flag
                        // controls whether onPageFinished updates lastUrl and what onBackPressed
                        // does.
                        isStart = is_start.equalsIgnoreCase("1");
                    }
                    else if(mode.equals("share")) {
                        // Hands the full URL to the shared-product helper in PhotoBookUtilsKt.
                        PhotoBookUtilsKt.shareKakao(mActivity, url);
                    } else if(mode.equalsIgnoreCase("app")) {
                        WebUtils.actWeb(mActivity,url);

                    } else if(mode.equalsIgnoreCase("repeatorder")) {
                    } else if(mode.equalsIgnoreCase("back")) {
                        mActivity.finish();
                    } else if (mode.equalsIgnoreCase("login")) {
                            String from = uri.getQueryParameter("from");
                    } else if (mode.equalsIgnoreCase("join")) {
                    } else if (mode.equalsIgnoreCase("settle")) {
                    } else if(mode.equalsIgnoreCase("clearhome")) {
                    } else if(mode.equalsIgnoreCase("showhome")) {
                    } else if (mode.equalsIgnoreCase("addcart")) {
                        // load_url is the same string as url, so the complete custom URL reaches
                        // WebUtils.addAddCart.
                        WebUtils.addAddCart(mActivity, load_url);
                    }
                }
                return true;
            } else if (url.startsWith("intent://")) {
                return WebUtils.actIntent(mActivity, url);
            } else if (url.startsWith("app:")) {
                Uri uri = Uri.parse(url);
                // This is the same launch-or-store logic as actionApp, applied to the "skim"
                // parameter.
                String skimPackage = uri.getQueryParameter("skim");
                try {
                    PackageManager mPackageManager = mActivity.getPackageManager();
                    Intent mIntent = mPackageManager.getLaunchIntentForPackage(skimPackage);
                    if (mIntent != null) {
                        mActivity.startActivity(mIntent);
                    } else {
                        Intent market = new Intent(Intent.ACTION_VIEW);
                        market.setData(Uri.parse("market://details?id=" + skimPackage));
                        mActivity.startActivity(market);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            } else if (url.startsWith("web:")) {
                Uri uri = Uri.parse(url);
                String open_url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(open_url)) {
                    Intent photoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(open_url));
                    view.getContext().startActivity(photoIntent);
                }
                return true;
            } else if (url.startsWith("webview:")) {
                // Opens a separate WebViewActivity with the url, title and code query parameters
                // as extras. FLAG_ACTIVITY_NEW_TASK starts it in a new task.
                Uri uri = Uri.parse(url);
                String open_url = uri.getQueryParameter("url");
                String open_title = uri.getQueryParameter("title");
                String access_code = uri.getQueryParameter("code");

                Intent mIntent = new Intent(mActivity, WebViewActivity.class);
                mIntent.putExtra("title", open_title);
                mIntent.putExtra("url", open_url);
                mIntent.putExtra("code", access_code);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(mIntent);
                return true;
            } else if ( url.startsWith("movement")) {
                // Reached only by URLs that begin with "movement" but not with "movement:",
                // because those are taken by the earlier branch. Here "cloud" calls the activity's
                // own actionCloud when a member id is stored.
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");

                if("cloud".equalsIgnoreCase(code)) {
                    String memberId = ZXPreferences.getInstance().getMemberId();
                    if (TextUtils.isEmpty(memberId)) {
                        return true;
                    } else {
                        mActivity.actionCloud();
                    }
                }
                return true;
            } else if (!url.startsWith("http://") && !url.startsWith("https://")
                    && !url.startsWith("javascript:")) {
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    // 앱이 설치되어 있지 않아도 URI 문자열
                    // 만으로 어떤 동작을 해야 하는지가 포함된 유효한 URI 이다.
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        Uri uri = Uri.parse(intent.getDataString());
                        // The app is started with a plain ACTION_VIEW on the intent's data string,
                        // not with the parsed intent itself.
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        // intent의 data로 앱 실행을 시도하고,
                        // 실행할 앱이 없으면 앱스토어로 이동한다.
                        try {
                            mActivity.startActivity(i);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            // If no activity accepts the data, a known payment scheme sends the
                            // user to its store listing first.
                            if (handleNotFoundPaymentScheme(i.getScheme())) {
                                return true;
                            }
                            if(load_url.startsWith("ispmobile://")){
                                view.loadData("<html><body></body></html>","text/html","euc-kr");
                                showDialog(view);
                                return false;
                            }

                            // Next, the package named inside an intent URI, if there is one, is
                            // opened in the store. When no package is named, control leaves this
                            // block and reaches the loading code below.
                            Intent intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            if (intent2 != null) {
                                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent2.setComponent(null);
                                intent2.setSelector(null);
                                String packagename = intent2.getPackage();
                                if (!TextUtils.isEmpty(packagename)){
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                                    return true;
                                }
                            }
                        }
                    }
                } catch (URISyntaxException e1){
                    // An unparsable custom URI returns false, so WebView handles the URL itself.
                    return false;
                }
            }

            // String.matches must match the whole string, so the leading and trailing ".*" turn
            // this into a test for the substring anywhere in the URL.
            if(url.matches(".*inicis.*")){
                //inicis 결제 페이지는 히스토리 초기화
                view.clearHistory();
            }

            // The URL is loaded through WebUtils, and false is then also returned to WebView.
            WebUtils.loadUrl(mActivity, view, url, false);

            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only logs the failing request's URL, error code and description. The base class
            // handles the error as it normally would.
            Log.e(TAG, "onReceivedError: " + request.getUrl() + " code=" + error.getErrorCode() + " desc=" + error.getDescription());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Logs HTTP error statuses, 400 and above, per request. These can include
            // subresources, not only the main page.
            Log.e(TAG, "onReceivedHttpError: " + request.getUrl() + " status=" + errorResponse.getStatusCode());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Evaluates the page's app_call() and passes its return value straight into the bridge's
         * appCall. It is skipped when offline or before the WebView exists.
         */
        private void javascriptAppCall() {

            if (!ZXNetworkManagingApplication.isConnected()) {
                return;
            }

            if (mWebView != null) {
                mWebView.loadUrl("javascript:android.appCall(app_call())");
            }
        }
    }

}
