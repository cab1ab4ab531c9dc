/*
 * Holds a category-list response: a return code, a message, and a result with separate arrays of
 * category id/name pairs and sort id/name pairs, all kept as strings.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment.retrofit;

public class ResponseOpenCategory {

    public String rtncode;
    public String msg;
    public ResultData result;

    public class ResultData {

        public OpenCategory[] category;
        public Sort[] sort;
    }

    public class OpenCategory {

        public String category_id;
        public String category_name;

    }

    public class Sort {

        public String sort_id;
        public String sort_name;

    }
}
