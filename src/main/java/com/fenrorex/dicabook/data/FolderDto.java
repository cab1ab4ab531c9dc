package com.fenrorex.dicabook.data;

import android.text.TextUtils;

/**
 * 이미지스토리지 its '로컬파일 > 드라이브 앨범'에 해당하는 '앨범 항목'
 */
public class FolderDto {
    public static final int IMAGE_STORAGE_TYPE_LOCAL = 0;
    public static final int IMAGE_STORAGE_TYPE_WEB = 1;

    /**
     * Both of these are empty strings for local albums and set only for cloud albums.
     */
    public String album_id;// (로컬은 ''), 클라우드 동기 리스트 앨범값(비어이씀)
    public String folder_name;
    public String image_count;
    public String image_url;
    public String size;
    public String orientationExif;
    public String myhost;// 클라우드 마이호스트(로컬은 '')
    /**
     * Holds IMAGE_STORAGE_TYPE_LOCAL or IMAGE_STORAGE_TYPE_WEB.
     */
    public int imageStorageType;

    /**
     * Never returns null, so callers can use the name directly.
     */
    public String getFolderName() {
        return TextUtils.isEmpty(folder_name) ? "" : folder_name;
    }
}
