/*
 * Carries a position int; the constructor's argument always replaces the -1 initializer.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_MoveProductViewpager {
    public int sCurrentPosition = -1;

    public Event_MoveProductViewpager(int nPosition) {
        sCurrentPosition = nPosition;
    }
}
