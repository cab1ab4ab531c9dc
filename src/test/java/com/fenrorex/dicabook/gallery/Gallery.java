package com.fenrorex.dicabook.gallery;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.a8_opengallery.fragment.OpenGalleryFragment;
import com.fenrorex.dicabook.start.AppDriver;

/** Steps a person takes on the open gallery list that AppDriver has no step for (a row's button, a spinner, a pinch). */
final class Gallery {
    /**
     * A deep link that opens the open gallery list.
     */
    static final String OPEN = "digitalphotozzixx://x?mode=opengallery";

    private Gallery() {
    }

    /** A device with room to spare (Robolectric's disk reports no free blocks). */
    static void fullStorage() {
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 0, 0);
    }

    static void freeStorage() {
        // 1 << 20 blocks in all, with half of them (1 << 19) free and available.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Back on a screen that turns to portrait first: the device turns and tells the screen (it handles orientation itself). */
    static void backAndTurn(AppDriver app) {
        app.back();
        android.app.Activity a = app.current();
        // Only screens that asked for portrait get the change, delivered by calling
        // onConfigurationChanged directly.
        if (a.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // A copy, so the resources' own configuration stays as it was.
            android.content.res.Configuration c = new android.content.res.Configuration(a.getResources().getConfiguration());
            c.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
            a.onConfigurationChanged(c);
            app.settle();
        }
    }

    static OpenGalleryFragment list(AppDriver app) {
        return (OpenGalleryFragment) ((OpenGalleryActivity2) app.current()).getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    static RecyclerView rv(AppDriver app) {
        return (RecyclerView) app.view("rv_animation");
    }

    /** The view idName in the row at position (the row is scrolled into view first). */
    static View row(AppDriver app, int position, String idName) {
        RecyclerView rv = rv(app);
        // Scrolling first makes sure the row has a view holder. findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        rv.scrollToPosition(position);
        app.settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Resolved by name at run time, so callers pass the plain id name.
        int id = app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName());
        return h.itemView.findViewById(id);
    }

    static void clickRow(AppDriver app, int position, String idName) {
        AppDriver.tap(row(app, position, idName));
        app.settle();
    }

    static void select(AppDriver app, String spinnerId, int position) {
        ((Spinner) app.view(spinnerId)).setSelection(position);
        // Lets the selection's listener and the update it starts run before the caller checks the
        // list.
        app.settle();
    }

    /** Types into the search box and presses the keyboard's search key. */
    static void search(AppDriver app, String text) {
        app.type("et_search", text);
        ((EditText) app.view("et_search")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Lets the search the action starts finish before the caller reads the results.
        app.settle();
    }

    /** Two fingers on the list moving apart (out=true) or together, handed to the list's own touch listener (the rows would take them first). */
    static void pinch(AppDriver app, boolean out) {
        View v = rv(app);
        // Calls the list's own listener directly, as the Javadoc says, since dispatching to the
        // list would let the rows take the touches first.
        View.OnTouchListener touch = org.robolectric.Shadows.shadowOf(v).getOnTouchListener();
        float y = v.getHeight() / 2f, c = v.getWidth() / 2f;
        // The spans are the distances between the two fingers. Going out, 100 widens to 700, so
        // the fingers end at c - 350 and c + 350.
        float[] spans = out ? new float[]{100, 300, 500, 700} : new float[]{700, 500, 300, 100};
        long t = SystemClock.uptimeMillis();
        // The first finger comes down alone at the starting span.
        touch.onTouch(v, event(t, MotionEvent.ACTION_DOWN, 1, c, spans[0], y));
        // Pointer index 1 is shifted into the action bits, so this is the second finger's down.
        touch.onTouch(v, event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, c, spans[0], y));
        // Moves at t + 20, t + 40 and t + 60, each with both fingers.
        for (int i = 1; i < spans.length; i++) touch.onTouch(v, event(t + i * 20, MotionEvent.ACTION_MOVE, 2, c, spans[i], y));
        // The second finger, index 1, lifts first, and the last finger's up follows.
        touch.onTouch(v, event(t + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, c, spans[spans.length - 1], y));
        touch.onTouch(v, event(t + 120, MotionEvent.ACTION_UP, 1, c, spans[spans.length - 1], y));
        app.settle();
    }

    private static MotionEvent event(long t, int action, int pointers, float c, float span, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        // Finger 0 sits at c - span / 2 and finger 1 at c + span / 2, so the span is the distance
        // between them.
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = c + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta state, button state, device, edge flags, source and flags are all 0. The x and y
        // precision are 1.
        return MotionEvent.obtain(t, t, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
