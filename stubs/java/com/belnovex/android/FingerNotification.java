// Stand-in for BelnoVex push SDK (not served here): posts a push as a plain notification ("data.title", "data.message") through NotificationManager.
package com.belnovex.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public class FingerNotification {
    private final Context context;
    private int identifier;
    private int icon;
    private int color;
    private String channelId = "belnovex";
    private long[] vibrate;
    private int lightColor;
    private int lightOnMs;
    private int lightOffMs;

    public FingerNotification(Context context) {
        this.context = context;
        this.icon = context.getApplicationInfo().icon;
    }

    public void setNotificationIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void createChannel(String id, String name) {
        channelId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setVibrate(long[] vibrate) {
        this.vibrate = vibrate;
    }

    public void setLights(int color, int onMs, int offMs) {
        lightColor = color;
        lightOnMs = onMs;
        lightOffMs = offMs;
    }

    public void showNotification(Bundle bundle, PendingIntent contentIntent) {
        String title = bundle.getString("data.title");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setColor(color)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(bundle.getString("data.message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (vibrate != null) builder.setVibrate(vibrate);
        if (lightOnMs > 0) builder.setLights(lightColor, lightOnMs, lightOffMs);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(identifier, builder.build());
    }
}
