/*
 * Carries a saved session id from the constructor; mEditItem is public and stays null unless it is
 * assigned afterwards.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.edit.EditItem;

public class Event_ReadyPreview {
    public String savedSessionId;
    public EditItem mEditItem;

    public Event_ReadyPreview(String savedSessionId) {
        this.savedSessionId = savedSessionId;
    }
}
