/*
 * Wraps one TextDto given at construction; getText returns that same reference, not a copy.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.edit.TextDto;

public class Event_TextInfo {

    private TextDto mText;

    public Event_TextInfo(TextDto textInfo) {
        this.mText = textInfo;
    }

    public TextDto getText() {
        return mText;
    }
}
