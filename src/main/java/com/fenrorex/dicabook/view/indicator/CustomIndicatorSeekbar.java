/*
 * Seekbar that keeps IndicatorSeekBar's behavior and only sets a fixed indicator text format at
 * creation.
 */
package com.fenrorex.dicabook.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class CustomIndicatorSeekbar extends IndicatorSeekBar {
    private String TAG = CustomIndicatorSeekbar.class.getSimpleName();

    public CustomIndicatorSeekbar(Context context) {
        super(context);
        init(context);
    }

    public CustomIndicatorSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomIndicatorSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call super first and then this, so the "${FENROREX}" format is
     * applied on every creation path.
     */
    private void init(Context context) {

        setIndicatorTextFormat("${FENROREX}");

    }


}
