/*
 * Holds a paged gallery response: a return code, a message, the page index as a string, and an
 * array of item records whose fields are all strings. toLogString renders the response as readable
 * text for logging.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment.retrofit;

public class ResponseOpenGallery {

    public String rtncode;
    public String msg;
    public String pageindex;
    public ResponseOpenGalleryResult[] result;

    /**
     * Writes the code and message, then the page index, then one comma-separated line per item
     * between two rule lines. Only the first twelve item fields appear, so proimg, name,
     * event_button, kind and badgeimg are left out. A null result array throws
     * NullPointerException; an empty one yields only the header and both rules.
     */
    public String toLogString() {
        StringBuffer sb = new StringBuffer();

        sb.append("rtncode : " + rtncode);
        sb.append(" ,");
        sb.append("msg : " + msg + "\n");
        sb.append("pageindex : " + pageindex + "\n");
        sb.append("====================================================\n");
        for (int i = 0; i < result.length; i++) {
            sb.append("cover_id : " + result[i].cover_id + ", ");
            sb.append("thumimg : " + result[i].thumimg + ", ");
            sb.append("title : " + result[i].title + ", ");
            sb.append("recommend_count : " + result[i].recommend_count + ", ");
            sb.append("comment_count : " + result[i].comment_count + ", ");
            sb.append("read_count : " + result[i].read_count + ", ");
            sb.append("page : " + result[i].page + ", ");
            sb.append("category_name : " + result[i].category_name + ", ");
            sb.append("open_date : " + result[i].open_date + ", ");
            sb.append("size_name : " + result[i].size_name + ", ");
            sb.append("size : " + result[i].size + ", ");
            sb.append("recommend_status : " + result[i].recommend_status);
            sb.append("\n");
        }
        sb.append("====================================================\n");

        return sb.toString();
    }

    /**
     * This is a non-static inner class, so each item instance keeps a reference to its enclosing
     * response.
     */
    public class ResponseOpenGalleryResult {
        public String cover_id;
        public String thumimg;
        public String title;
        public String recommend_count;
        public String comment_count;
        public String read_count;
        public String page;
        public String category_name;
        public String open_date;
        public String size_name;
        public String size;
        public String recommend_status;
        public String proimg;
        public String name;
        public String event_button;
        public String kind;
        public String badgeimg;
    }

}
