package com.fenrorex.dicabook.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

// a tall screen: the shared title bar (view_actionbar_title) is still flat and takes most of a phone's height
@Config(qualifiers = "w360dp-h1400dp")
public class ClusterTest extends AppRun {

    @Test
    public void aiAlbumsGroupTheDevicePhotos() throws Exception {
        // 200 photos, so the time formatting on 4 threads has enough work to overlap.
        AppDriver app = PhotoSteps.openUploadPicker(200);
        ((CompoundButton) app.view("swCluster")).setChecked(true);
        app.settle();
        // Exactly one clustering request for all 200 photos.
        assertEquals(1, PhotoSteps.count(StubServer.current().requests(), "clustering_album.php"));
        assertTrue(app.describe(), app.texts().toString().matches(".*\\d photos.*")); // the AI album rows
        assertFalse(app.view("bubbleViewClusterStatus").isShown()); // the progress shows only while clustering
        for (int i = 1; i <= 200; i++) { // each photo's time, formatted on 4 threads, is cached on its own day
            // The keys "1" to "200" are DevicePhotos row ids.
            JsonObject image = JsonParser.parseString(AppDB.getInstance().selectSingleClusterCacheJson("" + i)).getAsJsonObject();
            // A photo cached with another photo's day, which a shared formatter on several threads
            // could cause, fails here.
            assertTrue(image.toString(), image.get("shot").getAsString().startsWith(image.get("shotdate").getAsString()));
        }

        PhotoSteps.clickRow(app, "recyclerView", 0, "layoutRootItem");
        app.back(); // the pinch-zoom hint
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) app.view("recycler_view");
        // At least one day header and one photo.
        assertTrue(grid.getAdapter().getItemCount() >= 2); // a day and its photos
    }
}
