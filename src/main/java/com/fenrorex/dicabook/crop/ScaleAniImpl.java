/*
 * Scales a view uniformly with paired SCALE_X and SCALE_Y ObjectAnimators, then has the owning
 * CustomFrameLayout translate it so the zoom stays anchored on the center of mCropViewRectF.
 * doScaleAnim runs a 300 ms zoom to an absolute scale. onScaled applies an instant relative step
 * after calling the layout's cancel(). Both end in adjustScaleDiff, which compares the bounds at
 * the old and new scale and works out a translation delta. For animated zooms only, it pushes that
 * delta so the image edges reach the crop rectangle, then passes it to onMoved_.
 */
package com.fenrorex.dicabook.crop;

import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.view.View;

public class ScaleAniImpl {
    private String TAG = "ScaleAniImpl";
    private final View targetView;
    private ObjectAnimator objAniScaleX;
    private ObjectAnimator objAniScaleY;
    private final CustomFrameLayout mCustomFrameLayout;


    ScaleAniImpl(CustomFrameLayout customFrameLayout, View targetView) {
        mCustomFrameLayout = customFrameLayout;
        this.targetView = targetView;
        objAniScaleX = new ObjectAnimator();
        objAniScaleX.setProperty(View.SCALE_X);
        objAniScaleX.setTarget(targetView);

        objAniScaleY = new ObjectAnimator();
        objAniScaleY.setProperty(View.SCALE_Y);
        objAniScaleY.setTarget(targetView);
    }

    //틀에서 이미지가 받더진 공간을 추가한다.
    private void adjustScaleDiff(float ratioOld, float ratioNew, long duration) {

        //1-1. Calculate how much movement is needed.
        //1-2. Half the movement.
        //1-3. Move the Frame to the center.
        //1-4. Adjust each section to ensure it does not leave the boundaries.

        float ratioDiff = ratioNew / ratioOld;
        //-----------
        int corpImgW = targetView.getWidth();
        int corpImgH = targetView.getHeight();

        // Both rects share the view's present center and differ only in size: oldSR is the bounds
        // at the old scale, and newSR is the bounds if the view were scaled in place.
        RectF oldSR = getScaleTargetRect(ratioOld);
        RectF newSR = getScaleTargetRect(ratioNew);

        float oldStartCenterX = oldSR.centerX();
        float oldStartCenterY = oldSR.centerY();

        //1-1. Calculate how much movement is needed.
        float newStartCenterX = mCustomFrameLayout.mCropViewRectF.centerX() + (oldStartCenterX - mCustomFrameLayout.mCropViewRectF.centerX()) * ratioDiff;
        // The center's offset from the crop center is multiplied by ratioDiff so the point under
        // the crop center stays put. For example, crop center 500, old center 600 and ratio 1→2
        // give a new center of 500+100*2=700.
        float newStartCenterY = mCustomFrameLayout.mCropViewRectF.centerY() + (oldStartCenterY - mCustomFrameLayout.mCropViewRectF.centerY()) * ratioDiff;

        //1-2. Half the movement. 절반이동
        float newLeft = newStartCenterX - (((float) corpImgW * ratioNew) / 2f);
        float newTop = newStartCenterY - (((float) corpImgH * ratioNew) / 2f);
        // Because newSR already has the new size, rateX reduces to the new center minus the
        // present center: 700-600=100 in the example. It is a delta, not an absolute position.
        float rateX = newLeft - newSR.left;
        float rateY = newTop - newSR.top;

        RectF moveRF = new RectF(newSR.left + rateX, newSR.top + rateY, newSR.right + rateX, newSR.bottom + rateY);

        //1-3. Calculate how much needs to be moved.
        //1-4. Adjust each section to ensure it does not leave the boundaries.
        if(duration > 0) {
            // Clamping runs only when duration>0, so the instant steps from onScaled are not
            // pushed back to the crop edges.
            RectF maxRF = mCustomFrameLayout.mCropViewRectF;
            // An edge that sits inside the crop rectangle gets shifted out to meet it. When both
            // top and bottom (or left and right) gaps occur, as with an image smaller than the
            // crop, both corrections add together.
            if(moveRF.top >= maxRF.top) {
                rateY += maxRF.top - moveRF.top;
            }
            if(moveRF.bottom <= maxRF.bottom) {
                rateY += maxRF.bottom - moveRF.bottom;
            }
            if(moveRF.left > maxRF.left) {
                rateX += maxRF.left - moveRF.left;
            }
            if(moveRF.right < maxRF.right) {
                rateX += maxRF.right - moveRF.right;
            }
        }

        // Hands the delta and the zoom's own duration to the layout.
        mCustomFrameLayout.onMoved_(rateX, rateY, duration);
    }

