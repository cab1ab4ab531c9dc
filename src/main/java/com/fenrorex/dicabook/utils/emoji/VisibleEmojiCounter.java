/*
 * Counts emoji as a reader sees them by walking the string one code point at a time and consuming
 * whole sequences. Each position is tried as a regional-indicator pair, a keycap, or an emoji base
 * with its trailing modifiers, ZWJ-joined parts and tag characters. A matched sequence counts once
 * and the index jumps past it, while any other code point is skipped uncounted.
 */
package com.fenrorex.dicabook.utils.emoji;

import android.icu.lang.UCharacter;
import android.os.Build;

public final class VisibleEmojiCounter {
    private VisibleEmojiCounter() {}

    /**
     * Returns 0 for null or empty input. The index advances in UTF-16 units through
     * Character.charCount, so each surrogate pair is stepped over whole.
     */
    public static int countVisibleEmojis(String s) {
        if (s == null || s.isEmpty()) return 0;

        int count = 0;
        int i = 0;
        final int len = s.length();

        while (i < len) {
            int cp = s.codePointAt(i);

            // Two regional indicators form one flag and a lone one is skipped, so three in a row
            // count as one.
            if (isRI(cp)) {
                int next = i + Character.charCount(cp);
                if (next < len) {
                    int cp2 = s.codePointAt(next);
                    if (isRI(cp2)) {
                        count++;
                        i = next + Character.charCount(cp2);
                        continue;
                    }
                }
                i += Character.charCount(cp);
                continue;
            }

            // Plain digits, '#' and '*' count only when followed by U+20E3, optionally after VS16,
            // so '12' counts zero while '1' VS16 U+20E3 counts one.
            if (isKeycapBase(cp)) {
                int j = i + Character.charCount(cp);
                if (j < len && isVS16(s.codePointAt(j))) j += Character.charCount(s.codePointAt(j));
                if (j < len && s.codePointAt(j) == 0x20E3) {
                    count++;
                    i = j + Character.charCount(0x20E3);
                    continue;
                }
                i += Character.charCount(cp);
                continue;
            }

            if (isEmojiBase(cp)) {
                int j = i + Character.charCount(cp);

                if (j < len && isSkinTone(s.codePointAt(j))) j += Character.charCount(s.codePointAt(j));

                if (j < len && isVS16(s.codePointAt(j))) j += Character.charCount(s.codePointAt(j));

                while (j < len) {
                    int zwj = s.codePointAt(j);
                    if (zwj != 0x200D) break;

                    // The ZWJ is consumed before the next base is checked, so a trailing ZWJ is
                    // absorbed into the current emoji; man ZWJ woman ZWJ girl counts once.
                    j += Character.charCount(zwj);
                    if (j >= len) break;

                    int nextBase = s.codePointAt(j);
                    if (!isEmojiBase(nextBase)) break;

                    j += Character.charCount(nextBase);
                    if (j < len && isSkinTone(s.codePointAt(j))) j += Character.charCount(s.codePointAt(j));
                    if (j < len && isVS16(s.codePointAt(j))) j += Character.charCount(s.codePointAt(j));
                }

                while (j < len) {
                    int tag = s.codePointAt(j);
                    if (!(isTagChar(tag))) break;
                    j += Character.charCount(tag);
                }
                if (j < len && s.codePointAt(j) == 0xE007F) j += Character.charCount(0xE007F);

                count++;
                i = j;
                continue;
            }

            i += Character.charCount(cp);
        }
        return count;
    }

    private static boolean isEmojiBase(int cp) {
        // Below API 24, where android.icu is unavailable, fixed code point ranges are used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 64: Extended_Pictographic, 58: Emoji_Presentation
            return UCharacter.hasBinaryProperty(cp, 64)
                    || UCharacter.hasBinaryProperty(cp, 58);
        } else {
            return (cp >= 0x1F000 && cp <= 0x1FAFF)
                    || (cp >= 0x1F900 && cp <= 0x1F9FF)
                    || (cp >= 0x2600  && cp <= 0x26FF)
                    || (cp >= 0x2700  && cp <= 0x27BF);
        }
    }

    private static boolean isVS16(int cp) {
        return cp == 0xFE0F;
    }

    private static boolean isSkinTone(int cp) {
        return cp >= 0x1F3FB && cp <= 0x1F3FF;
    }

    private static boolean isRI(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    private static boolean isTagChar(int cp) {
        return cp >= 0xE0020 && cp <= 0xE007F;
    }

    private static boolean isKeycapBase(int cp) {
        return (cp >= 0x30 && cp <= 0x39) || cp == 0x23 || cp == 0x2A;
    }
}
