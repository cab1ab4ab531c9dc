/*
 * Holds a gallery item's detail response: a return code, a message and a Data block with title,
 * images, price, size, info sections and comments. Each Info section holds Content entries. Fields
 * are matched to JSON keys by name through Gson, as the annotation on cancel shows.
 */
package com.fenrorex.dicabook._0_fragment.opengallery;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResponseOpenGalleryInfo {
    public String rtncode;
    public String msg;
    public Data data;

    public class Data {
        public String title, proimg, open_date, price, size, size_name, booktype;
        public String[] slideimg;
        public String isHeart, event_button, recommend_possible, recommend_possible_msg, sns_link;
        public Info[] info;
        public Comment[] comment;

        private String leather_color_id;
        /**
         * Returns an empty string in place of null or empty, so callers can compare or concatenate
         * without a null check.
         */
        public String getLeather_color_id() {
            if (TextUtils.isEmpty(leather_color_id))
                return "";
            return leather_color_id;
        }
    }

    public class Info {
        public String title;
        public Content[] content;
    }

    public class Content {
        public String text;
        public String color;

        /**
         * The JSON key is spelled cancle; the annotation maps it onto this field.
         */
        @SerializedName("cancle")
        public String cancel;
    }

    public class Comment {
        public String name;
        public String content;
        public String date;
    }
}
