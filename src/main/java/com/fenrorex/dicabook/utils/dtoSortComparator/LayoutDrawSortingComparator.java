package com.fenrorex.dicabook.utils.dtoSortComparator;

import com.fenrorex.dicabook.data.edit.LayoutDto;

import java.util.Comparator;

/**
 * Orders layouts by ascending draw number. Equal numbers return 0, so ties
 * are treated as equal.
 */
public class LayoutDrawSortingComparator implements Comparator<LayoutDto> {
    @Override
    public int compare(LayoutDto layoutDto, LayoutDto t1) {
        if(layoutDto.getDrawNo() > t1.getDrawNo()) {
            return 1;
        }
        else if(layoutDto.getDrawNo() < t1.getDrawNo()) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
