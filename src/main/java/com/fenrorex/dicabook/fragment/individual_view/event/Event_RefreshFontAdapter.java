/*
 * Holds no data; only the type of an instance carries meaning.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_RefreshFontAdapter {

    public Event_RefreshFontAdapter() {
    }
}
