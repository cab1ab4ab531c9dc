// Stand-in for BelnoVex push SDK (not served here): the FCM service base; data messages reach onMessage as a bundle of "data.<key>" entries.
package com.belnovex.android;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class BelnoVexFcmListener extends FirebaseMessagingService {

    /** The last FCM token handed to the SDK. */
    public static volatile String deviceToken;

    public abstract void onMessage(Context context, Bundle bundle);

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        deviceToken = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : remoteMessage.getData().entrySet()) {
            String key = e.getKey().startsWith("data.") ? e.getKey() : "data." + e.getKey();
            bundle.putString(key, e.getValue());
        }
        onMessage(this, bundle);
    }
}
