/*
 * A FrameLayout that draws a rounded-rectangle stroke from onDraw. Because a ViewGroup skips
 * onDraw by default, init turns drawing back on. Nothing is drawn until setWidthHeight supplies a
 * rect. Radius, stroke width and color come from the setters. The two color setters switch the
 * stroke between two resource colors, and until one of them is called the Paint's default color is
 * used.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenrorex.dicabook.R;

public class CustomRoundBorder extends FrameLayout {
    private String TAG = CustomRoundBorder.class.getSimpleName();

    private Paint mLinePaint;
    private float radius;
    private RectF rectF;
    private int lineSize;

    private Paint srcInPaint;

    public CustomRoundBorder(Context context) {
        super(context);
        init(context);
    }

    public CustomRoundBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRoundBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Without this the FrameLayout skips onDraw, and the border would never appear.
        setWillNotDraw(false);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Stroke style means only the outline is drawn, not a filled rect.
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        srcInPaint = new Paint();
        srcInPaint.setColor(context.getResources().getColor(R.color.light_grey));
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before dispatchDraw, so the border is painted beneath any child views.
        super.onDraw(canvas);
        if (rectF == null) return;
        canvas.drawRoundRect(rectF, radius, radius, mLinePaint);
    }

    public void setRadius(float radius) {
        // Used as both the x and y corner radius in drawRoundRect.
        this.radius = radius;    // 현재로써는 rect round를 사용하기 때문에, r값을 이 방법으로 넣을 수 밖에 없음
        invalidate();
    }

    public void setWidthHeight(float width, float height) {
        // The rect starts at (0,0) in this view's own coordinates, so its size should match the
        // size the view is laid out at.
        rectF = new RectF(0, 0, width, height);
        invalidate();
        invalidate();
    }

    public void setColorNormal() {
    }

    public void setPaintColor_black(){
        mLinePaint.setColor(getResources().getColor(R.color.layout_edit_item_layout_bg_noraml_round));
        invalidate();
    }

    public void setPaintColor_red(){
        mLinePaint.setColor(getResources().getColor(R.color.layout_edit_item_layout_bg_noraml_round_red));
        invalidate();
    }

    public void setColorWait() {

    }

    /**
     * Changes only the stroke width; the border picks it up on the next redraw.
     */
    public void setLineSize(int l) {
        lineSize = l;
        mLinePaint.setStrokeWidth(l);
    }
}
