/*
 * Posts the event notification requested by EventNotificationReceiver. onStartCommand skips
 * posting when push is off, when the coupon end date parses to a time before now, or when parsing
 * throws. Otherwise it builds a high-priority big-text notification that opens MainActivity, shows
 * it through startForeground, and then leaves foreground while keeping it visible.
 * finishWithoutNotification meets the foreground-start requirement on API 26+ with a notification
 * that is removed at once. Every path returns START_NOT_STICKY, so the system does not recreate
 * the service after it is killed.
 */
package com.fenrorex.dicabook.push.event_noti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.main.activity.MainActivity;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;

import java.util.Calendar;
import java.util.Date;

public class EventNotificationService extends Service {
    public static final String TAG = EventNotificationService.class.getSimpleName();
    /**
     * Fixed id, so a new event notification replaces the previous one rather than stacking.
     */
    public static final int NOTIFICATION_ID = 1587;
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("common_tag", TAG + "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("common_tag", TAG + "onStartCommand");
        // With push disabled, no event notification is posted. On API 26+ a brief foreground
        // notification is still shown and removed to meet the startForegroundService contract.
        if (!ZXPreferences.getInstance().getPushEnable()) return finishWithoutNotification();
        String strTitle = intent.getStringExtra(EventNotificationManager.NOTI_TITLE);
        String msg = intent.getStringExtra(EventNotificationManager.NOTI_MSG);
        String endDate = intent.getStringExtra(EventNotificationManager.NOTI_COUPON_END_DATE);
        try {
            if(!TextUtils.isEmpty(endDate)) {
                Date endTime = DateUtil.parseDate(endDate, "yyyy-MM-dd");
                // The parsed end instant is compared in milliseconds against the current time; an
                // end date earlier than now means the coupon has expired, so nothing is shown.
                if(endTime != null && endTime.getTime() < Calendar.getInstance().getTime().getTime()){
                    Log.d(TAG,"test");
                    return finishWithoutNotification();
                }
            }
        }catch(Exception e){
            Log.d(TAG,e.toString());
            return finishWithoutNotification();
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channel id "default" must match the channel created below, or nothing is shown on API
        // 26+.
        builder = new NotificationCompat.Builder(this, "default");
        builder.setSmallIcon(R.drawable.ic_stat_ic_notif);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(msg));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so calling this on every start is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("default", "기본 채널", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Pattern: 0 ms delay, vibrate 500 ms, pause 600 ms, vibrate 1000 ms; the lights blink 500
        // ms on and 500 ms off. On API 26+ the channel's settings govern these instead.
        builder.setVibrate(new long[]{0, 500, 600, 1000});
        builder.setLights(Color.parseColor("#ffff00ff"), 500, 500);
        builder.setContentText(msg);
        builder.setContentTitle(strTitle);
        builder.setAutoCancel(true);

        // 사용자가 탭을 클릭하면 MainActivity 열기
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Gives the tap the same action and category the launcher uses for MainActivity.
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);

        // Request code 0 with FLAG_UPDATE_CURRENT means every event notification shares this one
        // PendingIntent.
        PendingIntent intent2 = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(intent2);

        // Posting through startForeground fulfils the startForegroundService contract.
        // stopForeground(false) leaves the notification in place, so auto-cancel can clear it on
        // tap.
        startForeground(NOTIFICATION_ID, builder.build());
        stopForeground(false);
        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and
            // ON_AFTER_RELEASE keeps it lit for a short while after the immediate release.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WAKELOCK");
            wakeLock.acquire(5000);
            wakeLock.release();
        }

        return START_NOT_STICKY;
    }

    private int finishWithoutNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("default", "기본 채널", NotificationManager.IMPORTANCE_DEFAULT));
            // Uses NOTIFICATION_ID + 1 so that stopForeground(true) removes only this placeholder
            // and never an event notification already shown under NOTIFICATION_ID.
            startForeground(NOTIFICATION_ID + 1, new NotificationCompat.Builder(this, "default").setSmallIcon(R.drawable.ic_stat_ic_notif).build());
            stopForeground(true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("common_tag", TAG + "EventNotificationService onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
