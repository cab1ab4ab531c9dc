/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

public class Event_AutoSaveForMove {

    public Event_AutoSaveForMove() { }
}
