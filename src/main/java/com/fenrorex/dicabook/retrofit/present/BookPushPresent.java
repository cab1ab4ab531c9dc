/*
 * Runs a blocking Retrofit call for the book push data on an AsyncTask worker and turns the
 * outcome into one of three listener calls on the UI thread. doInBackground returns an Integer for
 * an HTTP error status, the parsed body on success, or null after an exception, and onPostExecute
 * picks the callback by that type.
 */
package com.fenrorex.dicabook.retrofit.present;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.retrofit.response.ResponseBookPush;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookPushPresent {
	/**
	 * Posts BookPush.php off the main thread; the answer arrives through the listener on the UI
	 * thread. The caller checks rtncode itself.
	 */
	public static void getBookPush(HashMap<String, Object> map, GetBookPushListener listener) {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... voids) {
				try {
					// A new client and Retrofit instance are built for every call, each with
					// 30-second read and connect timeouts.
					OkHttpClient client = new OkHttpClient.Builder()
							.readTimeout(30, TimeUnit.SECONDS)
							.connectTimeout(30, TimeUnit.SECONDS)
							.build();
					Retrofit retrofit = new Retrofit.Builder()
							.baseUrl(ZXRestService.RETROFIT_DEFAULT)
							.addConverterFactory(GsonConverterFactory.create())
							.client(client)
							.build();
					// Each map value is sent as text through str; a missing key sends null for
					// that field.
					Response<ResponseBookPush> response = retrofit.create(RetrofitService.class).requestBookPush(
							str(map.get("appkind")), str(map.get("device_keychain")), str(map.get("member_id")),
							str(map.get("appversion")), str(map.get("device")), str(map.get("device_version"))).execute();
					// A non-2xx status comes back boxed as an Integer, which onPostExecute routes
					// to onFailure(int).
					if (!response.isSuccessful()) return response.code();
					return response.body();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Integer) {
					listener.onFailure((Integer) result);
				} else if (result == null || ((ResponseBookPush) result).rtncode == null) {
					listener.onFailure();
				} else {
					listener.onSuccess((ResponseBookPush) result);
				}
			}
		}.execute();
	}

	/**
	 * Keeps null as null instead of the text "null", and turns other values into text, so 5
	 * becomes "5".
	 */
	private static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	public interface GetBookPushListener {
		void onSuccess(ResponseBookPush dataList);
		void onFailure();
		void onFailure(int exceptionCode);
	}
}
