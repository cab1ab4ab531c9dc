// Stand-in for Airbridge SDK (not served here): tracking calls are recorded (user, alias, push token, events) and dropped; nothing is sent.
package co.ab180.airbridge;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;

import co.ab180.airbridge.common.OnSuccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Airbridge {

    /** One trackEvent call as it was made. */
    public static class TrackedEvent {
        public final String category;
        public final Map<String, Object> semanticAttributes;
        public final Map<String, Object> customAttributes;

        TrackedEvent(String category, Map<String, Object> semanticAttributes, Map<String, Object> customAttributes) {
            this.category = category;
            this.semanticAttributes = semanticAttributes == null ? null : new HashMap<>(semanticAttributes);
            this.customAttributes = customAttributes == null ? null : new HashMap<>(customAttributes);
        }
    }

    /** Every tracked event, oldest first. */
    public static final List<TrackedEvent> TRACKED_EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> DEVICE_ALIAS = Collections.synchronizedMap(new HashMap<>());
    public static volatile AirbridgeOption option;
    public static volatile String userId;
    public static volatile String pushToken;
    public static volatile String webToken;

    private static OnSuccess<Uri> deferredDeeplinkCallback;

    /** There is no deferred deep link on this machine: the callback gets null once the SDK is initialised. */
    public static boolean handleDeferredDeeplink(OnSuccess<Uri> onSuccess) {
        if (option != null) onSuccess.invoke(null);
        else deferredDeeplinkCallback = onSuccess;
        return true;
    }

    public static void initializeSDK(Application application, AirbridgeOption airbridgeOption) {
        option = airbridgeOption;
        OnSuccess<Uri> callback = deferredDeeplinkCallback;
        deferredDeeplinkCallback = null;
        if (callback != null) callback.invoke(null);
    }

    public static void setDeviceAlias(String key, String value) {
        DEVICE_ALIAS.put(key, value);
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void clearUser() {
        userId = null;
    }

    public static void registerPushToken(String token) {
        pushToken = token;
    }

    public static void trackEvent(String category, Map<String, Object> semanticAttributes, Map<String, Object> customAttributes) {
        TRACKED_EVENTS.add(new TrackedEvent(category, semanticAttributes, customAttributes));
    }

    /** The web SDK's bridge is not installed: the page's own tracking calls go nowhere. */
    public static void setWebInterface(WebView webView, String webToken) {
        Airbridge.webToken = webToken;
    }
}
