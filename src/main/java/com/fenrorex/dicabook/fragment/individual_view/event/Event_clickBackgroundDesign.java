package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.fragment.individual_view.EditBackgroundFragment;
import com.fenrorex.dicabook.fragment.individual_view.dto.BackGroundListDto;

/**
 * Carries the chosen design together with the color mode it should be applied under.
 */
public class Event_clickBackgroundDesign {

    private BackGroundListDto mDesign;
    /**
     * Comes from EditBackgroundFragment, so handlers read it the same way as in
     * Event_clickBackgroundColor.
     */
    private EditBackgroundFragment.ColorMode mColorMode;

    public Event_clickBackgroundDesign(BackGroundListDto item, EditBackgroundFragment.ColorMode colorMode) {
        this.mDesign = item;
        this.mColorMode = colorMode;
    }

    public BackGroundListDto getDesign() {
        return mDesign;
    }

    public EditBackgroundFragment.ColorMode getColorMode() {
        return mColorMode;
    }
}
