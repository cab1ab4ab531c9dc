/*
 * One titled info section; content starts empty and gets one entry per item when
 * ResponseProductDetail parses it.
 */
package com.fenrorex.dicabook.a3_template_preview.productdetail_response;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailDataInfo implements Serializable {
    public String title;
    public ArrayList<ProductDetailDataInfoContent> content = new ArrayList<>();
}
