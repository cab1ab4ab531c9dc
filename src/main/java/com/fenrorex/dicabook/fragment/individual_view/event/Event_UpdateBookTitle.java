/*
 * Carries a total page count stored without validation, so zero or negative values pass straight
 * through.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_UpdateBookTitle {
    private int nTotalPage;

    public Event_UpdateBookTitle(int totalPage) {
        this.nTotalPage = totalPage;
    }

    public int getTotalPage() {
        return nTotalPage;
    }
}
