/*
 * Adds pinch zoom and one-finger panning to a target view inside a parent rectangle, then settles
 * the view once the gesture ends. Touches arrive through ParentFrameLayout's listener and feed a
 * GestureDetectorCompat for panning, which works only above minimum scale, and a
 * ScaleGestureDetector for pinching; both set scale and translation at once through zero-duration
 * ObjectAnimators. When a pinch ends or the finger lifts, adjustTargetView animates the scale so
 * the view fills the parent along one axis or is capped at the maximum, and shifts it to close
 * edge gaps. After that animation, adjustAfter resets modeMoving and updates page swiping and the
 * move buttons on the IndividualViewFragment. modeMoving is shared with ParentFrameLayout, which
 * intercepts touches while it equals MOVING_MODE_ZOOMING.
 */
package com.fenrorex.dicabook.manager.zoom;

import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;

public class ZoomManager {


    private final String TAG = "ZoomManager";
    /**
     * Set once in the constructor from the view's current size, so the view should already be laid
     * out; for example, a 0 by 0 view gives a NaN ratio and false.
     */
    private boolean misImgWide_thenPaper;

    /**
     * isZoom is true during a pinch and isScroll during a pan; adjustAfter re-enables the move
     * buttons only when both are false.
     */
    public boolean isZoom = false;
    public boolean isScroll = false;
    /**
     * The maximum is applied only when settling; onScaled does not clamp during a pinch.
     */
    private float mMaxScale = 3f;
    private float mMinScale = 1f;
    private long ANIM_DURATION = 250;
    public final EditActivity1 mActivity;

    private GestureDetectorCompat gestureDetectorCompat;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener;
    private ScaleGestureDetector.SimpleOnScaleGestureListener simpleScaleListener;

    public final View targetView;
    private final RectF parentRectF;
    public final ParentFrameLayout parent_view;
    /**
     * Self reference used inside the delayed Runnable, where "this" would be the Runnable.
     */
    private final ZoomManager zoomManger;
    private IndividualViewFragment individualFragment;
    
