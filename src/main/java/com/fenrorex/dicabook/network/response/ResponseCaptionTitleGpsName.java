/*
 * Gson model of a reverse-geocoding place record. getValue turns the comma-separated display_name
 * into a short two-part caption, choosing the parts by how many there are and by the address
 * country_code. It returns null when address or display_name is missing.
 */
package com.fenrorex.dicabook.network.response;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class ResponseCaptionTitleGpsName {
    public static class Address {
        public String house_number;
        public String road;
        public String suburb;
        public String borough;
        public String city;
        public String state;
        public String postcode;
        public String country;
        public String country_code;
        public String province;
        @SerializedName("ISO3166-2-lvl4")
        public String ISO;
        public String quarter;
    }

    public String place_id;
    public String licence;
    public String osm_type;
    public String osm_id;
    public String lat;
    public String lon;
    public String display_name;
    @SerializedName("class")
    public String clazz;
    public String type;
    public String place_rank;
    public String importance;
    public String addresstype;
    public String name;
    /**
     * Kept as an untyped Map so any address keys parse. Only country_code is read, and a
     * non-String value there counts as empty.
     */
    @SerializedName("address")
    public Map address;
    @SerializedName("boundingbox")
    public ArrayList<String> boundingbox;

    public String getValue() {
        String address_s = "";
        if (address instanceof Map) {
            Object countryCode = address.get("country_code");
            address_s = countryCode instanceof String ? (String) countryCode : "";
            if (display_name instanceof String) {
            } else {
                String message = "address null or display_name  null";
                Log.d(TAG, message);
                return null;
            }
        } else {
            String message = "address null or display_name  null";
            Log.d(TAG, message);
            return null;
        }

        // Parts are trimmed after splitting on commas. split always yields at least one part, so
        // an empty display_name takes the one-part branch and returns an empty string.
        ArrayList<String> arrayList = new ArrayList<>();
        String[] displayNameList = display_name.split(",");
        for (int i = 0; i < displayNameList.length; i++) {
            arrayList.add(displayNameList[i].trim());
        }
        String result = "";
        // Each branch adds the special-city suffix only when the first word it prints is exactly
        // the Seoul name.
        if (arrayList.size() == 1) {                                        //1개이면 이름만 가져오기(서울일 경우, 특별시 붙여주기)
            String text = arrayList.get(0).trim();
            if (text.equals("서울"))
                text += "특별시";
            result = text;
        } else if (arrayList.size() == 2 || arrayList.size() == 3) {        //2개나 3개이면 마지막 것과 첫 번째 것 가져오기(서울일 경우, 특별시 붙여주기)
            String text = arrayList.get(arrayList.size() - 1).trim();
            if (text.equals("서울"))
                text += "특별시";
            text += " " + arrayList.get(0).trim();
            result = text;
        } else if (arrayList.size() >= 4) {                                 // 4개 이상이면 뒤에서 세 번째와 네 번째 가져오기(kr이 아니면 마지막과 뒤에서 세 번째)
            int lastIndex = arrayList.size() - 3;
            String gu = arrayList.get(lastIndex);
            String si = arrayList.get(lastIndex - 1);
            if (address_s != null && !address_s.equals("kr")) {
                gu = arrayList.get(arrayList.size() - 1);
                si = arrayList.get(lastIndex);
            }
            String text = gu.trim();
            if (text.equals("서울"))
                text += "특별시";
            text += " " + si.trim();
            result = text;
        }

        return result;
    }
    private String TAG = "ResponseCaptionTitleGpsName";
}
