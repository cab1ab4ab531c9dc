/*
 * Declares no fields, so an instance carries nothing but its type.
 */
package com.fenrorex.dicabook.main.event;

public class Event_AskLogout {

    public Event_AskLogout() {
    }
}
