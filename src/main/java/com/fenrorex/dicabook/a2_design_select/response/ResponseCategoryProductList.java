/*
 * Gson model of one page of a category's products: status fields, the page number and an array of
 * product entries. The design-select screens read these entries through public fields and
 * null-safe getters.
 */
package com.fenrorex.dicabook.a2_design_select.response;

import android.text.TextUtils;

import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.io.Serializable;

/** 서버로부터 응답받은 카테고리 상품 리스트 */
public class ResponseCategoryProductList implements Serializable {
    public String msg, rtncode, pageindex;
    public CategoryProductListResult[] result;

    /**
     * Gson keeps this default when the JSON has no result field, leaving one empty entry. On page
     * 1 the fragment then takes that entry as the direct item.
     */
    public ResponseCategoryProductList() {
        result = new CategoryProductListResult[1];
        result[0] = new CategoryProductListResult();
    }

    public class CategoryProductListResult implements Serializable {
        public String title;
        public String proimg;
        public String std;
        public String cover_id;
        public String color_id;
        public String session_id;
        public String page;
        public String price, price_view, price_view_sale;
        public String badgeimg;
        public int kind_id;
        public String image_count;
        public String thumimg;
        public String event_button;

        /** 제목 */
        public String getTitle() {
            // Null and empty both give "", so callers never receive null.
            if (TextUtils.isEmpty(title))
                return "";

            return title;
        }

        /** 페이지 */
        public String getPage() {
            if (TextUtils.isEmpty(page))
                return "";

            return page;
        }

        /** 커버 앱데이터 이름 */
        public String getCoverAppData() {
            // Maps kind_id to a cover name through PhotoBookUtils; the preview screen applies the
            // same mapping when it receives a non-zero kind_id.
            return PhotoBookUtils.getCoverAppData(kind_id);
        }
    }
}
