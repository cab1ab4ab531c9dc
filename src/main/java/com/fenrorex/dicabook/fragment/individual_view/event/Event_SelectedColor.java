/*
 * Pairs an int color with an ApplyMode of NONE, BACKGROUND, WRITE or TITLE; the constructor always
 * overwrites the NONE initializer, and it accepts null as well.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_SelectedColor {

    int nColor;
    private ApplyMode mMode = ApplyMode.NONE;

    public enum ApplyMode {
        NONE, BACKGROUND, WRITE, TITLE
    }

    public Event_SelectedColor(int color, ApplyMode applyMode) {
        this.nColor = color;
        this.mMode = applyMode;
    }

    public int getColor() {
        return nColor;
    }

    public ApplyMode getMode() {
        return mMode;
    }
}
