package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;

public class TotalViewTest extends AppRun {

    @Test
    public void totalViewAddsAPageAndOpensThePreview() {
        AppDriver app = AppDriver.launch();
        EditorSteps.openNewBook(app, 5);
        int pages = EditActivity1.sEditItem.getPageDtoLists().size();
        app.click("btnVerticalHorizon");
        EditorSteps.tapText(app, "Add page");
        assertEquals(pages + 1, EditActivity1.sEditItem.getPageDtoLists().size());

        app.click("btnPreview");
        assertTrue(app.describe(), app.current() instanceof PreviewActivity);
        EditorSteps.backTurningToPortrait(app);
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
    }
}
