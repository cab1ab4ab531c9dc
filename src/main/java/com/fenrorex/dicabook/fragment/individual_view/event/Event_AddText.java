/*
 * Holds an editMode flag from the constructor; isAddNewText starts false and is set directly.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_AddText {
    public boolean editMode;
    public boolean isAddNewText;
    public Event_AddText(boolean mode) {
        this.editMode = mode;
    }
}
