/*
 * Carries one int, gridMoveIndex, stored as given with no range check.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_RefreshEditSelectGridView {

    public int gridMoveIndex;

    public Event_RefreshEditSelectGridView(int moveIndex) {
        this.gridMoveIndex = moveIndex;
    }
}
