/*
 * Holds a product-list response with four product groups, each an array of records whose fields,
 * prices included, are all strings. Every type is Serializable, so the whole response can be
 * written with Java serialization. The nested records are non-static inner classes.
 */
package com.fenrorex.dicabook.a8_opengallery.response;

import java.io.Serializable;

public class ResponseProductList implements Serializable {

    public String rtncode;
    public String msg;
    public ListData data;

    /**
     * Groups photobook, leather photobook, dicabook and standing-photo records; none of these
     * arrays is checked for null here.
     */
    public class ListData implements Serializable {
        public PhotobookData[] photobook;
        public PhotobookLeatherData[] photobookleather;
        public DicabookData[] dicabook;
        public StandingPhoto[] standingphoto;
    }

    /**
     * A leather entry carries its own title, price strings, color id and image, plus a SIZE array
     * whose entries have the same fields as the other product records.
     */
    public class PhotobookLeatherData implements Serializable {
        public String CODE;
        public String TITLE;
        public String SALE;
        public String SALEPRICE;
        public String BASEPRICE;
        public String COLOR_ID;
        public String IMAGE_PATH;
        public PhotobookLeatherSize[] SIZE;
        public String CATEGORY_TITLE;
    }

    public class PhotobookLeatherSize implements Serializable {
        public String PRODUCT_TYPE;
        public String PRODUCT_KIND;
        public String SIZE_CODE;
        public String GOODS_CODE;
        public String PRODUCT_CODE;
        public String PRODUCT_TITLE;
        public String SIZE_NAME;
        public String SIZE_CM;
        public String PRODUCT_SIZE;
        public String PRODUCT_USED;
        public String SALE;
        public String SALEPRICE;
        public String BASEPRICE;
        public String IMAGE_PATH;
    }

    /**
     * Each inner record holds a reference to its enclosing ResponseProductList, so serializing a
     * record on its own also writes that response. Without the outer type being Serializable, this
     * would fail with NotSerializableException.
     */
    public class PhotobookData implements Serializable {
        public String PRODUCT_TYPE;
        public String PRODUCT_KIND;
        public String SIZE_CODE;
        public String GOODS_CODE;
        public String PRODUCT_CODE;
        public String PRODUCT_TITLE;
        public String SIZE_NAME;
        public String SIZE_CM;
        public String PRODUCT_SIZE;
        public String PRODUCT_USED;
        /**
         * SALE, SALEPRICE and BASEPRICE are strings, so any arithmetic on them needs parsing
         * first.
         */
        public String SALE;
        public String SALEPRICE;
        public String BASEPRICE;
        public String IMAGE_PATH;
    }

    public class DicabookData implements Serializable {
        public String PRODUCT_TYPE;
        public String PRODUCT_KIND;
        public String SIZE_CODE;
        public String GOODS_CODE;
        public String PRODUCT_CODE;
        public String PRODUCT_TITLE;
        public String SIZE_NAME;
        public String SIZE_CM;
        public String PRODUCT_SIZE;
        public String PRODUCT_USED;
        public String SALE;
        public String SALEPRICE;
        public String BASEPRICE;
        public String IMAGE_PATH;
    }

    public class StandingPhoto implements Serializable {
        public String PRODUCT_TYPE;
        public String PRODUCT_KIND;
        public String SIZE_CODE;
        public String GOODS_CODE;
        public String PRODUCT_CODE;
        public String PRODUCT_TITLE;
        public String SIZE_NAME;
        public String SIZE_CM;
        public String PRODUCT_SIZE;
        public String PRODUCT_USED;
        public String SALE;
        public String SALEPRICE;
        public String BASEPRICE;
        public String IMAGE_PATH;
    }

}
