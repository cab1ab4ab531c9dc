/*
 * Holds a share-product reply decoded by Gson: a return code, a message and a nested Data block
 * with button, link, category, image and version values. getJSONData and setJsonData form a round
 * trip, so a reply kept as a JSON string can be written out and later restored into an existing
 * instance.
 */
package com.fenrorex.dicabook.network.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseShareProduct {
    public String rtncode;
    public String msg;
    
    @SerializedName("data")
    public Data data;
    
    public String getJSONData() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    
    /**
     * Parses into a fresh instance and copies its three fields over, so this object keeps its
     * identity while every field is replaced; a key absent from the JSON leaves the matching field
     * null.
     */
    public void setJsonData(String json) {
        Gson gson = new Gson();
        ResponseShareProduct product = gson.fromJson(json, ResponseShareProduct.class);
        
        this.rtncode = product.rtncode;
        this.msg = product.msg;
        this.data = product.data;
    }
    
    public class Data {
        public String btn;
        public String desc;
        public String open_name;
        public String open_url;
        public String write_name;
        public String msg;
        public String category_kind;
        public String kakao_url;
        public String limit_date;
        
        public String leatherColor;
        private String BookVersion;
    
        public ArrayList<String> slideimg;
        
        /**
         * Null or empty gives an empty string; otherwise the value is returned with surrounding
         * whitespace removed, e.g. " 2.1 " becomes "2.1".
         */
        public String getBookVersion() {
            return TextUtils.isEmpty(BookVersion) ? "" : BookVersion.trim();
        }
    }
}
