/*
 * Fetches the photobook template data with a GET to the layout URL stored in preferences and
 * parses it with Gson. The parsed data is saved through setTemplateData and then passed to the
 * listener. Both an HTTP failure and an exception while parsing or saving end in onFailure.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestTemplateData {
	
	private static String TAG = "RequestTemplateData";
	
	public interface ProductKindListener {
		public void onSuccess(ResponseTemplateData mTemplateData);
		public void onFailure();
    }
	
	public static void getTemplateList(final ProductKindListener listener) {
		RequestParams params = new RequestParams();
        ZXRestService.get(ZXPreferences.getInstance().getPrefData(AppData.data_photobook_layout_url, ""), params, new ZXTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                super.onSuccess(statusCode, headers, body);
                Gson gson = new Gson();
                try {
                    ResponseTemplateData tmpTemplateData = gson.fromJson(body, ResponseTemplateData.class);
                    // The data is saved before the listener runs, so onSuccess sees the stored
                    // value already updated; a null parse result from an empty body is passed on
                    // unchanged.
                    ZXPreferences.getInstance().setTemplateData(tmpTemplateData);
                    listener.onSuccess(tmpTemplateData);
                } catch (Exception e) {
                    // Records a new exception carrying the raw body instead of the caught one, so
                    // the report shows what failed to parse.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("body: " + body));
                    listener.onFailure();
                    return;
                }
            }

            @Override
            public void onFailure(final int reqCode, Header[] headers, byte[] response, Throwable error) {
                listener.onFailure();
            }
        });
	}
	
	
}
