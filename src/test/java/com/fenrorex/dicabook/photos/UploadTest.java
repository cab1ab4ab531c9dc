package com.fenrorex.dicabook.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook._0_upload.ActUploadImage;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

// a tall screen: the shared title bar (view_actionbar_title) is still flat and takes most of a phone's height
@Config(qualifiers = "w360dp-h1400dp")
public class UploadTest extends AppRun {

    /**
     * Three device photos are installed; the Camera album lists all of them.
     */
    @Test
    public void photosChosenInThePickerAreUploadedToTheFolder() throws Exception {
        AppDriver app = PhotoSteps.openUploadPicker(3);
        assertTrue(app.describe(), app.texts().contains("Camera (3)"));

        PhotoSteps.clickRow(app, "recyclerView", 1, "layoutRootItem"); // Camera
        app.back(); // the pinch-zoom hint
        // Positions 1 and 4 are the first photo under each day header.
        PhotoSteps.clickRow(app, "recycler_view", 1, "iv_image"); // rows: day, photo, photo, day, photo
        PhotoSteps.clickRow(app, "recycler_view", 4, "iv_image");
        // The selection counter reads 2 after two taps.
        assertTrue(app.describe(), app.texts().contains("2"));
        app.click("tv_select_pic");
        // One upload request per selected photo.
        assertEquals(2, PhotoSteps.count(StubServer.current().requests(), "myalbum_upload_file.php"));
        assertTrue(app.current() instanceof ImageStorageImageListActivity);
        assertTrue(app.describe(), app.texts().toString().contains("5 photos"));
    }

    /** The upload screen can't reach the server for its upload info: it stops, offers a resend, and back leaves it. */
    @Test
    public void uploadThatCannotStartOffersAResendAndCanBeLeft() throws Exception {
        AppDriver app = PhotoSteps.openUploadPicker(3);
        PhotoSteps.clickRow(app, "recyclerView", 1, "layoutRootItem"); // Camera
        app.back(); // the pinch-zoom hint
        PhotoSteps.clickRow(app, "recycler_view", 1, "iv_image");
        // The server stops before the click, so the upload screen's first request fails.
        StubServer.current().stop(); // the network drops
        try {
            app.click("tv_select_pic");
            // Lets the failed request come back before the screen's state is checked.
            app.settleBackground();
            assertTrue(app.describe(), app.current() instanceof ActUploadImage);
            assertTrue(app.describe(), app.view("btn_resend").isShown());
            app.back();
            assertFalse(app.describe(), app.current() instanceof ActUploadImage);
        } finally {
            // This runs even when an assertion fails, so later tests in the JVM still find the
            // server on its port.
            StubServer.start(443);
        }
    }
}
