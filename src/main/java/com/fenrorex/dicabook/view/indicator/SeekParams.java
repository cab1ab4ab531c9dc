package com.fenrorex.dicabook.view.indicator;

/**
 * What an IndicatorSeekBar reports to OnSeekChangeListener.onSeeking.
 */
public class SeekParams {

    /**
     * Only the seek bar builds these, a new one for each report.
     */
    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public IndicatorSeekBar seekBar;
    /** The progress rounded to an int. */
    public int progress;
    /**
     * The unrounded progress, within min..max.
     */
    public float progressFloat;
    /** true when the change came from a touch. */
    public boolean fromUser;
}
