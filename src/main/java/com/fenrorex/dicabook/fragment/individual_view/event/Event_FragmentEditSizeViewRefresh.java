/*
 * Carries one Android View reference in a public field that can be reassigned.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import android.view.View;

public class Event_FragmentEditSizeViewRefresh {

    public View view;

    public Event_FragmentEditSizeViewRefresh(View v) {
        this.view = v;
    }
}
