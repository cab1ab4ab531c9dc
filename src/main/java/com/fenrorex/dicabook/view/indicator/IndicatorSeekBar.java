/*
 * Draws a horizontal seek bar and turns touches into a float progress kept between mMin and mMax.
 * The constructor reads the isb_* attributes and normalizes the range. onMeasure sizes the height
 * to the thumb or track, and onDraw places everything from thumbX(), which maps progress onto the
 * padded track. Touches go through seekTo(), which clamps the value, redraws and calls
 * notifySeeking(), while showIndicator() keeps a popup above the thumb during a drag. setProgress,
 * setMin and setMax change the same fields from code, and of these only setProgress reports to the
 * listener.
 */
package com.fenrorex.dicabook.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.IsbIndicatorBinding;

/**
 * Seek bar (after warkiz IndicatorSeekBar 2.x, attrs isb_*): a track with a thumb and, while the
 * thumb is dragged, an indicator above it (layout isb_indicator, an ArrowView box showing the
 * progress through the indicator text format). Progress is a float between min and max and is
 * reported as SeekParams to the OnSeekChangeListener, also when it is changed by setProgress.
 */
public class IndicatorSeekBar extends View {

    /** The placeholders the indicator text format may hold; both stand for the progress. */
    private static final String FORMAT_PROGRESS = "${PROGRESS}";
    private static final String FORMAT_FENROREX = "${FENROREX}";

    /**
     * One paint serves both track segments; onDraw resets its colour and stroke width before each
     * line.
     */
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Progress is stored unrounded; getProgress and integer-mode reports round it only when it is
     * read.
     */
    private float mMin = 0f, mMax = 100f, mProgress = 0f;
    /**
     * Unrounded progress of the last report, or NaN before any; the constructor sets it to the
     * initial progress, so that value itself is never reported.
     */
    private float mLastProgress = Float.NaN;
    /**
     * When false, reports and indicator text use the progress rounded to the nearest int.
     */
    private boolean mIsFloatProgress;
    private boolean mUserSeekable = true;
    private boolean mOnlyThumbDraggable;
    private boolean mTrackRoundedCorners;
    /**
     * 0 turns the drag indicator off; showIndicator treats every other value alike.
     */
    private int mIndicatorType = 2;
    private int mTrackBgColor, mTrackProgressColor, mThumbColor;
    private int mTrackBgSize, mTrackProgressSize, mThumbSize;
    private Drawable mThumbDrawable;
    private String mIndicatorTextFormat;

    private OnSeekChangeListener mSeekChangeListener;
    /**
     * Set only by an accepted ACTION_DOWN; MOVE, UP and CANCEL are ignored without it, so a
     * gesture refused at DOWN never seeks.
     */
    private boolean mIsTouching;

