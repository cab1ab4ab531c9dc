/*
 * Scales sizes given against a 375-wide design layout to the real screen in pixels, and applies
 * them to views as padding, margins, width, height, text size and seek bar thumbs. Most paths go
 * through getW_Size, which reads the full display through getScreenSize, multiplies by the shorter
 * side over 375 and passes the result to getRatioValue, which shrinks it to 0.8 on API 29 and up
 * when the short-to-long side ratio is above 0.59. Dimen-resource variants first turn the resource
 * into dp by dividing by density, then scale that. Text-fitting helpers measure with Paint and
 * lower the size in 0.2 px steps until it fits; the view-based ones wait with post() until the
 * view has a size.
 */
package com.fenrorex.dicabook.utils.size;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

/**
 *
 * // getW_Size()
 *  - size * (디바이스 너비 / 디자인 기본 너비)
 *
 */


public class SizeUtilsNew {
    private static String TAG = "SizeUtilsNew";


    /**
     * Reference design width: a size passed to getW_Size is a length on a screen this wide, so 375
     * maps to the whole short side of the device.
     */
    public static final float deviceW_ofUI = 375;
    public static final float deviceH_ofUI = 812;


    // API 29 이상에서 가로,세로 비율이 0.59 보다 크면 크기를 0.8배로 사용
    private static final float MAXRATIO = 0.59F;

    /**
     * getDimension returns pixels, so dividing by density gives dp, and the int cast drops any
     * fraction. Example: a 16dp dimen at density 3 is 48 px, giving 16, and on a 1080x2400 screen
     * getW_Size turns that into 46.
     */
    public static int getW_SizeOfDimenResId(Activity activity, int size) {
        float sizeDensity = activity.getResources().getDimension(size);
        int size_dp = (int)(sizeDensity/activity.getResources().getDisplayMetrics().density);

        return getW_Size(activity, size_dp);
    }

    /**
     * getRealMetrics reports the full display including system bars, in the current orientation,
     * so width and height swap on rotation; callers take min and max for that reason.
     */
    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        Point point = new Point();
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

    public static int getW_Size(Activity activity, float size) {
        Point point = getScreenSize(activity);

        float width = point.x;
        float height = point.y;

        // Using the shorter side keeps the result the same in portrait and landscape.
        float deviceW = Math.min(width, height);

        float getSize = size / deviceW_ofUI * deviceW;

        // 세로가 긴것, 가로가 긴것
        float maxSize = Math.max(width, height);

        float ratio = deviceW / maxSize;

        // Example: 1080x2400, size 20 gives 20/375*1080 = 57.6 with ratio 0.45, left unchanged and
        // truncated to 57; on 1600x2560 at API 29 or later the ratio is 0.625, so 85.33 becomes
        // 68.27 and returns 68.
        return (int) getRatioValue(ratio, getSize);

    }

    //_________________________________ text size 관련 _______________________________________

    public static void setTextSizeOfDimenResId(Activity activity, TextView textView, int size) {
        // Same dimen-to-dp conversion as getW_SizeOfDimenResId; the scaled size stays a float
        // because text size in px takes fractions.
        float sizeDensity = activity.getResources().getDimension(size);
        int size_dp = (int)(sizeDensity/activity.getResources().getDisplayMetrics().density);

        Point point = getScreenSize(activity);

        float width = point.x;
        float height = point.y;

        float deviceW = Math.min(width, height);

        float getSize = deviceW * (size_dp / deviceW_ofUI);

        // 세로가 긴것, 가로가 긴것
        float maxSize = Math.max(width, height);
        float minSize = Math.min(width, height);

        // The short-to-long ratio is always computed here, so setTextSize never takes its -1
        // branch when called from this method.
        float ratio = minSize / maxSize;

        setTextSize(activity, textView, getSize, ratio);
    }

    /**
     * Same scaling as the dimen version, but the caller passes dp directly with no resource
     * lookup.
     */
    public static void setTextSizeDp(Activity activity, TextView textView, float size_dp) {
        Point point = getScreenSize(activity);

        float width = point.x;
        float height = point.y;

        float deviceW = Math.min(width, height);

        float getSize = deviceW * (size_dp / deviceW_ofUI);

        // 세로가 긴것, 가로가 긴것
        float maxSize = Math.max(width, height);
        float minSize = Math.min(width, height);

        float ratio = minSize / maxSize;

        setTextSize(activity, textView, getSize, ratio);
    }

