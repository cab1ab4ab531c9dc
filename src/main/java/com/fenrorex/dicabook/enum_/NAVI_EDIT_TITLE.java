/*
 * Five plain constants with no attached values, in the order declared.
 */
package com.fenrorex.dicabook.enum_;

/** edit navi */
public enum NAVI_EDIT_TITLE {
    EDIT_MODE_NAVI_PIC,
    EDIT_MODE_NAVI_BEAUTY,
    EDIT_MODE_NAVI_PIC_EDIT,
    EDIT_MODE_NAVI_EDIT_TEXT,
    EDIT_MODE_NAVI_EDIT_STICKER
}
