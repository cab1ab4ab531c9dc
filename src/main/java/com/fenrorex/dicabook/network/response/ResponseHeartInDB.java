/*
 * Holds a reply's return code, message and a count, all kept as strings.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseHeartInDB {
    public String rtncode;
    public String msg;
    public String count;
}
