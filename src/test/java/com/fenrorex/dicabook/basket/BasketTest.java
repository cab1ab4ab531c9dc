package com.fenrorex.dicabook.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.view.CheckableImageView;

import org.junit.Test;

/** The basket screen: the list, delete, quantity, selection. */
public class BasketTest extends AppRun {

    @Test
    public void cartButtonListsSavedBooksWithTheMissingPhotoWarning() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        Books.save(app.current(), "dicabook", "4", "5652073", true);
        Books.save(app.current(), "photobook", "5", "26609608", false);
        app.click("btnCart");
        Ui.list(app);
        assertTrue(app.current() instanceof StorageBasketActivity);
        View newest = Ui.row(app, 0), older = Ui.row(app, 1);
        assertEquals("Q88 정사각형 / Classic design", Ui.text(newest, "text_size_cover1"));
        assertEquals("31,050wonSale", Ui.text(newest, "text_price_discount"));
        assertEquals(View.VISIBLE, Ui.in(newest, "ll_exist_empty_picture").getVisibility());
        assertEquals("Q66 정사각형 / Simple cover book", Ui.text(older, "text_size_cover1"));
        assertEquals("19,300won", Ui.text(older, "text_price_discount"));
        assertEquals(View.GONE, Ui.in(older, "ll_exist_empty_picture").getVisibility());
        assertTrue(app.texts().contains("Books 2ea"));
    }

    @Test
    public void deleteRemovesAllTheBooksRows() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String kept = Books.save(app.current(), "dicabook", "4", "5652073", true);
        String gone = Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.url("digitalphotozzixx://x?mode=basket&noshow=1");
        Ui.list(app);
        Ui.clickIn(app, 0, "btn_delete");
        assertTrue(app.texts().contains("Delete this book?"));
        app.click("btnRight");
        assertEquals(1, ((StorageBasketActivity) app.current()).basketItems.size());
        for (String table : new String[]{"EDIT_ITEM", "EDIT_PAGE", "EDIT_LAYOUT", "EDIT_BACKGROUND"}) {
            assertEquals(table, 0, Ui.rows(table, gone));
        }
        assertEquals(1, Ui.rows("EDIT_ITEM", kept));
        assertTrue(app.texts().contains("Books 1ea"));
    }

    @Test
    public void selectAllSkipsMissingPhotosAndQuantityUpdatesTheTotal() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        Books.save(app.current(), "dicabook", "4", "5652073", false);
        app.click("btnCart");
        Ui.list(app);
        app.click("ca_select_all");
        assertTrue(((CheckableImageView) Ui.in(Ui.row(app, 1), "checkbox_item")).isChecked());
        assertFalse(((CheckableImageView) Ui.in(Ui.row(app, 0), "checkbox_item")).isChecked());
        assertTrue(app.texts().contains("Selected 1ea"));
        assertTrue(app.texts().contains("Total 19,300won"));

        ((Spinner) Ui.in(Ui.row(app, 1), "spinner_cnt")).setSelection(1);
        app.settle();
        assertEquals("2", AppDB.getInstance().selectEditItem(sid).getOrderCnt());
        assertEquals("38,600won", Ui.text(Ui.row(app, 1), "text_price_discount"));
        assertTrue(app.texts().contains("Total 38,600won"));

        assertTrue(Ui.clickAndRead(app, Ui.in(Ui.row(app, 0), "layout_parent")).stream().anyMatch(t -> t.startsWith("Empty:")));
        Ui.clickIn(app, 1, "layout_parent");
        assertTrue(app.texts().contains("Selected 0ea"));
    }
}
