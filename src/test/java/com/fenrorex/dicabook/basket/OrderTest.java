/*
 * Drives the basket end to end through AppDriver, mostly on the first basket row: each test
 * launches the app, clears the saved books and saves one book with Books.save. The session id that
 * Books.save returns links the screen steps to the checks made straight on the database through
 * AppDB. Some tests set the stub server's state before launch, and reset clears it after each
 * test, so one test's stop-order setting does not carry into the next. Member ids in ZXPreferences
 * decide whether an order passes through the login page or goes straight on to payment.
 */
package com.fenrorex.dicabook.basket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrorex.dicabook._0_send_order.activity.SendOrderActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import stubserver.StubServer;

/** Opening a saved book in the editor, and the order from the basket to the upload. */
public class OrderTest extends AppRun {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void reset() {
        StubServer.reset();
    }

    @Test
    public void aSavedBookOpensInTheEditorAndComesBackToTheBasket() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        // The returned session id is the book's key in the EDIT_ITEM table and is the sessionId
        // extra the editor is opened with.
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.click("btnCart");
        Ui.list(app);
        AppDriver.tap(Ui.in(Ui.row(app, 0), "cv_parent"));
        // The editor counts as ready only once it is the current screen, holds this book by its
        // basket session id and has built its page fragment; clicking Next before that would act
        // on a screen that is not yet built.
        Ui.await(app, () -> app.current() instanceof EditActivity1 && EditActivity1.sEditItem != null
                && sid.equals(EditActivity1.sEditItem.getBasketSessionId())
                && ((EditActivity1) app.current()).getIndividualViewFragment() != null);
        assertEquals(sid, app.current().getIntent().getStringExtra("sessionId"));
        // Next in the editor saves the book back into the basket (the untitled book's popup: move on without a title).
        app.click("naviBtnNext");
        app.click("btnRight");
        Ui.list(app);
        // Saving from the editor files the book under a new session id and drops the old EDIT_ITEM
        // row, so the basket still shows exactly one book but not under the id that was opened.
        StorageBasketActivity basket = (StorageBasketActivity) app.current();
        assertEquals(1, basket.basketItems.size());
        assertNotEquals(sid, basket.basketItems.get(0).getSessionId());
        assertEquals(0, Ui.rows("EDIT_ITEM", sid));
    }

    @Test
    public void orderWithNothingSelectedToasts() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.click("btnCart");
        Ui.list(app);
        // The order button is pressed with no row selected, and the toast text it shows is read
        // back.
        assertTrue(Ui.clickAndRead(app, app.view("btn_order")).contains("Select a book to order."));
    }

    @Test
    public void orderStoppedWithNoPopupPageSaysWhy() throws Exception {
        // Set before launch, so the design screen's stop-order check in the following steps
        // already reads the stopped state.
        StubServer.setStopOrder("Y", "N", false);
        AppDriver app = AppDriver.launch();
        Books.clear();
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=4"); // the design screen's stop-order check
        app.back();
        Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.click("btnCart");
        Ui.list(app);
        // Selects the first row through its layout_parent view; without a selection the order
        // button only toasts, as the test above shows.
        Ui.clickIn(app, 0, "layout_parent");
        app.click("btn_order");
        Ui.await(app, () -> app.topDialog() != null);
        assertTrue(app.texts().toString(), app.texts().contains("Orders are paused for now. Please try again later."));
    }

    @Test
    public void aBookShortOfPagesIsFilledUpWithPagesOfItsOwnOnOrder() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        // The page delete below removes every page row whose index is above 1, so only indexes 0
        // and 1 are left.
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        // saved short of pages: only the cover and one spread are left
        AppDB.getInstance().getDb().delete("EDIT_PAGE", "sSessionId = ? AND nPageIndex > 1", new String[]{sid});
        app.click("btnCart");
        Ui.list(app);
        Ui.clickIn(app, 0, "layout_parent");
        app.click("btn_order");
        // Ordering must top the book up with pages: the wait ends only once the stored item counts
        // at least 16 inner pages.
        Ui.await(app, () -> AppDB.getInstance().selectEditItem(sid).getInnerPageCnt_pow2() >= 16);
    }

    @Test
    public void orderConfirmsLogsInUploadsAndOpensThePaymentPage() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        // An empty member id sends the order through the login page before anything is uploaded.
        ZXPreferences.getInstance().setMemberId("");
        // The book is made from the design list (which reads the AI type of each size), then saved.
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=4");
        app.back();
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.click("btnCart");
        Ui.list(app);
        Ui.clickIn(app, 0, "layout_parent");
        app.click("btn_order");
        Ui.await(app, () -> app.topDialog() != null);
        assertTrue(app.texts().contains("Order these books?"));
        // This second btn_order is the confirm dialog's button, and it opens the order web page.
        app.click("btn_order");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(app.current().getIntent().getStringExtra("url").contains("route=order"));
        // The login page's answer for member tester / test1234.
        app.url("digitalphotozzixx://x?mode=member_login&route=login&member_id=tester&member_name=Test%20User"
                + "&member_uniqid=U1000001&member_email=tester%40example.com&member_sleeping=0&autologin=1");
        // The login answer comes in as a deep link, and the upload screen opens only after it.
        Ui.await(app, () -> app.current() instanceof SendOrderActivity);
        Intent upload = app.current().getIntent();
        assertEquals(SendOrderActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen is given exactly one session id, the selected book's.
        assertArrayEquals(new String[]{sid}, upload.getStringArrayExtra("session_ids"));
        assertEquals("tester", ZXPreferences.getInstance().getMemberId());

        // Pages rendered (OpenCV resize) and uploaded, the book data and the order saved: the payment page opens.
        Ui.await(app, () -> app.current() instanceof WebViewActivity);
        Intent pay = app.current().getIntent();
        assertTrue(pay.getStringExtra("url").contains("/basket/basket.php?uniqid="));
        assertArrayEquals(new String[]{sid}, pay.getStringArrayExtra("session_ids"));
        assertTrue(pay.getBooleanExtra("isBasket", false));
        // After the upload the book carries a cart id made of exactly 13 digits.
        assertTrue(AppDB.getInstance().selectEditItem(sid).getCartId().matches("\\d{13}"));
        // The page shows this order's price (as the basket priced it), all its pages received and its book data.
        String page;
        try (InputStream in = new URL(pay.getStringExtra("url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The expected price is worked out again from the stored item with the basket's price
        // class and cut to an int; the zero check stops the next asserts from passing on an empty
        // price.
        int price = (int) new Price_Ori_DIS(AppDB.getInstance().selectEditItem(sid)).resultPrice_cnt;
        assertNotEquals(0, price);
        // Locale.ROOT with %,d groups digits with commas, so a price of 25000 has to appear both
        // as <td>25,000</td> and as Total: 25,000.
        assertTrue(page, page.contains(String.format(Locale.ROOT, "<td>%,d</td>", price)) && page.contains(String.format(Locale.ROOT, "Total: %,d", price)));
        // The back reference \1 needs the same number on both sides, such as 24 / 24, so every
        // page that was sent must have been received; the leading [1-9] rules out 0 / 0.
        assertTrue(page, page.matches("(?s).*<td>([1-9]\\d*) / \\1</td><td>yes</td>.*"));

        // The payment page's link after payment: the ordered book moves to the archive.
        app.url("digitalphotozzixx://x?mode=resetbasket");
        Ui.await(app, () -> app.texts().contains("Thank you. Your books are paid. Find them in Ordered books."));
        assertFalse(AppDB.getInstance().selectEditItem(sid).isBasket());
        // The paid book is now the first item in the keep list.
        assertEquals(sid, AppDB.getInstance().selectEditItemLists(StorageBasketActivity.BASKET_MODE_KEEP).get(0).getSessionId());
    }

    @Test
    public void aBookWithAStickerIsOrderedWhileTheStoredStickerListIsNull() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        // A member id set beforehand skips the login page, so the confirm leads straight on to the
        // payment page.
        ZXPreferences.getInstance().setMemberId("tester");
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=4"); // the design list reads the AI types the order needs
        app.back();
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        StickerDto sticker = new StickerDto();
        sticker.setsSessionId(sid);
        // The sticker goes on the second page of the stored book.
        sticker.setsPageId(AppDB.getInstance().selectEditItem(sid).getPageDtoLists().get(1).getPageId());
        sticker.setsStickerId("s1");
        sticker.fileOriginPath = "https://api.photobook.example/editres/ClipArts/Image/star_yellow.png";
        sticker.mLayoutRect = "100,100,300,300";
        assertTrue(AppDB.getInstance().insertEditSticker(sticker));
        app.click("btnCart");
        Ui.list(app);
        AppDriver.tap(Ui.in(Ui.row(app, 0), "cv_parent"));
        Ui.await(app, () -> app.current() instanceof EditActivity1 && ((EditActivity1) app.current()).getIndividualViewFragment() != null);
        ZXPreferences.getInstance().setStickerApi(null); // what a sticker list request in the editor that gets an error reply stores
        app.click("naviBtnNext"); // back to the basket, which does not ask for the list again
        app.click("btnRight");
        Ui.list(app);
        Ui.clickIn(app, 0, "layout_parent");
        app.click("btn_order");
        Ui.await(app, () -> app.topDialog() != null);
        app.click("btn_order");
        Ui.await(app, () -> app.current() instanceof WebViewActivity);
        // Reaching the payment page shows the order goes through even with a null sticker list.
        assertTrue(app.current().getIntent().getStringExtra("url").contains("/basket/basket.php?uniqid="));
    }
}
