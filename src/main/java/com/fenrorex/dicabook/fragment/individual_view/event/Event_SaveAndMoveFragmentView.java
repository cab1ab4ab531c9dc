/*
 * Carries a Flag, Individual or Total, fixed at construction, and a public nPosition that stays -1
 * unless it is set afterwards.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_SaveAndMoveFragmentView {

    public int nPosition = -1;

    public enum Flag {
        Individual , Total
    }

    public Event_SaveAndMoveFragmentView(Flag objFlag) {
        this.mFlag = objFlag;
    }

    public Flag getFlag() {
        return mFlag;
    }

    private Flag mFlag;
}
