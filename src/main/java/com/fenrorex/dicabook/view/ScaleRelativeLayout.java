/*
 * Lets the user pinch to scale this layout between 1x and 4x and, while zoomed, drag it by setting
 * its translation within limits that keep the scaled content covering its own bounds. onTouchEvent
 * runs a small mode machine: a second finger more than 10 pixels away starts ZOOM, lifting one
 * finger returns to DRAG, and lifting the last ends the gesture. startX/startY, dx/dy and
 * prevDx/prevDy carry the translation between gestures, so a new drag continues where the last one
 * stopped. While editing is set, the layout declines touches and stops its parent from
 * intercepting them.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {

    private Context mCtx;
    public ScaleRelativeLayout(Context context) {
        super(context);
        mCtx = context;
        init();
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init();
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        init();
    }


    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCtx = context;
        init();
    }

    /**
     * Invoked after each pinch step that applies a new scale.
     */
    public interface ZoomCallback {
        void zoomed();
    }

    private ZoomCallback zoomCallback;
    /**
     * Only one callback is kept; a later call replaces the earlier one, and null stops the
     * notifications.
     */
    public void addZoomCallback(ZoomCallback _zoomCallback) {
        zoomCallback = _zoomCallback;
    }

    /**
     * Applies the current mScale, 1 at construction, to both axes.
     */
    public void init() {
        this.setScaleX(mScale);
        this.setScaleY(mScale);
    }

    // Drag start point and current/previous translation
    private float startX = 0;
    private float startY = 0;
    private float dx = 0;
    private float dy = 0;
    private float prevDx = 0;
    private float prevDy = 0;

    private final int INVALID_POINTER_ID = -1;
    /**
     * Id of the finger whose position drives the translation; INVALID_POINTER_ID after the last
     * finger lifts.
     */
    private int mActivePointerId = INVALID_POINTER_ID;

    private enum Mode {
        NONE,
        DRAG,
        ZOOM
    }

    private Mode mode = Mode.NONE;

    /**
     * Kept within MIN_ZOOM and MAX_ZOOM by the move handler.
     */
    public float mScale = 1.f;
    /**
     * Finger spacing recorded when the second finger went down; pinch steps divide the new spacing
     * by it.
     */
    private float oldDist = 1f;
    public static final float MAX_ZOOM = 4.f;
    public static final float MIN_ZOOM = 1.f;

    /**
     * True from a zoom-starting second finger until any finger lifts.
     */
    public boolean onScaleMode = false;
    private boolean isEditing = false;

    public void setEditingState(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public boolean isMinScale() {
        return mScale <= MIN_ZOOM;
    }

    @Override
    public boolean performClick() {
        // Reports the click as handled whatever the superclass returns.
        super.performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false lets the touch go to other views, while the parent still cannot
        // intercept it.
        if(isEditing) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // At scale 1 there is no room to move, so a single touch starts no drag. Setting
                // startX = x - prevDx makes dx equal prevDx at the touch point, so the drag
                // resumes from the last translation.
                if(mScale > MIN_ZOOM) {
                    final int pointerIndex = event.getActionIndex();
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    getParent().requestDisallowInterceptTouchEvent(true);

                    mode = Mode.DRAG;
                    startX = x - prevDx;
                    startY = y - prevDy;
                }
                mActivePointerId = event.getPointerId(0);

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                getParent().requestDisallowInterceptTouchEvent(true);
                final int pointerIndex = event.getActionIndex();
                mActivePointerId = event.getPointerId(pointerIndex);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                startX = x - prevDx;
                startY = y - prevDy;

                // 손가락 핀치 거리
                oldDist = spacing(event);
                // Fingers 10 pixels apart or closer start no zoom, which also keeps the later
                // division by oldDist away from zero.
                if (oldDist > 10f) {
                    mode = Mode.ZOOM;
                    onScaleMode = true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {

                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    final float x = event.getX(newPointerIndex);
                    final float y = event.getY(newPointerIndex);
                    startX = x - prevDx;
                    startY = y - prevDy;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                mode = Mode.DRAG;
                onScaleMode = false;

                break;
            }
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                mode = Mode.NONE;
                // Saving the final translation lets the next ACTION_DOWN continue from it.
                prevDx = dx;
                prevDy = dy;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (mode == Mode.ZOOM) {
                    if (event.getPointerCount() == 2) {
                        float newDist = spacing(event);

                        if (newDist > 10f) {
                            // Scales relative to the current scaleX, then clamps to the 1 to 4
                            // range; the same move also pans by the active finger.
                            mScale = newDist / oldDist * getScaleX();
                            if (mScale > MAX_ZOOM)
                                mScale = MAX_ZOOM;
                            if (mScale < MIN_ZOOM) {
                                // reset
                                mScale = MIN_ZOOM;
                            }

                            setScaleX(mScale);
                            setScaleY(mScale);

                            if(zoomCallback != null)
                                zoomCallback.zoomed();
                        }
                        int pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);
                        dx = x - startX;
                        dy = y - startY;

                        // (w - w/s)/2*s equals w*(s-1)/2: width 1000 at scale 2 allows 500 each
                        // way, how far the doubled content overhangs each side when scaled about
                        // the centre; at scale 1 the limit is 0.
                        float maxMoveToRight = (getWidth() - getWidth() / mScale) / 2 * mScale;
                        float maxMoveToBottom = (getHeight() - getHeight() / mScale) / 2 * mScale;

                        dx = Math.min(Math.max(dx, -maxMoveToRight), maxMoveToRight);
                        dy = Math.min(Math.max(dy, -maxMoveToBottom), maxMoveToBottom);

                        setTranslationX(dx);
                        setTranslationY(dy);
                    }
                } else if (mode == Mode.DRAG) {

                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    dx = x - startX;
                    dy = y - startY;

                    // Same limits as in the zoom branch, so a one-finger drag also stops at the
                    // scaled content's edges.
                    float maxMoveToRight = (getWidth() - getWidth() / mScale) / 2 * mScale;
                    float maxMoveToBottom = (getHeight() - getHeight() / mScale) / 2 * mScale;

                    dx = Math.min(Math.max(dx, -maxMoveToRight), maxMoveToRight);
                    dy = Math.min(Math.max(dy, -maxMoveToBottom), maxMoveToBottom);

                    setTranslationX(dx);
                    setTranslationY(dy);

                }

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mode = Mode.NONE;
                break;
            }
        }

        // Every event outside editing is consumed, so the layout keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * Distance between pointer indices 0 and 1, so it needs two pointers down; fingers at (0, 0)
     * and (30, 40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
