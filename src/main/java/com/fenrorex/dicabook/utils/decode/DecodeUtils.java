/*
 * Parses a URL's query into an insertion-ordered map and decodes each value with smartUrlDecode,
 * which prefers EUC-KR when that yields Hangul and otherwise picks whichever of EUC-KR or UTF-8
 * shows fewer U+FFFD characters.
 */
package com.fenrorex.dicabook.utils.decode;

import android.net.Uri;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class DecodeUtils {
    public static Map<String, String> parseAndDecode(String url) {
        Uri uri = Uri.parse(url);

        String raw = uri.getEncodedQuery();
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return result;

        String[] pairs = raw.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf('=');
            // Keys stay encoded. A pair without '=' gets an empty value, and a repeated key keeps
            // its first position but holds the last value.
            String rawKey = idx >= 0 ? pair.substring(0, idx) : pair;
            String rawVal = idx >= 0 ? pair.substring(idx + 1) : "";

            String val = smartUrlDecode(rawVal);
            result.put(rawKey, val);
        }
        return result;
    }

    private static String smartUrlDecode(String s) {
        if (s == null) return null;

        String eucKr = tryDecode(s, "EUC-KR");
        if (looksOkKorean(eucKr)) return eucKr;

        String utf8 = tryDecode(s, "UTF-8");
        // Ties favour EUC-KR: plain 'abc' decodes identically with zero replacements, so the
        // EUC-KR result is returned.
        if (countReplacementChar(utf8) < countReplacementChar(eucKr)) {
            return utf8;
        }
        return eucKr;
    }

    private static String tryDecode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            // Malformed escapes such as a lone '%' throw, so the raw text comes back undecoded.
            return s;
        }
    }

    private static boolean looksOkKorean(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ((ch >= 0xAC00 && ch <= 0xD7A3) || (ch >= 0x3130 && ch <= 0x318F)) {
                return true;
            }
        }
        return false;
    }

    private static int countReplacementChar(String s) {
        if (s == null) return Integer.MAX_VALUE;
        int cnt = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\uFFFD') cnt++;
        }
        return cnt;
    }
}
