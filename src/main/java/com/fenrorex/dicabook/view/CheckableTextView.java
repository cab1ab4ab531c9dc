/*
 * A TextView that holds a checked flag and shows it through its drawable state. setChecked and
 * toggle change the flag and then call refreshDrawableState. That makes the framework call
 * onCreateDrawableState again, which adds state_checked, so backgrounds or text colors defined as
 * selectors change with the flag.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 체크가 가능한 TextView
 */
public class CheckableTextView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Starts unchecked; only setChecked and toggle change it.
     */
    private boolean isOn = false;

    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The checked state goes into the extra slot, so a selector with android:state_checked
        // shows it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        isOn = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return isOn;
    }

    @Override
    public void toggle() {
        isOn = !isOn;
        refreshDrawableState();
    }
}
