/*
 * Hosts one web page inside the app and bridges that page to native screens. onCreate reads the
 * launching Intent's extras and configures one of two WebViews in the layout. It then attaches a
 * page client, a chrome client and a JavaScript object named android, and loads the start URL once
 * showErrorNetworkView finds the network up. Page navigations pass through
 * shouldOverrideUrlLoading, which turns custom schemes and digitalphotozzixx mode parameters into
 * native actions and returns true for the links it consumes. Login, permission and file-picker
 * results come back through onActivityResult by request code, and most of them reload lastUrl, the
 * page address recorded in onPageFinished. A back press is offered to the page first through a
 * script call, with a delayed native fallback that any new navigation cancels.
 */
package com.fenrorex.dicabook.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.ab180.airbridge.Airbridge;

import com.facebook.appevents.AppEventsLogger;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageFolderActivity;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.a2_design_select.DesignSelectActivity;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.dialog.BottomDialogWebView;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;
import com.fenrorex.dicabook.log.airbridge.event._0_productlist_viewed.Air_ProductListsViewed;
import com.fenrorex.dicabook.log.airbridge.event._3_initiate_checkout.Air_InitiateCheckout;
import com.fenrorex.dicabook.manager.ItemOrderManager;
import com.fenrorex.dicabook.manager.permission.PermissionManager;
import com.fenrorex.dicabook.network.request.RequestSleepLogin;
import com.fenrorex.dicabook.network.request.RequestSnsLogin;
import com.fenrorex.dicabook.network.response.ResponseSnsLogin;
import com.fenrorex.dicabook.push.event_noti.EventPushUtil;
import com.fenrorex.dicabook.setting.SettingActivity;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.KakaoAdUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;
import com.fenrorex.dicabook.utils.brandpay.BrandPayManagerUtils;
import com.fenrorex.dicabook.utils.debug.DBUploader;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.utils.webview.WebUtils;
import com.fenrorex.dicabook.view.LockButton;

