/*
 * Immutable bundle of four integer sizes, a crop rectangle in view coordinates and the current
 * layout item's ratio.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.dto;

import android.graphics.RectF;

public class ChangeRatioData {

    public final int overrideW;
    public final int overrideH;
    public final int viewImgWUi;
    public final int viewImgHUi;
    public final RectF viewCropRect;// UI기반 실제 이미지를 기준으로한 뷰기준에서의 CropRect
    public final float overrideRatio;// 현재 LayoutItem ratio 실제 값

    public ChangeRatioData(float viewImgW
            , float viewImgH
            , float overrideW
            , float overrideH
            , RectF viewCropRect
            , float overrideRatio) {
        // Each size is rounded with Math.round, so 10.5 becomes 11 and 10.4 becomes 10.
        this.overrideW = Math.round(viewImgW);
        this.overrideH = Math.round(viewImgH);
        this.viewImgWUi = Math.round(overrideW);
        this.viewImgHUi = Math.round(overrideH);
        // The RectF is kept by reference, so later changes made by the caller show through here.
        this.viewCropRect = viewCropRect;
        this.overrideRatio = overrideRatio;
    }
}
