package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenrorex.dicabook.belnovex.BelnoVexIntentService;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.webview.WebViewActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

public class PushTest extends AppRun {
    private static final String PAGE = "https://api.photobook.example/app/event.php";

    @After
    public void reset() {
        StubServer.reset();
        Shell.closeDialogs();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The push arrives as FCM delivers it; the newest notification is tapped. */
    private static Intent receiveAndTap(Bundle message) {
        com.fenrorex.dicabook.utils.pref.ZXPreferences.getInstance().setPushEnable(true); // the preference singleton outlives earlier tests
        BelnoVexIntentService service = Robolectric.setupService(BelnoVexIntentService.class);
        int before = notifications().size();
        service.onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = notifications();
        assertEquals(before + 1, all.size());
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    /** A tap with the app at the task root goes through MainActivity (splash, popups) first. */
    private static void settle(AppDriver app) {
        for (int i = 0; i < 10 && !(app.current() instanceof WebViewActivity); i++) {
            if (app.topDialog() != null && app.view("btnRight") != null) app.click("btnRight"); // OK on a notice, as a person would
            else app.settle();
        }
    }

    @Test
    public void dataPushesOpenTheirLinkThroughActLinkController() {
        AppDriver app = AppDriver.launch();
        Bundle web = new Bundle();
        web.putString("title", "Event");
        web.putString("weblink", PAGE);
        app.start(receiveAndTap(web), -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith(PAGE));
        app.back();

        Bundle appLink = new Bundle();
        appLink.putString("title", "Open");
        appLink.putString("applink", "digitalphotozzixx://push?mode=web&func=" + PAGE);
        app.start(receiveAndTap(appLink), -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith(PAGE));
    }

    @Test
    public void notificationMessageWithDeepLinkOpensTheWebPage() {
        AppDriver app = AppDriver.launch();
        Bundle fcm = new Bundle();
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "Sale");
        fcm.putString("gcm.n.body", "Today only");
        fcm.putString("deeplink", PAGE);
        Intent tap = receiveAndTap(fcm);
        assertEquals(BelnoVexIntentService.MODE_FINGER_ART_ENTRY_LINK, tap.getStringExtra(BelnoVexIntentService.MODE));
        app.start(tap, -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith(PAGE));
    }
}
