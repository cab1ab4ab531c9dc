/*
 * Gson-mapped server reply whose result holds category id/name pairs and sort id/name pairs, next
 * to the msg text and the rtncode status string.
 */
package com.fenrorex.dicabook.fragment.opengallery.retrofit;

public class ResponseOpenCategory
{
    public ResultData result;

    public class OpenCategory
    {
        public String category_id;
        public String category_name;
    }

    public class Sort
    {
        public String sort_id;
        public String sort_name;
    }

    public class ResultData
    {
        public OpenCategory[] category;
        public Sort[] sort;
    }

    public String msg;
    public String rtncode;
}
