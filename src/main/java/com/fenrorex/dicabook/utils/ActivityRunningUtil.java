/*
 * Answers whether this app's own process is in the foreground by scanning ActivityManager's list
 * of running processes.
 */
package com.fenrorex.dicabook.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityRunningUtil {

    /**
     * Returns true when any listed process whose name equals the package name, ignoring case, has
     * IMPORTANCE_FOREGROUND. The local isInBackground holds that foreground result.
     */
    public static boolean isProcessRunning(Context context) {
        boolean isInBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : procList) {
            if (process.processName.equalsIgnoreCase(context.getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInBackground = true;
                }
            }
        }
        return isInBackground;
    }

    /**
     * Returns true only when isProcessRunning passes and the first entry of a freshly fetched
     * process list also carries the package name. Every other path logs and returns false.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(isProcessRunning(context)) {
            ActivityManager.RunningAppProcessInfo foregroundAppProcessInfo = activityManager.getRunningAppProcesses().get(0);
            String foregroundAppPackageName = foregroundAppProcessInfo.processName;

            CustomLog.d("packageName => " + foregroundAppPackageName);

            if(foregroundAppPackageName.equalsIgnoreCase(context.getPackageName())) {
                CustomLog.d( "running app");
                return true;
            } else {
                CustomLog.d( "not running app");
            }
        } else {
            CustomLog.d( "not running app");
        }
        return false;
    }
}
