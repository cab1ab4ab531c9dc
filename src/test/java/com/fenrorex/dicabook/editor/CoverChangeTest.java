/*
 * Exercises the editor's cover-change popup, mCCPopupManager, in two situations. In the first,
 * tapping the cover name opens the popup with Cancel and OK sharing its width, a size is picked
 * through tapSize and confirmed, and the same editor activity carries on with the new cover and
 * size on sEditItem. In the second, StubServer is given an end time already past for the simple
 * order, so a dicabook book opens with the popup forced up, no Cancel button, and the classic
 * design cover applied without confirmation. reset runs after each test so that end time does not
 * carry into other tests.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.adapter.CoverSizeAdapter;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.After;
import org.junit.Test;

import stubserver.StubServer;

public class CoverChangeTest extends AppRun {

    @Test
    public void coverNameOpensTheChangePopupAndANewSizeIsApplied() {
        AppDriver app = AppDriver.launch();
        EditActivity1 editor = EditorSteps.openNewBook(app, 5);
        app.click("tv_cover");
        assertTrue(app.describe(), editor.mCCPopupManager != null && editor.mCCPopupManager.isShowing());
        // A one-pixel tolerance is allowed because an odd total width cannot be split into two
        // equal halves.
        assertTrue(app.describe(), app.view("btn_cancel").getWidth() > 0 && Math.abs(app.view("btn_cancel").getWidth() - app.view("btn_ok").getWidth()) <= 1); // half each
        assertNotEquals(app.describe(), ((TextView) app.view("btn_classic_design_cover")).getCurrentTextColor(), ((TextView) app.view("btn_leather_cover")).getCurrentTextColor()); // the chosen (design) cover stands apart

        // Index 2 of the offered sizes is the one that leads to book size "8", awaited below.
        tapSize(app, 2); // the popup offers the design cover (the simple one is hidden) in its square sizes
        app.click("btn_ok");
        assertTrue(app.describe(), app.texts().contains("Change the book's cover? The pages may be adjusted to fit."));
        EditorSteps.tapText(app, "OK");
        // The change is applied after other work, so it is polled rather than asserted at once;
        // the size is compared as a string because getBookSize returns one.
        EditorSteps.await(app, () -> "8".equals(EditActivity1.sEditItem.getBookSize()));
        assertEquals("photobook", EditActivity1.sEditItem.getBookCover());
        // The same instance proves the cover is changed in place, without the editor being
        // restarted.
        assertTrue(app.describe(), app.current() == editor);
    }

    @Test
    public void aDiscontinuedCoverIsWarnedAndMustBeChanged() {
        // The end time is set before launch, so the warning path applies from the first screen on.
        StubServer.setSimpleOrderEnd("2020-01-01 00:00:00");
        AppDriver app = AppDriver.launch();
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=5");
        app.settleBackground();
        app.click("includeDirect");
        app.click("btnBottom"); // the warning that the simple cover is no longer made
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        EditActivity1 editor = (EditActivity1) app.current();
        assertTrue(app.describe(), editor.mCCPopupManager != null && editor.mCCPopupManager.isShowing());
        // With Cancel gone, the popup can only be left by picking another cover.
        assertEquals(View.GONE, editor.mCCPopupManager.btn_cancel.getVisibility());

        app.click("btn_classic_design_cover");
        app.click("btn_ok"); // no confirmation: the old cover can't stay
        EditorSteps.await(app, () -> "photobook".equals(EditActivity1.sEditItem.getBookCover()));
    }

    @After
    public void reset() {
        StubServer.reset();
    }

    /** Lays the size list out at a popup's size and taps a size. */
    static void tapSize(AppDriver app, int index) {
        RecyclerView rv = (RecyclerView) app.view("rv_size");
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        // view_parent is the cell's root view, which receives the tap.
        AppDriver.tap(((CoverSizeAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(index)).view_parent);
        app.settle();
    }
}
