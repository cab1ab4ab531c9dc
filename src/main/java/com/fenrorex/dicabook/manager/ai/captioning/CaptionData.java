package com.fenrorex.dicabook.manager.ai.captioning;

import android.text.TextUtils;

import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.ArrayList;

/**
 * What a caption request is made from: the photos placed on one page, in layout order. Each entry
 * is a local file path or, for cloud photos, an http(s) URL (CaptionSender loads both). An empty
 * list means the page has no photo, and the AI caption button stays off.
 */
public class CaptionData {

    public ArrayList<String> requestImgPaths = new ArrayList<>();

    public CaptionData(PageDto pageDto) {
        if (pageDto == null || pageDto.getLayoutDtoLists() == null) return;
        for (LayoutDto layoutDto : pageDto.getLayoutDtoLists()) {
            // Null layouts and layouts with no original path are skipped, so an index in this list
            // need not match the layout's index.
            if (layoutDto == null || TextUtils.isEmpty(layoutDto.original_path)) continue;
            requestImgPaths.add(layoutDto.original_path);
        }
    }
}
