/*
 * Keeps a rotation spinner of angles 0 to 360 and a seek bar in step with a LayoutView's angle.
 * setRotateAdapter must run first: it binds the view and its LayoutDto, fills the list, sets both
 * widgets and only then attaches listeners. A seek bar change rotates the view, stores the angle
 * in the dto, notifies the view's operation listener and mirrors the value into the spinner. A
 * spinner pick moves the seek bar, which in turn applies the rotation. Listeners are detached
 * while values are set in code, so one widget's update does not echo back through the other.
 */
package com.fenrorex.dicabook._0_fragment.manager;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.spinner.EditItemSpinnerAdapter;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.view.LayoutView;

import java.util.ArrayList;

public class LayoutRotateManager {
    private String TAG = "LayoutRotateManager";

    private EditLayoutSizeFragment editLayoutSizeFragment;
    private Activity mActivity;
    public Spinner sp_rotate;
    public SeekBar sb_rotate;
    public OnItemSelectedListener onItemSelectedListener;
    private final RotateSeekBarChangeListener rotateSeekBarListener;

    public LayoutView mLayoutView;
    public LayoutDto mLayoutDto;
    private ArrayList<Integer> rotateLists;
    private EditItemSpinnerAdapter rotateAdapter;
    public LayoutRotateManager(Activity mActivity, EditLayoutSizeFragment editLayoutSizeFragment, Spinner sp_rotate, SeekBar sb_rotate) {
        this.mActivity = mActivity;
        this.editLayoutSizeFragment = editLayoutSizeFragment;
        this.sp_rotate = sp_rotate;
        this.sb_rotate = sb_rotate;

        onItemSelectedListener = new OnItemSelectedListener();
        rotateSeekBarListener = new RotateSeekBarChangeListener();
    }

    public void setRotateAdapter(LayoutView layoutView) {
        mLayoutView = layoutView;
        mLayoutDto = mLayoutView.getItem();
        float angle = mLayoutDto.getAngle();
        // Detached so that setting the initial value does not fire onProgressChanged and mark the
        // fragment as changed.
        sb_rotate.setOnSeekBarChangeListener(null);
        sb_rotate.setProgress((int) angle);

        sp_rotate.setOnItemSelectedListener(null);
        rotateLists = new ArrayList<>();
        // Builds 361 entries in which index equals angle, so position 90 holds 90.
        for (int i = 0; i <= 360; i++) {
            rotateLists.add(i);
        }

        sb_rotate.setMax(360);

        // The float angle is truncated, so 45.7 selects 45.
        int rotatePosition = getRotatePosition((int) angle);
        rotateAdapter  = new EditItemSpinnerAdapter(mActivity, rotateLists);
        sp_rotate.setAdapter(rotateAdapter);
        if (rotatePosition != -1)
            sp_rotate.setSelection(rotatePosition, false);

        sb_rotate.setOnSeekBarChangeListener(rotateSeekBarListener);
        // The spinner listener is attached last, after the initial selection, so that selection
        // does not trigger onItemSelected.
        setListener(true);
    }

    public void setListener(boolean isSet) {
        if (isSet) {
            sp_rotate.setOnItemSelectedListener(onItemSelectedListener);
        } else {
            sp_rotate.setOnItemSelectedListener(null);
        }
    }

    /**
     * Scans the whole list and keeps the last match; an angle outside 0 to 360, such as -10, falls
     * back to the last index, which is 360.
     */
    private int getRotatePosition(int agnle) {
        int position = -1;

        for (int j = 0; j < rotateLists.size(); j++) {
            if (rotateLists.get(j).equals(agnle)) {
                position = j;
            }
        }

        if (position == -1)
            position = rotateLists.size() - 1;

        return position;
    }

    private class OnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Integer angle = rotateLists.get(position);

            int seekbarPos = sb_rotate.getProgress();

            // Returns early when the seek bar already shows this angle, which is the case when the
            // seek bar itself moved the spinner, so the loop stops there.
            if (angle == seekbarPos)
                return;

            // The spinner listener is detached while the seek bar moves, because the seek bar's
            // listener calls setSelection in turn.
            sp_rotate.setOnItemSelectedListener(null);
            sb_rotate.setProgress(angle);
            sp_rotate.setOnItemSelectedListener(this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private class RotateSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Does nothing until a view that has an operation listener has been bound.
            if (mLayoutView == null || mLayoutView.operationListener == null)
                return;

            editLayoutSizeFragment.isChanged = true;
            mLayoutView.setRotation(progress);
            // The dto stores the angle as a string, for example "120".
            mLayoutDto.setAngle(progress + "");
            mLayoutView.operationListener.onCheckOutTransparent(mLayoutDto, true);
            mLayoutView.operationListener.onSort(mLayoutView.getItem());
            sp_rotate.setSelection(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Resetting the adapter and then selecting the final progress without animation leaves
            // the spinner on the angle where dragging ended.
            sp_rotate.setAdapter(rotateAdapter);
            int pos = seekBar.getProgress();
            sp_rotate.setSelection(pos, false);
        }
    }
}
