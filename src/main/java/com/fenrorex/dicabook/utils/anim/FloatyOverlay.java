/*
 * Floats a bitmap copy of a view instead of the view itself. start draws the target into an
 * ImageView and adds it to the given parent at the target's window position. It then bobs the copy
 * on translationY and hides the original. The animator and the copy are stored on the target under
 * FloatyAnim's tag keys, and stop uses those keys to cancel the animation, detach the copy, show
 * the target again and clear both tags. The target must already be laid out, and the parent must
 * accept FrameLayout.LayoutParams margins for the placement to hold.
 */
package com.fenrorex.dicabook.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 플로팅 애니메이션을 위한 스냅샷 레이어 유틸리티
 * - 원본 View를 비주얼 스냅샷으로 만들어 지정한 부모 뷰에 부착
 * - 원본 View는 숨김(INVISIBLE) 처리
 * - 스냅샷에만 위/아래 이동 애니메이션 적용
 */
public class FloatyOverlay {

    private static String TAG = "FloatyOverlay";

    public static void start(Activity activity, ViewGroup editAImgV_Parent, View target
            , float distance, float updown, long duration) {
        if(activity==null || target==null) return;

        // 1) 비주얼 스냅샷(ImageView) 생성
        ImageView ghost = snapshotAsImageView(target);
        // The snapshot is null when the target has zero width or height. In that case nothing is
        // added and the target stays visible.
        if(ghost==null) return;

        // 2) 부모 뷰에 부착(좌표계는 LayoutParams로 정렬)
        int[] lp = new int[2];
        int[] targetLocation = new int[2];
        editAImgV_Parent.getLocationInWindow(lp);
        target.getLocationInWindow(targetLocation);
        // Converts the target's window position into the parent's coordinates. For example, a
        // parent at (0,100) and a target at (40,300) give margins (40,200).
        lp[0] = targetLocation[0] - lp[0];
        lp[1] = targetLocation[1] - lp[1];

        // The copy gets the target's exact size, so it covers the hidden original pixel for pixel.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());

        params.leftMargin = lp[0];
        params.topMargin = lp[1];

        ghost.setLayoutParams(params);
        editAImgV_Parent.addView(ghost);

        // The copy travels from -distance to updown. These are independent values, so the swing
        // can be lopsided. No interpolator is set, so ValueAnimator's default
        // accelerate-decelerate curve applies.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(ghost, View.TRANSLATION_Y, -distance, updown);
        moveUp.setDuration(duration);
        moveUp.setRepeatMode(ValueAnimator.REVERSE);
        moveUp.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet floatAnim = new AnimatorSet();
        floatAnim.play(moveUp);

        ghost.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);
        ghost.bringToFront();

        floatAnim.start();
        // Storing both objects on the target is what lets stop find and undo this call later.
        target.setTag(FloatyAnim.getTagFloatyAnimator(), floatAnim);
        target.setTag(FloatyAnim.getTagFloatyOverlayHost(), ghost);

        // INVISIBLE keeps the target's layout space, so siblings don't shift while the copy floats
        // over it.
        target.setVisibility(View.INVISIBLE);
    }

    public static void stop(View target) {
        if(target==null) return;

        Object animObj = target.getTag(FloatyAnim.getTagFloatyAnimator());
        if (animObj instanceof Animator) ((Animator) animObj).cancel();
        Object ghostObj = target.getTag(FloatyAnim.getTagFloatyOverlayHost());
        // Visibility is restored only when a copy view was stored, which is the case after a
        // completed start.
        if (ghostObj instanceof View) {
            View ghost = (View) ghostObj;
            if (ghost.getParent() instanceof ViewGroup) ((ViewGroup) ghost.getParent()).removeView(ghost);
            target.setVisibility(View.VISIBLE);
        }
        // Clearing both tags makes a second stop call, or a later FloatyAnim.stopFloating call,
        // find nothing to act on.
        target.setTag(FloatyAnim.getTagFloatyAnimator(), null);
        target.setTag(FloatyAnim.getTagFloatyOverlayHost(), null);

    }

    // ===== helpers =====

    private static ImageView snapshotAsImageView(View src) {
        if(src.getWidth()<=0 || src.getHeight()<=0) return null;
        // 안전한 비트맵 캡처
        Bitmap bmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // draw paints the view's content and children at the canvas origin. Its screen position is
        // supplied separately by the layout margins.
        src.draw(c); // 원본 View의 시각적 스냅샷 (소프트웨어 캔버스)
        ImageView iv = new ImageView(src.getContext());
        iv.setImageBitmap(bmp);
        return iv;
    }
}
