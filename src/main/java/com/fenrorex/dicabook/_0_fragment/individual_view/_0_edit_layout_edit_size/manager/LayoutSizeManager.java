/*
 * Holds the state of the layout size editor: the layout view and DTO being edited, the 0..100 size
 * list with its spinner adapter, and two listeners built in the constructor that share this
 * instance. setSizeAdapter must run first. It binds a layout and derives the current size progress
 * from the layout's display rect compared with the book title size. It then fills the spinner and
 * the seek bar with that value, clamped to 0..100, while the seek bar listener is detached, and
 * attaches both listeners last. getSizeProgress maps a size back to progress through
 * PhotoBookUtils.getSizeProgressLayout with bounds of 13 and 100, mirroring the seek bar's resize.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.manager;

import android.graphics.RectF;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.listener.LayoutOnItemSelectedListener;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.listener.SizeSeekBarChangeListener;
import com.fenrorex.dicabook._0_fragment.individual_view.spinner.EditItemSpinnerAdapter;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.LayoutView;

import java.util.ArrayList;

public class LayoutSizeManager {
    private String TAG = LayoutSizeManager.class.getSimpleName();;
    private EditActivity1 mActivity;
    private final EditLayoutSizeFragment editLayoutSizeFragment;

    public final SizeSeekBarChangeListener sizeChangeListener;
    public LayoutOnItemSelectedListener onItemSelectedListener;

    public LayoutView mLayoutView;
    public LayoutDto mLayoutDto;
    public int curSizeProgress;

    public EditItemSpinnerAdapter sizeAdapter;
    public ArrayList<Integer> sizeLists;
    /**
     * This is the seek bar's maximum. sizeLists always holds 101 entries, 0..100, so a spinner
     * index equals the progress only while this stays 100.
     */
    public int SB_MAX_VALUE = 100;


    public LayoutSizeManager(EditActivity1 activity, EditLayoutSizeFragment editLayoutSizeFragment) {
        this.mActivity = activity;
        this.editLayoutSizeFragment = editLayoutSizeFragment;

        sizeChangeListener = new SizeSeekBarChangeListener(activity, editLayoutSizeFragment, this);
        onItemSelectedListener = new LayoutOnItemSelectedListener(activity, editLayoutSizeFragment, this);
    }

    public void setSizeAdapter(LayoutView layoutView) {
        // 0 - 100
        this.mLayoutView = layoutView;
        this.mLayoutDto = layoutView.mLayoutDto;
        curSizeProgress = getSizeProgress();

        // This is detached so the setProgress calls below do not run doReSize and change the
        // layout just because the editor was opened.
        editLayoutSizeFragment.binding.sbSizeRatio.setOnSeekBarChangeListener(null);
        sizeLists = new ArrayList<>();
        for(int i=0; i<= 100F; i++) {
            sizeLists.add(i);
        }

        sizeAdapter = new EditItemSpinnerAdapter(mActivity, sizeLists);
        editLayoutSizeFragment.binding.spSize.setAdapter(sizeAdapter);

        editLayoutSizeFragment.binding.sbSizeRatio.setMax(SB_MAX_VALUE);
        // The derived progress is clamped to 0..100 before being shown. A value of 120 shows as
        // 100 and -5 shows as 0, while curSizeProgress keeps the raw value.
        if(curSizeProgress > 100F) {

            editLayoutSizeFragment.binding.spSize.setSelection(100, false);
            editLayoutSizeFragment.binding.sbSizeRatio.setProgress(100);
        } else if(curSizeProgress < 0) {

            editLayoutSizeFragment.binding.sbSizeRatio.setProgress(0);
            editLayoutSizeFragment.binding.spSize.setSelection(0, false);
        } else {

            editLayoutSizeFragment.binding.sbSizeRatio.setProgress(curSizeProgress);
            editLayoutSizeFragment.binding.spSize.setSelection(curSizeProgress, false);
        }

        // Listeners are attached only after both controls hold the initial value.
        editLayoutSizeFragment.binding.sbSizeRatio.setOnSeekBarChangeListener(sizeChangeListener);
        setListener(true);

    }
    /**
     * This needs mLayoutView and mLayoutDto, so it must not be called before setSizeAdapter.
     */
    public int getSizeProgress() {
        PageDto pageDto = mLayoutView.getPageDto();

        RectF rectF = mLayoutDto.getLayoutDisRectF(EditActivity1.sEditItem, pageDto);
        float layoutDisHeight = rectF.height();
        float layoutDisWidth = rectF.width();


        float[] bookTitle = pageDto.getBookWH_Title(EditActivity1.sEditItem);      // 실제 책 wh - 고정되어 있음.
        float bookTitleWidth = bookTitle[0];
        float bookTitleHeight = bookTitle[1];

        if(PhotoBookUtils.isHorizontalLayout(EditActivity1.sEditItem, mLayoutView.getPageDto(), mLayoutDto)) {
            // A horizontal layout is measured by its width against the book width; any other
            // layout is measured by its height against the book height.
            float width_Percent = layoutDisWidth / bookTitleWidth;
            return PhotoBookUtils.getSizeProgressLayout(width_Percent, 13F, 100F);
        } else {
            float height_Percent = layoutDisHeight / bookTitleHeight;
            return PhotoBookUtils.getSizeProgressLayout(height_Percent, 13F, 100F);
        }
    }
    public void setListener(boolean isSet) {
        if(isSet) {
            editLayoutSizeFragment.binding.spSize.setOnItemSelectedListener(onItemSelectedListener);
        } else {
            editLayoutSizeFragment.binding.spSize.setOnItemSelectedListener(null);
        }
    }
    public void setSeekBarSizeVal() {
        int size = getSizeProgress();
        // While the seek bar listener is attached, this setProgress also runs doReSize.
        editLayoutSizeFragment.binding.sbSizeRatio.setProgress(size);
    }

    public void setSpinnerSizeVal() {
        int size = getSizeProgress();
        // A result of -1 is treated as no value and leaves the spinner selection unchanged.
        if(size != -1) {
            editLayoutSizeFragment.binding.spSize.setSelection(size, false);
        }
    }
}
