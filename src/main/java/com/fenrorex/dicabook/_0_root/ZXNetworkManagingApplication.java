/*
 * Application base class that tracks whether the device is on Wi-Fi or mobile data and forwards
 * changes to one registered activity. onCreate reads the current state through setupData and
 * registers mNetworkStateReceiver for CONNECTIVITY_ACTION; each broadcast, or a delayed recheck
 * when no network is reported, feeds update, which keeps previous and current flags in the shared
 * static mZXNetworkState. update invokes the callback on the activity's UI thread only when a flag
 * changed and the activity is alive. The static getters read that state, so onCreate must have run
 * first.
 */
package com.fenrorex.dicabook._0_root;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrorex.dicabook.network.detect_connect.ZXNetworkState;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class ZXNetworkManagingApplication extends Application {


    /**
     * The activity whose UI thread runs the callback; set and cleared together with
     * onActivityReceiveCallback.
     */
    private static Activity mActivity;
    private String TAG = ZXNetworkManagingApplication.class.getSimpleName();
    protected static Context mContext;


    private static OnReceiveCallback onActivityReceiveCallback;
    /**
     * Created in onCreate; isConnected, isWifi and isOnLyLte throw NullPointerException if called
     * before that.
     */
    private static ZXNetworkState mZXNetworkState;

    public static void onReceiveCallback(Activity mActivity, OnReceiveCallback onActivityReceiveCallback) {
        // Replaces any earlier callback, so only the latest registration is notified.
        ZXNetworkManagingApplication.onActivityReceiveCallback = onActivityReceiveCallback;
        ZXNetworkManagingApplication.mActivity = mActivity;
    }

    public static void removeCallback() {
        ZXNetworkManagingApplication.onActivityReceiveCallback = null;
        ZXNetworkManagingApplication.mActivity = null;
    }

    public interface OnReceiveCallback {
        void onConnectivity(ZXNetworkState mZXNetworkState);
    }

    public static Context getAppContext() {
        return ZXNetworkManagingApplication.mContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Log.d(TAG, "onCreate network registerReceiver");
        mZXNetworkState = new ZXNetworkState();
        setupData();
        AndroidUtils.registerReceiver_(this, mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate network unregisterReceiver");
        unregisterReceiver(mNetworkStateReceiver);
        super.onTerminate();
    }

    /**
     * Ignores the cached state and asks ConnectivityManager now: true only if the active network
     * has Wi-Fi, cellular or Ethernet transport; false with no manager, no active network or no
     * capabilities.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities != null) {
            if (
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            ) {
                return true;
            }
        }

        return false;
    }

    private void setupData() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false; // Initial Value
        boolean isWiFi = false;
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
            Log.d(TAG, "activeNetwork.getType()" + activeNetwork.getType());
            isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX;
            // A mobile-type network counts as connected even when it is neither connected nor
            // connecting.
            isConnected = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || isConnected;
        }
        // 와이파이가 아닌 연결만 모바일로 판단
        isConnected = isConnected && !isWiFi;
        // At application start no activity has registered yet, so this only seeds the state.
        update(isConnected, isWiFi);
    }

    public void update(boolean isMobile, boolean isWiFi) {
        // The current flags move into the b-prefixed previous flags before being overwritten, so
        // the check below compares old with new. From Wi-Fi (isWiFi=true, isMobile=false),
        // update(true, false) sets bIsWiFi=true and isWiFi=false, so the callback fires; a
        // repeated update(true, false) finds no change and stays silent.
        mZXNetworkState.bIsMobile = mZXNetworkState.isMobile;
        mZXNetworkState.bIsWiFi = mZXNetworkState.isWiFi;
        mZXNetworkState.isWiFi = isWiFi;
        mZXNetworkState.isMobile = isMobile;
        Log.d(TAG, "changeNetwork: " + mZXNetworkState.toString_());

        if (onActivityReceiveCallback != null) {// null 일때 체크 하여야 한다.
            if (mZXNetworkState.bIsMobile != mZXNetworkState.isMobile ||
                    mZXNetworkState.bIsWiFi != mZXNetworkState.isWiFi) {
                Log.d(TAG, "\n");
                // The state above is already updated even when the notification is skipped.
                if (mActivity == null || mActivity.isFinishing()) {
                    // 액티비티가 없거나 종료중이면 알리지 않는다.
                    return;
                }
                // Broadcasts and the delayed recheck can arrive off this activity, so the listener
                // is run on its UI thread to touch views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onActivityReceiveCallback.onConnectivity(mZXNetworkState);
                    }
                });
            }
        }
    }

    public static boolean isConnected() {
        return mZXNetworkState.isMobile || mZXNetworkState.isWiFi;
    }

    public static boolean isWifi() {
        return mZXNetworkState.isWiFi;
    }

    public static boolean isOnLyLte() {
        return mZXNetworkState.isMobile;
    }



    /**
     * Main-looper handler on which the receiver posts and cancels endCallBroadCast.
     */
    final Handler handlerBroadCast = new Handler(Looper.getMainLooper());
    // 네트워크 정보가 없을 때 지연 후 다시 확인
    Runnable endCallBroadCast = new Runnable() {
        @Override
        public void run() {
            // Runs 3000 ms after a broadcast that found no active network; if there is still none,
            // update receives false, false and the state becomes offline.
            boolean isConnected = false; // Initial Value
            boolean isWiFi = false;
            ConnectivityManager cm;
            NetworkInfo activeNetwork;
            cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                isConnected = activeNetwork.isConnectedOrConnecting();
                Log.d(TAG, "activeNetwork.getType()" + activeNetwork.getType());
                isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX;
                isConnected = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || isConnected;
            } else {
                Log.d(TAG, "error");
            }
            update(isConnected, isWiFi);
        }
    };



    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                boolean isConnected = false; // Initial Value
                boolean isWiFi = false;
                ConnectivityManager cm;
                NetworkInfo activeNetwork;
                cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    isConnected = activeNetwork.isConnectedOrConnecting();
                    isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX;
                    // Mobile only when not Wi-Fi, so at most one of the two flags is true.
                    isConnected = (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || isConnected) && !isWiFi;
                    update(isConnected, isWiFi);
                    // A network was found, so a pending delayed recheck is cancelled and cannot
                    // overwrite this state.
                    handlerBroadCast.removeCallbacks(endCallBroadCast);
                } else {
                    Log.d(TAG, "::onReceive() - isConnected" + false + ", isWifi=" + isWiFi);
                    // Instead of reporting offline at once, the state is kept and checked again
                    // after 3000 ms, since a network change can briefly report no active network.
                    handlerBroadCast.postDelayed(endCallBroadCast, 3000);
                }

            }
        };

}
