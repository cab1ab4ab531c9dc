package com.fenrorex.dicabook.utils;

import com.fenrorex.dicabook.data.edit.LayoutDto;

import java.util.Comparator;

public class LayoutDrawSortingComparator implements Comparator<LayoutDto> {
    @Override
    public int compare(LayoutDto left, LayoutDto right) {
        // Never returns 0, so equal draw numbers order arbitrarily and compare(a,a) is -1.
        return left.getnDrawNo() > right.getnDrawNo() ? 1 : -1;
    }
}
