/*
 * Holds the open cloud list response: a return code, a message and a data string.
 */
package com.fenrorex.dicabook.retrofit;

public class ResponseOpenCloud {
    public String rtncode;
    public String msg;
    public String data;
}
