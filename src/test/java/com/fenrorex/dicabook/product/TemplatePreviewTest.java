/*
 * Exercises the template preview screen reached from design select. It covers the slide pager and
 * thumbnail strip, price rows, the question for a design of another cover, the landscape story
 * view and the wish list round trip. Views are found by id name and checked by screen position.
 * Popups and notices are caught by listening for child views added to a container. The After hook
 * resets the stub server between tests.
 */
package com.fenrorex.dicabook.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewActivity;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewLandscapeActivity;
import com.fenrorex.dicabook.a3_template_preview.dialog.PopupWishAlertLayout;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.After;
import org.junit.Test;

import stubserver.StubServer;

public class TemplatePreviewTest extends AppRun {

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void designOpensPreviewWithSlidesInfoAndPrices() {
        AppDriver app = Product.preview();
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewActivity);
        assertTrue(app.describe(), app.texts().contains("Islands") && app.texts().contains("Matte art paper"));
        ViewPager pager = (ViewPager) app.view("pager");
        RecyclerView strip = (RecyclerView) app.view("slide_recycler_view");
        assertTrue(pager.getAdapter().getCount() > 1);
        // Each slide in the pager has exactly one thumbnail in the strip.
        assertEquals(pager.getAdapter().getCount(), strip.getAdapter().getItemCount());
        assertTrue(pager.getWidth() > 0 && pager.getHeight() > 0);
        // The old price is the first text view, depth-first, drawn with the strike-through flag.
        TextView was = strikeThrough((ViewGroup) app.view("ll_preview_content3"));
        assertTrue(app.describe(), was != null && was.getText().length() > 0);
        // a price row: its title at the start, the prices level with it after the title
        View title = ((View) was.getParent().getParent()).findViewById(com.fenrorex.dicabook.R.id.text_title);
        // The old price's x must be at or past the title's right edge, and its top above the
        // title's bottom, so both sit on one line.
        assertTrue(onScreen(was)[0] >= onScreen(title)[0] + title.getWidth() && onScreen(was)[1] < onScreen(title)[1] + title.getHeight());
        // a thumbnail moves the pager
        Product.clickRow(app, strip, 2, "rl_parent");
        // Tapping thumbnail 2 sets the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void designOfAnotherCoverAsksFirst() {
        AppDriver app = Product.designSelect("photobook", "5");
        ViewPager tabs = (ViewPager) app.view("viewPager");
        RecyclerView grid = AppDriver.find(((com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter) tabs.getAdapter())
                .getPage(tabs.getCurrentItem()).getView(), RecyclerView.class);
        // Scrolling pages in the third design, which belongs to the Simple cover, so tapping it
        // shows a dialog instead of the preview.
        Product.scroll(app, grid);
        Product.clickRow(app, grid, 2, "viewItem");
        assertTrue(app.describe(), !(app.current() instanceof TemplatePreviewActivity) && app.topDialog() != null);
        assertTrue(app.describe(), app.texts().contains("This design is for the Simple cover book. Continue with it?"));
        Product.clickDialogText(app, "OK");
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewActivity && app.texts().contains("Summer Trip"));
    }

    @Test
    public void storyViewTurnsPagesAndReturnsPosition() {
        AppDriver app = Product.preview();
        app.click("btnPreview");
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewLandscapeActivity);
        String first = ((TextView) app.view("tv_current_page")).getText().toString();
        assertTrue(app.describe(), ((TextView) app.view("tv_max_page")).getText().toString().startsWith("Total"));
        app.click("btn_right");
        app.click("btn_right");
        app.click("btn_left");
        assertTrue(app.describe(), !first.equals(((TextView) app.view("tv_current_page")).getText().toString()));
        // backAndTurn also sends a portrait configuration change when the returned-to screen
        // requests portrait, as a turned device would.
        Product.backAndTurn(app);
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewActivity);
        // Two pages on and one back leave the story one page ahead, and the preview pager comes
        // back at item 1.
        assertEquals(1, ((ViewPager) app.view("pager")).getCurrentItem());
    }

    @Test
    public void wishAddListOpenAndDelete() {
        AppDriver app = Product.preview();
        java.util.List<View> popups = new java.util.ArrayList<>();
        // Records every view added under the screen's parent, so the wish popup and later the
        // removal notice can be read from the list.
        ViewGroup.OnHierarchyChangeListener record = new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View p, View c) { popups.add(c); }
            public void onChildViewRemoved(View p, View c) { }
        };
        ((ViewGroup) app.view("parent")).setOnHierarchyChangeListener(record);
        app.click("btn_wish");
        assertTrue(popups.toString(), !popups.isEmpty() && popups.get(0) instanceof PopupWishAlertLayout);
        assertTrue(app.view("img_wish").isSelected());
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof WishActivity);
        assertTrue(app.describe(), app.texts().contains("In your wish list: 1"));
        RecyclerView grid = (RecyclerView) app.view("rv_wish");
        // An ellipsis count of 0 on the title's first line means the name is not cut short.
        assertEquals(app.describe(), 0, ((TextView) grid.getChildAt(0).findViewById(R.id.tv_item_title)).getLayout().getEllipsisCount(0)); // the name shows whole beside its page text
        Product.clickRow(app, grid, 0, "cv_parent");
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewActivity && app.texts().contains("Islands"));
        app.back();
        assertTrue(app.describe(), app.current() instanceof WishActivity);
        ViewGroup host = (ViewGroup) app.view("parent");
        // The wish screen has its own parent view, so the listener is set again there; the removal
        // notice becomes the list's second entry.
        host.setOnHierarchyChangeListener(record);
        // Deleting the only wish and confirming returns to the preview.
        Product.clickRow(app, (RecyclerView) app.view("rv_wish"), 0, "iv_delete");
        Product.clickDialogText(app, "OK");
        // "Removed from your wish list." shows on the wish screen itself
        assertTrue(popups.toString(), host.getHeight() > 0 && Product.texts(popups.get(1)).contains("Removed from your wish list."));
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewActivity);
        // the heart follows the list, and an empty list only toasts
        assertTrue(!app.view("img_wish").isSelected());
        java.util.List<String> toasts = new java.util.ArrayList<>();
        ((ViewGroup) app.current().getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View p, View c) { toasts.add(Product.texts(c)); }
            public void onChildViewRemoved(View p, View c) { }
        });
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewActivity);
        assertTrue(toasts.toString(), toasts.contains("Your wish list is empty."));
    }

    /**
     * Returns the view's screen position as {x, y}; MakeBookTest uses it too.
     */
    static int[] onScreen(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    /**
     * Depth-first search under g for the first TextView whose paint flags include
     * STRIKE_THRU_TEXT_FLAG, returning null when there is none.
     */
    private static TextView strikeThrough(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && (((TextView) v).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0) return (TextView) v;
            if (v instanceof ViewGroup) {
                TextView t = strikeThrough((ViewGroup) v);
                if (t != null) return t;
            }
        }
        return null;
    }
}
