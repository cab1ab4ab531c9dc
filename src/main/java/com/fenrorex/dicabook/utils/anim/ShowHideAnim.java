/*
 * Fades a view in or out by animating its alpha with an accelerating curve. The listeners manage
 * visibility around the fade: the view is VISIBLE while fading, stays VISIBLE after a show, and
 * becomes GONE after a hide. The end-state visibility is also applied when the animation is
 * cancelled, so an interrupted fade still leaves the view in its final visibility.
 */
package com.fenrorex.dicabook.utils.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class ShowHideAnim {

    public static void showAnim(final View imgView, long duration) {
        // Alpha always starts from 0, whatever the view's current alpha, so a show restarts from
        // fully transparent.
        Animator fadeIn = ObjectAnimator.ofFloat(imgView, "alpha", 0f, 1f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(duration);


        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible when the fade starts, so the fade can be seen even if
                // the view was hidden.
                imgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                imgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });


        fadeIn.start();

    }

    public static void hideAnim(final View imgView, int duration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imgView, "alpha", 1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(duration);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible before fading out, so the fade is seen even if the view
                // was GONE.
                imgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE frees the view's layout space. Alpha stays at 0 until the next showAnim
                // resets it.
                imgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                imgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        fadeOut.start();
    }
}
