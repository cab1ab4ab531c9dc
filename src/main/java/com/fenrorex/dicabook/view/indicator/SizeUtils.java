package com.fenrorex.dicabook.view.indicator;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp / sp to pixel conversions for the seek bar and its indicator.
 */
public class SizeUtils {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 2 dp at
        // density 2.75 is 5.5 px, giving 6.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Same rounding, with the user's font scale applied.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
