/*
 * Turns single taps on the preview into clicks on the page buttons. A tap on the left half of the
 * parent layout clicks btn_left, and a tap on the right half clicks btn_right. Fling gestures are
 * left unhandled.
 */
package com.fenrorex.dicabook.a6_preview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    private final RelativeLayout layout_parent;
    private final ViewGroup btn_left;
    private final ViewGroup btn_right;

    public GestureDetectorListener(RelativeLayout layout_parent, ViewGroup btn_left, ViewGroup btn_right) {
        super();
        this.layout_parent = layout_parent;
        this.btn_left = btn_left;
        this.btn_right = btn_right;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The split is strict less-than. For a 1080 px wide parent, a tap at x 539 goes left, and
        // taps at 540 or 600 go right.
        if (event.getX() < layout_parent.getWidth() / 2f) {
            btn_left.performClick();
        } else {
            btn_right.performClick();
        }
        return false;
    }


}
