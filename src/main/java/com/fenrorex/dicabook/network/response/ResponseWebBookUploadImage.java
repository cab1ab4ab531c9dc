/*
 * Holds the reply to a web-book image upload: a code, a message and a Result describing the stored
 * file, its host, path, name, full address, size, shooting date and width and height, all kept as
 * strings.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseWebBookUploadImage {
    public String rtncode;
    public String msg;
    public Result result;
    
    public class Result {
        public String wbi_id;
        public String host;
        public String path;
        public String filename;
        public String full;
        public String size;
        public String shooting_date;
        public String w;
        public String h;
    
        
        /**
         * Both getThumbPath and getPath return full, not path, so the path field is not what
         * getPath gives back; both return null when full is absent.
         */
        public String getThumbPath() {
            return full;
        }
    
        public String getPath() {
            return full;
        }
    
        @Override
        public String toString() {
            return "Result{" +
                    "wbi_id='" + wbi_id + '\'' +
                    ", host='" + host + '\'' +
                    ", path='" + path + '\'' +
                    ", filename='" + filename + '\'' +
                    ", full='" + full + '\'' +
                    ", size='" + size + '\'' +
                    ", shooting_date='" + shooting_date + '\'' +
                    ", w='" + w + '\'' +
                    ", h='" + h + '\'' +
                    '}';
        }
    }
    
    
}
