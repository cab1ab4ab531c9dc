/*
 * Draws six lines from the view's centre to the top and bottom edge midpoints and to the four
 * corners, all with one shared stroke paint. init builds and measures the paths from the current
 * size, then animates a "phase" property from 1 to 0; each step calls setPhase, which puts a dash
 * effect on the paint and requests a redraw, and onDraw strokes every path with that paint. When
 * the animation ends the view sets itself GONE.
 */
package com.fenrorex.dicabook.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

public class PathView extends View {

    public PathView(Context context) {
        super(context);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until init runs; setPhase and onDraw check it so they do nothing before then.
     */
    Paint paint;

    Path pathUp; // 위
    float lengthUp; // 위 path 의 전체길이

    Path pathTopRight; // 위 우측
    float lengthTopRight; // 위 우측 path 의 전체길이

    Path pathBottomRight; // 아래 우측
    float lengthBottomRight; // 아래 우측 path 의 전체길이

    Path pathDown; // 아래
    float lengthDown; // 아래 path 의 전체길이

    Path pathBottomLeft; // 아래 좌측
    float lengthBottomLeft; // 아래 좌측 path 의 전체길이

    Path pathTopLeft; // 위 좌측
    float lengthTopLeft; // 위 좌측 path 의 전체길이

    /**
     * 테두리 라인 애니메이션 생성
     * @param color 컬러
     * @param duration 수행시간
     */
    public void init(int color, long duration) {

        // A repeated init drops the earlier paint, so each run starts from fresh stroke settings.
        if(paint != null) {
            paint.clearShadowLayer();
            paint = null;
        }

        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);

        // Both are 0 until the view is laid out, so init must run after layout; otherwise every
        // path starts and ends at (0, 0) and measures 0.
        int width = getWidth(); // 화면의 너비
        int height = getHeight(); // 화면의 높이

        // Integer division: a 201 x 100 view puts the centre at (100, 50).
        int centerX = width / 2;
        int centerY = height / 2;

        // center -> 위 수직선
        pathUp = new Path();
        pathUp.moveTo(centerX, centerY);
        pathUp.lineTo(centerX, 0);

        // center -> 위 우측 대각선
        pathTopRight = new Path();
        pathTopRight.moveTo(centerX, centerY);
        pathTopRight.lineTo(width, 0);

        // center -> 아래 우측 대각선
        pathBottomRight = new Path();
        pathBottomRight.moveTo(centerX, centerY);
        pathBottomRight.lineTo(width, height);

        // center -> 아래 수직선
        pathDown = new Path();
        pathDown.moveTo(centerX, centerY);
        pathDown.lineTo(centerX, height);

        // center -> 아래 좌측 대각선
        pathBottomLeft = new Path();
        pathBottomLeft.moveTo(centerX, centerY);
        pathBottomLeft.lineTo(0, height);

        // center -> 위 좌측 대각선
        pathTopLeft = new Path();
        pathTopLeft.moveTo(centerX, centerY);
        pathTopLeft.lineTo(0, 0);

        // 라인의 길이 계산
        lengthUp = new PathMeasure(pathUp, false).getLength();
        lengthTopRight = new PathMeasure(pathTopRight, false).getLength();
        lengthBottomRight = new PathMeasure(pathBottomRight, false).getLength();
        lengthDown = new PathMeasure(pathDown, false).getLength();
        lengthBottomLeft = new PathMeasure(pathBottomLeft, false).getLength();
        lengthTopLeft = new PathMeasure(pathTopLeft, false).getLength();

        // ObjectAnimator finds setPhase by this property name through reflection, which is why
        // that method is marked unused.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", 1.0f, 0.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                setVisibility(GONE);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    @SuppressWarnings("unused")
    public void setPhase(float phase) {

        if(paint == null)
            return;

        // 각 선의 이펙트 처리
        paint.setPathEffect(createPathEffect(lengthUp, phase, 0.0f));
        paint.setPathEffect(createPathEffect(lengthTopRight, phase, 0.0f));
        paint.setPathEffect(createPathEffect(lengthBottomRight, phase, 0.0f));
        paint.setPathEffect(createPathEffect(lengthDown, phase, 0.0f));
        paint.setPathEffect(createPathEffect(lengthBottomLeft, phase, 0.0f));
        paint.setPathEffect(createPathEffect(lengthTopLeft, phase, 0.0f));

        invalidate();
    }

    /**
     * One dash and one gap, each as long as the path, shifted by phase * pathLength and never less
     * than offset. With length 100, phase 1 starts on the gap so nothing shows, phase 0.5 shows
     * the first 50, and phase 0 shows the whole line, so the line grows outward from the centre as
     * phase falls.
     */
    private static PathEffect createPathEffect(float pathLength, float phase, float offset) {
        return new DashPathEffect(new float[] { pathLength, pathLength }, Math.max(phase * pathLength, offset));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onDraw can run before init, while the paint and paths are still null.
        if(paint == null)
            return;

        canvas.drawPath(pathUp, paint);
        canvas.drawPath(pathTopRight, paint);
        canvas.drawPath(pathBottomRight, paint);
        canvas.drawPath(pathDown, paint);
        canvas.drawPath(pathBottomLeft, paint);
        canvas.drawPath(pathTopLeft, paint);
    }
}
