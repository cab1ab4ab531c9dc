/*
 * Animates a view's TRANSLATION_Y to an absolute value for a CustomFrameLayout, mirroring the
 * horizontal mover. An animated move with nonzero duration gets a fresh animator and sets the
 * layout's isAdjustTargetView flag. A zero-duration move reuses the current animator, so the view
 * jumps immediately.
 */
package com.fenrorex.dicabook.crop;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

public class VertiMoveAniImpl {
    private final View target;
    private String TAG = "VertiMoveAniImpl";
    private ObjectAnimator objAniY;
    private CustomFrameLayout mCustomFrameLayout;

    VertiMoveAniImpl(CustomFrameLayout customFrameLayout, View targetView) {
        mCustomFrameLayout = customFrameLayout;
        objAniY = new ObjectAnimator();
        objAniY.setProperty(View.TRANSLATION_Y);
        target = targetView;
        objAniY.setTarget(target);
    }

    public void cancel() {
        objAniY.cancel();
    }

    public void onMoveY(float TranslationY, long durationY) {
        Log.d(TAG, "_onMoveY durationY:" + durationY);
        // After an animated move replaces objAniY, cancel() can only stop the latest animator.
        if (durationY != 0) {
            mCustomFrameLayout.isAdjustTargetView = true;
            objAniY = new ObjectAnimator();
            objAniY.setProperty(View.TRANSLATION_Y);
            objAniY.setTarget(target);
        }
        objAniY.setDuration(durationY);
        objAniY.setFloatValues(TranslationY);
        objAniY.start();
    }

}
