/*
 * Holds an SNS login reply: a return code, a message and a LoginData block, all Serializable
 * together with their inner classes so the whole reply can be passed as one object. The outer
 * getters read through data and fall back when data is null, while the LoginData getters turn a
 * null or empty field into an empty string, so none of these getters passes on a null field value.
 */
package com.fenrorex.dicabook.network.response;

import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;

import java.io.Serializable;

public class ResponseSnsLogin implements Serializable {
	
	public String rtncode;
	public String msg;
	public LoginData data;
	
	/**
	 * True only when data exists and member_sleeping is exactly "1"; any other value, including
	 * null, counts as not sleeping.
	 */
	public boolean isSleeping() {
		return null != data && "1".equals(data.member_sleeping);
	}
	
	public String getMemberUniqId() {
		return null != data ? data.getMember_uniqid() : "";
	}
	
	public String getUploadHost() {
		return null != data ? data.getUploadHost() : "";
	}
	
	public String getMember_id() {
		return null != data ? data.getMember_id() : "";
	}
	
	public String getMemberName() {
		return null != data ? data.getMemberName() : "";
	}
	
	/**
	 * Unlike the other getters, a missing data block yields the app's zx_sleeping_msg resource
	 * text, while data present with an empty message yields an empty string.
	 */
	public String getMember_sleepmsg() {
		return null != data ? data.getMember_sleepmsg() : ZXApplication.getAppContext().getString(R.string.zx_sleeping_msg);
	}
	
	public class LoginData implements Serializable {
		
		
		public String member_id;
		public String member_email;
		public String member_name;
		public String member_uniqid;
		public String member_uploadhost;
		public MemberSns[] member_sns;
		public String member_sleeping;
		public String member_sleepmsg;
		
		
		public String getMember_id() {
			return !TextUtils.isEmpty(member_id) ? member_id : "";
		}
		
		public String getMemberName() {
			return !TextUtils.isEmpty(member_name) ? member_name : "";
		}
		
		public String getMember_uniqid() {
			return !TextUtils.isEmpty(member_uniqid) ? member_uniqid : "";
		}
		
		public String getUploadHost() {
			return !TextUtils.isEmpty(member_uploadhost) ? member_uploadhost : "";
		}
		
		public String getMember_sleepmsg() {
			return !TextUtils.isEmpty(member_sleepmsg) ? member_sleepmsg : "";
		}
		
	}
	
	public class MemberSns implements Serializable {
		public String sns_type;
		public String sns_uid;
		
	}
	
	
}
