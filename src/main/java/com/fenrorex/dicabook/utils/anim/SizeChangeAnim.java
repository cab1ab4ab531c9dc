package com.fenrorex.dicabook.utils.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Grows or shrinks a view's width from startWidth to endWidth with a decelerating curve. Each
 * frame writes the new width into the view's layout params and applies them again so the parent
 * lays it out anew.
 */
public class SizeChangeAnim {
    public static void animateWidth(View view, int startWidth, int endWidth, int duration) {

        // ValueAnimator 생성
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);

        // 애니메이션 설정 (지속 시간, 보간기 등)
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());

        // 애니메이션 업데이트 리스너 설정
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            // The view must already have layout params, because this line reads and changes them
            // directly.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = animatedValue;
            // Setting the params again is what requests a new layout. Changing the width field
            // alone would not redraw the view at its new size.
            view.setLayoutParams(layoutParams);
        });

        // 애니메이션 시작
        animator.start();
    }
}
