// Stand-in for BelnoVex push SDK (not served here): holds the listener type that BelnoVexManager's server calls answer through.
package com.belnovex.android;

import org.json.JSONObject;

public final class NetworkUtility {
    private NetworkUtility() {
    }

    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject data);

        void onError(String code, String message);
    }
}
