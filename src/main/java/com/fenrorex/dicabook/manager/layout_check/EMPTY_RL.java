/*
 * Names which half of a two-page spread holds the missing photo.
 */
package com.fenrorex.dicabook.manager.layout_check;

public enum EMPTY_RL {
        IS_EMPTY_RIGHT,
        IS_EMPTY_LEFT
}
