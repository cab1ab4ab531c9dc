/*
 * Small helpers that start one-off animations on a view using two different systems. The
 * TranslateAnimation and AlphaAnimation helpers change only how the view is drawn; fillAfter keeps
 * the last frame on screen, but the view's real position and alpha are unchanged. The
 * ObjectAnimator helpers change the view's translationY property itself.
 */
package com.fenrorex.dicabook.utils.anim;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.facebook.FacebookSdk;
import com.fenrorex.dicabook.R;

public class ZXAnimationUtils {

    public static void setShakeAnimation(View view) {
        // The shake moves ±10 px horizontally for 70 ms per pass. A repeat count of 3 gives 4
        // passes, about 280 ms in total.
        TranslateAnimation shake = new TranslateAnimation(-10, 10, 0, 0);
        shake.setDuration(70);
        shake.setRepeatCount(3);
        shake.setRepeatMode(Animation.REVERSE);

        view.startAnimation(shake);
    }

    public static void alphaView(float fromAnim, float toAnim, View view) {
        AlphaAnimation anim = new AlphaAnimation(fromAnim, toAnim);
        anim.setDuration(300);
        // fillAfter keeps the final alpha drawn after the animation ends, although the view's
        // alpha property is not changed.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public static void animXY(View layout, float tLineBt2, long duration, AnimatorListenerAdapter tExtendTime) {
        // With a single value, the animation runs from the current translationY to tLineBt2.
        // Repeated calls therefore move the view to an absolute offset rather than add to it.
        ObjectAnimator oaY = ObjectAnimator.ofFloat(layout, "translationY", tLineBt2);
        oaY.setDuration(duration);
        oaY.addListener(tExtendTime);
        oaY.start();
    }

    public static void animXY(View thisActV, float fromX, float toX, float fromY, float toY
            , Animation.AnimationListener animListener) {
        TranslateAnimation anim = new TranslateAnimation( fromX, toX, fromY, toY);
        anim.setDuration(300);
        anim.setFillAfter(true);
        // A null listener is allowed and simply means no callbacks.
        if(animListener!=null) anim.setAnimationListener(animListener);
        thisActV.startAnimation(anim);
    }

    public static void animY(View layout, float tLineBt2, long duration) {
        ObjectAnimator oaY = ObjectAnimator.ofFloat(layout, "translationY", tLineBt2);
        oaY.setDuration(duration);
        oaY.start();
    }

    public static void alphaAnim(float fromA, float toA, long durationT, View view
            , Animation.AnimationListener tAnimListener) {
        AlphaAnimation anim = new AlphaAnimation(fromA, toA);
        anim.setDuration(durationT);
        anim.setFillAfter(true);
        view.startAnimation(anim);
        anim.setAnimationListener(tAnimListener);
    }

    public static void alphaAnim(float fromA, float toA, long startOffset, long durationT, View view
            , Animation.AnimationListener tAnimListener) {
        AlphaAnimation anim = new AlphaAnimation(fromA, toA);
        anim.setDuration(durationT);
        // The start offset delays the fade by startOffset milliseconds before it begins.
        anim.setStartOffset(startOffset);
        anim.setFillAfter(true);
        view.startAnimation(anim);
        anim.setAnimationListener(tAnimListener);
    }

    public static void animUP(View view) {
        // Loads the slide_up animation resource with FacebookSdk's application context and starts
        // it on the view.
        view.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_up));
    }
}
