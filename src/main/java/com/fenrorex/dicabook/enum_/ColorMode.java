/*
 * Five modes, each holding a string equal to its own name; toEnum uses valueOf, so unknown text
 * throws.
 */
package com.fenrorex.dicabook.enum_;

public enum ColorMode {
    NONE("NONE"),
    ALL("ALL"),
    LEFT_RIGHT("LEFT_RIGHT"),
    LEFT("LEFT"),
    RIGHT("RIGHT");
    public String value;

    ColorMode(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

    public static ColorMode toEnum(String s) {
        return valueOf(s);
    }
}
