/*
 * Plain holder for an image upload reply: rtncode, msg, and a nested result that carries
 * basket_url.
 */
package com.fenrorex.dicabook.send_order.response;

public class ResponseImageUpload {

    public String rtncode;
    public String msg;
    public UploadMResult result;

    public class UploadMResult {
        public String basket_url;

    }
}
