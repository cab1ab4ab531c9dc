/*
 * Carries an open flag and an int mode, next to the constants NONE (-1), MODE_ADD_TEXT (1) and
 * MODE_SAVE_STATE (2); the constructor stores any int without checking it.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_EditTextMode {

    public boolean openEditMode;

    /**
     * This -1 default is always replaced, because the only constructor assigns mode.
     */
    public int mode = -1;

    public static final int NONE = -1;

    public static final int MODE_ADD_TEXT = 1;

    public static final int MODE_SAVE_STATE = 2;

    public Event_EditTextMode(boolean open, int mode) {
        this.openEditMode = open;
        this.mode = mode;
    }
}
