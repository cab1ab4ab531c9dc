/*
 * Carries a session id string; the field is package-private, so other packages can read it only
 * through getSessionId.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_AutoSave_ {
    String sSessionId;

    public Event_AutoSave_(String sessionId) {
        this.sSessionId = sessionId;
    }

    public String getSessionId() {
        return sSessionId;
    }
}
