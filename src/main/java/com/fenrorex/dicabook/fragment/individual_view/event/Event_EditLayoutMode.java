/*
 * Carries a Flag, Individual or EditLayoutSize, plus a doSave boolean that stays false unless it
 * is set afterwards.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_EditLayoutMode {

    public Flag mFlag;

    public enum Flag {
        Individual , EditLayoutSize
    }

    public boolean doSave = false;

    public Event_EditLayoutMode(Flag objFlag) {
        this.mFlag = objFlag;
    }

}
