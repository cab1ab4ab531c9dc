/*
 * Carries a page id string that is set once and read back through getPageId.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_TitleEdit {
    private String sPageId;

    public Event_TitleEdit(String pageId) {
        this.sPageId = pageId;
    }

    public String getPageId() {
        return sPageId;
    }
}
