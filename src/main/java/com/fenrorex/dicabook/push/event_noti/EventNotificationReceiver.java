/*
 * Turns an alarm broadcast into an event notification. It cancels the alarm and PendingIntent
 * matching the intent's NOTI_INDEX request code, then copies the message, title and coupon end
 * date extras into a new intent and starts EventNotificationService. A helper checks whether any
 * foreground process lists this package and writes the result into a shared static flag.
 */
package com.fenrorex.dicabook.push.event_noti;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class EventNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = EventNotificationReceiver.class.getSimpleName();
    /**
     * Static, so every receiver instance shares it; only isAppIsInBackground writes it.
     */
    public static  boolean isInBackground= false;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("common_tag", TAG+"onReceive");
        // The intent must carry extras, since getExtras() is dereferenced directly; a missing key
        // reads as 0.
        int index = intent.getExtras().getInt("NOTI_INDEX");
        try {
            // PendingIntent matching ignores extras, so this finds any alarm registered with an
            // equal intent and the same request code, and cancelling both clears it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (pendingIntent != null) {
                AlarmManager alarmManager = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }catch(Exception e){
            Log.d(TAG,e.toString());
        }
        String msg = intent.getExtras().getString(EventNotificationManager.NOTI_MSG);
        String strTitle = intent.getExtras().getString(EventNotificationManager.NOTI_TITLE);
        String endDate = intent.getExtras().getString(EventNotificationManager.NOTI_COUPON_END_DATE);
        Log.d("common_tag", TAG + msg);
        Intent serviceIntent = new Intent(context, EventNotificationService.class);
        serviceIntent.putExtra(EventNotificationManager.NOTI_MSG, msg);
        serviceIntent.putExtra(EventNotificationManager.NOTI_TITLE, strTitle);
        serviceIntent.putExtra(EventNotificationManager.NOTI_COUPON_END_DATE, endDate);
        // From API 26 a background app must use startForegroundService, and the service must then
        // call startForeground quickly; EventNotificationService does so on each path that
        // returns.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        }else{
            context.startService(serviceIntent);
        }
    }

    /**
     * Starts from true and flips to false only when a process with IMPORTANCE_FOREGROUND lists
     * this app's package among its packages.
     */
    private boolean isAppIsInBackground(Context context) {
        isInBackground= true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
