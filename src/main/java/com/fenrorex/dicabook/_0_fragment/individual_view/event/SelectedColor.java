/*
 * Carries a color int and the target it applies to: background, write, title, or NONE for no
 * target.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.event;

public class SelectedColor {
    int nColor;
    private ApplyMode mMode;

    public SelectedColor(int color, ApplyMode mode) {
        nColor = color;
        mMode = mode;
    }

    public int getColor() {
        return nColor;
    }

    public ApplyMode getMode() {
        return mMode;
    }

    public enum ApplyMode {
        NONE,
        BACKGROUND,
        WRITE,
        TITLE,
    }
}
