// Stand-in for BelnoVex push SDK (not served here): server calls are recorded and dropped, and answer "200" on the main thread.
package com.belnovex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BelnoVexManager {
    /** Push bundle keys the BelnoVex server fills in. */
    static final String KEY_MESSAGE_ID = "data.msgTag";
    static final String KEY_LABEL = "data.labelCode";
    static final String KEY_PUSH_MODE = "data.code";

    /** Every server call made, oldest first, e.g. "setIdentity:abc" or "setPushEnable:false". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static volatile String appKey;
    private static volatile String appSecret;
    private static BelnoVexManager instance;

    public static synchronized BelnoVexManager getInstance(Context context) {
        if (instance == null) instance = new BelnoVexManager();
        return instance;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    public static String getMessageId(Bundle bundle) {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    public static String getMessageLabel(Bundle bundle) {
        return bundle.getString(KEY_LABEL);
    }

    public static String getPushMode(Bundle bundle) {
        return bundle.getString(KEY_PUSH_MODE);
    }

    public void setDevice(NetworkUtility.ObjectListener listener) {
        call("setDevice", listener);
    }

    public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {
        call("setIdentity:" + identity, listener);
    }

    public void addTag(String tag, NetworkUtility.ObjectListener listener) {
        call("addTag:" + tag, listener);
    }

    public void setPushEnable(boolean enable, NetworkUtility.ObjectListener listener) {
        call("setPushEnable:" + enable, listener);
    }

    public void checkPush(String messageId, String pushMode, String label, NetworkUtility.ObjectListener listener) {
        call("checkPush:" + messageId + "," + pushMode + "," + label, listener);
    }

    /** Without the app key and secret the SDK refuses every call, as the real one does. */
    private void call(String what, NetworkUtility.ObjectListener listener) {
        CALLS.add(what);
        final boolean keyed = appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (keyed) listener.onComplete("200", "OK", new JSONObject());
            else listener.onError("504", "app key or secret not set");
        });
    }
}
