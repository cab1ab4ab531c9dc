/*
 * Links the corner-rounding seek bar to the page's round ratio. setPageDto turns the stored ratio
 * into a thumb position, and onSeeking turns the thumb position back into a ratio, writes it to
 * the PageDto and asks the edited page's item listener to redraw. Releasing the thumb records an
 * undo item.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.onSeekChangeListener;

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
        private String TAG = "DistanceSeekBarChangeListener";

        private float HalfRatio = 2;

        private EditActivity1 mActivity;
        private EditLayoutCountFragment editLayoutCountFragment;
        private PageDto pageDto;

        public CornerRoundSeekbarChangerListener(EditActivity1 activity, EditLayoutCountFragment editLayoutCountFragment, PageDto pageDto) {
            mActivity = activity;
            this.editLayoutCountFragment = editLayoutCountFragment;
            setPageDto(pageDto);
        }

        public void setPageDto(PageDto pageDto) {
            this.pageDto = pageDto;
            // Progress is ratio × max × 2, so a ratio of 0.25 with a max of 100 puts the thumb at
            // 50, and a full-scale thumb stands for a ratio of 0.5.
            float roundProgress = pageDto.getRoundRatio() * editLayoutCountFragment.seek_bar_round.getMax() * HalfRatio;
            editLayoutCountFragment.seek_bar_round.setProgress((int) roundProgress);
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            if (pageDto == null)
                return;

            int progress = seekParams.progress;
            // This is the inverse of setPageDto: progress 50 / 2 / 100 gives a ratio of 0.25.
            float roundRatio = progress / HalfRatio / editLayoutCountFragment.seek_bar_round.getMax();

            // The ratio is stored before the redraw lookup, so it is kept even when no fragment or
            // listener is found below.
            pageDto.setRoundRatio(roundRatio);
            Log.d(TAG, "pageDto.roundRatio:" + roundRatio);

            setRoundChange();
        }

        private void setRoundChange() {
            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if (individualViewFragment == null)
                return;

            // The listener belongs to the page currently shown for editing in the individual view.
            BookFragment.SetItemListener listener = individualViewFragment.getListener(individualViewFragment.getEditViewPagePosition());
            if (listener == null)
                return;

            listener.onWHRoundChange();
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            // Saving only when the touch is released makes a whole drag one undo step, not one
            // step per progress change.
            mActivity.undoRedoManager.saveItem();
        }
    }
