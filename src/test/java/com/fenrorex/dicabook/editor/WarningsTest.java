/*
 * Robolectric test that follows one tray photo through the editor's warnings. It fills the picture
 * tray with PhotoTrayTest's helpers, taps a picture into a layout and looks for the low-resolution
 * mark. It then deletes that photo's file and redraws with an undo/redo press so the layout
 * empties. Last, it moves on to the edit screen, where the fold/slash popup shows and its "not
 * today" button is expected to set a preference.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

@Config(qualifiers = "w360dp-h1400dp")
public class WarningsTest extends AppRun {

    @Test
    public void foldPopupLowResolutionMarkAndMissingFile() throws Exception {
        AppDriver app = AppDriver.launch();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        // The row index of a picture-type entry, so the tap lands on a real photo and not on
        // another kind of tray button.
        int row = PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE);
        // The file path is read before the tap so that the same file can be deleted later in the
        // test.
        String path = tray.mNowSelectedImages.get(row).original_path;
        PhotoTrayTest.tapTray(app, tray, row);
        assertEquals(1, PhotoTrayTest.filledLayouts());
        assertTrue(app.describe(), lowMarkShown(app.current().getWindow().getDecorView())); // a 64x48 photo

        // Asserting the delete makes the test fail here if the file stays, so an emptied layout
        // below can only come from the missing file.
        assertTrue(new File(path).delete());
        PhotoTrayTest.touch(app, "ivUndoRedo", true);
        PhotoTrayTest.touch(app, "ivUndoRedo", false); // drawn again: the file is gone, the layout is emptied
        assertEquals(0, PhotoTrayTest.filledLayouts());

        app.click("naviBtnNext"); // beauty mode (a simple cover first asks for its title) shows the fold/slash popup
        app.type("editText", "Trip");
        app.click("btnCheck");
        assertTrue(app.describe(), app.current() instanceof com.fenrorex.dicabook.a5_edit.EditActivity1);
        View fold = app.current().findViewById(R.id.includeSlashWarning);
        assertEquals(app.describe(), View.VISIBLE, fold.getVisibility());
        app.click("btnTodayNotShow");
        assertTrue(ZXPreferences.getInstance().isSlashTodayNotShow());
    }

    /**
     * Depth-first search of the view tree that returns true at the first img_low view that is
     * itself VISIBLE. Only the view's own flag is checked, so a visible mark inside a GONE parent
     * still counts.
     */
    private static boolean lowMarkShown(View v) {
        if (v.getId() == R.id.img_low && v.getVisibility() == View.VISIBLE) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (lowMarkShown(g.getChildAt(i))) return true;
        }
        return false;
    }
}
