/*
 * Works the sticker editor on a rendered page, using Beauty helpers and raw MotionEvents sent to
 * the StickerView. The first test adds a sticker from the grid, drags it, turns and shrinks it
 * with the size panel's seek bars, confirms, undoes twice and then deletes it from the panel; each
 * step is checked against the page's StickerDto list. The second test leaves one draft without
 * saving, clears the stored sticker list and starts a new book, then expects the sticker tab to
 * show its network-error view.
 */
package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker_edit.EditStickerSizeFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.view.StickerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** A sticker from the sticker list goes on the page, is rotated, resized and deleted; undo covers it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest extends AppRun {

    @Test
    public void aStickerIsAddedRotatedResizedDeletedAndUndone() {
        AppDriver app = AppDriver.launch();
        IndividualViewFragment editor = Beauty.open(app);
        Beauty.tab(app, 1);
        RecyclerView grid = (RecyclerView) app.view("recyclerview_sticker");
        assertTrue(app.describe(), grid.getAdapter().getItemCount() > 1);
        Beauty.tapRow(app, grid, 1, R.id.img_item); // row 0 is the first category's header
        assertEquals(app.describe(), 1, Beauty.page(editor).getStickerDtoLists().size());
        StickerDto sticker = Beauty.page(editor).getStickerDtoLists().get(0);
        assertTrue(sticker.fileOriginPath, sticker.fileOriginPath.startsWith("https://"));

        // a press held past the long-press time, then a drag, moves it; the release opens its size/rotate panel
        StickerView view = AppDriver.find(app.current().getWindow().getDecorView(), StickerView.class);
        // The touches land on the centre of the sticker view, in the view's own coordinates.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        float left = sticker.getLayoutRectF().left;
        // Every event of the gesture shares this down time, so the view reads them all as one
        // press.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        app.settle(); // the long press fires
        // Four moves of 10 pixels each carry the finger 40 pixels to the right, which matches the
        // release at x + 40.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 10 * step, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 40, y, 0));
        app.settle();
        // The left edge grew, so the drag moved the sticker to the right.
        assertTrue(app.describe(), sticker.getLayoutRectF().left > left);
        assertTrue(app.describe(), ((EditActivity1) app.current()).isEditStickerMode);
        // A second, short tap on the sticker (50 ms from down to up) must leave sticker edit mode
        // on.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
        assertTrue(app.describe(), ((EditActivity1) app.current()).isEditStickerMode);
        EditStickerSizeFragment panel = editor.mEditStickerSizeFragment;
        // The panel is bound to the same sticker that was dragged.
        assertEquals(sticker, panel.mItemDto);

        // Rotate progress is read as degrees: setting 270 must give an angle of 270.
        panel.sb_rotate_ratio.setProgress(270);
        float width = sticker.getLayoutRectF().width();
        // Halving the size bar's progress must change the sticker's width by more than half a
        // pixel.
        panel.sb_size.setProgress(panel.sb_size.getProgress() / 2);
        assertEquals(270f, sticker.getAngle(), 0.01f);
        assertNotEquals(width, sticker.getLayoutRectF().width(), 0.5f);
        AppDriver.tap(panel.binding.btnIvCheck);
        app.settle();
        // Tapping the check button closes the panel and leaves sticker edit mode.
        assertTrue(!((EditActivity1) app.current()).isEditStickerMode);

        Beauty.undo(app, true); // back to the sticker as it was added
        // The list is read again after the undo, and its first sticker is back at angle 0.
        StickerDto restored = Beauty.page(editor).getStickerDtoLists().get(0);
        assertEquals(0f, restored.getAngle(), 0.01f);
        Beauty.undo(app, true); // and before it
        assertEquals(0, Beauty.page(editor).getStickerDtoLists().size());
        Beauty.undo(app, false);

        // delete from the panel
        view = AppDriver.find(app.current().getWindow().getDecorView(), StickerView.class);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
        AppDriver.tap(panel.binding.btnIvDelete);
        app.settle();
        assertEquals(0, Beauty.page(editor).getStickerDtoLists().size());
    }

    @Test
    public void aContinuedDraftWhoseStickerListGotAnErrorReplyOffersTheRetryView() {
        AppDriver app = AppDriver.launch();
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        app.back();
        // Leaves the first editor without saving the draft.
        Beauty.tapText(app, "Don't save");
        ZXPreferences.getInstance().setStickerApi(null); // what a later list request that gets an error reply stores
        // A second book is started from the option deep link and taken through OK, Next and a
        // title, so the sticker tab opens in a new editor after the stored list was cleared.
        app.url("digitalphotozzixx://x?mode=selectoption&url=https://api.photobook.example/app/option.php?cover=photobook");
        Beauty.tapText(app, "OK");
        app.click("naviBtnNext");
        app.type("editText", "Trip");
        app.click("btnCheck");
        Beauty.tab(app, 1);
        assertTrue(app.describe(), app.view("view_network_error").isShown());
    }
}
