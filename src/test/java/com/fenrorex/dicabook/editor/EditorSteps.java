package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.start.AppDriver;

/** The steps a person takes to reach the book editor from the home page, and taps by visible text. */
final class EditorSteps {
    private EditorSteps() {
    }

    /** Home page "make" link for a dicabook of the given size, then the design screen's direct item. */
    static EditActivity1 openNewBook(AppDriver app, int size) {
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=" + size);
        app.settleBackground(); // the direct item acts once the design screen's data has landed
        app.click("includeDirect");
        // A second wait, for the editor to open after the tap.
        app.settleBackground();
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        return (EditActivity1) app.current();
    }

    /** Back on a screen that first turns itself to portrait: the host turns it and reports the change (configChanges). */
    static void backTurningToPortrait(AppDriver app) {
        android.app.Activity a = app.current();
        a.onBackPressed();
        org.robolectric.RuntimeEnvironment.setQualifiers("port");
        // The change is made on a copy, leaving the live configuration object untouched.
        android.content.res.Configuration c = new android.content.res.Configuration(a.getResources().getConfiguration());
        c.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        a.onConfigurationChanged(c);
        app.settle();
    }

    /** Lets the app work until the condition holds (uploads and renders run on other threads). */
    static void await(AppDriver app, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("timed out on " + app.describe());
            app.settle(500);
        }
    }

    /** Draws the screen a few times as time passes, so scrolls that move on at each frame (the page pager's) come to rest. */
    static void drawFrames(AppDriver app) {
        View root = app.current().getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            root.draw(canvas);
            app.settle();
        }
    }

    /** Taps the shown text: a list row is picked through its list, anything else through its clickable parent. */
    static void tapText(AppDriver app, String text) {
        View v = null;
        // All window roots are searched, so dialogs and popups are included; the first root with a
        // match wins.
        for (View root : app.roots()) {
            v = findText(root, text);
            if (v != null) break;
        }
        if (v == null) throw new IllegalStateException("no text \"" + text + "\" on " + app.describe());
        // The climb checks for a list parent before clickability, so list rows are picked through
        // performItemClick even when the row itself is clickable.
        for (View child = v; child != null; ) {
            ViewParent parent = child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(child);
                list.performItemClick(AppDriver.touchable(child), pos, list.getItemIdAtPosition(pos));
                app.settle();
                return;
            }
            if (child.isClickable()) {
                AppDriver.tap(child);
                app.settle();
                return;
            }
            child = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("\"" + text + "\" can't be tapped");
    }

    private static View findText(View v, String text) {
        // Only this view's visibility is checked; hidden ancestors are covered because the
        // recursion never enters them.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only the whole text matches; contentEquals also compares styled CharSequence text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