import java.io.File;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Navi {
    /**
     * Shared log tag; RemoveCookiesCallback also logs under it, and naviInit receives it along
     * with this activity.
     */
    public static final String TAG = "WebViewActivity";
    /**
     * Used both for the runtime permission request and for the result checked in onActivityResult,
     * so a pending download resumes from either route once every permission is granted.
     */
    private final int REQ_FILE_DOWNLOAD = 1002;
    /**
     * A RESULT_OK under this code reloads lastUrl with a fresh member_id through
     * afterLoginComplete.
     */
    public static final int REQ_LOGIN_WEBVIEW = 1001;
    /**
     * Login started from the storage button; on success the button is redrawn in its logged-in
     * state (when it is shown) and the storage folder opens.
     */
    private static final int REQ_LOGIN_CLOUD = 200;
    /**
     * MIME filter for the single-argument legacy openFileChooser only; the other paths take their
     * types from the page.
     */
    private static final String TYPE_IMAGE = "image/*";
    private String mCameraPhotoPath;
    /**
     * Answer slot for the legacy openFileChooser overloads; onActivityResult's catch-all branch
     * answers it with null and clears it together with mFilePathCallback.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending answer for onShowFileChooser. Each request must get exactly one value, so the field
     * is nulled once answered, and an older one is answered with null before being replaced.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Picker request code; onActivityResult tests it only after every login and permission code
     * has failed to match.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private RelativeLayout layout_error_network;
    private LockButton btn_reconnect;

    /**
     * Still handled in onActivityResult: a successful join here reopens the main screen and closes
     * this page.
     */
    @Deprecated
    public static final int REQ_ACTION_JOIN_SMILE_PAY = 5614;
    /**
     * On RESULT_OK with a stored member id, the storage folder opens as the root of a new task and
     * this page closes; without an id nothing happens.
     */
    @Deprecated
    public static final int REQ_ACTION_LOGIN_STORAGE_SMILE_PAY = 5613;

    /**
     * Code passed by actionLogin; on RESULT_OK lastUrl is reloaded with the combined id from
     * getCombId as member_id.
     */
    @Deprecated
    private final int REQ_LOGIN_FROM_ORDER_SMILE_PAY = 5612;

    /**
     * Edit-session ids of the items being ordered, read from the launching Intent. They drive the
     * checkout-started event in setData and are handed to ItemOrderManager by the resetbasket
     * mode.
     */
    private String[] session_ids;
    /**
     * Set together with permissionFileDownload when the page asks for a download, so the
     * permission callbacks can resume that same URL later. The REQ_FILE_DOWNLOAD branches read
     * permissionFileDownload, so they expect a filedownload request to have come first.
     */
    private String fileDownloadUrl;
    private PermissionManager permissionFileDownload;

    /**
     * Start page; it is rewritten by parseUrlInit, parseUrl and deliveryDecoding before loading,
     * and it is loaded again each time the reconnect button finds the network up.
     */
    String mInitialUrl = "";
    private String title;
    public WebView mWebView;

    /**
     * Product code from the code extra. Null means no product button; the storage button can still
     * appear when showCloudBtn is set. Values are compared ignoring case.
     */
    String sCode = "";

    protected TextView btn_pic_select_bottom;

    private BrandPayManagerUtils brandPayManagerUtils;
    private PermissionManager cameraPermission;

    /**
     * Spacer whose height is set to the bottom button's height plus its vertical margins, so the
     * space the button covers is reserved below the page.
     */
    private View temp_view;

    protected ScrollView scroll_view;
    /**
     * Chosen at launch: it selects the web_view_cloud layout and the storage button variant when
     * no code is given.
     */
    private boolean isShowCloudBtn;
    /**
     * When true, the home mode asks for confirmation before leaving instead of opening the main
     * screen at once.
     */
    private boolean isBasket;

    private boolean showProgress;
    /**
     * Holds the start URL as processed by parseUrlInit, but only for deep-link launches; otherwise
     * it stays null. It is passed to the joined and member_login handlers.
     */
    private String deepLinkLoginUrl;

    /**
     * Address of the last finished page, frozen while isStart is set. Reloads after login, logout
     * and side-menu results start from it, and the back-press host check reads it.
     */
    private String lastUrl = "";

    /**
     * Minimal launch intent carrying only the url extra; every other extra read by setData takes
     * its default, so sCode stays null and isShowCloudBtn is false, which hides the bottom button.
     */
    public static Intent getIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Copies launch extras into fields. It must run before onCreate picks the WebView and builds
     * the bottom button, since both read isShowCloudBtn and sCode. A non-empty session_ids array
     * also fires the checkout-started event with the matching items from the local database.
     */
    private void setData(Intent data) {
        isShowCloudBtn = data.getBooleanExtra("showCloudBtn", false);
        showProgress = data.getBooleanExtra("showProgress", false);
        mInitialUrl = data.getStringExtra("url");
        title = data.getStringExtra("title");
        session_ids = data.getStringArrayExtra("session_ids");
        if (session_ids != null && session_ids.length > 0) {
            Air_InitiateCheckout.initiateCheckout(AppDB.getInstance().selectEditItem(session_ids));
        }
        isBasket = data.getBooleanExtra("isBasket", false);
        sCode = data.getStringExtra("code");
    }

    /**
     * Self reference used by the inner classes and helpers that need an activity.
     */
    private WebViewActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_webview);
        InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));
        // 데이터 세팅
        Intent data = getIntent();
        // Extras are applied first because the progress flag, title, start URL and button choices
        // below all depend on them.
        setData(data);
        if (showProgress) {
            AndroidUtils.showProgress(mActivity);
        }

        naviInit(WebViewActivity.this, findViewById(R.id.layout_navi), WebViewActivity.TAG);
        setNavi();

        // The parseUrlInit result is what a deep-link launch keeps as deepLinkLoginUrl. It is
        // captured before parseUrl runs over the URL with an empty parameter map.
        mInitialUrl = WebUtils.parseUrlInit(mActivity, mInitialUrl);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("DEEP_LINK_WEB_LINK_URL"))) {
            deepLinkLoginUrl = mInitialUrl;
        }
        HashMap<String, String> params = new HashMap<>();
        mInitialUrl = WebUtils.parseUrl(mInitialUrl, params);

        Log.d(TAG, "mInitialUrl: " + mInitialUrl);

        // With the clean extra, cookies are removed asynchronously, with the outcome only logged
        // by RemoveCookiesCallback. Every entry beside the cache directory except lib is also
        // deleted. All of this happens before the WebView is configured.
        boolean clean = data.getBooleanExtra("clean", false);
        if (clean) {
            //쿠키 및 앱 데이터 삭제
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookies(new RemoveCookiesCallback(WebViewActivity.this));

            clearApplicationData();
        }

        // The layout holds two WebViews; only one is used and the other is hidden, so every later
        // reference goes through mWebView.
        if (isShowCloudBtn) {
            mWebView = findViewById(R.id.web_view_cloud);
            findViewById(R.id.web_view).setVisibility(View.GONE);
        } else {
            mWebView = findViewById(R.id.web_view);
            findViewById(R.id.web_view_cloud).setVisibility(View.GONE);
        }

        WebSettings settings = mWebView.getSettings();
        // A fixed 100 percent text zoom keeps page text from following the system font scale. Wide
        // viewport with overview mode fits wide pages to the screen, and pinch zoom works without
        // on-screen controls.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Script may open windows; with multiple windows supported, such requests reach
        // MainWebViewChromeClient.onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Registers the analytics SDK's web bridge on this WebView with the token from resources.
        Airbridge.setWebInterface(mWebView, getResources().getString(R.string.air_bridge_web_token));

        // Secure pages may not pull plain-http subresources; cookies, including third-party ones,
        // stay enabled for this WebView.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // These three hooks carry all page-to-app traffic: URL interception, chrome events
        // (alerts, file chooser, new windows, titles), and the android object.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new MainWebViewChromeClient());
        // Exposed to script as window.android; onPageFinished feeds the page's app_call() result
        // into its appCall method.
        mWebView.addJavascriptInterface(new AndroidJavaScriptInterface(), "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }

        layout_error_network = findViewById(R.id.layout_error_network);
        btn_reconnect = findViewById(R.id.btn_reconnect);
        // Re-checks connectivity on tap; when the network is back, showErrorNetworkView hides the
        // error panel and loads the start URL again.
        btn_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorNetworkView(!ZXNetworkManagingApplication.isConnected());
            }
        });

        scroll_view = findViewById(R.id.scroll_view);

        btn_pic_select_bottom = findViewById(R.id.btn_pic_select_bottom);
        temp_view = findViewById(R.id.temp_view);
        // A non-null code shows the product button; an empty string still counts and gets the
        // generic label below.
        if (sCode != null) {
            // Posted so the button has been measured, since getHeight returns 0 before layout.
            // Example: a 48px button with 8px top and 12px bottom margins gives the spacer 68px.
            btn_pic_select_bottom.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_pic_select_bottom.getLayoutParams();
                    temp_view.getLayoutParams().height = btn_pic_select_bottom.getHeight() + lp.bottomMargin + lp.topMargin;
                }
            });

            btn_pic_select_bottom.setVisibility(View.VISIBLE);
            btn_pic_select_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the cloud code gives the button an action; for other codes a tap does
                    // nothing here. A logged-in user goes to the storage folder and this page
                    // closes, while others get a login prompt under REQ_LOGIN_WEBVIEW.
                    if (sCode.equalsIgnoreCase("cloud")) {
                        String memberId = ZXPreferences.getInstance().getMemberId();
                        if (!TextUtils.isEmpty(memberId)) {
                            Intent intent = new Intent(WebViewActivity.this, ImageStorageFolderActivity.class);
                            intent.putExtra("memberId", memberId);
                            startActivity(intent);
                            finish();
                        } else {
                            // go to login
                            PopupUtil.showBasicPopup(WebViewActivity.this, getString(R.string.popup_error_login),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            LoginUtils.actionLogin(WebViewActivity.this, REQ_LOGIN_WEBVIEW);
                                        }
                                    }, PopupBase.UI_MODE_OPTION);
                        }
                    }
                }
            });

            // Four product codes share the make label; cloud always uses the not-logged-in upload
            // label; any other code gets the generic go label.
            if (sCode.equalsIgnoreCase("dicabook")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_make));
            } else if (sCode.equalsIgnoreCase("photobook")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_make));
            } else if (sCode.equalsIgnoreCase("photobookleather")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_make));
            } else if (sCode.equalsIgnoreCase("standingphoto")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_make));
            } else if (sCode.equalsIgnoreCase("cloud")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.upload_picture_not_login));
            } else if (sCode.equalsIgnoreCase("opengallery")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_open_gallery));
            } else if (sCode.equalsIgnoreCase("storagebox")) {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_open_storage));
            } else {
                btn_pic_select_bottom.setText(mActivity.getResources().getString(R.string.web_bottom_btn_open_go));
            }
        } else {
            // Without a code, the storage button appears only when showCloudBtn was requested;
            // otherwise both the button and its spacer are removed.
            if (isShowCloudBtn) {
                showCloudBtn();
            } else {
                btn_pic_select_bottom.setVisibility(View.GONE);
                temp_view.setVisibility(View.GONE);
            }
        }

        sendAnalytics("웹뷰_공통");
        // The first page load happens here: offline shows the error panel, online loads
        // mInitialUrl.
        showErrorNetworkView(!ZXNetworkManagingApplication.isConnected());
        // Created last; onActivityResult forwards every result to it before its own dispatch.
        brandPayManagerUtils = new BrandPayManagerUtils(mActivity, mWebView);
    }

    /**
     * Can be called again: after a cloud login it reruns to switch the label and click action to
     * the logged-in state. Logged-in taps open storage; other taps start login under
     * REQ_LOGIN_CLOUD. The spacer is resized the same way as in onCreate.
     */
    private void showCloudBtn() {
        btn_pic_select_bottom.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_pic_select_bottom.getLayoutParams();
                temp_view.getLayoutParams().height = btn_pic_select_bottom.getHeight() + lp.bottomMargin + lp.topMargin;
            }
        });

        String memberId = ZXPreferences.getInstance().getMemberId();
        btn_pic_select_bottom.setVisibility(View.VISIBLE);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_pic_select_bottom, 18);

        if (!TextUtils.isEmpty(memberId)) {
            btn_pic_select_bottom.setText(getResources().getString(R.string.upload_picture_is_login));
            btn_pic_select_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionStorage();
                }
            });
        } else {
            btn_pic_select_bottom.setText(getResources().getString(R.string.upload_picture_not_login));
            // 로그인
            btn_pic_select_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtils.actionLogin(mActivity, REQ_LOGIN_CLOUD);
                }
            });
        }
    }

    private void setNavi() {
        // The title from the Intent is shown first; onReceivedTitle and the settitle mode may
        // replace it later.
        showNaviTitle(title);
        showNaviPrev(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        naviBtnHome.setVisibility(View.GONE);
    }

    /**
     * True shows the error panel instead of the page. False shows the page and loads the start
     * URL, running deliveryDecoding again on mInitialUrl and storing the result each time.
     */
    private void showErrorNetworkView(boolean isAct) {
        if (isAct) {
            layout_error_network.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            layout_error_network.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mInitialUrl)) {
                mInitialUrl = WebUtils.deliveryDecoding(mActivity, mInitialUrl); // 딜리버리
                Log.d(TAG, "mInitialUrl: " + mInitialUrl);
                WebUtils.loadUrl(mActivity, mWebView, mInitialUrl, false);
            }
        }
    }

    /**
     * Outcome of the download permission request: with every permission granted the saved URL
     * downloads; otherwise the manager's permission popup is shown under the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_FILE_DOWNLOAD) {
            PermissionManager.AgreePermission agreePermission = permissionFileDownload.isAllAgreePermission_();
            if (agreePermission.isAllowGranted) {
                fileDownload(mActivity, fileDownloadUrl);
            } else {
                agreePermission.showPermissionPopup(mActivity, REQ_FILE_DOWNLOAD);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the payment helper first, whatever its request code, before the
        // chain below.
        brandPayManagerUtils.handleActivityResult(requestCode, resultCode, data);

        // Codes are matched in order; the picker branch needs both INPUT_FILE_REQUEST_CODE and
        // RESULT_OK, and anything unmatched lands in the final branch, which cancels pending file
        // requests.
        if (requestCode == WebViewActivity.REQ_LOGIN_WEBVIEW) {
            if (resultCode == RESULT_OK) {
                afterLoginComplete();
            }
        } else if (requestCode == REQ_LOGIN_CLOUD) {
            if (resultCode == RESULT_OK) {
                if (isShowCloudBtn) {
                    showCloudBtn();
                }
                actionStorage();
            }
        } else if (requestCode == REQ_FILE_DOWNLOAD) {
            PermissionManager.AgreePermission agreePermission = permissionFileDownload.isAllAgreePermission_();
            if (agreePermission.isAllowGranted) {
                fileDownload(mActivity, fileDownloadUrl);
            }
        } else if (requestCode == WebUtils.REQ_OPEN_SIDE_MENU) {
            if (resultCode == RESULT_OK) {
                String url = WebUtils.removeParam(lastUrl, "member_id");
                Map<String, String> param = new HashMap<>();
                param.put("member_id", ZXPreferences.getInstance().getMemberId());
                String loadUrl = WebUtils.parseUrl(url, param);
                WebUtils.loadUrl(mActivity, mWebView, loadUrl, true);
            }
        } else if (requestCode == REQ_LOGIN_FROM_ORDER_SMILE_PAY) {
            if (resultCode == RESULT_OK) {
                String url = WebUtils.removeParam(lastUrl, "member_id");
                Map<String, String> param = new HashMap<>();
                param.put("member_id", ZXPreferences.getInstance().getCombId());
                String loadUrl = WebUtils.parseUrl(url, param);
                WebUtils.loadUrl(mActivity, mWebView, loadUrl, false);
            }
        } else if (requestCode == REQ_ACTION_JOIN_SMILE_PAY) {
            if (resultCode == RESULT_OK) {
                Intent intent = MainActivity.getIntent(mActivity, true);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == REQ_ACTION_LOGIN_STORAGE_SMILE_PAY) {
            if (resultCode == RESULT_OK) {
                String memberId = ZXPreferences.getInstance().getMemberId();
                if (!TextUtils.isEmpty(memberId)) {
                    Intent intent = new Intent(this, ImageStorageFolderActivity.class);

                    // These flags start the storage folder as the root of a new task and clear the
                    // existing back stack before this page closes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    intent.putExtra("memberId", memberId);
                    startActivity(intent);
                    finish();
                }
            }
        }
        //이미지 선택
        else if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Without a pending onShowFileChooser callback there is nothing to answer, so the
            // result goes to the base class.
            if (mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            AndroidUtils.showProgress(mActivity);
            // The picked Uris are resolved on a worker thread while a progress indicator shows.
            // The callback is answered from that thread and nulled so it fires once. The indicator
            // is then dismissed on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri[] results = WebUtils.getResultUri_inThread(WebViewActivity.this.mActivity, data);
                    if(mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(results);
                        mFilePathCallback = null;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.dismissProgress();
                        }
                    });
                }
            }).start();

        } else {
            // Catch-all, which includes a cancelled picker: pending file callbacks get null, so
            // the page's file input is released and can open the chooser again.
            if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mFilePathCallback = null;
            mUploadMessage = null;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads the last page as a logged-in one: member_id is removed from lastUrl and added back
     * with the combined id from getCombId.
     */
    private void afterLoginComplete() {
        String url = WebUtils.removeParam(lastUrl, "member_id");
        Map<String, String> param = new HashMap<>();
        param.put("member_id", ZXPreferences.getInstance().getCombId());
        String loadUrl = WebUtils.parseUrl(url, param);
        WebUtils.loadUrl(mActivity, mWebView, loadUrl, false);
    }

    private void afterLogin(ResponseSnsLogin snsLogin) {
        String memberName = snsLogin.getMemberName();
        if (!TextUtils.isEmpty(memberName)) {
            InAppToast.showCenter(mActivity, String.format(mActivity.getString(R.string.text_welcome_someone), memberName));
        }
        AirBridgeEvent_Common.signIn(mActivity.getApplicationContext(), snsLogin.getMember_id());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                AndroidUtils.dismissProgress();
                finish();
            }
        }, 300);
    }

    /**
     * Progress stays up until the helper reports the end of the download through fileDownloadEnd.
     */
    private void fileDownload(RootActivity mActivity, String url) {
        AndroidUtils.showProgress(mActivity);
        WebUtils.fileDownload(mActivity, url, new WebUtils.FileDownload() {
            @Override
            public void fileDownloadEnd() {
                AndroidUtils.dismissProgress();
            }
        });
    }

    /**
     * Nothing happens unless confirmed. On confirmation it clears login state, records sign-out,
     * broadcasts the logout action and reloads lastUrl without member_id. lastUrl itself is
     * updated, so later reloads also stay logged out.
     */
    private void actionLogout() {
        PopupUtil.showBasicPopup(WebViewActivity.this, getString(R.string.popup_wanna_logout), getString(R.string.popup_wanna_logout_ok), getString(R.string.popup_wanna_logout_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginUtils.setLogoutState();
                        AirBridgeEvent_Common.signOut(ZXApplication.getAppContext());
                        WebViewActivity.this.sendBroadcast(new Intent("com.fenrorex.action.logout"));
                        lastUrl = WebUtils.removeParam(lastUrl, "member_id");
                        WebUtils.loadUrl(mActivity, mWebView, lastUrl, false);
                    }
                }, null, PopupBase.UI_MODE_CANCEL_OPTION);
    }

    /**
     * Runs script handed back by a bottom-sheet web popup in the main page; it is skipped when
     * offline or when no WebView is set.
     */
    private void javascriptPopupJsCall(String js) {
        if (ZXNetworkManagingApplication.isConnected()) {
            if (mWebView != null)
                mWebView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Shares plain text through the system chooser; if no activity can take it, the
     * ActivityNotFoundException is swallowed and nothing is shown.
     */
    private void deliveryMsg(String msg) {
        Intent deliveryIntent = new Intent();
        String chooserMsg = getResources().getString(R.string.pay_info_share);

        deliveryIntent.setAction(Intent.ACTION_SEND);
        deliveryIntent.setType("text/plain");
        deliveryIntent.putExtra(Intent.EXTRA_TEXT, msg);

        Intent chooserIntent = Intent.createChooser(deliveryIntent, chooserMsg);
        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Builds the reorder URL by appending four parameters from the incoming link, joined with &,
     * to its url parameter. Example: url=p?x=1 with member_id=7 gives
     * p?x=1&member_id=7&appkind=... . The url value is expected to carry its own query already.
     */
    private void actionRepeatOrder(Uri data) {
        String queryParameter = data.getQueryParameter("url");
        queryParameter += "&member_id=" + data.getQueryParameter("member_id");
        queryParameter += "&appkind=" + data.getQueryParameter("appkind");
        queryParameter += "&device_keychain=" + data.getQueryParameter("device_keychain");
        queryParameter += "&appversion=" + data.getQueryParameter("appversion");


        WebUtils.loadUrl(this, mWebView, queryParameter, true);
    }
    private void actionLogin(String from) {
        // Order-flow login; its result returns under REQ_LOGIN_FROM_ORDER_SMILE_PAY and reloads
        // lastUrl with the combined id.
        LoginUtils.actionLogin_(WebViewActivity.this, REQ_LOGIN_FROM_ORDER_SMILE_PAY, from);
    }
    private void actionLoginImageStorage() {
        // Login for the storage box, whose success opens the storage folder in a fresh task.
        LoginUtils.actionLogin(WebViewActivity.this, REQ_ACTION_LOGIN_STORAGE_SMILE_PAY);
    }
    private void actionSignIn() {
        // Join flow; on success the main screen reopens and this page closes.
        LoginUtils.actionLogin(WebViewActivity.this, REQ_ACTION_JOIN_SMILE_PAY);
    }
    private void actionSetting() {
        Intent intent = new Intent(WebViewActivity.this, SettingActivity.class);
        // CALL_ACTIVITY tells the settings screen which screen opened it.
        intent.putExtra("CALL_ACTIVITY", WebViewActivity.TAG);
        startActivity(intent);
    }
    /**
     * Opens storage only for a logged-in member; with no member id the tap does nothing and this
     * page stays open.
     */
    private void actionStorage()
    {
        String memberId = ZXPreferences.getInstance().getMemberId();
        if(!TextUtils.isEmpty(memberId))
        {
            Intent intent = new Intent(WebViewActivity.this, ImageStorageFolderActivity.class);
            intent.putExtra("memberId", memberId);
            startActivity(intent);
        }
    }

    /**
     * ispmobile app이 없으면 설치하는 다이얼로그(ismobile 인증)
     */
    private void showDialog(final WebView view) {
        // Either button closes this activity: install first points the given WebView at the
        // installer page, and cancel shows a short toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.app_alert))
                .setMessage(getResources().getString(R.string.alert_isp))
                .setPositiveButton(getResources().getString(R.string.install),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                view.loadUrl("https://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.zx_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                InAppToast.showCenter(mActivity, "canceled");
                                finish();
                            }
                        });
        builder.create();
    }

    /**
     * Set by the clearback mode and cleared by showback; while true, back presses do nothing at
     * all.
     */
    private boolean isBlockBack = false;

    /**
     * Back runs in three stages. While blocked it does nothing. While isStart is set, the frozen
     * lastUrl reloads and the flag clears. Otherwise pages on the site host checked below may
     * handle back in script, with WebView history and then closing as fallbacks.
     */
    @Override
    public void onBackPressed() {
        if (isBlockBack) {
        } else if (isStart) {
            WebUtils.loadUrl(mActivity, mWebView, lastUrl, false);
            isStart = false;
        } else {
            try {
                // Before any page has finished, lastUrl is empty, so new URL throws
                // MalformedURLException; it is caught and history navigation follows.
                URL url = new URL(lastUrl);
                if (url.getHost().contains("fenrorex.com")) {
                    // The page's app_back() runs, and a native fallback is scheduled 300 ms later.
                    // If the page navigates within that window, shouldOverrideUrlLoading cancels
                    // the fallback, so a page that handles back itself is not also stepped back
                    // natively.
                    mWebView.loadUrl("javascript:app_back()");
                    gobackHandler = new GoBackHandler();
                    goBackRunnable = new GoBackRunnable();
                    gobackHandler.postDelayed(goBackRunnable, 300);
                    return;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // Reached only with no WebView history left; the page closes.
                super.onBackPressed();
                finish();
            }


        }

    }

    /**
     * Set by the pay mode with start=1. While set, onPageFinished stops updating lastUrl, so back
     * returns to the page that was current when the payment began.
     */
    private boolean isStart = false;

    class WebViewClientClass extends WebViewClient {

        /**
         * Shows progress for every navigation and hides the next-button parts that a previous
         * appCall set up, so they do not carry over to the new page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AndroidUtils.showProgress(WebViewActivity.this, true);

            if (isAppCalled) {
                isAppCalled = false;
                naviTvPrev.setVisibility(View.GONE);
                naviTvNext.setVisibility(View.GONE);
                naviBtnNext.setVisibility(View.GONE);
            }
        }

        /**
         * Progress is dismissed and lastUrl recorded unless isStart freezes it. Checkout-step
         * pages take the document title. Then, when online, the page's app_call() result is passed
         * to android.appCall to set up the next button.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            AndroidUtils.dismissProgress();

            super.onPageFinished(view, url);
            if (!isStart) {
                lastUrl = url;
            }

            // These are substring matches anywhere in the URL, query included.
            if (url.contains("payment.php") ||
                    url.contains("delivery") ||
                    url.contains("delivery_info") ||
                    url.contains("order_confirm") ||
                    url.contains("order_end")) {
                showNaviTitle(view.getTitle());
            }

            if (ZXNetworkManagingApplication.isConnected()) {
                mWebView.loadUrl("javascript:android.appCall(app_call())");
            }
        }

        /**
         * Returns true when the app handles the URL itself and false to let the WebView proceed.
         * Branches are tested top to bottom, and each custom scheme returns before the plain web
         * handling at the end.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, AndroidUtils.TEST_LOG + "shouldOverrideUrlLoading : " + url);
            // Any navigation cancels a pending back fallback, since the page has acted on
            // app_back().
            if (gobackHandler != null && goBackRunnable != null) {
                gobackHandler.removeCallbacks(goBackRunnable);
            }
            if (url == null) return false;


            // Matched anywhere in the URL, not only as a scheme, and handed off to WebUtils.
            if ((url.contains("supertoss"))) {
                WebUtils.actSupertoss(mActivity, url);
                return true;
            } if (url.startsWith("intent://")) {
                return WebUtils.actIntent(mActivity, url);
            } else if (url.startsWith("ispmobile://")) {
                // If no app takes this payment scheme, the installer page loads instead; either
                // way the scheme is consumed.
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ex) {
                    WebUtils.loadUrl(WebViewActivity.this, view, "https://mobile.vpay.co.kr/jsp/MISP/andown.jsp", true);
                }
                return true;
            }
            else if (url.startsWith("tel:")) {
                // ACTION_DIAL only fills in the dialer; no call is placed.
                Intent tel_int = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(tel_int);
                return true;
            } else if (url.startsWith("mailto:")) {
                // The To, Subject, Body and Cc fields from the mailto link go to a compose intent
                // built by WebUtils.
                MailTo mailTo = MailTo.parse(url);
                Intent mail_int = WebUtils.newEmailIntent(WebViewActivity.this, mailTo.getTo(),
                        mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                startActivity(mail_int);
                return true;
            } else if (url.startsWith("market://")) {
                try {
                    // BROWSABLE is added and the component and selector are cleared, so the link
                    // cannot name a target component directly. A parse failure still returns true,
                    // so the WebView never tries to load the link.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    startActivity(intent);
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return true;
                }
            } else if (url.startsWith("zzixxphoto")) {
                String[] split = url.split("url=");
                String web_url = split.length > 1 ? split[1] : null;
                if (!TextUtils.isEmpty(web_url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
                    view.getContext().startActivity(intent);
                }

                return true;
            } else if (url.startsWith("opengalleryview")) {
                Uri parse = Uri.parse(url);
                String coverId = parse.getQueryParameter("cover_id");
                String openDate = parse.getQueryParameter("open_date");
                String title = parse.getQueryParameter("title");
                String kind = parse.getQueryParameter("kind");

                // A cover_id of all is consumed with no action; any other value, absent included,
                // opens the gallery screen with cover_id and kind.
                if (coverId != null && coverId.equalsIgnoreCase("all")) {
                } else {
                    Intent intent = OpenGalleryActivity2.getIntent(mActivity);
                    intent.putExtra("cover_id", coverId);
                    intent.putExtra("kind", kind);
                    startActivity(intent);
                }

                return true;
            } else if (url.startsWith("opengallerylist")) {
                // Signals the caller with RESULT_OK and closes so the caller's gallery list can
                // take over.
                setResult(RESULT_OK);
                finish();
                return true;
            } else if (url.startsWith("zzixxsns://")) {
                // Dormant accounts go through a reactivation prompt first; confirming finishes
                // through afterLogin, while cancelling clears login state. The logout callback
                // dismisses progress and closes the activity.
                AndroidUtils.showProgress(mActivity);
                RequestSnsLogin.requestSnsLogin(WebViewActivity.this.mActivity, url, new RequestSnsLogin.RequestSnsLoginCallback() {
                    @Override
                    public void onSuccess(ResponseSnsLogin res) {
                        if (res.isSleeping()) {
                            RequestSleepLogin.requestSleepingLogin(WebViewActivity.this.mActivity, res.getMember_sleepmsg(), res.getMember_id(),
                                    new RequestSleepLogin.RequestSleepLoginCallback() {
                                        @Override
                                        public void onOk() {
                                            afterLogin(res);
                                        }

                                        @Override
                                        public void onCancel() {
                                            LoginUtils.setLogoutState();
                                        }
                                    });
                        } else {
                            afterLogin(res);
                        }
                    }

                    @Override
                    public void logout() {
                        AndroidUtils.dismissProgress();
                        WebViewActivity.this.finish();
                    }
                });
                return true;
            } else if (url.startsWith("movement:")) {
                Uri parse = Uri.parse(url);
                // The code parameter picks cloud, which opens storage in a fresh task or starts
                // login, or basket, which confirms leaving. Other codes are consumed without
                // action.
                String code = parse.getQueryParameter("code");
                if ("cloud".equalsIgnoreCase(code)) {
                    String memberId = ZXPreferences.getInstance().getMemberId();
                    if (!TextUtils.isEmpty(memberId)) {
                        Intent intent = new Intent(WebViewActivity.this, ImageStorageFolderActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("memberId", memberId);
                        startActivity(intent);
                        finish();
                    } else {
                        // go to login
                        actionLoginImageStorage();
                    }
                } else if ("basket".equalsIgnoreCase(code)) {
                    // Confirmation text comes from preferences, falling back to the packaged
                    // string, and confirming closes this page.
                    String msg = ZXPreferences.getInstance().getPrefData("data_delivery_back_msg", getString(R.string.text_basket_order_cancel));

                    PopupUtil.showBasicPopup(WebViewActivity.this, msg, mActivity.getString(R.string.text_basket_order_cancel_ok), mActivity.getString(R.string.text_basket_order_cancel_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, PopupBase.UI_MODE_CANCEL_DELETE);
                }


                return true;
            } else if (url.startsWith("digitalphotozzixx")) {

                // Main native bridge: the mode parameter picks an action, and the first matching
                // branch wins. Every mode, empty and unknown included, ends with true, so these
                // links never load in the WebView. share, copy, copy2, WViewPopupHalf and
                // WViewPopup compare case-sensitively, and the rest ignore case.
                Uri data = Uri.parse(url);
                String mode = data.getQueryParameter("mode");
                if (mode == null || TextUtils.isEmpty(mode)) {
                } else if (mode.equalsIgnoreCase("contact")) {
                    // Loads the text after the first url= into this same WebView.
                    String[] split = url.split("url=");
                    if (split.length > 1) {
                        String webUrl = split[1];
                        WebUtils.loadUrl(mActivity, mWebView, webUrl, false);
                    }
                } else if (mode.equalsIgnoreCase("debug_upload_db")) {
                    DBUploader.uploadDBZipPopup(mActivity);
                } else if (mode.equalsIgnoreCase("bookArchive")) {
                    WebUtils.actBookArchive(mActivity);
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
                } else if (mode.equals("share")) {
                    PhotoBookUtilsKt.shareKakao(mActivity, url);
                } else if (mode.equalsIgnoreCase("app")) {
                    WebUtils.actApp(mActivity, url);
                } else if (mode.equalsIgnoreCase("ShowTossMsg")) {
                    String msg = data.getQueryParameter("msg");
                    InAppToast.showCenter(WebViewActivity.this, msg);
                } else if (mode.equals("copy")) {
                    WebUtils.actCopy(mActivity, url);
                } else if (mode.equals("copy2")) {
                    WebUtils.actCopy2(mActivity, url);
                } else if (mode.equalsIgnoreCase("filedownload")) {
                    // The whole link is kept as the download URL. If permissions are missing, the
                    // manager requests them and the download resumes from a permission callback;
                    // otherwise it starts now.
                    fileDownloadUrl = url;
                    permissionFileDownload = new PermissionManager(mActivity, AndroidUtils.getCheckPermissionListsOfLoadImage(), REQ_FILE_DOWNLOAD);
                    boolean isNeedPermission = permissionFileDownload.isNeedPermission_AndRequest(mActivity);
                    if (!isNeedPermission) {
                        fileDownload(mActivity, fileDownloadUrl);
                    }
                } else if (mode.equalsIgnoreCase("delivery")) {
                    String msg = data.getQueryParameter("msg");
                    deliveryMsg(msg);
                } else if (mode.equals("WViewPopupHalf") && url.split("url=").length > 1) {
                    String[] split = url.split("url=");
                    new BottomDialogWebView(mActivity, mode, split[1], 0.5f).setCallbackJS(new BottomDialogWebView.CallbackJS() {
                        @Override
                        public void callbackJS(String js) {
                            javascriptPopupJsCall(js);
                        }
                    });
                } else if (mode.equals("WViewPopup") && url.split("url=").length > 1) {
                    String[] split = url.split("url=");
                    new BottomDialogWebView(mActivity, mode, split[1], 0.88f).setCallbackJS(new BottomDialogWebView.CallbackJS() {
                        @Override
                        public void callbackJS(String js) {
                            javascriptPopupJsCall(js);
                        }
                    });
                } else if (mode.equalsIgnoreCase("opengallery")) { // 오픈갤러리 목록보기
                    WebUtils.actWebView(WebViewActivity.this, url);
                } else if (mode.equalsIgnoreCase("withdraw")) {
                    WebUtils.withdraw(WebViewActivity.this.mActivity);
                    return true;
                } else if (mode.equalsIgnoreCase("selectoption")) {
                    WebUtils.actWebView(WebViewActivity.this, url);
                } else if (mode.equalsIgnoreCase("make")) {
                    // Logs product-list viewing with cover and size, then hands the whole link to
                    // the design selection screen.
                    String cover = data.getQueryParameter("cover");
                    String size = data.getQueryParameter("size");

                    Air_ProductListsViewed.productListsViewed(mActivity, cover, size);

                    Intent intent = new Intent(WebViewActivity.this, DesignSelectActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (mode.equalsIgnoreCase("login")) {
                    // Login under REQ_LOGIN_WEBVIEW, so success reloads lastUrl through
                    // afterLoginComplete; from tells the login screen where it came from.
                    String from = data.getQueryParameter("from");
                    LoginUtils.actionLogin_(WebViewActivity.this, REQ_LOGIN_WEBVIEW, from);
                } else if (mode.equalsIgnoreCase("joined")) {
                    WebUtils.joined(mActivity, mWebView, data, deepLinkLoginUrl);
                } else if (mode.equalsIgnoreCase("member_login")) {
                    LoginUtils.login(WebViewActivity.this, data, mWebView, deepLinkLoginUrl);
                } else if (mode.equalsIgnoreCase("nomemorder")) {
                    ZXPreferences preferences = ZXPreferences.getInstance();
                    // Guest order: when the last page was a login page and the survey flag is 1,
                    // the stored survey URL loads with device and version parameters. Otherwise
                    // the flag resets to 0, and the activity returns RESULT_OK and closes.
                    String prefData = ZXPreferences.getPrefData(mActivity, AppData.data_is_survey, "0");

                    if ((lastUrl.contains("login.php") || lastUrl.contains("member_login.php")) && !TextUtils.isEmpty(prefData) && prefData.equals("1")) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("part", "4");
                        param.put("appkind", "2");
                        param.put("device_keychain", getDeviceId_());
                        param.put("appversion", "" + AndroidUtils.getVersionCode(mActivity));
                        param.put("device_version", "" + Build.VERSION.SDK_INT);
                        param.put("device", AndroidUtils.getDeviceName());

                        preferences = ZXPreferences.getInstance();
                        String loadUrl = ZXPreferences.getPrefData(mActivity, AppData.data_surveyUrl, "");
                        loadUrl = WebUtils.parseUrl(loadUrl, param);

                        WebUtils.loadUrl(mActivity, mWebView, loadUrl, true);
                    } else {
                        preferences = ZXPreferences.getInstance();
                        ZXPreferences.setPrefData(mActivity, AppData.data_is_survey, "0");
                        setResult(RESULT_OK);
                        finish();
                    }

                } else if (mode.equalsIgnoreCase("settitle")) {
                    // Page-supplied title; it replaces whatever onReceivedTitle showed.
                    String title = data.getQueryParameter("title");
                    showNaviTitle(title);
                } else if (mode.equalsIgnoreCase("basket")) {
                    WebUtils.actBasket(mActivity, url);
                } else if (mode.equalsIgnoreCase("home")) {
                    // With isBasket set and no noshow=1, leaving needs confirmation and goes
                    // through actionHome. Otherwise the main screen opens directly and this
                    // activity is not finished here.
                    String noshow = data.getQueryParameter("noshow");
                    boolean isNoShow = false;
                    if (!TextUtils.isEmpty(noshow) && noshow.equalsIgnoreCase("1")) {
                        isNoShow = true;
                    }

                    if (isBasket && !isNoShow) {
                        String msg = ZXPreferences.getInstance().getPrefData("data_delivery_back_msg", getString(R.string.text_basket_order_cancel));

                        PopupUtil.showBasicPopup(WebViewActivity.this, msg, mActivity.getString(R.string.text_basket_order_cancel_ok), mActivity.getString(R.string.text_basket_order_cancel_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                actionHome();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, PopupBase.UI_MODE_CANCEL_DELETE);
                    } else {
                        Intent result = MainActivity.getIntent(mActivity, true);
                        startActivity(result);
                    }


                } else if (mode.equalsIgnoreCase("appreview")) {
                    WebUtils.appreview(mActivity);
                } else if (mode.equalsIgnoreCase("clearback")) {
                    // clearback and showback toggle the nav back button and isBlockBack together,
                    // so the on-screen and hardware back stay in step.
                    naviBtnPrev.setVisibility(View.INVISIBLE);
                    isBlockBack = true;
                    // 안드로이드 뒤로가기 막음
                } else if (mode.equalsIgnoreCase("showback")) {
                    naviBtnPrev.setVisibility(View.VISIBLE);
                    isBlockBack = false;
                    // 막음 풀기
                } else if (mode.equalsIgnoreCase("resetbasket")) {
                    // After a completed order: ItemOrderManager receives session_ids with an empty
                    // completion callback, the event push starts, and purchase events go to the ad
                    // and analytics SDKs with a fixed amount.
                    new ItemOrderManager(WebViewActivity.this, session_ids, new ItemOrderManager.AllItemOrderedCallback() {
                        @Override
                        public void end() {
                        }
                    });
                    EventPushUtil.startEventPush(WebViewActivity.this, null);
                    AppEventsLogger logger = AppEventsLogger.newLogger(WebViewActivity.this);
                    logger.logEvent("Purchase");
                    logger.logPurchase(BigDecimal.valueOf(4.32), Currency.getInstance("USD"));
                    KakaoAdUtil.kakaoAdPurchase();
                } else if (mode.equalsIgnoreCase("webview")) {
                    WebUtils.actWebView(WebViewActivity.this, url);
                } else if (mode.equalsIgnoreCase("web")) {
                    WebUtils.actWeb(mActivity, url);
                } else if (mode.equalsIgnoreCase("pay")) {
                    // start=1 sets isStart, freezing lastUrl; any other value clears it.
                    String start = data.getQueryParameter("start");
                    isStart = start.equalsIgnoreCase("1");
                } else if (mode.equalsIgnoreCase("app")) {
                    WebUtils.actWeb(mActivity, url);
                } else if (mode.equalsIgnoreCase("opengallery")) {
                    WebUtils.actWebView(mActivity, url);
                } else if (mode.equalsIgnoreCase("repeatorder")) {
                    actionRepeatOrder(data);
                } else if (mode.equalsIgnoreCase("back")) {
                    // Closes without setting a result.
                    finish();
                }
                // mode. logout, 로그인, 회원가입, 환경설청, 스토리지
                else if (mode.equalsIgnoreCase("logout")) {
                    actionLogout();
                } else if (mode.equalsIgnoreCase("join")) {
                    actionSignIn();
                } else if (mode.equalsIgnoreCase("settle")) {
                    actionSetting();
                } else if (mode.equalsIgnoreCase("cloud")) {
                    WebUtils.actionStorage(mActivity);
                }
                // 홈 버튼 관련
                else if (mode.equalsIgnoreCase("clearhome")) {
                    naviBtnHome.setVisibility(View.GONE);
                } else if (mode.equalsIgnoreCase("showhome")) {
                    naviBtnHome.setVisibility(View.VISIBLE);
                } else if (mode.equalsIgnoreCase("addcart")) {
                    WebUtils.addAddCart(mActivity, url);
                }
                return true;
            }
            // 다.. web 링크 관련 처리.
            else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
            } else {
                // Other schemes are app links: parsed as an intent URI and reduced to a browsable
                // ACTION_VIEW of their data. If no app takes one, known payment schemes open their
                // store page and the payment scheme shows the install dialog. Otherwise a package
                // named in the link opens its store listing, and anything left falls to the
                // loading code below.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    String data = intent.getDataString();
                    Uri uri = Uri.parse(data);
                    Intent label = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(label);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        boolean result = handleNotFoundPaymentScheme(label.getScheme());
                        if (result) return true;
                        else {
                            if (url.startsWith("ispmobile://")) {
                                view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                                showDialog(view);
                                return false;
                            } else {
                                Intent it = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                it.addCategory(Intent.CATEGORY_BROWSABLE);
                                it.setComponent(null);
                                it.setSelector(null);

                                String packaging = it.getPackage();
                                if (!TextUtils.isEmpty(packaging)) {
                                    Intent ms = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packaging));
                                    startActivity(ms);
                                    return true;
                                }
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                    // An unparsable URI returns false and the WebView deals with it.
                    return false;
                }
            }

            // For URLs matching the payment pattern, WebView history is cleared before the load,
            // so goBack cannot step into earlier pages.
            if (url.matches(".*inicis.*")) {

                view.clearHistory();
            }

            // Remaining URLs are loaded through WebUtils.loadUrl, and false is returned as well.
            WebUtils.loadUrl(WebViewActivity.this, view, url, true);

            return false;
        }
    }

    /**
     * Maps two payment-app schemes, ignoring case, to their store pages. Any other scheme, null
     * included, returns false so the caller tries its remaining fallbacks.
     */
    protected boolean handleNotFoundPaymentScheme(String scheme) {
        if ("ispmobile".equalsIgnoreCase(scheme)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320")));
            return true;
        } else if ("kftc-bankpay".equalsIgnoreCase(scheme)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android")));
            return true;
        }
        return false;
    }

    /**
     * Set by appCall once it has set up the next button; onPageStarted uses it to hide those parts
     * once at the next navigation.
     */
    private boolean isAppCalled = false;

    class MainWebViewChromeClient extends WebChromeClient {
        /**
         * Satisfies window.open by handing back a new WebView that is never added to the layout;
         * returning true tells the WebView the request was handled.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            WebView childView = new WebView(WebViewActivity.this);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(childView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true hands the JsResult to WebUtils, which must confirm or cancel it so
            // the page's script can go on.
            WebUtils.onJsAlert(mActivity, view, url, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            WebUtils.onJsConfirm(mActivity, view, url, message, result);
            return true;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Titles longer than 20 characters are ignored, and the nav keeps its previous title. For
         * example, a 21-character title leaves the Intent title in place.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > 20) {
                    return;
                }
                showNaviTitle(title);
            }
        }

        /**
         * Not WebChromeClient overrides; older WebView versions look these methods up by name.
         * This one opens the system content picker for images under INPUT_FILE_REQUEST_CODE.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TYPE_IMAGE);
            startActivityForResult(i, INPUT_FILE_REQUEST_CODE);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        /**
         * Passes the page's accept type to the app's image chooser; capture is only logged.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(getClass().getName(), "openFileChooser : "+acceptType+"/"+capture);
            mUploadMessage = uploadMsg;
            String[] types = new String[]{acceptType};
            AndroidUtils.imageChooser(mActivity, 1, types, false);
        }

        /**
         * Only one request may be pending, so the previous callback is answered with null before
         * being replaced. The platform-built intent goes out under INPUT_FILE_REQUEST_CODE. If
         * nothing can handle it, the callback is answered with null and false is returned.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if(mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                mActivity.startActivityForResult(intent, INPUT_FILE_REQUEST_CODE);
                return true;
            } catch(ActivityNotFoundException e) {
                mFilePathCallback = null;
                if(filePathCallback != null)
                    filePathCallback.onReceiveValue(null);

                return false;
            }
        }
    }

    /**
     * Recursively deletes each child of the cache directory's parent except the one named lib.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Depth-first: children are deleted before their directory, and the first failure stops the
     * walk and returns false. Files and empty directories go straight to delete().
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    class AndroidJavaScriptInterface {
        private String TAG = AndroidJavaScriptInterface.class.getSimpleName();

        @JavascriptInterface
        public void resetBasket() {

        }

        @JavascriptInterface
        public void goHome() {
            // Opens the main screen without closing this page.
            Intent intent = MainActivity.getIntent(mActivity, true);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goPaySelect() {
            // Closes the page so the screen below it takes over again.
            finish();
        }

        /**
         * Expects JSON with title and func. For example, {"title":"Next","func":"goNext()"} shows
         * Next on the nav next button, and a tap runs goNext() in the page. A missing title hides
         * the text but keeps the button, and invalid JSON is logged and changes nothing.
         */
        @JavascriptInterface
        public void appCall(String jsonString) {
            Log.e(TAG, "@JavascriptInterface::app_call()");

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                final String title = jsonObject.optString("title");
                final String func = jsonObject.optString("func");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAppCalled = true;
                        naviBtnHome.setVisibility(View.GONE);
                        naviBtnNext.setVisibility(View.VISIBLE);
                        naviIvNext.setVisibility(View.GONE);
                        naviTvNext.setTextColor(getResources().getColor(R.color.app_main_color));
                        if (!TextUtils.isEmpty(title)) {
                            naviTvNext.setText(title);
                            naviTvNext.setVisibility(View.VISIBLE);
                            naviTvNext.setTextColor(getResources().getColor(R.color.app_main_color));
                        } else {
                            naviTvNext.setVisibility(View.GONE);
                        }
                        naviBtnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWebView.loadUrl("javascript:" + func);
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in onBackPressed on the main thread, so it posts to the main looper.
     */
    private class GoBackHandler extends Handler {
    }

    /**
     * Replaced on each back press that the page may handle; shouldOverrideUrlLoading removes the
     * current runnable through this pair.
     */
    private GoBackHandler gobackHandler;
    private GoBackRunnable goBackRunnable;

    // 웹 페이지가 뒤로가기를 처리하지 않았을 때 실행되는 기본 뒤로가기
    private class GoBackRunnable implements Runnable {
        @Override
        public void run() {
            // Calls the base onBackPressed directly, skipping this class's override and its
            // isBlockBack and isStart checks.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                WebViewActivity.super.onBackPressed();
            }
        }
    }
}
