package com.fenrorex.dicabook.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

// a tall screen: the shared title bar (view_actionbar_title) is still flat and takes most of a phone's height
@Config(qualifiers = "w360dp-h1400dp")
public class PickerTest extends AppRun {

    /** The picker as the cloud folder's upload button opens it (the editor does not open in this build). */
    @Test
    public void photosAreChosenByDayAndOneByOne() throws Exception {
        AppDriver app = PhotoSteps.openUploadPicker(3);
        List<String> texts = app.texts();
        // "All photos" must be listed before the "Camera" album.
        assertTrue(app.describe(), texts.indexOf("All photos (3)") >= 0 && texts.indexOf("All photos (3)") < texts.indexOf("Camera (3)"));

        PhotoSteps.clickRow(app, "recyclerView", 0, "layoutRootItem");
        app.back(); // the pinch-zoom hint
        // Photos 1 and 2 share the newest day, so selecting all on its header selects two.
        PhotoSteps.clickRow(app, "recycler_view", 0, "ca_top_select_all"); // the newest day: two photos
        assertEquals("2", selected(app));
        // Row 1 is photo 1; tapping it unselects it.
        PhotoSteps.clickRow(app, "recycler_view", 1, "iv_image");
        assertEquals("1", selected(app));
        // Row 4 is photo 3, after the second day header.
        PhotoSteps.clickRow(app, "recycler_view", 4, "iv_image");
        assertEquals("2", selected(app));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) app.view("rv_selectedImage")).getAdapter().getItemCount());
    }

    /** The grid's options: by date taken or date added, the whole photo or a filled cell, and a pinch for one column more. */
    @Test
    public void gridIsSortedShownWholeAndPinched() throws Exception {
        AppDriver app = PhotoSteps.openUploadPicker(3);
        PhotoSteps.clickRow(app, "recyclerView", 0, "layoutRootItem");
        app.back(); // the pinch-zoom hint
        RecyclerView grid = (RecyclerView) app.view("recycler_view");
        // Two day headers and three photos.
        assertEquals(5, grid.getAdapter().getItemCount()); // by date taken: day, photo, photo, day, photo
        PhotoSteps.drawFrame(app); // the pager comes to rest on the grid's page
        app.click("caTopSort");
        assertEquals(3, grid.getAdapter().getItemCount()); // by date added: the photos alone

        // 1 within 0.01 means the photo is cropped to a square; 64 / 48 = 1.33 is its whole shape.
        assertEquals(1f, shownRatio(app), 0.01f); // a filled cell: the photo cropped square
        app.click("ca_top_vh");
        assertEquals(64 / 48f, shownRatio(app), 0.05f); // the whole photo

        // 40 px up from the grid's bottom on a 1400 dp screen lies below the three photos, so the
        // touch goes to the grid and not a cell.
        float y = grid.getHeight() - 40; // below the rows: the grid's own touch
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        // The span shrinks from 320 to 200 px, bringing the fingers together; this adds one
        // column.
        int[] spans = {320, 280, 240, 200};
        // The second finger goes down as pointer index 1.
        grid.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), spans[0], y));
        for (int span : spans) {
            grid.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, span, y));
            // Time passes between moves so the gesture sees a movement and not one jump.
            app.settle(); // a frame between the moves
        }
        grid.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, y));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 80, y, 0));
        app.settle();
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount()); // pinched from 3 columns to 4
    }

    private static float shownRatio(AppDriver app) {
        Drawable d = ((ImageView) PhotoSteps.row(app, "recycler_view", 0).findViewById(R.id.iv_image)).getDrawable();
        return d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
    }

    /** Two fingers on a line, span apart around x = 180. */
    private static MotionEvent fingers(long down, int action, int span, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // With span 320 the fingers are at x 20 and 340, matching the first finger's down at
            // 20; with span 200 they are at 80 and 280, matching the up at 80.
            coords[i].x = 180 + (i == 0 ? -span : span) / 2f;
            coords[i].y = y;
        }
        // Two pointers, no meta or button state, precision 1, device 0, no edge flags, from a
        // touchscreen.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static String selected(AppDriver app) {
        return ((TextView) app.view("text_selected_count")).getText().toString();
    }
}
