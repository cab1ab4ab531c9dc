/*
 * Scales sizes to the current screen in dp against a reference of 411 dp wide and 777 dp tall.
 * When the activity is null or finishing, the float methods return their input unchanged and the
 * TextView method does nothing.
 */
package com.fenrorex.dicabook.utils.autosize;

import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoSizeUtil {

    public static Point getScreenSize(Activity activity){
        WindowManager w = activity.getWindowManager();
        Display d = w.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        return size;
    }

    public static void getStandardSizeW(Activity activity, TextView textView, float fontSize){
        if(activity != null && !activity.isFinishing()){
            Point size = getScreenSize(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            // The cast truncates to whole dp: a 1080 px width at density 2.625 gives 411.
            int dpWidth = (int) (size.x / density);
            int dpHeight = size.y;
            float x = fontSize;
            // fontSize acts as a divisor: on a 411 dp wide screen, fontSize 20 gives 20.55 dp
            // text, so larger values give smaller text.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpWidth / x);
        }
    }

    public static float getStandardSizeH(Activity activity, float height){
        if(activity != null && !activity.isFinishing()){
            Point size = getScreenSize(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            int dpHeight = (int) (size.y / density);
            // Scales height by screen dp height over 777: 100 stays 100 on a 777 dp screen and
            // becomes about 90.09 on a 700 dp screen.
            return dpHeight/(777.0f/height);
        }
        return height;
    }

    public static float getStandardSizeW(Activity activity, float width){
        if(activity != null && !activity.isFinishing()){
            Point size = getScreenSize(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            int dpWidth = (int) (size.x / density);
            // Scales width by screen dp width over 411: 100 stays 100 on a 411 dp screen and
            // becomes about 87.59 on a 360 dp screen.
            return dpWidth/(411.0f/width);
        }
        return width;
    }
}
