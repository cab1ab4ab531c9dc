/*
 * Robolectric tests of the open gallery list. They cover the category spinner, text search with
 * its clear button, the empty view, paging as the list nears its end, switching between one and
 * two columns by button and by pinch, and a link to a category the server does not list. The
 * list's galleryList is read directly from the fragment after each step.
 */
package com.fenrorex.dicabook.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.a8_opengallery.fragment.OpenGalleryFragment;
import com.fenrorex.dicabook.a8_opengallery.fragment.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import org.junit.Test;

import stubserver.StubServer;

public class GalleryListTest extends AppRun {

    @Test
    public void filtersSearchAndEmptyView() {
        AppDriver app = AppDriver.launch();
        app.url(Gallery.OPEN);
        assertTrue(app.describe(), app.current() instanceof OpenGalleryActivity2);
        OpenGalleryFragment list = Gallery.list(app);
        assertFalse(list.galleryList.isEmpty());

        // category spinner from the server: every row then carries that category
        Spinner category = (Spinner) app.view("spinner_category");
        // More than one entry, so position 1 is a real category next to position 0, which the last
        // test expects for the whole list.
        assertTrue(category.getCount() > 1);
        Gallery.select(app, "spinner_category", 1);
        String name = category.getSelectedItem().toString();
        // The category is expected to hold exactly the five books, each once.
        assertEquals("each of the 5 books once", 5, list.galleryList.size());
        for (ResponseOpenGallery.ResponseOpenGalleryResult r : list.galleryList) assertEquals(name, r.category_name);
        // Back to position 0 so that the search below runs over the whole list.
        Gallery.select(app, "spinner_category", 0);

        // text search, then clear
        Gallery.search(app, "Jeju");
        assertEquals(1, list.galleryList.size());
        assertEquals("Jeju in May", list.galleryList.get(0).title);
        assertEquals(View.VISIBLE, app.view("btn_delete").getVisibility());
        // Clearing the box and searching with empty text must bring back more than one book.
        app.click("btn_delete");
        app.click("btn_search");
        assertTrue(list.galleryList.size() > 1);

        // nothing found: the empty view shows
        Gallery.search(app, "no such book");
        assertTrue(list.galleryList.isEmpty());
        assertEquals(View.VISIBLE, app.view("view_no_files").getVisibility());
    }

    @Test
    public void pagingAndColumns() {
        AppDriver app = AppDriver.launch();
        app.url(Gallery.OPEN);
        OpenGalleryFragment list = Gallery.list(app);
        // pages of 6 come while the list nears its end; the footer row goes once a page lands
        Gallery.rv(app).scrollToPosition(list.galleryList.size() - 1);
        app.settle();
        assertTrue("next page appended", list.galleryList.size() > 6);
        assertFalse(list.galleryList.contains(null));
        assertTrue(StubServer.current().requests().stream().filter(r -> r.endsWith("open_product_list_v3.php")).count() >= 2);

        GridLayoutManager grid = (GridLayoutManager) Gallery.rv(app).getLayoutManager();
        // The list starts with one column; in both one and two columns the thumbnail area must be
        // taller than half its width.
        assertEquals(1, grid.getSpanCount());
        assertTrue(thumbArea(app) > 0.5f);
        app.click("btn_change_list");
        assertEquals(2, grid.getSpanCount());
        assertTrue(thumbArea(app) > 0.5f);
        // Two columns are stored as "not one item"; pinching out returns to one column and stores
        // it.
        assertFalse(ZXPreferences.getInstance().isOneItemOpenGallery());
        Gallery.pinch(app, true);
        assertEquals(1, grid.getSpanCount());
        assertTrue(ZXPreferences.getInstance().isOneItemOpenGallery());
    }

    @Test
    public void aLinkToACategoryTheServerNoLongerListsOpensTheWholeList() {
        AppDriver app = AppDriver.launch();
        // Category 99 is not among the server's categories, so the list opens whole with the
        // spinner left at position 0.
        app.url(Gallery.OPEN + "&category_id=99");
        assertTrue(app.describe(), app.current() instanceof OpenGalleryActivity2);
        assertFalse(Gallery.list(app).galleryList.isEmpty());
        assertEquals(0, ((Spinner) app.view("spinner_category")).getSelectedItemPosition());
    }

    /** Height over width of the first row's thumbnail area (the book's picture goes in it less a margin). */
    private static float thumbArea(AppDriver app) {
        View img = Gallery.row(app, 0, "view_img_product");
        // Reads the layout params rather than the measured size, so the ratio is of the sizes set
        // on the view.
        return img.getLayoutParams().height / (float) img.getLayoutParams().width;
    }
}
