package com.fenrorex.dicabook.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.fenrorex.dicabook._0_share_sheet.cloud.ShareSheetMenuCloudActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Each test starts the stub server and resets it, then launches the app and waits for its
 * background work before acting.
 */
public class ShareSheetTest extends AppRun {

    @Test
    public void sharedPhotosAreSavedToACloudFolderAfterLogin() throws Exception {
        AppDriver.startServer();
        // The server keeps its state between tests, so a reset is needed before the flow can rely
        // on folders and sign-in starting fresh.
        StubServer.reset();
        AppDriver app = AppDriver.launch().awaitingBackground();
        shareTwoPhotos(app);

        // not signed in: the share sheet shows its own login page, which answers with this link
        app.url("digitalphotozzixx://x?mode=member_login_web_view&route=login&member_id=tester&member_name=Tester&autologin=1");
        // Row 0 is the row that makes a new folder, so the first folder the server lists is at row
        // 1.
        android.widget.TextView folder = PhotoSteps.row(app, "rvFolder", 1).findViewById(com.fenrorex.dicabook.R.id.tv);
        assertEquals("Sample", folder.getText().toString());

        // Only the difference is asserted, because the count still includes requests from earlier
        // tests.
        int sent = uploads();
        PhotoSteps.clickRow(app, "rvFolder", 1);
        // One upload per shared photo: two photos give sent + 2.
        assertEquals(app.describe(), sent + 2, uploads());
        assertTrue(app.describe(), app.current() instanceof ShareSheetMenuCloudActivity);
        assertTrue(app.describe(), app.texts().contains(RuntimeEnvironment.getApplication().getString(com.fenrorex.dicabook.R.string.share_sheet_menu_cloud_dialog_saved)));
    }

    /** Signed in already, the sheet lists the folders at once; its first row makes a folder named by the time and saves there. */
    @Test
    public void sharedPhotosAreSavedToANewFolder() throws Exception {
        AppDriver.startServer();
        StubServer.reset();
        AppDriver app = AppDriver.launch().awaitingBackground();
        PhotoSteps.login(app);
        shareTwoPhotos(app);
        int sent = uploads();
        PhotoSteps.clickRow(app, "rvFolder", 0);
        android.widget.TextView folder = PhotoSteps.row(app, "rvFolder", 1).findViewById(com.fenrorex.dicabook.R.id.tv);
        // The new folder's name is ten digits, so the assertion checks the form and not the exact
        // value.
        assertTrue(folder.getText().toString(), folder.getText().toString().matches("\\d{10}"));
        assertEquals(sent + 2, uploads());
        assertTrue(app.describe(), app.texts().contains(RuntimeEnvironment.getApplication().getString(com.fenrorex.dicabook.R.string.share_sheet_menu_cloud_dialog_saved)));
    }

    /** The photos the server has received so far (the server runs on across this class's tests). */
    private static int uploads() {
        return PhotoSteps.count(StubServer.current().requests(), "myalbum_upload_file.php");
    }

    /** Another app shares two device photos to the sheet. */
    private static void shareTwoPhotos(AppDriver app) throws Exception {
        List<Uri> photos = DevicePhotos.install(2);
        // The photos travel both as clip data and as the stream extra, the way a sharing app sends
        // them.
        ClipData clip = ClipData.newRawUri("", photos.get(0));
        clip.addItem(new ClipData.Item(photos.get(1)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(photos))
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareSheetMenuCloudActivity.class));
        share.setClipData(clip);
        app.start(share, -1);
    }
}
