package com.fenrorex.dicabook.basket;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.start.AppDriver;

import org.robolectric.RuntimeEnvironment;

/** Steps the basket tests need beyond AppDriver: a list row, a view inside it, a button by its text, a row count. */
final class Ui {
    private Ui() {
    }

    /** Lets the app work until the condition holds (list loads run on other threads). */
    static void await(AppDriver app, java.util.function.BooleanSupplier done) {
        // Gives up after 20 s, letting the app work for 500 ms between checks; the timeout message
        // carries the screen description.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("timed out on " + app.describe());
            app.settle(500);
        }
    }

    /** Waits for the basket list to show its rows. */
    static void list(AppDriver app) {
        await(app, () -> {
            View v = app.view("recycler_view");
            // Row 0 has to be bound, so an empty basket never passes this check and times out.
            return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                    && ((RecyclerView) v).findViewHolderForAdapterPosition(0) != null;
        });
    }

    static View row(AppDriver app, int position) {
        RecyclerView list = (RecyclerView) app.view("recycler_view");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new IllegalStateException("no row " + position + " on " + app.describe());
        return holder.itemView;
    }

    static View in(View root, String idName) {
        // The id is looked up by name at run time; an unknown name gives id 0.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return root.findViewById(id);
    }

    /** Clicks a view of a row (or the row itself with idName null). */
    static void clickIn(AppDriver app, int position, String idName) {
        // When idName is null, the row itself is clicked.
        View v = idName == null ? row(app, position) : in(row(app, position), idName);
        AppDriver.tap(v);
        app.settle();
    }

    /**
     * Clicks and runs the main looper until the screen asks to start another activity, and returns
     * that request without starting it (for hand-offs to screens of other parts).
     */
    static Intent clickAndCatchStart(AppDriver app, View v) throws InterruptedException {
        android.app.Activity a = app.current();
        AppDriver.tap(v);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock on by 300 ms, so delayed posts also run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            // This checks the activity that was shown at click time, not whichever one is current
            // later; a peek only looks at the request.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult();
            if (next != null) return next.intent;
            Thread.sleep(100);
        }
        throw new IllegalStateException("nothing started from " + app.describe());
    }

    /** Clicks and returns the texts on screen at once, before the in-app toast (a view that leaves after 1.5 s) goes. */
    static java.util.List<String> clickAndRead(AppDriver app, View v) {
        AppDriver.tap(v);
        // idle() runs only what is already due and does not move the clock, so the toast is still
        // on screen when the texts are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<String> texts = app.texts();
        app.settle();
        return texts;
    }

    /** Clicks the shown view whose text is exactly text (a dialog button), or its nearest clickable parent. */
    static void clickText(AppDriver app, String text) {
        for (View root : app.roots()) {
            View v = find(root, text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                AppDriver.tap(v);
                app.settle();
                return;
            }
        }
        throw new IllegalStateException("no \"" + text + "\" on " + app.describe());
    }

    private static View find(View v, String text) {
        // Views that are hidden or gone are skipped, along with everything inside them.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(View root, String idName) {
        return ((TextView) in(root, idName)).getText().toString();
    }

    /** Rows of a table that belong to a book. */
    static int rows(String table, String sessionId) {
        // Only the session id is bound; the table name goes into the SQL as written, so it must be
        // a fixed table name.
        try (Cursor c = AppDB.getInstance().getDb().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE sSessionId = ?", new String[]{sessionId})) {
            // COUNT(*) always returns exactly one row.
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
