/*
 * Checks the popup that a tap on a layout opens in the editor: edit picture, delete picture, edit
 * layout, delete layout and change picture, plus dragging a layout in layout edit mode. Layouts
 * are found by a depth-first walk of the decor view tree for shown LayoutViews on the current
 * page, either with or without a photo. layoutView stores the activity in the static current,
 * which inBook and the tests' mode checks read, so in each test it has to run before them. Taps
 * and drags are built from raw MotionEvents in the parent's coordinates.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.crop.actvitiy.CropActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.view.LayoutView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Every test here runs on a screen 360 dp wide and 1400 dp tall.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class LayoutPopupTest extends AppRun {

    @Test
    public void layoutPopupCropsRemovesThePhotoResizesAndDeletesTheEmptyLayout() throws Exception {
        AppDriver app = AppDriver.launch();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE));
        LayoutView filled = layoutView(app, true);
        LayoutDto layout = filled.mLayoutDto;
        // Kept so the rotation made in the crop screen can be checked against it.
        int turn = layout.uiImageOrientation;

        tap(app, filled);
        EditorSteps.tapText(app, "Edit picture");
        assertTrue(app.describe(), app.current() instanceof CropActivity);
        app.click("btn_rotate");
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        // Rotating in the crop screen and coming back must change the layout's orientation.
        assertNotEquals(turn, layout.uiImageOrientation);

        tap(app, layoutView(app, true));
        EditorSteps.tapText(app, "Delete picture");
        // Once the only placed photo is deleted, no layout holds a photo and the picture list has
        // 2 entries.
        assertEquals(0, PhotoTrayTest.filledLayouts());
        assertEquals(2, EditActivity1.pictureDtoLists.size());

        tap(app, layoutView(app, false));
        EditorSteps.tapText(app, "Edit layout"); // the layout size screen; back leaves it after asking
        // current still holds the activity from the last layoutView call.
        assertTrue(current.isLayoutEditMode);
        app.back();
        EditorSteps.tapText(app, "Yes, leave");
        assertTrue(!current.isLayoutEditMode);

        // Counted over every page of the book, so the delete must lower the total by exactly one.
        int layouts = allLayouts();
        tap(app, layoutView(app, false));
        EditorSteps.tapText(app, "Delete layout");
        assertEquals(layouts - 1, allLayouts());
    }

    @Test
    public void changePictureSwapsThePhotosOfTwoLayouts() throws Exception {
        AppDriver app = AppDriver.launch().awaitingBackground();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        app.click("btnMoveRight"); // the first inner page: each side of the cover holds one layout, too few to swap
        EditorSteps.drawFrames(app);
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE));
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE));
        assertEquals(2, PhotoTrayTest.filledLayouts());
        LayoutView first = layoutView(app, true);
        LayoutDto a = first.mLayoutDto, b = null;
        // b ends up as the last layout on the page, other than a, that has a photo; layouts are
        // compared by identity.
        for (LayoutDto l : current.getIndividualViewFragment().getCurrentPageDto().getLayoutDtoLists())
            if (l != a && !l.original_path.isEmpty()) b = l;
        String photoA = a.original_path, photoB = b.original_path;

        tap(app, first);
        EditorSteps.tapText(app, "Change picture");
        assertTrue(current.isLayoutChangeMode);
        // b's view is found by identity, with no inBook check.
        tap(app, find(app.current().getWindow().getDecorView(), b));
        assertEquals(photoB, a.original_path);
        assertEquals(photoA, b.original_path);
        assertTrue(!current.isLayoutChangeMode);
    }

    @Test
    public void aLayoutDraggedInLayoutEditModeMovesWithSnapGuides() throws Exception {
        AppDriver app = AppDriver.launch().awaitingBackground();
        EditorSteps.openNewBook(app, 5);
        app.click("btnMoveRight");
        EditorSteps.drawFrames(app);
        tap(app, layoutView(app, false));
        EditorSteps.tapText(app, "Edit layout");
        assertTrue(current.isLayoutEditMode);
        LayoutView v = layoutView(app, false);
        android.graphics.RectF before = new android.graphics.RectF(v.mLayoutDto.getLayoutRectF());
        ViewGroup guides = guides(v);

        // The centre of the layout in its parent's coordinates, as tap uses.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        app.settle(); // held long enough to pick the layout up
        for (int i = 1; i <= 5; i++) // right, and slightly down: the other layout's top line holds it
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 + i * 20, MotionEvent.ACTION_MOVE, x + i * 8, y + i, 0));
        android.graphics.RectF moved = new android.graphics.RectF(v.mLayoutDto.getLayoutRectF());
        assertTrue(moved.left > before.left);
        // Zero tolerance: the top must stay exactly where it was, although each move also went one
        // pixel down.
        assertEquals(before.top, moved.top, 0f);
        assertTrue(guides.getVisibility() == View.VISIBLE && guides.getChildCount() > 0);

        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + 40, y + 5, 0));
        app.settle();
        // Releasing the finger clears every guide line.
        assertEquals(0, guides.getChildCount());
        assertTrue(v.mLayoutDto.getLayoutRectF().left > before.left); // pulled back inside the page, still moved
    }

    /** The guide-line layer of the page the layout is on. */
    private static ViewGroup guides(View v) {
        // Walks up from the layout through its parents, searching each subtree in turn, so the
        // first guide layer found is the nearest one above the layout.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View g = p.findViewById(com.fenrorex.dicabook.R.id.view_other_view_line);
            if (g != null) return (ViewGroup) g;
        }
        throw new IllegalStateException("no guide layer");
    }

    /** On the shown page (the pager keeps its neighbours too; a deleted layout's view may linger). */
    private static boolean inBook(LayoutDto dto) {
        // Matched by layout id rather than by identity.
        for (LayoutDto l : current.getIndividualViewFragment().getCurrentPageDto().getLayoutDtoLists())
            if (l.getLayoutId().equals(dto.getLayoutId())) return true;
        return false;
    }

    /**
     * Set by layoutView, and null until its first call.
     */
    private static EditActivity1 current;

    private static int allLayouts() {
        int n = 0;
        for (com.fenrorex.dicabook.data.edit.PageDto p : EditActivity1.sEditItem.getPageDtoLists()) n += p.getLayoutDtoLists().size();
        return n;
    }

    /** The first shown layout on the editor page, with or without a photo. */
    private static LayoutView layoutView(AppDriver app, boolean withPhoto) {
        // Refreshing current here keeps inBook reading the activity now on screen.
        current = (EditActivity1) app.current();
        LayoutView v = find(app.current().getWindow().getDecorView(), withPhoto);
        if (v == null) throw new IllegalStateException("no layout on " + app.describe());
        return v;
    }

    private static LayoutView find(View v, boolean withPhoto) {
        // An empty path matches only when withPhoto is false; children are searched in order, and
        // the first match wins.
        if (v instanceof LayoutView && v.isShown() && ((LayoutView) v).mLayoutDto.original_path.isEmpty() != withPhoto
                && inBook(((LayoutView) v).mLayoutDto)) return (LayoutView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LayoutView found = find(((ViewGroup) v).getChildAt(i), withPhoto);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static LayoutView find(View v, LayoutDto dto) {
        // Matched by identity only, with no inBook check.
        if (v instanceof LayoutView && v.isShown() && ((LayoutView) v).mLayoutDto == dto) return (LayoutView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LayoutView found = find(((ViewGroup) v).getChildAt(i), dto);
                if (found != null) return found;
            }
        return null;
    }

    /** A finger tap in the middle of a layout (its events come in its parent's coordinates). */
    static void tap(AppDriver app, LayoutView v) {
        // The 50 ms from down to up makes this a short tap.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }
}
