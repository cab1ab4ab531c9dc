/*
 * Three lowercase constants for show, gone and transparent, with no attached data.
 */
package com.fenrorex.dicabook.enum_;

public enum SHOW_MODE {
    mode_show,
    mode_gone,
    mode_transparent
}
