/*
 * Links the corner-rounding seek bar of the layout-count fragment to a listener that keeps a
 * page's round ratio and the bar position in step. The constructor builds the listener, attaches
 * it only when the fragment has a seek bar, and passes the page in; setPageDto forwards later
 * pages.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils.onSeekChangeListener.CornerRoundSeekbarChangerListener;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.view.indicator.IndicatorSeekBar;

public class CornerRoundLayoutManager {
    CornerRoundSeekbarChangerListener cornerRoundSeekbarChangerListener;

    public CornerRoundLayoutManager(EditActivity1 activity, EditLayoutCountFragment editLayoutCountFragment, PageDto pageDto) {
        cornerRoundSeekbarChangerListener = new CornerRoundSeekbarChangerListener(activity, editLayoutCountFragment, pageDto);

        IndicatorSeekBar seekBarRound = editLayoutCountFragment.getSeekBarRound();

        if(seekBarRound != null){
            seekBarRound.setOnSeekChangeListener(cornerRoundSeekbarChangerListener);
        }

        setPageDto(pageDto);
    }

    public void setPageDto(PageDto pageDto) {
        // Hands the new page to the listener, which stores it and moves the bar to that page's
        // ratio.
        if(cornerRoundSeekbarChangerListener != null) cornerRoundSeekbarChangerListener.setPageDto(pageDto);
    }
}
