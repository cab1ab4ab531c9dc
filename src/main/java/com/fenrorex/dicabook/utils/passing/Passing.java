/*
 * Formats a byte count as a binary-unit string with two decimals, using Korean locale number
 * formatting.
 */
package com.fenrorex.dicabook.utils.passing;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Locale;

public class Passing {
    public static String humanReadableByteCountBin(long bytes) {
        // Long.MIN_VALUE has no positive counterpart, so it is clamped to Long.MAX_VALUE.
        long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        if(absB < 1024) {
            return bytes + ".00" + " bytes";
        }
        long value = absB;
        CharacterIterator ci = new StringCharacterIterator("KMGTPE");
        // Each pass drops ten bits and advances the unit letter, and the final division by 1024
        // supplies the fraction.
        for (int i = 40; i >= 0 && absB > (1152865209611504844L >> i); i -= 10) {
            value >>= 10;
            ci.next();
        }
        value *= Long.signum(bytes);
        return String.format(Locale.KOREA, "%.2f %cB", value/1024.0, ci.current());
    }
}
