/*
 * Tracks connectivity through the CONNECTIVITY_ACTION broadcast, registered on the application
 * context. The constructor reads the active network into mZXNetworkState. setCallback registers
 * the receiver and unregister removes it. onReceiveCallback attaches one activity listener. On
 * each broadcast the state is re-read and, when a listener is set, rebuilt to hold both the
 * previous and the new values. This receiver never detects mobile data, so it passes false for
 * both mobile flags.
 */
package com.fenrorex.dicabook.network.detect_connect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;

public class NetworkChangeReceiver_4Down extends BroadcastReceiver {
    String TAG = "NetworkChangeReceiver_4Down";
    private final ZXNetworkManagingApplication context;
    private Activity mActivity;

    public ZXNetworkState mZXNetworkState;

    private OnActivityReceiveCallback onActivityReceiveCallback;

    public NetworkChangeReceiver_4Down(ZXNetworkManagingApplication context) {
        this.context = context;
        mZXNetworkState = new ZXNetworkState();
        setNetworkInit(context);
    }

    public void setCallback(){
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(){
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The previous values are saved first, because setNetworkInit overwrites the same object
        // in place.
        boolean before_isConnected = mZXNetworkState.isConnected;
        boolean before_isWiFi = mZXNetworkState.isWiFi;


        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            setNetworkInit(context);
        }
        // With no listener the fields are still updated in place, but no before/after object is
        // built.
        if (onActivityReceiveCallback == null){
            return;
        }
        // There is no change check here, so every broadcast is forwarded even when the connected
        // and WiFi values did not move.
        mZXNetworkState = new ZXNetworkState(before_isConnected, before_isWiFi, false, mZXNetworkState.isConnected, mZXNetworkState.isWiFi, false);
        if (mActivity != null && mActivity.isFinishing() == false){
            onActivityReceiveCallback.onConnectivity(mZXNetworkState);
        }
    }

    public void onReceiveCallback(Activity activity, OnActivityReceiveCallback onActivityReceiveCallback){
        this.onActivityReceiveCallback = onActivityReceiveCallback;
        mActivity = activity;
    }

    public void removeCallback(){
        onActivityReceiveCallback = null;
    }

    //액티비티로 데이터 전달
    public interface OnActivityReceiveCallback {
        void onConnectivity(ZXNetworkState zxNetworkState);
    }

    //인터넷 연결상태 확인
    public void setNetworkInit(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // A network that is still connecting already counts as connected.
        mZXNetworkState .isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        mZXNetworkState .isWiFi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
