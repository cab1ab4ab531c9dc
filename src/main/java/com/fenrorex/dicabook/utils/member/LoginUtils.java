/*
 * Starts the login web flow in several forms and handles its result. Each action method builds a
 * query map of fixed app and device fields plus the stored device token, appends it to a login
 * page address through WebUtils.parseUrl, and either embeds a WebViewLayout in a container or
 * starts WebViewActivity for a result. login parses the result URI, stores the auto-login choice,
 * requests the member again by id, sends sleeping accounts through a confirmation, and then shows
 * a welcome toast before finishing or opening a deep link; setLogoutState clears the stored member
 * fields.
 */
package com.fenrorex.dicabook.utils.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;
import com.fenrorex.dicabook.network.request.RequestLogin;
import com.fenrorex.dicabook.network.request.RequestSleepLogin;
import com.fenrorex.dicabook.network.response.ResponseLogin;
import com.fenrorex.dicabook.network.response.ResponseSnsLogin;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.webview.WebUtils;
import com.fenrorex.dicabook.webview.WebViewActivity;
import com.fenrorex.dicabook.webview.WebViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginUtils {
	private static String TAG = LoginUtils.class.getSimpleName();

	public interface ActionLoginWebViewCallback {
		void onSuccessLogin(ResponseLogin.LoginResponseData loginResponseData);
		void onSuccessSnsLogin(ResponseSnsLogin snsLogin);
		void logout();
	}


	/**
	 * The layout is added to the container and given both callbacks before init() is called; a
	 * non-empty deepLinkLoginUrl is sent as "from".
	 */
	public static void actionLoginWebView(RootActivity rootActivity, ViewGroup rootContainer, String deepLinkLoginUrl, ActionLoginWebViewCallback callback, WebViewLayout.TitleCallback titleCallback) {
		Map<String, String> params = new HashMap<>();
		params.put("appkind", "2");
		// This variant takes the device id from AndroidUtils, while the other variants ask the
		// RootActivity.
		params.put("device_keychain", AndroidUtils.getDeviceId_());
		params.put("part", "4");
		params.put("DeviceToken", ZXPreferences.getInstance().getDeviceToken());

		if (!TextUtils.isEmpty(deepLinkLoginUrl)) {
			params.put("from", deepLinkLoginUrl);
		}

		String mURL = "https://api.service.example/view/member_login_sharing.php";
		mURL = WebUtils.parseUrl(mURL, params);

		WebViewLayout webViewLayout = new WebViewLayout(rootActivity, mURL);
		rootContainer.addView(webViewLayout);
		webViewLayout.setLoginCallback(callback);
		webViewLayout.setTitleCallback(titleCallback);
		webViewLayout.init();

	}

    //주문하기에서 로그인 하기
	public static void actionLogin_Order(Activity mActivity, int RC_LOGIN, int basketSize, ArrayList<EditItem> basketData) {
		// Login started from checkout; mActivity must be a RootActivity or the cast below throws
		// ClassCastException, and basketData must not be null.
		Map<String, String> params = new HashMap<>();
		params.put("appkind", "2");
		params.put("device_keychain", ((RootActivity)mActivity).getDeviceId_());
		params.put("part", "4");
		params.put("DeviceToken", ZXPreferences.getInstance().getDeviceToken());
		params.put("route", "order");

		// A basket size of zero leaves "total" out rather than sending 0.
		if (basketSize != 0) {
			params.put("total", "" + basketSize);

		}

		// Joins each item's cover code with commas: if getCoverInt returns 3, 5 and 3, kind_ids
		// becomes "3,5,3"; an empty basket still sends kind_ids as an empty string.
		StringBuilder kidx = new StringBuilder();
		for (int i = 0; i < basketData.size(); i++) {
			kidx.append(PhotoBookUtils.getCoverInt(basketData.get(i).getBookCover()));
			//맨 마지막 element 가 아니면
			if (i != basketData.size() - 1) {
				kidx.append(",");
			}
		}
		params.put("kind_ids", kidx.toString());

		String mURL = "https://api.service.example/view/member_login.php";
		mURL = WebUtils.parseUrl(mURL, params);

		Intent intent = WebViewActivity.getIntent(mActivity, mURL);
		// The isBasket extra marks this launch as coming from the basket; the result returns to
		// mActivity under RC_LOGIN.
		intent.putExtra("isBasket", true);
		mActivity.startActivityForResult(intent, RC_LOGIN);
	}

	/**
	 * Like the checkout variant it needs a RootActivity, but it sends the app version code instead
	 * of route and basket fields.
	 */
	public static void actionLogin(Activity mActivity, int rc_login) {
		Map<String, String> params = new HashMap<>();
		params.put("appkind", "2");
		params.put("device_keychain", ((RootActivity)mActivity).getDeviceId_());
		params.put("part", "4");
		params.put("DeviceToken", ZXPreferences.getInstance().getDeviceToken());
		params.put("appversion", "" + ((RootActivity) mActivity).getVersionCode(mActivity));

		String mURL = "https://api.service.example/view/member_login.php";
		mURL = WebUtils.parseUrl(mURL, params);

		Intent intent = WebViewActivity.getIntent(mActivity, mURL);
		mActivity.startActivityForResult(intent, rc_login);

	}

	/**
	 * Same request as actionLogin, typed to RootActivity, with "from" sent only when non-empty.
	 */
	public static void actionLogin_(RootActivity mActivity, int rc_login, String from) {
		Map<String, String> params = new HashMap<>();
		params.put("appkind", "2");
		params.put("device_keychain", mActivity.getDeviceId_());
		params.put("part", "4");
		params.put("DeviceToken", ZXPreferences.getInstance().getDeviceToken());
		params.put("appversion", "" + mActivity.getVersionCode(mActivity));

		if (!TextUtils.isEmpty(from)) {
			params.put("from", from);
		}

		String mURL = "https://api.service.example/view/member_login.php";
		mURL = WebUtils.parseUrl(mURL, params);

		Intent intent = WebViewActivity.getIntent(mActivity, mURL);
		mActivity.startActivityForResult(intent, rc_login);
	}

	// 로그인 결과 uri 로 로그인 처리
	public static void login(Activity mActivity, Uri uri, WebView mWebView, String deepLinkLoginUrl) {
		String autoLogin = uri.getQueryParameter("autologin");
		// 값이 1 또는 0 만 넘어오므로, 1 이면 true, 그 외는 false
		ZXPreferences.getInstance().setAutoLogin(autoLogin != null && autoLogin.equals("1"));
		// The URI supplies route, member_id and the name used later; only a route of "login", in
		// any case, continues, and any other or missing route does nothing.
		ResponseLogin.LoginResponseData responseData = new ResponseLogin.LoginResponseData(uri);

		if (responseData.route != null) {
			if (responseData.route.equalsIgnoreCase("login")) {
				// The member is requested again by the id from the URI before the login completes.
				RequestLogin.requestLogin(mActivity, responseData.member_id, new RequestLogin.RequestLoginCallback() {
					@Override
					public void onSuccess(ResponseLogin.LoginResponseData loginResponseData) {
						// A sleeping account must confirm first: onOk completes the login, while
						// onCancel clears the stored member state and leaves the activity open.
						if (loginResponseData.isMember_sleeping()) {
							RequestSleepLogin.requestSleepingLogin(mActivity, loginResponseData.member_sleepmsg, loginResponseData.member_id, new RequestSleepLogin.RequestSleepLoginCallback() {
								@Override
								public void onOk() {
									// loginSuccess receives the URI-parsed responseData, so the
									// welcome name and sign-in id come from the URI, not from
									// loginResponseData.
									loginSuccess(mActivity, mWebView, deepLinkLoginUrl, responseData);
								}

								@Override
								public void onCancel() {
									setLogoutState();
								}
							});
						} else {
							loginSuccess(mActivity, mWebView, deepLinkLoginUrl, responseData);
						}
					}

					@Override
					public void logout() {
						// A logout reply still ends the screen with RESULT_OK.
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();

					}
				});
			}
		}
	}

	/**
	 * Shows the welcome toast at once, then after 300 ms on the main thread records the sign-in
	 * event and either opens the deep link or closes the screen.
	 */
	private static void loginSuccess(Activity mActivity, WebView mWebView, String deepLinkLoginUrl, ResponseLogin.LoginResponseData loginResponseData) {
		//방금 로그인 되었다는 표시로서, 인앱 toast 메시지
		InAppToast.showCenter(mActivity, String.format(mActivity.getString(R.string.text_welcome_someone), loginResponseData.member_name));

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				//로그인 성공
				AirBridgeEvent_Common.signIn(mActivity.getApplicationContext(), loginResponseData.member_id);

				// With a deep link and a web view, the link opens in place and the activity stays
				// open; otherwise it finishes with RESULT_OK.
				if (!TextUtils.isEmpty(deepLinkLoginUrl) && mWebView != null) {
					String deepLinkURL = WebUtils.getDeepLinkURL(mActivity, deepLinkLoginUrl);
					WebUtils.loadUrl(mActivity, mWebView, deepLinkURL, false);
				} else {
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				}
			}
		}, 300);
	}

	/**
	 * Ends SNS sessions through WebUtils, then blanks each stored identity field, including the
	 * current login type; the device token is left as it is.
	 */
	public static void setLogoutState() {
		WebUtils.snsLogout();

		ZXPreferences.getInstance().setMemberId("");
		ZXPreferences.getInstance().setMemberName("");
		ZXPreferences.getInstance().setMemberPassword("");
		ZXPreferences.getInstance().setMemberSnsNaverId("");
		ZXPreferences.getInstance().setMemberSnsKakaoId("");
		ZXPreferences.getInstance().setMemberSnsFacebookId("");
		ZXPreferences.getInstance().setMemberSnsGoogleId("");
		ZXPreferences.getInstance().setCurrentLoginType("");

	}
}
