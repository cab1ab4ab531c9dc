/*
 * Uploads a list of pictures, passed in through the intent, to a server endpoint and shows
 * progress for each row and for the whole batch. onCreate calls setData, which indexes the items
 * and builds the URL, then init, which binds views and calls doUploadProcess. That fetches a
 * thread count and starts executeUploadManager, whose polling thread hands waiting or retryable
 * items to a fixed pool. Each pool task calls uploadImage, which posts the file on the main thread
 * and registers the request in mHandleList by the item's pos. Response callbacks set item status
 * through uploadInit, uploadSucceed and uploadFailed, and when polling ends checkDone either
 * finishes or offers a resend, while actionStop cancels the requests, shuts the pool and drops
 * finished items.
 */
package com.fenrorex.dicabook.image_storage.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.image_storage.adapter.UploadImageAdapter;
import com.fenrorex.dicabook.image_storage.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.image_storage.holder.UploadImageViewHolder;
import com.fenrorex.dicabook.image_storage.presenter.GetUploadInfoPresenter;
import com.fenrorex.dicabook.image_storage.response.ResponseGetUploadInfo;
import com.fenrorex.dicabook.image_storage.response.ZXResponseUploadImage;
import com.fenrorex.dicabook.root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.utils.ExifUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.glide.RotateTransforamtion;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.view.LockButton;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Overrides the network callbacks of Navi and uses its progress dialog, device id and version
 * helpers; it listens for clicks on the stop and resend buttons.
 */
public class UploadImageActivity extends Navi implements View.OnClickListener {
	/**
	 * Master list whose item pos always equals its index; response callbacks and UploadThread look
	 * items up by pos, so pos is reassigned whenever finished items are removed.
	 */
	private ArrayList<PictureDto> finalSelectedImages;
	private RecyclerView mListView;
	private UploadImageAdapter mAdapter;
	private ProgressBar pb_line;
	private TextView tv_transferCount;
	private TextView tv_totalCount;
	private TextView tv_percent;
	private TextView tv_transferring;
	private TextView tv_failMessage;
	private LockButton btn_stop;
	private LockButton btn_resend;
	private String mMemberId;
	private String sAlbumId;
	private String mFolderAddHost;
	/**
	 * While true, uploadImage returns without sending, and the adapter shows the stopped, done or
	 * failed labels instead of live progress.
	 */
	private boolean mIsPaused = false;

	/**
	 * Values of PictureDto.fileUpload; getNextUploadImage picks WAIT items, and FAILED items with
	 * fewer than three failures.
	 */
	public static final int STATUS_WAIT = 0;
	public static final int STATUS_DONE = 1;
	public static final int STATUS_PROGRESS = 2;
	public static final int STATUS_FAILED = -1;
	
	/**
	 * Holds the same PictureDto objects as finalSelectedImages but in display order, with
	 * succeeded items moved to the end; adapter positions index this list, so code turns a pos
	 * into a row with indexOf.
	 */
	private ArrayList<PictureDto> sortingSelectedImages; //업로드 유선을 위한 순
	//멀티 쓰레드
	private ExecutorService executorService;
	/**
	 * Pool size and cap on concurrent uploads; replaced by the server's thread_cnt, or 5 when that
	 * is empty.
	 */
	private int mMaxThreadCnt = 5;
	/**
	 * Incremented by the dispatcher for each item it hands off, and decremented when uploadSucceed
	 * or uploadFailed runs with isNotShow false.
	 */
	private int mCurThreadCnt = 0;
	private int mSuccessCnt = 0;
	/**
	 * Loop flag for the dispatcher thread; actionStop clears it to end the loop, and it returns
	 * early when the flag is already false. After a natural end the flag stays true, which tells
	 * the dispatcher to run checkDone itself.
	 */
	private boolean isMultiThreadWorkable = false;
	/**
	 * True from the dispatcher's start until its pool is shut down; it decides whether network
	 * changes, back presses and resend react.
	 */
	private boolean mIsSending = false;
	/**
	 * In-flight requests by pos; every access is synchronized on the activity. Its size is part of
	 * the dispatcher's concurrency cap and its end condition.
	 */
	private HashMap<Integer, RequestHandle> mHandleList; //핸들링 리스트
	/**
	 * When true, switching to cellular during an upload only shows a toast instead of stopping;
	 * the confirm button of the cellular dialog sets it.
	 */
	private boolean notPopupAskCellularAllow = false;
	/**
	 * Adapter payload meaning "refresh status only": the payload bind updates text and progress
	 * without reloading the image through Glide.
	 */
	private final String NO_GLIDE = "no_glide";

	/**
	 * Pool task for one item; it rereads the item from finalSelectedImages by the pos it held when
	 * dispatched.
	 */
	private class UploadThread implements Runnable {
		private PictureDto uploadData;
		public UploadThread(PictureDto data) {
			uploadData = data;
		}
		@Override
		public void run() {
			uploadImage(finalSelectedImages.get(uploadData.pos));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this activity is shown, so the display does not switch off
		// during long uploads.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_upload_image);
		naviInit(this);
		setNavi();
		// setData must run before init, because init builds the adapter over sortingSelectedImages
		// and starts uploading with the ids and URL that setData reads.
		setData();
		init();
	}

