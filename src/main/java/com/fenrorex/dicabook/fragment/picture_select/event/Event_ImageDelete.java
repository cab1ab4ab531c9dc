/*
 * Carries the path of one image from the constructor to getImgPath.
 */
package com.fenrorex.dicabook.fragment.picture_select.event;

public class Event_ImageDelete {
    private String mImg_path;

    public Event_ImageDelete(String img_path) {
        mImg_path = img_path;
    }

    public String getImgPath() {
        return mImg_path;
    }
}
