/*
 * Draws a half-dimmed black overlay on the image and erases a transparent crop window through it.
 * It can also draw a white outline around a border rect and, in crop mode, a text label. Callers
 * pass the geometry through setAttr, and nothing extra is drawn until they do. setIsDraw turns the
 * overlay off or on, and setActivity sets the outline's stroke width.
 */
package com.fenrorex.dicabook.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class CustomCropImageView extends AppCompatImageView {

    private String TAG = "CustomCropImageView";
    private Activity mActivity;
    private final Paint backgroundPaint = new Paint();
    /**
     * An alpha of 127 out of 255 makes the black about half opaque, so the image still shows
     * through the dimmed area.
     */
    private int backgroundAlpha = 127;
    private final Paint cropPaint = new Paint();

    private Paint borderPaint;
    private Paint redPaint;

    public boolean isShowBorderRect;

    private RectF mBorderViewRectF;
    private RectF mBorderRectLeft;
    private RectF mBorderRectTop;
    private RectF mBorderRectRight;
    private RectF mBorderRectBottom;
    private RectF mImageViewRectF;
    private RectF mClearPaintRectF;
    private PorterDuffXfermode mPorterDuffXferMode;

    private Paint mTextPaint;
    private String mDateText;
    private int textSize;
    private float textDx;
    private float textDy;
    private boolean mIsCrop;
    boolean isDraw;
    /**
     * Each constructor creates the paints before calling init, because init configures redPaint
     * and would throw on a null field if the order were reversed.
     */
    public CustomCropImageView(Context context) {
        super(context);
        borderPaint = new Paint();
        redPaint = new Paint();
        mTextPaint = new Paint();
        isDraw = true;
        init();
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        redPaint = new Paint();
        mTextPaint = new Paint();
        isDraw = true;
        init();
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint();
        redPaint = new Paint();
        mTextPaint = new Paint();
        isDraw = true;
        init();
    }

    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }

    private void init() {
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
        backgroundPaint.setAlpha(backgroundAlpha);
        redPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        redPaint.setStyle(Paint.Style.STROKE);
        mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // software layer so the CLEAR xfermode punches a transparent hole
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // With CLEAR set, any shape drawn with cropPaint erases the layer's pixels to transparent
        // instead of adding colour.
        cropPaint.setXfermode(mPorterDuffXferMode);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        // Nothing is drawn over the image until setAttr has supplied a crop rect, and nothing is
        // drawn while isDraw is false.
        if (mClearPaintRectF != null && isDraw) {
            // The dim must be drawn before the crop rect is cleared, or the crop area would stay
            // darkened. In crop mode the dim covers the whole view; otherwise it covers only the
            // image rect.
            if (mIsCrop) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            } else {
                canvas.drawRect(mImageViewRectF, backgroundPaint);
            }

            // clear the crop area
            canvas.drawRect(mClearPaintRectF, cropPaint);

            if (mBorderViewRectF != null) {
                if (isShowBorderRect) {
                    canvas.drawRect(mBorderViewRectF, redPaint);
                }
            }

            if (mIsCrop) {
                if (!TextUtils.isEmpty(mDateText)) {
                    canvas.drawText(mDateText, textDx, textDy, mTextPaint);
                }
            }
        }
    }

    /**
     * Keeps the given rects as they are, without copying them, and does not call invalidate, so
     * the change shows on the next redraw. When a border rect is given, cropRectF must be
     * non-null, because it is used to split the border into four strips around the crop. For
     * example, a border with left 0 and a crop with left 20 gives a left strip from 0 to 20.
     */
    public void setAttr(RectF cropRectF, RectF borderViewRectF, RectF imageViewRectF, boolean isCrop) {
        this.mClearPaintRectF = cropRectF;
        this.mBorderViewRectF = borderViewRectF;
        this.mImageViewRectF = imageViewRectF;
        this.mIsCrop = isCrop;

        if (mBorderViewRectF != null) {
            mBorderRectLeft = new RectF(mBorderViewRectF.left, mBorderViewRectF.top, mClearPaintRectF.left, mBorderViewRectF.bottom);
            mBorderRectTop = new RectF(mBorderViewRectF.left, mBorderViewRectF.top, mBorderViewRectF.right, mClearPaintRectF.top);
            mBorderRectRight = new RectF(mClearPaintRectF.right, mBorderViewRectF.top, mBorderViewRectF.right, mBorderViewRectF.bottom);
            mBorderRectBottom = new RectF(mBorderViewRectF.left, mClearPaintRectF.bottom, mBorderViewRectF.right, mBorderViewRectF.bottom);
        }
    }

    /**
     * The outline's stroke width is 1f passed through SizeUtilsNew.getW_Size for this activity.
     * Until this method runs, redPaint keeps its default stroke width.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        redPaint.setStrokeWidth(SizeUtilsNew.getW_Size(mActivity, 1f));
    }
}
