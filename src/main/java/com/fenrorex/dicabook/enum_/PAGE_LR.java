/*
 * Two lowercase constants, left and right, with no attached data.
 */
package com.fenrorex.dicabook.enum_;

public enum PAGE_LR {
    left,
    right
}
