package com.fenrorex.dicabook.retrofit.response;

/**
 * Reply of BookPush.php: the scheduled event/coupon pushes and the tags for BelnoVex.
 */
public class ResponseBookPush {
    /**
     * Null when the reply carried no rtncode, and BookPushPresent then reports a failure.
     */
    public String rtncode;
    public Result result;

    public static class Result {
        public Push[] push;
        public String CouponCount;
        public String event_order_check;
        public String build_date;

        public static class Push {
            public String Title;
            public String Body;
            /** yyyy-MM-dd HH:mm:ss */
            public String PushDate;
            public String CouponEndDate;
        }
    }
}
