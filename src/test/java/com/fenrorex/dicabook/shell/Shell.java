package com.fenrorex.dicabook.shell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fenrorex.dicabook.start.AppDriver;

import java.lang.reflect.Method;

/** What the shell tests need beyond AppDriver: a page link whose outside intent is kept, the page's JS calls. */
final class Shell {
    private Shell() {
    }

    static WebView web(AppDriver app) {
        // Only the first root is searched. Fails with the screen description instead of returning
        // null.
        WebView web = AppDriver.find(app.roots().get(0), WebView.class);
        if (web == null) throw new IllegalStateException("no WebView on " + app.describe());
        return web;
    }

    /** Hands the link to the page's WebView client and returns the intent it started (before the driver takes it). */
    static Intent link(AppDriver app, String url) {
        WebView web = web(app);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Peek, not get, because settle() lets the driver take the started intent.
        Intent started = shadowOf(app.current()).peekNextStartedActivity();
        app.settle();
        return started;
    }

    /** Hands the link over, lets the main looper run, and returns every intent started meanwhile. */
    static java.util.List<Intent> started(AppDriver app, String url) {
        WebView web = web(app);
        while (shadowOf(app.current()).getNextStartedActivity() != null) ; // the ones before
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Idling runs the work the client posted, so the intents it starts are collected too.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.util.List<Intent> all = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(app.current()).getNextStartedActivity()) != null; ) all.add(i);
        app.settle();
        return all;
    }

    /** Dialogs still marked shown after a test (Robolectric keeps them in ShadowDialog's list) would hide the next test's screen. */
    static void closeDialogs() {
        // The app's preference singleton outlives the test's Application: sign out so the next start has no auto-login.
        com.fenrorex.dicabook.utils.pref.ZXPreferences.getInstance().setAutoLogin(false);
        // Auto-login goes off before the logout state is set, so the next launch does not sign
        // back in.
        com.fenrorex.dicabook.utils.member.LoginUtils.setLogoutState();
        // Only dialogs still showing are dismissed.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
    }

    /** Hands the link over and returns the texts shown at once (the in-app toast is gone after 1.5 s). */
    static java.util.List<String> linkTexts(AppDriver app, String url) {
        WebView web = web(app);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // A single idle, not settle(), so the short-lived toast text is still on screen when read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.util.List<String> texts = app.texts();
        app.settle();
        return texts;
    }

    static String lastLoaded(AppDriver app) {
        return shadowOf(web(app)).getLastLoadedUrl();
    }

    /** The page calls window.android.<method>(args) (the JS interface runs off the main thread on a device). */
    static void js(AppDriver app, String method, String... args) throws Exception {
        Object bridge = shadowOf(web(app)).getJavascriptInterface("android");
        // Every argument is a String, so the bridge method must take exactly args.length String
        // parameters.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible lets a public method on a non-public bridge class be invoked.
        m.setAccessible(true);
        // The cast spreads the array as the arguments rather than passing it as one argument.
        m.invoke(bridge, (Object[]) args);
        app.settle();
    }
}
