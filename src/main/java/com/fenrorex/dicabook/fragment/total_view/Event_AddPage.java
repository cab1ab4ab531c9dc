/*
 * Holds a target position, an sCode and a book_type together in one public-field object, set by
 * its constructor.
 */
package com.fenrorex.dicabook.fragment.total_view;

public class Event_AddPage {

    public int targetPoisiton;
    public String sCode;
    public String book_type;

    public Event_AddPage(int targetPoisiton, String sCode, String book_type) {
        this.targetPoisiton = targetPoisiton;
        this.sCode = sCode;
        this.book_type = book_type;
    }
}
