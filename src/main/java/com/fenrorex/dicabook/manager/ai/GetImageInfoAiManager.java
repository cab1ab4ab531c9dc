/*
 * Fetches stored image info for one photo code and passes the outcome to a single callback whose
 * second argument carries the status. An empty or null photo code short-circuits with a locally
 * built success response holding an empty data list, without any network call; otherwise the
 * device id and photo code are posted to the server and the reply is parsed with Gson.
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

public class GetImageInfoAiManager {

    public static void getImageInfo(Activity activity, String photoCode, CheckCloudInterface callbackImageStorage) {
        RequestParams params = new RequestParams();
        final String deviceId = ZXPreferences.getInstance().getDeviceId();

        if(TextUtils.isEmpty(photoCode)) {
            // Built locally so callers see the same shape as a server success with no images; the
            // callback runs synchronously.
            ResponseImageInfo responseImageInfo = new ResponseImageInfo();
            responseImageInfo.rtncode = "200";
            responseImageInfo.msg = "";
            responseImageInfo.data = new ArrayList<>();
            callbackImageStorage.callback(responseImageInfo, "");
        } else {
            params.put("device_keychain", deviceId);
            params.put("photo_code", photoCode);

            String url = "https://m.photobook.example/api/get_img_info.php";
            ZXRestService.post(url, params, new ZXTextHttpResponseHandler(activity, false, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Stays null when parsing fails, which leads to the final callback with two
                    // nulls.
                    ResponseImageInfo responseImageInfo = null;
                    try {
                        responseImageInfo = new Gson().fromJson(responseString, ResponseImageInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The recorded exception carries the device id and raw body, not the parse
                        // error itself.
                        FirebaseCrashlytics.getInstance().recordException(new Exception("deviceId" + deviceId + "\t responseBody" + responseString));
                    }

                    if(responseImageInfo != null) {
                        // On rtncode "200" the second argument is empty; on any other code the
                        // response is dropped and the code itself is passed.
                        if (responseImageInfo.rtncode.equals("200")) {
                            callbackImageStorage.callback(responseImageInfo, "");
                            return;
                        } else {
                            callbackImageStorage.callback(null, responseImageInfo.rtncode);
                            return;
                        }
                    }
                    callbackImageStorage.callback(null, null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // HTTP failures pass the raw failure body as the second argument.
                    callbackImageStorage.callback(null, responseString);
                }
            });
        }
    }

    public interface CheckCloudInterface {
        void callback(ResponseImageInfo responseImageInfo, String apiType);
    }
}
