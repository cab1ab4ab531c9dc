/*
 * Defines three save modes: save, save and exit, or save and move to the basket.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.event;

public class EditItemSave {

    public enum SAVE_MODE {
        SAVE,
        SAVE_AND_EXIT,
        SAVE_MOVE_BASKET
    }
}
