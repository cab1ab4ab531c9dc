/*
 * Holds a product-kind list response: a return code, a message and result entries ordered by their
 * sort field.
 */
package com.fenrorex.dicabook.a2_design_select;

public class ResponseProductKindList {
    public String rtncode;
    public String msg;
    public Result[] result;

    public class Result implements Comparable<Result> {
        public String sort;
        public String title;
        public String value;

        @Override
        public int compareTo(Result result) {
            // sort is compared as an integer, so "10" comes after "9"; a null or non-numeric sort
            // throws NumberFormatException.
            if (Integer.parseInt(sort) > Integer.parseInt(result.sort)) {
                return 1;
            } else if (Integer.parseInt(sort) < Integer.parseInt(result.sort)) {
                return -1;
            }
            return 0;
        }
    }
}
