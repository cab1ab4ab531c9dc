/*
 * Holds two precompiled patterns and tests input with find(), so a match anywhere in the string
 * counts. A null argument makes Pattern.matcher throw NullPointerException.
 */
package com.fenrorex.dicabook.view;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {
    public static final Pattern EMAIL_ADDRESS = Pattern
            .compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]", Pattern.MULTILINE);

    /**
     * This matches 9 to 11 consecutive digits between word boundaries, the sum of the 2–3, 3–4 and
     * 4 digit groups.
     */
    public static final Pattern PHONE_NUMBER = Pattern
            .compile("\\b[\\d]{2,3}[\\d]{3,4}[\\d]{4}\\b", Pattern.MULTILINE);

    public static boolean isEmailAddress(String account) {
        Matcher m = matchEmailAddress(account);
        return m.find();
    }

    public static boolean isTelNumber(String phone) {
        Matcher m = matchTelNumber(phone);
        return m.find();
    }

    public static Matcher matchEmailAddress(String account) {
        return EMAIL_ADDRESS.matcher(account);
    }

    public static Matcher matchTelNumber(String phone) {
        return PHONE_NUMBER.matcher(phone);
    }
}
