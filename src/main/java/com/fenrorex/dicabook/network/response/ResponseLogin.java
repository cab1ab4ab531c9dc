/*
 * Holds a login reply and its member records, which are either filled field by field or built from
 * the query parameters of a URI. Building a record from a URI also writes to ZXPreferences: the
 * member id every time, the comb id only when none is stored yet. The getters replace missing
 * values with an empty string or, for the sleep message, a string resource.
 */
package com.fenrorex.dicabook.network.response;

import android.net.Uri;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

public class ResponseLogin {
    public String rtncode = "";
    public String msg = "";
    public LoginResponseData[] data = null;

    public static class LoginResponseData {
        public String member_id;
        public String member_email;
        public String member_name;
        public String member_uniqid;
        public String member_uploadhost;
        public String member_em_sv;
        public String member_sleeping;
        public String member_sleepmsg;
        public String autologin;
        public String passwd;
        public String route;

        public String getMember_id() {
            // TextUtils.isEmpty treats null and "" alike, so both come back as "".
            return !TextUtils.isEmpty(member_id) ? member_id : "";
        }
        public String getMemberName() {
            return !TextUtils.isEmpty(member_name) ? member_name : "";
        }
        public String getMember_sleepmsg() {
            return TextUtils.isEmpty(member_sleepmsg) ? ZXApplication.getAppContext().getString(R.string.zx_sleeping_msg) : member_sleepmsg;
        }

        /**
         * getQueryParameter yields null for any absent parameter; member_sleepmsg is not read
         * here, so getMember_sleepmsg returns the resource text for records built from a URI.
         */
        public LoginResponseData(Uri uri) {
            member_id = uri.getQueryParameter("member_id");
            member_email = uri.getQueryParameter("member_email");
            member_name = uri.getQueryParameter("member_name");
            member_uniqid = uri.getQueryParameter("member_uniqid");
            member_uploadhost = uri.getQueryParameter("member_uploadhost");
            member_em_sv = uri.getQueryParameter("member_em_sv");
            member_sleeping = uri.getQueryParameter("member_sleeping");
            autologin = uri.getQueryParameter("autologin");
            passwd = uri.getQueryParameter("passwd");
            route = uri.getQueryParameter("route");

            // Only the first stored uniqid is kept; later records leave an existing comb id
            // untouched.
            if(TextUtils.isEmpty(ZXPreferences.getInstance().getCombId())) {
                ZXPreferences.getInstance().setCombId(member_uniqid);
            }

            ZXPreferences.getInstance().setMemberId(member_id);
        }

        /**
         * Only the exact string "1" counts as sleeping; null, "0" or any other value gives false.
         */
        public boolean isMember_sleeping() {
            return "1".equals(member_sleeping) ? true : false;
        }

    }
}
