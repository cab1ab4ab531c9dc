/*
 * Reports that a push notification was opened, using the payload carried in the launching Intent's
 * extras. When the pushPayload extra is a PushCartEntry, the entry is first saved to preferences,
 * where RequestPushOrderCheck later reads it. Then, if queue_id and campaign_id are present, the
 * campaign, queue and db name are posted with the device id. The response only writes a debug log.
 */
package com.fenrorex.dicabook.network.request;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.belnovex.data.PushCartEntry;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;

public class RequestOpenCheckUrl {
    private static String TAG = "RequestOpenCheckUrl";


    public static void requestOpenCheckUrl(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        Serializable o = extras.getSerializable("pushPayload");

        // instanceof is false for a missing extra, because null is not an instance of any type, so
        // nothing is saved or sent.
        if (o instanceof PushCartEntry) {
            PushCartEntry mEntry = (PushCartEntry) o;

            // 정보를 저장해 둔다.
            ZXPreferences.getInstance().setPushCartEntry(mEntry);

            String url = "https://api.photobook.example/api/push_open_chk.php";
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mEntry.queue_id) || TextUtils.isEmpty(mEntry.campaign_id))
                return;

            RequestParams params = new RequestParams();
            params.put("device_keychain", ZXPreferences.getInstance().getDeviceId());
            params.put("campaign_id", mEntry.campaign_id);
            params.put("queue_id", mEntry.queue_id);
            params.put("db_name", mEntry.db_name);

            Log.d(TAG, "url: " + url + "\tparams: " + params);

            ZXRestService.post(url, params, new ZXTextHttpResponseHandler(null, false) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    Log.d(TAG, "url: " + url + "success");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                    super.onFailure(statusCode, headers, responseBody, e);
                    Log.d(TAG, "url: " + url + "fail");
                }
            });
        }


    }
}
