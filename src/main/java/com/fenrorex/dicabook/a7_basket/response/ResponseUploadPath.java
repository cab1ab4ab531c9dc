/*
 * Holds the upload path response; each result carries a host and a uniqid.
 */
package com.fenrorex.dicabook.a7_basket.response;

public class ResponseUploadPath {

    public String rtncode; //rtncode = "200" success
    public String msg;
    public UploadPathResult[] result;

    public class UploadPathResult{
        public String host;
        public String uniqid;
    }

}
