/*
 * Holds a flag constant fixed to true and one helper that makes a passed TextView visible.
 */
package com.fenrorex.dicabook.utils;

import android.view.View;
import android.widget.TextView;

public class FenrorexViviUtils {
    public static final boolean IS_FENROREX = true;


    public static void setVisibleStorage(TextView text_dashboard_storage) {
        text_dashboard_storage.setVisibility(View.VISIBLE);
    }

}