    public ZoomManager(EditActivity1 activity, ParentFrameLayout parent_view, View targetView, RectF parentRectF) {
        this.mActivity = activity;
        this.parent_view = parent_view;
        this.zoomManger = this;
        parent_view.setListenerOnTouchEvent(this, new ParentFrameLayout.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {

                if (gestureDetectorCompat!=null) gestureDetectorCompat.onTouchEvent(motionEvent);
                // Every event goes to both detectors, so one gesture can report both scroll and
                // scale.
                if (scaleGestureDetector!=null) scaleGestureDetector.onTouchEvent(motionEvent);

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "ACTION_DOWN CALLED");
                        break;
                    // getAction() is compared unmasked, so only the pointer-independent codes
                    // match; ACTION_UP comes when the last finger lifts.
                    case MotionEvent.ACTION_UP:
                        isScroll = false;
                        onMoveEnded ();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
            }
        });
        this.targetView = targetView;
        this.parentRectF = parentRectF;
        float imgRatio = (float) targetView.getWidth() / (float) targetView.getHeight();
        float rectRatio = parentRectF.width() / parentRectF.height();
        this.misImgWide_thenPaper = imgRatio > rectRatio;

        setInit();


    }

    public final static int MOVING_MODE_NONE = 0;
    public final static int MOVING_MODE_CHILD = 1;
    public final static int MOVING_MODE_ZOOMING = 2;

    /**
     * Set to MOVING_MODE_ZOOMING by scroll or scale, and reset to none only in adjustAfter; while
     * it is MOVING_MODE_CHILD, both handlers ignore the gesture.
     */
    public int modeMoving = MOVING_MODE_NONE;

    /**
     * Builds the listeners, detectors and four animators; calling it again replaces all of them.
     */
    public void setInit() {

        simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning true on down lets the detector keep tracking the gesture and report
                // onScroll.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (modeMoving == MOVING_MODE_CHILD) return false;
                // Exact comparison: at scale 1 panning is ignored, so the page swipe can take the
                // gesture.
                boolean isMin = targetView.getScaleX() == mMinScale;
                if (isMin) return false;

                modeMoving = MOVING_MODE_ZOOMING;
                if (e1!=null && e2!=null) {
                    float e1x = e1.getX();
                    float e1y = e1.getY();
                    float e2x = e2.getX();
                    float e2y = e2.getY();
                    Log.d(TAG, "e1x:"+e1x+"\te1y"+e1y+"\te2x:"+e2x+"\te2y"+e2y+"\t\tdx:"+distanceX+"\tdy"+distanceY);
                    isScroll = true;
                    // The distances are the previous position minus the current one, so they are
                    // negated; a finger moving 10px right gives distanceX -10 and moves the view
                    // +10.
                    onMoved(-distanceX,-distanceY, 0);
                } else {
                    Log.d(TAG, "e1:"+e1+"e2"+e2);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        };
        simpleScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener () {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {

                return super.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (modeMoving == MOVING_MODE_CHILD) return false;
                if (isAdjustTargetView) return false;
                modeMoving = MOVING_MODE_ZOOMING;
                // The factor is relative to the previous event; 1.05 grows the current scale by 5
                // percent.
                float scale = detector.getScaleFactor();
                isZoom = true;
                onScaled (scale);
                if (individualFragment!=null) {
                    individualFragment.allUnSelectView(null, true);
                }
                if (mActivity == null
                        || mActivity.getIndividualViewFragment() == null) {
                    // Each early exit still returns true, so the detector keeps the scale gesture
                    // going.
                    return true;
                }
                if (mActivity.getIndividualViewFragment().getCurrentListener() == null) {
                    return true;
                }
                mActivity.getIndividualViewFragment().getCurrentListener().setScaleCM();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                // Cleared before settling, so adjustAfter can re-enable the move buttons.
                isZoom = false;
                onScaleEnded ();
            }
        };

        gestureDetectorCompat = new GestureDetectorCompat(mActivity, simpleOnGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(mActivity, simpleScaleListener);

        // onMoved and onScaled read the target view back from these animators.
        objAniX = new ObjectAnimator();
        objAniX.setProperty(View.TRANSLATION_X);
        objAniX.setTarget(targetView);

        objAniY = new ObjectAnimator();
        objAniY.setProperty(View.TRANSLATION_Y);
        objAniY.setTarget(targetView);

        objAniScaleX = new ObjectAnimator();
        objAniScaleX.setProperty(View.SCALE_X);
        objAniScaleX.setTarget(targetView);

        objAniScaleY = new ObjectAnimator();
        objAniScaleY.setProperty(View.SCALE_Y);
        objAniScaleY.setTarget(targetView);
    }
    public float getTargetScale() {
        return targetView.getScaleX();
    }
    public void setIndividualFragment(IndividualViewFragment individualFragment) {
        this.individualFragment = individualFragment;
    }
    public boolean isMinScale() {
        // Uses <=, so a view pinched below 1 still counts as minimum and allows page swiping.
        return getTargetScale() <= getmMinScale();
    }
    private ObjectAnimator objAniX;
    private ObjectAnimator objAniY;
    private ObjectAnimator objAniScaleX;
    private ObjectAnimator objAniScaleY;

    /**
     * Adds the delta to the current translation and animates to the resulting absolute value.
     */
    private void onMoved(float moveX, float moveY, long duration) {
        if (isAdjustTargetView) return;
        View object = (View) objAniX.getTarget();
        if (object == null) return;

        float  currentX = object.getTranslationX();
        float  currentY = object.getTranslationY();

        float newX = currentX + moveX;
        float newY = currentY + moveY;

        onMoveX(newX, duration);
        onMoveY(newY, duration);
    }


    private void onMoveX(float newX, long duration) {
        // With zero duration the existing animator is reused and restarted; a nonzero duration
        // builds a new one each time.
        if (duration != 0) {
            objAniX = new ObjectAnimator();
            objAniX.setProperty(View.TRANSLATION_X);
            objAniX.setTarget(targetView);
        }
        // A null interpolator makes ObjectAnimator use linear timing.
        objAniX.setInterpolator(null);
        objAniX.setDuration(duration);
        objAniX.setFloatValues(newX);
        objAniX.start();
    }

    private void onMoveY(float newY, long duration) {
        if (duration != 0) {
            objAniY = new ObjectAnimator();
            objAniY.setProperty(View.TRANSLATION_Y);
            objAniY.setTarget(targetView);
        }

        objAniY.setInterpolator(null);
        objAniY.setDuration(duration);
        objAniY.setFloatValues(newY);
        objAniY.start();
    }
    /**
     * Shifts the view so that its center's distance from the parent center grows by
     * scaleNew/scaleOld. For example, with the parent center at x 500, the view center at 600 and
     * a ratio of 2, the target center is 500 + 100 * 2 = 700, so x moves the view by +100.
     */
    private void adjustScaleDiff (float scaleOld, float scaleNew, long duration) {
        float Diff = scaleNew / scaleOld;
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        RectF rectOld = getScaleTargetRect(scaleOld);
        RectF rectNew = getScaleTargetRect(scaleNew);

        float oldCenterX = parentRectF.centerX() + (rectOld.centerX() - parentRectF.centerX()) * Diff;
        float newX = oldCenterX - ((width * scaleNew) / 2.0f);

        float oldCenterY = parentRectF.centerY() + (rectOld.centerY() - parentRectF.centerY()) * Diff;
        float newY = oldCenterY - ((height * scaleNew) / 2.0f);

        float x = newX - rectNew.left;
        float y = newY - rectNew.top;

        // Edge correction runs only for the animated settle, not during a pinch. Each check
        // measures the same unshifted rectangle and pulls the edge on that side back onto the
        // parent edge.
        if (duration != 0) {
            RectF newRectF = new RectF(rectNew.left + x, rectNew.top + y, rectNew.right + x, rectNew.bottom + y);

            if (newRectF.top >= parentRectF.top) {
                y = y + (parentRectF.top - newRectF.top);
            }
            if (newRectF.bottom <= parentRectF.bottom) {
                y = y + (parentRectF.bottom - newRectF.bottom);
            }
            if (newRectF.left > parentRectF.left) {
                x = x + (parentRectF.left-newRectF.left);
            }
            if (newRectF.right < parentRectF.right) {
                x = x+(parentRectF.right-newRectF.right);
            }
        }
        onMoved (x, y, duration);
    }

    /**
     * Returns the rectangle the view would occupy at this scale around its current center, using
     * getX(), which includes translation. For example, width 200, getX 50 and scale 2 give a
     * center of 150 and left and right of -50 and 350.
     */
    private RectF getScaleTargetRect(float scale) {

        int width = targetView.getWidth();
        int height = targetView.getHeight();

        float x = width * scale / 2.0f;
        float y = height * scale / 2.0f;

        float centerX = targetView.getX() + width / 2.0f;
        float centerY = targetView.getY() + height / 2.0f;

        return new RectF(centerX-x,centerY-y,centerX+x,centerY+y);
    }

    private void onScaleEnded () {
        adjustTargetView (ANIM_DURATION);
    }
    private void onMoveEnded () {
        adjustTargetView (ANIM_DURATION);
    }
    boolean isAdjustTargetView = false;
    private void adjustTargetView (long duration) {
        if (isAdjustTargetView) return;
        final int width = targetView.getWidth();
        final int height = targetView.getHeight();

        int scaledWidth  = (int) (width * targetView.getScaleX());
        int scaledHeight = (int) (height * targetView.getScaleY());

        float parentWidth = parentRectF.width();
        float parentHeight = parentRectF.height();

        float currentScale = targetView.getScaleX();
        float targetScale = targetView.getScaleX();
        // If the scale is NaN or infinite, page swiping is re-enabled and no settling is done.
        if (Float.isNaN(currentScale) || Float.isNaN(targetScale) ||
                Float.isInfinite(targetScale) || Float.isInfinite(currentScale)) {
            isAdjustTargetView = false;
            individualFragment.setPageSwipeEnable(true, zoomManger);
            return;
        }

        // Fill the parent along the axis the image is shorter on, otherwise cap at the maximum zoom
        if (misImgWide_thenPaper && scaledHeight < parentHeight) {
            // For example, a wide image 400 high at scale 1 in a parent 600 high has a scaled
            // height of 400, below 600, so targetScale becomes 1.5.
            targetScale = parentHeight / height;
        } else if (!misImgWide_thenPaper && scaledWidth < parentWidth)  {
            targetScale = parentWidth / width;
        } else if (targetScale > mMaxScale) {
            targetScale = mMaxScale;
        }

        if (!Float.isNaN(currentScale) && !Float.isNaN(targetScale) && !Float.isInfinite(targetScale) && !Float.isInfinite(currentScale)) {
            // Runs even when the target equals the current scale, so the translation correction
            // still applies.
            doScale(currentScale, targetScale, duration);
        }
        if (duration != 0) {
            // Final state is applied 100 ms after the animation length on the main thread;
            // zoomAdjust's duration of 1 gives 101 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAdjustTargetView = false;
                    boolean isMin = isMinScale();
                    individualFragment.setPageSwipeEnable(isMin, zoomManger);
                    adjustAfter ();
                }
            }, duration+100);
        } else {
            adjustAfter ();
        }
    }
    /**
     * Resetting modeMoving stops ParentFrameLayout from intercepting. Swiping is allowed only at
     * minimum scale, and the move buttons are disabled in any layout, sticker or text edit mode.
     */
    private void adjustAfter () {
        isAdjustTargetView = false;
        modeMoving = MOVING_MODE_NONE;
        if (individualFragment == null || individualFragment.binding == null)
            return;
        individualFragment.setPageSwipeEnable(isMinScale(), this);
        if (mActivity.isLayoutChangeMode || mActivity.isLayoutEditMode
                || mActivity.isEditStickerMode || mActivity.isEditTextMode) {
            if (individualFragment.binding != null) {
                individualFragment.binding.btnMoveLeft.setClickable(false);
                individualFragment.binding.btnMoveRight.setClickable(false);
            }
        } else {
            if (!isZoom && !isScroll) {
                if (individualFragment.binding != null) {
                    individualFragment.binding.btnMoveLeft.setClickable(true);
                    individualFragment.binding.btnMoveRight.setClickable(true);
                }
            }
        }

    }

    /**
     * Both axes get the same scale through new animators, then the translation is corrected with
     * the same duration.
     */
    private void doScale(float fromScale, float toScale, long duration) {

        objAniScaleX = new ObjectAnimator();
        objAniScaleX.setProperty(View.SCALE_X);
        objAniScaleX.setTarget(targetView);
        objAniScaleX.setDuration(duration);
        objAniScaleX.setInterpolator(null);
        objAniScaleX.setFloatValues(toScale);
        objAniScaleX.start();

        objAniScaleY = new ObjectAnimator();
        objAniScaleY.setProperty(View.SCALE_Y);
        objAniScaleY.setTarget(targetView);
        objAniScaleY.setDuration(duration);
        objAniScaleY.setInterpolator(null);
        objAniScaleY.setFloatValues(toScale);
        objAniScaleY.start();

        adjustScaleDiff (fromScale, toScale, duration);
    }

    /**
     * Stops running animations so a settle does not fight the pinch, multiplies the X scale by the
     * factor, and applies the result to both axes.
     */
    private void onScaled(float scale) {
        if (individualFragment == null) return;
        View object = (View) objAniScaleX.getTarget();
        View object2 = (View) objAniScaleY.getTarget();
        if (object == null || object2 == null) return;
        cancel();
        float  currentX = object.getScaleX();
        float newX = currentX * scale;
        objAniScaleX.setDuration(0);
        objAniScaleX.setInterpolator(null);
        objAniScaleX.setFloatValues(newX);
        objAniScaleX.start();

        objAniScaleY.setDuration(0);
        objAniScaleY.setInterpolator(null);
        objAniScaleY.setFloatValues(newX);
        objAniScaleY.start();

        // Zero duration, so no edge correction is applied mid-pinch.
        adjustScaleDiff (currentX, newX, 0);

        individualFragment.setPageSwipeEnable(isMinScale(), this);
    }

    private void cancel () {
        objAniScaleX.cancel();
        objAniScaleY.cancel();
        objAniX.cancel();
        objAniY.cancel();
    }

    /**
     * Snaps back to scale 1, then settles so the fill-axis scale and translation are recomputed.
     */
    public void setInitTargetScale() {
        targetView.setScaleX(mMinScale);
        targetView.setScaleY(mMinScale);
        zoomAdjust();
    }
    public float getmMinScale() {
        return mMinScale;
    }

    public void zoomAdjust() {
        // A duration of 1 rather than 0 enables edge correction and the delayed final step while
        // still finishing almost at once.
        adjustTargetView(1);
    }

}
