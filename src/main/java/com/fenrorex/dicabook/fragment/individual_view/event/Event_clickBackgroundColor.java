/*
 * Pairs an int color with a ColorMode; both are fixed at construction and exposed through getters,
 * and the int is stored exactly as given, with no range check.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.enum_.ColorMode;

public class Event_clickBackgroundColor {

    private int mColor;
    private ColorMode mColorMode;

    public Event_clickBackgroundColor(int backgroundColor, ColorMode colorMode) {
        this.mColor = backgroundColor;
        this.mColorMode = colorMode;
    }

    public int getColor() {
        return mColor;
    }

    public ColorMode getColorMode() {
        return mColorMode;
    }
}
