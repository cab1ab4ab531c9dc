/*
 * Carries a chosen font entry together with a text id. Both values are set once in the constructor
 * and are only read afterwards through the two getters.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.event;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;

public class Event_TextFont {
    private ResponseFontsList.FontsListInfo mItem;
    private String textId;

    public Event_TextFont(ResponseFontsList.FontsListInfo item, String textId) {
        this.mItem  = item;
        this.textId = textId;
    }

    public ResponseFontsList.FontsListInfo getFont() {
        return mItem;
    }

    public String getTextId() {
        return textId;
    }
}
