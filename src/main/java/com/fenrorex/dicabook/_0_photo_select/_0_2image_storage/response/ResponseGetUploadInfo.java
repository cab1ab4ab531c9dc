/*
 * Holds the upload-info server response: return code, message, and the upload host, thread count
 * and id.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.response;

import android.text.TextUtils;

public class ResponseGetUploadInfo {
	public String rtncode;
	public String msg;
	public GetUploadInfoData data;

	public class GetUploadInfoData {
		/*
			{"rtncode":"000","msg":"ok","data":{
			"host":"http:\/\/203.0.113.1:8088",
			"thread_cnt":"4",
			"unique_id":"UNIQUE_ID_PLACEHOLDER"
			}
			}
		*/
		public String host;
		public String thread_cnt;
		public String unique_id;
	}

	/**
	 * Parses thread_cnt, so "4" gives 4; missing data, or an empty or non-numeric value, falls
	 * back to 5.
	 */
	public int getMaxCount() { // 업로드 쓰레드 풀 사이즈
		try {
			if (data != null && !TextUtils.isEmpty(data.thread_cnt)) {
				return Integer.parseInt(data.thread_cnt);
			}
		} catch (Exception e) {
		}
		return 5;
	}
}
