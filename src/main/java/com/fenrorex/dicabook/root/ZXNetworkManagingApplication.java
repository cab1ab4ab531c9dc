/*
 * Keeps two process-wide flags, connected and on Wi-Fi, which the static getters read, and update
 * turns changes in them into app broadcasts. onCreate first seeds the flags from the legacy
 * active-network info. It then listens with a NetworkCallback above API 24, or with a
 * CONNECTIVITY_ACTION receiver otherwise, and onTerminate undoes whichever one the same version
 * check chose. Both listeners apply a new connection at once. They report a loss only after a 3000
 * ms delay, which a returning network cancels.
 */
package com.fenrorex.dicabook.root;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

public class ZXNetworkManagingApplication extends MultiDexApplication {

    private String TAG = ZXNetworkManagingApplication.class.getSimpleName();

    /**
     * The state behind isConnected() and isWifi(). update sets it, and isLteCheck also writes it;
     * onAvailable restores the values after that call.
     */
    private static boolean isConnected = false;
    private static boolean isWifi = false;

    public static boolean isConnected() {
        return isConnected;
    }

    public static boolean isWifi() {
        return isWifi;
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Set to the application itself in onCreate, so getAppContext returns null before onCreate has
     * run.
     */
    private static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Log.d(TAG, "onCreate network registerReceiver");
        // 네트워크 상태 변화
        setupData();

        // SDK_INT > 24 sends API 25 and up to the callback path; API 24 and below use the
        // broadcast receiver.
        if(Build.VERSION.SDK_INT > 24) {
            mNetworkConnectionStateMonitorJava = new NetworkConnectionStateMonitor();
            mNetworkConnectionStateMonitorJava.register();
        } else {

            registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onTerminate() {

        Log.d(TAG, "onTerminate network unregisterReceiver");
        // Must match the check in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if(Build.VERSION.SDK_INT > 24) {
            mNetworkConnectionStateMonitorJava.unregister();
        } else {
            unregisterReceiver(mReceiver);
        }

        super.onTerminate();
    }

    private void setupData() {
        // data init
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean conn = false;
        boolean isWfc = false;
        if (activeNetwork != null) {
            conn = activeNetwork.isConnectedOrConnecting();
            // TYPE_WIMAX counts as Wi-Fi here, as it does in the receiver and in isLteCheck.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX)
                isWfc = true;
        }
        // isConnected starts false, so on a connected device this first update already sends the
        // connected broadcast at startup.
        update(conn, isWfc);
    }
    /**
     * Handler() binds to the looper of the thread that constructs the application, so
     * endCallBroadCast runs on that thread.
     */
    final Handler handlerBroadCast = new Handler();
    /**
     * Delayed loss report for the broadcast path. It is posted when no active network is seen and
     * removed as soon as one is.
     */
    Runnable endCallBroadCast = new Runnable() {
        @Override
        public void run() {
            update(false, false);
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null) {
                // These locals shadow the static isConnected and isWifi; the statics change only
                // through update.
                boolean isConnected = activeNetwork.isConnectedOrConnecting();

                Log.d(TAG, "activeNetwork.getType()" + activeNetwork.getType());
                boolean isWifi = false;
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
                    isWifi = true;
                }
                Log.d(TAG, "ZXNetworkManagingApplication::onReceive() - isConnected" + isConnected + ", isWifi=" + isWifi);
                update(isConnected, isWifi);
                // Removes every pending loss report, including several queued by repeated
                // broadcasts with no active network.
                handlerBroadCast.removeCallbacks(endCallBroadCast);
            } else {
                // no active network: report disconnected only if it stays gone for 3 seconds
                Log.d(TAG, "ZXNetworkManagingApplication::onReceive() - isConnected" + false + ", isWifi=" + false);
                handlerBroadCast.postDelayed(endCallBroadCast, 3000);
            }
        }
    };

    NetworkConnectionStateMonitor mNetworkConnectionStateMonitorJava;
    /**
     * Inner class, so it uses the application's getSystemService, TAG and update. Its
     * connectivityManager is fetched when onCreate builds the monitor, after the base context is
     * attached.
     */
    public class NetworkConnectionStateMonitor extends ConnectivityManager.NetworkCallback {

        /**
         * Hold network.toString() of the tracked Wi-Fi and cellular networks as their identity; an
         * empty string means none is tracked.
         */
        String wifiId = "";
        String cellularId = "";
        private final Handler handler = new Handler();

        /**
         * Checks both ids again when it finally runs, so a network tracked during the 3000 ms wait
         * keeps the state connected.
         */
        private final Runnable endCall = new Runnable() {
            @Override
            public void run() {
                if(wifiId.equals("") && cellularId.equals("")){
                    update(false, false);
                }
            }
        };

        /**
         * A request with several transports matches a network that has any one of them, so both
         * Wi-Fi and cellular networks reach this callback.
         */
        private NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        private ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        public void register() {

            connectivityManager.requestNetwork(networkRequest, this);
        }

        public void unregister() {
            // Clears any process-wide network binding before the callback is removed.
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(this);
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            // A network arriving cancels any pending loss report before the new state is applied.
            handler.removeCallbacks(endCall);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            // isLteCheck also overwrites the static isConnected and isWifi flags, so they are
            // restored before update runs below.
            boolean wasConnected = isConnected;
            boolean wasWifi = isWifi;
            boolean isLte = isLteCheck();
            isConnected = wasConnected;
            isWifi = wasWifi;

            // Null capabilities leave the state untouched. A network with both transports takes
            // the cellular branch.
            if (networkCapabilities != null) {
                // A cellular network counts even while the legacy active network is still null or
                // not yet TYPE_MOBILE, as it can be when this callback arrives.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Log.d(TAG, "onAvailable CELLULAR networkId: " + network.toString() + " -> CELLULAR");

                    cellularId = network.toString();

                    // When cellular arrives while Wi-Fi is still tracked, Wi-Fi stays reported, so
                    // update(true, true) sends nothing new.
                    if(!TextUtils.isEmpty(wifiId)){
                        update(true, true);
                    } else {
                        update(true, false);
                    }
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.d(TAG, "onAvailable WIFI networkId: " + network.toString() + " -> WIFI");

                    wifiId = network.toString();
                    update(true, true);
                } else {
                    // A network with neither transport schedules the delayed loss check instead of
                    // changing the state.
                    handler.postDelayed(endCall, 3000);
                }
            }

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            // Networks are compared by toString, so onLost clears only the id that matches the
            // lost network.
            if (network.toString().equals(wifiId)) {
                Log.d(TAG, "onLost WIFI disconnected networkId: " + network.toString());
                wifiId = "";

                // If Wi-Fi is lost while cellular is tracked, update(true, false) moves from
                // (connected, Wi-Fi) to (connected, not Wi-Fi) and sends the change broadcast. If
                // no cellular is tracked, nothing is reported until the delayed check below.
                if(!TextUtils.isEmpty(cellularId)){
                    update(true, false);
                }
            }

            if (network.toString().equals(cellularId)) {
                Log.d(TAG, "onLost Cellular disconnected networkId: " + network.toString());
                cellularId = "";
            }

            // With both ids empty, disconnected is reported only if neither network comes back
            // within 3000 ms.
            if (TextUtils.isEmpty(wifiId) && TextUtils.isEmpty(cellularId)) {
                handler.postDelayed(endCall, 3000);
            }

        }
    }

    /**
     * Sends connected or disconnected when the connected flag flips, and sends change when the
     * state stays connected but the Wi-Fi flag flips. For example, update(true, true) from (true,
     * false) sends change, while update(false, false) from (false, true) clears Wi-Fi silently.
     * Fields are set before each broadcast, so receivers calling the getters see the new values.
     */
    public void update(boolean conn, boolean isWfc) {

        if (isConnected != conn ) {
            if (conn) {
                isConnected = true;
                isWifi = isWfc;
                sendBroadcast(new Intent("com.fenrorex.dicabook.action.network.connected"));
                Log.d(TAG, "ZXNetworkManagingApplication - network status changed : connected");
            } else {
                isConnected = false;
                isWifi = isWfc;
                sendBroadcast(new Intent("com.fenrorex.dicabook.action.network.disconnected"));
                Log.d(TAG, "ZXNetworkManagingApplication - network status changed : disconnected");
            }
        } else {
            if(conn && isWifi != isWfc) {
                isWifi = isWfc;
                sendBroadcast(new Intent("com.fenrorex.dicabook.action.network.change"));
            } else {
                isWifi = isWfc;
            }
            isConnected = conn;
        }
    }

    /**
     * Reads the legacy active network and sets the static isConnected from it. It sets isWifi to
     * true for Wi-Fi or WiMAX but never back to false, and returns true only for TYPE_MOBILE. With
     * no active network it changes nothing and returns false.
     */
    private boolean isLteCheck() {
        boolean isLte = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
            Log.d(TAG, "activeNetwork.getType()" + activeNetwork.getType());

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
                isWifi = true;
            }
            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                isLte = true;
            }
        }

        return isLte;
    }
}
