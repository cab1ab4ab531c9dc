/*
 * Fetches mask frame data from a URL stored in preferences and caches it both in a static field
 * and as raw JSON in preferences. getResponseMaskFrame answers from memory and otherwise rebuilds
 * from the saved JSON. It can do so across restarts, but only after one successful getMaskFrame.
 */
package com.fenrorex.dicabook.network.request;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class GetMaskFrame {
    /**
     * Shared cache, filled by a successful fetch or lazily from preferences.
     */
    private static ResponseMaskFrame response;

    public static ResponseMaskFrame getResponseMaskFrame() {
        if (response != null) return response;

        String url = ZXPreferences.getInstance().getPrefData(AppData.data_mask_frame, "");
        // With nothing saved, Gson gets "" and returns null, so the cache stays empty and the next
        // call reads preferences again.
        response = new Gson().fromJson(url, ResponseMaskFrame.class);
        return response;
    }

    public interface GetMaskFrameInterface {
        void end(ResponseMaskFrame response);
    }

    public static void getMaskFrame(GetMaskFrameInterface callback) {
        // The request URL itself comes from preferences, with "" as default.
        String url = ZXPreferences.getInstance().getPrefData(AppData.data_mask_frame_url, "");
        RequestParams params = new RequestParams();
        ZXRestService.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int rtncode, Header[] headers, String responseBody, Throwable error) {
                callback.end(null);
            }

            @Override
            public void onSuccess(int rtncode, Header[] headers, String responseBody) {
                try{
                    ResponseMaskFrame response = new Gson().fromJson(responseBody, ResponseMaskFrame.class);

                    // A missing rtncode throws here and, like any non-200 code, ends in end(null)
                    // below.
                    if (response.rtncode.equals("200")) {
                        // The raw body is saved so getResponseMaskFrame can rebuild it later.
                        ZXPreferences.getInstance().setPrefData(AppData.data_mask_frame, responseBody);
                        GetMaskFrame.response = response;
                        callback.end(response);
                        return;
                    }
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                callback.end(null);
            }
        });
    }
}
