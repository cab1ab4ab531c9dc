/*
 * Checks the layout size screen: the size and rotate seek bars, picking a mask, applying with the
 * next button, and leaving without applying. Changes are compared through copies of the filled
 * layout taken at each stage, and through a single undo. filled, openLayoutSize and drag have
 * package access; openLayoutSize finds the filled layout's view by identity, so that layout has to
 * be on screen when it is called.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.view.LayoutView;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1400dp")
public class LayoutSizeTest extends AppRun {

    @Test
    public void sizeRotationAndMaskAreAppliedThenAFurtherEditIsDiscarded() throws Exception {
        AppDriver app = AppDriver.launch();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE));
        // A copy kept so it can be compared with the layout after the edit.
        LayoutDto before = filled().copy("s", "p", "l");

        openLayoutSize(app);
        drag(app, app.view("sbSizeRatio"), 0.3f);
        drag(app, app.view("sbRotateRatio"), 0.7f);
        RecyclerView masks = (RecyclerView) app.view("rvMask");
        // Picks the second mask row.
        AppDriver.tap(masks.getChildAt(1));
        app.settle();
        app.click("naviBtnNext"); // apply
        LayoutDto applied = filled().copy("s", "p", "l");
        assertFalse(((EditActivity1) app.current()).isLayoutEditMode);
        assertNotEquals(before.layoutRect, applied.layoutRect);
        assertNotEquals(before.angle, applied.angle);
        assertTrue(applied.isMask());

        openLayoutSize(app);
        drag(app, app.view("sbRotateRatio"), 0.2f);
        assertNotEquals(applied.angle, filled().angle);
        // Back, then the yes button, discards this edit, so the angle and the rect return to the
        // applied values.
        app.back();
        EditorSteps.tapText(app, app.current().getString(R.string.zx_yes_out)); // discard
        assertEquals(applied.angle, filled().angle);
        assertEquals(applied.layoutRect, filled().layoutRect);
    }

    @Test
    public void pickingTheOtherLayoutWhileEditingIsNoEditToUndo() throws Exception {
        AppDriver app = AppDriver.launch().awaitingBackground();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        app.click("btnMoveRight"); // the first inner page, with two layouts
        EditorSteps.drawFrames(app);
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE));
        openLayoutSize(app);
        drag(app, app.view("sbRotateRatio"), 0.7f);
        app.click("naviBtnNext"); // apply: the turn is one undo step
        // The angle is held as a String and compared with equals.
        String turned = filled().angle;

        openLayoutSize(app);
        LayoutDto other = null;
        for (LayoutDto l : ((EditActivity1) app.current()).getIndividualViewFragment().getCurrentPageDto().getLayoutDtoLists())
            if (l != filled()) other = l;
        LayoutPopupTest.tap(app, find(app.current().getWindow().getDecorView(), other)); // only picks it, at its own angle
        app.click("naviBtnNext");
        // A single undo, made after both edit sessions.
        PhotoTrayTest.touch(app, "ivUndoRedo", true);
        assertNotEquals(turned, filled().angle); // one undo takes back the turn
    }

    /** The layout holding the tray photo, as the current page now has it. */
    static LayoutDto filled() {
        // Searches every page in order and returns the first layout with a non-empty path; null
        // paths are skipped.
        for (PageDto p : EditActivity1.sEditItem.getPageDtoLists())
            for (LayoutDto l : p.getLayoutDtoLists()) if (l.original_path != null && !l.original_path.isEmpty()) return l;
        throw new IllegalStateException("no filled layout");
    }

    /** Taps the filled layout on the page and picks the popup's "edit layout". */
    static void openLayoutSize(AppDriver app) {
        // Taps the centre of the found view in its parent's coordinates, 50 ms from down to up.
        LayoutView v = find(app.current().getWindow().getDecorView(), filled());
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
        EditorSteps.tapText(app, app.current().getString(R.string.popupwindow_text_edit_layout));
        assertTrue(((EditActivity1) app.current()).isLayoutEditMode);
    }

    private static LayoutView find(View v, LayoutDto dto) {
        if (v instanceof LayoutView && v.isShown() && ((LayoutView) v).mLayoutDto == dto) return (LayoutView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LayoutView found = find(((ViewGroup) v).getChildAt(i), dto);
                if (found != null) return found;
            }
        return null;
    }

    /** A finger drag along a seek bar from its left end to the given fraction of its width. */
    static void drag(AppDriver app, View bar, float to) {
        // The drag starts at x = 1 at mid-height; for a bar 300 pixels wide and a fraction of 0.3,
        // the finger ends at 90.
        int y = bar.getHeight() / 2;
        // All three events share a down time of 0, so the bar reads them as one gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
        app.settle();
    }
}
