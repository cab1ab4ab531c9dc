/*
 * Gson model that lists, for each book type, whether AI is allowed and an alert image count; isAI
 * answers the AI question for one book type.
 */
package com.fenrorex.dicabook.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetApiType implements Serializable {
    public static class TypeInfo implements Serializable {
        @SerializedName("bookType")
        public String bookType;
        @SerializedName("alertImgCnt")
        public String alertImgCnt;
        @SerializedName("allowAI")
        public String allowAI;
        public TypeInfo copy() {
            TypeInfo new_one = new TypeInfo();
            new_one.bookType = this.bookType;
            new_one.alertImgCnt = this.alertImgCnt;
            new_one.allowAI = this.allowAI;
            return new_one;
        }
        /**
         * Throws NumberFormatException when alertImgCnt is missing or not an integer.
         */
        public int getAlertImgCnt() {
            return Integer.parseInt(alertImgCnt);
        }
    }
    @SerializedName("TypeInfo")
    public ArrayList<TypeInfo> typeInfoLists;

    /**
     * standingphoto projects always return false. Otherwise the first entry whose bookType matches
     * decides, returning true only when allowAI is "Y" in either case, and no match gives false.
     * typeInfoLists must be non-null.
     */
    public boolean isAI(String bookType, String projectType) {
        if (projectType.equals("standingphoto")) {
            return false;
        }
        for (TypeInfo typeInfo : typeInfoLists) {
            if (typeInfo.bookType.equals(bookType)) {
                return typeInfo.allowAI.equalsIgnoreCase("Y");
            }
        }
        return false;
    }
}
