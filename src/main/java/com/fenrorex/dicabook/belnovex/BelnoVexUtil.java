/*
 * Static helpers around BelnoVexManager: they register the device identity and then its tags, send
 * the user's push on/off choice to the server, and confirm that a push was opened. All work runs
 * asynchronously through NetworkUtility.ObjectListener callbacks. setIdentity chains into setTag,
 * and setPushEnable wraps its request in a progress indicator.
 */
package com.fenrorex.dicabook.belnovex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.NetworkUtility;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.retrofit.response.ResponseBookPush;
import com.fenrorex.dicabook.utils.AndroidUtils;

import org.json.JSONObject;

public class BelnoVexUtil {

    static String TAG = BelnoVexUtil.class.getSimpleName();

    /**
     * Registers the device id as the BelnoVex identity, then sets tags whether or not that
     * succeeds.
     */
    public static void setIdentity(ResponseBookPush.Result result) {
        Context context = ZXApplication.getAppContext();

        final String uuid_ = AndroidUtils.getDeviceId_();
        BelnoVexManager.getInstance(context).setIdentity(uuid_, new NetworkUtility.ObjectListener() {//value : 회원 식별 아이디
            @Override public void onComplete(String s, String message, JSONObject jsonObject) {
                if(!TextUtils.isEmpty(message)) Log.d(TAG, "message:" + message);
                setTag(result);
            }
            @Override public void onError(String s, String s1) {
                if(!TextUtils.isEmpty(s) || !TextUtils.isEmpty(s1))  Log.d(TAG, "s:" + s + "s1" + s1);
                setTag(result);
            }
        });
    }

    /**
     * Builds one comma-separated tag by putting each non-empty field in front of the app version.
     * With version V, event_order_check E and build_date D the tag is D,E,V; with only D set it is
     * D,V. result must not be null, and both outcomes are only logged.
     */
    public static void setTag(ResponseBookPush.Result result) {
        Context context = ZXApplication.getAppContext();
        String tag = AndroidUtils.getVVersion();

        tag = TextUtils.isEmpty(result.event_order_check) ? tag : (result.event_order_check + "," + tag);
        tag = TextUtils.isEmpty(result.build_date) ? tag : (result.build_date + "," + tag);

        BelnoVexManager.getInstance(context).addTag(tag, new NetworkUtility.ObjectListener() {
            @Override public void onComplete(String s, String s1, JSONObject jsonObject) {
                Log.d(TAG, "s " + s + " s1" + s1);
            }
            @Override public void onError(String s, String s1) {
                Log.d(TAG, "s " + s + " s1" + s1);
            }
        });
    }

    /**
     * Result of setPushEnable; success also covers the error code 201.
     */
    public interface PushEnableCallback {
        void success();
        void fail();
    }

    //설정에서 핑거 푸시 사용 유무를 서버에 전송
    public static void setPushEnable(Activity activity, boolean useYn, final PushEnableCallback pushEnableCallback) {
        // The progress shown here is dismissed in both outcomes before the callback runs;
        // pushEnableCallback must not be null because it is called without a check.
        AndroidUtils.showProgress(activity);
        BelnoVexManager.getInstance(activity).setPushEnable(useYn, new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String msg, JSONObject jo) {
                // onComplete dismisses and reports on whatever thread the listener calls it from,
                // unlike onError below.
                AndroidUtils.dismissProgress();
                pushEnableCallback.success();
            }
            @Override public void onError(final String code, final String msg) {
                // Errors are moved to the main looper before the progress view is touched; an
                // error code of 201 still counts as success and any other code as failure.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    public void run() {
                        Log.d(TAG, "");
                        AndroidUtils.dismissProgress();
                        if(code.equals("201")) pushEnableCallback.success();
                        else pushEnableCallback.fail();
                    }
                });
            }
        });
    }

    // 딥링크에서 푸시메세지 확인 등록처리를 위하여, 푸시 메시지인지 체크하여 belnovex checkpush api 호출
    public static void belnoVexCheckPush(Activity a, Bundle bundle) {
        // Sends a read receipt only when the bundle has a BelnoVex message id. Any exception is
        // swallowed, so deep linking carries on.
        if(bundle==null) return;
        try {
            // Message id, label and push mode are read from the bundle by BelnoVexManager; the
            // label is passed as the third argument to checkPush.
            String msgId = BelnoVexManager.getMessageId(bundle);
            String phoneNum = BelnoVexManager.getMessageLabel(bundle);
            String sendType = BelnoVexManager.getPushMode(bundle);
            if(!TextUtils.isEmpty(msgId)) {
                BelnoVexManager.getInstance(ZXApplication.getAppContext())
                        .checkPush(msgId, sendType, phoneNum, new NetworkUtility.ObjectListener() {
                            @Override public void onComplete(String s, String s1, JSONObject jsonObject) {
                                Log.d(TAG, "");
                            }
                            @Override public void onError(String s, String s1) {
                                Log.d(TAG, "");
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

}
