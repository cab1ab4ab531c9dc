/*
 * Guards a RelativeLayout against rapid repeat clicks: after an accepted performClick, further
 * calls return false until a reset posted on the main looper runs 500 ms later.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LockRelativeLayout extends RelativeLayout {
    public LockRelativeLayout(Context context) {
        super(context);
    }

    public LockRelativeLayout(Context context, AttributeSet attrs) {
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
            // Only the unlocked path reaches the parent class, which invokes the registered click
            // listener.
            return super.performClick();
        }
        return false;
    }
}
