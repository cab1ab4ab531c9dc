package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 체크가 가능한 TextView
 */
public class CheckableTextView extends AppCompatTextView implements Checkable {
    /**
     * The check state is kept only in this field and is not saved with the view state.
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
        // One extra state slot is reserved, but no checked state is merged into it, so drawables
        // do not show the check.
        return super.onCreateDrawableState(extraSpace + 1);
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
