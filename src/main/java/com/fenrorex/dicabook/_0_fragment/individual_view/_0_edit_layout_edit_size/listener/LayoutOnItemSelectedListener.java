/*
 * Keeps the size seek bar in step with the size spinner. When the user picks a spinner entry, the
 * chosen value is looked up in the manager's size list and written to the seek bar as its
 * progress. The seek bar's own listener then carries out the resize. The spinner listener is
 * detached while the seek bar is set, so the spinner selection made during that update is not
 * handled here.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.listener;

import android.view.View;
import android.widget.AdapterView;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.manager.LayoutSizeManager;
import com.fenrorex.dicabook.a5_edit.EditActivity1;

public class LayoutOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final EditActivity1 mActivity;
    private final LayoutSizeManager layoutSizeManager;
    private final EditLayoutSizeFragment editLayoutSizeFragment;

    public LayoutOnItemSelectedListener(EditActivity1 activity, EditLayoutSizeFragment editLayoutSizeFragment, LayoutSizeManager layoutSizeManager) {
        this.mActivity = activity;
        this.editLayoutSizeFragment = editLayoutSizeFragment;
        this.layoutSizeManager = layoutSizeManager;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both guards return until setSizeAdapter has bound the manager and built its size list.
        if (layoutSizeManager == null) return;
        if (layoutSizeManager.sizeLists == null) return;

        // setSizeAdapter fills sizeLists with 0..100, so the position and the value match:
        // position 42 gives 42.
        Integer selectVal = layoutSizeManager.sizeLists.get(position);
        int cur = editLayoutSizeFragment.binding.sbSizeRatio.getProgress();
        // If the seek bar already shows this value there is nothing to resize, so no seek bar
        // callback is triggered.
        if(selectVal == cur) {
            return;
        }

        // Setting the progress runs doReSize, which calls spSize.setSelection; detaching first
        // keeps that selection from coming back into this listener.
        editLayoutSizeFragment.binding.spSize.setOnItemSelectedListener(null);
        editLayoutSizeFragment.binding.sbSizeRatio.setProgress(selectVal);
        editLayoutSizeFragment.binding.spSize.setOnItemSelectedListener(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
