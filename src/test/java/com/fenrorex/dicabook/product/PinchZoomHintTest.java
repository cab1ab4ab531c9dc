/*
 * Checks the pinch-zoom hint shown before a cloud folder's photo list. Its picture alternates
 * every half second, and its don't-show-again box keeps the hint away for the next folder. The
 * test signs in through app links, opens the cloud screen and taps a folder. The After hook resets
 * the stub server.
 */
package com.fenrorex.dicabook.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.ImageView;

import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook.pinch_zoom.PinchZoomPreviewActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

import stubserver.StubServer;

public class PinchZoomHintTest extends AppRun {

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void hintAlternatesImagesAndDontShowAgainIsKept() {
        AppDriver app = Product.launch();
        // The login web view and then its answer link sign the tester in before the cloud screen
        // is opened.
        app.url("webview://x?title=Sign&url=https%3A%2F%2Fapi.service.example%2Fview%2Fmember_login.php");
        app.url("digitalphotozzixx://x?mode=member_login&route=login&member_id=tester&member_name=Tester&autologin=1");
        app.url("movement://x?code=cloud");
        app.click("viewParent");
        assertTrue(app.describe(), app.current() instanceof PinchZoomPreviewActivity);
        ImageView image = (ImageView) app.view("ivPinch");
        // Constant states are compared rather than drawables, since the same picture shown twice
        // may be a new drawable object.
        Drawable.ConstantState one = image.getDrawable().getConstantState();
        // Idling the main looper 500 ms swaps the picture, and another 500 ms brings the first one
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Drawable.ConstantState two = image.getDrawable().getConstantState();
        assertNotEquals(one, two);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(one, image.getDrawable().getConstantState());

        app.click("btnNoShow");
        assertTrue(((Checkable) app.view("chkClose")).isChecked());
        app.click("txtBtnClose");
        assertTrue(app.describe(), app.current() instanceof ImageStorageImageListActivity);
        // the next folder opens without the hint
        app.back();
        app.click("viewParent");
        assertTrue(app.describe(), app.current() instanceof ImageStorageImageListActivity);
    }
}
