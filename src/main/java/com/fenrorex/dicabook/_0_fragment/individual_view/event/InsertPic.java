/*
 * Wraps a layout item and builds a PictureDto from its fields, so the picture in that layout can
 * be handed on as a picture on its own. The layout reference is final, while pictureDto stays
 * replaceable.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.event;

import android.graphics.Rect;

import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;

public class InsertPic {

    public PictureDto pictureDto;
    public final LayoutDto layoutDto;

    public InsertPic(LayoutDto layoutDto) {
        this.layoutDto = layoutDto;

        // Copies the fields one by one, and layoutDto must be non-null. photo_id is derived from
        // original_path and isCloud, so those two must be copied before it.
        pictureDto = new PictureDto();
        pictureDto.original_path = layoutDto.original_path;
        pictureDto.isCloud = layoutDto.isCloud;
        pictureDto.photo_id = layoutDto.getPhotoId(pictureDto.original_path, pictureDto.isCloud);
        pictureDto.thumb_path = layoutDto.thumb_path;
        Rect rect = layoutDto.getImageRect();
        // Width and height are the pixel extent of the rect returned by getImageRect.
        pictureDto.width = rect.width();
        pictureDto.height = rect.height();
        pictureDto.photo_code = layoutDto.photo_code;
        pictureDto.takenDateTime = layoutDto.takenDateTime;
        pictureDto.dateAdded = layoutDto.dateAdded;
        pictureDto.isTaken = layoutDto.isTaken;
        pictureDto.faceCnt = layoutDto.faceCnt;
        pictureDto.setGPS(layoutDto.gps);
    }
}
