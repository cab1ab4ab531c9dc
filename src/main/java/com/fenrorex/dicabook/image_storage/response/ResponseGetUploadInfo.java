/*
 * Holds the upload-info reply as public fields: a nested data block plus the rtncode and msg
 * status strings.
 */
package com.fenrorex.dicabook.image_storage.response;

public class ResponseGetUploadInfo {

    // data
    public GetUploadInfoData data;
    public class GetUploadInfoData {
        public String unique_id;
        public String thread_cnt;
        public String host;
    }

    // status
    public String rtncode;   // 200: 성공
    public String msg;       // 메세지

}
