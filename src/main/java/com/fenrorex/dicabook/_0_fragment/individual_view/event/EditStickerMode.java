/*
 * Lists two sticker edit modes, Individual and EditStickerSize, for callers to switch on.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.event;

public class EditStickerMode {

    public enum Flag {
        Individual,
        EditStickerSize,
    }
}
