/*
 * Holds the storage image check response: return code, message and, for each photo code, a status
 * and image, thumbnail and slide URLs.
 */
package com.fenrorex.dicabook.a7_basket.response;

public class ResponseCheckStorageImg {

    public String rtncode;
    public String msg;

    public ZXPhotoCodeData[] data;

    public class ZXPhotoCodeData {
        public String photo_code;
        public String img_url;
        public String status;
        public String thumb_url;
        public String slide_url;
    }
}
