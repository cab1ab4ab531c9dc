/*
 * Models an SNS login response whose data is a single member record, unlike the array in
 * ZXResponseLogin. The nested SNS entry type is also reused by ZXResponseLogin.
 */
package com.fenrorex.dicabook.rest.snsLogin;

public class ZXResponseSnsLogin {
    public String rtncode = "";
    public String msg = "";
    public ZXSnsLoginResponseData data = null;

    public static class ZXSnsLoginResponseData {
        public String member_id;
        public String member_uniqid;
        public String member_name;
        public String member_email;
        public String member_uploadhost;
        public String member_sleeping;
        public String member_sleepmsg;

        public ZXSnsResponseData[] member_sns;

        /**
         * Non-static inner class, so each instance belongs to an enclosing ZXSnsLoginResponseData;
         * each entry pairs an sns_type with its sns_uid.
         */
        public class ZXSnsResponseData {
            public String sns_type;
            public String sns_uid;
        }
    }
}
