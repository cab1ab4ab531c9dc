/*
 * Fetches the server's event push list and turns it into scheduled local notifications.
 * startEventPush first cancels earlier jobs through removeNoti, then sends device and member
 * details. A "200" reply is passed to EventNotificationManager, updates the stored coupon count,
 * reports through Callback whether a coupon arrived, and registers the device with
 * BelnoVexManager. removeNoti depends on the index list that EventNotificationManager saves.
 */
package com.fenrorex.dicabook.push.event_noti;

import android.os.Build;
import android.text.TextUtils;

import androidx.work.WorkManager;

import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.NetworkUtility;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.belnovex.BelnoVexUtil;
import com.fenrorex.dicabook.retrofit.present.BookPushPresent;
import com.fenrorex.dicabook.retrofit.response.ResponseBookPush;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EventPushUtil {
    private static String TAG = EventPushUtil.class.getSimpleName();
    public static void startEventPush(RootActivity activity, Callback callback){
        HashMap<String, Object> map = new HashMap<>();

        map.put("appkind", "2");
        map.put("device_keychain", AndroidUtils.getDeviceId_());
        map.put("member_id", ZXPreferences.getInstance().getMemberId());
        map.put("appversion", AndroidUtils.getVersionCode(activity) + "");
        map.put("device", AndroidUtils.getDeviceName());
        map.put("device_version", Build.VERSION.SDK_INT + "");

        // Old jobs are cancelled before the request, so if the request fails, the earlier
        // notifications stay cancelled and nothing replaces them.
        removeNoti(activity);

        BookPushPresent.getBookPush(map, new BookPushPresent.GetBookPushListener() {
            @Override
            public void onSuccess(ResponseBookPush dataList) {
                // A response code other than "200" skips the callback and the BelnoVex
                // registration entirely.
                if(dataList.rtncode.equalsIgnoreCase("200")) {
                    // A null push array schedules nothing and leaves the stored index list empty,
                    // as removeNoti left it.
                    new EventNotificationManager(activity, dataList.result.push);
                    boolean receivedCoupon = false;
                    if(dataList.result.push != null){
                        // Only the first entry is checked: a non-empty CouponEndDate there counts
                        // as a received coupon, even if that entry was not scheduled.
                        if(dataList.result.push.length > 0 && !TextUtils.isEmpty(dataList.result.push[0].CouponEndDate)){
                            receivedCoupon = true;
                        }

                        // An empty CouponCount leaves the stored count as it was.
                        if(!TextUtils.isEmpty(dataList.result.CouponCount)){
                            ZXPreferences.getInstance().setEventCouponCnt(dataList.result.CouponCount);
                        }
                    } else {
                        // 푸시 데이터가 없으면 이벤트 쿠폰 개수를 초기화한다.
                        ZXPreferences.getInstance().setEventCouponCnt("");
                    }

                    // The callback fires before device registration and does not wait for its
                    // result.
                    if(callback != null){
                        callback.receivedCoupon(receivedCoupon);
                    }

                    // 핑거푸시에 디바이스를 등록한다.
                    BelnoVexManager belnoVexManager = BelnoVexManager.getInstance(ZXApplication.getAppContext());
                    // Completion with any status code and an error both end by setting the
                    // identity from the same result.
                    belnoVexManager.setDevice(new NetworkUtility.ObjectListener() {
                        @Override
                        public void onComplete(String s, String s1, JSONObject jsonObject) {
                            if (s.equals("200")) {
                                // "200" OK
                            } else if (s.equals("201")) {
                                // "201" CREATED
                            } else {
                                // code : 200, 201 이 아닌 값은 전부 error
                            }
                            BelnoVexUtil.setIdentity(dataList.result);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            BelnoVexUtil.setIdentity(dataList.result);
                        }
                    });

                }
            }

            @Override
            public void onFailure() {
                // Both failure paths report no coupon, so the caller gets a callback on every
                // outcome except a non-200 reply.
                if(callback != null){
                    callback.receivedCoupon(false);
                }
            }

            @Override
            public void onFailure(int exceptionCode) {
                if(callback != null){
                    callback.receivedCoupon(false);
                }
            }
        });
    }

    /**
     * Cancels each stored index as a WorkManager tag, then stores an empty list; a stored [0, 2]
     * cancels tags "0" and "2".
     */
    public static void removeNoti(RootActivity activity){
        ArrayList<Integer> existServerNoti = ZXPreferences.getInstance().getNotiCoupon();

        for(int i = 0; i < existServerNoti.size(); i++){
            Integer index = existServerNoti.get(i);
            WorkManager.getInstance(activity).cancelAllWorkByTag(String.valueOf(index));
        }

        ZXPreferences.getInstance().setNotiCoupon(new ArrayList<>());
    }

    /**
     * Receives true only when the first push entry has a coupon end date, and false on request
     * failure.
     */
    public interface Callback{
        void receivedCoupon(boolean isReceived);
    }

}
