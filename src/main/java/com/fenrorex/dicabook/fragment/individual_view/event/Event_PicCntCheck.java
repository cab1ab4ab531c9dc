/*
 * Wraps one EditItem set at construction; getEditItem returns it unchanged, since no setter
 * exists.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.edit.EditItem;

public class Event_PicCntCheck {

    private EditItem editItem;

    public Event_PicCntCheck(EditItem editItem) {
        this.editItem = editItem;
    }

    public EditItem getEditItem() {
        return editItem;
    }

}