    private static void setTextSize(Activity activity, TextView textView, float size, float ratio) {

        // A ratio of -1 asks this method to compute it itself; that branch divides width by height
        // rather than short by long, so in landscape it can exceed 1.
        if (ratio == -1f) {
            Point point = getScreenSize(activity);
            int width = point.x;
            int height = point.y;
            ratio = width / (height * 1f);
        }

        size = getRatioValue(ratio, size);

        // COMPLEX_UNIT_PX keeps TextView from applying density or font scale a second time on top
        // of the already scaled pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Only changes the size on API 29 (Q) and up with a ratio strictly above 0.59; a ratio of
     * exactly 0.59 or any lower API level returns the size untouched. Example: ratio 0.6 and size
     * 50 gives 40.
     */
    private static float getRatioValue(float ratio, float size) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ratio > MAXRATIO) {
                size = size * 0.8f;
            }
        }

        return size;
    }

    /**
     * Returns the largest size, stepping down 0.2 px from textsize, at which the widest line plus
     * one extra 'r' fits in W pixels. A W of zero or less returns textsize unchanged, and text
     * that already fits also returns the input, because the loop only lowers the size.
     */
    public static float getMatchTextSizeWidth_Px(float textsize, String text, int W) {
        String[] split = text.split("\n");
        String targetStr = "";
        int maxLength = 0;

        if(W <= 0) {
            return textsize;
        }

        // This Paint only picks the widest line, measured at the starting size; when lines tie,
        // the first one wins since the check is strictly less-than.
        Paint p = new Paint();
        p.setTextSize(textsize);

        for(String str : split) {
            Rect bounds = new Rect();

            p.getTextBounds(str, 0, str.length(), bounds);
            int result = bounds.width();
            if(maxLength < result) {
                maxLength = result;
                targetStr = str;
            }
        }

        targetStr += "r";   // 가장 긴 줄에 여유 글자를 붙여서 비교

        Paint paint = new Paint();
        paint.setTextSize(textsize);
        Rect bounds = new Rect();
        paint.getTextBounds(targetStr, 0, targetStr.length(), bounds);

        int result = bounds.width();

        // Each pass re-measures the same string at 0.2 px less, so the number of passes grows with
        // how far the text overflows W.
        while (result > W) {
            textsize = textsize - 0.2f;
            paint.setTextSize(textsize);
            paint.getTextBounds(targetStr, 0, targetStr.length(), bounds);
            result = bounds.width();
        }

        return textsize;
    }

    /**
     * The size is applied at once; if the view has no height yet, post() queues the fitting until
     * the view has been laid out.
     */
    public static void setMatchTextSizeHeight_Px(float textsize, TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);

        if(textView.getHeight() == 0) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    setMatchTextSizeHeight_Px_(textView);
                }
            });

        } else {

            setMatchTextSizeHeight_Px_(textView);
        }
    }

    /**
     * A fixed positive width in the layout params wins; MATCH_PARENT and WRAP_CONTENT are negative
     * and fall back to the measured width.
     */
    public static void setMatchTextSizeWidth_Px(float textsize, TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int fixW = layoutParams.width;

        if(fixW <= 0) fixW = textView.getWidth();

        // A zero width means the view has not been measured yet, so fitting is delayed until after
        // layout.
        if(fixW == 0) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    setMatchTextSizeWidth_Px_(textView);
                }
            });

        } else {
            setMatchTextSizeWidth_Px_(textView);
        }
    }

    /**
     * Fits by the height of a single 'r' at the view's current size, not by the number of lines,
     * and writes the final size back in px.
     */
    private static void setMatchTextSizeHeight_Px_(TextView textview) {
        int fixH = textview.getHeight();    // paddingtop + paddingbottom 고려안한 height 이다.
        // Returns without changes if the view is still unmeasured even after the post.
        if(fixH <= 0) return;

        float textsize = textview.getTextSize();
        String[] split = textview.getText().toString().split("\n");

        Paint p = new Paint();
        p.setTextSize(textsize);

        String targetStr = "r";

        Paint paint = new Paint();
        paint.setTextSize(textsize);
        Rect bounds = new Rect();
        paint.getTextBounds(targetStr, 0, targetStr.length(), bounds);

        int result = bounds.height();

        // Shrinks in 0.2 px steps until the bounds of 'r' are no taller than the view height.
        while (result > fixH) {
            textsize = textsize - 0.2f;
            paint.setTextSize(textsize);
            paint.getTextBounds(targetStr, 0, targetStr.length(), bounds);
            result = bounds.height();
        }

        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
    }

    /**
     * Same width fitting as getMatchTextSizeWidth_Px, but on the view's current text and size,
     * with the width taken from layout params or else the measured width.
     */
    private static void setMatchTextSizeWidth_Px_(TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int fixW = layoutParams.width;

        if(fixW <= 0) fixW = textView.getWidth();
        // Returns without changes when neither source gives a positive width.
        if(fixW <= 0) return;

        float textsize = textView.getTextSize();
        String[] split = textView.getText().toString().split("\n");
        String targetStr = "";
        int maxLength = 0;

        Paint p = new Paint();
        p.setTextSize(textsize);


        for(String str : split) {
            Rect bounds = new Rect();
            p.getTextBounds(str, 0, str.length(), bounds);
            int result = bounds.width();
            if(maxLength < result) {
                maxLength = result;
                targetStr = str;
            }
        }

        targetStr += "r";   // 가장 긴 줄에 여유 글자를 붙여서 비교

        Paint paint = new Paint();
        paint.setTextSize(textsize);
        Rect bounds = new Rect();
        paint.getTextBounds(targetStr, 0, targetStr.length(), bounds);

        int result = bounds.width();

        while (result > fixW) {
            textsize = textsize - 0.2f;
            paint.setTextSize(textsize);
            paint.getTextBounds(targetStr, 0, targetStr.length(), bounds);
            result = bounds.width();
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
    }

    public static float getMatchTextSizeHeight_Px(float textsize, String text, int H) {
        // Null or empty text returns 0.
        if(TextUtils.isEmpty(text)) return 0f;

        String[] split = text.split("\n");

        int length = split.length;

        Paint p = new Paint();
        p.setTextSize(textsize);


        Paint paint = new Paint();
        paint.setTextSize(0f);

        Rect bounds = new Rect();
        paint.getTextBounds("r", 0, "r".length(), bounds);
        int result = bounds.height();
        while (result * length > H) {
            paint.setTextSize(1f);
            paint.getTextBounds("r", 0, "r".length(), bounds);
            result = bounds.height();
        }

        return 0f;
    }

    //_________________________________ view padding 관련 _______________________________________

    public static void setPaddingPixel(View view, float left, float top, float right, float bottom) {
        // The float values are cast to int, so fractions are dropped toward zero.
        view.setPadding((int)left, (int)top, (int)right, (int)bottom);
    }
    public static void setPaddingPixel(View view, float padding) {
        view.setPadding((int)padding, (int)padding, (int)padding, (int)padding);
    }

    public static void setPadding(Activity activity, View view, float padding) {
        // Each side goes through getW_Size separately, which reads the display metrics again for
        // each call.
        view.setPadding(getW_Size(activity, padding), getW_Size(activity, padding), getW_Size(activity, padding), getW_Size(activity, padding));
    }

    public static void setPadding(Activity activity, View view, float left, float top, float right, float bottom) {
        view.setPadding(getW_Size(activity, left), getW_Size(activity, top), getW_Size(activity, right), getW_Size(activity, bottom));
    }

    /**
     * Values are already pixels; the cast needs the view to sit in a RelativeLayout, else it
     * throws ClassCastException.
     */
    public static void setMarginRelativeLayoutPixel(View view, float left, float top, float right, float bottom) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins((int)left, (int)top, (int)right, (int)bottom);
    }

    public static void setMarginRelativeLayoutPixel(View view, float padding) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins((int)padding, (int)padding, (int)padding, (int)padding);
    }

    /**
     * One design margin is scaled once per side through getW_Size and written onto the view's
     * existing RelativeLayout params.
     */
    public static void setMarginRelativeLayout(Activity activity, View view, float margin) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(getW_Size(activity, margin), getW_Size(activity, margin), getW_Size(activity, margin), getW_Size(activity, margin));
    }

    public static void setMarginRelativeLayout(Activity activity, View view, float left, float top, float right, float bottom) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(getW_Size(activity, left), getW_Size(activity, top), getW_Size(activity, right), getW_Size(activity, bottom));
    }

    /**
     * Pixel values, cast to int; the params must be LinearLayout.LayoutParams.
     */
    public static void setMarginLinearLayoutPixel(View view, float left, float top, float right, float bottom) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins((int)left, (int)top, (int)right, (int)bottom);
    }

    /**
     * Scales the design margin for every side; the view must belong to a LinearLayout.
     */
    public static void setMarginLinearLayout(Activity activity, View view, float margin) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(getW_Size(activity, margin), getW_Size(activity, margin), getW_Size(activity, margin), getW_Size(activity, margin));
    }

    /**
     * Same as the LinearLayout version, but the params must be FrameLayout.LayoutParams.
     */
    public static void setMarginFrameLayout(Activity activity, View view, float margin) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).setMargins(getW_Size(activity, margin), getW_Size(activity, margin), getW_Size(activity, margin), getW_Size(activity, margin));
    }

    public static void setMarginFrameLayout(Activity activity, View view, float left, float top, float right, float bottom) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).setMargins(getW_Size(activity, left), getW_Size(activity, top), getW_Size(activity, right), getW_Size(activity, bottom));
    }

    public static void setMarginLinearLayout(Activity activity, View view, float left, float top, float right, float bottom) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(getW_Size(activity, left), getW_Size(activity, top), getW_Size(activity, right), getW_Size(activity, bottom));
    }



    //_________________________________ view size 관련 _______________________________________

    public static void setSizeW_ofDimen(Activity activity, View view, int sizeW) {
        // Converts the dimen resource to dp before scaling, as in getW_SizeOfDimenResId.
        float density = activity.getResources().getDisplayMetrics().density;
        int w = (int) (activity.getResources().getDimension(sizeW) / density);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The existing params object is changed in place; setLayoutParams is not called here.
        layoutParams.width = getW_Size(activity, w);
    }
    /**
     * Height is scaled by the same width-based factor, so a square design stays square on any
     * screen.
     */
    public static void setSizeH_ofDimen(Activity activity, View view, int sizeH) {
        float density = activity.getResources().getDisplayMetrics().density;
        int w = (int) (activity.getResources().getDimension(sizeH) / density);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getW_Size(activity, w);
    }

    /**
     * Sets the height in raw pixels with no scaling; fractions are dropped.
     */
    public static void setSizeH_Pixel(View view, float size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) size;
    }

    public static void setSizeH(Activity activity, View view, float size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getW_Size(activity, size);
    }

    public static void setSizeW(Activity activity, View view, float size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getW_Size(activity, size);
    }

    /**
     * Both sides use the width-based scale, keeping the design's width-to-height proportion.
     */
    public static void setSizeWH_OfDimen(Activity activity, View view, int sizeW, int sizeH) {
        float density = activity.getResources().getDisplayMetrics().density;
        int w = (int) (activity.getResources().getDimension(sizeW) / density);
        int h = (int) (activity.getResources().getDimension(sizeH) / density);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getW_Size(activity, w);
        layoutParams.height = getW_Size(activity, h);
    }

    /**
     * Raw pixels, so MATCH_PARENT or WRAP_CONTENT can be passed straight through.
     */
    public static void setSizeWHPixel(View view, int sizeW, int sizeH) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = sizeW;
        layoutParams.height = sizeH;
    }

    /**
     * Gives the same values as setSizeWH_OfDimen, since getW_SizeOfDimenResId does the same
     * conversion.
     */
    public static void setSizeWHOfDimenResId(Activity activity, View view, int sizeW, int sizeH) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getW_SizeOfDimenResId(activity, sizeW);
        layoutParams.height = getW_SizeOfDimenResId(activity, sizeH);
    }

    public static void setSizeWH(Activity activity, View view, float sizeW, float sizeH) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getW_Size(activity, sizeW);
        layoutParams.height = getW_Size(activity, sizeH);
    }

    public static void setSeekBarThumbHeight_OfDimen(Activity activity, SeekBar seekBar, int size, int imageId) {
        // The dimen is scaled to pixels first and used as both the width and the height of the
        // thumb.
        int thumbW_H = SizeUtilsNew.getW_SizeOfDimenResId(activity, size);

        SizeUtilsNew.setSeekBarThumbHeight(activity, seekBar, thumbW_H, imageId);
    }

    public static void setSeekBarThumbHeight(Activity activity, SeekBar seekBar, int thumbW_H, int imageId) {
        // The drawable is decoded and drawn into a new thumbW_H by thumbW_H ARGB_8888 bitmap, so
        // the thumb is always square whatever the source's aspect ratio.
        Bitmap oriBitmap = BitmapFactory.decodeResource(activity.getResources(), imageId);

        Bitmap resizeBitmap = Bitmap.createBitmap(thumbW_H,
                thumbW_H, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resizeBitmap);
        Rect dst = new Rect(0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight());

        // dst covers the whole new bitmap; the drawing itself is delegated to
        // BitmapUtils.drawBitmap with a null paint.
        BitmapUtils.drawBitmap(canvas, oriBitmap, dst, null);

        seekBar.setThumb(new BitmapDrawable(activity.getResources(), resizeBitmap));

    }


    /**
     * @param totalLineWidth 리사이클러뷰 리스트의 전체적인 넓이
     * @param spanCount 한 줄의 아이템 갯수
     * @param spacingPx 아이템 간격
     * @return 아이템 하나의 넓이
     */
    public static int getRecyclerViewItemWSize(int totalLineWidth, int spanCount, int spacingPx) {

        // Spacing is counted twice for each gap between items and once more on the left. Example:
        // width 1000, 3 per row and spacing 10 give 40 + 10 = 50 px of margins, and (1000 - 50) /
        // 3 = 316 after integer division.
        int itemRightMarginPerAll = spacingPx * (spanCount-1) * 2;
        int itemLeftMarginPerAll = spacingPx;
        int itemMarginAll = itemLeftMarginPerAll + itemRightMarginPerAll;
        return (totalLineWidth - itemMarginAll) / spanCount;
    }
}
