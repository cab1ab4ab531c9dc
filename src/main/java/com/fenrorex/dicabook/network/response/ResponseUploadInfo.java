/*
 * Holds an upload-info reply with a code, a message and an array of host and asset entries.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseUploadInfo {
    public String rtncode, msg;
    public class UploadInfoResult {
        public String host;
        public String BgImage;
        public String Fonts;
        public String ClipArts;
    }
    public UploadInfoResult[] result;
}
