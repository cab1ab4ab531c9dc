/*
 * Holds an isMode flag from the constructor; layoutId1 and layoutId2 stay null until they are
 * assigned directly.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_LayoutPicChangeMode {
    public boolean isMode;
    public String layoutId1;
    public String layoutId2;

    public Event_LayoutPicChangeMode(boolean mode) {
        this.isMode = mode;
    }
}
