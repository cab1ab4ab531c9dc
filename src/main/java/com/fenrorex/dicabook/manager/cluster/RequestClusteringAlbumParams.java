/*
 * Groups clustering data as a list of albums, each holding image entries, plus rtncode and msg
 * strings that the constructor sets to empty. Gson maps the annotated fields by their serialized
 * names, while Image.getJsonObject builds the same five keys by hand through org.json. Each Image
 * is filled from a PictureDto: its taken time becomes a seconds-level string and a day-level
 * string, its photo_id becomes the file name, and its gps text is split into latitude and
 * longitude.
 */
package com.fenrorex.dicabook.manager.cluster;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestClusteringAlbumParams {

    public RequestClusteringAlbumParams() {
        this.rtncode = "";
        this.msg = "";
    }

    @SerializedName("Album")
    public ArrayList<Album> albumList;

    public String rtncode;
    public String msg;


    public class Album {
        @SerializedName("Images")
        public ArrayList<Image> imageLists;

        public static class Image {
         @SerializedName("shot")
            public String shot;
          @SerializedName("lat")
            public String lat;
          @SerializedName("lon")
            public String lon;
           @SerializedName("FileName")
            public String Filename;
         @SerializedName("shotdate")
            public String shotdate;

            /**
             * Both date fields come from the same millisecond value. When that value is zero or
             * negative, millToDateDay_sec returns an empty string, and shot and shotdate are then
             * both left empty together.
             */
            public Image(Context c, PictureDto pictureDto) {
                long takenTime = pictureDto.getTakenDateTime();

                String stringDate = millToDateDay_sec(c, takenTime);
                if (TextUtils.isEmpty(stringDate)) {
                    this.shot = "";
                    this.shotdate = "";
                } else {
                    this.shot = stringDate;
                    this.shotdate = millToDateDay(c, takenTime);
                }

                this.Filename = pictureDto.photo_id;

                // gps is read as "lat,lon". For example, "37.5,127.0" gives lat "37.5" and lon
                // "127.0", and spaces after the comma are not trimmed. A null or empty gps writes
                // "0" to both fields.
                if (!TextUtils.isEmpty(pictureDto.gps)) {
                    String[] llList = pictureDto.gps.split(",");
                    this.lat = llList[0];
                    this.lon = llList[1];
                } else {
                    this.lat = "0";
                    this.lon = "0";
                }
            }

            public JSONObject getJsonObject() throws JSONException {
                JSONObject jsonImage = new JSONObject();
                jsonImage.put("shot", this.shot);
                jsonImage.put("lat", this.lat);
                jsonImage.put("lon", this.lon);
                jsonImage.put("FileName", this.Filename);
                jsonImage.put("shotdate", this.shotdate);
                return jsonImage;
            }

            /**
             * Values at or below zero, including the epoch itself, are treated as having no time
             * and yield an empty string. The pattern is applied in the formatter's default time
             * zone.
             */
            static public String millToDateDay_sec(Context c, long timeMill) {
                if (timeMill <= 0) {
                    return "";
                }
                // Built on each call (several threads format at once), e.g. 2021-03-05 14:07:09.
                SimpleDateFormat FORMATTER_sec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AndroidUtils.LOCALE);
                Timestamp timestamp = new Timestamp(timeMill);
                return FORMATTER_sec.format(timestamp);
            }
            static public String millToDateDay(Context c, long timeMill) {
                if (timeMill <= 0) {
                    return "";
                }
                // Gives only the day part, e.g. 2021-03-05.
                SimpleDateFormat FORMATTER_day = new SimpleDateFormat("yyyy-MM-dd", AndroidUtils.LOCALE);
                Timestamp timestamp = new Timestamp(timeMill);
                return FORMATTER_day.format(timestamp);
            }
        }
    }
}
