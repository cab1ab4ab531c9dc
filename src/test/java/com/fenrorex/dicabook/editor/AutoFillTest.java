/*
 * Drives the editor's tray through its auto-put cell in two ways and counts how many layouts end
 * up holding a photo. The first test reaches the editor through a standing-photo make link and the
 * design screen's direct item, picks the newest day of three installed photos, and expects a
 * non-AI auto-put to fill two layouts and show its all-inputted message. The second builds the
 * tray with PhotoTrayTest.fillTray, confirms the AI auto-put, then taps the cell again and
 * confirms the cancel. Both rely on waitFor polling the static EditActivity1 state, because
 * placement finishes on other threads.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.photos.DevicePhotos;
import com.fenrorex.dicabook.photos.PhotoSteps;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The tray's auto-put cell: by shot date (books without AI), by the AI clustering (direct books with AI), and undoing the AI fill. */
@Config(qualifiers = "w360dp-h1400dp")
public class AutoFillTest extends AppRun {

    @Test
    public void autoPutFillsEmptyLayoutsByShotDate() throws Exception {
        AppDriver app = AppDriver.launch();
        // Three photos go onto the device before the link, so the photo picker has a newest day to
        // offer when pickNewestDay runs.
        DevicePhotos.install(3);
        app.url("digitalphotozzixx://x?mode=make&cover=standingphoto&size=3");
        // The direct item only acts once the design screen's data has landed, so background work
        // is settled before the click.
        app.settleBackground();
        app.click("includeDirect");
        app.settle();
        PhotoTrayTest.pickNewestDay(app);
        // A non-AI book is required here, so the tap below goes straight to placement with no
        // proceed prompt, unlike the second test.
        assertFalse(EditActivity1.sEditItem.isAIMode());
        EditSelectPictureFragment tray = ((EditActivity1) app.current()).getIndividualViewFragment().getPicListsFragment();

        // The cell is found by its button type rather than a fixed index, since its position in
        // the tray depends on what else the tray holds.
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT));
        // Two filled layouts means both pictures picked from the newest day were placed.
        waitFor(app, () -> PhotoTrayTest.filledLayouts() == 2);
        // The message is looked up through the current activity's resources, so the check does not
        // depend on the language in use.
        waitFor(app, () -> app.texts().contains(app.current().getString(R.string.auto_put__inputted_all_picture)));
    }

    @Test
    public void aiAutoPutPlacesTheTrayAndIsUndone() throws Exception {
        AppDriver app = AppDriver.launch();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        // The dicabook book that fillTray opens is in AI mode, so auto-put asks before placing
        // anything.
        assertTrue(EditActivity1.sEditItem.isAIMode());
        int autoPut = PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT);

        PhotoTrayTest.tapTray(app, tray, autoPut);
        waitFor(app, () -> app.texts().contains(app.current().getString(R.string.auto_put_proceed)));
        EditorSteps.tapText(app, app.current().getString(R.string.auto_put_proceed));
        // Both conditions must hold together: the two pictures placed and the AI-proceeding flag
        // set on the shared edit item.
        waitFor(app, () -> PhotoTrayTest.filledLayouts() == 2 && EditActivity1.sEditItem.isAIProceeding);

        // A second tap on auto-put while the AI fill is in effect leads to the cancel confirmation
        // tapped next; the index is looked up again in case placing changed the tray.
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT));
        EditorSteps.tapText(app, app.current().getString(R.string.app_alert_ai_cancel_ok));
        // Cancelling empties every layout in the book and clears the proceeding flag.
        waitFor(app, () -> PhotoTrayTest.filledLayouts() == 0 && !EditActivity1.sEditItem.isAIProceeding);
        // The two pictures stay in pictureDtoLists, so undoing the AI fill takes them out of the
        // pages but not out of the tray.
        assertEquals(2, EditActivity1.pictureDtoLists.size());
    }

    /** Lets the app work (placement runs on its own threads) until the condition holds. */
    static void waitFor(AppDriver app, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + app.describe());
            app.settle(500);
        }
    }
}
