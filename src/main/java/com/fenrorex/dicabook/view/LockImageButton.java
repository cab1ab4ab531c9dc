/*
 * Ignores clicks on an image button that arrive within 500 ms of an accepted one. performClick
 * locks, forwards the click to the listener and schedules an unlock on the main looper, and calls
 * made while locked return false.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class LockImageButton extends AppCompatImageButton {
    public LockImageButton(Context context) {
        super(context);
    }

    public LockImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean lockCheck = false;

    @Override
    public boolean performClick() {
        if(!lockCheck) {
            lockCheck = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockCheck = false;
                }
            }, 500);
            return super.performClick();
        }
        // While locked, the click is swallowed and reported as unhandled.
        return false;
    }
}
