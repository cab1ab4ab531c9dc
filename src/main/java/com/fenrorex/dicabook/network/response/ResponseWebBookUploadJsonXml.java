/*
 * Holds only the return code of a web-book JSON/XML upload reply and prints it through toString.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseWebBookUploadJsonXml {
    public String rtncode;
    
    @Override
    public String toString() {
        return "ResponseWebBookUploadJsonXml{" +
                "rtncode='" + rtncode + '\'' +
                '}';
    }
}
