/*
 * Opens a new book and leaves it without saving, then follows an option link from the home screen
 * and expects a prompt to continue the photo book. Accepting it must reopen the editor with the
 * shared edit item in continue mode, even though "Don't save" was chosen first.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;

public class ContinueDraftTest extends AppRun {

    @Test
    public void optionLinkOffersTheDraftAndContinuesIt() {
        AppDriver app = AppDriver.launch();
        EditorSteps.openNewBook(app, 5);
        // Back from the editor asks whether to save; declining returns to MainActivity, where the
        // option link is then handled.
        app.back();
        EditorSteps.tapText(app, "Don't save");
        assertTrue(app.describe(), app.current() instanceof MainActivity);

        app.url("digitalphotozzixx://x?mode=selectoption&url=https://api.photobook.example/app/option.php?cover=photobook");
        assertTrue(app.describe(), app.texts().contains("Continue where you left off? (photo book)"));
        EditorSteps.tapText(app, "OK");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        // The mode is read from the static EditActivity1.sEditItem that the reopened editor works
        // on.
        assertEquals(EditIntroMode.MODE_CONTINUE, EditActivity1.sEditItem.editIntroMode);
    }
}
