/*
 * Gson model of the category list response: status fields plus category id and name pairs.
 */
package com.fenrorex.dicabook.a2_design_select.response;

/** 서버로부터 응답받은 카테고리별 리스트 */
public class ResponseCategoryList {
    public String msg, rtncode;
    public ResultData[] result;

    public class ResultData {
        public String category_id;
        public String category_name;
    }
}
