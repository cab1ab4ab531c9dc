/*
 * Posts the current view page to a stop-order endpoint whose URL the update check saved in
 * preferences, decodes the JSON reply and hands it to a callback. A missing URL fails at once
 * without a request. A decoded reply is also kept as raw text in preferences.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseStopOrderApi;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestStopOrderApi {

    public interface GetResponseStopOrderApi {
        void onSuccess(ResponseStopOrderApi responseStopOrderApi);
        void onFailure();
    }

    public static void requestStopOrderApi(Activity activity, int viewpage, final GetResponseStopOrderApi callback) {
        String StopOrderApiUrl = ZXPreferences.getInstance().getPrefData(AppData.data_stop_order_api, "");
        RequestParams params = new RequestParams();
        // Fails synchronously, before any network call, when no endpoint has been stored under
        // data_stop_order_api.
        if(TextUtils.isEmpty(StopOrderApiUrl)) {
            callback.onFailure();
            return;
        }

        params.put("viewpage", viewpage);
        ZXRestService.post(StopOrderApiUrl, params, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                try {
                    // Gson returns null for an empty body, which falls through to onFailure below.
                    // Malformed JSON throws and is recorded to Crashlytics before taking the same
                    // failure path.
                    ResponseStopOrderApi response = new Gson().fromJson(body, ResponseStopOrderApi.class);
                    if(response != null) {
                        // Stores the raw body string rather than the parsed object, and only after
                        // decoding succeeded.
                        ZXPreferences.getInstance().setResponseStopOrderApi(body);
                        callback.onSuccess(response);
                        return;
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                callback.onFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure();
            }
        });
    }

}
