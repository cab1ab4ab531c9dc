/*
 * Holds the text of a popup message as a SpannableStringBuilder, built from a plain string, from
 * an existing builder, or for MODE_RESET_BASKET from a string resource with part of it colored
 * red; getSsb hands back the builder.
 */
package com.fenrorex.dicabook.utils.popup.data;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.fenrorex.dicabook.R;

public class MessageStrData {

    public static final int MODE_RESET_BASKET = 1;

    /**
     * Starts empty, so a mode other than MODE_RESET_BASKET leaves the message as an empty builder.
     */
    private SpannableStringBuilder ssb = new SpannableStringBuilder();

    public MessageStrData(Activity a, int mode) {
        if (mode == MODE_RESET_BASKET) {
            String stringTotal = a.getResources().getString(R.string.app_alert_resetbasket);
            ssb = new SpannableStringBuilder(stringTotal);
            // Colors characters 22 through 29 (the end index 30 is exclusive), so the resource
            // text must be at least 30 characters long or setSpan throws.
            ssb.setSpan(new ForegroundColorSpan(a.getResources().getColor(R.color.red)), 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        }
    }

    public MessageStrData(String str) {
        ssb.append(str);
    }

    public MessageStrData(SpannableStringBuilder ssb) {
        this.ssb = ssb;
    }

    public SpannableStringBuilder getSsb() {
        return ssb;
    }
}
