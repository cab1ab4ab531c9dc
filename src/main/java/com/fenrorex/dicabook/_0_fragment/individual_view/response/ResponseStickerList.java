/*
 * Holds the sticker catalog from the server as folders, each with a category and its sticker
 * entries.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.response;

import com.google.gson.annotations.SerializedName;

/**
 * 서버에서 전달받은 스티커 정보를 저장
 */
public class ResponseStickerList {
    public StickerClipArts ClipArts;

    public class StickerClipArts {
        public StickerFolder[] Folder;
    }
    public class StickerFolder {
        public String Category;
        public StickerFileName[] FileName;
    }

    public class StickerFileName {
        /**
         * Gson fills this field from the JSON key sticker_id instead of the field name.
         */
        @SerializedName("sticker_id")
        public String stickerApiId;
        public String TypeID;
        public String text;
    }
}
