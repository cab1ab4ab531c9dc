/*
 * Holds a leather product reply whose entries describe colour options, with helpers that test the
 * status code and pull the colour part out of the title.
 */
package com.fenrorex.dicabook.network.response;

import android.text.TextUtils;

public class ResponseProductLeather {
    public class ProductResponseData {
        public String COLOR_ID;
        public String TITLE;
        public String CODE;
        public String COLOR_16_CODE;
        public String STATUS;
        public String SORT;

        public boolean isNew() {
            boolean isNew = false;
            // status : 1:일반 , 2:품절 , 3:NEW, 4:리뉴얼
            if(STATUS.equals("3")) {
                isNew = true;
            }
            return isNew;
        }
        public boolean isRenewal() {
            boolean isRenewal = false;
            // status : 1:일반 , 2:품절 , 3:NEW, 4:리뉴얼
            if(STATUS.equals("4")) {
                isRenewal = true;
            }
            return isRenewal;
        }
        public boolean isSoldOut() {
            boolean isSoldOut = false;
            // status : 1:일반 , 2:품절 , 3:NEW, 4:리뉴얼
            if(STATUS.equals("2")) {
                isSoldOut = true;
            }
            return  isSoldOut;
        }

        /**
         * ex) 7인치 - 블랙/블랙
         * so split with "/"
         * color title trimed
         */
        public String getCoverTitleTrim() {
            // Takes the text after the first slash, trimmed: "7 - A/B" gives "B"; a title without
            // a slash throws ArrayIndexOutOfBoundsException, and with two slashes only the middle
            // piece is returned.
            String [] colorSplit = TITLE.split("/");

            /*
             *  colorSplit[0] "7인치 - 블랙"
             *  colorSplit[1] "블랙"
             */
            return colorSplit[1].trim();

        }

        /**
         * A null or empty SORT sorts as 0; non-numeric values throw NumberFormatException.
         */
        public int getSort() {
            if(!TextUtils.isEmpty(SORT)) {
                return Integer.parseInt(SORT);
            }
            return 0;
        }

        public String getColorStr() {

            // Computes exactly what getCoverTitleTrim returns.
            String [] colorSplit = TITLE.split("/");

            /*
             *  colorSplit[0] "7인치 - 블랙"
             *  colorSplit[1] "블랙"
             */
            return colorSplit[1].trim();

        }
    }

    public String rtncode;
    public String msg;

    public ProductResponseData[] data;
}
