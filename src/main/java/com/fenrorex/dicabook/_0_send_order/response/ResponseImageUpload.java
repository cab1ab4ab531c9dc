/*
 * Upload response holding a return code, a message and a result carrying the basket URL.
 */
package com.fenrorex.dicabook._0_send_order.response;

public class ResponseImageUpload {
    public String rtncode;
    public String msg;
    public UploadMResult result;

    public class UploadMResult {
        public String basket_url;
    }
}
