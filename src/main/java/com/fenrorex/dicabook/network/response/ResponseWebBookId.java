/*
 * Holds a web-book id reply, a code, a message and a Result with the inserted id and a save link,
 * and renders both levels as readable text.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseWebBookId {
    public String rtncode;
    public String msg;
    public Result result;
    
    @Override
    public String toString() {
        return "ResponseWebBookId{" +
                "rtncode='" + rtncode + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }
    
    public class Result {
        public String wbid_insertid;
        public String save_link;
        
        @Override
        public String toString() {
            return "Result{" +
                    "wbid_insertid='" + wbid_insertid + '\'' +
                    ", save_link='" + save_link + '\'' +
                    '}';
        }
    }
}
