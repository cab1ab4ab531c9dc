/*
 * Draws a rounded gradient and turns touches into an HSV colour held in mHSV and mSelectedColor.
 * In the area mode x maps to hue 0 to 360 and y to saturation 1 to 0; in bar mode x maps to
 * brightness 1 to 0. Links run one way: each colour change in the area is pushed into the bar
 * through setBaseColor, and each view reports to its own listener. onLayout sets the drawing
 * rectangle, shader and pointer, so touches and pointer placement do nothing before the first
 * layout.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenrorex.dicabook.R;

/**
 * Colour picker gradient (the GradientView of the AndroidColorPicker widget, attrs radius,
 * pointerDrawable, lockPointerInBounds). By default it is a hue (x) / saturation (y) area. The view
 * given to setBrightnessGradientView becomes a brightness bar (full brightness at the left, black
 * at the right) that follows the area's colour; the bar reports the final colour.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView gradientView, int color);
    }

    /**
     * Seven evenly spread stops, so hue runs round the colour wheel from red back to red across
     * the width.
     */
    private static final int[] HUE_COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /**
     * White at the top fading to transparent at the bottom; multiplied with the hue layer it
     * leaves full hue at the top and nothing at the bottom.
     */
    private static final int[] SAT_COLORS = {Color.WHITE, Color.TRANSPARENT};
    /**
     * Means the pointer has no position yet; no clamped pixel coordinate can take this value.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float[] mHSV = {0f, 1f, 1f};
    /**
     * Index 0 is replaced by the area's colour at full brightness; index 1 stays black.
     */
    private final int[] mBrightnessColors = {Color.WHITE, Color.BLACK};

    private GradientView mBrightnessGradientView;
    private OnColorChangedListener mListener;
    private Drawable mPointerDrawable;
    private float mRadius;
    private boolean mLockPointerInBounds;
    private boolean mIsBrightnessGradient;
    private int mSelectedColor;
    /**
     * mLastY is used only in the area; the bar draws its pointer at the vertical centre.
     */
    private int mLastX = UNSET, mLastY;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        mPaintBackground.setColor(Color.WHITE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
            mRadius = a.getDimension(R.styleable.GradientView_radius, mRadius);
            mPointerDrawable = a.getDrawable(R.styleable.GradientView_pointerDrawable);
            mLockPointerInBounds = a.getBoolean(R.styleable.GradientView_lockPointerInBounds, false);
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle is the view size less padding in local coordinates, rebuilt on each layout
        // so touches and the pointer follow size changes.
        mRect.set(getPaddingLeft(), getPaddingTop(), right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        buildShader();
        if (mPointerDrawable != null) {
            // The pointer is shrunk to the rectangle's height keeping its aspect ratio: a 40 by 60
            // drawable in a 30 px high rectangle becomes 20 by 30.
            int h = Math.min((int) mRect.height(), mPointerDrawable.getIntrinsicHeight());
            int w = mPointerDrawable.getIntrinsicHeight() > 0 ? mPointerDrawable.getIntrinsicWidth() * h / mPointerDrawable.getIntrinsicHeight() : h;
            mPointerDrawable.setBounds(0, 0, w, h);
        }
        updatePointer();
    }

    private void buildShader() {
        // Before the first layout the rectangle is empty, so no shader is built; onLayout builds
        // it later.
        if (mRect.width() <= 0) return;
        if (mIsBrightnessGradient) {
            mPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, mBrightnessColors, null, Shader.TileMode.CLAMP));
        } else {
            Shader hue = new LinearGradient(mRect.left, 0, mRect.right, 0, HUE_COLORS, null, Shader.TileMode.CLAMP);
            Shader sat = new LinearGradient(0, mRect.top, 0, mRect.bottom, SAT_COLORS, null, Shader.TileMode.CLAMP);
            mPaint.setShader(new ComposeShader(sat, hue, PorterDuff.Mode.MULTIPLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white fill shows where the multiplied layer is transparent, so the bottom of the
        // area reads as saturation 0.
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaintBackground);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        if (mPointerDrawable != null && mLastX != UNSET) {
            int pw = mPointerDrawable.getBounds().width(), ph = mPointerDrawable.getBounds().height();
            float tx = mLastX - pw / 2f;
            // The bar centres its pointer vertically; the area centres it on the touched point.
            float ty = mIsBrightnessGradient ? mRect.centerY() - ph / 2f : mLastY - ph / 2f;
            // With locking on the pointer stays wholly inside the rectangle instead of hanging
            // over an edge.
            if (mLockPointerInBounds) {
                tx = Math.max(mRect.left, Math.min(tx, mRect.right - pw));
                ty = Math.max(mRect.top, Math.min(ty, mRect.bottom - ph));
            }
            canvas.translate(tx, ty);
            mPointerDrawable.draw(canvas);
            canvas.translate(-tx, -ty);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRect.width() <= 0 || mRect.height() <= 0) return super.onTouchEvent(event);
        // Clamping lets a drag outside the view still select an edge colour.
        mLastX = (int) Math.max(mRect.left, Math.min(event.getX(), mRect.right));
        mLastY = (int) Math.max(mRect.top, Math.min(event.getY(), mRect.bottom));
        if (mIsBrightnessGradient) {
            // On a 200 px bar starting at 0, x = 50 gives brightness 1 − 50/200 = 0.75.
            mHSV[2] = 1f - (mLastX - mRect.left) / mRect.width();
        } else {
            // On a 360 by 100 area at the origin, a touch at (120, 25) gives hue 120 and
            // saturation 0.75.
            mHSV[0] = (mLastX - mRect.left) * 360f / mRect.width();
            mHSV[1] = 1f - (mLastY - mRect.top) / mRect.height();
        }
        mSelectedColor = Color.HSVToColor(mHSV);
        invalidate();
        dispatchColorChanged(mSelectedColor);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps parents such as scroll containers from taking the drag while the finger is
            // down, and releases them when it lifts.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    private void dispatchColorChanged(int color) {
        // The bar is updated before this listener runs, so a listener reading the bar sees the new
        // base colour.
        if (mBrightnessGradientView != null) mBrightnessGradientView.setBaseColor(color);
        if (mListener != null) mListener.onColorChanged(this, color);
    }

    /** Makes the given view this area's brightness bar. */
    public void setBrightnessGradientView(GradientView brightnessGradientView) {
        mBrightnessGradientView = brightnessGradientView;
        if (brightnessGradientView != null) {
            // If the bar is not laid out yet, buildShader returns and its own onLayout builds the
            // shader later.
            brightnessGradientView.mIsBrightnessGradient = true;
            brightnessGradientView.buildShader();
            brightnessGradientView.setBaseColor(mSelectedColor);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /** Selects a colour; the pointer moves to it and the listeners are told. */
    public void setColor(int color) {
        Color.colorToHSV(color, mHSV);
        if (mIsBrightnessGradient) {
            // A bar takes the colour through setBaseColor, keeping its pointer's brightness if it
            // has one.
            setBaseColor(color);
            return;
        }
        mSelectedColor = color;
        // Clearing the pointer makes updatePointer place it afresh from the new hue and
        // saturation.
        mLastX = UNSET;
        updatePointer();
        invalidate();
        dispatchColorChanged(mSelectedColor);
    }

    /**
     * The brightness bar drops its pointer, so the next colour it is given keeps its own
     * brightness (used before a colour is set from a swatch or a hex code).
     */
    public void setBrightnessInit() {
        mLastX = UNSET;
        invalidate();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /** Brightness bar: the area's colour changed; the bar keeps its brightness once it was moved. */
    private void setBaseColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // With a pointer the bar keeps its brightness: x = 50 on a 200 px bar keeps 0.75 whatever
        // the new colour's value; without one the incoming value is used.
        float value = mLastX != UNSET && mRect.width() > 0 ? 1f - (mLastX - mRect.left) / mRect.width() : hsv[2];
        mHSV[0] = hsv[0];
        mHSV[1] = hsv[1];
        mHSV[2] = value;
        // The bright end shows the base hue and saturation at full value, so the bar always runs
        // from that colour to black.
        mBrightnessColors[0] = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
        buildShader();
        // Keeps the incoming colour's alpha, whereas a touch always yields an opaque colour.
        mSelectedColor = Color.HSVToColor(Color.alpha(color), mHSV);
        updatePointer();
        invalidate();
        if (mListener != null) mListener.onColorChanged(this, mSelectedColor);
    }

    private void updatePointer() {
        if (mRect.width() <= 0 || mRect.height() <= 0) return;
        if (mIsBrightnessGradient) {
            // x follows brightness: value 0.25 on a 200 px bar starting at 0 puts the pointer at
            // 150.
            mLastX = (int) (mRect.left + mRect.width() * (1f - mHSV[2]));
        } else if (mLastX == UNSET) {
            mLastX = (int) (mRect.left + mHSV[0] * mRect.width() / 360f);
            mLastY = (int) (mRect.top + mRect.height() * (1f - mHSV[1]));
        }
    }
}
