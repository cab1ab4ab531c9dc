/*
 * Maps a page's corner round ratio onto an indicator seek bar and back. setPageDto stores the page
 * and sets the bar from the stored ratio. Dragging writes the new ratio into the page and asks the
 * item listener of the edited page to redraw its rounding. Releasing the bar records an undo step.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils.onSeekChangeListener;

import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.view.indicator.IndicatorSeekBar;
import com.fenrorex.dicabook.view.indicator.OnSeekChangeListener;
import com.fenrorex.dicabook.view.indicator.SeekParams;

public class CornerRoundSeekbarChangerListener implements OnSeekChangeListener {
    private final String TAG = CornerRoundSeekbarChangerListener.class.getSimpleName();

    private PageDto pageDto;

    private EditActivity1 mActivity;
    private EditLayoutCountFragment editLayoutCountFragment;
    /**
     * Scale between ratio and bar: a ratio of half the bar's span fills the bar, so ratios run
     * from 0 to 0.5.
     */
    private float halfRatio = 2f;

    public CornerRoundSeekbarChangerListener(EditActivity1 activity, EditLayoutCountFragment editLayoutCountFragment, PageDto pageDto) {
        this.mActivity=activity;
        this.editLayoutCountFragment = editLayoutCountFragment;

        setPageDto(pageDto);
    }

    public void setPageDto(PageDto pageDto) {
        this.pageDto = pageDto;

        IndicatorSeekBar seekBarRound = editLayoutCountFragment.getSeekBarRound();
        // pageDto must not be null here, because it is read with no check.
        float progressRatio = pageDto.getRoundRatio();

        if (seekBarRound != null) {
            // With a max of 100, a ratio of 0.25 gives (0.25 * 100) * 2 = progress 50.
            seekBarRound.setProgress((int)((progressRatio * seekBarRound.getMax()) * halfRatio));
        }
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        if (pageDto == null) return;

        IndicatorSeekBar seekBarRound = editLayoutCountFragment.getSeekBarRound();
        if (seekBarRound == null) return;

        // This is the inverse of setPageDto: progress 50 on a bar of max 100 gives 50 / 2 / 100 =
        // 0.25.
        float progressRatio = (float) seekParams.progress / halfRatio / seekBarRound.getMax();
        pageDto.setRoundRatio(progressRatio);
        Log.d(TAG, "pageDto.roundRatio:"+progressRatio);

        setRoundChange();
    }

    private void setRoundChange() {

        // If there is no individual view or no listener for the edited position, the redraw is
        // skipped and the ratio stays stored.
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return;

        BookFragment.SetItemListener setItemListener = individualViewFragment.getListener(individualViewFragment.getEditViewPagePosition());
        if (setItemListener == null) return;

        setItemListener.onWHRoundChange();
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Saves one undo entry per drag, on release, and not on every seeking tick.
        mActivity.undoRedoManager.saveItem();
    }

}
