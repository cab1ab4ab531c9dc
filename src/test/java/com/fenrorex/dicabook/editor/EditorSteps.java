package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.start.AppDriver;

/** The steps a person takes to reach the book editor from the home page. */
final class EditorSteps {
    private EditorSteps() {
    }

    /** Home page "make" link for a dicabook of the given size, then the design screen's direct item. */
    static EditActivity1 openNewBook(AppDriver app, int size) {
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=" + size);
        app.click("includeDirect");
        app.settle();
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        return (EditActivity1) app.current();
    }
}
