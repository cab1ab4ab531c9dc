/*
 * Turns server push entries into delayed local notifications. The constructor schedules one
 * WorkManager job for each entry dated now or later and passes its text to EventNotificationWork
 * through input Data. Each job is tagged with the entry's array index, and the scheduled indexes
 * are saved in preferences so EventPushUtil.removeNoti can cancel them.
 */
package com.fenrorex.dicabook.push.event_noti;

import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.retrofit.response.ResponseBookPush;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class EventNotificationManager {
    private static final String TAG = EventNotificationManager.class.getSimpleName();
    public EventNotificationManager(RootActivity activity, ResponseBookPush.Result.Push[] pushList) {
        ArrayList<Integer> serverNotiList = new ArrayList<>();

        // A null array returns before the preference write, so the stored index list is left
        // unchanged.
        if(pushList == null) return;

        for(int i = 0; i < pushList.length; i++){
            ResponseBookPush.Result.Push data = pushList[i];
            if(data == null) continue;

            String title = pushList[i].Title;
            String msg = pushList[i].Body;
            String date = pushList[i].PushDate;
            String couponEndDate = pushList[i].CouponEndDate;

            // Defaults to slightly in the past, so an entry whose date is missing or fails to
            // parse is not scheduled.
            long milis = System.currentTimeMillis() - 100;

            try{
                Date parse = DateUtil.parseDate(date, "yyyy-MM-dd HH:mm:ss");
                if(parse != null) milis = parse.getTime();
            }catch (Exception e){
                Log.d(TAG, e.toString());
            }

            if(milis >= System.currentTimeMillis()) {
                WorkManager manager = WorkManager.getInstance(activity);
                Data saveData = new Data.Builder()
                        .putString(NOTI_TITLE, title)
                        .putString(NOTI_MSG, msg)
                        .putString(NOTI_COUPON_END_DATE, couponEndDate)
                        .putInt(NOTI_INDEX, i)
                        .build();

                // Example: a PushDate ten minutes ahead gives about 600000 ms of initial delay.
                long timeDiff = milis - System.currentTimeMillis();

                // The tag is the plain index, so the third entry gets tag "2", which removeNoti
                // later passes to cancelAllWorkByTag.
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest
                        .Builder(EventNotificationWork.class)
                        .setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                        .setInputData(saveData)
                        .addTag(String.valueOf(i))
                        .build();

                manager.enqueue(workRequest);
                serverNotiList.add(i);
            }
        }

        // Stores only the indexes that were scheduled, or an empty list if none were.
        ZXPreferences.getInstance().setNotiCoupon(serverNotiList);
    }

    /**
     * Input Data keys that EventNotificationWork reads back.
     */
    public static String NOTI_TITLE = "NOTI_TITLE";
    public static String NOTI_MSG = "NOTI_MSG";
    public static String NOTI_COUPON_END_DATE = "NOTI_COUPON_END_DATE";
    public static final String COMMON_TAG = "common_tag";
    public static final String NOTI_INDEX = "NOTI_INDEX";
    public static final String[] message = {
            "",
    };
}