	private void setNavi() {
		showNaviPrev(v -> onBackPressed());
		showNaviTitle(getString(R.string.text_navi_title_imagestorage));
	}

	private void setData() {
		// The image_list, member_id, album_id and folder_add_host extras are read without checks,
		// so the launching intent must carry them.
		finalSelectedImages = (ArrayList<PictureDto>) getIntent().getExtras().getSerializable("image_list");
		notPopupAskCellularAllow = getIntent().getBooleanExtra("notPopupAskCellularAllow", false);
		sortingSelectedImages = new ArrayList<>();
		mMemberId = getIntent().getExtras().getString("member_id");
		sAlbumId = getIntent().getExtras().getString("album_id");
		mFolderAddHost = getImageUploadUrl(getIntent().getExtras().getString("folder_add_host"));

		// Assigns pos = index; every upload callback finds its item through this value.
		for (int i = 0; i < finalSelectedImages.size(); i++)
			finalSelectedImages.get(i).pos = i;

		// Shallow copy, so a status change on an item shows in both lists.
		for (PictureDto dto : finalSelectedImages)
			sortingSelectedImages.add(dto);

	}

	private void init() {
		pb_line = findViewById(R.id.pb_line);
		tv_transferCount = findViewById(R.id.tv_transferCount);
		tv_totalCount = findViewById(R.id.tv_totalCount);
		tv_percent = findViewById(R.id.tv_percent);
		tv_failMessage = findViewById(R.id.tv_failMessage);
		tv_transferring = findViewById(R.id.tv_transferring);
		mListView = findViewById(R.id.list);
		btn_stop = findViewById(R.id.btn_stop);
		btn_stop.setOnClickListener(this);
		btn_resend = findViewById(R.id.btn_resend);
		btn_resend.setOnClickListener(this);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		tv_failMessage.setText("전송에 문제가 있거나 인화하기 부적합한 이미지가 있습니다.\n위의 이미지를 제외하고 전송하시겠습니까?");
		mAdapter = setImageUploadAdapter();
		mListView.setAdapter(mAdapter);
		mHandleList = new HashMap<>();
		// Uploading starts at once from onCreate, without any user action.
		doUploadProcess();
	}

	/**
	 * 업로드 전 업로드 프로세스 준비 단계
	 * - 업로드 매니저를 위한 쓰레드 갯수 가져오기
	 */
	private void doUploadProcess() {
		// Counts successes for this session only; after a stop, finished items are removed, so the
		// next total is the remaining list size.
		mSuccessCnt = 0;
		// Asynchronous request; the pool size is only known when onSuccess runs, and only then
		// does the dispatcher start.
		GetUploadInfoPresenter.getGetUploadInfo(new GetUploadInfoPresenter.UploadInfoListener() {
			@Override
			public void onStart() {
				showProgress(UploadImageActivity.this);
				tv_transferring.setText(R.string.zx_sending);
			}

			@Override
			public void onFinish() {
				dismissProgress();
			}

			@Override
			public void onSuccess(ResponseGetUploadInfo responseGetUploadInfo) {
				//쓰레드 갯수 설정
				if (!TextUtils.isEmpty(responseGetUploadInfo.data.thread_cnt))
					mMaxThreadCnt = Integer.parseInt(responseGetUploadInfo.data.thread_cnt);
				else
					mMaxThreadCnt = 5;
				// executeUploadManager builds a pool only when none exists, so the new count
				// applies only after actionStop or checkDone has set executorService to null.
				executeUploadManager(mMaxThreadCnt);
			}

			@Override
			public void onFailure(int i, String message) {
				ToastUtil.showToastCenter(UploadImageActivity.this, message);
				onFailure();
			}

			@Override
			public void onFailure() {
				// On failure it shows the stopped text and swaps in the resend button, so the user
				// can retry.
				tv_transferring.setText(R.string.zx_stop_sending);
				stopVisible(false);
			}
		});
	}

