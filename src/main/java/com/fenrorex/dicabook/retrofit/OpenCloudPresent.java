/*
 * Fetches the open cloud list for a key on a background AsyncTask through Retrofit and OkHttp. It
 * reports progress to a listener on the main thread: onStart before the request, then onFinish,
 * then exactly one outcome. The outcome is onSuccess for return code "200", onFailure(code) for
 * another code, or onFailure() when no body was obtained.
 */
package com.fenrorex.dicabook.retrofit;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OpenCloudPresent {
	public static boolean getOpenCloudList(String key, GetOpenCloudListListener listener) {
		new AsyncTask<Object, Void, ResponseOpenCloud>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				listener.onStart();
			}

			@Override
			protected ResponseOpenCloud doInBackground(Object... objParams) {
				// The key arrives through execute(key) as the task's first parameter, not from the
				// captured argument.
				String key = (String)objParams[0];
				try {
					return requestOpenCloudList(key);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(ResponseOpenCloud response) {
				super.onPostExecute(response);
				listener.onFinish();
				if (response == null) {
					listener.onFailure();
				}  else {
					// The body must carry a non-null rtncode, and any code other than "200" must
					// be numeric, since parseInt throws otherwise.
					if (response.rtncode.equals("200")) {
						listener.onSuccess(response);
					}  else {
						listener.onFailure(Integer.parseInt(response.rtncode));
					}
				}
			}
		}.execute(key);
		// Always returns true once the task is queued; the real outcome arrives only through the
		// listener.
		return true;
	}

	private static ResponseOpenCloud requestOpenCloudList(String key) throws IOException {

		// A new client and Retrofit instance are built per request, with 30 second read and
		// connect timeouts.
		OkHttpClient clientBuilder = new OkHttpClient.Builder()
				.readTimeout(30, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS)
				.build();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://m.photobook.example")
				.addConverterFactory(GsonConverterFactory.create())
				.client(clientBuilder)
				.build();

		RetrofitService service = retrofit.create(RetrofitService.class);
		// Runs synchronously on the task's worker thread. body() is null for a non-2xx HTTP
		// status, which reaches the listener as onFailure().
		return service.requestOpenCloudList(key).execute().body();
	}

	public interface GetOpenCloudListListener {
		abstract void onStart();
		abstract void onFinish();
		abstract void onFailure();
		abstract void onFailure(int errCode);
		abstract void onSuccess(ResponseOpenCloud responseOpenCloud);
	}
}
