/*
 * Drives the app's sign-in flows through custom-scheme URLs handed to the app driver, and checks
 * the outcome in three places: the member id and auto-login flag in the preference singleton, the
 * requests the stub server logged, and the JavaScript last evaluated on the page. loginPage opens
 * the side menu and then the login page, and signIn sends member_login from there. The tests build
 * on these two helpers to cover auto-login at the next launch, sign-out, sign-up completion,
 * dormant accounts, forced logout and withdrawal, and the social sign-in buttons.
 */
package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;
import com.fenrorex.dicabook.start.GoogleAccountDevice;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.Profile;
import com.kakao.sdk.user.model.User;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.profile.domain.vo.NidProfileDetail;

import co.ab180.airbridge.Airbridge;

import org.junit.After;
import org.junit.Test;

import stubserver.StubServer;

public class LoginTest extends AppRun {
    /**
     * Callers append the member id. The autologin=1 in this command is what makes the tests below
     * find the auto-login flag set after signing in.
     */
    private static final String MEMBER_LOGIN = "digitalphotozzixx://x?mode=member_login&route=login&autologin=1&member_id=";

    @After
    public void reset() {
        // The social test accounts are set through static setters, so each one is cleared here.
        // Otherwise a later test's button press would find an account instead of taking the cancel
        // path.
        UserApiClient.setTestAccount(null);
        NidOAuth.setTestAccount(null);
        GoogleAccountDevice.setAccount(null, null);
        FirebaseAuth.setTestAccount(null);
        StubServer.reset();
        Shell.closeDialogs();
    }

    /** Menu → sign-in page → the page's member_login command; next start signs in by itself; sign-out. */
    static AppDriver signIn(String memberId) {
        // loginPage has already checked that the member login page is loaded, so member_login is
        // sent from that page. The returned driver is on whatever screen the app moves to next.
        AppDriver app = loginPage();
        app.url(MEMBER_LOGIN + memberId);
        return app;
    }

