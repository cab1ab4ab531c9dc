/*
 * Formats epoch milliseconds as text and parses text back to a Date, both with Korean locale
 * symbols.
 */
package com.fenrorex.dicabook.utils;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String timeToString(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.KOREA);
        return dateFormat.format(new Date(time));
    }
    public static Date parseDate(String date, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.KOREA);
            // Parsing reads the text as Seoul time and returns null on any failure, while
            // timeToString formats in the device's default zone.
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
            return formatter.parse(date);
        } catch (Exception e) {
            return null;
        }
    }
}
