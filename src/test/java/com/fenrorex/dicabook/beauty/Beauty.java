package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/** Steps into the editor's beauty mode and taps on its tool tabs and lists. */
final class Beauty {
    private Beauty() {
    }

    /** Home link → design select → direct item → editor → Next; the simple book's title editor is saved with a title. */
    static IndividualViewFragment open(AppDriver app) {
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        openEditor(app);
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof TitleEditActivity);
        app.type("editText", "Trip");
        app.click("btnCheck");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        return ((EditActivity1) app.current()).getIndividualViewFragment();
    }

    /** The design screen's direct item, tapped once its background requests have landed (each step then waits for the app's background work). */
    static EditActivity1 openEditor(AppDriver app) {
        // Waits for the design screen's background requests before tapping its direct item.
        app.awaitingBackground().settle();
        app.click("includeDirect");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        return (EditActivity1) app.current();
    }

    /** The tool tab at index (0 background, 1 sticker, 2 text). */
    static void tab(AppDriver app, int index) {
        AppDriver.tap(((SmartTabLayout) app.view("tabLayout")).getTabAt(index));
        app.settle();
    }

    /** Taps the view with clickId in the row at position of a shown list. */
    static void tapRow(AppDriver app, RecyclerView list, int position, int clickId) {
        // Scrolls first so the row is bound; otherwise findViewHolderForAdapterPosition gives
        // null.
        list.scrollToPosition(position);
        app.settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to, as a finger would
        app.settle();
        // A clickId of 0 taps the row itself.
        View target = clickId == 0 ? row : row.findViewById(clickId);
        AppDriver.tap(target);
        app.settle();
    }

    /** A tap on the left (undo) or right (redo) half of the undo/redo button. */
    static void undo(AppDriver app, boolean left) {
        View v = app.view("ivUndoRedo");
        // Presses 1 px in from the left edge or 1 px in from the right edge.
        float x = left ? 1 : v.getWidth() - 1;
        // A down at 0 ms and an up at 10 ms make a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
        app.settle();
    }

    /** Taps the shown view with this text (dialogs first) or its clickable parent. */
    static void tapText(AppDriver app, String text) {
        for (View root : app.roots()) {
            View v = findText(root, text);
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) {
                AppDriver.tap(v);
                app.settle();
                return;
            }
        }
        throw new IllegalStateException("no text \"" + text + "\" on " + app.describe());
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The colour picker's preset, which a touch on its hue area replaces. */
    static final int PRESET = 0xFF6442CB;

    /** In the shown colour picker: lays it out at screen size, touches the hue gradient, then OK. */
    static void pickColour(AppDriver app) {
        android.app.Dialog d = app.topDialog();
        assertTrue(app.describe(), d instanceof com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog);
        View root = d.getWindow().getDecorView();
        // Without this layout the hue view has no size, and the touch would land at 0,0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View hue = AppDriver.touchable(d.findViewById(com.fenrorex.dicabook.R.id.top));
        // Touches a third of the way across the hue area and halfway down.
        float x = hue.getWidth() / 3f, y = hue.getHeight() / 2f;
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.tap(d.findViewById(com.fenrorex.dicabook.R.id.btn_ok));
        app.settle();
    }

    static PageDto page(IndividualViewFragment editor) {
        return editor.getCurrentPageDto();
    }
}
