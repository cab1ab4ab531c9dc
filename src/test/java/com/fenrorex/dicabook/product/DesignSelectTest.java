/*
 * Drives the design select screen against the stub server. It covers opening from the home page's
 * make link, switching tabs, paging the Baby tab's grid in by scrolling, a failed category load,
 * the stop-order popup and the direct item. Each test starts its own app through
 * Product.designSelect or Product.launch.
 */
package com.fenrorex.dicabook.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.a2_design_select.DesignSelectActivity;
import com.fenrorex.dicabook.dialog.StopOrderDialog;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Test;

import stubserver.StubServer;

public class DesignSelectTest extends AppRun {

    /**
     * Resets the stub server after every test, passing or failing, because stopOrderShowsPopup
     * changes its answers with setStopOrder.
     */
    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void tabsDirectItemAndGridPageIn() {
        AppDriver app = Product.designSelect("photobook", "5");
        assertTrue(app.describe(), app.current() instanceof DesignSelectActivity);
        assertTrue(app.describe(), app.texts().contains("16 pages (up to 60 pages), 10 photos a page"));
        assertTrue(app.texts().contains("Travel") && app.texts().contains("Baby"));
        assertTrue(app.view("ivAIComplete").getVisibility() != View.GONE);
        // the Baby tab: page 1 holds the direct item and two designs, the third design pages in on scrolling
        AppDriver.tap(((SmartTabLayout) app.view("tab")).getTabAt(1));
        // The pager's current item is read only after settling, so it reflects the tap on the
        // second tab.
        app.settle();
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.view("viewPager");
        // The grid sits inside the current page's fragment view, which the adapter's getPage
        // returns, and AppDriver.find looks under that view for the RecyclerView.
        RecyclerView grid = AppDriver.find(((com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter) pager.getAdapter())
                .getPage(pager.getCurrentItem()).getView(), RecyclerView.class);
        // There are two items before scrolling and three after: Product.scroll lays the grid out
        // 20 px tall and scrolls it 15 px, which brings the third design in.
        assertEquals(2, grid.getAdapter().getItemCount());
        Product.scroll(app, grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        // a design cell holds its picture (about as tall as it is wide) and the title under it
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // Compares the layout params the cell sets, not measured sizes: the picture holder's
        // height against the image's width.
        assertTrue(cell.findViewById(com.fenrorex.dicabook.R.id.viewItem).getLayoutParams().height > cell.findViewById(com.fenrorex.dicabook.R.id.ivItem).getLayoutParams().width);
    }

    @Test
    public void aPagedInTabShownAgainHoldsEachDesignOnce() {
        AppDriver app = Product.designSelect("photobook", "5");
        SmartTabLayout tabs = (SmartTabLayout) app.view("tab");
        AppDriver.tap(tabs.getTabAt(1));
        app.settle();
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.view("viewPager");
        // getPage(1) names the Baby tab directly, and this grid reference is kept across the tab
        // switch, so the last count is read from the same adapter.
        RecyclerView grid = AppDriver.find(((com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter) pager.getAdapter())
                .getPage(1).getView(), RecyclerView.class);
        Product.scroll(app, grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Leaving the tab and coming back must not add its designs again, so the count stays at 3.
        AppDriver.tap(tabs.getTabAt(0));
        app.settle();
        AppDriver.tap(tabs.getTabAt(1));
        // settleBackground rather than settle, so any load started by the tab's return has
        // finished before the count.
        app.settleBackground();
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedCategoryLoadClosesWithToast() {
        AppDriver app = Product.launch();
        // watch is called before the link opens, so the design select screen is recorded even
        // though it closes at once, and TOASTS starts empty.
        java.util.List<android.app.Activity> seen = Product.watch();
        app.url(Product.MAKE + "nosuchkind&size=5");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        // seen.get(0) is the first activity created after watch; it must be design select and
        // already finishing.
        assertTrue(seen.toString(), seen.get(0) instanceof DesignSelectActivity && seen.get(0).isFinishing());
        assertTrue(Product.TOASTS.toString(), Product.TOASTS.contains("The network is weak. Please try again."));
    }

    @Test
    public void stopOrderShowsPopup() {
        StubServer.setStopOrder("Y", "N", true);
        AppDriver app = Product.designSelect("photobook", "5");
        // With the stop order set on the server, the dialog is up as soon as design select opens,
        // and OK closes it.
        assertTrue(app.topDialog() instanceof StopOrderDialog);
        app.click("btnOk");
        assertTrue(app.topDialog() == null);
    }

    @Test
    public void directItemStartsTheEditor() {
        AppDriver app = Product.designSelect("photobook", "5");
        // The direct item goes straight to the editor, with no template preview in between.
        app.click("includeDirect");
        assertTrue(app.describe(), app.current() instanceof com.fenrorex.dicabook.a5_edit.EditActivity1);
    }
}