	/**
	 * Formats a byte count: 512 gives "512 Byte", 1536 gives "1.5 KB", 2621440 gives "2.5 MB".
	 * Exactly 1024 or 1048576 matches no branch and returns the empty string.
	 */
	public static String getFileSize(long size) {
		String retSize = "";
		try {
			if (size < 1024) {
				retSize = size + " Byte";
			} else if (size > 1024 && size < (1024 * 1024)) {
				double sizeDb = size / 1024.0;
				int position = Double.toString(sizeDb).indexOf(".");
				// Rounds to two decimals: 1234 / 1024 = 1.205078, times 100 rounds to 121, which
				// prints as 1.21 KB.
				retSize = (Math.round(sizeDb * 100) / 100.0) + " KB";
			} else if (size > (1024 * 1024)) {
				double sizeDb = size / (1024.0 * 1024.0);
				int position = Double.toString(sizeDb).indexOf(".");
				retSize = (Math.round(sizeDb * 100) / 100.0) + " MB";
			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return retSize;
	}

	@Override
	protected void onNetworkConnected(boolean isWifi) {

	}

	@Override
	protected void onNetworkDisconnected() {
		// Losing the network during this screen shows a popup, and confirming it closes the
		// activity.
		PopupUtil.showBasicPopup(this, getResources().getString(R.string.zx_send_network_disconnect),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
	}

	@Override
	protected void onNetworkChanged(boolean isWifi) {
		// Reacts only while sending. With the DATA_CHECK_UPLOAD preference set, it only shows
		// toasts. Otherwise a switch to cellular stops the upload and asks the user, unless
		// cellular was already allowed for this session.
		if(mIsSending) {
			if (ZXPreferences.getPrefData(this, "DATA_CHECK_UPLOAD", false)) {
				if (isWifi) {
					ToastUtil.showToastCenter(this, R.string.zx_send_wifi);
				} else
					ToastUtil.showToastCenter(this, R.string.zx_send_wifi_to_cel);
			} else {
				if(isWifi) {
					ToastUtil.showToastCenter(this, R.string.zx_send_wifi);
				} else {
					// actionStop(true) passes doPopup true, so the stop ends by showing the
					// cellular confirmation dialog.
					if(!notPopupAskCellularAllow)
						actionStop(true);
					else
						ToastUtil.showToastCenter(this, R.string.zx_send_wifi_to_cel);
				}
			}
		}
	}

	/**
	 * true shows the stop button and hides resend; false does the reverse.
	 */
	private void stopVisible(boolean isDisAllowWiFi) {
		if(isDisAllowWiFi) {
			btn_stop.setVisibility(View.VISIBLE);
			btn_resend.setVisibility(View.GONE);
		} else {
			btn_stop.setVisibility(View.GONE);
			btn_resend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on a pool thread and always returns 0. It removes any stale handle for this pos, builds
	 * the multipart params and posts them from the main thread. The outcome arrives only through
	 * the response callbacks.
	 */
	private int uploadImage(final PictureDto uploadData) {
		int status = 0;
		if (mIsPaused)
			return status;

		if(uploadData != null) {
			final int pos = uploadData.pos;
			// The handle map is shared with the response callbacks and actionStop, so it is only
			// touched under the activity lock.
			synchronized (this) {
				if (mHandleList.get(pos) != null) {
					mHandleList.remove(pos);
				}
			}

			ExifUtil.setExifInfoUpload(uploadData);
			final RequestParams params = new RequestParams();
			params.setContentEncoding("UTF-8");
			params.put("album_id", sAlbumId);
			params.put("member_id", mMemberId);
			params.put("imagerotation", uploadData.orientationDegree);
			params.put("photo_filename", uploadData.fileName);
			params.put("ext_DateTime", uploadData.taken_date);

			try {
				String contentType = convertExtensionToContentType(uploadData.ext);
				// HEIC input, matched in any case, is decoded by Glide and re-encoded as JPEG at
				// quality 100 in memory. convertExtensionToContentType returns image/jpeg for
				// heic, which matches the bytes sent. submit().get() blocks this pool thread until
				// decoding ends.
				if (uploadData.ext.toLowerCase().contains("heic")) {
					ExifUtil.setExifInfoUpload(uploadData);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Glide.with(getApplicationContext())
							.asBitmap()
							.load(uploadData.img_path)
							.submit()
							.get().compress(Bitmap.CompressFormat.JPEG, 100, baos);
					params.put("photo_file1", new ByteArrayInputStream(baos.toByteArray()), "heic", contentType, true);
				} else {
					params.put("photo_file1", new File(uploadData.img_path), contentType);
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				uploadFailed(pos);
				return status;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// The same device key is sent under two parameter names.
			String deviceKey = getDeviceId_2();
			params.put("DeviceKeyChain", deviceKey);
			params.put("device_keychain", deviceKey);
			params.put("appversion", getVersionCode(this));
			params.put("os", "android");
			params.put("device", Build.BRAND + "_" + Build.MODEL.trim());

			// Client and handler are created on the main thread, so the loopj handler is built on
			// a thread with a Looper and its callbacks run there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AsyncHttpClient client = new AsyncHttpClient();
					// A 60 second (60 * 1000 ms) timeout, with redirects followed.
					client.setTimeout(60 * 1000);
					client.setEnableRedirects(true);
					//업로드 시작
					RequestHandle handle = client.post(mFolderAddHost, params, new ZXTextHttpResponseHandler(UploadImageActivity.this, false) {
						@Override
						public void onStart() {
							super.onStart();
							// Marks the item in progress and refreshes its row at its current
							// display index, not at pos.
							final PictureDto dto = finalSelectedImages.get(pos);
							final int index = sortingSelectedImages.indexOf(dto);
							if(dto != null) {
								uploadInit(pos);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mAdapter.notifyItemChanged(index, NO_GLIDE);
									}
								});
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							super.onSuccess(statusCode, headers, responseString);
							final PictureDto item = finalSelectedImages.get(pos);
							try {
								Gson gson = new Gson();
								// rtncode "200" means success; any other code is stored as
								// errorCode, which the row shows in parentheses. A parse error or
								// a missing field falls into the catch and counts as a failure.
								ZXResponseUploadImage response = gson.fromJson(responseString, ZXResponseUploadImage.class);
								// 성공
								if(response.rtncode.equals("200")){
									uploadSucceed(pos);
								} else {
									// 그 외 실패
									response.msg = response.msg.replace("\\", System.getProperty("line.separator"));
									response.msg = response.msg.replace("n", "");
									finalSelectedImages.get(pos).errorCode = response.rtncode;
									// TODO 에러코드 분기
									uploadFailed(pos);
								}
							} catch (Exception e) {
								e.printStackTrace();
								uploadFailed(pos);
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							// Any HTTP or transport failure marks the item failed, and the
							// dispatcher retries it while failedCount is below 3.
							final PictureDto item = finalSelectedImages.get(pos);
							if(item != null)
								uploadFailed(pos);
						}

						@Override
						public void onProgress(long bytesWritten, long totalSize) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										PictureDto data = finalSelectedImages.get(pos);
										// Percent of bytes written: 512000 of 1024000 gives 50.
										data.uploadedSize = (int) (((float) bytesWritten / totalSize) * 100);
										int index = sortingSelectedImages.indexOf(data);
										mAdapter.notifyItemChanged(index, NO_GLIDE);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							super.onProgress(bytesWritten, totalSize);
						}
					});
					// The handle is registered after post returns, so the dispatcher's size check
					// and actionStop's cancel loop can see this request.
					synchronized (UploadImageActivity.this) {
						Log.d("test", "handle add");
						mHandleList.put(pos, handle);
						Log.d("test", "handle size = " + mHandleList.size());
					}
				}
			});
		}
		return status;
	}

	private void uploadInit(int pos) {
		finalSelectedImages.get(pos).fileUpload = STATUS_PROGRESS;
	}

	private void uploadSucceed(int pos) {
		uploadSucceed(pos, false);
	}

	/**
	 * With isNotShow true only the item status changes; the one-argument overload passes false,
	 * which also frees a slot, counts the success and updates the UI.
	 */
	private void uploadSucceed(final int pos, boolean isNotShow) {
		final PictureDto item = finalSelectedImages.get(pos);
		synchronized (this) {
			if (mHandleList.get(pos) != null) {
				mHandleList.remove(pos);
			}
		}
		item.fileUpload = STATUS_DONE;
		item.isProcessing = false;
		if(!isNotShow) {
			mCurThreadCnt--;
			mSuccessCnt++;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateTotalProgress(mSuccessCnt);
					PictureDto data = finalSelectedImages.get(pos);
					int index = sortingSelectedImages.indexOf(data);
					// Moves the succeeded item to the end of the display order, then rebinds the
					// rows from its old place to the end. For five rows with row 1 succeeding, the
					// item moves to row 4 and rows 1 to 4 are rebound.
					sortingSelectedImages.remove(index);
					sortingSelectedImages.add( data);
					mAdapter.notifyItemRangeChanged(index, sortingSelectedImages.size() - index);
					mAdapter.notifyItemChanged(finalSelectedImages.size() - 1);
				}
			});
		}
	}

