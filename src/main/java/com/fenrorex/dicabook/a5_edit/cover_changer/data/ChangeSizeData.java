/*
 * Describes one selectable book size for the cover changer. Each entry holds the width and height
 * taken from AppData, a "WxHcm" label, a pair of drawable resource ids for the on and off states,
 * and a top margin. The constructor picks the drawables and margin from the size code string.
 * CoverColorSelectIndex finds entries by comparing bookSize with an item's size.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer.data;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.AppData;

public class ChangeSizeData {

    final int MAX_MARGIN_HORIZON_3 = (int) 20;
    final int MAX_MARGIN_HORIZON_2 = (int) 13;
    final int MAX_MARGIN_HORIZON_1 = (int) 0;

    final int MAX_MARGIN_VERTI_1 = (int) 0;
    final int MAX_MARGIN_VERTI_2 = (int) 5;
    final int MAX_MARGIN_VERTI_3 = (int) 10;
    final int MAX_MARGIN_VERTI_4 = (int) 30;
    final int MAX_MARGIN_RECT_1 = (int) 0;
    final int MAX_MARGIN_RECT_2 = (int) 0;
    final int MAX_MARGIN_RECT_3 = (int) 0;


    public final int w;
    public final int h;
    public String bookSize;
    public String text;
    public int url_off;
    public int url_on;
    public final int marginTop;

    public ChangeSizeData(String bookSize) {

        this.bookSize = bookSize;

        // w and h come from AppData for any code, including codes without a branch below; text is
        // built from them, e.g. 20 and 15 give "20X15cm".
        w = AppData.getWidthCM(bookSize);
        h = AppData.getHeightCM(bookSize);

        text = w + "X" + h+ "cm";

        // Codes are compared as whole strings, so "08" or " 8" fall through to the final branch;
        // case folding has no effect on digits.
        if(bookSize.equalsIgnoreCase("0")) {
            url_on = R.drawable.cover_size_h_m46_on;
            url_off = R.drawable.cover_size_h_m46_off;
            // Only code "0" gets a non-zero margin, 20; every other branch, the fallback included,
            // picks a constant equal to 0.
            marginTop = MAX_MARGIN_HORIZON_3 ;

        } else if(bookSize.equalsIgnoreCase("1")){
            url_on = R.drawable.cover_size_v_m46_on;
            url_off = R.drawable.cover_size_v_m46_off;
            marginTop = MAX_MARGIN_VERTI_1 ;

        } else if(bookSize.equalsIgnoreCase("2")){
            url_on = R.drawable.cover_size_h_l57_on;
            url_off = R.drawable.cover_size_h_l57_off;
            marginTop = MAX_MARGIN_HORIZON_1 ;

        } else if(bookSize.equalsIgnoreCase("3")){
            url_on = R.drawable.cover_size_v_l57_on;
            url_off = R.drawable.cover_size_v_l57_off;
            marginTop = MAX_MARGIN_VERTI_1 ;

        } else if(bookSize.equalsIgnoreCase("4")){
            url_on = R.drawable.cover_size_r_q66_on;
            url_off = R.drawable.cover_size_r_q66_off;
            marginTop = MAX_MARGIN_RECT_1 ;

        } else if(bookSize.equalsIgnoreCase("5")){
            url_on = R.drawable.cover_size_r_q88_on;
            url_off = R.drawable.cover_size_r_q88_off;
            marginTop = MAX_MARGIN_RECT_1 ;

        } else if(bookSize.equalsIgnoreCase("6")){
            url_on = R.drawable.cover_size_h_a4_on;
            url_off = R.drawable.cover_size_h_a4_off;
            marginTop = MAX_MARGIN_HORIZON_1 ;

        } else if(bookSize.equalsIgnoreCase("7")){
            url_on = R.drawable.cover_size_v_a4_on;
            url_off = R.drawable.cover_size_v_a4_off;
            marginTop = MAX_MARGIN_VERTI_1 ;

        } else if(bookSize.equalsIgnoreCase("8")){
            url_on = R.drawable.cover_size_r_q1010_on;
            url_off = R.drawable.cover_size_r_q1010_off;
            marginTop = MAX_MARGIN_RECT_3 ;

        } else if(bookSize.equalsIgnoreCase("10")){
            url_on = R.drawable.cover_size_v_b5_on;
            url_off = R.drawable.cover_size_v_b5_off;
            marginTop = MAX_MARGIN_VERTI_1 ;

        } else if(bookSize.equalsIgnoreCase("11")){
            url_on = R.drawable.cover_size_v_68_on;
            url_off = R.drawable.cover_size_v_68_off;
            marginTop = MAX_MARGIN_VERTI_1 ;

        } else {
            url_on = R.drawable.icon_album_no_image;
            url_off = R.drawable.icon_album_no_image;
            marginTop = MAX_MARGIN_VERTI_1 ;

            text = "";
        }
    }
}
