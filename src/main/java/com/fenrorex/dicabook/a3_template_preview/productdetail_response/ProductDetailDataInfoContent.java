/*
 * One info entry; the parser always sets text, cancle and color, while color_code is null when the
 * key is absent.
 */
package com.fenrorex.dicabook.a3_template_preview.productdetail_response;

import java.io.Serializable;

public class ProductDetailDataInfoContent implements Serializable {
    public String text;
    public String cancle;
    public String color;
    public String color_code;
}
