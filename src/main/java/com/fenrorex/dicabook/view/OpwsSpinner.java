/*
 * Tells the listener whether each spinner selection came from the user or from code. The spinner
 * registers itself as the framework selection listener and forwards each event to one
 * nested-interface listener along with a byUser flag. setPosition clears the flag before
 * selecting, and the next onItemSelected reports false and then restores the flag to true.
 * Reselecting the current position still fires the callback.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class OpwsSpinner extends AppCompatSpinner implements
        AdapterView.OnItemSelectedListener {

    /**
     * True except between a setPosition call and the selection callback that it triggers.
     */
    private boolean mUserActionOnSpinner = true;
    OnItemSelectedListener mListener;

    public OpwsSpinner(Context context) {
        super(context);
        // Each constructor installs this spinner as the parent listener, so framework selections
        // pass through onItemSelected.
        super.setOnItemSelectedListener(this);
    }

    public OpwsSpinner(Context context, int mode) {
        super(context, mode);
        super.setOnItemSelectedListener(this);
    }

    public OpwsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(this);
    }

    public OpwsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnItemSelectedListener(this);
    }

    public OpwsSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // An unchanged selection would not be reported by the parent, so the callback is called
        // directly. For example, setPosition(2) while item 2 is shown still notifies with byUser
        // false.
        if(position == getSelectedItemPosition()) {
            onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        } else {
            super.setSelection(position, animate);
        }
    }

    @Override
    public void setSelection(int position) {
        if(position == getSelectedItemPosition()) {
            onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        } else {
            super.setSelection(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With no listener the event is dropped, but the flag is still reset below.
        if (mListener != null)
            mListener.onItemSelected(parent, view, position, id, mUserActionOnSpinner);

        // 리스너 호출 후에 mUserActionOnSpinner를 다시 true로 되돌림
        if(!mUserActionOnSpinner)
            mUserActionOnSpinner = true;
        mUserActionOnSpinner = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mListener != null)
            mListener.onNothingSelected(parent);
    }

    public void setPosition(int position, boolean animate) {
        mUserActionOnSpinner = false;
        setSelection(position, animate);
    }

    public void setPosition(int position) {
        mUserActionOnSpinner = false;
        setSelection(position);
    }

    /**
     * Overloads rather than overrides the framework setter, because the parameter is the nested
     * interface.
     */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean byUser);

        void onNothingSelected(AdapterView<?> parent);
    }
}
