/*
 * Applies the same ordering rule as the sticker comparator, read through getDrawNo; under a stable
 * sort, items sharing a draw number keep their prior order.
 */
package com.fenrorex.dicabook.utils.dtoSortComparator;

import com.fenrorex.dicabook.data.edit.TextDto;

import java.util.Comparator;

/**
 * Orders text items by ascending draw number; ties return 0.
 */
public class TextDrawSortingComparator implements Comparator<TextDto> {
    @Override
    public int compare(TextDto tDto, TextDto t1) {
        if(tDto.getDrawNo() > t1.getDrawNo()) {
            return 1;
        }
        else if(tDto.getDrawNo() < t1.getDrawNo()) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
