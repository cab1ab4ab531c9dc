/*
 * Logs a member in by id through the SSL post endpoint. On return code 200 it stores the member's
 * identifiers and login type in preferences, then hands the first data entry to the callback. Any
 * other code, a parse exception or an HTTP failure sets the logout state through LoginUtils and
 * then calls the callback's logout. Each response therefore ends in exactly one callback method.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseLogin;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestLogin {
    public interface RequestLoginCallback {
        void onSuccess(ResponseLogin.LoginResponseData loginResponseData);
        void logout();
    }



    /**
     * The request carries the stored device token and device id along with fixed appkind 2 and
     * part 4 values.
     */
    public static void requestLogin(Activity mActivity, String id, final RequestLoginCallback requestLoginCallback) {

        RequestParams params = new RequestParams();
        params.put("member_id", id);
        params.put("DeviceToken", ZXPreferences.getInstance().getDeviceToken());
        params.put("appkind", "2");

        String uuid = ZXPreferences.getInstance().getDeviceId();
        params.put("device_keychain", uuid);
        params.put("part", "4");




        ZXRestService.sslPost("https://www.photobook.example/api/ssl/member/photo/login.php", params, new ZXTextHttpResponseHandler(mActivity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    ResponseLogin res = new Gson().fromJson(responseBody, ResponseLogin.class);

                    // Putting the constant first sends a null rtncode to the logout branch instead
                    // of throwing. A null res still throws and is handled by the catch below.
                    if ("200".equals(res.rtncode)) {
                        // Only the first element of data is used. An empty or null array throws
                        // and ends in the catch as a logout.
                        ResponseLogin.LoginResponseData loginResponseData = res.data[0];

                        // 컬렉션 아이디가 없을 경우에 채워준다
                        if (TextUtils.isEmpty(ZXPreferences.getInstance().getCombId()))
                            ZXPreferences.getInstance().setCombId(loginResponseData.member_uniqid);

                        // 멤버아이디를 덮어씌워준다.
                        ZXPreferences.getInstance().setMemberId(loginResponseData.member_id);

                        // The login type is stored as a fixed string here, while the SNS flow
                        // stores the sns_type it was given.
                        ZXPreferences.getInstance().setCurrentLoginType("fenrorex");

                        requestLoginCallback.onSuccess(loginResponseData);


                    } else {
                        LoginUtils.setLogoutState();
                        requestLoginCallback.logout();
                    }

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(responseBody);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    LoginUtils.setLogoutState();
                    requestLoginCallback.logout();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                LoginUtils.setLogoutState();
                requestLoginCallback.logout();
            }
        });

    }


}
