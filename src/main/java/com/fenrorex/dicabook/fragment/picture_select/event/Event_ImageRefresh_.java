/*
 * Pairs an image list with an EndSetList callback. The receiver reads the list through
 * getImageList and can call end() on the public endSetList field.
 */
package com.fenrorex.dicabook.fragment.picture_select.event;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class Event_ImageRefresh_ {
    public EndSetList endSetList;
    private ArrayList<PictureDto> imageList;

    public Event_ImageRefresh_(ArrayList<PictureDto> imageList, EndSetList endSetList) {
        this.imageList = imageList;
        this.endSetList = endSetList;
    }

    public ArrayList<PictureDto> getImageList() {
        return imageList;
    }

    public interface EndSetList {
        void end();
    }
}
