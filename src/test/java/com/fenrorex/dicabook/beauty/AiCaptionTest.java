/*
 * Drives the editor to the text tab of a page holding one device photo, then taps the AI caption
 * button. The first test checks the consent flag. It starts false, tapping the sheet sets it, and
 * a second tap opens no sheet. Both requests end with the failure text. The second test deletes
 * the photo files the caption request would read. It checks for the same failure text and that the
 * touch-blocking view is hidden again. awaitText reads the screen without moving the looper clock,
 * so the short-lived message is still there.
 */
package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.dialog.CaptionAlertBottomSheetDialog;
import com.fenrorex.dicabook.manager.ai.captioning.CaptionData;
import com.fenrorex.dicabook.photos.DevicePhotos;
import com.fenrorex.dicabook.photos.PhotoSteps;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * AI captions for a page with a photo. The consent sheet is asked once and kept in prefs; the request
 * then ends in its own error path, as there is no API key (APIKeyManager).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiCaptionTest extends AppRun {

    @Test
    public void consentIsKeptAndTheCaptionRequestEndsInItsErrorPath() throws Exception {
        AppDriver app = AppDriver.launch();
        DevicePhotos.install(2);
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        com.fenrorex.dicabook.editor.PhotoTrayTest.pickNewestDay(app);
        IndividualViewFragment editor = ((EditActivity1) app.current()).getIndividualViewFragment();
        EditSelectPictureFragment tray = editor.getPicListsFragment();
        int row = 0;
        while (tray.mNowSelectedImages.get(row).btn_type != PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) row++;
        Beauty.tapRow(app, tray.recyclerview_picture, row, R.id.btn_item);
        // The page must list at least one image path, or the caption request would have no photo
        // to send.
        assertFalse(app.describe(), new CaptionData(Beauty.page(editor)).requestImgPaths.isEmpty());

        // For this simple book, Next opens the title editor. A confirmed title returns to the
        // editor.
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof TitleEditActivity);
        app.type("editText", "Trip");
        app.click("btnCheck");
        // Index 2 is the text tab.
        Beauty.tab(app, 2);
        AppDriver.tap(editor.getEditWriteFragment().binding.ivAIHightLight);
        app.settle();
        // The flag must still be false, so this tap showed the consent sheet rather than skipping
        // it.
        assertFalse(ZXPreferences.getInstance().getIsCaptionAgree());
        View agree = app.view("viewLayoutBottomText");
        // A non-null agree area shows the sheet is on screen.
        assertTrue(app.describe(), agree != null);
        AppDriver.tap(agree);
        assertTrue(ZXPreferences.getInstance().getIsCaptionAgree());
        // awaitText is used rather than settle, which could let the failure message time out
        // first.
        awaitText(app, app.current().getString(R.string.fail_caption_create));
        assertTrue(Beauty.page(editor).getCaptionLists().isEmpty());

        // asked again: the kept consent skips the sheet and the request fails the same way
        AppDriver.tap(editor.getEditWriteFragment().binding.ivAIHightLight);
        // No fragment under the sheet's tag means the kept consent skipped it.
        assertEquals(null, ((EditActivity1) app.current()).getSupportFragmentManager().findFragmentByTag(CaptionAlertBottomSheetDialog.TAG));
        awaitText(app, app.current().getString(R.string.fail_caption_create));
    }

    @Test
    public void aPhotoThePhoneNoLongerHasEndsTheRequestInItsErrorPathAndFreesTheEditor() throws Exception {
        com.fenrorex.dicabook.utils.AndroidUtils.cancelProcessBtnLock_(); // a new process: no button lock left from the test before
        AppDriver app = AppDriver.launch();
        DevicePhotos.install(2);
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        com.fenrorex.dicabook.editor.PhotoTrayTest.pickNewestDay(app);
        IndividualViewFragment editor = ((EditActivity1) app.current()).getIndividualViewFragment();
        EditSelectPictureFragment tray = editor.getPicListsFragment();
        int row = 0;
        while (tray.mNowSelectedImages.get(row).btn_type != PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) row++;
        Beauty.tapRow(app, tray.recyclerview_picture, row, R.id.btn_item);
        app.click("naviBtnNext");
        app.type("editText", "Trip");
        app.click("btnCheck");
        Beauty.tab(app, 2);
        // Consent is set directly, so the tap goes straight to the request.
        ZXPreferences.getInstance().setIsCaptionAgree(true);
        // Each delete is asserted, so every path the request reads is really gone.
        for (String path : new CaptionData(Beauty.page(editor)).requestImgPaths) assertTrue(new java.io.File(path).delete());

        AppDriver.tap(editor.getEditWriteFragment().binding.ivAIHightLight);
        awaitText(app, app.current().getString(R.string.fail_caption_create));
        // A hidden blockTouchView means the editor takes touches again after the failure.
        assertFalse(app.current().findViewById(R.id.blockTouchView).isShown());
    }

    /** Runs what is due on the main looper (without moving its clock, so a toast stays) until the text shows. */
    private static void awaitText(AppDriver app, String text) throws InterruptedException {
        // At most 200 rounds with 100 ms sleeps, about 20 s of waiting.
        for (int i = 0; i < 200; i++) {
            // idle() runs only tasks already due and does not advance the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (app.texts().contains(text)) return;
            Thread.sleep(100);
        }
        // Fails as an assertion, so it reads as a test failure rather than an error.
        throw new AssertionError("no \"" + text + "\" on " + app.describe());
    }
}
