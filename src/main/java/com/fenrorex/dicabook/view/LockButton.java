/*
 * Drops repeat clicks on a button. The first performClick sets a lock and runs the normal click.
 * Any further click within 500 ms returns false and never reaches the listener, until a callback
 * on the main thread clears the lock.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LockButton extends AppCompatButton {
    public LockButton(Context context) {
        super(context);
        // Removes the press state animation.
        setStateListAnimator(null);
    }

    public LockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStateListAnimator(null);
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
        return false;
    }
}
