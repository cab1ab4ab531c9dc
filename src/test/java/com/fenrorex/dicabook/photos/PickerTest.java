package com.fenrorex.dicabook.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

// a tall screen: the shared title bar (view_actionbar_title) is still flat and takes most of a phone's height
@Config(qualifiers = "w360dp-h1400dp")
public class PickerTest extends AppRun {

    /** The picker as the cloud folder's upload button opens it (the editor does not open in this build). */
    @Test
    public void photosAreChosenByDayAndOneByOne() throws Exception {
        AppDriver.startServer();
        StubServer.reset();
        AppDriver app = AppDriver.launch();
        DevicePhotos.install(3);
        PhotoSteps.loginAndOpenCloud(app);
        app.click("viewParent");
        app.back(); // the pinch-zoom hint
        app.click("btn_pic_select_bottom_left");
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.indexOf("All photos (3)") >= 0 && texts.indexOf("All photos (3)") < texts.indexOf("Camera (3)"));

        PhotoSteps.clickRow(app, "recyclerView", 0, "layoutRootItem");
        app.back(); // the pinch-zoom hint
        PhotoSteps.clickRow(app, "recycler_view", 0, "ca_top_select_all"); // the newest day: two photos
        assertEquals("2", selected(app));
        PhotoSteps.clickRow(app, "recycler_view", 1, "iv_image");
        assertEquals("1", selected(app));
        PhotoSteps.clickRow(app, "recycler_view", 4, "iv_image");
        assertEquals("2", selected(app));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) app.view("rv_selectedImage")).getAdapter().getItemCount());
    }

    private static String selected(AppDriver app) {
        return ((TextView) app.view("text_selected_count")).getText().toString();
    }
}
