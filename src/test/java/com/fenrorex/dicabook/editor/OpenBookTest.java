/*
 * Opens a new size-5 dicabook through the home-page make link and the design screen's direct item,
 * then checks what the editor starts with: the dicabook cover, a first page of type 1, more than
 * eight pages, the "21 X 21 cm" size label on screen, and a new-page template on the view model.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;

public class OpenBookTest extends AppRun {

    @Test
    public void directItemOpensANewBookWithCoverAndPages() {
        AppDriver app = AppDriver.launch();
        EditActivity1 editor = EditorSteps.openNewBook(app, 5);
        EditItem item = EditActivity1.sEditItem;
        assertNotNull(item);
        assertEquals("dicabook", item.getBookCover());
        // The first page has type 1, while PageTemplateTest applies templates only to pages of
        // type 0.
        assertEquals(1, item.getPageDtoLists().get(0).pageType);
        assertTrue(item.getPageDtoLists().size() > 8);
        // The visible texts are passed as the failure message, so a failed run shows what was on
        // screen instead.
        assertTrue(app.texts().toString(), app.texts().contains("21 X 21 cm"));
        assertNotNull("the new-page template from BookAddLayout", editor.viewModel.addBookLayout);
    }
}
