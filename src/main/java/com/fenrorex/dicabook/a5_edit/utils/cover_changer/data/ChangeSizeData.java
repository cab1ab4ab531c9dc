/*
 * Maps a photo book size code string to the display data for its cover size option: the dimensions
 * in centimetres, a "WxH cm" label, the resource ids of the selected and unselected icons, and a
 * top margin. The constructor fills every field in one pass, taking the dimensions from
 * PhotoBookUtils and choosing icons and margin with an if-else chain over the known codes.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer.data;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

public class ChangeSizeData {
    /**
     * Width and height in whole centimetres from PhotoBookUtils for the size code; they are set
     * before the code is checked, so unrecognized codes get them too.
     */
    public final int w;
    public final int h;

    public String bookSize;
    /**
     * Display label built from w and h, so a width of 15 and height of 20 give "15X20cm"; it is
     * reset to an empty string for unrecognized codes.
     */
    public String text; // cm
    /**
     * Drawable resource ids for the selected (url_on) and unselected (url_off) states of this
     * size's icon.
     */
    public int url_on;
    public int url_off;
    /**
     * Taken from the constants below for each code; only code "0" ends up nonzero (20), and every
     * other branch resolves to 0.
     */
    public final int marginTop;

    final int MAX_MARGIN_HORIZON_3 = 20;
    final int MAX_MARGIN_HORIZON_2 = 13;
    final int MAX_MARGIN_HORIZON_1 = 00;
    final int MAX_MARGIN_VERTI_1 = 00;
    final int MAX_MARGIN_VERTI_2 = 05;
    final int MAX_MARGIN_VERTI_3 = 10;
    final int MAX_MARGIN_VERTI_4 = 30;

    final int MAX_MARGIN_RECT_1 = 0;
    final int MAX_MARGIN_RECT_2 = 0;
    final int MAX_MARGIN_RECT_3 = 0;

    /**
     * bookSize must be non-null because equalsIgnoreCase is called on it, and matching is
     * whole-string, so "04" or " 4" fall through to the default branch.
     */
    public ChangeSizeData(String bookSize) {
        this.bookSize = bookSize;
        w = PhotoBookUtils.getWidthCM(bookSize);
        h = PhotoBookUtils.getHeightCM(bookSize);
        text = w+"X"+h+"cm";

        if(bookSize.equalsIgnoreCase("0")) {
            url_on = R.drawable.cover_size_h_m46_on;
            url_off = R.drawable.cover_size_h_m46_off;
            marginTop = MAX_MARGIN_HORIZON_3;
        }
        else if(bookSize.equalsIgnoreCase("1")) {
            url_on = R.drawable.cover_size_v_m46_on;
            url_off = R.drawable.cover_size_v_m46_off;
            marginTop = MAX_MARGIN_VERTI_1;
        }
        else if(bookSize.equalsIgnoreCase("2")) {
            url_on = R.drawable.cover_size_h_l57_on;
            url_off = R.drawable.cover_size_h_l57_off;
            marginTop = MAX_MARGIN_HORIZON_1;
        }
        else if(bookSize.equalsIgnoreCase("3")) {
            url_on = R.drawable.cover_size_v_l57_on;
            url_off = R.drawable.cover_size_v_l57_off;
            marginTop = MAX_MARGIN_VERTI_1;
        }
        else if(bookSize.equalsIgnoreCase("4")) {
            url_on = R.drawable.cover_size_r_q66_on;
            url_off = R.drawable.cover_size_r_q66_off;
            marginTop = MAX_MARGIN_RECT_1;
        }
        else if(bookSize.equalsIgnoreCase("5")) {
            url_on = R.drawable.cover_size_r_q88_on;
            url_off = R.drawable.cover_size_r_q88_off;
            marginTop = MAX_MARGIN_RECT_2;
        }
        else if(bookSize.equalsIgnoreCase("6")) {
            url_on = R.drawable.cover_size_h_a4_on;
            url_off = R.drawable.cover_size_h_a4_off;
            marginTop = MAX_MARGIN_RECT_1;
        }
        else if(bookSize.equalsIgnoreCase("7")) {
            url_on = R.drawable.cover_size_v_a4_on;
            url_off = R.drawable.cover_size_v_a4_off;
            marginTop = MAX_MARGIN_RECT_1;
        }
        else if(bookSize.equalsIgnoreCase("8")) {
            url_on = R.drawable.cover_size_r_q1010_on;
            url_off = R.drawable.cover_size_r_q1010_off;
            marginTop = MAX_MARGIN_RECT_1;
        }
        else if(bookSize.equalsIgnoreCase("10")) {
            url_on = R.drawable.cover_size_v_b5_on;
            url_off = R.drawable.cover_size_v_b5_off;
            marginTop = MAX_MARGIN_RECT_1;
        }
        else if(bookSize.equalsIgnoreCase("11")) {
            url_on = R.drawable.cover_size_v_68_on;
            url_off = R.drawable.cover_size_v_68_off;
            marginTop = MAX_MARGIN_RECT_3;
        }
        else {
            url_on = R.drawable.icon_album_no_image;
            url_off = R.drawable.icon_album_no_image;
            text = "";
            marginTop = 0;
        }
    }
}
