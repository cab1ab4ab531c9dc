/*
 * A FrameLayout that passes every touch event it dispatches to a listener before normal dispatch,
 * and takes the gesture away from its children while the linked ZoomManager is zooming.
 * ZoomManager registers itself in its constructor, so its gesture detectors see each event even
 * when a child consumes it. onTouchEvent returns true so the layout keeps receiving a gesture that
 * no child handled.
 */
package com.fenrorex.dicabook.manager.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ParentFrameLayout extends FrameLayout {

    private String TAG = "ParentFrameLayout";

    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent motionEvent);
    }
    private OnTouchEventListener onTouchEventListener;
    private ZoomManager zoomManager;
    /**
     * Until this is called, nothing is forwarded and interception stays off.
     */
    public void setListenerOnTouchEvent(ZoomManager zoomManager, OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
        this.zoomManager = zoomManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchEventListener!=null) {
            // The listener runs before super, so it sees events that a child later consumes.
            onTouchEventListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public ParentFrameLayout(Context context) {
        super(context);
    }

    public ParentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (zoomManager==null) return false;
        // While zooming, children stop receiving the gesture (Android sends them ACTION_CANCEL)
        // and this layout handles the rest.
        if (zoomManager.modeMoving == ZoomManager.MOVING_MODE_ZOOMING) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
