/*
 * Carries a Bundle and a request code together as one event object; both fields stay mutable.
 */
package com.fenrorex.dicabook.event_bus.event;

import android.os.Bundle;

public class Event_StartPreview {

    public Bundle bundle;
    public int requestCode;

    public Event_StartPreview(Bundle bundle, int requestCode) {
        this.bundle = bundle;
        this.requestCode = requestCode;
    }
}
