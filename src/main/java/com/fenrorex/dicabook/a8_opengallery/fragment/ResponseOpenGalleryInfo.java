/*
 * Response model for one gallery item's details: a return code, a message and a Data body with
 * price, images, info sections of colored text lines and comments. Data's fields are public except
 * two, which are read through getters that turn null or empty into "".
 */
package com.fenrorex.dicabook.a8_opengallery.fragment;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseOpenGalleryInfo {
    public String rtncode;
    public Data data;
    public String msg;

    public class Data{
        public String title;
        public String price;
        public ArrayList<String> slideimg;
        public String proimg;
        public Info[] info;
        public String theme;
        public String booktype;
        public Comment[] comment;
        public String open_date;
        public String size_name;
        public String size;

        public String isHeart;

        public String event_button;
        public String sns_link;

        public String recommend_possible;//추천사 활용가능범위 체크하는 변수
        public String recommend_possible_msg;

        private String leather_color_id;
        private String BookVersion;

        public String getLeather_color_id(){
            return TextUtils.isEmpty(leather_color_id)?"":leather_color_id;
        }//getLeather_color_id

        /**
         * Trims only non-empty values: " v2 " becomes "v2", and a blank "  " passes the empty
         * check but trims to "".
         */
        public String getBookVersion(){
            return TextUtils.isEmpty(BookVersion)?"":BookVersion.trim();
        }//getBookVersion
    }//Data

    public class Info {
        public String title;
        public Content[] content;
    }

    public class Content {
        public String text;
        public String color;
        /**
         * The JSON key is "cancle"; Gson fills this field from it.
         */
        @SerializedName("cancle")
        public String cancel;
    }

    public class Comment{
        public String content;
        public String name;//작성자
        public String date;
    }


}
