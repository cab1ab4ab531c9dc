/*
 * Orders LayoutDto values by ascending getnDrawNo, so a sort places lower draw numbers first.
 */
package com.fenrorex.dicabook.utils;

import com.fenrorex.dicabook.data.edit.LayoutDto;

import java.util.Comparator;

public class LayoutDrawSortingComparator implements Comparator<LayoutDto> {
    @Override
    public int compare(LayoutDto left, LayoutDto right) {
        // Returns 0 for equal draw numbers, so compare(a,a) is 0.
        return left.getnDrawNo() > right.getnDrawNo() ? 1 : (left.getnDrawNo() < right.getnDrawNo() ? -1 : 0);
    }
}
