/*
 * Gson and Java-serializable model of clustered albums: a return code, a message and a list of
 * albums. Each album names a place and period and carries a recommend flag and its images. Images
 * carry the file name, shot time and coordinates from the reply, plus transient face count, check
 * and title state set in the app. Neither Gson nor Java serialization reads or writes those
 * transient fields.
 */
package com.fenrorex.dicabook.network.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResponseClusteringAlbum implements Serializable {
    public static class Album implements Serializable {
        public static class Image implements Serializable {
            @SerializedName("Filename")
            public String photoId;
            @SerializedName("shot")
            public String shot;
            @SerializedName("lat")
            public String lat;
            @SerializedName("lon")
            public String lon;
            transient public String faceCnt;
            transient public boolean isChecked;
            transient public boolean isTitle;
            public Image(){}

            public void setFaceCnt(PictureDto pictureDto) {
                this.faceCnt = pictureDto.faceCnt;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            /**
             * Parses shot as "yyyy-MM-dd HH:mm:ss" in AndroidUtils.LOCALE and the default time
             * zone, returning epoch milliseconds, or 0 when parsing fails.
             */
            public long getTimeMill() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AndroidUtils.LOCALE);
                try {
                    Date parse = sdf.parse(shot);
                    if (parse == null) {
                        return 0;
                    } else {
                        return parse.getTime();
                    }
                } catch (ParseException e) {
                    return 0;
                }
            }
        }


        @SerializedName("Recommend")
        private String Recommend;
        @SerializedName("Place")
        public String Place;
        @SerializedName("Period")
        public String Period;
        @SerializedName("Image")
        public ArrayList<Image> imageLists;

        /**
         * True only when Recommend is "T" in either case; null or empty gives false.
         */
        public boolean isRecommend() {
            return !TextUtils.isEmpty(Recommend) && Recommend.equalsIgnoreCase("T");
        }

        public Album() { }

        /**
         * Joins Place and Period with an underscore, so "Park" and "Spring" give "Park_Spring"; a
         * null field appears as "null".
         */
        public String getPlacePeriod() {
            return Place +"_"+ Period;
        }
    }
    @SerializedName("rtncode")
    public String rtncode = "";
    @SerializedName("msg")
    public String msg = "";
    @SerializedName("Album")
    public ArrayList<Album> albumList;


}
