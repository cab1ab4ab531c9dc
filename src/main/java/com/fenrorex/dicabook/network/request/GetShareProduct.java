/*
 * Requests share data for a cover id and reports it through a single callback with a response and
 * an error string. A 200 rtncode gives the response and an empty string, and any other code gives
 * null plus that code. Transport failure gives null plus the raw body, and an empty or unparseable
 * reply gives null and null.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseShareProduct;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class GetShareProduct {

    public interface GetShareProductCallback {
        void callback(ResponseShareProduct response, String errMsg);
    }


    public static void getShareProduct(Activity activity, String cover_id, GetShareProductCallback callback) {
        final RequestParams params = new RequestParams();

        // The device id is used only in the crash report below.
        final String deviceId = ZXPreferences.getInstance().getDeviceId();
        params.put("cover_id", cover_id);
        ZXRestService.post("https://api.fenrorex.com/kakao_share.php", params, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int rtnCode, Header[] headers, String responseBody) {
                try {
                    Gson gson = new Gson();
                    ResponseShareProduct response = gson.fromJson(responseBody, ResponseShareProduct.class);
                    // An empty body parses to null and falls through to callback(null, null).
                    if (response != null) {
                        if (response.rtncode.equals("200")) {
                            callback.callback(response, "");
                        } else {
                            // The error string carries the server's rtncode, not a message.
                            callback.callback(null, response.rtncode);
                        }

                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Logs the device id and raw body so unparseable replies can be inspected.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("deviceId" + deviceId + "\t responseBody" + responseBody));
                }


                callback.callback(null, null);
            }

            @Override
            public void onFailure(int rtnCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(rtnCode, headers, responseBody, error);
                // The body may be null when the failure produced no response.
                callback.callback(null, responseBody);

            }
        });
    }
}
