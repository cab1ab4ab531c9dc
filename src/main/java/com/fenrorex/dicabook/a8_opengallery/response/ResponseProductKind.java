/*
 * Holds a product-kind response: a return code, a message, and an array of code/name pairs.
 */
package com.fenrorex.dicabook.a8_opengallery.response;

public class ResponseProductKind {

    public String rtncode;
    public String msg;

    public ProductKindData[] data;

    public class ProductKindData {
        public String code;
        public String name;
    }
}
