/*
 * Fetches a background list by posting with no parameters to a JSON file under the given base URL
 * and parsing it with Gson into ResponseBackground. Transport errors and parse exceptions both end
 * in the listener's argument-less onFailure.
 */
package com.fenrorex.dicabook.network.request;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.network.response.ZXRestService;

import cz.msebera.android.httpclient.Header;

public class BackgroundListPresenter {

    public interface BackGroundListListener {
        void onSuccess(ResponseBackground response);

        void onFailure();
    }

    public static void getBackGroundList(String url, BackGroundListListener callback) {
        String real_url = url + "/BackgroundList.json";

        RequestParams params = new RequestParams();
        ZXRestService.post(real_url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int rtncode, Header[] headers, String responseBody, Throwable error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(int rtncode, Header[] headers, String responseBody) {
                try {
                    // Gson returns null for an empty body, which reaches onSuccess as a null
                    // response rather than a failure.
                    ResponseBackground response = new Gson().fromJson(responseBody, ResponseBackground.class);
                    callback.onSuccess(response);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    callback.onFailure();
                }
            }
        });
    }
}
