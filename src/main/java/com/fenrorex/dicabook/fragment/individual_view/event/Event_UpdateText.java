/*
 * Carries a text id string that is set once and read back through getTextId.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_UpdateText {
    private String sTextId;

    public Event_UpdateText(String textId) {
        this.sTextId = textId;
    }

    public String getTextId() {
        return sTextId;
    }
}
