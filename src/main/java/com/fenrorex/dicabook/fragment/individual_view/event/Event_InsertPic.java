/*
 * Carries one LayoutDto in a final public field, so the reference cannot be reassigned.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.edit.LayoutDto;

public class Event_InsertPic {
    public final LayoutDto layoutDto;
    public Event_InsertPic(LayoutDto layoutDto) {
        this.layoutDto = layoutDto;
    }
}
