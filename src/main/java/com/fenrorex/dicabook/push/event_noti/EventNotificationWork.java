/*
 * Shows one scheduled event notification from the title, message, coupon end date and index that
 * EventNotificationManager put in its input Data. It returns early, with no notification, when
 * push is disabled in preferences or the coupon has expired. Otherwise it builds a high-priority
 * notification on a channel for that index, with a tap action that opens MainActivity.
 */
package com.fenrorex.dicabook.push.event_noti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.Calendar;
import java.util.Date;

public class EventNotificationWork extends Worker {
    public static final String TAG = EventNotificationWork.class.getSimpleName();
    public EventNotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if(!ZXPreferences.getInstance().getPushEnable()) return Result.success();

        String title = getInputData().getString(EventNotificationManager.NOTI_TITLE);
        String msg = getInputData().getString(EventNotificationManager.NOTI_MSG);
        String couponEndDate = getInputData().getString(EventNotificationManager.NOTI_COUPON_END_DATE);
        // The index defaults to 0 when missing and serves as both the channel suffix and the
        // notification id.
        int index = getInputData().getInt(EventNotificationManager.NOTI_INDEX, 0);

        try {
            if(!TextUtils.isEmpty(couponEndDate)) {
                Date endDate = DateUtil.parseDate(couponEndDate, "yyyy-MM-dd");
                // An empty or null end date skips the expiry check entirely.
                if (endDate != null && endDate.getTime() < Calendar.getInstance().getTime().getTime()) {
                    // 쿠폰 기간이 지난 데이터는 알림을 출력하지 않는다.
                    return Result.success();
                }
            }
        }catch (Exception e){
            Log.d(TAG, e.toString());
            // A date parse error ends the work as failed, and no notification is shown.
            return Result.failure();
        }

        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each index gets its own channel id; index 2, for example, uses "event_noti2", which
        // matches the channel created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "event_noti" + String.valueOf(index));

        int small_icon = R.drawable.app_noti;

        builder.setSmallIcon(small_icon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(msg));
        builder.setAutoCancel(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Channels are required from Android O on; creating one with an id that already exists
            // does not add a second channel.
            NotificationChannel channel = new NotificationChannel("event_noti" + String.valueOf(index), "EventNoti", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        // No initial wait, vibrate 500 ms, pause 600 ms, vibrate 1000 ms; from Android O on,
        // vibration and lights follow the channel settings.
        long[] vibrate = {0, 500, 600, 1000};
        builder.setVibrate(vibrate);
        builder.setLights(Color.parseColor("#FFFF00FF"), 500, 500);

        builder.setContentText(msg);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("BLOCK_INTRO", false);
        intent.putExtra("SHOW_POPUP", true);
        intent.putExtra("PUSH_DATA", true);

        // Every notification uses request code 0 and the same target, so all of them map to one
        // PendingIntent, and the flag decides how its extras are updated.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                AndroidUtils.getPendingCancelCurrentFlag());
        builder.setContentIntent(pendingIntent);
        // With the index as the id, a later notification with the same index replaces the one on
        // screen.
        manager.notify(index, builder.build());

        return Result.success();
    }
}
