/*
 * Tracks connectivity with a ConnectivityManager.NetworkCallback instead of a broadcast. The
 * constructor seeds mZXNetworkState from the active network. setCallback creates the manager and
 * the callback and must run before unregister, which uses both. onAvailable and onLost both call
 * changeNetwork. changeNetwork re-reads the active network and, only when the connected or WiFi
 * flag changed, builds a before/after state. It then posts that state to the attached activity's
 * UI thread.
 */
package com.fenrorex.dicabook.network.detect_connect;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.util.Log;

import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;

public class NetworkChangeReceiver_5Up {
    String TAG = "NetworkChangeReceiver_5Up";
    private ZXNetworkManagingApplication context;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * This field is null until setCallback assigns it.
     */
    public ConnectivityManager connectivityManager;
    private Activity mActivity;

    public ZXNetworkState mZXNetworkState;

    private OnReceiveCallback onActivityReceiveCallback;

    public NetworkChangeReceiver_5Up(ZXNetworkManagingApplication context) {
        this.context = context;
        mZXNetworkState = new ZXNetworkState();
        setNetworkInit(context);
        Log.d(TAG, "init\n" + mZXNetworkState.toString_());
    }

    public void setCallback() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A matching network must offer internet and use either cellular or WiFi transport.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Log.d(TAG, "네트워크 연결 onAvailable");
                changeNetwork(network);
            }

            @Override
            public void onLost(Network network) {
                Log.d(TAG, "네트워크 연결 onLost");
                changeNetwork(network);
            }
        };
        connectivityManager.requestNetwork(networkRequest, networkCallback);
    }

    /**
     * The Network argument is ignored; the state always comes from getActiveNetworkInfo. Example:
     * a switch from WiFi to cellular goes from connected true, WiFi true to connected true, WiFi
     * false, so it is reported. A change in the mobile flag alone is stored but not reported.
     */
    private void changeNetwork(Network network) {
        boolean before_isConnected = mZXNetworkState.isConnected;
        boolean before_isWiFi = mZXNetworkState.isWiFi;
        boolean before_isMobile = mZXNetworkState.isMobile;
        boolean isConnected = false, isWiFi = false, isMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            isConnected = networkInfo.isConnectedOrConnecting();
            isWiFi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX;
            isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        mZXNetworkState.isConnected = isConnected;
        mZXNetworkState.isWiFi = isWiFi;
        mZXNetworkState.isMobile = isMobile;
        // When nothing relevant changed the object is updated in place and kept, so its before
        // fields stay as they were.
        if (before_isConnected == mZXNetworkState.isConnected
                && before_isWiFi == mZXNetworkState.isWiFi){
            return;
        }
        // A new object is built so the listener receives both the previous and the current values.
        mZXNetworkState = new ZXNetworkState(before_isConnected,// 연결 여부의 before 상태
                before_isWiFi,
                before_isMobile,
                mZXNetworkState.isConnected,
                mZXNetworkState.isWiFi,
                mZXNetworkState.isMobile);
        Log.d(TAG, mZXNetworkState.toString_());
        Log.d(TAG, "\n");

        if (onActivityReceiveCallback == null) {
            return;
        }
        if (mActivity != null){
            if (mActivity.isFinishing() == false) {
                // NetworkCallback methods do not run on the main thread, so the call is posted to
                // the UI thread. The runnable reads mZXNetworkState when it runs, so a later
                // change may already have replaced it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onActivityReceiveCallback.onConnectivity(mZXNetworkState);
                    }
                });

            }
        }

    }

    public void unregister() {
        // Clears any process-wide network binding before the callback is removed.
        connectivityManager.bindProcessToNetwork(null);
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    // 이 클래스를 호출하는 액티비티설정
    public void onReceiveCallback(Activity activity, OnReceiveCallback onActivityReceiveCallback) {
        this.onActivityReceiveCallback = onActivityReceiveCallback;
        mActivity = activity;
    }

    //액티비티 으로 데이터 전달
    public interface OnReceiveCallback {
        void onConnectivity(ZXNetworkState zxNetworkState);
    }

    public void removeCallback() {
        onActivityReceiveCallback = null;
    }

    /**
     * The same values are copied into the b-prefixed fields, so both sets of fields start out
     * equal.
     */
    public void setNetworkInit(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = false, isWiFi = false, isMobile = false;
        if (networkInfo != null) {
            isConnected =  networkInfo.isConnectedOrConnecting();
            // WiMAX is counted as WiFi.
            isWiFi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX;
            isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        mZXNetworkState.isConnected = isConnected;
        mZXNetworkState.isWiFi = isWiFi;
        mZXNetworkState.isMobile = isMobile;

        mZXNetworkState.bIsConnected = isConnected;
        mZXNetworkState.bIsWiFi = isWiFi;
        mZXNetworkState.bIsMobile = isMobile;
    }
}
