/*
 * Holds a wish list reply: a code, a message and a list of WishItem entries, each a bundle of
 * product display values such as title, size, counts and image addresses.
 */
package com.fenrorex.dicabook.network.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseWishList {
    public String rtncode;
    public String msg;
    
    public ArrayList<WishItem> result;
    
    /**
     * Implements Serializable, unlike the outer class; counts such as read_count and image_count
     * stay strings, so callers must parse them before doing arithmetic.
     */
    public class WishItem implements Serializable{
        public String recommend_count;
        public String page;
        public String category_name;
        public String read_count;
        public String size_name;
        public String title;
        public String name;
        public String image_count;
        public String size;
        public String open_date;
        public String kind;
        public String colorid_select;
        public String proimg;
        public String cover_id;
        public String thumimg;
        public String badgeimg;
        public String leatherColor;
        public String booktype;
        public String event_button;
    
    }
}
