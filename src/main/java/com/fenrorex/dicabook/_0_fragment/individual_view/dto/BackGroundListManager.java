/*
 * Turns a background response into a flat list of entries for one book shape. Groups and their
 * items are scanned in order, and an item becomes an entry only when its WrapMode is "4" and its
 * flag for the book's orientation is "1". The orientation is H, V or R, as returned by
 * BookTypeSizeUtil. Paths are built under editInfoName. The result keeps group and item order, and
 * it is empty when the response has no groups or the orientation is none of the three letters.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.dto;

import android.text.TextUtils;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;

import java.util.ArrayList;

public class BackGroundListManager {

    /**
     * Needs response.Data to be non-null, and each group's Info list, each item's WrapMode and the
     * flag string for the chosen orientation to be non-null, since these are dereferenced without
     * a check.
     */
    public static ArrayList<BackGroundListDto> getLists(ResponseBackground response, String editInfoName, String editInfoCode){
        ArrayList<BackGroundListDto> backGroundList = new ArrayList<>();
        if (response.Data.Group != null) {
            for (ResponseBackground.BackGroup group : response.Data.Group) {
                for(ResponseBackground.BackInfo item : group.Info) {
                    if (item.WrapMode.equalsIgnoreCase("4")) {
                        BackGroundListDto backGroundListDto = new BackGroundListDto();
                        // The letter depends only on editInfoCode, so every item gets the same
                        // one; comparison ignores case, so "h" matches the H branch too.
                        String sizeName = BookTypeSizeUtil.getBookType(editInfoCode);
                        String category = group.title;
                        if (!TextUtils.isEmpty(sizeName) && sizeName.equalsIgnoreCase("H")) {
                            if (item.horizon.equalsIgnoreCase("1")) {
                                backGroundListDto.category = category;
                                // Example for H: text "sky", Ext "jpg" and editInfoName "base"
                                // give file_name "sky_h.jpg", file_url "base/bgimage/s_sky_h.jpg"
                                // and file_thumb "base/bgimage/thum_sky_h.jpg"; the V and R
                                // branches differ only in the _v and _r suffix.
                                backGroundListDto.file_name = item.text + "_h." + item.Ext;
                                backGroundListDto.file_url = editInfoName + "/bgimage/s_" + item.text + "_h." + item.Ext;
                                backGroundListDto.file_thumb = editInfoName + "/bgimage/thum_" + item.text + "_h." + item.Ext;
                                backGroundListDto.wrapMode = item.WrapMode;
                                backGroundList.add(backGroundListDto);
                            }
                        } else if (!TextUtils.isEmpty(sizeName) && sizeName.equalsIgnoreCase("V")) {
                            if (item.vertical.equalsIgnoreCase("1")) {
                                backGroundListDto.category = category;
                                backGroundListDto.file_name = item.text + "_v." + item.Ext;
                                backGroundListDto.file_url = editInfoName + "/bgimage/s_" + item.text + "_v." + item.Ext;
                                backGroundListDto.file_thumb = editInfoName + "/bgimage/thum_" + item.text + "_v." + item.Ext;
                                backGroundListDto.wrapMode = item.WrapMode;
                                backGroundList.add(backGroundListDto);
                            }
                        } else if (!TextUtils.isEmpty(sizeName) && sizeName.equalsIgnoreCase("R")) {
                            if (item.rectangle.equalsIgnoreCase("1")) {
                                backGroundListDto.category = category;
                                backGroundListDto.file_name = item.text + "_r." + item.Ext;
                                backGroundListDto.file_url = editInfoName + "/bgimage/s_" + item.text + "_r." + item.Ext;
                                backGroundListDto.file_thumb = editInfoName + "/bgimage/thum_" + item.text + "_r." + item.Ext;
                                backGroundListDto.wrapMode = item.WrapMode;
                                backGroundList.add(backGroundListDto);
                            }
                        }
                    }
                }
            }
        }
        return backGroundList;
    }
}