	/**
	 * Percent of successes over the current list size: 3 of 8 gives 37.5, shown as 37%.
	 */
	private void updateTotalProgress(int successCount) {
		tv_transferCount.setText(String.valueOf(successCount));
		tv_totalCount.setText(String.valueOf(finalSelectedImages.size()));

		float percent = 0;
		if (successCount == 0) {
			percent = 0f;
		} else {
			percent = (float) successCount / (float) finalSelectedImages.size() * 100;
		}
		tv_percent.setText(String.valueOf((int) percent) + "%");
		pb_line.setProgress((int) percent);
	}

	private void uploadFailed(int pos) {
		uploadFailed(pos, false);
	}
	/**
	 * A normal failure increments failedCount, so an item gets three attempts in all. isNotShow
	 * true sets failedCount to 3, which makes the failure final without a retry.
	 */
	private void uploadFailed(final int pos, boolean isNotShow) {
		final PictureDto item = finalSelectedImages.get(pos);
		// The row index is taken before the status changes and is used later for the UI refresh.
		final int index = sortingSelectedImages.indexOf(item);
		synchronized (this) {
			if (mHandleList.get(pos) != null) {
				mHandleList.remove(pos);
			}
		}
		item.fileUpload = STATUS_FAILED;
		item.isProcessing = false;
		if(!isNotShow) {
			item.failedCount++;
			mCurThreadCnt--;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyItemChanged(index, NO_GLIDE);
				}
			});
		} else {
			item.failedCount = 3;
		}
	}

	/**
	 * Only jpg, jpeg, png and bmp are mapped, ignoring case; every other extension, heic included,
	 * is sent as image/jpeg.
	 */
	private String convertExtensionToContentType(String extension){
		if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"))
			return "image/jpeg";
		else if(extension.equalsIgnoreCase("png"))
			return "image/png";
		else if(extension.equalsIgnoreCase("bmp"))
			return "image/bmp";
		else
			return "image/jpeg";
	}

	/**
	 * Creates the pool if needed and starts a dispatcher thread that polls every 200 ms. On each
	 * pass it takes the next candidate and submits it only while both the thread counter and the
	 * handle map are under mMaxThreadCnt.
	 */
	private void executeUploadManager(int threadCnt) {
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(threadCnt);
		mCurThreadCnt = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mIsSending = true;
				isMultiThreadWorkable = true;
				while (isMultiThreadWorkable) {
					PictureDto data = getNextUploadImage();
					// Ends when no candidate is left, no item is processing or in progress, and no
					// request handle remains.
					if (data == null && checkUploadFinished() && mHandleList.size() == 0) // 종료조건
						break;
					else if (data != null && mCurThreadCnt < mMaxThreadCnt && mHandleList.size() < mMaxThreadCnt) // 다음 테스크가 있고, 쓰레드가 여유있는 경우
					{
						// The item is flagged before it is submitted, so the next poll does not
						// pick it again.
						data.isProcessing = true;
						UploadThread thread = new UploadThread(data);
						executorService.execute(thread);
						mCurThreadCnt++;
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Only a natural end gets here with the flag still true; after actionStop, that
				// method shuts the pool down itself.
				if(isMultiThreadWorkable) {
					executorService.shutdownNow();
					// Busy-waits until every pool task has ended before the final check on the
					// main thread.
					while(!executorService.isTerminated()) {}
					mIsSending = false;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkDone();
						}
					});
				}
			}
		}).start();
	}

	// 작업이 끝났는지 판별하는 함수
	private void checkDone() {
		// Counts items that are done and items that failed for the last time (failedCount 3), and
		// compares the sum with the adapter's item count. If every item is done, the activity
		// finishes with RESULT_OK; otherwise it stops the pool, drops finished items and offers a
		// resend.
		int cntDone = 0;
		int cntFailed = 0;
		for (PictureDto data : sortingSelectedImages) {
			if(data.fileUpload == STATUS_DONE) ++cntDone;
			else if(data.fileUpload == STATUS_FAILED && data.failedCount == 3) ++cntFailed;
		}
		if (mAdapter != null && cntDone + cntFailed == mAdapter.getItemCount()) {
			if (cntDone == mAdapter.getItemCount()) {
				setResult(RESULT_OK);
				finish();
			} else {
				// The pool is shut down on a background thread so the busy wait does not block the
				// UI; the list changes are then posted back to the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (executorService != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showProgress(UploadImageActivity.this);
									setProgressText(getString(R.string.zx_in_progress));
								}
							});
							executorService.shutdownNow();
							while (!executorService.isTerminated()) {
							}
							executorService = null;
							mIsSending = false;
							// Paused so rows show final labels and any late pool task returns
							// without sending.
							mIsPaused = true;
							for (PictureDto data : finalSelectedImages) {
								if (data.isProcessing)
									data.isProcessing = false;
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissProgress();
									// Removes items from the end toward the start, so removals
									// never shift the indices still to be visited.
									for (int i = finalSelectedImages.size() - 1; i >= 0; i--) {
										if (finalSelectedImages.get(i).fileUpload == STATUS_DONE)
											finalSelectedImages.remove(i);
									}

									// Reassigns pos to the new indices, because callbacks and the
									// handle map are keyed by it.
									for (int i = 0; i < finalSelectedImages.size(); i++) {
										finalSelectedImages.get(i).pos = i;
									}
									if(sortingSelectedImages != null)
										sortingSelectedImages.clear();
									sortingSelectedImages.addAll(finalSelectedImages);
									if (finalSelectedImages.size() > 0) {
										mAdapter.notifyItemRangeChanged(0, finalSelectedImages.size() - 1, NO_GLIDE);
									} else {
										setResult(RESULT_OK);
										finish();
									}
								}
							});
						}
					}
				}).start();
				// These lines run at once on the calling thread, while the background thread above
				// may still be working.
				btn_stop.setVisibility(View.GONE);
				btn_resend.setVisibility(View.VISIBLE);
				tv_failMessage.setVisibility(View.VISIBLE);
				for (PictureDto data : finalSelectedImages) {
					if (data.fileUpload == STATUS_FAILED) {
						// Resets failed items to zero failures, so a resend gives them three new
						// attempts; items that are not failed are hidden from the list.
						data.failedCount = 0;
						data.isNotShow = false;
					} else
						data.isNotShow = true;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
						tv_transferring.setText(R.string.zx_stop_sending);
					}
				});
			}
		} else {
			Log.d("handler", "checkDone() - there are something in progress");
		}
	}

	/**
	 * Returns false while any item is flagged processing or in progress, and also when the list is
	 * null.
	 */
	private boolean checkUploadFinished() {
		if(finalSelectedImages != null) {
			for(PictureDto entry : finalSelectedImages) { // 처리중인 작업이 있는가
				if(entry.isProcessing || entry.fileUpload == STATUS_PROGRESS) return false;
			}
			return true;
		}
		else return false;
	}

	@Override
	public void finish() {
		// Drops the stored request handles before the activity finishes.
		if(mHandleList != null && mHandleList.size() > 0) {
			mHandleList.clear();
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// While an upload runs or a pool exists, back stops the upload instead of leaving; once
		// that stop has cleared the pool, the next back press leaves.
		if (mIsSending || executorService != null) {
			actionStop(false);
			btn_stop.setVisibility(View.GONE);
			btn_resend.setVisibility(View.VISIBLE);
		} else
			super.onBackPressed();
	}

	/**
	 * Returns the first item in master order that is waiting, or that failed with fewer than 3
	 * failures and is not being processed; failedCount 2 qualifies, 3 does not.
	 */
	private PictureDto getNextUploadImage() {
		for (PictureDto dto : finalSelectedImages) {
			if ((dto.fileUpload == STATUS_WAIT && !dto.isProcessing) ||
					(dto.fileUpload == STATUS_FAILED && dto.failedCount < 3 && !dto.isProcessing)) {
				return dto;
			}
		}
		return null;
	}

	/**
	 * The adapter reads sortingSelectedImages; the payload bind refreshes status only and the full
	 * bind also loads the image.
	 */
	private UploadImageAdapter setImageUploadAdapter() {

		/*--------------------------------------------------------
		 * 사진 업로드 리스트 시작 ▼
		 --------------------------------------------------------*/
		return new UploadImageAdapter(sortingSelectedImages, new UploadImageAdapter.CustomAdapter() {
			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.view_act_upload_image_list_item, null);
				UploadImageViewHolder holder = new UploadImageViewHolder(view);
				return holder;
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List payloads) {
				for(Object obj : payloads) {
					if(obj instanceof String && TextUtils.equals((String) obj, NO_GLIDE)) {
						// 이미지는 다시 불러오지 않고 상태만 갱신
						final PictureDto dto = sortingSelectedImages.get(position);
						final UploadImageViewHolder viewHolder = (UploadImageViewHolder) holder;
						// Hidden, duplicated or null rows collapse to a 0x0 size; visible rows get
						// -1/-2, the MATCH_PARENT and WRAP_CONTENT values.
						if(dto == null || dto.isNotShow || dto.isDuplicated) {
							viewHolder.itemView.setVisibility(View.GONE);
							viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
						} else {
							viewHolder.itemView.setVisibility(View.VISIBLE);
							viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
							// The grey size color is set only while the size text is still empty,
							// that is, on the first bind of the view.
							if(viewHolder.tv_size.getText().toString().equalsIgnoreCase(""))
								viewHolder.tv_size.setTextColor(Color.parseColor("#a2a2a2"));
							viewHolder.tv_size.setText(getFileSize(dto.size));
							viewHolder.tv_file_name.setText(dto.fileName);

							// While paused, rows show only done, failed with its code, or stopped,
							// instead of live progress.
							if(mIsPaused) {
								if(dto.fileUpload == STATUS_DONE) {
									viewHolder.tv_status.setTextColor(Color.BLACK);
									viewHolder.tv_status.setText(R.string.zx_sending_image_status_done);
									viewHolder.pb_progress.setProgress(100);
								} else if(dto.fileUpload == STATUS_FAILED && !dto.isNotShow) {
									// Adds the server code in parentheses after the failed label,
									// for example "(403)".
									if (dto.errorCode != null && !dto.errorCode.equals(""))
										viewHolder.tv_status.setText(getString(R.string.zx_sending_image_status_failed) + "(" + dto.errorCode + ")");
									else
										viewHolder.tv_status.setText(R.string.zx_sending_image_status_failed);
									viewHolder.tv_status.setTextColor(Color.RED);
									viewHolder.pb_progress.setProgress(0);
								} else {
									viewHolder.tv_status.setTextColor(Color.GRAY);
									viewHolder.tv_status.setText(R.string.zx_stop_long);
									viewHolder.pb_progress.setProgress(0);
								}
							} else {
								if (dto.fileUpload == STATUS_WAIT) {
									viewHolder.tv_status.setText(R.string.zx_sending_image_status_wait);
									viewHolder.tv_status.setTextColor(Color.BLACK);
									viewHolder.pb_progress.setProgress(0);
								} else if (dto.fileUpload == STATUS_PROGRESS) {
									viewHolder.tv_status.setText(R.string.zx_sending_image_status_sending);
									viewHolder.tv_status.setTextColor(getResources().getColor(R.color.darkgreen));
									viewHolder.pb_progress.setProgress(dto.uploadedSize);
								} else if (dto.fileUpload == STATUS_FAILED) {
									if (dto.errorCode != null && !dto.errorCode.equals(""))
										viewHolder.tv_status.setText(getString(R.string.zx_sending_image_status_failed) + "(" + dto.errorCode + ")");
									else
										viewHolder.tv_status.setText(R.string.zx_sending_image_status_failed);
									viewHolder.tv_status.setTextColor(Color.RED);
									viewHolder.pb_progress.setProgress(0);
								} else if (dto.fileUpload == STATUS_DONE) {
									viewHolder.tv_status.setTextColor(Color.BLACK);
									viewHolder.tv_status.setText(R.string.zx_sending_image_status_done);
									viewHolder.pb_progress.setProgress(100);
								}
							}
						}
					}
				}
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				// Full bind: loads the image and then applies the same status rules as the payload
				// bind; keep the two in step.
				final PictureDto dto = sortingSelectedImages.get(position);
				final UploadImageViewHolder viewHolder = (UploadImageViewHolder) holder;
				if(dto == null || dto.isNotShow || dto.isDuplicated) {
					viewHolder.itemView.setVisibility(View.GONE);
					viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
				} else {
					viewHolder.itemView.setVisibility(View.VISIBLE);
					viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
					// Prefers the thumbnail path, rotated by orientationDegree; an empty thumbnail
					// path falls back to the full image without rotation.
					if(!dto.img_thumb_path.equals(""))
						Glide.with(UploadImageActivity.this)
								.load(dto.img_thumb_path)
								.placeholder(R.drawable.icon_album_load_image)
								.transform(new RotateTransforamtion(dto.orientationDegree))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.error(R.drawable.icon_album_load_image)
								.dontAnimate()
								.thumbnail(0.1f)
								.into(viewHolder.iv_image);
					else {
						Glide.with(UploadImageActivity.this)
								.load(dto.img_path)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.icon_album_load_image)
								.error(R.drawable.icon_album_load_image)
								.dontAnimate()
								.thumbnail(0.1f)
								.into(viewHolder.iv_image);
					}
					if(viewHolder.tv_size.getText().toString().equalsIgnoreCase(""))
						viewHolder.tv_size.setTextColor(Color.parseColor("#a2a2a2"));
					viewHolder.tv_size.setText(getFileSize(dto.size));
					viewHolder.tv_file_name.setText(dto.fileName);

					// Same status mapping as the payload path above.
					if(mIsPaused) {
						if(dto.fileUpload == STATUS_DONE) {
							viewHolder.tv_status.setTextColor(Color.BLACK);
							viewHolder.tv_status.setText(R.string.zx_sending_image_status_done);
							viewHolder.pb_progress.setProgress(100);
						} else if(dto.fileUpload == STATUS_FAILED && !dto.isNotShow) {
							if (dto.errorCode != null && !dto.errorCode.equals(""))
								viewHolder.tv_status.setText(getString(R.string.zx_sending_image_status_failed) + "(" + dto.errorCode + ")");
							else
								viewHolder.tv_status.setText(R.string.zx_sending_image_status_failed);
							viewHolder.tv_status.setTextColor(Color.RED);
							viewHolder.pb_progress.setProgress(0);
						} else {
							viewHolder.tv_status.setTextColor(Color.GRAY);
							viewHolder.tv_status.setText(R.string.zx_stop_long);
							viewHolder.pb_progress.setProgress(0);
						}
					} else {
						if (dto.fileUpload == STATUS_WAIT) {
							viewHolder.tv_status.setText(R.string.zx_sending_image_status_wait);
							viewHolder.tv_status.setTextColor(Color.BLACK);
							viewHolder.pb_progress.setProgress(0);
						} else if (dto.fileUpload == STATUS_PROGRESS) {
							viewHolder.tv_status.setText(R.string.zx_sending_image_status_sending);
							viewHolder.tv_status.setTextColor(getResources().getColor(R.color.darkgreen));
							viewHolder.pb_progress.setProgress(dto.uploadedSize);
						} else if (dto.fileUpload == STATUS_FAILED) {
							if (dto.errorCode != null && !dto.errorCode.equals(""))
								viewHolder.tv_status.setText(getString(R.string.zx_sending_image_status_failed) + "(" + dto.errorCode + ")");
							else
								viewHolder.tv_status.setText(R.string.zx_sending_image_status_failed);
							viewHolder.tv_status.setTextColor(Color.RED);
							viewHolder.pb_progress.setProgress(0);
						} else if (dto.fileUpload == STATUS_DONE) {
							viewHolder.tv_status.setTextColor(Color.BLACK);
							viewHolder.tv_status.setText(R.string.zx_sending_image_status_done);
							viewHolder.pb_progress.setProgress(100);
						}
					}
				}
			}
		});
		/*--------------------------------------------------------
		 * 사진 업로드 리스트 끝 ▲
		 --------------------------------------------------------*/
	}

	@Override
	public void onClick(View v) {
		// Stop cancels the current session and shows the resend button.
		if(v == btn_stop) {
			actionStop(false);
			btn_stop.setVisibility(View.GONE);
			btn_resend.setVisibility(View.VISIBLE);
		}
		else if(v == btn_resend) {
			// Resend starts at once on Wi-Fi, or when cellular is already allowed by the session
			// flag or the DATA_CHECK_UPLOAD preference; otherwise it asks first.
			if(ZXNetworkManagingApplication.isWifi() || notPopupAskCellularAllow || ZXPreferences.getPrefData(UploadImageActivity.this, "DATA_CHECK_UPLOAD", false)) {
				mIsPaused = false;
				// A session still shutting down is not restarted; only a toast is shown.
				if (!mIsSending) {
					doUploadProcess();
					ToastUtil.showToastCenter(this, R.string.zx_start_resend);
				} else {
					ToastUtil.showToastCenter(this, R.string.zx_already_sending);
				}
				btn_stop.setVisibility(View.VISIBLE);
				btn_resend.setVisibility(View.GONE);
			} else {
				// Confirming allows cellular for this session and restarts, but does nothing while
				// mIsSending is still true; cancelling keeps the resend button.
				PopupUtil.showBasicPopup(this, getString(R.string.zx_send_wifi_to_cel_disallow), getString(R.string.popup_ok), getString(R.string.popup_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mIsPaused = false;
						if (!mIsSending) {
							ToastUtil.showToastCenter(UploadImageActivity.this, R.string.zx_start_resend);
							notPopupAskCellularAllow = true;
							doUploadProcess();
							btn_stop.setVisibility(View.VISIBLE);
							btn_resend.setVisibility(View.GONE);
							dialog.dismiss();
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtil.showToastCenter(UploadImageActivity.this, R.string.zx_send_cancel_upload);
						btn_stop.setVisibility(View.GONE);
						btn_resend.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * The single flag becomes doPopup; isfinished is always false here.
	 */
	private void actionStop(boolean isStopForNetwork) {
		actionStop(false, isStopForNetwork);
	}

	/**
	 * Clears the dispatcher flag at once, so polling stops. The background step cancels every
	 * registered request, sets in-progress items back to WAIT and waits for the pool to end. The
	 * post step drops finished items, reindexes, and finishes when nothing remains or isfinished
	 * is set.
	 */
	private void actionStop(final boolean isfinished, final boolean doPopup) {
		if(!isMultiThreadWorkable) return;
		isMultiThreadWorkable = false;
		// Without a pool only the flag is cleared, and no cancel or cleanup follows.
		if(executorService != null) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgress(UploadImageActivity.this);
					if (!doPopup)
						setProgressText(getString(R.string.zx_in_stop_upload));
					mIsSending = false;
					// Set on the main thread before the background work, so late pool tasks skip
					// sending and rows show paused labels.
					mIsPaused = true;
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Cancels every in-flight request whose handle is still registered.
					synchronized (UploadImageActivity.this) {
						for (int pos : mHandleList.keySet()) {
							RequestHandle handle = mHandleList.get(pos);
							if (handle != null) {
								handle.cancel(true);
								final PictureDto dto = finalSelectedImages.get(pos);
								if (dto.isProcessing) {
									dto.fileUpload = STATUS_WAIT;
									dto.isProcessing = false;
								}
							}
						}
						// Handles are cleared after cancelling, so late callbacks find no entry to
						// remove.
						mHandleList.clear();
					}
					executorService.shutdownNow();
					while (!executorService.isTerminated()) {
					}
					executorService = null;
					// A second pass also resets items that were dispatched but had no registered
					// handle yet.
					for (PictureDto data : finalSelectedImages) {
						if (data.isProcessing || data.fileUpload == STATUS_PROGRESS) {
							data.fileUpload = STATUS_WAIT;
							data.isProcessing = false;
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					dismissProgress();
					tv_transferring.setText(R.string.zx_stop_sending);
					// Removes items from the end toward the start so the indices stay valid; pos
					// is then rebuilt to match.
					for (int i = finalSelectedImages.size() - 1; i >= 0; i--) {
						if (finalSelectedImages.get(i).fileUpload == STATUS_DONE)
							finalSelectedImages.remove(i);
					}
					for (int i = 0; i < finalSelectedImages.size(); i++) {
						finalSelectedImages.get(i).pos = i;
					}
					if (finalSelectedImages.size() > 0) {
						mAdapter.notifyItemRangeChanged(0, finalSelectedImages.size() - 1, NO_GLIDE);
					} else {
						setResult(RESULT_OK);
						finish();
					}
					if (isfinished) {
						setResult(RESULT_OK);
						finish();
					}
					// A stop caused by the network asks about cellular; a user stop only shows a
					// toast.
					if (doPopup)
						PopupUtil.showBasicPopup(UploadImageActivity.this, getString(R.string.zx_send_wifi_to_cel_disallow), getString(R.string.popup_ok), getString(R.string.popup_cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mIsPaused = false;
										if (!mIsSending) {
											// Confirming allows cellular for the rest of the
											// session and restarts the upload.
											notPopupAskCellularAllow = true;
											ToastUtil.showToastCenter(UploadImageActivity.this, R.string.zx_start_resend);
											doUploadProcess();
											stopVisible(true);
											dialog.dismiss();
										}
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ToastUtil.showToastCenter(UploadImageActivity.this, R.string.zx_send_cancel_upload);
										stopVisible(false);
										dialog.dismiss();
									}
								});
					else
						ToastUtil.showToastCenter(UploadImageActivity.this, getString(R.string.zx_send_cancel_upload));
				}
			}.execute();
		}
	}

	/*--------------------------------------------------------
	 * 이미지 업로드 URL 설정을 위한 유틸
	 --------------------------------------------------------*/
	private String getImageUploadUrl(String host) {
		String url = ZXPreferences.getPrefData(this, "myalbum_upload_file_link", "");
		url = "https://" + host +  (url != null && !url.equalsIgnoreCase("") ? url.substring(url.indexOf("%@") + 2) : "");
		return  url;
	}
}
