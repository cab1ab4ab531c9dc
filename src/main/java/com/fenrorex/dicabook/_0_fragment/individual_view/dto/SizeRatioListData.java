/*
 * One ratio option for a list: an icon drawable plus the ratio's width and height.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.dto;

import android.graphics.drawable.Drawable;

public class SizeRatioListData {

    public Drawable drawable;
    public float w, h;
    public SizeRatioListData(Drawable drawable, float w, float h){
        this.drawable = drawable;
        this.w = w;
        this.h = h;
    }

    /**
     * True only when w is exactly -1; h is not checked.
     */
    public boolean isPhotoRatio(){
        return w == -1f;
    }
}
