/*
 * Holds one copied view for the photo grid animation, pairing the view with its picture item and a
 * fixed position, plus before and after rectangles.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils.utils_photo_grid_anim;

import android.graphics.RectF;
import android.view.View;

import com.fenrorex.dicabook.data.PictureDto;

/** 이미지뷰를 복사해서 사용하는 데 사용한다.
 * 이미지 뷰를 제어하기 위한 part.
 * */
public class CopyView {
    public View view;
    /**
     * Both rectangles start null and are public so callers can set them; the getters return them
     * as set.
     */
    public RectF beforeRectF;
    public RectF afterRectF;
    public final int itemPos;
    public PictureDto item;

    public CopyView(View view, PictureDto item, int id) {
        this.view = view;
        this.item = item;
        this.itemPos = id;
    }


    public int getId() { return itemPos; }
    public RectF getAfterRectF() { return afterRectF; }
    public RectF getBeforeRectF() { return beforeRectF; }
}
