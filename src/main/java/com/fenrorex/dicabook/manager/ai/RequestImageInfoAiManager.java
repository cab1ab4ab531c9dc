/*
 * Looks up cloud photo information for a comma-separated list of photo codes and reports it
 * through CheckCloudInterface. An empty code string is answered at once, on the calling thread,
 * with an empty 200 response and no request. Otherwise the codes and the device id are posted, and
 * the reply is parsed with Gson.
 */
package com.fenrorex.dicabook.manager.ai;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseImageInfo;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RequestImageInfoAiManager {

    public interface CheckCloudInterface {
        void callback(ResponseImageInfo responseImageInfo, String msg);
    }

    public static void getImageInfo(final Activity activity, final String code, final CheckCloudInterface callbackImageStorage) {

        RequestParams params = new RequestParams();
        final String deviceId = ZXPreferences.getInstance().getDeviceId();

        if (TextUtils.isEmpty(code)) {
            // This synthetic reply lets callers treat "no cloud photos" the same as a successful
            // lookup that returned no data.
            ResponseImageInfo responseImageInfo = new ResponseImageInfo();
            responseImageInfo.rtncode = "200";
            responseImageInfo.msg = "";
            responseImageInfo.data = new ArrayList<>();
            callbackImageStorage.callback(responseImageInfo, "");
        } else {
            params.put("device_keychain", deviceId);
            params.put("photo_code", code);
            ZXRestService.post("https://m.photobook.example/api/get_img_info.php", params, new ZXTextHttpResponseHandler(activity, false, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    ResponseImageInfo responseImageInfo = null;
                    try {
                        responseImageInfo = new Gson().fromJson(responseString, ResponseImageInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The device id and the raw body are sent to Crashlytics.
                        // responseImageInfo stays null, so the callback receives null for both
                        // arguments.
                        FirebaseCrashlytics.getInstance().recordException(new Exception("deviceId" + deviceId + "\t responseBody" + responseString));
                    }

                    if (responseImageInfo != null) {
                        if (responseImageInfo.rtncode.equals("200")) {  // 클라우드 있는 사진이면.
                            callbackImageStorage.callback(responseImageInfo, "");
                            return;
                        } else {
                            // A non-200 reply is reported as a null response, with the return code
                            // as the message.
                            callbackImageStorage.callback(null, responseImageInfo.rtncode);
                            return;
                        }
                    }

                    callbackImageStorage.callback(null, null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // A failure passes the raw response body through as the message.
                    callbackImageStorage.callback(null, responseString);
                }
            });
        }
    }
}
