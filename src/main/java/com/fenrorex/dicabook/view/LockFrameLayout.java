/*
 * A FrameLayout that ignores repeated clicks: after one click is performed, further performClick
 * calls return false without firing the listener for 500 ms.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LockFrameLayout extends FrameLayout {
    private boolean lockCheck = false;

    public LockFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LockFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (lockCheck == false) {
            lockCheck = true;
            // The no-argument Handler binds to the calling thread's looper, and after 500 ms it
            // clears the lock on that thread.
            new Handler().postDelayed(new Runnable() {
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
