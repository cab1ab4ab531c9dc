/*
 * Keeps the ViewVO snapshots of grid views in the order they were added and finds one by its id.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim;

import android.app.Activity;
import android.view.View;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class ViewListsVO {

    private ArrayList<ViewVO> views = new ArrayList<>();

    public int size() {
        return views.size();
    }

    public ViewVO addView(Activity activity, View view, ArrayList<PictureDto> items, int oneItemWidth) {
        ViewVO vo = new ViewVO(activity, view, items, oneItemWidth);
        addView(vo);
        return vo;
    }

    public void addView(ViewVO viewVO) {
        views.add(viewVO);
    }

    /**
     * Scans the list in order, so with duplicate ids the first entry added wins, and it returns
     * null when no entry matches.
     */
    public ViewVO getView(long id) {
        for (ViewVO viewVO : views) {
            if (viewVO.getId() == id) {
                return viewVO;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by callers change this object.
     */
    public ArrayList<ViewVO> getViews() {
        return views;
    }
}
