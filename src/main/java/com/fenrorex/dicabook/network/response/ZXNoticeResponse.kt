package com.fenrorex.dicabook.network.response

class ZXNoticeResponse {
    var rtncode: String? = null
    var msg: String? = null
    var result: Result? = null

    class Result {
        /**
         * Reading either lateinit field before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var noticeCount: String
        lateinit var noticeWebview: String
    }
}
