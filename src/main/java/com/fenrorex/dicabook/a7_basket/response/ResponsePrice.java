/*
 * Maps the price API response into results grouped by KIND, each with a list of size-specific
 * price items. The getters turn missing or empty string fields into defaults, so callers get ""
 * for text and 0 for numbers instead of null.
 */
package com.fenrorex.dicabook.a7_basket.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResponsePrice {

    public String rtncode;
    public String msg;

    public PriceResult[] result;

    public class PriceResult{
        public String KIND;

        /**
         * The JSON key ITEM is read into this field.
         */
        @SerializedName("ITEM")
        public PriceItem[] priceItemLists;
    }

    public class PriceItem{
        public String SIZE_CODE;
        public String SIZE_NAME;
        private String GOODS_CODE;
        private String SALE;
        private String SALEPRICE;
        private String BASEPRICE;
        private String S_UNIT;
        private String B_UNIT;

        public String getSALE() {
            if(!TextUtils.isEmpty(SALE)){
                return SALE;
            }else{
                return "";
            }
        }

        public String getGOODS_CODE() {
            if(!TextUtils.isEmpty(GOODS_CODE)) {
                return GOODS_CODE;
            }else{
                return "";
            }
        }

        /**
         * Parsed on each call with Float.parseFloat, so "12000" gives 12000.0f. A null or empty
         * value gives 0, and text that is not a number throws NumberFormatException.
         */
        public float getSALEPRICE(){
            if(!TextUtils.isEmpty(SALEPRICE)) {
                return Float.parseFloat(SALEPRICE);
            }else{
                return 0;
            }
        }

        public float getBASEPRICE(){
            if(!TextUtils.isEmpty(BASEPRICE)) {
                return Float.parseFloat(BASEPRICE);
            }else{
                return 0;
            }

        }

        public float getS_UNIT(){
            if(!TextUtils.isEmpty(S_UNIT)) {
                return Float.parseFloat(S_UNIT);
            }else{
                return 0;
            }

        }

        public float getB_UNIT(){
            if(!TextUtils.isEmpty(B_UNIT)) {
                return Float.parseFloat(B_UNIT);
            }else{
                return 0;
            }

        }
    }
}
