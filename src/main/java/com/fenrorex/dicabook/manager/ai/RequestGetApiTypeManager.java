/*
 * Downloads the AI type configuration as JSON with a GET request and parses it with Gson. On
 * success it stores the raw response text in preferences and gives the parsed object to the
 * listener with an empty message. An empty body, a null parse result or a parse exception gives
 * null with a fixed error text. On a network failure the listener gets null with a message, but
 * only while the activity is still alive.
 */
package com.fenrorex.dicabook.manager.ai;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestGetApiTypeManager {
    public interface GetApiTypeListener {
        public void getApiTypeEnd(ResponseGetApiType responseGetApiType, String errorMessage);
    }

    public static void getApiType(final Activity activity, final GetApiTypeListener getApiTypeListener) {
        RequestParams params = new RequestParams();
        String url =  "https://api.photobook.example/cluster_v4/ai_type_api.json";
        ZXRestService.get(url, params, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                try {
                    ResponseGetApiType responseGetApiType = new Gson().fromJson(responseString, ResponseGetApiType.class);

                    // The raw response string is stored, not a re-serialised object, so preference
                    // readers see exactly what the server sent.
                    if (TextUtils.isEmpty(responseString) == false && responseGetApiType != null) {
                        ZXPreferences.getInstance().setApiType(responseString);
                        getApiTypeListener.getApiTypeEnd(responseGetApiType, "");
                        return;
                    }
                } catch (Exception e) {
                    // The response body itself becomes the exception message sent to Crashlytics.
                    // Control then falls through to the error callback below.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(responseString));
                }
                getApiTypeListener.getApiTypeEnd(null, "error getApiType");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // When the activity is null or finishing the listener is never called, so the
                // caller must not wait on it. A non-empty server body replaces the generic string
                // resource as the message.
                if (activity != null && activity.isFinishing() == false) {
                    String errorMessage = activity.getResources().getString(R.string.popup_httpconnect_error);
                    if (TextUtils.isEmpty(responseString) == false){
                        errorMessage = responseString;
                    }
                    getApiTypeListener.getApiTypeEnd(null, errorMessage);
                }
            }
        });
    }
}