    private static AppDriver loginPage() {
        AppDriver app = AppDriver.launch();
        // The menu is opened first because the login mode is handed to the menu's WebView. The
        // assertion then confirms that the member login page was loaded.
        app.click("btnMenu");
        app.url("digitalphotozzixx://x?mode=login");
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).contains("/view/member_login.php"));
        return app;
    }

    /**
     * Counts the logged requests whose path ends with the given suffix. For example, after two
     * logins count("/member/photo/login.php") returns 2. Tests compare the count before and after
     * a step because the log also holds earlier requests.
     */
    private static int count(String path) {
        int n = 0;
        for (String r : StubServer.current().requests()) if (r.endsWith(path)) n++;
        return n;
    }

    @Test
    public void signInAutoLoginAndSignOut() {
        AppDriver app = signIn("tester");
        assertTrue(app.current() instanceof WebViewActivity); // back on the menu page
        assertTrue(Shell.lastLoaded(app), !Shell.lastLoaded(app).contains("member_login.php"));
        assertEquals("tester", ZXPreferences.getInstance().getMemberId());
        assertTrue(ZXPreferences.getInstance().getAutoLogin());

        // This count is taken before the relaunch so the check below can prove that exactly one
        // extra login request came from the auto-login start.
        int logins = count("/member/photo/login.php");
        AppDriver next = AppDriver.launch(); // the auto-login flag signs in at the next start
        // The new launch stays on MainActivity while the login request goes out.
        assertTrue(next.current() instanceof MainActivity);
        assertEquals(logins + 1, count("/member/photo/login.php"));
        assertEquals("tester", ZXPreferences.getInstance().getMemberId());

        next.click("btnMenu");
        next.url("digitalphotozzixx://x?mode=logout");
        // btnRight confirms the prompt that the logout mode brings up. After it, the member id is
        // the empty string.
        next.click("btnRight");
        assertEquals("", ZXPreferences.getInstance().getMemberId());
    }

    @Test
    public void signUpCompletionSignsTheNewMemberIn() {
        AppDriver app = loginPage();
        // The joined mode signs the new member in without member_login. It also reports the
        // sign-up to both ad trackers checked below.
        app.url("digitalphotozzixx://x?mode=joined&member_id=tester");
        assertEquals("tester", ZXPreferences.getInstance().getMemberId());
        assertTrue(ZXPreferences.getInstance().getAutoLogin());
        assertTrue(Shell.lastLoaded(app), !Shell.lastLoaded(app).contains("member_login.php")); // the login page closed with OK
        assertTrue(KakaoAdTracker.SENT_EVENTS.stream().anyMatch(e -> "CompleteRegistration".equals(e.tag)));
        assertTrue(Airbridge.TRACKED_EVENTS.stream().anyMatch(e -> "airbridge.user.signup".equals(e.category)));
    }

    @Test
    public void dormantAccountIsWokenThroughThePopup() {
        AppDriver app = signIn("sleeper");
        // Signing in as sleeper makes the app show a popup whose text contains "dormant" instead
        // of finishing the sign-in.
        assertTrue(app.texts().toString(), app.texts().toString().contains("dormant"));
        // Confirming the popup sends sleepingUpdate.php, and the sign-in then completes as it does
        // for any other member.
        app.click("btnRight");
        assertTrue(StubServer.current().requests().toString().contains("sleepingUpdate.php"));
        assertEquals("sleeper", ZXPreferences.getInstance().getMemberId());
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), !Shell.lastLoaded(app).contains("member_login.php"));
    }

    @Test
    public void forcedLogoutAndWithdrawReturnHomeSignedOut() {
        AppDriver app = signIn("tester");
        // A fresh signIn is needed between the two commands because forced_logout has already
        // cleared the member. Both commands must end on MainActivity with an empty member id.
        app.url("digitalphotozzixx://x?mode=forced_logout");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("", ZXPreferences.getInstance().getMemberId());

        app = signIn("tester");
        app.url("digitalphotozzixx://x?mode=withdraw");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("", ZXPreferences.getInstance().getMemberId());
    }

    @Test
    public void snsButtonsHandTheAccountToThePageAndZzixxsnsSignsIn() {
        AppDriver app = loginPage();
        app.url("digitalphotozzixx://x?mode=snsKakao"); // no account set: a cancel
        assertTrue(app.current() instanceof WebViewActivity);

        // With a test account set, the Kakao button passes the result to the page by evaluating
        // receiveLoginData with the account's email.
        UserApiClient.setTestAccount(new User(1001L, new Account("kakao@example.com", new Profile("Kakao User"))));
        app.url("digitalphotozzixx://x?mode=snsKakao");
        String js = shadowOf(Shell.web(app)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:receiveLoginData('") && js.contains("kakao@example.com"));
        // Crash reports are counted before the two cancel paths. The count must stay the same
        // afterwards, so a cancelled Naver or Google sign-in is never reported as an exception.
        int reports = FirebaseCrashlytics.getInstance().exceptions.size();
        app.url("digitalphotozzixx://x?mode=snsNaver"); // no account: the user cancels
        app.url("digitalphotozzixx://x?mode=snsGoogle"); // the account picker dismissed
        assertEquals("cancels are no failures", reports, FirebaseCrashlytics.getInstance().exceptions.size());
        NidOAuth.setTestAccount(new NidProfileDetail("naver-7", "naver@example.com", "Naver User"));
        app.url("digitalphotozzixx://x?mode=snsNaver");
        js = shadowOf(Shell.web(app)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("naver@example.com") && js.contains("naver"));
        // Both the picker account and the Firebase user are set before the Google button is
        // pressed.
        GoogleAccountDevice.setAccount("google@example.com", "Google User");
        FirebaseAuth.setTestAccount(new FirebaseUser("g-uid-1", "google@example.com", "Google User"));
        app.url("digitalphotozzixx://x?mode=snsGoogle");
        js = shadowOf(Shell.web(app)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("google@example.com"));

        // The zzixxsns callback carries no member id, yet the stored member becomes tester.
        // autologin=1 goes with it as in member_login.
        app.url("zzixxsns://x?sns_type=kakao&sns_uid=kakao-1001&sns_name=Kakao%20User&autologin=1");
        assertEquals("tester", ZXPreferences.getInstance().getMemberId());
        assertTrue(Shell.lastLoaded(app), !Shell.lastLoaded(app).contains("member_login.php")); // the login page closed with OK
    }
}
