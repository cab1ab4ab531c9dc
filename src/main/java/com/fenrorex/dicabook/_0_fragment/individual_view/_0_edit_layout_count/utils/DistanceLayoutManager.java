/*
 * Links the fragment's spacing seek bar to a listener that converts between a page's book distance
 * and bar progress. The listener is built first, attached only if the bar exists, and then given
 * the edit item and page so the bar's maximum and position match that page. setPageDto repeats
 * that last step when the page changes.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils.onSeekChangeListener.DistanceSeekBarChangeListener;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.view.indicator.IndicatorSeekBar;

public class DistanceLayoutManager {
    DistanceSeekBarChangeListener distanceSeekBarChangeListener;

    public DistanceLayoutManager(EditActivity1 activity, EditLayoutCountFragment editLayoutCountFragment, EditItem editItem, PageDto pageDto) {
        distanceSeekBarChangeListener = new DistanceSeekBarChangeListener(activity, editLayoutCountFragment);

        IndicatorSeekBar seekBarDistance = editLayoutCountFragment.getSeekBarDistance();
        if(seekBarDistance != null){
            seekBarDistance.setOnSeekChangeListener(distanceSeekBarChangeListener);
        }
        // Runs even without a bar, so the listener still holds the page and its scale for later
        // seeks.
        distanceSeekBarChangeListener.setPageDto(editItem, pageDto);
    }

    public void setPageDto(EditItem editItem, PageDto pageDto) {
        distanceSeekBarChangeListener.setPageDto(editItem, pageDto);
    }
}
