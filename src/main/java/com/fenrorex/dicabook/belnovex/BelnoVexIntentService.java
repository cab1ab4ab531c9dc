/*
 * Turns incoming pushes into status-bar notifications. FCM calls onMessageReceived, which drops
 * every message while the push preference is off. Messages with a notification payload get a
 * notification built here by sendNotificationFCM1, and data-only ones go to the BelnoVex
 * superclass, which comes back through onMessage to notifyBelnoVex. Both paths call makePushIntent
 * to pick the tap target from an app link, a web link, a deep link or a plain launch of
 * MainActivity. Both then post the notification work to the main looper under a random id, so a
 * new push adds an entry rather than replacing an earlier one.
 */
package com.fenrorex.dicabook.belnovex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.belnovex.android.FingerNotification;
import com.belnovex.android.BelnoVexFcmListener;
import com.google.firebase.messaging.RemoteMessage;
import com.fenrorex.dicabook.ActLinkController;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.belnovex.data.PushCartEntry;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;

/**
 * Receives both FCM messages that carry a notification and BelnoVex data messages, and turns
 * them into local notifications.
 */
public class BelnoVexIntentService extends BelnoVexFcmListener {

    /**
     * Channel id, also used as the channel name, for notifications built by FingerNotification on
     * Android O and later; the FCM path uses AppData.NOTI_CHANNEL_ID instead.
     */
    public final static String FINGER_PUSH_CHANNEL_ID = "belnovex";

    /**
     * makePushIntent stores one of the three MODE_ values under MODE to record which branch built
     * the intent; NOTI_UID carries the notification id and PUSH_DATA marks a plain launch.
     */
    public static final String MODE = "MODE";
    public static final String NOTI_UID = "NOTI_UID";
    public static final String PUSH_DATA = "PUSH_DATA";
    public static final String MODE_FINGER_PUSH_APP_LINK = "MODE_FINGER_PUSH_APP_LINK";
    public static final String MODE_FINGER_PUSH_WEB_LINK = "MODE_FINGER_PUSH_WEB_LINK";
    public static final String MODE_FINGER_ART_ENTRY_LINK = "MODE_FINGER_ART_ENTRY_LINK";

    private String TAG = BelnoVexIntentService.class.getSimpleName();

    @Override public void onCreate() {
        super.onCreate();
        // 시작 인텐트에 담겨 온 메시지가 있으면 바로 처리
        Intent i = getStartCommandIntent(new Intent());
        if(i==null) return;
        Bundle extras = i.getExtras();
        // Wrapping the extras as a RemoteMessage routes them through onMessageReceived, so the
        // push-enabled check applies to them too.
        if(extras!=null) onMessageReceived(new RemoteMessage(extras));
    }

