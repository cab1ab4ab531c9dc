/*
 * Drives the layout tab of the editor on the first inner spread. A layout count and then a
 * template are chosen for the current page, the choice is applied to every type-0 page after
 * confirmation, and the spacing and corner-round seek bars are dragged. openLayoutTab, currentPage
 * and drag are shared with UndoRedoTest, which repeats these edits and undoes them; currentPage
 * reads whatever PageDto the individual view holds at the time of the call.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1400dp")
public class PageTemplateTest extends AppRun {

    @Test
    public void layoutCountAndTemplateForAPageThenForAllPagesSpacingAndCornerRound() {
        AppDriver app = AppDriver.launch();
        EditLayoutCountFragment tab = openLayoutTab(app);
        PageDto page = currentPage(app);

        RecyclerView counts = tab.getRecyclerLayoutCount();
        // The count before any change, kept to show that the tap below changed it.
        int count = page.getLayoutDtoLists().size();
        // The last count cell shown is tapped; the assertion below requires it to give a count
        // other than the page's current one.
        AppDriver.tap(counts.getChildAt(counts.getChildCount() - 1));
        app.settle();
        RecyclerView templates = tab.getView().findViewById(R.id.recyclerLayoutMap);
        // The first template for the chosen count is applied; the PageDto held in page reflects
        // it, as the next size check shows.
        AppDriver.tap(templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item));
        app.settle();
        int picked = page.getLayoutDtoLists().size();
        assertNotEquals(count, picked);

        app.click("btnApplyLayoutAll");
        // The confirmation button's text comes from resources, so the tap works in any language.
        EditorSteps.tapText(app, app.current().getString(R.string.popup_layout_edit_layout_change_all_ok));
        // Only type-0 pages are checked; pages of other types are left out of the check.
        for (PageDto p : EditActivity1.sEditItem.getPageDtoLists())
            if (p.pageType == 0) assertEquals(picked, p.getLayoutDtoLists().size());

        float distance = currentPage(app).getBookDistance();
        // The 0.001 tolerance separates a real change in spacing from float rounding.
        drag(app, tab.getSeekBarDistance(), 0.8f);
        assertNotEquals(distance, currentPage(app).getBookDistance(), 0.001f);
        drag(app, tab.getSeekBarRound(), 0.8f);
        assertTrue(currentPage(app).getRoundRatio() > 0);
    }

    /** A new book, its first inner spread, and the layout tab. */
    static EditLayoutCountFragment openLayoutTab(AppDriver app) {
        EditorSteps.openNewBook(app, 5);
        app.click("btnMoveRight");
        AppDriver.tap(((SmartTabLayout) app.view("tabLayout")).getTabAt(1));
        app.settle();
        return ((EditActivity1) app.current()).getIndividualViewFragment().getLayoutCountFragment();
    }

    static PageDto currentPage(AppDriver app) {
        return ((EditActivity1) app.current()).getIndividualViewFragment().getCurrentPageDto();
    }

    /** Drags the seek bar's thumb from its left end to the given fraction of its width. */
    static void drag(AppDriver app, View bar, float to) {
        int y = bar.getHeight() / 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
        // Settling lets the app act on the seek bar's change before the caller reads the page.
        app.settle();
    }
}
