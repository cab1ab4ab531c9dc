/*
 * Without fields or behavior, an instance conveys nothing beyond its type.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_closeTextFragment {

    public Event_closeTextFragment() {
    }
}