    // fcm1 새로운 토큰이 생길때마다 갱신
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The token is stored after the superclass has handled it, replacing the previously saved
        // value.
        ZXPreferences.getInstance().setDeviceToken(token);
    }

    // fcm1
    @Override public void onMessageReceived(RemoteMessage remoteMessage) {
        // 알림 설정 안되어 있으면, 원천적으로 푸시 수신 하지 않음
        boolean isPushEnable = ZXPreferences.getInstance().getPushEnable();
        // With push disabled in preferences, every message is dropped, including ones BelnoVex
        // would otherwise handle.
        if(!isPushEnable) return;

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages with a notification payload get a notification built here; data-only ones go to
        // BelnoVex, which then calls onMessage.
        if(notification!=null) {
            sendNotificationFCM1(remoteMessage);
        } else {
            super.onMessageReceived(remoteMessage);
        }
    }

    // belnovex
    @Override public void onMessage(final Context context, final Bundle bundle) {
        notifyBelnoVex(bundle);
    }

    /**
     * Builds and posts a notification from a BelnoVex data bundle whose keys carry the data.
     * prefix; when data.applink is present it wins over data.weblink in makePushIntent.
     */
    private void notifyBelnoVex(final Bundle bundle) {
        String title = bundle.getString("data.title");
        String weblink = bundle.getString("data.weblink");

        String applink = "";
        Intent intent;

        boolean isAppLink = false;

        for(String key : bundle.keySet()) {
            String value = bundle.getString(key);
            Log.d(TAG, "key:" + key + "\tvalue: " + value);

            if(key.equals("data.applink")) {
                // If decoding throws UnsupportedEncodingException the raw value is kept as the app
                // link.
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                applink = value;
                isAppLink = true;
            }

            if(TextUtils.isEmpty(title)) {
                if(key.equals("token")) {
                    // This return leaves the whole method, so a bundle with an empty title and a
                    // non-empty token entry produces no notification.
                    if(!TextUtils.isEmpty(value)) return;
                }
            }
        }

        // The deep link passed here is always empty, so only the app-link, web-link or launcher
        // branches of makePushIntent can apply.
        intent = makePushIntent(bundle, isAppLink , applink, weblink, "", null);

        BelnoVexIntentService service = this;
        // The notification is built in a Runnable on the main looper, so this method returns
        // before anything is shown.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            public void run() {
                // The random int from the UUID hash is both the notification id and the NOTI_UID
                // extra, so the intent and the notification carry the same number.
                int uuid = UUID.randomUUID().hashCode();
                intent.putExtra(BelnoVexIntentService.NOTI_UID, uuid);
                // The current time truncated to int is the request code, so PendingIntents made in
                // different milliseconds do not match each other.
                PendingIntent gotoIntent = PendingIntent.getActivity(service, (int) System.currentTimeMillis(), intent, AndroidUtils.getPendingCancelCurrentFlag());
                FingerNotification noti = new FingerNotification(service);
                // 노티피케이션에 고유한 아이디값을 설정해 줌. 이 아이디값을 기반으로 노티를 삭제하기도 함
                noti.setNotificationIdentifier(uuid);
                // 노티피케이션 아이콘 이미지값이 없을경우 수신되는 기본이미지가 프로그램 아이콘 이미지로 적용됨
                noti.setIcon(R.drawable.app_noti);
                noti.setColor(service.getResources().getColor(R.color.noti_color2));
                // Notification channels exist only from Android O, so older versions skip creating
                // one.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    noti.createChannel(FINGER_PUSH_CHANNEL_ID, FINGER_PUSH_CHANNEL_ID);
                }
                // Vibration and light settings are fixed values applied to every BelnoVex
                // notification before showNotification posts it with the bundle's content.
                long vibrate[] = new long[4];
                vibrate[0] = 0;
                vibrate[1] = 500;
                vibrate[2] = 600;
                vibrate[3] = 1000;
                noti.setVibrate(vibrate);
                noti.setLights(Color.parseColor("#ffff00ff"), 500, 500);
                noti.showNotification(bundle, gotoIntent);
            }
        });
    }

    /**
     * Picks where a tap leads, checking in this order: an app link, then a non-empty web link,
     * then a non-empty deep link, else the launcher activity. The given bundle is changed in the
     * first two branches and is then copied with putExtras, which runs last, so bundle keys
     * override same-named extras set earlier. For example, an app link whose query is
     * mode=m&func=f puts mode m, func f and a null isLogin into the bundle.
     */
    private Intent makePushIntent(Bundle bundle, boolean isAppLink, String applink, String weblink, String deeplink, Map<String, String> data) {
        Intent intent = null;
        if(isAppLink) {
            intent = new Intent(this, ActLinkController.class);
            Uri uri = Uri.parse(applink);
            Log.d(TAG, "uri:" + uri.toString());
            String isLogin = uri.getQueryParameter("isLogin");
            String mode = uri.getQueryParameter("mode");
            String func = uri.getQueryParameter("func");

            bundle.putString("isLogin", isLogin);
            bundle.putString("mode", mode);
            bundle.putString("func", func);
            intent.putExtra(BelnoVexIntentService.MODE, BelnoVexIntentService.MODE_FINGER_PUSH_APP_LINK);
            intent.putExtras(bundle);
        } else if(!TextUtils.isEmpty(weblink)) {
            try {
                // The web link is URL-decoded before it is stored under url; the raw value is kept
                // if decoding throws.
                weblink = URLDecoder.decode(weblink, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent = new Intent(this, ActLinkController.class);
            Uri uri = Uri.parse(weblink);
            weblink  = uri.toString();
            bundle.putString("url", weblink);
            intent.putExtra(BelnoVexIntentService.MODE, BelnoVexIntentService.MODE_FINGER_PUSH_WEB_LINK);
            intent.putExtras(bundle);
        } else if(!TextUtils.isEmpty(deeplink)) { // fcm1
            // Reached only from the FCM path; the whole data map travels as a PushCartEntry under
            // pushPayload.
            intent = getActLinkIntent_();
            intent.putExtra(BelnoVexIntentService.MODE, BelnoVexIntentService.MODE_FINGER_ART_ENTRY_LINK);
            intent.putExtra("pushPayload", new PushCartEntry(data));
            intent.putExtras(bundle);
        } else {
            // With no link given, MainActivity opens as a launcher entry with SHOW_POPUP and
            // PUSH_DATA true and BLOCK_INTRO false.
            intent = new Intent(this, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("BLOCK_INTRO", false);
            intent.putExtra("SHOW_POPUP", true);
            intent.putExtra(BelnoVexIntentService.PUSH_DATA, true);
            intent.putExtras(bundle);
        }
        return intent;
    }

    private Intent getActLinkIntent_() {
        return new Intent(this, ActLinkController.class);
    }

    // fcm1
    private void sendNotificationFCM1(RemoteMessage remoteMessage){
        // Builds the notification for an FCM message that has a notification payload, from its
        // title, body and data map; a null message or payload produces nothing.
        if(remoteMessage == null) return;

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if(notification==null) return;

        String title = notification.getTitle();
        String messageBody = notification.getBody();

        BelnoVexIntentService service = this;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            public void run() {
                int uuid = UUID.randomUUID().hashCode();

                Bundle b = new Bundle();
                Map<String, String> data = remoteMessage.getData();
                // Only a campaign_id entry is copied: the bundle then holds the campaign id and
                // the whole data map as a PushCartEntry, and the loop stops. Without campaign_id
                // the bundle stays empty.
                for(String key : data.keySet()) {
                    String value = data.get(key);
                    Log.d(TAG, "key:" + key + "\tvalue:" + value);
                    if("campaign_id".equals(key)) {
                        b.putString(MainActivity.CAMPAIGN_ID, value);
                        b.putSerializable("pushPayload", new PushCartEntry(data));
                        break;
                    }
                }

                String deeplink = "";
                if(data.containsKey("deeplink")) {
                    deeplink = data.get("deeplink");
                }

                // With an empty deep link this takes the launcher branch of makePushIntent; with
                // one, ActLinkController opens and the link also becomes the intent's data under
                // ACTION_VIEW.
                Intent intent = makePushIntent(b, false, null, null, deeplink, data);
                if (!TextUtils.isEmpty(deeplink)) {
                    intent.setData(Uri.parse(deeplink));
                    intent.setAction(Intent.ACTION_VIEW);
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(service, (int) System.currentTimeMillis(), intent, AndroidUtils.getPendingCancelCurrentFlag());

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder;
                notificationBuilder = new NotificationCompat.Builder(service, AppData.NOTI_CHANNEL_ID);

                notificationBuilder.setSmallIcon(R.drawable.app_noti);
                notificationBuilder.setColor(service.getResources().getColor(R.color.noti_color2));

                // A missing title falls back to the app name, and a missing body to empty text.
                notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ? service.getString(R.string.app_name) : title);
                notificationBuilder.setContentText(TextUtils.isEmpty(messageBody) ? "" : messageBody);

                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());

                // Auto-cancel removes the notification once tapped, and the default notification
                // sound plays when it is posted.
                notificationBuilder.setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel with an id that already exists does not add a second channel,
                // so this can run on every message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(AppData.NOTI_CHANNEL_ID, "Channel", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }

                // Using the random uuid as id keeps each message as its own notification.
                notificationManager.notify(uuid, notificationBuilder.build());

                // The wake lock turns the screen on at a dim level, and acquire with a 3000 ms
                // timeout lets it go by itself after three seconds, so no release call follows.
                final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,"TAG");
                wl.acquire(3000);
            }
        });
    }
}
