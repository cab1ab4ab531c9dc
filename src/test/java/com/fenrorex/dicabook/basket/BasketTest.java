/*
 * Tests the basket screen by saving books through Books.save, opening the basket with the cart
 * button or a basket link, and reading rows, totals and the database. Rows are addressed by index;
 * in these tests row 0 holds the most recently saved book and row 1 the earlier one, as the
 * quantity, delete and colour checks on known sessions show. Counters, totals and popups are read
 * from the whole screen's texts, and spinner changes are followed by settle() so their handlers
 * run before the asserts.
 */
package com.fenrorex.dicabook.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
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
        assertEquals("31,050 won (sale)", Ui.text(newest, "text_price_discount"));
        assertEquals(View.VISIBLE, Ui.in(newest, "ll_exist_empty_picture").getVisibility());
        assertEquals("Q66 정사각형 / Simple cover book", Ui.text(older, "text_size_cover1"));
        assertEquals("19,300 won", Ui.text(older, "text_price_discount"));
        assertEquals(View.GONE, Ui.in(older, "ll_exist_empty_picture").getVisibility());
        // The count line covers both saved books.
        assertTrue(app.texts().contains("Books 2 ea"));
    }

    @Test
    public void deleteRemovesAllTheBooksRows() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String kept = Books.save(app.current(), "dicabook", "4", "5652073", true);
        String gone = Books.save(app.current(), "dicabook", "4", "5652073", true);
        app.url("digitalphotozzixx://x?mode=basket&noshow=1");
        Ui.list(app);
        // Deleting row 0, the book saved second, asks for confirmation first; btnRight confirms.
        Ui.clickIn(app, 0, "btn_delete");
        assertTrue(app.texts().contains("Delete this book?"));
        app.click("btnRight");
        assertEquals(1, ((StorageBasketActivity) app.current()).basketItems.size());
        // The deleted session must have no rows left in any of the four edit tables, while the
        // other book's item row stays.
        for (String table : new String[]{"EDIT_ITEM", "EDIT_PAGE", "EDIT_LAYOUT", "EDIT_BACKGROUND"}) {
            assertEquals(table, 0, Ui.rows(table, gone));
        }
        assertEquals(1, Ui.rows("EDIT_ITEM", kept));
        assertTrue(app.texts().contains("Books 1 ea"));
    }

    @Test
    public void selectAllSkipsMissingPhotosAndQuantityUpdatesTheTotal() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String sid = Books.save(app.current(), "dicabook", "4", "5652073", true);
        Books.save(app.current(), "dicabook", "4", "5652073", false);
        app.click("btnCart");
        Ui.list(app);
        // Select all checks only row 1; row 0, saved with false, stays unchecked, and the total is
        // that one book's price.
        app.click("ca_select_all");
        assertTrue(((CheckableImageView) Ui.in(Ui.row(app, 1), "checkbox_item")).isChecked());
        assertFalse(((CheckableImageView) Ui.in(Ui.row(app, 0), "checkbox_item")).isChecked());
        assertTrue(app.texts().contains("Selected 1 ea"));
        assertTrue(app.texts().contains("Total 19,300 won"));

        ((Spinner) Ui.in(Ui.row(app, 1), "spinner_cnt")).setSelection(1);
        app.settle();
        assertEquals("2", AppDB.getInstance().selectEditItem(sid).getOrderCnt());
        assertEquals("38,600 won", Ui.text(Ui.row(app, 1), "text_price_discount"));
        assertTrue(app.texts().contains("Total 38,600 won"));

        // Tapping the unchecked row 0 brings up a message starting with Empty:.
        assertTrue(Ui.clickAndRead(app, Ui.in(Ui.row(app, 0), "layout_parent")).stream().anyMatch(t -> t.startsWith("Empty:")));
        // Tapping the checked row unchecks it, bringing the selection to zero.
        Ui.clickIn(app, 1, "layout_parent");
        assertTrue(app.texts().contains("Selected 0 ea"));
    }

    @Test
    public void leatherColourSpinnerLabelsColoursSavesTheChoiceAndBlocksASoldOutColour() throws Exception {
        AppDriver app = AppDriver.launch();
        Books.clear();
        String sid = Books.save(app.current(), "photobookleather", "5", "7491786", true);
        colour(sid, "9");
        colour(Books.save(app.current(), "photobookleather", "5", "7491786", true), "11");
        app.click("btnCart");
        Ui.list(app);
        // The book's own colour first, sold-out colours left out, each with its label.
        Spinner colours = (Spinner) Ui.in(Ui.row(app, 1), "spinner_color_cover");
        assertEquals("Camel Brown | Navy | Burgundy New | Olive Renewed", labels(colours));
        Ui.clickIn(app, 1, "layout_parent");
        // Tapping row 1 selects it, so the total is that book's price.
        assertEquals("Total 46,100 won", total(app));
        // Index 3 is the fourth label listed above; the stored colour id becomes 13, the book
        // stays selected and the total is unchanged.
        colours.setSelection(3);
        app.settle();
        assertEquals("13", AppDB.getInstance().selectEditItem(sid).getColorId());
        assertTrue(((CheckableImageView) Ui.in(Ui.row(app, 1), "checkbox_item")).isChecked());
        assertEquals("Total 46,100 won", total(app));

        // A book in a sold-out colour shows it, and can't be selected.
        assertEquals("Black Sold out", labels((Spinner) Ui.in(Ui.row(app, 0), "spinner_color_cover")).split(" \\| ")[0]);
        Ui.clickIn(app, 0, "layout_parent");
        // Tapping the sold-out row brings up this popup; after btnRight the count is still 1, so
        // the row did not join the selection.
        assertTrue(app.texts().contains("A selected book has a sold-out colour. Choose another colour to order."));
        app.click("btnRight");
        assertTrue(app.texts().contains("Selected 1 ea"));
    }

    /**
     * First screen text starting with Total, or null when none is shown.
     */
    private static String total(AppDriver app) {
        return app.texts().stream().filter(t -> t.startsWith("Total ")).findFirst().orElse(null);
    }

    /**
     * Writes a colour id onto a saved book through the app database before the basket is opened.
     */
    private static void colour(String sid, String colorId) {
        EditItem item = AppDB.getInstance().selectEditItem(sid);
        item.setColorId(colorId);
        AppDB.getInstance().updateBasketCoverColor(item);
    }

    /** The spinner's drop-down rows: colour name and label. */
    private static String labels(Spinner spinner) {
        // Each drop-down row is built with getDropDownView and joined with " | "; the label is
        // appended only when visible, as in Black Sold out.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getDropDownView(i, null, spinner);
            View label = Ui.in(row, "text_size_cover3");
            b.append(i == 0 ? "" : " | ").append(Ui.text(row, "text_size_cover2"))
                    .append(label.getVisibility() == View.VISIBLE ? " " + Ui.text(row, "text_size_cover3") : "");
        }
        return b.toString();
    }
}
