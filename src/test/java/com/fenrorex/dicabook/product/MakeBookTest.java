/*
 * Covers the template preview's make button in three cases: a plain photobook opens the editor, a
 * sold-out leather colour asks first, and a simple cover past its order end warns first. Each test
 * reaches the preview through Product.preview or designSelect. The After hook resets the stub
 * server, which endedSimpleCoverWarnsBeforeTheEditor changes.
 */
package com.fenrorex.dicabook.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.ChangeCoverWarningDialog;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.After;
import org.junit.Test;

import stubserver.StubServer;

/** "Make this book" on the template preview: colour list, renewal popup, end-of-sale warning, then the editor. */
public class MakeBookTest extends AppRun {

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void makeThisBookOpensTheEditor() {
        AppDriver app = Product.preview();
        app.click("btn_make");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
    }

    @Test
    public void soldOutLeatherAsksThenOpensInCamelBrown() {
        // The size string carries "&color=11", so the make link asks for that colour.
        AppDriver app = Product.preview("photobookleather", "5&color=11");
        // the cover colour row's swatches sit side by side
        android.view.ViewGroup info = (android.view.ViewGroup) app.view("ll_preview_content");
        // The cover colour row is taken as the last child of the preview's info list.
        android.view.ViewGroup swatches = info.getChildAt(info.getChildCount() - 1).findViewById(com.fenrorex.dicabook.R.id.ll_content);
        // Side by side means the second swatch's screen x is greater than the first's.
        assertTrue(swatches.getChildCount() > 1 && TemplatePreviewTest.onScreen(swatches.getChildAt(1))[0] > TemplatePreviewTest.onScreen(swatches.getChildAt(0))[0]);
        app.click("btn_make");
        assertTrue(app.describe(), app.texts().contains("The colour of this book is sold out. Open it with another colour?"));
        Product.clickDialogText(app, "Yes");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        // After Yes the editor opens with colour id 9 in its intent, not the 11 asked for.
        assertEquals("9", app.current().getIntent().getStringExtra("color_id"));
    }

    @Test
    public void endedSimpleCoverWarnsBeforeTheEditor() {
        StubServer.setSimpleOrderEnd("2020-01-01 00:00:00");
        AppDriver app = Product.preview("dicabook", "5");
        app.click("btn_make");
        assertTrue(app.describe(), app.topDialog() instanceof ChangeCoverWarningDialog);
        app.click("btnBottom");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
    }
}
