/*
 * Models a login response: a return code, a message, a trailing string and an array of member
 * records. Each record holds account fields plus linked SNS accounts, using ZXResponseSnsLogin's
 * nested type. Top-level strings default to empty, not null.
 */
package com.fenrorex.dicabook.rest;

import com.fenrorex.dicabook.rest.snsLogin.ZXResponseSnsLogin;

public class ZXResponseLogin {
	public String rtncode = "";
	public String msg = "";
	public ZXLoginResponseData[] data = null;
	public String tail = "";

	public static class ZXLoginResponseData{
		public String member_id;
		public String member_uniqid;
		public String member_name;
		public String member_email;
		public String member_uploadhost;
		public String member_sleeping;
		public String member_sleepmsg;
		public String member_em_sv;
		public ZXResponseSnsLogin.ZXSnsLoginResponseData.ZXSnsResponseData[] member_sns;
	}
}
