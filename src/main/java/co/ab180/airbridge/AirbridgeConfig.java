/*
 * Holds the immutable settings for the tracking SDK and creates them through a nested fluent
 * Builder. A caller makes a Builder with a name and token, chains setters that each write one
 * builder field and return the same builder, then calls build, whose private constructor copies
 * every builder field into a matching final field of the config. The config exposes these values
 * through getters only; the one getter with logic is getAppMarketIdentifier, which falls back to
 * the app's manifest metadata when no identifier was set. Setters that validate throw
 * IllegalArgumentException while the builder is being configured, so those checks run before
 * build.
 */
package co.ab180.airbridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AirbridgeConfig {

    /**
     * Manifest metadata key that getAppMarketIdentifier reads when the builder left the identifier
     * as the empty string.
     */
    private final static String appMarketIdentifierKey = "co.ab180.airbridge.app_market_identifier";

    private final String name;
    private final String token;
    private final String secretId;
    private final String secretKey;
    private final int logLevel;
    private final long sessionTimeoutMillis;
    private final boolean userInfoHashEnabled;
    private final boolean autoStartTrackingEnabled;
    private final boolean trackInSessionLifeCycleEventEnabled;
    private final boolean trackAirbridgeLinkOnly;
    private final boolean transmitEventOnBackgroundEnabled;
    private final boolean locationCollectionEnabled;
    private final boolean facebookDeferredAppLinkEnabled;
    private final boolean errorLogCollectionEnabled;
    private final boolean resetEventBufferEnabled;
    private final boolean sdkEnabled;
    private final String appMarketIdentifier;
    private final String platform;
    private final int eventMaximumBufferCount;
    private final long eventMaximumBufferSize;
    private final long eventTransmitIntervalMillis;

    private final List<String> customDomains;
    private final OnDeferredDeeplinkReceiveListener onDeferredDeeplinkReceiveListener;
    private final OnDeferredDeeplinkDetermineListener onDeferredDeeplinkDetermineListener;
    private final OnAttributionResultReceiveListener onAttributionResultReceiveListener;
    private final String facebookId;

    private final AirbridgeLifecycleIntegration lifecycleIntegration;
    private final boolean inAppPurchaseIntegrationEnabled;

    /**
     * Reachable only through Builder.build, so every config starts from the builder's defaults
     * plus whatever setters ran before build.
     */
    private AirbridgeConfig(Builder builder) {
        name = builder.name;
        token = builder.token;
        secretId = builder.secretId;
        secretKey = builder.secretKey;
        logLevel = builder.logLevel;
        sessionTimeoutMillis = builder.sessionTimeoutMillis;
        userInfoHashEnabled = builder.userInfoHashEnabled;
        autoStartTrackingEnabled = builder.autoStartTrackingEnabled;
        trackInSessionLifeCycleEventEnabled = builder.trackInSessionLifeCycleEventEnabled;
        trackAirbridgeLinkOnly = builder.trackAirbridgeLinkOnly;
        transmitEventOnBackgroundEnabled = builder.transmitEventOnBackgroundEnabled;
        locationCollectionEnabled = builder.locationCollectionEnabled;
        facebookDeferredAppLinkEnabled = builder.facebookDeferredAppLinkEnabled;
        errorLogCollectionEnabled = builder.errorLogCollectionEnabled;
        resetEventBufferEnabled = builder.resetEventBufferEnabled;
        sdkEnabled = builder.sdkEnabled;
        appMarketIdentifier = builder.appMarketIdentifier;
        platform = builder.platform;
        eventMaximumBufferCount = builder.eventMaximumBufferCount;
        eventMaximumBufferSize = builder.eventMaximumBufferSize;
        // The builder field is named eventTransmitInterval but already holds milliseconds, because
        // setEventTransmitInterval stores its argument unchanged.
        eventTransmitIntervalMillis = builder.eventTransmitInterval;
        customDomains = builder.customDomains;
        onDeferredDeeplinkReceiveListener = builder.onDeferredDeeplinkReceiveListener;
        onDeferredDeeplinkDetermineListener = builder.onDeferredDeeplinkDetermineListener;
        onAttributionResultReceiveListener = builder.onAttributionResultReceiveListener;
        facebookId = builder.facebookId;
        lifecycleIntegration = builder.lifecycleIntegration;
        inAppPurchaseIntegrationEnabled = builder.inAppPurchaseIntegrationEnabled;
    }

    public String getName() {
        return this.name;
    }

    public String getToken() {
        return this.token;
    }

    public String getSecretId() {
        return this.secretId;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

    public long getSessionTimeoutMillis() {
        return this.sessionTimeoutMillis;
    }

    public boolean isUserInfoHashEnabled() {
        return this.userInfoHashEnabled;
    }

    public boolean isAutoStartTrackingEnabled() {
        return this.autoStartTrackingEnabled;
    }

    public boolean isTrackInSessionLifeCycleEventEnabled() {
        return this.trackInSessionLifeCycleEventEnabled;
    }

    public boolean isTrackAirbridgeLinkOnly() {
        return this.trackAirbridgeLinkOnly;
    }

    public boolean isTransmitEventOnBackgroundEnabled() {
        return this.transmitEventOnBackgroundEnabled;
    }

    public boolean isLocationCollectionEnabled() {
        return this.locationCollectionEnabled;
    }

    public boolean isFacebookDeferredAppLinkEnabled() {
        return this.facebookDeferredAppLinkEnabled;
    }

    public boolean isErrorLogCollectionEnabled(){
        return this.errorLogCollectionEnabled;
    }

    public boolean isResetEventBufferEnabled(){
        return this.resetEventBufferEnabled;
    }

    public boolean isSdkEnabled(){
        return this.sdkEnabled;
    }

    /**
     * The empty string is the builder's default and means "not set", so the value then comes from
     * the application's manifest metadata under appMarketIdentifierKey. Example: with the default
     * "", a manifest entry under that key is returned; after setAppMarketIdentifier("store") the
     * manifest is never read and "store" is returned.
     */
    public String getAppMarketIdentifier(Context context) {
        if(this.appMarketIdentifier.isEmpty()) {
            try {
                // The package lookup can throw, and metaData is null when the manifest declares no
                // meta-data; both cases end in the catch below and yield null.
                Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // A missing key returns null here, and a key whose value is not a string also
                // gives null through Bundle.getString.
                if(!bundle.containsKey(appMarketIdentifierKey))
                    return null;
                return bundle.getString(appMarketIdentifierKey);
            } catch (Exception e) {
                return null;
            }
        } else
            return this.appMarketIdentifier;
    }

    public String getPlatform() {
        return this.platform;
    }

    public int getEventMaximumBufferCount(){
        return this.eventMaximumBufferCount;
    }

    public long getEventMaximumBufferSize(){
        return this.eventMaximumBufferSize;
    }

    public long getEventTransmitIntervalMillis() {
        return this.eventTransmitIntervalMillis;
    }

    /**
     * Wraps the list in a read-only view, so any add or remove through it throws
     * UnsupportedOperationException.
     */
    public List<String> getCustomDomains() {
        return Collections.unmodifiableList(this.customDomains);
    }

    public OnAttributionResultReceiveListener getOnAttributionResultReceiveListener() {
        return this.onAttributionResultReceiveListener;
    }

    public OnDeferredDeeplinkReceiveListener getOnDeferredDeeplinkReceiveListener() {
        return this.onDeferredDeeplinkReceiveListener;
    }

    public OnDeferredDeeplinkDetermineListener getOnDeferredDeeplinkDetermineListener() {
        return this.onDeferredDeeplinkDetermineListener;
    }

    public String getFacebookId() {
        return this.facebookId;
    }

    public AirbridgeLifecycleIntegration getLifecycleIntegration() {
        return this.lifecycleIntegration;
    }

    public boolean isInAppPurchaseIntegrationEnabled(){
        return this.inAppPurchaseIntegrationEnabled;
    }

    /**
     * Both parts must be present. Because setSDKSignatureSecret rejects a null id or key, this is
     * true only after that setter has run. It returns a boxed Boolean, but the value is never
     * null.
     */
    public Boolean isSDKSignatureSecretEnabled() {
        return (this.secretId != null) && (this.secretKey != null);
    }

    /**
     * Mutable collector for the config. Name and token are fixed at construction, and every other
     * field keeps the default shown here until a setter replaces it. Setters return this so calls
     * chain, and the last call for a field wins.
     */
    public static class Builder {

        private final String name;
        private final String token;
        private String secretId = null;
        private String secretKey = null;
        /**
         * Default log level, passed through unchanged to getLogLevel; setLogLevel accepts any int
         * without a range check.
         */
        private int logLevel = 4;
        /**
         * Five minutes, which is 300000 ms, unless setSessionTimeoutSeconds overrides it.
         */
        private long sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(5);
        private boolean userInfoHashEnabled = true;
        private boolean autoStartTrackingEnabled = true;
        private boolean trackInSessionLifeCycleEventEnabled = false;
        private boolean trackAirbridgeLinkOnly = false;
        private boolean transmitEventOnBackgroundEnabled = true;
        private boolean locationCollectionEnabled = false;
        private boolean facebookDeferredAppLinkEnabled = false;
        private boolean errorLogCollectionEnabled = true;
        private boolean resetEventBufferEnabled = false;
        private boolean sdkEnabled = true;
        private String appMarketIdentifier = "";
        private String platform = "native";
        /**
         * The count and size limits default to the largest value of their types, so this class
         * sets no cap until a setter lowers them.
         */
        private int eventMaximumBufferCount = Integer.MAX_VALUE;
        private long eventMaximumBufferSize = Long.MAX_VALUE;
        /**
         * Zero milliseconds; setEventTransmitInterval accepts 0 and any larger value.
         */
        private long eventTransmitInterval = TimeUnit.MILLISECONDS.toMillis(0);
        /**
         * Final, so setCustomDomains must refill this list in place rather than replace it.
         */
        private final List<String> customDomains = new ArrayList<>();

        /**
         * Listeners, facebookId and lifecycleIntegration stay null unless set, and the matching
         * config getters then return null.
         */
        private OnAttributionResultReceiveListener onAttributionResultReceiveListener;
        private OnDeferredDeeplinkReceiveListener onDeferredDeeplinkReceiveListener;
        private OnDeferredDeeplinkDetermineListener onDeferredDeeplinkDetermineListener;

        private String facebookId = null;

        private AirbridgeLifecycleIntegration lifecycleIntegration;

        private boolean inAppPurchaseIntegrationEnabled = false;

        public Builder(String name, String token) {
            this.name = name;
            this.token = token;
        }

        /**
         * Rejects a null in either argument before touching any field, so a failed call leaves an
         * earlier secret pair intact. Empty strings pass this check.
         */
        public Builder setSDKSignatureSecret(String id, String key) {
            if (id == null || key == null)
                throw new IllegalArgumentException("Signature secret has invalid format");
            this.secretId = id;
            this.secretKey = key;

            return this;
        }

        public Builder setLogLevel(int level) {
            this.logLevel = level;

            return this;
        }

        /**
         * Takes seconds and stores milliseconds, so 30 becomes 30000. TimeUnit.toMillis saturates
         * at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping, and negative values are not
         * rejected here.
         */
        public Builder setSessionTimeoutSeconds(long sessionTimeoutSeconds) {
            this.sessionTimeoutMillis = TimeUnit.SECONDS.toMillis(sessionTimeoutSeconds);

            return this;
        }

        public Builder setUserInfoHashEnabled(boolean enabled) {
            this.userInfoHashEnabled = enabled;

            return this;
        }

        public Builder setAutoStartTrackingEnabled(boolean enabled) {
            this.autoStartTrackingEnabled = enabled;

            return this;
        }

        public Builder setTrackInSessionLifeCycleEventEnabled(boolean enabled) {
            this.trackInSessionLifeCycleEventEnabled = enabled;

            return this;
        }

        public Builder setTrackAirbridgeLinkOnly(boolean trackAirbridgeLinkOnly) {
            this.trackAirbridgeLinkOnly = trackAirbridgeLinkOnly;

            return this;
        }

        public Builder setTransmitEventOnBackgroundEnabled(boolean enabled) {
            this.transmitEventOnBackgroundEnabled = enabled;

            return this;
        }

        public Builder setLocationCollectionEnabled(boolean enabled) {
            this.locationCollectionEnabled = enabled;

            return this;
        }

        public Builder setFacebookDeferredAppLinkEnabled(boolean enabled) {
            this.facebookDeferredAppLinkEnabled = enabled;

            return this;
        }

        public Builder setErrorLogCollectionEnabled(boolean enabled) {
            this.errorLogCollectionEnabled = enabled;
            return this;
        }

        public Builder setResetEventBufferEnabled(boolean enabled){
            this.resetEventBufferEnabled = enabled;
            return this;
        }

        public Builder setSdkEnabled(boolean enabled){
            this.sdkEnabled = enabled;
            return this;
        }

        public Builder setAppMarketIdentifier(String appMarketIdentifier) {
            this.appMarketIdentifier = appMarketIdentifier;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        /**
         * The count must be at least 1; 0 or a negative count throws and keeps the previous value.
         */
        public Builder setEventMaximumBufferCount(int count){
            if (count < 1)
                throw new IllegalArgumentException("Event maximum buffer count cannot be less than 1");
            this.eventMaximumBufferCount = count;
            return this;
        }

        /**
         * Applies the same lower bound of 1 as the count, here to the size limit.
         */
        public Builder setEventMaximumBufferSize(long size){
            if (size < 1)
                throw new IllegalArgumentException("Event maximum buffer size cannot be less than 1");
            this.eventMaximumBufferSize = size;
            return this;
        }

        /**
         * Unlike the buffer limits, 0 is allowed here; only negative intervals throw.
         */
        public Builder setEventTransmitInterval(long millis){
            if (millis < 0)
                throw new IllegalArgumentException("Event transmit interval millisecond cannot be less than 0");
            this.eventTransmitInterval = millis;
            return this;
        }

        /**
         * Clears first and then copies every element of the argument, so the new list replaces
         * earlier domains instead of adding to them. Passing null throws from addAll after the
         * clear, which leaves the builder with no domains.
         */
        public Builder setCustomDomains(List<String> customDomains) {
            this.customDomains.clear();
            this.customDomains.addAll(customDomains);

            return this;
        }

        public Builder setOnAttributionResultReceiveListener(OnAttributionResultReceiveListener listener) {
            this.onAttributionResultReceiveListener = listener;
            return this;
        }

        public Builder setOnDeferredDeeplinkReceiveListener(OnDeferredDeeplinkReceiveListener listener) {
            this.onDeferredDeeplinkReceiveListener = listener;
            return this;
        }

        public Builder setOnDeferredDeeplinkDetermineListener(OnDeferredDeeplinkDetermineListener listener) {
            this.onDeferredDeeplinkDetermineListener = listener;
            return this;
        }

        /**
         * Null is rejected with IllegalArgumentException; any non-null string is stored, including
         * an empty one.
         */
        public Builder setMetaInstallReferrer(String facebookId) {
            if(facebookId == null)
                throw new IllegalArgumentException("Facebook App ID has invalid format");
            this.facebookId = facebookId;
            return this;
        }

        /**
         * Delegates to {@link #setMetaInstallReferrer}.
         */
        public Builder setFacebookOnDeviceAttribution(String facebookId) {
            return setMetaInstallReferrer(facebookId);
        }

        public Builder setLifecycleIntegration(AirbridgeLifecycleIntegration integration){
            this.lifecycleIntegration = integration;
            return this;
        }

        /**
         * Each call creates a separate config from the builder's current state, so the builder can
         * be changed and built again.
         */
        public AirbridgeConfig build() {
            return new AirbridgeConfig(this);
        }
    }
}
