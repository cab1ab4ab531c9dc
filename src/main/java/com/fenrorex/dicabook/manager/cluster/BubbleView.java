/*
 * Draws a white speech bubble: a rounded rectangle under a soft drop shadow, with a thin
 * triangular tail reaching the right edge. setViewWH must run before drawing, because it sizes the
 * layout params and computes the rectangle that onDraw and getRectF share. All of its spacing
 * scales with the height.
 */
package com.fenrorex.dicabook.manager.cluster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BubbleView extends View {
    private String TAG = "BubbleView";
    private Paint textPaint;
    private Paint bgPaint;
    private Path path;

    private float outSideMarginLR;
    private float outSideMarginTB;
    float textLRPadding;
    float textTBPadding;

    float tailWidth = 30f;
    float round = 24f;


    private String text;
    private float textX;
    private float textY;
    private float fonSize;
    float viewW;
    float viewH;
    private float[] textViewWH;
    private RectF textRect;

    public BubbleView(Context context) {
        super(context);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * The shadow is set on bgPaint, which onDraw fills the bubble with, and the view is switched
     * to a software layer so it renders.
     */
    private void init() {
        path = new Path();
        textRect = new RectF();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        // 그림자 효과
        float shadowRadius = 12f;
        float dx = 0f;
        float dy = 4f;
        int shadowColor = 0x22000000;
        bgPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        setLayerType(LAYER_TYPE_SOFTWARE, bgPaint);
    }


    /**
     * Requires layout params already set on the view, or getLayoutParams() is null. Example: width
     * 300 and height 100 give margins of 20, text padding of about 6.67, a tail of 10 and a
     * rectangle from (20, 20) to (270, 80), leaving 30 px on the right.
     */
    public void setViewWH(float width, float height){
        this.viewW = width;
        this.viewH = height;

        this.round = 24f;

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        // 그림자 효과
        float shadowRadius = 12f;
        float dx = 0f;
        float dy = 4f;
        int shadowColor = 0x55000000;
        bgPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        setLayerType(LAYER_TYPE_SOFTWARE, bgPaint);



        outSideMarginLR = height / 5;
        outSideMarginTB = height / 5;
        textLRPadding = height / 15;
        textTBPadding = height / 15;
        tailWidth = height / 10;


        getLayoutParams().width = Math.round(width);
        getLayoutParams().height = Math.round(height);

        textRect.set(
                Math.round(outSideMarginLR),
                Math.round(outSideMarginTB),
                Math.round(width - tailWidth - outSideMarginLR),
                Math.round(height - outSideMarginTB)
                );

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1. 사각형 몸체
        path.reset();
        path.addRoundRect(textRect, round, round, Path.Direction.CW);

        // 2. 꼬리 (오른쪽 끝)
        float centerY = viewH / 2f;

        path.moveTo(textRect.right, centerY - 10); // 꼬리 위
        path.lineTo(viewW, centerY);                // 꼬리 끝
        path.lineTo(textRect.right, centerY + 10);  // 꼬리 아래

        path.close();

        canvas.drawPath(path, bgPaint);

        // 3. 텍스트 (보정 없이 고정 위치로만)
        if (text != null && !text.isEmpty()) {
            canvas.drawText(text, textX, textY, textPaint);
        }

    }


    /**
     * Returns the live rectangle onDraw uses, not a copy, so changes to it show on the next draw.
     */
    public RectF getRectF(){
        return textRect;
    }
}
