/*
 * Pairs a BackGroundListDto with a ColorMode, both fixed at construction; getDesign returns the
 * same mutable DTO reference, so any change to its public fields shows through every holder of
 * that reference.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.enum_.ColorMode;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.BackGroundListDto;

public class Event_clickBackgroundDesign {

    private BackGroundListDto mDesign;
    private ColorMode mColorMode;

    public Event_clickBackgroundDesign(BackGroundListDto item, ColorMode colorMode) {
        this.mDesign = item;
        this.mColorMode = colorMode;
    }

    public BackGroundListDto getDesign() {
        return mDesign;
    }

    public ColorMode getColorMode() {
        return mColorMode;
    }
}
