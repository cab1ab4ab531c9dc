/*
 * Drives a launched app through URLs in custom schemes and through calls on the page's JavaScript
 * bridge. Each test then checks the top activity, the navigation bar views, the intents started,
 * the clipboard, the dialogs and the last URL loaded into the web view. Every test begins with
 * AppDriver.launch(), and the shared teardown runs after each one. Robolectric shadows supply the
 * file chooser callback and the activity result used for photo picking.
 */
package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.dialog.BottomDialogWebView;
import com.fenrorex.dicabook.photos.DevicePhotos;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.webview.WebViewActivity;
import com.kakao.sdk.share.ShareClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;

/** The page's commands (digitalphotozzixx://x?mode=… and the other schemes), grouped by family. */
public class WebCommandsTest extends AppRun {
    /**
     * The one page URL passed to every command that takes a url parameter.
     */
    private static final String PAGE = "https://api.photobook.example/app/guide.php";

    /**
     * Turns KakaoTalk sharing back off and closes open dialogs, so a test that enables sharing or
     * leaves a popup up does not change the next test's outcome.
     */
    @After
    public void reset() {
        ShareClient.setKakaoTalkSharingAvailable(false);
        Shell.closeDialogs();
    }

    @Test
    public void newPageTitleBackHomeButtonsAndTheJsBridge() throws Exception {
        AppDriver app = AppDriver.launch();
        app.url("digitalphotozzixx://x?mode=webview&type=newPage&url=" + PAGE);
        assertTrue(app.current() instanceof WebViewActivity);
        // Splitting at the first '?' keeps only the part before any query string, so PAGE + "?a=1"
        // still compares equal to PAGE.
        assertEquals(PAGE, Shell.lastLoaded(app).split("\\?")[0]);

        app.url("digitalphotozzixx://x?mode=settitle&title=Guide");
        assertEquals("Guide", ((TextView) app.view("naviTitle")).getText().toString());
        app.url("digitalphotozzixx://x?mode=showhome");
        assertEquals(View.VISIBLE, app.view("naviBtnHome").getVisibility());
        app.url("digitalphotozzixx://x?mode=clearhome");
        assertEquals(View.GONE, app.view("naviBtnHome").getVisibility());
        // After clearback, the back press below must leave WebViewActivity on top.
        app.url("digitalphotozzixx://x?mode=clearback");
        app.back();
        assertTrue("back is blocked", app.current() instanceof WebViewActivity);
        app.url("digitalphotozzixx://x?mode=showback");
        assertEquals(View.VISIBLE, app.view("naviBtnPrev").getVisibility());

        // The appCall JSON sets the label of the next button, and tapping that button loads
        // "javascript:" followed by the func value.
        Shell.js(app, "appCall", "{\"title\":\"Done\",\"func\":\"done()\"}");
        assertEquals("Done", ((TextView) app.view("naviTvNext")).getText().toString());
        AppDriver.tap(app.view("naviBtnNext"));
        assertEquals("javascript:done()", Shell.lastLoaded(app));

        // The back command ends the web page, so MainActivity is on top again.
        app.url("digitalphotozzixx://x?mode=back");
        assertTrue(app.current() instanceof MainActivity);
        app.url("webview://x?title=Notices&url=" + PAGE);
        assertTrue(app.current() instanceof WebViewActivity);
        Shell.js(app, "goPaySelect"); // closes the page
        assertTrue(app.current() instanceof MainActivity);
        app.url("webview://x?title=Notices&url=" + PAGE);
        // goHome on a reopened page also returns to MainActivity.
        Shell.js(app, "goHome");
        assertTrue(app.current() instanceof MainActivity);
        app.url("digitalphotozzixx://x?mode=contact&url=" + PAGE); // loads in place
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(PAGE, Shell.lastLoaded(app));
    }

