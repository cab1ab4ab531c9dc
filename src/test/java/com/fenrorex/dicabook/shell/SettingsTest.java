/*
 * Covers the settings screen reached with mode=settle from a signed-in session. The first test
 * toggles auto-login and data use in the preference singleton, turns off the push checkbox (which
 * also calls push_setting.php), opens the terms and privacy pages, and signs out. The second test
 * clears the push key with a null app key and checks that the box reverts, with exactly one new
 * entry in BelnoVexManager.CALLS.
 */
package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.belnovex.android.BelnoVexManager;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.setting.SettingActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;

import stubserver.StubServer;

public class SettingsTest extends AppRun {

    @After
    public void reset() {
        StubServer.reset();
        Shell.closeDialogs();
    }

    @Test
    public void togglesTermsAndSignOut() {
        AppDriver app = LoginTest.signIn("tester");
        app.url("digitalphotozzixx://x?mode=settle");
        assertTrue(app.current() instanceof SettingActivity);

        // Signing in turned auto-login on, so one click on ll_login turns it off.
        app.click("ll_login");
        assertFalse(ZXPreferences.getInstance().getAutoLogin());
        // The data flag is compared with the value read just before the click because the test
        // does not set it first.
        boolean allow = ZXPreferences.getInstance().getAllowData();
        app.click("ll_alow_data");
        assertEquals(!allow, ZXPreferences.getInstance().getAllowData());

        assertTrue(((CompoundButton) app.view("cbPush")).isChecked());
        app.click("cbPush");
        assertFalse(ZXPreferences.getInstance().getPushEnable());
        assertTrue(StubServer.current().requests().toString().contains("md.example/api/member/push_setting.php"));

        app.click("ll_terms");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).contains("/app/terms.php"));
        app.back();
        app.click("ll_privacy");
        assertTrue(Shell.lastLoaded(app), Shell.lastLoaded(app).contains("/app/privacy.php"));
        app.back();

        // btnRight confirms the sign-out prompt. The flow must end on MainActivity with an empty
        // member id.
        app.click("ll_logout");
        app.click("btnRight");
        assertEquals("", ZXPreferences.getInstance().getMemberId());
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void aTurnedDownPushChangePutsTheBoxBackWithoutAnotherRequest() {
        AppDriver app = LoginTest.signIn("tester");
        app.url("digitalphotozzixx://x?mode=settle");
        BelnoVexManager.setAppKey(null); // the push server turns every change down
        int before = BelnoVexManager.CALLS.size();
        app.click("cbPush");
        assertTrue(((CompoundButton) app.view("cbPush")).isChecked());
        // before + 1 proves that unchecking the box made exactly one call and that putting it back
        // made none.
        assertEquals(BelnoVexManager.CALLS.toString(), before + 1, BelnoVexManager.CALLS.size());
    }
}
