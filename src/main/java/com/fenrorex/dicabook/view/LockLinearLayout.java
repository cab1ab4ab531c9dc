/*
 * Limits a LinearLayout to one accepted performClick per 500 ms window, and the window opens with
 * each accepted click.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LockLinearLayout extends LinearLayout {
    public LockLinearLayout(Context context) {
        super(context);
    }

    public LockLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean lockCheck = false;

    @Override
    public boolean performClick() {
        if(!lockCheck) {
            lockCheck = true;
            // A second click 200 ms after the first finds lockCheck true and falls through to
            // return false, while a click at 600 ms is accepted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockCheck = false;
                }
            }, 500);
            return super.performClick();
        }
        return false;
    }
}
