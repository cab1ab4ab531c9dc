/*
 * Wraps one StickerListDto set at construction; with no setter, getSticker returns that same
 * reference for the object's whole lifetime.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;

public class Event_AddSticker {
    private StickerListDto mSticker;

    public Event_AddSticker(StickerListDto item) {
        mSticker = item;
    }

    public StickerListDto getSticker() {
        return mSticker;
    }
}
