/*
 * Static helpers that a web-view screen uses to turn app-scheme URLs from the page into native
 * actions: opening screens, stores and external apps, copying text, sharing, logging in through
 * social accounts, handling JavaScript dialogs, and importing picked images or downloading files.
 * Most entry points take the calling Activity and a URL, read its query parameters through Uri,
 * and start an Intent, show a popup or call back into the WebView with javascript. Outgoing page
 * URLs are given common app parameters through parseUrl, which uses removeParam so each key
 * appears once. The only shared mutable state is lastSessionTime, which keeps the session ids made
 * while copying cart items increasing.
 */
package com.fenrorex.dicabook.utils.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.credentials.exceptions.GetCredentialCancellationException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.Profile;
import com.kakao.sdk.user.model.User;
import com.navercorp.nid.profile.domain.vo.NidProfile;
import com.navercorp.nid.profile.domain.vo.NidProfileDetail;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.start_manager.StartManager;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.data.TempDataDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;
import com.fenrorex.dicabook.manager.EditApiManager;
import com.fenrorex.dicabook.manager.GetKeepOrderEndItemListsManager;
import com.fenrorex.dicabook.manager.download.DownloadManager_Q_30;
import com.fenrorex.dicabook.manager.download.DownloadManager_pdf;
import com.fenrorex.dicabook.network.request.RequestLogin;
import com.fenrorex.dicabook.network.response.ResponseLogin;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.toss.TossUtils;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.Commons;
import com.fenrorex.dicabook.utils.KakaoAdUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.format.ImageFormatUtils;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;
import com.fenrorex.dicabook.webview.sns.SnsData;
import com.fenrorex.dicabook.webview.sns.SnsGoogle;
import com.fenrorex.dicabook.webview.sns.SnsKakao;
import com.fenrorex.dicabook.webview.sns.SnsNaver;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URIBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebUtils {
    /**
     * Log tag for every Log call in this class.
     */
    private static String TAG = "WebUtils";
    /**
     * Last value handed out by nextSessionTime; it is only read and written inside that
     * synchronized method, so it rises by at least one on each call.
     */
    private static long lastSessionTime = 0L;
    /**
     * Request code passed to the login screen when a side-menu page is opened without a stored
     * member id.
     */
    public static final int REQ_OPEN_SIDE_MENU = 2000;

    /**
     * Completion callback that fileDownload hands on to the download managers.
     */
    public interface FileDownload {
        void fileDownloadEnd();
    }

    public static String parseUrl(String url, Map<String, String> hashMap) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : hashMap.keySet()) {

            try {
                // If removing the key throws (removeParam returns null when it cannot parse url),
                // the builder from the previous step is kept and only an empty log line is
                // written.
                builder = Uri.parse(removeParam(url, key)).buildUpon();
            } catch (Exception e) {
                Log.e(TAG, "");
            }

            String val = hashMap.get(key);
            if (!TextUtils.isEmpty(val)) builder.appendQueryParameter(key, val);
            // url must be updated each round so the next removeParam works on a string that
            // already holds the earlier keys.
            url = builder.build().toString();
        }

        return url;
    }

    /**
     * Adds the app's fixed identity parameters (member id, app kind, device keychain, version
     * code, device name, SDK level and part) to the page URL; an empty member id removes member_id
     * from the URL instead of sending it blank.
     */
    public static String parseUrlInit(Activity mActivity, String currentUrl) {
        HashMap<String, String> hashMap = new HashMap<>();

        String keychain = AndroidUtils.getDeviceId_();
        String deviceName = AndroidUtils.getDeviceName();
        hashMap.put("member_id", ZXPreferences.getInstance().getMemberId());
        hashMap.put("appkind", "2");
        hashMap.put("device_keychain", keychain);
        hashMap.put("appversion", "" + AndroidUtils.getVersionCode(mActivity));
        hashMap.put("device", deviceName);
        hashMap.put("device_version", Build.VERSION.SDK_INT + "");
        hashMap.put("part", "4");

        return parseUrl(currentUrl, hashMap);
    }

    public static String removeParam(String url, String param) {
        try {
            URIBuilder uriBuilder = new URIBuilder(url);
            List<NameValuePair> nvps = uriBuilder.getQueryParams();
            Iterator<NameValuePair> paramIterator = nvps.iterator();
            while (paramIterator.hasNext()) {
                NameValuePair nameValuePair = paramIterator.next();
                // Removal goes through the iterator so the list can be edited while it is walked;
                // duplicate names are all removed.
                if (nameValuePair.getName().equals(param)) paramIterator.remove();
            }
            uriBuilder.setParameters(nvps);
            return uriBuilder.build().toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts a JSONObject into nested Java maps and lists; when json is the JSONObject.NULL
     * sentinel an empty map is returned instead of recursing.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();
        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }


    /**
     * Walks every key of object and copies its value, turning nested JSONArray values into lists
     * and nested JSONObject values into maps by recursing into toList and toMap. Other values,
     * including the JSONObject.NULL sentinel, are stored as they are.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Array counterpart of toMap: each element keeps its index, and nested arrays and objects are
     * converted recursively, so the result holds no JSON types except leaf values.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }


    /**
     * Adds login context parameters to a deep-link URL. Unlike parseUrlInit it takes the device id
     * stored in preferences and sends the OS release string as "os" rather than the SDK level.
     */
    public static String getDeepLinkURL(Activity mActivity, String deepLinkLoginUrl) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("part", "4");
        hashMap.put("appkind", "2");
        hashMap.put("device_keychain", ZXPreferences.getInstance().getDeviceId());
        hashMap.put("member_id", ZXPreferences.getInstance().getMemberId());
        hashMap.put("appversion", "" + AndroidUtils.getVersionCode(mActivity));

        hashMap.put("os", Build.VERSION.RELEASE);
        hashMap.put("device", AndroidUtils.getDeviceName());


        return parseUrl(deepLinkLoginUrl, hashMap);
    }

    /**
     * Loads url into the web view, doing nothing for a null or empty url. The progress indicator
     * is shown only when isThread is true and the activity is still alive; the load itself still
     * happens if the activity is gone, provided the web view exists.
     */
    public static void loadUrl(Activity mActivity, WebView mWebView, String url, boolean isThread) {
        if (TextUtils.isEmpty(url)) return;

        if (mActivity != null && !mActivity.isFinishing()) {
            if (isThread) AndroidUtils.showProgress(mActivity);
        }
        if (mWebView != null) {
            Log.d(TAG, "webview loadUrl: " + url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Runs after the page reports a finished sign-up. The new member id is read from uri into a
     * LoginResponseData, the sign-up event is recorded, and requestLogin logs that member in;
     * auto-login is turned on before the request so it applies to this login.
     */
    public static void joined(Activity mActivity, WebView mWebView, Uri uri, String deepLinkLoginUrl) {
        //회원가입 완료 (카카오 광고)
        KakaoAdUtil.kakaoAdCompleteRegistration();
        ZXPreferences.getInstance().setAutoLogin(true);
        ResponseLogin.LoginResponseData res = new ResponseLogin.LoginResponseData(uri);
        AirBridgeEvent_Common.signUp(mActivity.getApplicationContext(), res.member_id);
        RequestLogin.requestLogin(mActivity, res.member_id, new RequestLogin.RequestLoginCallback() {
            @Override
            public void onSuccess(ResponseLogin.LoginResponseData loginResponseData) {
                // The welcome text is formatted with the name returned by the login response, not
                // the one parsed from uri.
                InAppToast.showCenter(mActivity, String.format(mActivity.getString(R.string.text_welcome_someone), loginResponseData.getMemberName()));
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // After 300 ms on the main thread the web view either continues to the
                        // deep-link page with login parameters added, or, when there is no deep
                        // link or no web view, the activity closes with RESULT_OK.
                        if (!TextUtils.isEmpty(deepLinkLoginUrl) && mWebView != null) {
                            String url = getDeepLinkURL(mActivity, deepLinkLoginUrl);
                            loadUrl(mActivity, mWebView, url, false);
                        } else {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                };
                handler.postDelayed(runnable, 300);
            }

            @Override
            public void logout() {
                // The logout callback also closes the activity with RESULT_OK, the same result as
                // a successful login without a deep link.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        });
    }

    /**
     * Routes a web-view request by its "mode" query parameter: "opengallery" opens the gallery
     * screen with the full URL, "selectoption" first checks for an unfinished saved edit, and any
     * other mode goes straight to actWebView_.
     */
    public static void actWebView(Activity mActivity, String url) {
        Uri uri = Uri.parse(url);
        final String mode = uri.getQueryParameter("mode");// 추가 웹뷰 여부 체크용
        if (mode.equalsIgnoreCase("opengallery")) {
            Intent intent = OpenGalleryActivity2.getIntent(mActivity);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        }else if(mode.equalsIgnoreCase("selectoption")){
            // 표지 선택 옵션
            String urlStr = uri.getQueryParameter("url");
            if(urlStr != null){
                Uri _uri = Uri.parse(urlStr);
                // The cover type is read from the nested URL held in the "url" parameter, and it
                // keys the saved temporary edit data.
                String _cover = _uri.getQueryParameter("cover");

                TempDataDto tempDataDto = ZXPreferences.getInstance().getTempDataDto(_cover);
                if(tempDataDto != null) {
                    final EditItem editItem = tempDataDto.getEditItem();
                    // The popup text names a standing photo when the cover is "standingphoto" and
                    // a photo book for any other cover.
                    String message = _cover != null && _cover.equals("standingphoto") ? mActivity.getResources().getString(R.string.app_continue_standing) : mActivity.getResources().getString(R.string.app_continue_photobook);
                    PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.temp_edit_continue, message)
                            , mActivity.getResources().getString(R.string.temp_edit_continue_ok)
                            , mActivity.getResources().getString(R.string.temp_edit_continue_no)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AndroidUtils.showProgress(mActivity);
                                    // Choosing to continue rebuilds the edit screen from the saved
                                    // EditItem in continue mode; the progress indicator stays up
                                    // until the start manager reports success or failure.
                                    EditActivity1.getIntent(mActivity, editItem.getBookCover(), editItem.coverId, editItem.getBookSize(), EditIntroMode.MODE_CONTINUE
                                            , new StartManager.StartEditActivityCallback() {
                                                @Override
                                                public void success(Intent intent) {
                                                    mActivity.startActivity(intent);
                                                    AndroidUtils.dismissProgress();
                                                }

                                                @Override
                                                public void fail() {
                                                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                                                    AndroidUtils.dismissProgress();
                                                }
                                            });
                                }
                            }
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining deletes the saved edit for this cover before the
                                    // web page is opened, so the prompt does not return for it.
                                    ZXPreferences.getInstance().removeTempDataDto(_cover);
                                    actWebView_(mActivity, url);
                                }
                            }
                            , PopupBase.UI_MODE_OPTION1_OPTION2);
                }else {
                    actWebView_(mActivity, url);
                }
            }else{
                actWebView_(mActivity, url);
            }
        }else {
            actWebView_(mActivity, url);
        }
    }

    private static void actWebView_(Activity mActivity, String url){
        Uri uri = Uri.parse(url);
        String[] aUrl = url.split("url=");
        if (aUrl.length > 1) {
            String _url = aUrl[1];
            String type = uri.getQueryParameter("type");
            Intent intent = WebViewActivity.getIntent(mActivity, _url);
            // "openSideMenu" needs a logged-in member: with no stored member id the login screen
            // is started with REQ_OPEN_SIDE_MENU and the web page is not opened here.
            if (type != null && type.equalsIgnoreCase("openSideMenu")) {
                if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
                    LoginUtils.actionLogin(mActivity, REQ_OPEN_SIDE_MENU);
                } else {
                    mActivity.startActivity(intent);
                }
            } else if (type != null && type.equalsIgnoreCase("newPage")) {
                mActivity.startActivity(intent);
            } else {
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Returns false when the activity has no window or decor view, so a missing window counts as
     * no focus.
     */
    public static boolean hasWindowFocus(Activity mActivity) {
        Window window = mActivity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) return decorView.hasWindowFocus();
        }
        return false;
    }

    /**
     * Tries the in-app review flow. If requesting the flow fails, it falls back to the Play Store
     * page.
     */
    public static void appreview(Activity mActivity) {

        ReviewManager manager = ReviewManagerFactory.create(mActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        // Add a listener to handle the result
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);

                flow.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "failure:");
                    }
                });
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown.
                    Log.d(TAG, "complete:");

                });
                flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d(TAG, "success:");

                        // After a successful review flow the Play Store page is opened as well,
                        // but only if this activity still holds window focus.
                        if (hasWindowFocus(mActivity)) {
                            final String appPackageName = mActivity.getPackageName();

                            String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        }

                        Log.d(TAG, "complete:");
                    }
                });

            } else {
                // There was some problem, log or handle the error code.
                Exception e = task.getException();
                if (e != null) {
                    Log.d(TAG, "e:" + e);
                }

                // When the review info cannot be obtained the store page for this package is
                // opened directly.
                final String appPackageName = mActivity.getPackageName();

                String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            }
        });
        // Failures of the request task are only logged; the store fallback above runs from the
        // complete listener.
        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "");
            }
        });
    }

    /**
     * The text after the first "url=" is opened in an external viewer. A url without "url=" opens
     * nothing.
     */
    public static void actWeb(Activity mActivity, String url) {
        // Text after the first "url=" up to any later "url=" becomes the external target; an empty
        // target is skipped.
        String[] aUrl = url.split("url=");
        if (aUrl.length < 2) return;
        String _url = aUrl[1];
        if (!TextUtils.isEmpty(_url))
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(_url)));
    }

    /**
     * Opens the kept-items basket. The kept finished items are loaded first; with none, a
     * single-button notice is shown and nothing opens. Otherwise EditApiManager runs with a
     * callback that starts the basket screen in keep mode on success, or hides the progress
     * indicator and shows a network toast on failure.
     */
    public static void actBookArchive(RootActivity mActivity) {
        new GetKeepOrderEndItemListsManager(new GetKeepOrderEndItemListsManager.GetOrderedEditItemListsManagerCallback() {
            @Override
            public void end(ArrayList<EditItem> endLists) {
                if (endLists.size() == 0) {
                    PopupUtil.showBasicPopup(mActivity, mActivity.getString(R.string.no_keep_basket),
                            mActivity.getString(R.string.zx_ok), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, null, PopupBase.UI_MODE_OPTION);

                } else {
                    AndroidUtils.showProgress(mActivity);
                    EditApiManager.EndCache callback = new EditApiManager.EndCache() {
                        @Override
                        public void success() {
                            final Intent intent = StorageBasketActivity.getIntent(mActivity, StorageBasketActivity.BASKET_MODE_KEEP);
                            mActivity.startActivity(intent);
                        }

                        @Override
                        public void fail() {
                            AndroidUtils.dismissProgress();
                            InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                        }
                    };
                    new EditApiManager(mActivity, callback);
                }
            }
        });
    }

    /**
     * Starts the app whose package name is in the "skim" parameter, or opens its store listing
     * when it has no launch intent. Any exception, such as having no app that can open the market
     * link, is only printed.
     */
    public static void actApp(RootActivity mActivity, String url) {
        Uri uri = Uri.parse(url);
        final String skim = uri.getQueryParameter("skim");
        try {
            Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(skim);
            if (intent != null) {
                mActivity.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + skim));
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes url through autoDecoding only when its host plus path equals the fixed
     * delivery-result address; the query string is not part of the comparison. Any other URL, or
     * one that cannot be parsed, is returned unchanged.
     */
    public static String deliveryDecoding(Activity mActivity, String url) {
        String retUrl = url;
        try {
            URL uri = new URL(url);
            String host = uri.getHost();

            String path = uri.getPath();
            String accessUrl = host + path;
            String innerApiUrl = "api.service.example/order/delivery_pop_result.php";

            if (accessUrl.equals(innerApiUrl)) {
                retUrl = autoDecoding(mActivity, url);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return retUrl;
    }

    /**
     * Percent-decodes url, preferring EUC-KR. The EUC-KR decoding is kept when encoding it back to
     * EUC-KR bytes and decoding again gives the same text; otherwise the UTF-8 decoding is used
     * under the same round-trip test. If neither holds, or any exception occurs, the original url
     * is returned.
     */
    public static String autoDecoding(Activity mActivity, String url) {
        String retUrl = url;
        try {
            String string_x1 = URLDecoder.decode(url, "EUC-KR");
            byte[] uri1 = string_x1.getBytes("EUC-KR");
            String string_x2 = new String(uri1, "EUC-KR");

            String string_x3 = URLDecoder.decode(url, "UTF-8");
            byte[] uri2 = string_x3.getBytes("UTF-8");
            String string_x4 = new String(uri2, "UTF-8");

            if (string_x1.equals(string_x2)) {
                retUrl = string_x2;
            } else {
                if (string_x4.equals(string_x3)) {
                    retUrl = string_x4;
                }
            }
        } catch (Exception e) {
        }
        return retUrl;
    }

    /**
     * Clears the login state, records the sign-out, broadcasts the logout action so other
     * listeners can react, then starts MainActivity with its flag set to true.
     */
    public static void forced_logout(Activity mActivity) {

        LoginUtils.setLogoutState();

        AirBridgeEvent_Common.signOut(ZXApplication.getAppContext());
        mActivity.sendBroadcast(new Intent("com.fenrorex.action.logout"));
        mActivity.startActivity(MainActivity.getIntent(mActivity, true));
    }

    /**
     * Builds an email Intent without starting it; the "message/rfc822" type limits the chooser to
     * mail apps, and the caller must start it.
     */
    public static Intent newEmailIntent(Context context, String address,
                                        String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Clears the login state and broadcasts the same logout action as forced_logout, but returns
     * home through actionHome and records no sign-out event.
     */
    public static void withdraw(RootActivity mActivity) {
        LoginUtils.setLogoutState();

        mActivity.sendBroadcast(new Intent("com.fenrorex.action.logout"));
        mActivity.actionHome();
    }

    /**
     * Starts the SnsNaver login with clientId. On success the profile's email and name and the
     * access token become SnsData, whose xorDecrypt result is passed to the page through
     * snsScript; an empty result is handled as a failure.
     */
    public static void snsNaver(Activity mActivity, WebView mWebView, String clientId) {
        SnsNaver.SnsNaverLogin.SnsNaverCallback callback = new SnsNaver.SnsNaverLogin.SnsNaverCallback() {
            @Override
            public void onSuccess(NidProfile response, String accessToken) {
                Log.d(TAG, "");
                NidProfileDetail profile = response.getProfile();
                SnsData snsData = new SnsData(profile.getEmail(), profile.getName(), "naver", accessToken);
                String jsonData = snsData.xorDecrypt();

                if (TextUtils.isEmpty(jsonData)) {
                    onFailure("", "");
                } else {
                    snsScript(mWebView, snsData, jsonData);
                }
            }

            @Override
            public void onFailure(String error, String errorDescription) {
                //네이버 로그인 창에서 취소를 누르면 예외처리
                if ("access_denied".equals(error) || "user_cancel".equals(error)) return;

                FirebaseCrashlytics.getInstance().recordException(new Exception(error + "\t" + errorDescription));
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        };
        new SnsNaver.SnsNaverLogin(mActivity, clientId, callback).process();
    }

    /**
     * Calls the page function receiveLoginData with jsonData as its single-quoted string argument.
     * The value returned by the script is only logged.
     */
    private static void snsScript(WebView mWebView, SnsData snsData, String jsonData) {

        String str = "javascript:" + "receiveLoginData" + "('" + jsonData + "')";

        // evaluateJavascript 메소드 -- API 19 이상 지원!
        mWebView.evaluateJavascript(str, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d(TAG, "snsScript onReceiveValue " + s);
            }
        });
    }

    /**
     * Starts the SnsKakao login. A missing account, or empty xorDecrypt output, goes through fail,
     * which records the error and shows a network toast; a missing profile leaves the name as an
     * empty string.
     */
    public static void snsKakao(Activity mActivity, WebView mWebView, String clientId) {
        SnsKakao.SnsKakaoLogin.SnsKakaoCallback callback = new SnsKakao.SnsKakaoLogin.SnsKakaoCallback() {
            @Override
            public void success(User user, String accessToken) {
                Account account = user.getKakaoAccount();

                if (account == null)
                    fail(new Exception("account null"));
                else {
                    Profile profile = account.getProfile();
                    String name = "";
                    if (profile != null) name = profile.getNickname();
                    SnsData snsData = new SnsData(
                            account.getEmail(), name, "kakao", accessToken);
                    String jsonData = snsData.xorDecrypt();

                    if (TextUtils.isEmpty(jsonData))
                        fail(new Exception("json passing error"));
                    else {
                        snsScript(mWebView, snsData, jsonData);
                    }
                }
            }

            @Override
            public void fail(Throwable error) {
                if (error != null) {
                    error.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        };
        new SnsKakao.SnsKakaoLogin(mActivity, mWebView, clientId, callback).process();
    }

    /**
     * Starts the SnsGoogle login and, on success, passes the user's email, display name and token
     * to the page the same way as the other providers.
     */
    public static void snsGoogle(Activity mActivity, WebView mWebView, String clientId) {
        SnsGoogle.SnsGoogleLoginCallback callback = new SnsGoogle.SnsGoogleLoginCallback() {
            @Override
            public void onSuccess(FirebaseUser user, String accessToken) {
                Log.d(TAG, "");
                SnsData snsData = new SnsData(
                        user.getEmail(), user.getDisplayName(), "google", accessToken);
                String jsonData = snsData.xorDecrypt();

                if (TextUtils.isEmpty(jsonData))
                    onFail(new Exception("jsonData Passing error"));
                else
                    snsScript(mWebView, snsData, jsonData);
            }

            @Override
            public void onFail(Exception e) {
                //구글 로그인 창에서 취소를 누르면 예외처리 (에러 Throwable 정보확인)
                if (e != null) {
                    // A user cancel reaches here as the cause of e, a
                    // GetCredentialCancellationException with the user-canceled type, and returns
                    // without a toast or report.
                    Throwable throwable = e.getCause();
                    if (throwable instanceof GetCredentialCancellationException) {
                        GetCredentialCancellationException cancellationException = (GetCredentialCancellationException) throwable;
                        String type = cancellationException.getType();

                        if (type.equals("android.credentials.GetCredentialException.TYPE_USER_CANCELED"))
                            return;
                    }
                }

                // Every other failure is reported, with a placeholder exception when e is null,
                // and a network toast is shown.
                if (e != null) FirebaseCrashlytics.getInstance().recordException(e);
                else FirebaseCrashlytics.getInstance().recordException(new Exception("unknown"));
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        };
        new SnsGoogle(mActivity, mWebView, clientId, callback).process();
    }

    /**
     * Tells the page whether mobile data may be used: "YES" on Wi-Fi or when the user has allowed
     * data use, "NO" otherwise.
     */
    public static void checkDataUse(WebView mWebView) {
        if (ZXApplication.isWifi()) {
            mWebView.loadUrl("javascript:" + "checkDataUse" + "('YES')");
        } else {
            if (ZXPreferences.getInstance().getAllowData())
                mWebView.loadUrl("javascript:" + "checkDataUse" + "('YES')");
            else mWebView.loadUrl("javascript:" + "checkDataUse" + "('NO')");
        }
    }

    /**
     * Logs out of all three social providers; the SnsKakao result callback ignores its error.
     */
    public static void snsLogout() {
        SnsNaver.logout();
        SnsKakao.snsKakaoLogout(new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                return null;
            }
        });
        SnsGoogle.logout();
    }

    /**
     * Disconnects the app from all three social providers.
     */
    public static void snsDisconnect() {
        SnsNaver.disconnect();
        SnsKakao.disconnect();
        SnsGoogle.disconnect();
    }

    /**
     * With noshow=1 the basket opens directly. Otherwise a confirmation popup is shown whose text
     * comes from the stored "data_delivery_back_msg" preference, falling back to the built-in
     * order-cancel string; confirming closes this activity and declining only dismisses the popup.
     */
    public static void actBasket(Activity mActivity, String url) {
        Uri uri = Uri.parse(url);
        String noShowStr = uri.getQueryParameter("noshow");
        if (!TextUtils.isEmpty(noShowStr) && noShowStr.equalsIgnoreCase("1")) {
            PhotoBookUtils.actBasket(mActivity, false);
        } else {
            PopupUtil.showBasicPopup(mActivity,
                    ZXPreferences.getInstance().getPrefData("data_delivery_back_msg", mActivity.getResources().getString(R.string.text_basket_order_cancel)),
                    mActivity.getString(R.string.text_basket_order_cancel_ok),
                    mActivity.getString(R.string.text_basket_order_cancel_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, PopupBase.UI_MODE_CANCEL_DELETE);
        }
    }

    /**
     * Returns the current time in milliseconds, or one more than the last value when the clock has
     * not moved or has gone back. Being synchronized, two threads cannot receive the same value.
     * Example: two calls within the same millisecond 1000 return 1000 and 1001.
     */
    private static synchronized long nextSessionTime() {
        lastSessionTime = Math.max(System.currentTimeMillis(), lastSessionTime + 1);
        return lastSessionTime;
    }

    //장바구니 복사
    public static void addAddCart(Activity mActivity, String url) {
        Uri uri = Uri.parse(url);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                AndroidUtils.showProgress(mActivity);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                AppDB instance = AppDB.getInstance();
                String coverIds = uri.getQueryParameter("cover_ids");
                ArrayList<EditItem> list = instance.selectEditItemLists_whereCart(coverIds);

                boolean isAddCart = false;
                for (int i = 0; i < list.size(); i++) {
                    // The 16-character session id comes from the millisecond clock plus a suffix.
                    // Example: 1700000000000 gives "1700000000000sid". Each copy takes a later
                    // millisecond value than the previous one, so ids do not repeat.
                    String str = (nextSessionTime() + "sidcreate").substring(0, 16);
                    EditItem ei = list.get(i);
                    // The item's pictures are copied under the new session id before the item is
                    // inserted, so the copy does not share picture rows with its source.
                    instance.insertPicture(str, instance.selectPicture(ei.getSessionId()), true);

                    // The copy is made a fresh, unchecked basket item: the new id also serves as
                    // basket session id and save time, and the cart id is cleared.
                    EditItem basketEditItem = ei.copy(str);
                    basketEditItem.setBasketSessionId(str);
                    basketEditItem.setSaveTime(str);
                    basketEditItem.cartId = "";
                    basketEditItem.setIsBasketCheck(false, false);
                    basketEditItem.setBasket(true);

                    // The result is true when at least one copy was inserted; an empty list or
                    // all-failed inserts give false.
                    if (true == instance.insertEditItem(basketEditItem)) {
                        isAddCart = true;
                    }
                }

                return isAddCart;
            }

            @Override
            protected void onPostExecute(Boolean retrun) {
                if (retrun == true) {
                    // On success a popup offers to open the basket; on failure a message appears
                    // for 1500 ms.
                    PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.action_cart)
                            , mActivity.getResources().getString(R.string.zx_ok)
                            , mActivity.getResources().getString(R.string.zx_cancel)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PhotoBookUtils.actBasket(mActivity, false);
                                }
                            }, null, PopupBase.UI_MODE_CANCEL_OPTION);
                } else {
                    PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.action_cart_fail), 1500L);
                }
                AndroidUtils.dismissProgress();
                super.onPostExecute(retrun);
            }
        }.execute();
    }

    /**
     * Copies the "msg" parameter to the clipboard with an empty label. The "TossMsg" toast is
     * shown only on API 32 and lower, and only when that parameter is present; on API 33 and later
     * the system shows its own copy notice.
     */
    public static void actCopy2(Activity mActivity, String url) {
        Uri uri = Uri.parse(url);
        String msg_2 = uri.getQueryParameter("msg");
        String toss_msg = uri.getQueryParameter("TossMsg");
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", msg_2);
        clipboard.setPrimaryClip(clip);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S_V2) {
            if (!TextUtils.isEmpty(toss_msg)) {
                InAppToast.showCenter(mActivity, toss_msg);
            }
        }
    }

    /**
     * Copies the "msg" parameter under the bank-account label and, on API 32 and lower only, shows
     * the fixed copy-complete toast.
     */
    public static void actCopy(Activity mActivity, String url) {
        Uri uri = Uri.parse(url);
        String msg = uri.getQueryParameter("msg");

        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(mActivity.getString(R.string.bank_id), msg);
        clipboard.setPrimaryClip(clip);

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S_V2) {
            InAppToast.showCenter(mActivity, R.string.bank_id_text_copy_complete);
        }
    }

    /**
     * Opens the photo-cloud page stored under "DATA_PHOTO_CLOUD" in a WebViewActivity with the
     * cloud button enabled; an empty URL is passed on if the preference is unset.
     */
    public static void actionStorage(Activity mActivity) {
        String url = ZXPreferences.getInstance().getPrefData("DATA_PHOTO_CLOUD", "");
        Intent intent = WebViewActivity.getIntent(mActivity, url);
        intent.putExtra("showCloudBtn", true);
        mActivity.startActivity(intent);
    }

    /**
     * Handles an "intent:" style URL. The parsed intent is given the BROWSABLE category and has
     * its component and selector cleared, so the URL picks its target only by action, data and
     * package. If the named package has a launch intent the intent is started; otherwise its store
     * listing opens, first through the market scheme and then through the web store page if that
     * can be resolved. Every path returns true, including a parse failure.
     */
    public static boolean actIntent(Activity mActivity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                // 해당 intent를 처리할 수 있는 앱이 존재할 경우 앱 실행
                // 예외처리 (ActivityNotFoundException)
                if (mActivity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                    mActivity.startActivity(intent);

                    // 앱이 설치되어 있지 않은 경우
                } else {
                    // 설치페이지로 이동
                    String packageName = intent.getPackage();
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                        mActivity.startActivity(marketIntent);
                    } catch (Exception e) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        if (marketIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                            mActivity.startActivity(marketIntent);
                        }
                    }
                }
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Offers the "msg" parameter as plain text through a share chooser titled with the
     * payment-info string; a device with nothing to handle it is ignored.
     */
    public static void deliveryMsg(Activity mActivity, String url) {
        Uri uri = Uri.parse(url);
        String msg = uri.getQueryParameter("msg");

        Intent shareIntent = new Intent();
        String mChooserTitle = mActivity.getResources().getString(R.string.pay_info_share);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

        Intent chooserIntent = Intent.createChooser(shareIntent, mChooserTitle);
        try {
            mActivity.startActivity(chooserIntent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Sends the user to the store when the Toss app is missing; otherwise the URL is handled as an
     * intent by actLoadWebInApp, whose result is ignored.
     */
    public static void actSupertoss(Activity mActivity, String url) {
        if (!TossUtils.isTossInstalled(mActivity)) {
            TossUtils.goToPlayStore(mActivity);
        } else {
            actLoadWebInApp(mActivity, url);
        }
    }

    /**
     * Same intent handling as actIntent but with only the market-scheme store fallback; any
     * exception is printed and true is still returned.
     */
    private static boolean actLoadWebInApp(Activity mActivity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            // 해당 intent를 처리할 수 있는 앱이 존재할 경우 앱 실행
            // 예외처리 (ActivityNotFoundException)
            if (mActivity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                mActivity.startActivity(intent);
                // 앱이 설치되어 있지 않은 경우
            } else {
                // 설치페이지로 이동
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                mActivity.startActivity(marketIntent);
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shows a JavaScript alert as a one-button popup and confirms jsResult when it is pressed.
     * Nothing is shown when the activity is null or finishing or the text is empty.
     */
    public static void onJsAlert(final Activity mActivity, WebView mWebView, String str_url, String alert, final JsResult jsResult) {
        if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(alert)) return;

        PopupUtil.showBasicPopup(mActivity, alert, mActivity.getResources().getString(R.string.zx_ok), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (jsResult != null) jsResult.confirm();
            }
        }, null, PopupBase.UI_MODE_OPTION);
    }

    /**
     * Shows a JavaScript confirm with OK and Cancel, confirming or cancelling jsResult to match
     * the button. When the text contains the cancel or delete marker string, the buttons become
     * Yes and No and the popup uses the cancel/delete style.
     */
    public static void onJsConfirm(final Activity mActivity, WebView mWebView, String str_url, String content, final JsResult jsResult) {
        if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(content)) return;

        String ok = mActivity.getResources().getString(R.string.zx_ok);
        String no = mActivity.getResources().getString(R.string.zx_cancel);
        int popupUiMode = PopupBase.UI_MODE_CANCEL_OPTION;
        String filterCancel = mActivity.getResources().getString(R.string.web_str_cancel);
        String filterDelete = mActivity.getResources().getString(R.string.web_str_delete);
        // 삭제, 취소명령의 파라메터가 있을 경우
        if (content.contains(filterCancel) || content.contains(filterDelete)) {
            ok = mActivity.getResources().getString(R.string.zx_yes);
            no = mActivity.getResources().getString(R.string.zx_no);
            popupUiMode = PopupBase.UI_MODE_CANCEL_DELETE;
        }


        PopupUtil.showBasicPopup(mActivity, content, ok, no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (jsResult != null) jsResult.confirm();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (jsResult != null) jsResult.cancel();
                    }
                },
                popupUiMode);

    }

    /**
     * Copies picked images into the cache directory and returns FileProvider URIs for the copies.
     * A multiple selection comes through ClipData and each item becomes "<millis>_<index>.jpg"; a
     * single pick comes through getData and becomes "<millis>.jpg". A null intent, or one with
     * neither, returns null. File copying and HEIC conversion block, so this must run off the main
     * thread.
     */
    public static Uri[] getResultUri_inThread(Activity activity, final Intent intent) {
        Uri[] resultUri = null;

        if (intent == null) return null;
        if (intent.getClipData() != null) {
            int count = intent.getClipData().getItemCount();
            int currentItem = 0;
            ClipData mClipData = intent.getClipData();
            resultUri = new Uri[count];

            for (currentItem = 0; currentItem < count; currentItem++) {
                Uri imageUri = mClipData.getItemAt(currentItem).getUri();
                // Copy
                File savedFile = new File(activity.getCacheDir(), System.currentTimeMillis() + "_"+currentItem+".jpg");
                // The copies are marked for deletion when the VM exits, so they are temporary
                // files.
                savedFile.deleteOnExit();
                imageUri = getUriCopyFile_checkHeic_thread(activity, imageUri, savedFile);
                resultUri[currentItem] = imageUri;
            }
        } else {
            if (!TextUtils.isEmpty(intent.getDataString())) {
                if (intent.getData() != null) {
                    // 내부 동작
                    Uri contentUri = intent.getData();
                    // Copy
                    File savedFile = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
                    savedFile.deleteOnExit();
                    contentUri = getUriCopyFile_checkHeic_thread(activity, contentUri, savedFile);
                    resultUri = new Uri[1];
                    resultUri[0] = contentUri;

                    Log.d(TAG, " contentUri: ");
                }
            }
        }
        return resultUri;
    }

    /**
     * Returns the picked item's URI as given, without copying, or null when the intent or its data
     * string is missing.
     */
    public static Uri getResultUri_5(Activity activity, final Intent intent) {
        Uri imageUri = null;

        if (intent == null) return null;

        if (!TextUtils.isEmpty(intent.getDataString())) {
            imageUri = Uri.parse(intent.getDataString());
        }

        return imageUri;
    }

    /**
     * Copies contentUri into savedFile and returns a FileProvider URI for it. When the copy is
     * HEIC it is decoded through Glide and rewritten in place as JPEG; the time-based signature
     * stops a cached bitmap being reused, and get() blocks until decoding ends.
     */
    private static Uri getUriCopyFile_checkHeic_thread(Activity activity, Uri contentUri, File savedFile) {
        Uri imageUri_inner;

        Commons.copyUri(contentUri, savedFile);

        String filePath = savedFile.toString();
        String dataFormatStr = ImageFormatUtils.getInnerDataFormatStr(filePath, 1);
        if (dataFormatStr.equals("image/heic")) {
            try {
                Bitmap bmp1 = Glide.with(ZXApplication.getAppContext()).asBitmap().load(filePath).signature(new ObjectKey(System.currentTimeMillis())).submit().get();

                FileOutputStream out = new FileOutputStream(savedFile);
                int compressQuality = 90 ;
                bmp1.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                out.close();
                float fileSizeInKB = 0;
                float fileSizeInMB = 0;
                float fileSizeInBytes = 0;
                // Re-encodes at 10 points lower quality while the file is 5 MB or more, stopping
                // once quality reaches 10. Example: a 7 MB file at quality 90 is rewritten at 80,
                // then 70, until it drops under 5 MB. Each pass compresses the same decoded
                // bitmap, not the previous JPEG.
                while (savedFile.exists()) {

                    fileSizeInBytes = savedFile.length();
                    fileSizeInKB = fileSizeInBytes / 1024;
                    fileSizeInMB = fileSizeInKB / 1024;

                    if (fileSizeInMB < 5 || compressQuality <= 10) { // 5MB
                        break;
                    }

                    compressQuality -= 10;
                    out = new FileOutputStream(savedFile);
                    bmp1.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                    out.close();

                    Log.d("FileSize", "Bytes: $fileSizeInBytes, KB: $fileSizeInKB, MB: $fileSizeInMB");
                }
            } catch (ExecutionException | InterruptedException | IOException e) {
                // On a decode or write failure the error is reported and the file is returned as
                // it stands, possibly still HEIC or partly rewritten.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        imageUri_inner = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", savedFile);
        return imageUri_inner;
    }

    /**
     * Copies contentUri into savedFile without any format check and returns its FileProvider URI.
     */
    private static Uri getUriCopyFile(Activity activity, Uri contentUri, File savedFile) {
        Uri imageUri_inner;

        Commons.copyUri(contentUri, savedFile);
        imageUri_inner = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", savedFile);
        return imageUri_inner;
    }

    public static void fileDownload(Activity mActivity, String url, FileDownload fileDownload) {
        Uri uri = Uri.parse(url);
        final String downloadUrl = uri.getQueryParameter("url");
        // 파일명
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        // 확장자
        String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
        if (fileExtension.equalsIgnoreCase("PDF")) {
            DownloadManager_pdf.saveImageToStorage_(mActivity, uri, "", "", fileDownload);
        } else {
            DownloadManager_Q_30.saveWebImageToStorage(mActivity, uri, fileDownload);
        }
    }
}
