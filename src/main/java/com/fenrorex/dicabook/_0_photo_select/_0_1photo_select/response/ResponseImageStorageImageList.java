/*
 * Wraps one JSON reply that lists the images in a storage album, keeping the raw data array and
 * turning it into Data objects on demand. The member and album ids passed in are kept only to tag
 * the exception reports sent to Crashlytics. No JSON error escapes this class: each JSONException
 * is recorded and the fields it affects stay null.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.response;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.json.JsonObjectUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseImageStorageImageList {
    public String rtncode;
    public String msg;
    public String tail;
    JSONArray dataJSONArray;
    private String albumId;
    private String memberId;

    /**
     * rtncode is read first with getString, so if it is missing the exception also skips msg, tail
     * and data, and all four stay null.
     */
    public ResponseImageStorageImageList(JSONObject jsonObject, String memberId, String albumId) {
        try {
            this.memberId = memberId;
            this.albumId = albumId;
            rtncode = jsonObject.getString("rtncode");
            msg = JsonObjectUtils.getStringNotNull(jsonObject, "msg");
            tail = JsonObjectUtils.getStringNotNull(jsonObject, "tail");
            dataJSONArray = JsonObjectUtils.getJSONArrayNotNull(jsonObject, "data");
        } catch (JSONException e) {
            recordException(e);
        }
    }

    public void recordException(Exception e) {
        String exception = AndroidUtils.getExceptionToLog(e);
        FirebaseCrashlytics.getInstance().recordException(new Exception("memberId: " + memberId + " album_id:" + albumId + "\n" + "exception: " + exception));
    }

    /**
     * True when rtncode never arrived or the server sent code 100; for any code other than 100 or
     * 200, both this and isSuccess are false.
     */
    public boolean isDataNull() {
        return rtncode == null || rtncode.equals("100");
    }

    public boolean isSuccess() {
        return !TextUtils.isEmpty(rtncode) && rtncode.equals("200");
    }

    /**
     * Builds new Data objects on every call. A JSONException while reading element i is recorded
     * and ends the loop, so only the elements before i are returned.
     */
    public ArrayList<Data> getDataLists() {
        ArrayList<Data> list = new ArrayList<>();
        try {
            if (dataJSONArray != null) {
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    JSONObject obj = (JSONObject) dataJSONArray.get(i);
                    list.add(new Data(obj));
                }
            }
        } catch (JSONException e) {
            recordException(e);
        }
        return list;
    }

    /**
     * An inner class, not a static one, so its constructor can report errors through the enclosing
     * response along with its member and album ids.
     */
    public class Data {
        public String photo_code;
        public String file_name;
        public String file_path;
        public String fileext;
        public String row_number;
        public String total_count;
        public String slide_path;
        public String original_path;
        String wpixel;
        String hpixel;
        public String shooting;
        @SerializedName("filesize")
        public String fileSize;
        String rotate;
        public String host;
        public String date;

        /**
         * Keys are read in a fixed order; the first missing key throws and is recorded, leaving
         * that field and every later one null.
         */
        private Data(JSONObject obj) {
            try {
                photo_code = obj.getString("photo_code");
                file_name = obj.getString("file_name");
                file_path = obj.getString("file_path");
                fileext = obj.getString("fileext");
                row_number = obj.getString("row_number");
                total_count = obj.getString("total_count");
                slide_path = obj.getString("slide_path");
                original_path = obj.getString("original_path");
                wpixel = obj.getString("wpixel");
                hpixel = obj.getString("hpixel");
                shooting = obj.getString("shooting");
                fileSize = obj.getString("filesize");
                rotate = obj.getString("rotate");
                host = obj.getString("host");
                date = obj.getString("date");
            } catch (JSONException e) {
                recordException(e);
            }

        }

        /**
         * Empty, null or non-numeric text all give 0; for example "abc" and "" both return 0,
         * while "1080" returns 1080.
         */
        public int getWpixel() {
            if (TextUtils.isEmpty(wpixel)) {
                return 0;
            }
            try {
                return Integer.parseInt(wpixel);
            } catch (Exception e) {
                return 0;
            }
        }

        public int getHpixel() {
            if (TextUtils.isEmpty(hpixel)) {
                return 0;
            }
            try {
                return Integer.parseInt(hpixel);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Follows the same rule as the pixel getters: empty or unparseable text gives 0.
         */
        public int getRotate() {
            if (TextUtils.isEmpty(rotate)) {
                return 0;
            }
            try {
                if(rotate != null) {
                    return Integer.parseInt(rotate);
                }
            } catch (Exception e) {
                return 0;
            }
            return 0;
        }

        public void setWPixel(String wPixel) {
            wpixel = wPixel;
        }

        public void setHPixel(String hPixel) {
            hpixel = hPixel;
        }

        public void setRotate(String rotate) {
            this.rotate = rotate;
        }

        /**
         * Parsed as a long so byte counts above Integer.MAX_VALUE fit; empty or bad text gives 0.
         */
        public long getFileSize() {
            if(TextUtils.isEmpty(fileSize)) {
                return 0L;
            }
            try {
                return Long.parseLong(fileSize);
            } catch (Exception e) {
                return 0L;
            }
        }

    }
}