    @Test
    public void linksThatLeaveTheAppAndClipboardCommands() {
        AppDriver app = AppDriver.launch();
        // Shell.link gives the intent a command starts: tel: becomes a dial intent and mailto: a
        // send intent.
        assertEquals(Intent.ACTION_DIAL, Shell.link(app, "tel:01012345678").getAction());
        assertEquals(Intent.ACTION_SEND, Shell.link(app, "mailto:help@example.com?subject=Hi").getAction());
        assertEquals("market://details?id=com.example.app", Shell.link(app, "market://details?id=com.example.app").getDataString());
        assertEquals("https://example.com/a", Shell.link(app, "web://x?url=https://example.com/a").getDataString());
        assertEquals("https://example.com/b", Shell.link(app, "zzixxphoto://x?url=https://example.com/b").getDataString());
        assertEquals("market://details?id=com.example.none", Shell.link(app, "app://x?skim=com.example.none").getDataString());
        assertEquals("market://details?id=com.example.none",
                Shell.link(app, "intent://open#Intent;scheme=example;package=com.example.none;end").getDataString());
        // Shell.started returns every intent the command started, so a size of 1 shows that the
        // store page opened exactly once.
        List<Intent> review = Shell.started(app, "digitalphotozzixx://x?mode=appreview"); // no Play Store here: the review flow fails
        assertEquals("the store page, once", 1, review.size());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenrorex.dicabook", review.get(0).getDataString());
        // The msg value is percent-decoded, "Track%20123" to "Track 123", and placed as EXTRA_TEXT
        // on the intent wrapped inside the chooser.
        Intent chooser = Shell.link(app, "digitalphotozzixx://x?mode=delivery&msg=Track%20123");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Track 123", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        app.url("digitalphotozzixx://x?mode=copy&msg=110-123-456");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("110-123-456", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // copy2 writes to the same primary clip, replacing the text copy put there.
        app.url("digitalphotozzixx://x?mode=copy2&msg=CODE42");
        assertEquals("CODE42", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Shell.linkTexts collects the texts the command shows, and one of them must contain msg.
        assertTrue(Shell.linkTexts(app, "digitalphotozzixx://x?mode=ShowTossMsg&msg=Paid").contains("Paid"));
        app.url("digitalphotozzixx://x?mode=checkDataUse");
        // The loaded URL is also the failure message; only its prefix is checked, so the argument
        // after the opening quote may be anything.
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).startsWith("javascript:checkDataUse('"));
    }

    @Test
    public void kakaoShareAndBottomWebPopups() {
        AppDriver app = AppDriver.launch();
        // Sharing is off after the teardown, so share shows a dialog instead of starting
        // KakaoTalk.
        app.url("digitalphotozzixx://x?mode=share&title=My%20book&url=" + PAGE);
        assertTrue("no KakaoTalk: install prompt", app.topDialog() != null);
        app.topDialog().dismiss();
        ShareClient.setKakaoTalkSharingAvailable(true);
        // With sharing on, the same command starts a kakaolink intent and records one share.
        Intent kakao = Shell.link(app, "digitalphotozzixx://x?mode=share&title=My%20book&url=" + PAGE);
        assertEquals("kakaolink", kakao.getData().getScheme());
        assertEquals(1, ShareClient.getShared().size());

        app.url("digitalphotozzixx://x?mode=WViewPopup&url=" + PAGE);
        assertTrue(app.topDialog() instanceof BottomDialogWebView);
        // WViewPopupColse closes the bottom popup opened by WViewPopup.
        app.url("digitalphotozzixx://x?mode=WViewPopupColse");
        assertNull(app.topDialog());
        app.url("digitalphotozzixx://x?mode=WViewPopupHalf&url=" + PAGE);
        assertTrue(app.topDialog() instanceof BottomDialogWebView);
        // WVPColseJS closes the half popup, then loads the func value into the main web view.
        app.url("digitalphotozzixx://x?mode=WVPColseJS&func=reload()");
        assertNull(app.topDialog());
        assertEquals("javascript:reload()", Shell.lastLoaded(app));
    }

    @Test
    public void aPhotoPickedForThePagesFileInputReachesThePage() throws Exception {
        AppDriver app = AppDriver.launch();
        Uri photo = DevicePhotos.install(1).get(0);
        WebView web = Shell.web(app);
        // A one-element array lets the lambda store the chooser result, because a captured local
        // must be effectively final.
        Uri[][] given = {null};
        // Calls the chrome client's file chooser directly with single-file, image-only parameters.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        Intent chooser = shadowOf(app.current()).getNextStartedActivityForResult().intent;
        // Answers the chooser request with RESULT_OK and the installed photo's URI.
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo)); // the user picks the photo
        // Lets queued background work run before the callback's value is checked.
        app.settleBackground();
        assertTrue("the page got no file", given[0] != null && given[0].length == 1);
        // Opens the URI the page received to confirm it can be read.
        try (InputStream copy = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(given[0][0])) {
            assertEquals(0xFF, copy.read()); // a JPEG
        }
    }

    @Test
    public void commandsWithoutTheirCodeOrUrlDoNothing() {
        AppDriver app = AppDriver.launch();
        // A movement command without its code and a popup without a url must open nothing, leaving
        // MainActivity on top and no dialog shown.
        app.url("movement://x?from=home");
        app.url("digitalphotozzixx://x?mode=WViewPopup");
        assertTrue(app.current() instanceof MainActivity);
        assertNull(app.topDialog());
    }
}
