/*
 * Holds a reply's return code, message and a list of photo records, each with photo_code, shot,
 * lat and lon as strings.
 */
package com.fenrorex.dicabook.network.response;

import java.util.ArrayList;

public class ResponseImageInfo {
    public String rtncode;
    public String msg;
    public ArrayList<Data> data;
    public class Data {
        public String photo_code;
        public String shot;
        public String lat;
        public String lon;
    }
}
