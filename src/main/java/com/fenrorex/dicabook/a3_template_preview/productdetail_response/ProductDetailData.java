/*
 * Serializable holder for the data block of a product-detail response.
 */
package com.fenrorex.dicabook.a3_template_preview.productdetail_response;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailData implements Serializable {
    public String[] slideimg;
    public ArrayList<ProductDetailDataInfo> info1;
    public ArrayList<ProductDetailDataInfo> info2;
    public ArrayList<ProductDetailDataInfo> info3;
    public String isHeart;
    public String event_button;
    public String theme;
    public String proimg;

    /**
     * The three info lists are created here so the parser can append to them; slideimg and the
     * strings stay null until set.
     */
    public ProductDetailData() {
        this.info1 = new ArrayList<>();
        this.info2 = new ArrayList<>();
        this.info3 = new ArrayList<>();
    }
}
