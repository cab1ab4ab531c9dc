/*
 * Carries a single PictureDto, held by reference, from the constructor to getItem.
 */
package com.fenrorex.dicabook.fragment.picture_select.event;

import com.fenrorex.dicabook.data.PictureDto;

public class Event_ImageReflashItem {
    private PictureDto mItem;

    public Event_ImageReflashItem(PictureDto item) {
        mItem = item;
    }

    public PictureDto getItem() {
        return mItem;
    }
}
