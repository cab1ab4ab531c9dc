/*
 * Carries one of three SAVE_MODE values, SAVE, SAVE_AND_EXIT or SAVE_MOVE_BASKET, in a public
 * field.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_EditItemSave {

    public SAVE_MODE save_mode;

    public enum SAVE_MODE {
        SAVE, SAVE_AND_EXIT, SAVE_MOVE_BASKET
    }

    public Event_EditItemSave(SAVE_MODE mode) {
        this.save_mode = mode;
    }
}
