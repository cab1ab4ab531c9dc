/*
 * Switches the editor to its total view and works the page menu on a selected row. The page is
 * moved down and back up, copied and pasted as a new page after it, a page is added and one
 * removed after confirmation, and the preview opens at a selected row. Back returns to the editor,
 * and switching views again opens that page in the individual view. Page order and count are
 * always read from the static sEditItem's page list through pages().
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;

import java.util.List;

public class TotalViewTest extends AppRun {

    @Test
    public void totalViewEditsPagesOpensOneAndThePreview() {
        AppDriver app = AppDriver.launch();
        EditActivity1 editor = EditorSteps.openNewBook(app, 5);
        int n = pages().size();
        app.click("btnVerticalHorizon");

        selectRow(app, 2);
        // The id is taken after selecting, so the moves can be followed by id and not by position.
        String id = pages().get(2).getPageId();
        EditorSteps.tapText(app, "Move down");
        // Move down swaps the page with the next one, putting its id at index 3.
        assertEquals(id, pages().get(3).getPageId());
        EditorSteps.tapText(app, "Move up");
        assertEquals(id, pages().get(2).getPageId());

        EditorSteps.tapText(app, "Copy page");
        EditorSteps.tapText(app, "Paste page");
        assertEquals(n + 1, pages().size());
        // The pasted copy lands at index 3 with a new id and the same number of layouts as the
        // page at index 2.
        assertNotEquals(id, pages().get(3).getPageId());
        assertEquals(pages().get(2).getLayoutDtoLists().size(), pages().get(3).getLayoutDtoLists().size());

        EditorSteps.tapText(app, "Add page");
        assertEquals(n + 2, pages().size());
        EditorSteps.tapText(app, "Remove page");
        EditorSteps.tapText(app, "OK");
        // Adding raises the count to n + 2, and a confirmed remove brings it back to n + 1.
        assertEquals(n + 1, pages().size());

        selectRow(app, 5);
        app.click("btnPreview");
        assertTrue(app.describe(), app.current() instanceof PreviewActivity);
        // The preview opens at sCurrentPosition 5, the row selected just before.
        assertEquals(5, ((PreviewActivity) app.current()).sCurrentPosition);
        EditorSteps.backTurningToPortrait(app);
        assertTrue(app.describe(), app.current() instanceof EditActivity1);

        app.click("btnVerticalHorizon"); // opens the chosen page in the individual view
        assertEquals(pages().get(5).getPageId(), editor.getIndividualViewFragment().getCurrentPageDto().getPageId());
    }

    private static List<PageDto> pages() {
        return EditActivity1.sEditItem.getPageDtoLists();
    }

    /** Taps a row of the total view: the page menu moves to it. */
    private static void selectRow(AppDriver app, int row) {
        RecyclerView list = (RecyclerView) app.view("recycler_product");
        list.scrollToPosition(row);
        app.settle();
        AppDriver.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_parent));
        app.settle();
    }
}
