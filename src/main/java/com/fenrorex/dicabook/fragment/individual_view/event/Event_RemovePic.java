/*
 * Carries one LayoutDto in a final public field, with the same shape as Event_InsertPic.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.edit.LayoutDto;

public class Event_RemovePic {
    public final LayoutDto layoutDto;
    public Event_RemovePic(LayoutDto layoutDto) {
        this.layoutDto = layoutDto;
    }
}
