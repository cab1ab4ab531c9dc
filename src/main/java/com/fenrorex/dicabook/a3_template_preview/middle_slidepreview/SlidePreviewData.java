/*
 * Holds one slide thumbnail: image source, selection flag and two caption strings, all public so
 * the adapter can change isSelected in place.
 */
package com.fenrorex.dicabook.a3_template_preview.middle_slidepreview;

public class SlidePreviewData {

    public String img;
    public boolean isSelected;
    public String tv1;
    public String tv2;

    public SlidePreviewData(String img, boolean isSelected, String tv1, String tv2) {
        this.img = img;
        this.isSelected = isSelected;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }
}
