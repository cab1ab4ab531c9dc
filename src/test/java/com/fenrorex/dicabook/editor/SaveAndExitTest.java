/*
 * Saves a new book from the editor, expects the basket question and exactly one basket row in
 * AppDB, keeps editing, then leaves with back and "Don't save" and expects the home activity.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;

public class SaveAndExitTest extends AppRun {

    @Test
    public void saveWritesABasketRowAndAsksAboutTheBasket() {
        AppDriver app = AppDriver.launch();
        EditorSteps.openNewBook(app, 5);
        app.click("btn_save");
        assertTrue(app.describe(), app.texts().contains("Saved. Go to the basket?"));
        // The row is already in AppDB while the question is still showing, so saving does not wait
        // for the answer.
        assertEquals(1, AppDB.getInstance().selectEditItemLists(AppDB.EDIT_ITEM_IS_BASKET).size());
        EditorSteps.tapText(app, "Keep editing");

        // Back still asks to save even after the earlier save, and declining leads home.
        app.back();
        assertTrue(app.describe(), app.texts().contains("Save your book before leaving?"));
        EditorSteps.tapText(app, "Don't save");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }
}
