package com.fenrorex.dicabook.utils.size;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Print and screen sizes. Book pages are drawn at 300 dpi (an A4 spread is 2480 px high for
 * 210 mm), so millimetres convert at 300 / 25.4 pixels each.
 */
public class SizeUtil {
    public static final float PRINT_DPI = 300f;

    public static float convertMMToPixel(float mm) {
        // 210 mm × 300 / 25.4 ≈ 2480.3 px.
        return mm * PRINT_DPI / 25.4f;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // densityDpi / 160, so 10 dp at 480 dpi is 30 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension resource.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
