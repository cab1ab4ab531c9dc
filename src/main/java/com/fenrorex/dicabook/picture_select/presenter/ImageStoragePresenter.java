/*
 * Fetches a member's album list, or one album's image list, from the photo storage service on
 * background threads and reports the result through listener callbacks on the main thread. Each
 * public call starts an AsyncTask: onPreExecute calls onStart, doInBackground builds a fresh
 * OkHttp client and Retrofit instance and runs the request synchronously, and onPostExecute calls
 * onFinish and then exactly one of onFailure(), onFailure(code, msg) or onSuccess. No state is
 * shared between calls.
 */
package com.fenrorex.dicabook.picture_select.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.picture_select.response.ResponseImageStorageAlbumList;
import com.fenrorex.dicabook.picture_select.response.ResponseImageStorageImageList;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * picture_select 화면 관련 프리젠터
 */
public class ImageStoragePresenter {

	/**
	 * 서비스 호출 후 처리를 위한 인터페이스 정의
	 */
	public interface GetAlbumsListener {
		/**
		 * 프로그래스 시작
		 */
		void onStart();

		/**
		 * 프로그레스 정지
		 */
		void onFinish();

		/**
		 * 데이터 호출 성공
		 */
		void onSuccess(ResponseImageStorageAlbumList response);

		/**
		 * 데이터 호출 실패
		 */
		void onFailure();

		/**
		 * 데이터 호출 실패
		 */
		void onFailure(int code, String msg);
	}
	public interface GetImagesListener {
		/**
		 * 프로그래스 시작
		 */
		void onStart();

		/**
		 * 프로그레스 정지
		 */
		void onFinish();

		/**
		 * 데이터 호출 성공
		 */
		void onSuccess(ResponseImageStorageImageList response);

		/**
		 * 데이터 호출 실패
		 */
		void onFailure();

		/**
		 * 데이터 호출 실패
		 */
		void onFailure(int code, String msg);
	}

	/**
	 * Returns true as soon as the task is started; the outcome arrives only through the listener.
	 * Album loads run on the thread pool executor, so they can overlap with other tasks.
	 */
	public static boolean getAlbums(@NonNull String memberId, final GetAlbumsListener listener) {
		new AsyncTask<String, Void, ResponseImageStorageAlbumList>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				listener.onStart();
			}

			@Override
			protected ResponseImageStorageAlbumList doInBackground(String... strings) {
				// An empty member id skips the network entirely and ends as onFailure() with no
				// code.
				String memberId = strings[0];
				if (TextUtils.isEmpty(memberId))
					return null;
				try {
					return requestAlbum(memberId);
				} catch (Exception e) {
					// Any I/O or parsing error is swallowed here and becomes a null result, which
					// the listener sees as onFailure().
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResponseImageStorageAlbumList response) {
				super.onPostExecute(response);
				// onFinish always comes before the result callback, so a progress indicator is
				// closed before any result handler runs.
				listener.onFinish();
				if (response == null) {
					listener.onFailure();
					return;
				} else if (!response.rtncode.equals("200")){
					listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
				} else {
					listener.onSuccess(response);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, memberId);

		return true;
	}

	/**
	 * Same flow as getAlbums but needs both ids; it uses execute(), so it runs on AsyncTask's
	 * default serial executor and waits behind other tasks started that way.
	 */
	public static boolean getImages(@NonNull String memberId, @NonNull String albumId, final GetImagesListener listener) {
		new AsyncTask<String, Void, ResponseImageStorageImageList>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				listener.onStart();
			}

			@Override
			protected ResponseImageStorageImageList doInBackground(String... strings) {
				String memberId = strings[0];
				String albumId = strings[1];
				// Either id being empty gives a null result and therefore onFailure().
				if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(albumId))
					return null;
				try {
					return requestImages(memberId, albumId);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResponseImageStorageImageList response) {
				super.onPostExecute(response);
				listener.onFinish();
				if (response == null) {
					listener.onFailure();
					return;
				} else if (!response.rtncode.equals("200")){
					listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
				} else {
					listener.onSuccess(response);
				}
			}
		}.execute(memberId, albumId);

		return true;
	}

	/**
	 * Builds a client with a 30 second connect timeout and a 90 second read timeout, then runs the
	 * call synchronously on the calling background thread. Retrofit's body() is null when the HTTP
	 * status is not successful, which the task reports as onFailure().
	 */
	private static ResponseImageStorageAlbumList requestAlbum(@NonNull String memberId) throws IOException {
		OkHttpClient client = new OkHttpClient.Builder()
				.readTimeout(90, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS).build();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://m.photo-service.example")
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.build();

		RetrofitService service = retrofit.create(RetrofitService.class);
		Call<ResponseImageStorageAlbumList> call = service.requestImageStorageAlbums(memberId);
		Response<ResponseImageStorageAlbumList> response = call.execute();
		return response.body();
	}

	/**
	 * Mirrors requestAlbum against the image endpoint; a new client and Retrofit instance are
	 * built for each request, so nothing is reused between calls.
	 */
	private static ResponseImageStorageImageList requestImages(@NonNull String memberId, @NonNull String albumId) throws Exception {
		OkHttpClient client = new OkHttpClient.Builder()
				.readTimeout(90, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS).build();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://m.photo-service.example")
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.build();

		RetrofitService service = retrofit.create(RetrofitService.class);
		Call<ResponseImageStorageImageList> call = service.requestImageStorageImages(memberId, albumId);
		Response<ResponseImageStorageImageList> response = call.execute();
		return response.body();
	}


}