    // Bounds of the target view scaled by targetScale around its current center.
    public RectF getScaleTargetRect(float targetScale) {
        int corpImgW = targetView.getWidth();
        int corpImgH = targetView.getHeight();
        // getX() includes translationX, so this center follows any earlier moves of the view.
        float scaleOldPxX = targetView.getX() + (float) corpImgW / 2;
        float scaleOldPxY = targetView.getY() + (float) corpImgH / 2;
        // Example: width 400 at x=100 gives center 300. Scale 1.5 then gives left 300-300=0 and
        // right 300+300=600.
        float scaleL = scaleOldPxX - ((float) corpImgW * targetScale / 2f);
        float scaleT = scaleOldPxY - ((float) corpImgH * targetScale / 2f);
        float scaleR = scaleOldPxX + ((float) corpImgW * targetScale / 2f);
        float scaleB = scaleOldPxY + ((float) corpImgH * targetScale / 2f);
        return new RectF(scaleL, scaleT, scaleR, scaleB);
    }

    /**
     * startX serves only as the ratio base for adjustScaleDiff. The animators start from the
     * view's current scale, since each gets a single value.
     */
    public void doScaleAnim(float startX, float targetX) {
        long duration = 300L;

        // New animators replace the fields, so a later cancel() stops these ones.
        objAniScaleX = new ObjectAnimator();
        objAniScaleX.setProperty(View.SCALE_X);
        objAniScaleX.setTarget(targetView);
        objAniScaleX.setDuration(duration);
        objAniScaleX.setFloatValues(targetX); //where you want to scale at
        objAniScaleX.start();

        objAniScaleY = new ObjectAnimator();
        objAniScaleY.setProperty(View.SCALE_Y);
        objAniScaleY.setTarget(targetView);
        objAniScaleY.setDuration(duration);
        objAniScaleY.setFloatValues(targetX); //where you want to scale at
        objAniScaleY.start();

        // Runs right after start(), so the view's size and position it reads are the ones before
        // the zoom takes effect.
        adjustScaleDiff(startX, targetX, duration);
    }

    public void onScaled(float scaleDiff) {
        if (null == mCustomFrameLayout.getImgImageView()) {
            return;
        }
        // If either animator target is null, the step is ignored.
        View target1 = (View) objAniScaleX.getTarget();
        View target2 = (View) objAniScaleY.getTarget();
        if (null == target1 || null == target2) {
            return;
        }

        mCustomFrameLayout.cancel();

        float startFloatValues = target1.getScaleX();
        // scaleDiff is a multiplier: scale 2.0 with scaleDiff 1.1 gives 2.2. Both axes take this
        // X-based value, so the zoom stays uniform.
        float endFloatValues = startFloatValues * scaleDiff;

        // Zero duration and no interpolator make the scale jump straight to the end value.
        objAniScaleX.setDuration(0);
        objAniScaleX.setInterpolator(null);
        objAniScaleX.setFloatValues(endFloatValues); //where you want to scale at
        objAniScaleX.start();

        objAniScaleY.setDuration(0);
        objAniScaleY.setInterpolator(null);
        objAniScaleY.setFloatValues(endFloatValues); //where you want to scale at
        objAniScaleY.start();

        // Duration 0 skips the boundary clamp in adjustScaleDiff.
        adjustScaleDiff(startFloatValues, endFloatValues, 0);
    }

    public void cancel() {
        objAniScaleX.cancel();
        objAniScaleY.cancel();
    }
}
