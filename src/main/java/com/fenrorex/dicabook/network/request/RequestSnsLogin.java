/*
 * Logs a member in through a social account whose details arrive as query parameters of a URL
 * string. sns_type, sns_uid, sns_name and sns_nickname are copied into the request with the stored
 * device token and device id, and the autologin flag is saved before posting. On return code 200,
 * the member identifiers, the login type and the original query string are saved to preferences,
 * and the callback gets the parsed response. A non-200 code or an HTTP failure sets the logout
 * state and calls logout.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseSnsLogin;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestSnsLogin {
    public static final String TAG = "RequestSnsLogin";

    public interface RequestSnsLoginCallback {
        void onSuccess(ResponseSnsLogin responseSnsLogin);
        void logout();
    }

    public static void requestSnsLogin(Activity mActivity, String queryString, final RequestSnsLoginCallback cb) {
        // An empty or null query string ends at logout immediately, without posting and without
        // touching preferences or the logout state.
        if(TextUtils.isEmpty(queryString)) {
            cb.logout();
            return;
        }

        RequestParams params = new RequestParams();

        // getQueryParameter returns null for a key that is absent, so any missing field reaches
        // the request as null.
        Uri uri = Uri.parse(queryString);
        String sns_type = uri.getQueryParameter("sns_type");

        params.put("sns_type", sns_type);
        params.put("sns_uid", uri.getQueryParameter("sns_uid"));
        params.put("sns_name", uri.getQueryParameter("sns_name"));
        params.put("sns_nickname", uri.getQueryParameter("sns_nickname"));
        params.put("DeviceToken", ZXPreferences.getInstance().getDeviceToken());
        params.put("AppKind", "2");
        params.put("part", "4");
        params.put("device_keychain", ZXPreferences.getInstance().getDeviceId());;

        // autologin 이 없거나 0이면 자동로그인이 비활성이고
        // 1 이면 자동 로그인 기능이 활성화 된다.
        ZXPreferences.getInstance().setAutoLogin("1".equals(uri.getQueryParameter("autologin")));

        ZXRestService.post("https://www.photobook.example/api/ssl/member/snsLogin.php", params, new ZXTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                ResponseSnsLogin res = null;
                try {
                    // A parse exception records the body and the exception in Crashlytics, then
                    // returns after calling logout.
                    res = new Gson().fromJson(responseBody, ResponseSnsLogin.class);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(responseBody);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    cb.logout();
                    return;
                }

                // A null res, for example from a null body, or a code other than 200 goes to the
                // logout branch. The constant-first comparison keeps a null rtncode from throwing.
                if (res != null && "200".equals(res.rtncode)) {
                    // 컬렉션 아이디가 없을 경우에 채워준다
                    if(TextUtils.isEmpty(ZXPreferences.getInstance().getCombId()))
                        ZXPreferences.getInstance().setCombId(res.getMemberUniqId());

                    // member_id 값을 덮어씌워준다.
                    ZXPreferences.getInstance().setMemberId(res.getMember_id());

                    // The login type becomes the sns_type read from the query, which is null if
                    // that parameter was missing.
                    ZXPreferences.getInstance().setCurrentLoginType(sns_type);

                    // 로그인에 사용한 파라매터 url을 저장해 둔다.
                    ZXPreferences.getInstance().setRequestSnsLoginParamsUrl(queryString);

                    cb.onSuccess(res);


                } else {
                    LoginUtils.setLogoutState();
                    cb.logout();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // An HTTP failure always ends in the logout state, whatever the status code.
                Log.d(TAG, "");

                LoginUtils.setLogoutState();
                cb.logout();
            }
        });
    }


}
