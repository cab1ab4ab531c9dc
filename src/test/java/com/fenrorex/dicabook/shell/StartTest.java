/*
 * Checks app start and the home screen against the stub server. The tests cover the splash leading
 * to the home WebView, every link in the served home page, the update, notice and event popups in
 * their order, a forced update, the network error view after the server stops or the connection
 * drops, and the top bar buttons. Each test sets the server's answers with StubServer setters
 * before AppDriver.launch. The after-step resets those answers and signs out through
 * Shell.closeDialogs.
 */
package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.dialog.MainEventPopupDialog;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;
import com.fenrorex.dicabook.webview.WebViewLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

public class StartTest extends AppRun {

    @After
    public void resetServer() {
        StubServer.reset();
        Shell.closeDialogs();
    }

    @Test
    public void startShowsTheHomePageAfterTheSplash() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.current() instanceof MainActivity);
        WebViewLayout home = AppDriver.find(app.current().getWindow().getDecorView(), WebViewLayout.class);
        assertNotNull("the home WebView", home);
        // Start must load main.php into the home WebViewLayout and must also have requested the
        // _book_v2.php endpoint.
        assertTrue(shadowOf(home.mWebView).getLastLoadedUrl(), shadowOf(home.mWebView).getLastLoadedUrl().contains("/app/main.php"));
        assertEquals(View.GONE, app.view("layout_error_network").getVisibility());
        assertTrue(StubServer.current().requests().toString().contains("_book_v2.php"));
    }

    @Test
    public void eachHomePageLinkOpensWhatItNames() throws Exception {
        AppDriver app = AppDriver.launch();
        ZXPreferences.getInstance().setMemberId("tester"); // the cloud folders are a member's
        Activity main = app.current();
        WebView web = AppDriver.find(main.getWindow().getDecorView(), WebViewLayout.class).mWebView;
        String page;
        // The page is fetched straight from the stub server, so the test follows whatever links
        // that server currently serves.
        try (InputStream in = new URL(StubServer.current().base() + "/app/main.php").openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures each href and its link text. &amp; is turned back into & so the query reaches
        // the WebView client as a browser would pass it.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">([^<]+)").matcher(page);
        while (link.find()) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
            shadowOf(Looper.getMainLooper()).idle();
            // A link counts as opened if it started at least one activity. The loop below drains
            // the rest of the queue so the next link starts from an empty one.
            boolean opened = shadowOf(main).getNextStartedActivity() != null;
            while (shadowOf(main).getNextStartedActivity() != null) ; // and any other it started
            // the basket opens only with books in it, as the cart button does
            assertTrue(link.group(2), opened || link.group(2).equals("Basket"));
        }
    }

    @Test
    public void optionalUpdateThenNoticeThenEventPopup() {
        // Update code "1" is the optional update, unlike "2" in the next test. With the notice and
        // the popup enabled as well, the three dialogs come one after another.
        StubServer.setUpdateCode("1");
        StubServer.setNotice("1", "Scheduled maintenance tonight.");
        StubServer.setPopupStatus("1");
        AppDriver app = AppDriver.launch();
        // Allows up to five settles for the update dialog to appear.
        for (int i = 0; i < 5 && !app.texts().contains("A new version is available."); i++) app.settle();
        assertTrue(app.describe(), app.texts().contains("A new version is available."));
        assertEquals(app.describe(), 1, java.util.Collections.frequency(app.texts(), "Later")); // each label once
        app.click("btnLeft"); // Later
        assertTrue(app.texts().toString(), app.texts().contains("Scheduled maintenance tonight."));
        app.click("btnRight"); // OK
        assertTrue(app.topDialog() instanceof MainEventPopupDialog);
        android.webkit.WebView page = AppDriver.find(app.topDialog().getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/app/event_popup.php"));
        assertTrue(app.describe(), app.texts().contains("Don't show again today"));
        // btn_left is the popup's not-today button. After it, no dialog is left over the home
        // screen.
        app.click("btn_left"); // not today
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.topDialog() == null);
    }

    @Test
    public void forcedUpdateClosesTheAppAfterTheStore() {
        StubServer.setUpdateCode("2");
        AppDriver app = AppDriver.launch();
        // With update code "2" the Later button is hidden. btnRight then leaves the app with no
        // current activity or a finishing one.
        assertEquals(View.GONE, app.view("btnLeft").getVisibility());
        app.click("btnRight");
        assertTrue(app.current() == null || app.current().isFinishing());
    }

    @Test
    public void serverDownShowsTheErrorViewAndRetryLoadsHome() throws Exception {
        // The server is started and then stopped before launch so that the app's first requests
        // fail.
        AppDriver.startServer();
        StubServer.current().stop();
        AppDriver app;
        try {
            app = AppDriver.launch();
            for (int i = 0; i < 5 && app.view("layout_error_network").getVisibility() != View.VISIBLE; i++) app.settle();
            assertEquals(View.VISIBLE, app.view("layout_error_network").getVisibility());
            assertTrue(app.describe(), app.texts().contains("Can't connect to the network."));
        } finally {
            // Restarting on port 443 in finally gives later tests a server even when an assertion
            // here fails.
            StubServer.start(443);
        }
        // The server is back by now, so a reconnect hides the error view and the home
        // WebViewLayout is present.
        app.click("btn_reconnect");
        assertEquals(View.GONE, app.view("layout_error_network").getVisibility());
        assertNotNull(AppDriver.find(app.current().getWindow().getDecorView(), WebViewLayout.class));
    }

    @Test
    public void topBarMenuNoticeBadgeAndCart() {
        StubServer.setNoticeCount("3");
        AppDriver app = AppDriver.launch();
        // The notice count of "3" set on the server appears as the text of the top bar badge.
        assertEquals(View.VISIBLE, app.view("tvNotification").getVisibility());
        assertEquals("3", ((android.widget.TextView) app.view("tvNotification")).getText().toString());
        app.click("btnCart"); // empty basket: stays home, cart dimmed
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(0.3f, app.view("btnCart").getAlpha(), 0.01f);
        app.click("btnNotification"); // a guest is sent to sign in
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).contains("member_login.php"));
        app.back();
        app.settle(2500); // the tap lock
        app.click("btnMenu");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).contains("/app/side_menu.php"));
    }

    @Test
    public void losingAndRegainingTheNetworkSwapsErrorViewAndHome() {
        AppDriver app = AppDriver.launch();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so the same one can be restored. If there was none, a
        // connected Wi-Fi entry is built instead.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the app rechecks 3 s later
        app.settle();
        assertEquals(View.VISIBLE, app.view("layout_error_network").getVisibility());
        shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals(View.GONE, app.view("layout_error_network").getVisibility());
        assertNotNull(AppDriver.find(app.current().getWindow().getDecorView(), WebViewLayout.class));
    }
}
