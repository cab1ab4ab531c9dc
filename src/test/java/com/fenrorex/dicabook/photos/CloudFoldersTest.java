/*
 * Robolectric tests of the cloud photo store, signed in and opened through PhotoSteps. One test
 * makes a folder, renames it twice on the same visit and deletes it, checking the "name (count)"
 * labels each time. The other opens a folder's photos, enlarges one, downloads it to the Downloads
 * folder, where the media scanner must be told of it, and deletes it so the count drops. The stub
 * server is reset before each test so that folders made in one test do not show in the next.
 */
package com.fenrorex.dicabook.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ActEnlargeImageViewer;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageFolderActivity;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook.shell.DownloadTest;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import stubserver.StubServer;

/**
 * Installs DownloadTest.MediaScannerDevice as a shadow for every test here; the download check
 * reads ShadowMediaScannerConnection's saved paths.
 */
@Config(shadows = DownloadTest.MediaScannerDevice.class)
public class CloudFoldersTest extends AppRun {

    @Before
    public void freshServer() {
        AppDriver.startServer();
        StubServer.reset();
    }

    @Test
    public void foldersAreMadeRenamedAndDeleted() {
        AppDriver app = AppDriver.launch().awaitingBackground();
        PhotoSteps.loginAndOpenCloud(app);
        assertTrue(app.current() instanceof ImageStorageFolderActivity);
        // Folder labels read as "name (photo count)".
        assertTrue(app.texts().contains("Sample (3)"));

        app.click("btn_new_folder");
        app.type("etAlbumName", "Trip");
        app.click("btnRight");
        assertTrue(app.texts().contains("Trip (0)"));

        app.click("btn_modifyFolderName"); // the first row: the newest folder
        app.type("et_folder_name", "Holiday");
        app.back();
        assertTrue(app.texts().contains("Holiday (0)"));
        app.click("btn_modifyFolderName"); // a second rename on the same visit
        app.type("et_folder_name", "Summer");
        app.back();
        assertTrue(app.texts().contains("Summer (0)"));

        // Deletes the first row, the renamed folder; the sample folder must stay.
        app.click("btn_delete");
        app.click("btnRight");
        assertFalse(app.texts().contains("Summer (0)"));
        assertTrue(app.texts().contains("Sample (3)"));
    }

    @Test
    public void cloudPhotosAreEnlargedAndDeleted() {
        AppDriver app = AppDriver.launch().awaitingBackground();
        PhotoSteps.loginAndOpenCloud(app);
        app.click("viewParent");
        app.back(); // the pinch-zoom hint
        assertTrue(app.current() instanceof ImageStorageImageListActivity);
        assertTrue(app.texts().toString(), app.texts().contains("2024y 05m 03d"));

        app.click("iv_image");
        assertTrue(app.current() instanceof ActEnlargeImageViewer);
        // The viewer's label is "position / total", so deleting one photo turns "1 / 3" into "1 /
        // 2".
        assertTrue(app.texts().contains("1 / 3"));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        app.click("btn_download");
        app.click("btnRight"); // the data-use warning (the device is on mobile data)
        File[] saved = downloads.listFiles();
        // Exactly one file must land in Downloads, and its path must have been passed to the media
        // scanner.
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertFalse(app.texts().contains("Loading…"));
        app.click("btn_delete");
        app.click("btnRight");
        assertTrue(app.texts().contains("1 / 2"));

        app.back();
        assertTrue(app.current() instanceof ImageStorageImageListActivity);
        // Back in the list, the label the test looked for before is expected to be gone.
        assertFalse(app.texts().contains("2024y 05m 03d"));
    }
}
