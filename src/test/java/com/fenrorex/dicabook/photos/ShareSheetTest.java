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

public class ShareSheetTest extends AppRun {

    @Test
    public void sharedPhotosAreSavedToACloudFolderAfterLogin() throws Exception {
        AppDriver.startServer();
        StubServer.reset();
        AppDriver app = AppDriver.launch();
        List<Uri> photos = DevicePhotos.install(2);
        ClipData clip = ClipData.newRawUri("", photos.get(0));
        clip.addItem(new ClipData.Item(photos.get(1)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(photos))
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ShareSheetMenuCloudActivity.class));
        share.setClipData(clip);
        app.start(share, -1);

        // not signed in: the share sheet shows its own login page, which answers with this link
        app.url("digitalphotozzixx://x?mode=member_login_web_view&route=login&member_id=tester&member_name=Tester&autologin=1");
        android.widget.TextView folder = PhotoSteps.row(app, "rvFolder", 1).findViewById(com.fenrorex.dicabook.R.id.tv);
        assertEquals("Sample", folder.getText().toString());

        PhotoSteps.clickRow(app, "rvFolder", 1);
        assertEquals(app.describe() + StubServer.current().requests(), 2, PhotoSteps.count(StubServer.current().requests(), "myalbum_upload_file.php"));
        assertTrue(app.describe(), app.current() instanceof ShareSheetMenuCloudActivity);
        assertTrue(app.describe(), app.texts().contains(RuntimeEnvironment.getApplication().getString(com.fenrorex.dicabook.R.string.share_sheet_menu_cloud_dialog_saved)));
    }
}
