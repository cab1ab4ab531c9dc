/*
 * Gson target for the album list reply; field names match the JSON keys, and numeric values such
 * as sizes and counts arrive as strings.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.response;

import com.fenrorex.dicabook.utils.passing.Passing;

public class ZXResponseImageStorageAlbumList {
    public String rtncode;
    public String msg;
    public String tail;
    public String upload;
    public String upload_fail_msg;
    public String album_size;
    public String limit_album_size;
    public String total_album_size;
    public String folder_add_host;

    public ZXResponseImageStorageAlbumListData[] data;

    public class ZXResponseImageStorageAlbumListData {
        public String member_id;
        public String album_id;
        public String album_name;
        public String img_cnt;
        public String img_url;
        public String rotate;
        public String size;
        public String myhost;

        public String getCnt() {
            return img_cnt;
        }
        /**
         * Turns size into a human-readable byte string; size must hold decimal digits, since
         * Long.parseLong throws on null or other text.
         */
        public String getGumanRedableBytesSize() {
            return Passing.humanReadableByteCountBin(Long.parseLong(size));
        }

    }
}
