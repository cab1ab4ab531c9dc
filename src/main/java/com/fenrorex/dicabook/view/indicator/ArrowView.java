/*
 * Draws a speech-bubble label: a rounded rectangle filled white and outlined in the app main
 * color, with a triangular pointer centred below its bottom edge and one line of text centred
 * inside. setSize derives every geometry field from a single width, and setTextViewSize places the
 * text from its measured bounds, so each must run again when size or text changes; setText does
 * the latter. onDraw rebuilds the path from those fields on every draw, and onMeasure reports the
 * precomputed totals.
 */
package com.fenrorex.dicabook.view.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenrorex.dicabook.R;

public class ArrowView extends View {


    private int width_;
    private int height_;

    private Paint arrowViewPaint;
    private int strokeWidth;
    private Path arrowViewPath;
    /**
     * Corner radius of the box; setSize makes it equal to arrowH.
     */
    private int radiusDiff;
    /**
     * Added to every path coordinate so the stroke, centred on the path, is not cut off at the
     * left and top edges.
     */
    private float halfStroke;
    private float boxWidth, boxHeight;
    private float arrowMarginSide;
    private int bottomLine;
    private int bottomLineLeft, bottomLineRight, bottomLineBottom;
    private int arrowH, arrowW;
    private int lineColor;
    private float totalWidth, totalHeight;
    private Paint textPaint;
    private Rect textRect;
    private float textL, textT;
    private int textSize;
    private String textString;
    private int textColor;
    private Activity mActivity;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }


    private void init() {
        isInEditMode();

        textRect = new Rect();
        arrowViewPath = new Path();

        textPaint = new Paint();

        arrowViewPaint = new Paint();
        lineColor = getResources().getColor(R.color.app_main_color);
        arrowViewPaint.setColor(lineColor);
        arrowViewPaint.setAntiAlias(true);
        arrowViewPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = 2;
        // With a 2 px stroke this is 1.
        halfStroke = (float) strokeWidth / (float) 2;
        arrowViewPaint.setStrokeWidth(strokeWidth);

        // Defaults are 20dp text, the string "0" and a 100dp width; setSize must follow the
        // creation of textPaint and textRect, which setTextViewSize uses.
        textSize = SizeUtils.dp2px(getContext(), 20);
        textString = "0";

        setSize(SizeUtils.dp2px(getContext(), 100), textSize);


    }

    public float getTotalWidth() {
        return totalWidth;
    }

    public float getTotalHeight() {
        return totalHeight;
    }

    /**
     * call this to set size
     */

    public void setSize(int width, int textSize) {
        this.width_ = width;
        // Everything scales from width; for width 300: height_ 180, arrowW 60, arrowH and
        // radiusDiff 20, bottom line from 20 to 280.
        height_ = (int) (width * 0.6f);
        arrowW = (int) (width / 5f);
        arrowH = (int) (width / 15f);
        radiusDiff = arrowH;
        bottomLineLeft = radiusDiff;
        bottomLineRight = width_ - radiusDiff;
        bottomLineBottom = height_;
        bottomLine = width_ - radiusDiff - radiusDiff;
        // Centres the pointer base on the straight bottom run; for width 300, bottomLine is 260
        // and the margin (260 - 60) / 2 = 100, so the base spans x 120 to 180.
        arrowMarginSide = (float) (bottomLine - arrowW) / (float) 2;


        // One stroke is added on each side: width 300 gives a 304 by 184 box.
        boxWidth = width + strokeWidth + strokeWidth;
        boxHeight = height_ + strokeWidth + strokeWidth;

        totalWidth = boxWidth;
        // Total height also counts the pointer below the box: 184 + 20 + 2 = 206.
        totalHeight = boxHeight + radiusDiff + strokeWidth;
        this.textSize = textSize;
        setTextViewSize(textSize);
    }

    private void setTextViewSize(int textSize) {
        textColor = getResources().getColor(R.color.app_main_color);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(textColor);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.getTextBounds(textString, 0, textString.length(), textRect);
        // Text is centred horizontally in the box, and its baseline sits half the bound height
        // below the box centre, so the measured glyphs are about centred vertically.
        this.textL = boxWidth / 2f - textRect.width() / 2f;
        this.textT = boxHeight / 2f + textRect.height() / 2f;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The given specs are overridden: the view always reports the totals from setSize,
        // truncated to int.
        setMeasuredDimension((int) totalWidth, (int) totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // 전체 둥근 박스 그리기
        arrowViewPath.reset();
        // Starts at the left end of the pointer base and goes round the box, each corner a quadTo
        // curve whose control point is the box corner, so the radius is radiusDiff.
        arrowViewPath.moveTo(bottomLineLeft + arrowMarginSide + halfStroke, bottomLineBottom + halfStroke);
        arrowViewPath.lineTo(radiusDiff + halfStroke, height_ + halfStroke); // bottom left line
        arrowViewPath.quadTo(0 + halfStroke, height_ + halfStroke, 0 + halfStroke, height_ - radiusDiff + halfStroke);
        arrowViewPath.lineTo(0 + halfStroke, radiusDiff + halfStroke); // left line
        arrowViewPath.quadTo(0 + halfStroke, 0 + halfStroke, radiusDiff + halfStroke, 0 + halfStroke);
        arrowViewPath.lineTo(width_ - radiusDiff + halfStroke, 0 + halfStroke); // top line
        arrowViewPath.quadTo(width_ + halfStroke, 0 + halfStroke, width_ + halfStroke, radiusDiff + halfStroke);
        arrowViewPath.lineTo(width_ + halfStroke, height_ - radiusDiff + halfStroke); // right line
        arrowViewPath.quadTo(width_ + halfStroke, height_ + halfStroke, bottomLineRight + halfStroke, bottomLineBottom + halfStroke);

        // Runs to the right end of the base, down to the tip arrowH below the box at the base
        // midpoint (x 150 for width 300), then back to the left end; close() joins it to the
        // start.
        arrowViewPath.lineTo(bottomLineRight - arrowMarginSide + halfStroke, bottomLineBottom + halfStroke); // bottom right line
        arrowViewPath.lineTo(bottomLineRight - arrowMarginSide - arrowW / 2f + halfStroke, bottomLineBottom + arrowH + halfStroke);
        arrowViewPath.lineTo(bottomLineRight - arrowMarginSide - arrowW + halfStroke, bottomLineBottom + halfStroke);
        arrowViewPath.close();

        // Fill is drawn before the stroke so the outline stays on top; afterwards the paint gets
        // back the main color and STROKE style it had after init.
        arrowViewPaint.setStyle(Paint.Style.FILL);
        arrowViewPaint.setColor(getResources().getColor(R.color.white)); // 하얗게
        canvas.drawPath(arrowViewPath, arrowViewPaint);

        arrowViewPaint.setColor(getResources().getColor(R.color.app_main_color)); // 원래 색으로
        arrowViewPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(arrowViewPath, arrowViewPaint);

        canvas.drawText(textString, textL, textT, textPaint);
    }

    /**
     * Bounds of the new string are measured again so it stays centred, then a redraw is requested.
     */
    public void setText(String s) {
        this.textString = s;
        setTextViewSize(textSize);
        invalidate();
    }

    /*package*/ void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

}
