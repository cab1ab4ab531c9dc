/*
 * Covers the editor's picture tray. fillTray installs three device photos, opens a new book and
 * picks the newest day's photos, leaving two pictures in EditActivity1.pictureDtoLists. The test
 * taps a picture cell, expects one filled layout whose image is shown in its card, then undoes and
 * redoes through the left and right halves of ivUndoRedo. indexOf, tapTray, filledLayouts and
 * touch are reused by AutoFillTest and UndoRedoTest; filledLayouts counts over every page of the
 * static sEditItem, so it measures the whole book, not just the page on screen.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import android.view.MotionEvent;
import android.view.View;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.photos.DevicePhotos;
import com.fenrorex.dicabook.photos.PhotoSteps;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.view.LayoutView;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1400dp")
public class PhotoTrayTest extends AppRun {

    @Test
    public void loadImageFillsTheTrayAPhotoGoesIntoALayoutAndIsUndone() throws Exception {
        AppDriver app = AppDriver.launch();
        EditSelectPictureFragment tray = fillTray(app);
        // The picture cell is found by type because other cells, such as auto-put, share the same
        // list.
        int row = indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE);

        tapTray(app, tray, row);
        // One tap on a picture places exactly one photo into the book.
        assertEquals(1, filledLayouts());
        LayoutView placed = AppDriver.findShown(app.current().getWindow().getDecorView(), LayoutView.class);
        // The image must sit in the card view and the progress view must be hidden, so the placed
        // photo has finished loading.
        assertTrue(placed.img_item.getParent() == placed.card_view && placed.img_item.isShown() && !placed.img_pb.isShown()); // shown in its card, the progress gone

        touch(app, "ivUndoRedo", true);
        // Undo empties the layout again, and redo refills it.
        assertEquals(0, filledLayouts());
        touch(app, "ivUndoRedo", false);
        assertEquals(1, filledLayouts());
    }

    /** From the editor: the load-image button, the newest day's phone photos chosen and handed back. */
    public static void pickNewestDay(AppDriver app) {
        // The editor must be current, since its load-image button opens PictureSelectActivity, as
        // the next line checks.
        app.click("btn_load_img");
        assertTrue(app.describe(), app.current() instanceof PictureSelectActivity);
        app.click("layout_phone");
        // Row 0 of the phone's day list is the newest day.
        PhotoSteps.clickRow(app, "recyclerView", 0, "layoutRootItem");
        app.back(); // the pinch-zoom hint
        // The first row's select-all mark picks every photo of that day before tv_select_pic
        // returns to the editor.
        PhotoSteps.clickRow(app, "recycler_view", 0, "ca_top_select_all");
        app.click("tv_select_pic");
    }

    /** Opens a new book, then its load-image button, chooses the newest day's two phone photos and comes back. */
    static EditSelectPictureFragment fillTray(AppDriver app) throws Exception {
        DevicePhotos.install(3);
        EditorSteps.openNewBook(app, 5);
        pickNewestDay(app);
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        // Two pictures are expected in the tray after picking from three installed photos.
        assertEquals(2, EditActivity1.pictureDtoLists.size());
        return ((EditActivity1) app.current()).getIndividualViewFragment().getPicListsFragment();
    }

    /**
     * Returns the first tray position whose btn_type matches; when none matches it throws, so the
     * failure names the missing type instead of a bad index failing later.
     */
    static int indexOf(EditSelectPictureFragment tray, PictureDto.BTN_TYPE type) {
        for (int i = 0; i < tray.mNowSelectedImages.size(); i++) if (tray.mNowSelectedImages.get(i).btn_type == type) return i;
        throw new IllegalStateException("no " + type + " in the tray");
    }

    /** Taps the tray cell as laid out in the editor's tool pager. */
    static void tapTray(AppDriver app, EditSelectPictureFragment tray, int index) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the index must be a cell on screen; the tap goes to btn_item inside the cell.
        AppDriver.tap(tray.recyclerview_picture.findViewHolderForAdapterPosition(index).itemView.findViewById(com.fenrorex.dicabook.R.id.btn_item));
        app.settle();
    }

    /**
     * A layout counts as filled when its original_path is non-null and non-empty; two pages with
     * one placed photo each give 2.
     */
    static int filledLayouts() {
        int n = 0;
        for (PageDto page : EditActivity1.sEditItem.getPageDtoLists())
            for (LayoutDto l : page.getLayoutDtoLists()) if (l.original_path != null && !l.original_path.isEmpty()) n++;
        return n;
    }

    /** A tap on the left (undo) or right (redo) half of the undo/redo button. */
    static void touch(AppDriver app, String id, boolean left) {
        View v = app.view(id);
        // An x of 1 or of width minus 1 keeps the touch just inside the chosen half; for a width
        // of 200, undo is touched at 1 and redo at 199.
        float x = left ? 1 : v.getWidth() - 1;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        // The up event follows the down event 10 ms later at the same point, so the view sees a
        // short tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
        app.settle();
    }
}
