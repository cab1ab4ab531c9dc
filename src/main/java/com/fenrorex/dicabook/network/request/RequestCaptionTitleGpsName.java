/*
 * Builds a caption title from a photo layout's GPS coordinates and capture time by
 * reverse-geocoding the coordinates over HTTP. The static method puts latitude, longitude and the
 * app locale into the query URL and issues an asynchronous GET through ZXRestService. The response
 * handler parses the JSON into a place name, formats the taken date and passes "place (date)" to
 * the callback. Missing coordinates, an empty name, a parse error or an HTTP failure each end in
 * the callback's fail.
 */
package com.fenrorex.dicabook.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseCaptionTitleGpsName;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RequestCaptionTitleGpsName {
    private static final String TAG = "RequestCaptionTitleGpsName";
    public static final String NOMINATIM_URL_KEY = "dicabook.nominatim.url";
    private static final String NOMINATIM_URL_DEFAULT = "https://203.0.113.10/nominatim/reverse";


    public interface RequestGpsCallback {
        void success(String address);
        void fail();
    }


    public static void requestCaptionTitleGpsName(final LayoutDto layoutDto, final RequestGpsCallback requestGpsCallback) {
        // gps 좌표로 위치명을 구한다
        final double[] latlngRes = layoutDto.getLatLon();
        // Without coordinates no query can be built, so the caller is told synchronously, before
        // any network call.
        if(latlngRes == null) {
            requestGpsCallback.fail();
            return;
        }


        // The reverse-geocoding service address is a setting (system property
        // dicabook.nominatim.url); the address below is the default.
        String url = System.getProperty(NOMINATIM_URL_KEY, NOMINATIM_URL_DEFAULT) + "?lat="
                + latlngRes[0] + "&lon="
                + latlngRes[1]
                + "&format=json&addressdetails=1&accept-language="
                + AndroidUtils.LOCALE;
        // Params stay empty because the whole query is already carried in the URL string.
        RequestParams params  = new RequestParams();

        Log.d(TAG, "url: " + url);
        ZXRestService.get(url, params, new ZXTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                Log.d(TAG, "responseBody: " + responseBody);
                Log.d(TAG, "requestPath: " + layoutDto.original_path);
                try {
                    // If Gson returns null for an empty body, the getValue call below throws, and
                    // the catch then reports fail.
                    ResponseCaptionTitleGpsName res = new Gson().fromJson(responseBody, ResponseCaptionTitleGpsName.class);

                    // 위치명 획득
                    String gpsName = res.getValue();
                    // A response without a usable place name fails instead of producing a
                    // date-only caption.
                    if(TextUtils.isEmpty(gpsName)) {
                        requestGpsCallback.fail();
                        return;
                    }

                    // 날짜
                    long takenDateTime = layoutDto.takenDateTime;
                    // takenDateTime is read as epoch milliseconds, since that is what the Date
                    // constructor expects.
                    Date date = new Date(takenDateTime);
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                    // Uses the device's default zone, so the same timestamp can show a different
                    // day on devices set to other zones.
                    mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String dateStr = mSimpleDateFormat.format(date);


                    String resultStr = dateStr;
                    if(!TextUtils.isEmpty(gpsName)) {
                        // The result has the form "Harbor Street (yyyy.MM.dd)", with the place
                        // name first and the formatted date in parentheses.
                        resultStr = gpsName + " (" + dateStr + ")";
                    }

                    requestGpsCallback.success(resultStr);

                } catch (Exception e) {
                    Log.d(TAG, AndroidUtils.getErrorStr(e));
                    // The raw body is logged before the exception, so the crash report carries the
                    // text that failed to parse.
                    FirebaseCrashlytics.getInstance().log(responseBody);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    requestGpsCallback.fail();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Log.d(TAG, "onFailure responseBody: " + responseBody + "\t error:" + error);
                // HTTP error statuses and network errors both end here, and the caller gets fail
                // without the status code or the error.
                requestGpsCallback.fail();
            }
        });
    }

}
