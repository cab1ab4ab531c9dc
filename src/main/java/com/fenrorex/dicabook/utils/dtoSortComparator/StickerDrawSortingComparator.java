/*
 * Supplies the draw-order rule for sticker lists: sorting puts lower numbers first, and a stable
 * sort keeps stickers with equal numbers in their existing relative order.
 */
package com.fenrorex.dicabook.utils.dtoSortComparator;

import com.fenrorex.dicabook.data.edit.StickerDto;

import java.util.Comparator;

/**
 * Orders stickers by ascending draw number; equal values return 0.
 */
public class StickerDrawSortingComparator implements Comparator<StickerDto> {
    @Override
    public int compare(StickerDto stickerDto, StickerDto t1) {
        if(stickerDto.getnDrawNo() > t1.getnDrawNo()) {
            return 1;
        }
        else if(stickerDto.getnDrawNo() < t1.getnDrawNo()) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
