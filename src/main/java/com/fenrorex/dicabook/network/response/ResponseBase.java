package com.fenrorex.dicabook.network.response;

/**
 * Base shape of a server reply, holding the result code and message as strings.
 */
public class ResponseBase {
    /**
     * result code
     */
    public String rtncode;
    /**
     * result msg
     */
    public String msg;
}
