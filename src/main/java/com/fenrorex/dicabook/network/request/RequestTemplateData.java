/*
 * Loads photobook template data from a layout URL saved in preferences and keeps it in a static
 * field, with a copy in preferences behind it. It answers lookups of template page lists by book
 * type. requestTemplateList refreshes both the field and the preference copy. The two lookup
 * methods read through getResponseTemplateData, which falls back to preferences when the field is
 * null.
 */
package com.fenrorex.dicabook.network.request;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RequestTemplateData {

    private static String TAG = "RequestTemplateData";

    public interface ProductKindListener {
        void onSuccess(ResponseTemplateData response);
        void onFailure();
    }

    /**
     * In-memory copy shared by the lookups, set either by requestTemplateList or lazily from
     * preferences.
     */
    public static ResponseTemplateData responseTemplateData;

    public static ResponseTemplateData getResponseTemplateData() {
        if (responseTemplateData == null) {
            responseTemplateData = ZXPreferences.getInstance().getTemplateData();
        }
        return responseTemplateData;
    }

    /**
     * 책 타입에 맞는 템플릿 페이지 리스트를 반환, 없으면 null
     */
    public static ArrayList<ResponseTemplateData.TemplatePage> getTempPageLists_ofSize(String str) {
        // Linear scan that returns the first entry whose booktype matches case-insensitively, so a
        // later entry with the same booktype is never reached.
        for (ResponseTemplateData.TemplateInfo i : RequestTemplateData.getResponseTemplateData().TemplateData.info) {
            if (i.booktype.equalsIgnoreCase(str)) {
                return i.Page;
            }
        }
        return null;
    }

    /**
     * 단품 템플릿 중 책 타입에 맞는 페이지 리스트를 반환, 없으면 null
     */
    public static ArrayList<ResponseTemplateData.TemplatePage> getSingleTempSiPageLists_ofSize(String str) {
        ResponseTemplateData.TemplateInfo[] list = (RequestTemplateData.getResponseTemplateData().TemplateData.getSingle_info());
        // Unlike the main list, the single-item list may be absent, and that is reported as null
        // just like an unknown book type.
        if (list == null) { return null;}
        for (ResponseTemplateData.TemplateInfo i : list) {
            if (i.booktype.equalsIgnoreCase(str)) {
                return i.Page;
            }
        }
        return null;
    }

    public static void requestTemplateList(final ProductKindListener listener) {
        RequestParams params = new RequestParams();

        // The URL is the photobook_layout_url value written by RequestUpdateChecker.
        String url = ZXPreferences.getInstance().getPrefData(AppData.data_photobook_layout_url, "");

        ZXRestService.get(url, params, new ZXTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                super.onSuccess(statusCode, headers, body);
                ResponseTemplateData response = null;
                try {
                    response = new Gson().fromJson(body, ResponseTemplateData.class);
                    // A null parse result, as from an empty body, also clears the field, so the
                    // next getter call reloads from preferences. A thrown parse error leaves the
                    // field unchanged.
                    responseTemplateData = response;
                    ZXPreferences.getInstance().setTemplateData(response);
                } catch (Exception e) {
                    // The recorded exception carries the raw body text rather than the parse error
                    // itself.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("body: " + body));
                }
                if (response == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(responseTemplateData);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                // Any network failure is passed straight on, with no retry and no fallback to the
                // cached data.
                listener.onFailure();
            }
        });
    }

}
