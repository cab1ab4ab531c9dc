/*
 * Keeps the AI API type settings in a static cache and refreshes them from a JSON endpoint.
 * getResponseGetApiType loads the cached value lazily from preferences. requestApiType replaces
 * both the stored raw string and the cache when a download parses.
 */
package com.fenrorex.dicabook.manager.ai;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestGetApiType {
    private static String TAG = RequestGetApiType.class.getSimpleName();


    /**
     * Shared by all callers. It stays null until preferences or a successful download provide a
     * value.
     */
    private static ResponseGetApiType responseGetApiType;

    public static ResponseGetApiType getResponseGetApiType() {
        if (responseGetApiType == null) {
            responseGetApiType = ZXPreferences.getInstance().getApiType();
        }
        return responseGetApiType;
    }

    public interface RequestGetApiTypeCallback {
        void success();
        void fail();
    }

    public static void requestApiType(Activity activity, RequestGetApiTypeCallback cb) {
        String url = "https://cluster.photobook.example/cluster_v5/ai_type_api.json";
        RequestParams params = new RequestParams();

        ZXRestService.get(url, params, new ZXTextHttpResponseHandler(activity, false, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                ResponseGetApiType responseGetApiType = null;
                try {
                    // Gson returns null for an empty body, which leads to the fail callback
                    // without changing the stored value.
                    responseGetApiType = new Gson().fromJson(responseString, ResponseGetApiType.class);

                    if (!TextUtils.isEmpty(responseString) && responseGetApiType != null) {
                        ZXPreferences.getInstance().setApiType(responseString);
                        RequestGetApiType.responseGetApiType = responseGetApiType;
                    }
                } catch (Exception e) {
                    // A parse error logs the raw response to Crashlytics and leaves the cache and
                    // preferences unchanged.
                    FirebaseCrashlytics.getInstance().log(responseString);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e(TAG, "e:"+ e);

                }

                // The callback reports only whether parsing produced an object.
                if (responseGetApiType != null) {
                    cb.success();
                } else {
                    cb.fail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure reports fail and keeps any previously cached type.
                cb.fail();
            }
        });
    }
}
