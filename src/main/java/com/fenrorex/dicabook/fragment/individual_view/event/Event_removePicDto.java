/*
 * Wraps one PictureDto given at construction; getItem returns that same reference, and no setter
 * can replace it.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.PictureDto;

public class Event_removePicDto {

    private PictureDto mItem;

    public Event_removePicDto(PictureDto item) {
        this.mItem = item;
    }

    public PictureDto getItem() {
        return mItem;
    }
}
