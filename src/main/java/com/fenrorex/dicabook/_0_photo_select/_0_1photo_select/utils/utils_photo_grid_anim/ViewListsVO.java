/*
 * Keeps an ordered list of ViewVO entries for the grid animation. The first addView builds a
 * ViewVO from a view and the picture list, appends it and returns it. getView looks an entry up by
 * id.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils.utils_photo_grid_anim;

import android.app.Activity;
import android.view.View;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class ViewListsVO {
    private ArrayList<ViewVO> views;

    public ViewListsVO() {
        views = new ArrayList<>();
    }

    public int size() { return views.size(); }

    public ViewVO addView(Activity context, View view, ArrayList<PictureDto> pictureDtoArrayList, int gridItemWidth) {
        ViewVO v = new ViewVO(context, view, pictureDtoArrayList, gridItemWidth);
        addView(v);
        return v;
    }

    public void addView(ViewVO viewVO) {
        views.add(viewVO);
    }

    /**
     * Scans in insertion order and returns the first entry whose id matches, or null when none
     * does.
     */
    public ViewVO getView(long id) {
        for (ViewVO viewVO : views) {
            if (viewVO.getId() == id) {
                return viewVO;
            }
        }

        return null;
    }

    public ArrayList<ViewVO> getViews() {
        return views;
    }
}
