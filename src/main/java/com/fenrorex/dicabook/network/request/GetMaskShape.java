/*
 * Fetches mask shape data from a URL stored in preferences and caches it both in a static field
 * and as raw JSON in preferences. getResponseMaskShape uses the in-memory copy first and the saved
 * JSON second. getMaskShape reports to the callback once, with the parsed response on rtncode 200
 * and null otherwise.
 */
package com.fenrorex.dicabook.network.request;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class GetMaskShape {
    /**
     * Shared cache, filled by a successful fetch or lazily from preferences.
     */
    private static ResponseMaskShape response;

    public static ResponseMaskShape getResponseMaskShape() {
        if (response != null) return response;

        String url = ZXPreferences.getInstance().getPrefData(AppData.data_mask_shape, "");
        // If nothing is saved, Gson returns null for "", so later calls keep rereading
        // preferences.
        response = new Gson().fromJson(url, ResponseMaskShape.class);
        return response;
    }

    public interface GetMaskShapeInterface {
        void end(ResponseMaskShape response);
    }

    public static void getMaskShape(GetMaskShapeInterface callback) {
        // The request URL itself comes from preferences, with "" as default.
        String url = ZXPreferences.getInstance().getPrefData(AppData.data_mask_shape_url, "");
        RequestParams params = new RequestParams();
        ZXRestService.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int rtncode, Header[] headers, String responseBody, Throwable error) {
                callback.end(null);
            }

            @Override
            public void onSuccess(int rtncode, Header[] headers, String responseBody) {
                try{
                    ResponseMaskShape response = new Gson().fromJson(responseBody, ResponseMaskShape.class);

                    // A missing rtncode or an empty body throws here and is reported through the
                    // catch as end(null).
                    if (response.rtncode.equals("200")) {
                        // The raw body is saved so the cache survives a restart.
                        ZXPreferences.getInstance().setPrefData(AppData.data_mask_shape, responseBody);
                        GetMaskShape.response = response;
                        callback.end(response);
                    } else {
                        callback.end(null);
                    }
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                    callback.end(null);
                }
            }
        });
    }
}
