/*
 * Tests the ordered-books archive by driving the app through its deep-link URLs and reading the
 * resulting activities and database rows. Each test launches the app, clears stored books and
 * saves some through Books.save; ordered() then gives a book a cart id and the order time ORDERED.
 * The archive is opened from the my-page web view, and the tests check the listed rows, reopening
 * a book in the editor, the addcart link and the clean-up done at the next launch.
 */
package com.fenrorex.dicabook.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.webview.WebViewActivity;

import org.junit.Test;

/** The archive of ordered books (mode=bookArchive), adding an order back (mode=addcart), start-up maintenance. */
public class ArchiveTest extends AppRun {

    private static final String ORDERED = "1700000000000sidcreate"; // an order well before the save

    /** Marks books ordered as the payment page's resetbasket does (ItemOrderManager), with the cart id the upload gave them. */
    private static void ordered(String sid, String cartId) {
        // The cart id set here is the value the addcart test later passes in cover_ids.
        AppDB.getInstance().updateEditItem_SetCartId_whereSession(sid, cartId);
        AppDB.getInstance().updateEditItem_setBasket_whereSession(new String[]{sid}, ORDERED);
    }

    private static void openMyPage(AppDriver app) {
        // The archive and addcart links are sent while this page is open, so a test that ends
        // without a new activity can check the web view's popups.
        app.url("digitalphotozzixx://x?mode=webview&type=newPage&url=https://www.photobook.example/app/mypage.php");
        assertTrue(app.current() instanceof WebViewActivity);
    }

    @Test
    public void archiveListsOrderedBooksWithTheirOrderDate() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        // Only the first of the two saved books is ordered, so the archive must list exactly one
        // row.
        ordered(Books.save(app.current(), "dicabook", "4", "5652073", true), "C1");
        Books.save(app.current(), "dicabook", "4", "5652073", true);
        openMyPage(app);
        app.url("digitalphotozzixx://x?mode=bookArchive");
        Ui.list(app);
        StorageBasketActivity archive = (StorageBasketActivity) app.current();
        assertEquals(StorageBasketActivity.BASKET_MODE_KEEP, archive.basket_mode);
        assertEquals(1, archive.basketItems.size());
        // The row shows the order time from ORDERED, run through the app's basket time format.
        assertEquals("Last order: " + PhotoBookUtils.basketTimeFormat(ORDERED), Ui.text(Ui.row(app, 0), "tv_last_save"));
        assertEquals("16 pages", Ui.text(Ui.row(app, 0), "tv_keep_page_cnt"));
    }

    @Test
    public void reorderOpensAnArchivedBookInTheEditorAndSavesACopyIntoTheBasket() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        ordered(sid, "C3");
        openMyPage(app);
        app.url("digitalphotozzixx://x?mode=bookArchive");
        Ui.list(app);
        // Tapping the archived row opens the editor on the same session id; the wait covers the
        // editor's item and its fragment becoming ready.
        Ui.clickIn(app, 0, "layout_parent");
        Ui.await(app, () -> app.current() instanceof EditActivity1 && EditActivity1.sEditItem != null
                && ((EditActivity1) app.current()).getIndividualViewFragment() != null);
        assertEquals(sid, app.current().getIntent().getStringExtra("sessionId"));
        // Next: beauty mode, where the untitled book asks for its title first; Next again saves into the basket.
        app.click("naviBtnNext");
        app.type("editText", "Again");
        app.click("btnCheck");
        app.click("naviBtnNext");
        Ui.list(app);
        StorageBasketActivity basket = (StorageBasketActivity) app.current();
        assertEquals(StorageBasketActivity.BASKET_MODE_BASKET, basket.basket_mode);
        assertEquals(1, basket.basketItems.size());
        assertTrue(basket.basketItems.get(0).isReOrder());
        // The KEEP list still starts with the original session, so saving the re-order left the
        // archived book in place.
        assertEquals(sid, AppDB.getInstance().selectEditItemLists(StorageBasketActivity.BASKET_MODE_KEEP).get(0).getSessionId());
    }

    @Test
    public void emptyArchiveShowsAPopup() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        openMyPage(app);
        app.url("digitalphotozzixx://x?mode=bookArchive");
        // With nothing ordered no archive screen opens; the web view stays on top and shows a
        // message.
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(app.texts().contains("There are no ordered books yet."));
    }

    @Test
    public void addCartCopiesAnOrderBackIntoTheBasket() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        ordered(Books.save(app.current(), "dicabook", "4", "5652073", true), "C7");
        openMyPage(app);
        app.url("digitalphotozzixx://x?mode=addcart&cover_ids=C7");
        // cover_ids C7 matches the cart id given above; btnRight accepts the offer to open the
        // basket.
        assertTrue(app.texts().contains("The books were added to the basket. Open the basket?"));
        app.click("btnRight");
        Ui.list(app);
        StorageBasketActivity basket = (StorageBasketActivity) app.current();
        assertEquals(StorageBasketActivity.BASKET_MODE_BASKET, basket.basket_mode);
        assertEquals(1, basket.basketItems.size());
        // Only one book was saved, so a sum of two across the mode-0 list and the basket counts
        // the book added by the link as well.
        assertEquals(2, AppDB.getInstance().selectEditItemLists(0).size() + basket.basketItems.size());
    }

    @Test
    public void startUpRemovesUnsavedEditsAndIndexesTitles() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String saved = Books.save(app.current(), "dicabook", "4", "5652073", true);
        String temp = Books.save(app.current(), "dicabook", "4", "5652073", true);
        // Clearing isBasket and orderTime makes temp the unsaved edit; clearing titleIndex on
        // saved checks that start-up fills it in again.
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("isBasket", 0);
        v.put("orderTime", "");
        AppDB.getInstance().getDb().update("EDIT_ITEM", v, "sSessionId = ?", new String[]{temp});
        AppDB.getInstance().getDb().update("EDIT_ITEM", valuesOf("titleIndex", ""), "sSessionId = ?", new String[]{saved});
        // A second launch runs the start-up maintenance that the assertions below check.
        AppDriver.launch();
        assertEquals(0, Ui.rows("EDIT_ITEM", temp));
        assertEquals(0, Ui.rows("EDIT_PAGE", temp));
        assertEquals("1", AppDB.getInstance().selectEditItem(saved).getTitleIndex());
    }

    /**
     * Builds a one-column ContentValues for the raw SQLite update above.
     */
    private static android.content.ContentValues valuesOf(String k, String val) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(k, val);
        return v;
    }
}
