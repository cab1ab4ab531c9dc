/*
 * Makes a view bob up and down without end while it swells slightly. The translationY, scaleX and
 * scaleY animators share one duration and one reverse-repeat setting, so they stay in step.
 * startFloating stores the running AnimatorSet on the view under a lazily created tag key.
 * stopFloating reads that key back to cancel the set, clears the overlay-host tag and drops the
 * hardware layer. FloatyOverlay uses the same two keys, so both classes read and write the same
 * per-view slots.
 */
package com.fenrorex.dicabook.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class FloatyAnim {

    // 태그 키 (중복 없이)
    static int TAG_FLOATY_ANIMATOR;
    /**
     * Zero means the key has not been made yet. The getters below fill it in on first use and
     * return the same value afterwards, so every view shares one key for each slot.
     */
    static int TAG_FLOATY_OVERLAY_HOST;

    // --- 태그 획득 (처음 요청 시 생성) ---
    public static int getTagFloatyAnimator() {
        // On the first call the key comes from View.generateViewId() combined with a fixed mask.
        // Later calls skip this and return the stored value.
        if(TAG_FLOATY_ANIMATOR==0) TAG_FLOATY_ANIMATOR = View.generateViewId() | 0x7F000000;
        return TAG_FLOATY_ANIMATOR;
    }
    public static int getTagFloatyOverlayHost() {
        if(TAG_FLOATY_OVERLAY_HOST==0) TAG_FLOATY_OVERLAY_HOST = View.generateViewId() | 0x7F000000;
        return TAG_FLOATY_OVERLAY_HOST;
    }

    /** 시작: 대상 뷰를 상/하로 살짝 + 동시 스케일(1.04)로 무한 반복 */
    public static void startFloating(View target, float tFloat, long tSpeed) {

        // A null target does nothing, so no animator is created or stored.
        if(target==null) return;

        // 1) 이동(상/하) 애니메이터 (-tFloat ↔ +tFloat)
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -tFloat, tFloat);

        // The accelerate-decelerate interpolator slows the motion near the top and bottom, so the
        // turn at each end looks soft rather than abrupt.
        moveUp.setInterpolator(new AccelerateDecelerateInterpolator());
        moveUp.setDuration(tSpeed);
        moveUp.setRepeatMode(ValueAnimator.REVERSE);
        // REVERSE with INFINITE plays the animation back and forth forever. With tSpeed = 1000,
        // the move from -tFloat to +tFloat takes 1 s and a full up-and-down cycle takes 2 s.
        moveUp.setRepeatCount(ValueAnimator.INFINITE);

        // 2) 스케일 애니메이터 (약하게 1.04배)
        ObjectAnimator sx = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1.04f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1.04f);
        // The scale animators get the same interpolator, duration and repeat settings as the move,
        // so peak scale 1.04 lines up with +tFloat.
        for (ObjectAnimator s : new ObjectAnimator[]{sx, sy}) {
            s.setInterpolator(new AccelerateDecelerateInterpolator());
            s.setDuration(tSpeed);   // 이동과 완벽 동기화
            s.setRepeatMode(ValueAnimator.REVERSE);
            s.setRepeatCount(ValueAnimator.INFINITE);
        }

        // 3) 동시 실행 + 레이어 업그레이드
        AnimatorSet floatAnim = new AnimatorSet();
        floatAnim.playTogether(moveUp, sx, sy);


        // A hardware layer lets translation and scale changes redraw the cached layer instead of
        // the view's content on every frame.
        target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Moves the view to the end of its parent's child list, so it draws above its siblings
        // while it floats.
        target.bringToFront();

        // stopFloating에서 취소할 수 있도록 보관
        target.setTag(getTagFloatyAnimator(), floatAnim);

        floatAnim.start();
    }

    /** 종료: 애니메이터 취소 + 오버레이 호스트 태그 해제 + 레이어 원복 */
    public static void stopFloating(View target) {
        if(target==null) return;

        Object animObj = target.getTag(getTagFloatyAnimator());
        // Cancel leaves translation and scale at whatever values they had at that moment. If no
        // animator is stored under the key, nothing is cancelled.
        if (animObj instanceof Animator) ((Animator) animObj).cancel();

        // Clears the slot that FloatyOverlay.start fills with its snapshot view.
        target.setTag(getTagFloatyOverlayHost(), null);


        target.setLayerType(View.LAYER_TYPE_NONE, null);

    }

    // ===== helpers =====
    private static void disableClippingForAncestors(View v) {
        // Walks every ViewGroup ancestor and turns off child and padding clipping. Content that
        // moves or scales past its bounds then stays visible.
        ViewParent p = v.getParent();
        while (p instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) p;
            g.setClipChildren(false);
            g.setClipToPadding(false);
            p = g.getParent();
        }
    }

    private static float dp(View v, float dp) {
        // Converts dp to pixels with the screen density. For example, 4 dp at density 2.0 gives 8
        // px.
        float d = v.getResources().getDisplayMetrics().density;
        return dp * d;
    }
}
