/*
 * Holds a list of PictureDto; the final field fixes which list is referenced, but the list itself
 * can still be changed by anyone who holds it.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class Event_ClickPic_Auto {

    public final ArrayList<PictureDto> mNowSelectedImages;

    public Event_ClickPic_Auto(ArrayList<PictureDto> selectedPictureList) {
        this.mNowSelectedImages = selectedPictureList;
    }
}
