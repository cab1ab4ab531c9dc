/*
 * Pairs a ResponseFontsList.FontsListInfo with a text id string; the constructor sets both once,
 * getFont and getTextId read them back, and neither argument is checked for null.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseFontsList;

public class Event_TextFont {

    private ResponseFontsList.FontsListInfo mItem;

    private String sTextId;

    public Event_TextFont(ResponseFontsList.FontsListInfo item, String textId) {
        this.mItem = item;
        this.sTextId = textId;
    }

    public ResponseFontsList.FontsListInfo getFont() {
        return mItem;
    }

    public String getTextId() {
        return sTextId;
    }

}
