/*
 * Holds the basket upload response: return code, message and basket URL.
 */
package com.fenrorex.dicabook.a7_basket.response;

public class ResponseUploadBasket {

    public String rtncode;

    public String msg;

    public String basket_url;
}
