/*
 * Sends form-encoded POST requests with android-async-http. Each call builds a new AsyncHttpClient
 * with a 20 second timeout and redirects enabled. It returns the RequestHandle so callers can
 * cancel, and results arrive on the given handler.
 */
package com.fenrorex.dicabook.rest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class ZXRestService {

	private static String TAG = ZXRestService.class.getSimpleName();
	/**
	 * 20 * 1000 = 20000 ms.
	 */
	private static final int TIME_OUT = 20 * 1000;

	public static RequestHandle post(String url, RequestParams parammeters, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIME_OUT);
		client.setEnableRedirects(true);
		return client.post(url, parammeters, responseHandler);
	}

	public static RequestHandle sslPost(String url, RequestParams parammeters, AsyncHttpResponseHandler responseHandler) {
		try {
			// default socket factory verifies the server certificate and host name
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIME_OUT);
			client.setEnableRedirects(true);
			return client.post(url, parammeters, responseHandler);
		} catch(Exception e){
			e.printStackTrace();
		}
		// Reached only when building or sending throws; callers of sslPost must handle a null
		// handle.
		return null;
	}
}
