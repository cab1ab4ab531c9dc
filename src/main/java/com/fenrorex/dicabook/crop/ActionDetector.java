package com.fenrorex.dicabook.crop;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns the touch events of the crop image into ActionListener calls: one-finger drags as moves
 * (the finger's movement since the last event, in pixels), flings, and two-finger pinches as scale
 * steps (the factor since the last step). Lifting the last finger ends a move; the end of a pinch
 * ends a scale.
 */
public class ActionDetector {

    private final ActionListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * True from onScaleBegin until the last finger lifts. While it holds, moves, flings and
     * onMoveEnded are blocked.
     */
    private boolean isScaling;

    public ActionDetector(Context context, ActionListener actionListener) {
        this.listener = actionListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the down so onTouchEvent reports the gesture as handled.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y run from the new point to the old one, so the finger's movement is
                // their negation.
                if (isScaling || e2.getPointerCount() > 1) return false;
                listener.onMoved(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling on the lift that ends a pinch is dropped, because isScaling is cleared
                // only after both detectors have run.
                if (isScaling) return false;
                listener.onFlinged(velocityX, velocityY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScaled(detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnded();
            }
        });
    }

    public void detectAction(MotionEvent event) {
        // The scale detector runs first so isScaling is already set when the gesture detector sees
        // the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A pinch already reported its end through onScaleEnded.
            if (!isScaling) listener.onMoveEnded();
            // Reset only at the end of the whole touch, so a finger left down after a pinch does
            // not move the image.
            isScaling = false;
        }
    }
}
