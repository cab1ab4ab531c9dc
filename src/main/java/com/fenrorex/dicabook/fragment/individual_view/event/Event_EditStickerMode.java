/*
 * Holds an editMode flag from the constructor and a doSave flag that defaults to false.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_EditStickerMode {

    public boolean doSave;

    public boolean editMode;

    public Event_EditStickerMode(boolean mode) {
        this.editMode = mode;
    }
}
