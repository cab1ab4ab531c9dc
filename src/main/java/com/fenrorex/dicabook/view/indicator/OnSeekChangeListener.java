package com.fenrorex.dicabook.view.indicator;

/**
 * Listener of an IndicatorSeekBar.
 */
public interface OnSeekChangeListener {

    /** The progress changed, by the user or by setProgress. */
    void onSeeking(SeekParams seekParams);

    /**
     * Sent on an accepted touch down, before that touch's first onSeeking.
     */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /**
     * Sent on touch up or cancel, after the indicator is hidden.
     */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
