/*
 * Reports a push-driven order using the PushCartEntry saved in preferences when the push was
 * opened, then clears that entry. Nothing is sent when no entry is stored or when it lacks
 * queue_id or campaign_id. Once a request is sent, the stored entry is set to null on both success
 * and failure. A call made after that response finds nothing to send until a new entry is saved.
 */
package com.fenrorex.dicabook.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.belnovex.data.PushCartEntry;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestPushOrderCheck {
    private static String TAG = "RequestPushOrderCheck";


    public static void requestPushOrderCheck() {


        // This is the entry saved by RequestOpenCheckUrl, and it is null when none is stored.
        PushCartEntry mEntry = ZXPreferences.getInstance().getPushCartEntry();

        String url = "https://api.photobook.example/api/push_order_chk.php";

        if (TextUtils.isEmpty(url) || mEntry == null || TextUtils.isEmpty(mEntry.queue_id) || TextUtils.isEmpty(mEntry.campaign_id))
            return;

        RequestParams params = new RequestParams();
        params.put("device_keychain", ZXPreferences.getInstance().getDeviceId());
        params.put("campaign_id", mEntry.campaign_id);
        params.put("queue_id", mEntry.queue_id);
        params.put("db_name", mEntry.db_name);

        Log.d(TAG, "url: " + url + "\tparams: " + params);

        // Both handlers only log and clear the stored entry. The response body is not inspected.
        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(ZXApplication.getAppContext(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                Log.d(TAG, "url: " + url + "\tsuccess");
                ZXPreferences.getInstance().setPushCartEntry(null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                Log.d(TAG, "url: " + url + "\tfail");
                ZXPreferences.getInstance().setPushCartEntry(null);
            }
        });



    }
}
