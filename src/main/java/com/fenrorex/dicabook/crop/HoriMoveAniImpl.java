/*
 * Animates a view's TRANSLATION_X to an absolute value for a CustomFrameLayout. For an animated
 * move with a nonzero duration, it builds a fresh animator and sets the layout's
 * isAdjustTargetView flag. With zero duration it reuses the current animator, so the view jumps to
 * the value at once.
 */
package com.fenrorex.dicabook.crop;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

public class HoriMoveAniImpl {
    private final View target;
    private String TAG = "HoriMoveAniImpl";
    /**
     * Replaced on each animated move, so cancel() only stops the most recent animator.
     */
    public ObjectAnimator objAniX;
    private final CustomFrameLayout mCustomFrameLayout;

    HoriMoveAniImpl(CustomFrameLayout customFrameLayout, View targetView) {
        mCustomFrameLayout = customFrameLayout;
        target = targetView;
        objAniX = new ObjectAnimator();
        objAniX.setProperty(View.TRANSLATION_X);
        objAniX.setTarget(target);
    }

    public void cancel() {
        objAniX.cancel();
    }

    public void onMoveX(float TranslationX, long durationX) {
        if (durationX != 0) {
            mCustomFrameLayout.isAdjustTargetView = true;
            objAniX = new ObjectAnimator();
            objAniX.setProperty(View.TRANSLATION_X);
            objAniX.setTarget(target);
        }
        Log.d(TAG, "_onMoveX durationX:" + durationX);
        objAniX.setDuration(durationX);
        // A single value makes the animator start from the view's present translationX.
        objAniX.setFloatValues(TranslationX);
        objAniX.start();
    }

}
