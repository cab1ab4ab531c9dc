/*
 * Has no fields or logic, so an instance signals by its class alone.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_RefreshPicture {

    public Event_RefreshPicture() {
    }
}