    /**
     * Created on the first showIndicator and reused afterwards; the binding holds the views inside
     * it.
     */
    private PopupWindow mIndicatorWindow;
    private IsbIndicatorBinding mIndicatorBinding;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are set first, so each attribute read below falls back to them when absent or
        // when attrs is null.
        int mainColor = context.getResources().getColor(R.color.app_main_color);
        mTrackBgColor = Color.parseColor("#D7D7D7");
        mTrackProgressColor = mainColor;
        mThumbColor = mainColor;
        mTrackBgSize = SizeUtils.dp2px(context, 2);
        mTrackProgressSize = SizeUtils.dp2px(context, 2);
        mThumbSize = SizeUtils.dp2px(context, 14);
        boolean clearPadding = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
            mMax = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, mMax);
            mMin = a.getFloat(R.styleable.IndicatorSeekBar_isb_min, mMin);
            mProgress = a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, mProgress);
            mIsFloatProgress = a.getBoolean(R.styleable.IndicatorSeekBar_isb_progress_value_float, false);
            mUserSeekable = a.getBoolean(R.styleable.IndicatorSeekBar_isb_user_seekable, true);
            mOnlyThumbDraggable = a.getBoolean(R.styleable.IndicatorSeekBar_isb_only_thumb_draggable, false);
            clearPadding = a.getBoolean(R.styleable.IndicatorSeekBar_isb_clear_default_padding, false);
            mIndicatorType = a.getInt(R.styleable.IndicatorSeekBar_isb_show_indicator, mIndicatorType);
            mTrackBgColor = a.getColor(R.styleable.IndicatorSeekBar_isb_track_background_color, mTrackBgColor);
            mTrackProgressColor = a.getColor(R.styleable.IndicatorSeekBar_isb_track_progress_color, mTrackProgressColor);
            mTrackBgSize = a.getDimensionPixelSize(R.styleable.IndicatorSeekBar_isb_track_background_size, mTrackBgSize);
            mTrackProgressSize = a.getDimensionPixelSize(R.styleable.IndicatorSeekBar_isb_track_progress_size, mTrackProgressSize);
            mTrackRoundedCorners = a.getBoolean(R.styleable.IndicatorSeekBar_isb_track_rounded_corners, false);
            mThumbColor = a.getColor(R.styleable.IndicatorSeekBar_isb_thumb_color, mThumbColor);
            mThumbSize = a.getDimensionPixelSize(R.styleable.IndicatorSeekBar_isb_thumb_size, mThumbSize);
            mThumbDrawable = a.getDrawable(R.styleable.IndicatorSeekBar_isb_thumb_drawable);
            a.recycle();
        }
        // The range is normalized before clamping: with isb_min 50 and isb_max 20, max becomes 50
        // and any progress clamps to 50.
        if (mMax < mMin) mMax = mMin;
        mProgress = clamp(mProgress);
        // Marks the initial progress as already reported, so a later setProgress to the same value
        // stays silent.
        mLastProgress = mProgress;
        // Adds 16dp on both sides only when neither horizontal padding was given, leaving room for
        // the half of the thumb that is drawn past each track end; isb_clear_default_padding skips
        // this.
        if (!clearPadding && getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = SizeUtils.dp2px(context, 16);
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
        // Round caps extend each line by half its stroke width past its end points.
        mTrackPaint.setStrokeCap(mTrackRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A thumb drawable taller than mThumbSize raises the measured height.
        int thumb = mThumbDrawable != null ? Math.max(mThumbDrawable.getIntrinsicHeight(), mThumbSize) : mThumbSize;
        int height = Math.max(thumb, Math.max(mTrackBgSize, mTrackProgressSize)) + getPaddingTop() + getPaddingBottom();
        // resolveSize gives the suggested minimum width under an AT_MOST or UNSPECIFIED spec, so
        // the bar needs an exact or match_parent width to get a usable track.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight();
    }

    /**
     * Linear map from progress to x: with range 0..100, progress 25, left padding 48 and track end
     * 448, the thumb sits at 48 + 400 × 0.25 = 148. An empty range puts it at the left end.
     */
    private float thumbX() {
        float range = mMax - mMin;
        float ratio = range <= 0 ? 0 : (mProgress - mMin) / range;
        return trackLeft() + (trackRight() - trackLeft()) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the content area; track and thumb are both centred on it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = thumbX();
        mTrackPaint.setColor(mTrackBgColor);
        mTrackPaint.setStrokeWidth(mTrackBgSize);
        // Background runs from the thumb to the right end and progress from the left end to the
        // thumb, so the two segments only meet at x.
        canvas.drawLine(x, cy, trackRight(), cy, mTrackPaint);
        mTrackPaint.setColor(mTrackProgressColor);
        mTrackPaint.setStrokeWidth(mTrackProgressSize);
        canvas.drawLine(trackLeft(), cy, x, cy, mTrackPaint);
        if (mThumbDrawable != null) {
            // Each side is the intrinsic size, or mThumbSize when that is not positive, capped at
            // 30dp; the bounds are then centred on the thumb point.
            int w = Math.min(mThumbDrawable.getIntrinsicWidth() > 0 ? mThumbDrawable.getIntrinsicWidth() : mThumbSize, SizeUtils.dp2px(getContext(), 30));
            int h = Math.min(mThumbDrawable.getIntrinsicHeight() > 0 ? mThumbDrawable.getIntrinsicHeight() : mThumbSize, SizeUtils.dp2px(getContext(), 30));
            mThumbDrawable.setBounds((int) (x - w / 2f), (int) (cy - h / 2f), (int) (x + w / 2f), (int) (cy + h / 2f));
            mThumbDrawable.draw(canvas);
        } else {
            mThumbPaint.setColor(mThumbColor);
            canvas.drawCircle(x, cy, mThumbSize / 2f, mThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also leaves the whole gesture to the parent.
        if (!mUserSeekable || !isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With only-thumb dragging, a press more than max(thumb size, 15dp) away
                // horizontally from the thumb centre is refused; returning false at DOWN means the
                // rest of that gesture is not delivered here.
                if (mOnlyThumbDraggable && Math.abs(event.getX() - thumbX()) > Math.max(mThumbSize, SizeUtils.dp2px(getContext(), 15))) {
                    return false;
                }
                mIsTouching = true;
                // Keeps ancestors from intercepting the rest of the drag; UP or CANCEL releases
                // this again.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The start callback fires before the first seekTo, so onStartTrackingTouch always
                // precedes that gesture's first onSeeking.
                if (mSeekChangeListener != null) mSeekChangeListener.onStartTrackingTouch(this);
                seekTo(event.getX());
                showIndicator();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsTouching) return false;
                seekTo(event.getX());
                showIndicator();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsTouching) return false;
                mIsTouching = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                // The popup is dismissed before onStopTrackingTouch runs.
                hideIndicator();
                if (mSeekChangeListener != null) mSeekChangeListener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void seekTo(float touchX) {
        float width = trackRight() - trackLeft();
        // Before layout, or when padding fills the width, there is no track to map onto and the
        // touch is ignored.
        if (width <= 0) return;
        // Touches past either end pin the ratio to 0 or 1: on a 400px track starting at 48, x 248
        // gives 0.5 and progress 50 for range 0..100.
        float ratio = Math.max(0f, Math.min(1f, (touchX - trackLeft()) / width));
        mProgress = clamp(mMin + (mMax - mMin) * ratio);
        invalidate();
        notifySeeking(true);
    }

    private float clamp(float progress) {
        return progress < mMin ? mMin : (progress > mMax ? mMax : progress);
    }

    /** Reports the progress when it changed since the last report. */
    private void notifySeeking(boolean fromUser) {
        // Values are compared as they would be reported: in integer mode 49.6 then 50.2 both round
        // to 50, so the second move is not reported although the raw value changed.
        float reported = mIsFloatProgress ? mProgress : Math.round(mProgress);
        if (!Float.isNaN(mLastProgress) && reported == (mIsFloatProgress ? mLastProgress : Math.round(mLastProgress))) {
            return;
        }
        // Stored before the listener check, so changes made with no listener set still count as
        // reported.
        mLastProgress = mProgress;
        if (mSeekChangeListener == null) return;
        SeekParams params = new SeekParams(this);
        // progress is always the rounded value and progressFloat the raw one, whatever
        // mIsFloatProgress says.
        params.progress = Math.round(mProgress);
        params.progressFloat = mProgress;
        params.fromUser = fromUser;
        mSeekChangeListener.onSeeking(params);
    }

    private String getIndicatorText() {
        // Float mode prints String.valueOf(float), e.g. 42.5; integer mode rounds it to 43, and a
        // format of ${PROGRESS}% then becomes 43%.
        String value = mIsFloatProgress ? String.valueOf(mProgress) : String.valueOf(Math.round(mProgress));
        if (mIndicatorTextFormat == null) return value;
        return mIndicatorTextFormat.replace(FORMAT_FENROREX, value).replace(FORMAT_PROGRESS, value);
    }

    private void showIndicator() {
        // Nothing is shown while the indicator type is 0 or the view has no window token, which
        // showAtLocation needs.
        if (mIndicatorType == 0 || getWindowToken() == null) return;
        if (mIndicatorWindow == null) {
            mIndicatorBinding = IsbIndicatorBinding.inflate(LayoutInflater.from(getContext()));
            mIndicatorWindow = new PopupWindow(mIndicatorBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Unclipped, so the popup may extend past the screen edges.
            mIndicatorWindow.setClippingEnabled(false);
        }
        mIndicatorBinding.indicatorArrow.setText(getIndicatorText());
        View root = mIndicatorBinding.getRoot();
        // Measured unconstrained on every call because the text, and so the width, changes with
        // the progress.
        root.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        getLocationInWindow(location);
        // Centres the popup over the thumb with its bottom at the bar's top: a bar at window x 0
        // with the thumb at 148 and a 60px-wide popup gives x 118.
        int x = (int) (location[0] + thumbX() - root.getMeasuredWidth() / 2f);
        int y = location[1] - root.getMeasuredHeight();
        // A popup already showing is moved with update; -1 keeps its current width and height.
        if (mIndicatorWindow.isShowing()) {
            mIndicatorWindow.update(x, y, -1, -1);
        } else {
            mIndicatorWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }

    private void hideIndicator() {
        if (mIndicatorWindow != null && mIndicatorWindow.isShowing()) mIndicatorWindow.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses a popup still showing so it does not outlive the detached view.
        hideIndicator();
        super.onDetachedFromWindow();
    }

    /**
     * Clamped like a touch but reported with fromUser false, and only when the reported value
     * differs from the last one.
     */
    public synchronized void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        notifySeeking(false);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public synchronized void setMax(float max) {
        // max cannot fall below min; progress is re-clamped but the listener is not told.
        mMax = Math.max(mMin, max);
        mProgress = clamp(mProgress);
        invalidate();
    }

    public float getMax() {
        return mMax;
    }

    public synchronized void setMin(float min) {
        // min cannot rise above max; as with setMax, the re-clamped progress is not reported.
        mMin = Math.min(min, mMax);
        mProgress = clamp(mProgress);
        invalidate();
    }

    public float getMin() {
        return mMin;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mSeekChangeListener = listener;
    }

    /** The indicator shows this text with ${PROGRESS} (or ${FENROREX}) replaced by the progress. */
    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
    }

    public void setUserSeekable(boolean seekable) {
        mUserSeekable = seekable;
    }
}
