/*
 * Measures the pixel width and height a text takes on screen by laying it out in an off-screen
 * TextView. Each method attaches a reused TextView to a RelativeLayout parent, applies the font
 * size scaled by density and a font file from the app's files directory, then measures with no
 * constraints. The two static overloads share one static view pair, while getTitleWidthHeightView
 * uses a per-instance pair. When the font file cannot be loaded, the default typeface is used and
 * the dto's font name is cleared.
 */
package com.fenrorex.dicabook.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;

public class TextMeasuredManager {

    private static String TAG = TextMeasuredManager.class.getSimpleName();

    /**
     * Created lazily on the first static call and reused afterwards, so later calls keep the views
     * built from that first context.
     */
    public static TextView tempTextView;
    public static RelativeLayout viewParent;
    /**
     * Instance counterparts used only by getTitleWidthHeightView, so each TextMeasuredManager
     * measures with its own views.
     */
    public TextView tempTextView_;
    public RelativeLayout rv_;



    public static float[] getTextWidthHeightView(Context context, TextDto textDto, float mDensity) {
        if(viewParent == null)
            viewParent = new RelativeLayout(context);

        if(tempTextView == null)
            tempTextView = new TextView(context);

        // The parent is emptied before re-adding the reused TextView, since adding a view that
        // already has a parent throws.
        if(viewParent.getChildCount() > 0) {
            viewParent.removeAllViews();
        }

        viewParent.addView(tempTextView);

        // The dto's size is multiplied by density and applied as raw pixels; for example 10 at
        // density 3.0 gives 30 px.
        float size = textDto.getAndroidFontSize() * mDensity;
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        String str = textDto.getTextStr();
        // Empty text is replaced by one placeholder character so the result still has one line's
        // height and a non-zero width.
        if(TextUtils.isEmpty(str)) {
            str = "가";
        }

        Typeface typeface = null;
        if (!TextUtils.isEmpty(textDto.getTextFont())) {
            try {
                // A missing or unreadable font file throws here and is ignored, leaving typeface
                // null for the fallback below.
                typeface = Typeface.createFromFile(context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + textDto.getTextFont());
            } catch (Exception e) {
            }
        }

        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            textDto.setTextFont("");
        }
        tempTextView.getPaint().setTypeface(typeface);
        tempTextView.setText(str);
        // Both specs are 0, which is UNSPECIFIED mode, so the view reports its natural size
        // without any width limit.
        tempTextView.measure(0, 0);

        int widthSize = tempTextView.getMeasuredWidth();
        int heightSize = tempTextView.getMeasuredHeight();

        // Returns {width, height} in pixels, as floats built from the measured ints.
        return new float[]{widthSize, heightSize};
    }

    public static float[] getTextWidthHeightView(Context context, TitleDto textDto, float mDensity) {
        if(viewParent == null)
            viewParent = new RelativeLayout(context);

        if(tempTextView == null)
            tempTextView = new TextView(context);

        if(viewParent.getChildCount() > 0) {
            viewParent.removeAllViews();
        }

        viewParent.addView(tempTextView);

        float size = textDto.getAndroidFontSize() * mDensity;
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        String str = textDto.getTextStr();
        if(TextUtils.isEmpty(str)) {
            str = "가";
        }

        Typeface typeface = null;
        if (!TextUtils.isEmpty(textDto.getTextFont())) {
            try {
                typeface = Typeface.createFromFile(context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + textDto.getTextFont());
            } catch (Exception e) {
            }
        }

        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            textDto.setTextFont("");
        }
        tempTextView.getPaint().setTypeface(typeface);
        tempTextView.setText(str);
        tempTextView.measure(0, 0);

        int widthSize = tempTextView.getMeasuredWidth();
        int heightSize = tempTextView.getMeasuredHeight();

        return new float[]{widthSize, heightSize};
    }


    /**
     * Same measurement as the TitleDto static overload, but on this instance's views and with a
     * debug log of the result.
     */
    public float[] getTitleWidthHeightView(Activity activity, TitleDto textDto, float mDensity) {
        if(rv_ == null)
            rv_ = new RelativeLayout(activity);

        if(tempTextView_ == null)
            tempTextView_ = new TextView(activity);

        if(rv_.getChildCount() > 0) {
            rv_.removeAllViews();
        }

        rv_.addView(tempTextView_);

        float size = textDto.getAndroidFontSize() * mDensity;
        tempTextView_.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        String str = textDto.getTextStr();
        if(TextUtils.isEmpty(str)) {
            str = "가";
        }

        Typeface typeface = null;
        if (!TextUtils.isEmpty(textDto.getTextFont())) {
            try {
                typeface = Typeface.createFromFile(activity.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + textDto.getTextFont());
            } catch (Exception e) {
            }
        }

        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            textDto.setTextFont("");
        }
        tempTextView_.getPaint().setTypeface(typeface);
        tempTextView_.setText(str);
        tempTextView_.measure(0, 0);

        int widthSize = tempTextView_.getMeasuredWidth();
        int heightSize = tempTextView_.getMeasuredHeight();

        Log.d(TAG, "testSize: " + textDto.getAndroidFontSize() + "\t test: " + str + "\t wh: " + widthSize + "/" + heightSize);

        return new float[]{widthSize, heightSize};
    }





}
