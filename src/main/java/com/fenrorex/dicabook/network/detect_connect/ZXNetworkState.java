/*
 * Tracks two network snapshots, a previous one in the b-prefixed fields and a current one in the
 * plain fields, and compares them. connectChanged asks whether any transport was up before versus
 * now, while stateChanged asks whether either transport flag itself flipped. The constructor sets
 * both full triples; setData updates only the transport flags.
 */
package com.fenrorex.dicabook.network.detect_connect;

public class ZXNetworkState {
    private final String TAG = ZXNetworkState.class.getSimpleName();
    public boolean bIsWiFi;
    public boolean bIsMobile;
    public boolean isWiFi;
    public boolean isMobile;
    public boolean bIsConnected;
    public boolean isConnected;

    public ZXNetworkState() {
    }

    /**
     * The previous triple comes first: connected, WiFi, mobile, then the current triple in the
     * same order.
     */
    public ZXNetworkState(boolean bIsConnected, boolean bIsWiFi, boolean bIsMobile, boolean isConnected, boolean isWiFi, boolean isMobile) {
        this.bIsConnected = bIsConnected;
        this.bIsWiFi = bIsWiFi;
        this.bIsMobile = bIsMobile;
        this.isConnected = isConnected;
        this.isWiFi = isWiFi;
        this.isMobile = isMobile;
    }

    /**
     * Connectivity is derived from the WiFi and mobile flags, not the connected fields. For
     * example, previous WiFi only and current mobile only gives true on both sides, so this
     * returns false while stateChanged returns true.
     */
    public boolean connectChanged() {
        boolean prevNetworkConnected = bIsMobile || bIsWiFi;
        boolean currNetworkConnected = isWiFi || isMobile;
        return prevNetworkConnected != currNetworkConnected;
    }

    public boolean stateChanged() {
        return bIsWiFi != isWiFi || bIsMobile != isMobile;
    }

    public boolean isMobile() {
        return isMobile;
    }

    /**
     * Argument order is mobile before WiFi, unlike the constructor, and both connected flags keep
     * their old values.
     */
    public void setData(boolean bIsMobile, boolean bIsWiFi, boolean isMobile, boolean isWifi) {
        this.bIsMobile = bIsMobile;
        this.bIsWiFi = bIsWiFi;
        this.isMobile = isMobile;
        this.isWiFi = isWifi;
    }

    public String toString_(){
        return ", bIsWiFi=" + bIsWiFi + ", bIsMobile=" + bIsMobile + ", isWifi=" + isWiFi + ", isMobile=" + isMobile;
    }



}
