package com.fenrorex.dicabook._0_fragment.individual_view.response;

import com.google.gson.annotations.SerializedName;

/**
 * 서버에서 전달받은 배경 그룹 정보를 저장
 */
public class ResponseBackground {
    /**
     * Gson maps these fields by name, so their capitalisation must match the server keys.
     */
    public BackData Data;

    public class BackData {
        public BackGroup[] Group;
    }

    /**
     * 배경 클래스
     */
    public class BackGroup {
        public String title;
        public BackInfo[] Info;
    }
    public class BackInfo {
        /**
         * WrapMode is filled from the server key "WarpMode"; renaming the field alone keeps the
         * mapping.
         */
        public String use, rectangle, horizon, vertical, text, Ext; // -> 반드시 String 타입이라 명시하여 처리하도록 한다.
        @SerializedName("WarpMode")
        public String WrapMode;
    }
}
