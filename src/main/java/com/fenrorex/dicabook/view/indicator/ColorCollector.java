/*
 * Contract for handing over an int array of section track colors, answered with a boolean.
 */
package com.fenrorex.dicabook.view.indicator;

public interface ColorCollector {
    boolean collectSectionTrackColor(int[] colorArray);
}
