/*
 * Wraps an EndListener callback that takes a boolean, so whoever handles this object can report
 * back through it.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_AddLayout {
    public interface EndListener {
        void end(boolean isEnd);
    }

    public EndListener endListener;

    public Event_AddLayout(EndListener endListener) {
        this.endListener = endListener;
    }
}
