/*
 * Exercises push notifications end to end. FcmDevice delivers a message bundle as FCM would, the
 * new notification's content intent is taken from the NotificationManager shadow, and the test
 * starts that intent to see which page opens. A tap starts at MainActivity, so settle clicks
 * through notices until WebViewActivity is on top. Other tests check three things: a web-link push
 * is not reopened when the network comes back, a notification-style message carries the entry-link
 * mode, and a scheduled coupon is posted at its time by WorkManager work tagged "0", while the
 * notice count is broadcast to the launcher as a badge.
 */
package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.belnovex.BelnoVexIntentService;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.start.FcmDevice;
import com.fenrorex.dicabook.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

public class PushTest extends AppRun {
    private static final String PAGE = "https://api.photobook.example/app/event.php";

    @After
    public void reset() {
        // StubServer.reset clears the server values that tests here set, such as the notice count
        // and the book-push date.
        StubServer.reset();
        Shell.closeDialogs();
    }

    /**
     * Returns every notification the shadow NotificationManager keeps. receiveAndTap takes the
     * last entry as the newest one.
     */
    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The push arrives as FCM delivers it (to the service the manifest registers); the newest notification is tapped. */
    private static Intent receiveAndTap(Bundle message) throws Exception {
        com.fenrorex.dicabook.utils.pref.ZXPreferences.getInstance().setPushEnable(true); // the preference singleton outlives earlier tests
        // Counting before delivery makes the assertion below require exactly one new notification
        // per push. A push that is dropped or posted twice fails there.
        int before = notifications().size();
        FcmDevice.deliver(message);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = notifications();
        assertEquals(before + 1, all.size());
        // getSavedIntent returns the intent held inside the PendingIntent, that is, what a tap
        // would start, without running it.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    /** A tap with the app at the task root goes through MainActivity (splash, popups) first. */
    private static void settle(AppDriver app) {
        // Runs at most ten rounds and stops as soon as WebViewActivity is current. Each round
        // either confirms a dialog that has btnRight or lets the app settle. The callers assert
        // the outcome, not this loop.
        for (int i = 0; i < 10 && !(app.current() instanceof WebViewActivity); i++) {
            if (app.topDialog() != null && app.view("btnRight") != null) app.click("btnRight"); // OK on a notice, as a person would
            else app.settle();
        }
    }

    @Test
    public void dataPushesOpenTheirLinkThroughActLinkController() throws Exception {
        AppDriver app = AppDriver.launch();
        Bundle web = new Bundle();
        web.putString("title", "Event");
        web.putString("weblink", PAGE);
        // Starting the saved intent plays the user's tap on the notification.
        app.start(receiveAndTap(web), -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith(PAGE));
        // Going back returns to the home screen, so the second push starts from the same place as
        // the first.
        app.back();

        Bundle appLink = new Bundle();
        appLink.putString("title", "Open");
        // An applink carries a digitalphotozzixx URL with mode=web and the page in func. It must
        // end on the same page as the plain weblink did.
        appLink.putString("applink", "digitalphotozzixx://push?mode=web&func=" + PAGE);
        app.start(receiveAndTap(appLink), -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith(PAGE));
    }

    @Test
    public void aWebLinkPushOpensItsPageOnceNotAgainOnTheNextUpdateCheck() throws Exception {
        AppDriver app = AppDriver.launch();
        Bundle web = new Bundle();
        web.putString("title", "Event");
        web.putString("weblink", PAGE);
        app.start(receiveAndTap(web), -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        app.back();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the network drops and comes back: the home screen checks again
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Four seconds of idling lets the app register the lost network before it is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        // Staying on MainActivity shows that the check after reconnecting did not open the pushed
        // page a second time.
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }

    @Test
    public void notificationMessageWithDeepLinkOpensTheWebPage() throws Exception {
        AppDriver app = AppDriver.launch();
        Bundle fcm = new Bundle();
        // gcm.n.e set to "1" marks a notification message whose title and body sit in gcm.n keys.
        // The deeplink extra must still reach the tap intent.
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "Sale");
        fcm.putString("gcm.n.body", "Today only");
        fcm.putString("deeplink", PAGE);
        Intent tap = receiveAndTap(fcm);
        // The MODE extra on the tap intent selects the entry-link handling in
        // BelnoVexIntentService.
        assertEquals(BelnoVexIntentService.MODE_FINGER_ART_ENTRY_LINK, tap.getStringExtra(BelnoVexIntentService.MODE));
        app.start(tap, -1);
        settle(app);
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith(PAGE));
    }

    /** The device's home app, which takes launcher badge counts (the broadcast ShortcutBadger sends to launchers it does not know). */
    private static void installBadgeLauncher() throws Exception {
        // Registers a home activity with the MAIN, HOME and DEFAULT filter so it resolves as the
        // launcher. A receiver for BADGE_COUNT_UPDATE in the same package gives the badge
        // broadcast a target, and the test later expects the broadcast to be addressed to that
        // package.
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, homeFilter);
        ComponentName badges = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        pm.addReceiverIfNotPresent(badges);
        pm.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /**
     * Returns the first notification whose title extra matches, or null while none is shown.
     */
    private static Notification shown(String title) {
        for (Notification n : notifications()) if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        return null;
    }

    @Test
    public void bookPushCouponIsNotifiedAtItsTimeAndTheNoticeCountBadgesTheLauncher() throws Exception {
        StubServer.setNoticeCount("2");
        AppDriver app = AppDriver.launch();
        installBadgeLauncher();
        // The send time is 12 s ahead, which leaves room to check that no coupon is shown early.
        // It is formatted in the Asia/Seoul zone so that the server's time string maps back to
        // this same instant.
        long sendAt = System.currentTimeMillis() + 12000;
        SimpleDateFormat seoul = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // the server's times are Korean
        seoul.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Seoul"));
        StubServer.setBookPushDate(seoul.format(new Date(sendAt)));
        app.click("btnMenu");
        app.back(); // home resumes: notices and event pushes are fetched again
        Intent badge = null;
        // The loop keeps the last badge broadcast, so the checks apply to the latest count sent,
        // which is 2 as the server set.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) badge = i;
        }
        assertTrue("no badge broadcast", badge != null);
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        assertEquals("com.example.launcher", badge.getPackage());

        assertTrue("not before its time", shown("Coupon") == null);
        // Waits until 20 s past the send time. Each round sleeps 200 ms of real time and runs one
        // second of the main looper, because the timing check below reads the wall clock.
        for (long end = sendAt + 20000; System.currentTimeMillis() < end && shown("Coupon") == null; ) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Notification coupon = shown("Coupon");
        assertTrue(notifications().toString(), coupon != null);
        // One second of slack is allowed because the formatted time drops milliseconds. For
        // example, a send time of 12:00:05.800 is sent as 12:00:05, which is 800 ms early.
        assertTrue("sent at its time", System.currentTimeMillis() >= sendAt - 1000);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("its channel exists", nm.getNotificationChannel(coupon.getChannelId()) != null);
        Intent tap = shadowOf(coupon.contentIntent).getSavedIntent();
        // A tap on the coupon must open MainActivity with PUSH_DATA set to true.
        assertEquals(com.fenrorex.dicabook.MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("PUSH_DATA", false));
        // get() blocks on the future. The first WorkInfo tagged "0" must have finished as
        // SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("0").get().get(0).getState());
    }
}
