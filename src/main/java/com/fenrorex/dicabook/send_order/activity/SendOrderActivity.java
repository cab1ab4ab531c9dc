/*
 * Turns the edited books whose session ids arrive in the launching intent into print-ready page
 * images, uploads them, and registers one order for all of them while showing progress. The steps
 * are chained. init asks UploadPathPresenter for an upload id and host, and its success callback
 * starts GetOrderItems, which loads each EditItem from AppDB. When that finishes, control passes
 * through makeSendData to ConvertBitmap. ConvertBitmap draws every page onto a Canvas by book
 * kind, uploads each rendering through uploadImages, posts each book's edit JSON with
 * upLoadEditData, and finally sends the collected items through sendOrderData. The uniqid and host
 * fields, set once from the upload-path response, feed all three network methods, and jsonItems
 * gathers one entry per book for the final request.
 */
package com.fenrorex.dicabook.send_order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.presenter.UploadPathPresenter;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadBasket;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadPath;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.network.response.ResponseBase;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.send_order.response.ResponseImageUpload;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.glide.CustomTransFormation;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reuses the inherited showProgress and dismissProgress helpers and overrides the inherited
 * network callbacks. Success ends with RESULT_OK and a "basket_url" extra. Every failure path
 * shows a popup and closes the screen when it is dismissed.
 */
public class SendOrderActivity extends RootActivity {
	/**
	 * Session ids from the "session_ids" extra. Each one selects a stored EditItem in AppDB, and
	 * GetOrderItems silently skips ids with no stored item.
	 */
	private String[] sessionIds;
	private ImageView img_detail;
	private TextView text_pre, text_state, text_next;
	private ProgressBar progress_bar;
	private TextView progress_text;
	private ProgressBar pb_progress;
	private TextView tv_unique_id;
	/**
	 * Width of progress_bar, read when ConvertBitmap starts. setProgressData scales the percentage
	 * label against it, so a bar that is not yet laid out gives 0 and the label falls back to its
	 * own text width.
	 */
	private int pbWidth;
	/**
	 * Kept so onDestroy can cancel the loading task and the render-and-upload task, both of which
	 * run on AsyncTask.THREAD_POOL_EXECUTOR.
	 */
	private AsyncTask<Void, Void, Void> orderTask;
	private AsyncTask<Void, Void, Void> coverBitmapTask;
	/**
	 * Upload id from the first upload-path result. It is sent as the serial part of every image
	 * upload, as "uid" in the edit JSON and as "unique_id" in the order, and it is logged to
	 * Crashlytics beside every recorded exception.
	 */
	protected String uniqid;
	protected String host;
	private String TAG = SendOrderActivity.class.getSimpleName();
	/**
	 * Cleared on the UI thread and filled on a worker thread by GetOrderItems, then only read by
	 * ConvertBitmap, which is started after GetOrderItems has finished.
	 */
	private ArrayList<EditItem> orderItems = new ArrayList<EditItem>();
	/**
	 * One JSON object per successfully converted book, appended by upLoadEditData. It is replaced
	 * with an empty array when ConvertBitmap starts and sent as "items" by sendOrderData.
	 */
	private JSONArray jsonItems = new JSONArray();
	private boolean isInit = false;

	/**
	 * Whether the previous screen reported Wi-Fi. When the Wi-Fi preference is off,
	 * onNetworkChanged shows a toast only if this is false.
	 */
	boolean before_is_wifi = false;
	/**
	 * State for the rotating status text. startLoadingTextTimer cancels the previous pair before
	 * scheduling a new one, so at most one LoadingTimer runs at a time.
	 */
	private LoadingTimer loadingTimer;
	private Timer timer;

	/**
	 * True from ConvertBitmap.onPreExecute until its onPostExecute. Network-change toasts are
	 * shown only inside that window.
	 */
	private boolean mIsSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests a collection before the memory-heavy page rendering. The runtime is free to
		// ignore the request.
		System.gc();
		// sleep화면으로 진입하지 않게 하기
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_send_order);

		before_is_wifi = getIntent().getBooleanExtra("before_is_wifi", false);
		sessionIds = getIntent().getStringArrayExtra("session_ids");
		// The "session_ids" extra is required: without it sessionIds is null and this length read
		// throws before init runs.
		Log.d("test", "sessionIds size : " + sessionIds.length);

		// init binds the views and immediately starts the upload-path request, so the whole send
		// begins as soon as the screen is created.
		init();
	}

	private void init() {
		tv_unique_id = (TextView) findViewById(R.id.tv_unique_id);
		//안보이는것으로
		tv_unique_id.setVisibility(View.GONE);
		img_detail = (ImageView) findViewById(R.id.img_detail);
		text_pre = (TextView) findViewById(R.id.text_pre);
		text_state = (TextView) findViewById(R.id.text_state);
		text_next = (TextView) findViewById(R.id.text_next);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		progress_text = (TextView) findViewById(R.id.progress_text);
		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);

		// Starts the chain. Nothing else happens until presentercallback receives an answer, and
		// every later network call depends on the uniqid and host it stores.
		getUploadPath();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isInit == true) {
			PopupUtil.showBasicPopup(SendOrderActivity.this, getString(R.string.text_send_order_fail_network), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					finish();
				}
			});
		}
	}

	@Override
	protected void onNetworkChanged(boolean changed_network_is_wifi) {
		// Toasts matter only while images are being uploaded, so network changes outside
		// ConvertBitmap's run are ignored.
		if(mIsSending == false)
			return;

		// With the "DATA_CHECK_UPLOAD" preference on, every change shows a toast naming the new
		// network type. With it off, the same two toasts appear only when before_is_wifi is false.
		if (ZXPreferences.getPrefData(SendOrderActivity.this, "DATA_CHECK_UPLOAD", false)) {
			// wifi를 선호한다
			if (changed_network_is_wifi) {
				ToastUtil.showToastCenter(SendOrderActivity.this, R.string.zx_send_wifi);
			} else {
				ToastUtil.showToastCenter(SendOrderActivity.this, R.string.zx_send_wifi_to_cel);
			}
		} else {
			// wifi가 아니여도 된다
			if (changed_network_is_wifi) {
				// wifi에 연결 되었다
				if(!before_is_wifi)
					ToastUtil.showToastCenter(SendOrderActivity.this, R.string.zx_send_wifi);
			} else {
				// wifi가 아닌 다른 망에 연결 되었다
				if(!before_is_wifi)
					ToastUtil.showToastCenter(SendOrderActivity.this, R.string.zx_send_wifi_to_cel);
			}
		}
	}

	/**
	 * Left empty: a lost connection shows up instead as a thrown or failed upload inside
	 * ConvertBitmap, which then ends with a popup.
	 */
	@Override
	protected void onNetworkConnected(boolean is_wifi) {
	}

	@Override
	protected void onNetworkDisconnected() {
	}

	/**
	 * Results arrive in presentercallback, which either starts the book loading or closes the
	 * screen.
	 */
	protected void getUploadPath() {
		UploadPathPresenter.getUploadPath(presentercallback);
	}

	/**
	 * Receives the upload-path answer. onStart and onFinish bracket the request with the progress
	 * dialog, onSuccess continues the chain, and both onFailure variants end the screen.
	 */
	private UploadPathPresenter.UploadPathListener presentercallback = new UploadPathPresenter.UploadPathListener() {
		@Override
		public void onStart() {
			showProgress(SendOrderActivity.this);
		}

		@Override
		public void onFinish() {
			dismissProgress();
		}

		@Override
		public void onSuccess(ResponseUploadPath result) {
			// Only the first entry of the result array is read. uniqid and host must be set here,
			// before any image upload or JSON post reads them.
			uniqid = result.result[0].uniqid;
			host = result.result[0].host;
			Log.d("getUploadPath onSuccess", "uniqid : " + uniqid + ", host : " + host);

			// GetOrderItems starts ConvertBitmap from its onPostExecute through makeSendData, so
			// rendering never begins before uniqid and host exist.
			orderTask = new GetOrderItems().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// Failure with a message from the server: the message is shown and the screen closes when
		// the popup is dismissed, so no upload is attempted.
		@Override
		public void onFailure(int code, String errorMessage) {
			// errorMessage 보여주고 화면 닫기
			PopupUtil.showBasicPopup(SendOrderActivity.this, errorMessage, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					finish();
				}
			});
		}

		@Override
		public void onFailure() {
			//인터넷연결확인하라고 보여주기
			String errorMessage = getString(R.string.text_send_order_fail_network);
			PopupUtil.showBasicPopup(SendOrderActivity.this, errorMessage, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					finish();
				}
			});
		}
	};

	/**
	 * Loads the EditItem for each session id from AppDB off the UI thread, then hands off to
	 * makeSendData on the UI thread.
	 */
	public class GetOrderItems extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing on the UI thread before the worker starts means a repeated run does not
			// append duplicates.
			orderItems.clear();

			showProgress(SendOrderActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				AppDB appDB = AppDB.getInstance(SendOrderActivity.this);
				for(int i=0; i<sessionIds.length; i++) {
					// A null result means nothing is stored for that id, and the id is skipped
					// without error.
					EditItem editItem = appDB.selectEditItem(sessionIds[i], false);
					if(editItem != null)
						orderItems.add(editItem);
				}
				appDB.dbClose();
			} catch(Exception e) {
				// If a read throws, the exception is logged with uniqid, and orderItems keeps the
				// items loaded before the failure. ConvertBitmap then sends only those.
				FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgress();
			// Runs on the UI thread once loading has finished. makeSendData closes the screen if
			// nothing was loaded.
			makeSendData();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts the worker thread. ConvertBitmap checks isCancelled before
		// each page and before posting edit data, and an interrupted network call or sleep lands
		// in its catch with isResult still false.
		if (null != orderTask && !orderTask.isCancelled()) {
			orderTask.cancel(true);
			orderTask = null;
		}
		if (null != coverBitmapTask && !coverBitmapTask.isCancelled()) {
			coverBitmapTask.cancel(true);
			coverBitmapTask = null;
		}

		super.onDestroy();
	}

	private void makeSendData() {
		// With no loaded books the screen closes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if(orderItems.size() == 0) {
			finish();
			return;
		}

		// Runs on the thread pool, like GetOrderItems. The handle is stored so onDestroy can
		// cancel it.
		coverBitmapTask = new ConvertBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * TimerTask that cycles through four status messages on text_state. It runs on the Timer's own
	 * thread, so the text is set through runOnUiThread.
	 */
	class LoadingTimer extends TimerTask {
		int timerCount = 0;
		private final String bookKind;

		public LoadingTimer(String bookKind) {
			this.bookKind = bookKind;
		}

		@Override
		public void run() {
			final String finalStateText;
			// timerCount chooses the message in a cycle of four. Counts 0, 4, 8 show loading_str1,
			// counts 1, 5, 9 show loading_str2 formatted with the book name, and so on. With the
			// 4000 ms period, each message stays about four seconds.
			if(timerCount%4 == 0)
				finalStateText = getString(R.string.loading_str1);
			else if(timerCount%4 == 1)
				finalStateText = getString(R.string.loading_str2, bookKind);
			else if(timerCount%4 == 2)
				finalStateText = getString(R.string.loading_str3);
			else if(timerCount%4 == 3)
				finalStateText = getString(R.string.loading_str4);
			else
				finalStateText = "";

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					text_state.setText(finalStateText);
				}
			});
			// Incremented after posting, so the first run, scheduled with no delay, shows
			// loading_str1.
			timerCount++;
		}
	}

	/**
	 * Renders every page of every loaded book, uploads the renderings, posts each book's edit data
	 * and finally sends the order. The rendering and uploads run on the worker thread. The fields
	 * below describe the book in progress so that onProgressUpdate, on the UI thread, can label
	 * the current pages.
	 */
	public class ConvertBitmap extends AsyncTask<Void, Void, Void> {

		/**
		 * Kind of the book being rendered. uploadImages sends it as the "kind" part and
		 * upLoadEditData as "kind", so it must be updated before that book's first upload.
		 */
		private String sBookKind;
		private String sBookType;
		private String basket_url;
		/**
		 * Page size parsed from the item. It selects guide sizes and the spine size in AppDB and
		 * appears in the spine text of photobook covers.
		 */
		private int nPageSize;
		/**
		 * Page count of the current book. onProgressUpdate uses it to recognise the photobook
		 * epilogue position.
		 */
		private int nCurrentPageSize = -1;
		/**
		 * Stays -1 until the first page has been uploaded, and onProgressUpdate ignores updates
		 * while it is -1.
		 */
		private int nCurrentPosition = -1;
		/**
		 * Pages finished across all books, never reset per book. This matches ntotalPage, which
		 * sums the pages of every book.
		 */
		private int nCurrnetPageProgress = 0;
		private int ntotalPage;
		private AppDB appDB;
		/**
		 * The book being processed when the task stops. On failure, onPostExecute posts its edit
		 * data once more with smartData null.
		 */
		EditItem currentSendingItem;
		/**
		 * Latest slide-size rendering, shown in img_detail by onProgressUpdate.
		 */
		private Bitmap mBitmap;

		/**
		 * Stays false unless sendOrderData returns true. Every early return and every caught
		 * exception leaves it false.
		 */
		private boolean isResult = false;
		private String sCoverId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mIsSending = true;

			pb_progress.setVisibility(View.VISIBLE);
			// init appdb
			appDB = AppDB.getInstance(SendOrderActivity.this);
			// Total for the progress bar: the sum of the page counts of all books, so one bar
			// covers the whole order.
			ntotalPage = 0;
			for (EditItem editItem : orderItems)
				ntotalPage += editItem.getPageArray().size();

			progress_bar.setMax(ntotalPage);
			progress_text.setText("0%");
			// Read here on the UI thread because setProgressData needs the bar's pixel width to
			// size the percentage label.
			pbWidth = progress_bar.getWidth();

			// A fresh array per run, so a second run does not resend the items gathered by an
			// earlier one.
			jsonItems = new JSONArray();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				int sendItemCnt = 0;
				for (EditItem editItem : orderItems) {
					currentSendingItem = editItem;
					// start loading text
					startLoadingTextTimer(editItem.getsBookKind(), false);

					sBookKind = editItem.getsBookKind();
					sBookType = editItem.BookType;
					sCoverId = editItem.CoverID;
					// getsPageSize must be a numeric string. Otherwise parseInt throws, and the
					// whole send ends in the catch below with isResult false.
					nPageSize = Integer.parseInt(editItem.getsPageSize());
					// Millisecond time plus a suffix, cut to 16 characters. For a 13-digit time
					// such as 1234567890123 this gives "1234567890123sid".
					String sessionId = (System.currentTimeMillis() + "sidcreate").substring(0, 16);
					// The same id names every uploaded file of this book and is sent as "sid" and
					// "session_id". upLoadEditData later creates a separate millisecond cart_id
					// for AppDB.
					editItem.cartId = sessionId;
					Log.d("test", "cart_id : " + sessionId);

					nCurrentPageSize = editItem.getPageArray().size();
					// Names of the full-size inner page files of this book, sent as "filename" in
					// its order item. Cover, prologue, epilogue and tail files are never added.
					JSONArray smartImageList = new JSONArray();
					// Each book kind has its own page loop. A kind matching none of the four
					// strings renders nothing, but the book still posts its edit data with an
					// empty list.
					if(sBookKind.equalsIgnoreCase("dicabook")) {
						for(int i=0; i<editItem.getPageArray().size(); ++i) {
							// Checked before each page, so a cancel from onDestroy stops the task
							// between pages and skips the remaining uploads and the order.
							if(isCancelled()) {
								isResult = false;
								return null;
							}
							PageDto pageDto = editItem.getPageArray().get(i);
							float fGuideLineSize = 0f;
							boolean bNewBook = false;
							// Only the FRONT_BACK page, the cover spread, gets the spine width
							// added to the canvas and the barcode, thumbnail and front-cover
							// uploads.
							if(pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
								// Spine width for this book's page count. It widens the canvas so
								// the back half, the spine and the front half sit side by side.
								fGuideLineSize = appDB.getGuideTitleSize(sBookKind, sBookType, nPageSize);
								bNewBook = true;
							}
							// Indices used below: 0 and 1 are the page canvas width and height,
							// 2–3 the slide size, 4–5 the thumbnail size and 6–7 the front-cover
							// size.
							float [] fSrcSize = BookTypeSizeUtil.getBitmapSize(SendOrderActivity.this, sBookType, sBookKind, bNewBook);
							float fBookSizeW = fSrcSize[0];
							float fBookSizeH = fSrcSize[1];
							float fMergeSizeW = fBookSizeW + fGuideLineSize;
							// merge bitmap 만들기
							Bitmap mergeBitmap = Bitmap.createBitmap((int)fMergeSizeW, (int)fBookSizeH, Bitmap.Config.ARGB_8888);
							//Merge Canvas 만들기
							Canvas mergeCanvas = new Canvas();
							mergeCanvas.setBitmap(mergeBitmap);

							//배경에 흰색 칠하기
							Paint paintLeftWhite = new Paint();
							paintLeftWhite.setAntiAlias(true);
							paintLeftWhite.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
							paintLeftWhite.setStyle(Paint.Style.FILL);

							mergeCanvas.save();
							mergeCanvas.drawRect(0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight(), paintLeftWhite);
							mergeCanvas.restore();

							//가운데 표시해 놓기
							RectF rectLeft = new RectF(0, 0, (mergeBitmap.getWidth() - fGuideLineSize) / 2, mergeBitmap.getHeight());
							// The left rect covers half of the width without the spine, and the
							// right rect covers the rest, spine included. For example, width 2200
							// with spine 200 gives a left rect of 0–1000 and a right rect of
							// 1000–2200.
							RectF rectRight = new RectF((mergeBitmap.getWidth() - fGuideLineSize) / 2, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());

							//배경
							mergeCanvas.save();
							// Drawing order matters. The background goes first, then photos,
							// stickers, text and the title, and editHidden comes last so it can
							// white out a whole half over everything else.
							editBackground(mergeCanvas, pageDto, fMergeSizeW, rectLeft, rectRight, fSrcSize);
							mergeCanvas.restore();

							// Width and height are captured for editTitle, which centres the title
							// horizontally in this width.
							int width = mergeBitmap.getWidth();
							int height = mergeBitmap.getHeight();

							//그림
							editLayout(mergeCanvas, pageDto, SendOrderActivity.this);

							//스티커
							editSticker(mergeCanvas, pageDto);

							//본문
							editText(mergeCanvas, editItem, pageDto, SendOrderActivity.this);

							//표제지
							if(bNewBook) {
								editTitle(mergeCanvas, editItem, pageDto, SendOrderActivity.this, width, height);
							}

							//여백
							mergeCanvas.save();
							editHidden(mergeCanvas, pageDto, rectLeft, rectRight, fGuideLineSize, fSrcSize, SendOrderActivity.this);
							mergeCanvas.restore();

							if(bNewBook) {
								//바코드 그리기
								Bitmap bitmapOrigin = Bitmap.createBitmap(mergeBitmap, 0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());
								Bitmap barcodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.barcode);
								// The barcode resource is scaled to a fixed 395×130 pixel box
								// before drawing.
								barcodeBitmap = Bitmap.createScaledBitmap(barcodeBitmap, 395, 130, true);

								Canvas origianlCanvas = new Canvas(bitmapOrigin);

								// The barcode's top-left corner sits 595 px left of the page
								// midline and 210 px above the bottom edge, both truncated to
								// whole pixels.
								float x = (int)((fSrcSize[0] / 2.0f) - 595);
								float y = (int)(fSrcSize[1] - 210);
								RectF rect = new RectF(x, y, x+barcodeBitmap.getWidth(), y+barcodeBitmap.getHeight());

								origianlCanvas.save();
								origianlCanvas.drawBitmap(barcodeBitmap, null, rect, null);
								origianlCanvas.restore();

								//slide 전송
								String slideName = "slide_" + "cover_" + sessionId + ".jpg";
								// The slide, thumbnail and front-cover images are scaled from the
								// same barcoded copy to the sizes at fSrcSize indices 2–7.
								Bitmap slideBitmap = Bitmap.createScaledBitmap(bitmapOrigin, (int)fSrcSize[2], (int)fSrcSize[3], false);
								if(!uploadImages(slideBitmap, slideName)) {
									isResult = false;
									return null;
								}
								// Progress counts one step per page. publishProgress queues
								// onProgressUpdate on the UI thread, which shows mBitmap and the
								// page labels.
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								mBitmap = slideBitmap;
								publishProgress();

								//thum 전송
								String thumName = "thum_" + "cover_" + sessionId + ".jpg";
								Bitmap thumBitmap = Bitmap.createScaledBitmap(bitmapOrigin, (int)fSrcSize[4], (int)fSrcSize[5], false);
								boolean bThumUploaded = uploadImages(thumBitmap, thumName);
								thumBitmap.recycle();
								if(!bThumUploaded) {
									isResult = false;
									return null;
								}

								//front cover 전송
								String coverName = "front_cover_" + sessionId + ".jpg";
								// Starts just past the spine. For width 2200 and spine 200, the
								// start is (2000 / 2) + 200 = 1200, so the crop is the right 1000
								// px.
								float fStartX = (bitmapOrigin.getWidth() - fGuideLineSize) / 2 + fGuideLineSize;
								Bitmap croppBitmap = Bitmap.createBitmap(bitmapOrigin, (int)fStartX, 0, (int)(bitmapOrigin.getWidth() - fStartX), bitmapOrigin.getHeight());
								Bitmap coverBitmap = Bitmap.createScaledBitmap(croppBitmap, (int)fSrcSize[6], (int)fSrcSize[7], false);
								boolean bCoverUploaded = uploadImages(coverBitmap, coverName);
								coverBitmap.recycle();
								croppBitmap.recycle();
								if(!bCoverUploaded) {
									isResult = false;
									return null;
								}
								// These are recycled only after all three uploads succeed, because
								// the copy is the source for each of them.
								barcodeBitmap.recycle();
								bitmapOrigin.recycle();
							}
							else {
								//slide 전송
								String slideName = "slide_SmartBook" + ((i - 1) + i) + "_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(mergeBitmap, (int)fSrcSize[2], (int)fSrcSize[3], false);
								if(!uploadImages(slideBitmap, slideName)) {
									isResult = false;
									return null;
								}
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								mBitmap = slideBitmap;
								publishProgress();
							}

							//book image 전송
							if(bNewBook) {
								// Guide values are read here by index: 0–3 are the left, top,
								// right and bottom margins, 4–5 the heights of the top and bottom
								// spine markers, and 6–8 the marker colour as RGB.
								float [] guidLineSize = getGuideLineVal(sBookKind, sBookType, nPageSize);

								// The spine's left edge in the composite: the back half is
								// fSrcSize[0] / 2 wide and starts after the left margin.
								float nSanXVal = fSrcSize[0] / 2 + guidLineSize[0];
								//기준값도 가져와야 한다
								int nSize = appDB.getMaxSize(sBookKind, sBookType);
								// The canvas width uses the spine size of the largest page count,
								// so a book with fewer pages leaves a black strip past its page
								// area.
								float fSanSize = appDB.getGuideTitleSize(sBookKind, sBookType, nSize);

								//전체 비트맵 만들기
								Canvas canvas = new Canvas();
								float fSanWidth = fBookSizeW + fSanSize;
								Bitmap bitmap = Bitmap.createBitmap((int)(fSanWidth + guidLineSize[0] + guidLineSize[2]), (int)(fBookSizeH + guidLineSize[1] + guidLineSize[3]), Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								float fHeight = fBookSizeH + guidLineSize[1] + guidLineSize[3];

								// 그림판 세팅하기.
								Paint paint = new Paint();
								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
								paint.setAntiAlias(true);
								paint.setStyle(Paint.Style.FILL);

								canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								// Black fill under the page area. Whatever mergeBitmap does not
								// cover between the margins stays black.
								canvas.drawRect(guidLineSize[0], 0, bitmap.getWidth() - guidLineSize[2], bitmap.getHeight(), paint);
								Rect rectBitmap = new Rect((int)guidLineSize[0], (int)guidLineSize[1], mergeBitmap.getWidth() + (int)guidLineSize[0], mergeBitmap.getHeight() + (int)guidLineSize[1]);
								canvas.drawBitmap(mergeBitmap, null, rectBitmap, null);

								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
								paint.setStyle(Paint.Style.FILL);
								//좌 우
								float fLeftSanX = nSanXVal - 177.16536f;
								RectF lftSanRect = new RectF(fLeftSanX, (int)guidLineSize[1], nSanXVal, guidLineSize[4] + (int)guidLineSize[1]);
								RectF lftLineRect = new RectF(fLeftSanX, fHeight - guidLineSize[5] - guidLineSize[3], nSanXVal, fHeight - guidLineSize[3]);
								canvas.drawRect(lftSanRect, paint);
								canvas.drawRect(lftLineRect, paint);

								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								paint.setStyle(Paint.Style.STROKE);
								canvas.drawRect(lftSanRect, paint);
								canvas.drawRect(lftLineRect, paint);

								int nGradientRed = (int)guidLineSize[6];
								int nGradientGreen = (int)guidLineSize[7];
								int nGradientBlue = (int)guidLineSize[8];
								paint.setColor(Color.rgb(nGradientRed, nGradientGreen, nGradientBlue));
								paint.setStyle(Paint.Style.FILL);
								// The right markers are exactly as wide as this book's spine and
								// use the guide colour.
								RectF rightSanRect = new RectF(nSanXVal, (int)guidLineSize[1], nSanXVal + fGuideLineSize, guidLineSize[4] + (int)guidLineSize[1]);
								RectF rightLineRect = new RectF(nSanXVal, fHeight - guidLineSize[5] - guidLineSize[3], nSanXVal + fGuideLineSize, fHeight - guidLineSize[3]);
								canvas.drawRect(rightSanRect, paint);
								canvas.drawRect(rightLineRect, paint);

								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								paint.setStyle(Paint.Style.STROKE);
								canvas.drawRect(rightSanRect, paint);
								canvas.drawRect(rightLineRect, paint);

								Paint marginPaint = new Paint();
								marginPaint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								marginPaint.setAntiAlias(true);
								marginPaint.setStyle(Paint.Style.FILL);
								//좌측 여백 그리기
								if(guidLineSize[0] > 0) {
									canvas.drawRect(0, 0, guidLineSize[0], bitmap.getHeight(), marginPaint);
								}
								//우측 여백 그리기
								if(guidLineSize[2] > 0) {
									canvas.drawRect(fSanWidth + guidLineSize[0], 0, bitmap.getWidth(), bitmap.getHeight(), marginPaint);
								}
								//상측 여백 그리기
								if(guidLineSize[1] > 0) {
									canvas.drawRect(0, 0, bitmap.getWidth(), guidLineSize[1], marginPaint);
								}
								//하측 여백 그리기
								if(guidLineSize[3] > 0) {
									canvas.drawRect(0, fHeight - guidLineSize[3], bitmap.getWidth(), fHeight, marginPaint);
								}

								// The print file of the cover spread. It is uploaded once, and the
								// cover does not go into smartImageList.
								String fileName = "cover_" + sessionId + ".jpg";
								boolean bCoverUploaded = uploadImages(bitmap, fileName);
								bitmap.recycle();
								if(!bCoverUploaded) {
									isResult = false;
									return null;
								}
							}
							else {
								// Same odd numbering as the slide: i=2 → SmartBook3.
								String fileName = "SmartBook" + ((i - 1) + i) + "_" + sessionId + ".jpg";
								if(!uploadImages(mergeBitmap, fileName)) {
									isResult = false;
									return null;
								}
								// Only inner spreads are listed. mergeBitmap is recycled after its
								// upload because the loop creates a new one for each page.
								smartImageList.put(fileName);
								mergeBitmap.recycle();
							}
						}
					}
					else if(sBookKind.equalsIgnoreCase("photobook")) {
						for(int i=0; i<editItem.getPageArray().size(); ++i) {
							if(isCancelled()) {
								isResult = false;
								return null;
							}
							PageDto pageDto = editItem.getPageArray().get(i);
							float fGuideLineSize = 0f;
							boolean bNewBook = false;
							boolean bPrologue = false;
							boolean bEpilogue = false;
							if(pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
								fGuideLineSize = appDB.getGuideTitleSize(sBookKind, sBookType, nPageSize);
								bNewBook = true;
							} else if(pageDto.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())) {
								bPrologue = true;
							} else if(pageDto.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
								bEpilogue = true;
							}
							// The second-to-last page is the tail and is uploaded a second time
							// under a tail name. The last page is always treated as the epilogue,
							// whatever its page type. With 24 pages, i=22 is the tail and i=23 the
							// epilogue.
							boolean bTail = (i == editItem.getPageArray().size() - 2);
							if(i == editItem.getPageArray().size() - 1)
								bEpilogue = true;

							float [] fSrcSize = BookTypeSizeUtil.getBitmapSize(SendOrderActivity.this, sBookType, sBookKind, bNewBook);
							float fBookSizeW = fSrcSize[0];
							float fBookSizeH = fSrcSize[1];
							float fMergeSizeW = fBookSizeW + fGuideLineSize;
							// merge bitmap 만들기
							Bitmap mergeBitmap = Bitmap.createBitmap((int)fMergeSizeW, (int)fBookSizeH, Bitmap.Config.ARGB_8888);
							Canvas mergeCanvas = new Canvas();
							mergeCanvas.setBitmap(mergeBitmap);

							//배경에 흰색 칠하기
							Paint paintLeftWhite = new Paint();
							paintLeftWhite.setAntiAlias(true);
							paintLeftWhite.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
							paintLeftWhite.setStyle(Paint.Style.FILL);

							mergeCanvas.save();
							mergeCanvas.drawRect(0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight(), paintLeftWhite);
							mergeCanvas.restore();

							RectF rectLeft = new RectF(0, 0, (mergeBitmap.getWidth() - fGuideLineSize) / 2, mergeBitmap.getHeight());
							RectF rectRight = new RectF((mergeBitmap.getWidth() - fGuideLineSize) / 2, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());

							mergeCanvas.save();
							editBackground(mergeCanvas, pageDto, fMergeSizeW, rectLeft, rectRight, fSrcSize);
							mergeCanvas.restore();

							int width = mergeBitmap.getWidth();
							int height = mergeBitmap.getHeight();

							editLayout(mergeCanvas, pageDto, SendOrderActivity.this);
							editSticker(mergeCanvas, pageDto);
							editText(mergeCanvas, editItem, pageDto, SendOrderActivity.this);
							if(bNewBook) {
								editTitle(mergeCanvas, editItem, pageDto, SendOrderActivity.this, width, height);
							}

							mergeCanvas.save();
							editHidden(mergeCanvas, pageDto, rectLeft, rectRight, fGuideLineSize, fSrcSize, SendOrderActivity.this);
							mergeCanvas.restore();

							if(bNewBook) {
								//바코드 그리기
								Bitmap bitmapOrigin = Bitmap.createBitmap(mergeBitmap, 0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());
								Bitmap barcodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.barcode);
								barcodeBitmap = Bitmap.createScaledBitmap(barcodeBitmap, 395, 130, true);

								Canvas origianlCanvas = new Canvas(bitmapOrigin);

								float x = fSrcSize[0] / 2.0f - 595;
								float y = fSrcSize[1] - 210;
								int nMaxSize = appDB.getMaxSize(sBookKind, sBookType);
								// The barcode moves left by half the difference between the
								// largest spine and this book's spine, and up by 7 mm. With spines
								// of 100 and 60 px, that is 20 px left.
								x = x - (int)((appDB.getGuideTitleSize(sBookKind, sBookType, nMaxSize) - fGuideLineSize) / 2.0f);
								y = y - (int)SizeUtil.convertMMToPixel(7.0f);
								RectF rect = new RectF(x, y, x+barcodeBitmap.getWidth(), y+barcodeBitmap.getHeight());

								origianlCanvas.save();
								origianlCanvas.drawBitmap(barcodeBitmap, null, rect, null);
								origianlCanvas.restore();
								// Recycled right after drawing, since the three uploads below only
								// need bitmapOrigin.
								barcodeBitmap.recycle();

								//slide 전송
								String slideName = "slide_" + "cover_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(bitmapOrigin, (int)fSrcSize[2], (int)fSrcSize[3], false);
								if(!uploadImages(slideBitmap, slideName)) {
									isResult = false;
									return null;
								}
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								// The previous slide is recycled through runOnUiThread after
								// publishProgress. Both are queued on the main thread in that
								// order, so the ImageView switches to the new slide before the old
								// one is recycled.
								final Bitmap prevBitmap = mBitmap;
								mBitmap = slideBitmap;
								publishProgress();
								if(prevBitmap != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(!isFinishing())
												prevBitmap.recycle();
										}
									});
								}

								//thum 전송
								String thumName = "thum_" + "cover_" + sessionId + ".jpg";
								Bitmap thumBitmap = Bitmap.createScaledBitmap(bitmapOrigin, (int)fSrcSize[4], (int)fSrcSize[5], false);
								boolean bThumUploaded = uploadImages(thumBitmap, thumName);
								thumBitmap.recycle();
								if(!bThumUploaded) {
									isResult = false;
									return null;
								}

								//front cover 전송
								String coverName = "front_cover_" + sessionId + ".jpg";
								float fStartX = (bitmapOrigin.getWidth() - fGuideLineSize) / 2 + fGuideLineSize;
								Bitmap croppBitmap = Bitmap.createBitmap(bitmapOrigin, (int)fStartX, 0, (int)(bitmapOrigin.getWidth() - fStartX), bitmapOrigin.getHeight());
								Bitmap coverBitmap = Bitmap.createScaledBitmap(croppBitmap, (int)fSrcSize[6], (int)fSrcSize[7], false);
								boolean bCoverUploaded = uploadImages(coverBitmap, coverName);
								coverBitmap.recycle();
								croppBitmap.recycle();
								bitmapOrigin.recycle();
								if(!bCoverUploaded) {
									isResult = false;
									return null;
								}
							}
							else if(bPrologue) {
								// Prologue and epilogue files have fixed names per session rather
								// than page numbers.
								String slideName = "slide_prologue_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(mergeBitmap, (int)fSrcSize[2], (int)fSrcSize[3], false);
								boolean bUploaded = uploadImages(slideBitmap, slideName);
								if(mBitmap != null)
									mBitmap.recycle();
								if(!bUploaded) {
									isResult = false;
									return null;
								}
								mBitmap = slideBitmap;
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								publishProgress();
							}
							else if(bEpilogue) {
								String slideName = "slide_epilogue_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(mergeBitmap, (int)fSrcSize[2], (int)fSrcSize[3], false);
								boolean bUploaded = uploadImages(slideBitmap, slideName);
								if(mBitmap != null)
									mBitmap.recycle();
								if(!bUploaded) {
									isResult = false;
									return null;
								}
								mBitmap = slideBitmap;
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								publishProgress();
							}
							else {
								int nPage = i - 1;
								// Inner pages come after the cover and the prologue, so nPage = i
								// - 1. Then i=2 → SmartBook1 and i=3 → SmartBook3.
								String slideName = "slide_SmartBook" + (nPage + (nPage - 1)) + "_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(mergeBitmap, (int)fSrcSize[2], (int)fSrcSize[3], false);
								boolean bUploaded = uploadImages(slideBitmap, slideName);
								if(mBitmap != null)
									mBitmap.recycle();
								if(!bUploaded) {
									isResult = false;
									return null;
								}
								mBitmap = slideBitmap;
								// The tail slide reuses the already scaled slideBitmap under a
								// second name.
								if(bTail && !uploadImages(slideBitmap, "slide_tail_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								publishProgress();
							}

							//book image 전송
							if(bNewBook) {
								// For photobooks the guide array also holds the largest page count
								// at index 9 and the book width and height at 10 and 11. The final
								// canvas is built from these rather than from mergeBitmap's size.
								float [] guidLineSize = getGuideLineVal(sBookKind, sBookType, nPageSize);
								int nMaxSize = (int)guidLineSize[9];
								float fSanSize = appDB.getGuideTitleSize(sBookKind, sBookType, nMaxSize);
								float fWidth = guidLineSize[10] + fSanSize + guidLineSize[0] + guidLineSize[2];
								float fHeight = guidLineSize[11] + guidLineSize[1] + guidLineSize[3];
								// Horizontal centre of the spine in the final canvas, shifted
								// right by the left margin.
								float fSanCenterX = (guidLineSize[10] + fGuideLineSize) / 2 + guidLineSize[0];

								Paint paint = new Paint();
								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
								paint.setAntiAlias(true);
								paint.setStyle(Paint.Style.FILL);

								float fOriWidth = mergeBitmap.getWidth();
								float fOriHeight = mergeBitmap.getHeight();
								int nOriWidth = (int)fOriWidth;

								// 위쪽 여백: 맨 위 10px 줄을 늘려서 채운다
								Bitmap topStrip = Bitmap.createBitmap(mergeBitmap, 0, 0, nOriWidth, 10);
								Bitmap topMargin = Bitmap.createScaledBitmap(topStrip, nOriWidth, (int)guidLineSize[1] + 10, false);
								topStrip.recycle();
								Bitmap topBitmap = Bitmap.createBitmap(nOriWidth, (int)fOriHeight + (int)guidLineSize[1], Bitmap.Config.ARGB_8888);
								Canvas topCanvas = new Canvas();
								topCanvas.setBitmap(topBitmap);
								topCanvas.drawRect(0, 0, topBitmap.getWidth(), topBitmap.getHeight(), paint);
								topCanvas.drawBitmap(mergeBitmap, null, new Rect(0, (int)guidLineSize[1], nOriWidth, (int)(fOriHeight + guidLineSize[1])), null);
								// From here on only topBitmap carries the page. Each stage below
								// draws the previous stage, takes an edge strip from it and
								// recycles it once both have been read.
								mergeBitmap.recycle();
								topCanvas.drawBitmap(topMargin, null, new Rect(0, 0, nOriWidth, (int)guidLineSize[1] + 10), null);
								topMargin.recycle();

								// 아래쪽 여백
								Bitmap bottomBitmap = Bitmap.createBitmap(nOriWidth, (int)(guidLineSize[1] + fOriHeight + guidLineSize[3]), Bitmap.Config.ARGB_8888);
								Canvas bottomCanvas = new Canvas();
								bottomCanvas.setBitmap(bottomBitmap);
								bottomCanvas.drawRect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight(), paint);
								bottomCanvas.drawBitmap(topBitmap, null, new Rect(0, 0, nOriWidth, (int)(guidLineSize[3] + fOriHeight)), null);
								Bitmap bottomStrip = Bitmap.createBitmap(topBitmap, 0, topBitmap.getHeight() - 10, nOriWidth, 10);
								topBitmap.recycle();
								Bitmap bottomMargin = Bitmap.createScaledBitmap(bottomStrip, nOriWidth, (int)guidLineSize[3] + 10, false);
								bottomStrip.recycle();
								bottomCanvas.drawBitmap(bottomMargin, null, new Rect(0, (int)(guidLineSize[3] + fOriHeight) - 10, nOriWidth, (int)(guidLineSize[1] + fOriHeight + guidLineSize[3])), null);
								bottomMargin.recycle();

								// 왼쪽 여백
								int nLeftWidth = (int)(guidLineSize[0] + fOriWidth);
								int nHeight = (int)fHeight;
								Bitmap leftBitmap = Bitmap.createBitmap(nLeftWidth, nHeight, Bitmap.Config.ARGB_8888);
								Canvas leftCanvas = new Canvas();
								leftCanvas.setBitmap(leftBitmap);
								leftCanvas.drawRect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight(), paint);
								leftCanvas.drawBitmap(bottomBitmap, null, new Rect((int)guidLineSize[0], 0, (int)(guidLineSize[0] + fOriWidth), nHeight), null);
								Bitmap leftStrip = Bitmap.createBitmap(bottomBitmap, 0, 0, 10, nHeight);
								bottomBitmap.recycle();
								Bitmap leftMargin = Bitmap.createScaledBitmap(leftStrip, (int)guidLineSize[0] + 10, nHeight, false);
								leftStrip.recycle();
								leftCanvas.drawBitmap(leftMargin, null, new Rect(0, 0, leftMargin.getWidth(), nHeight), null);
								leftMargin.recycle();

								// 오른쪽 여백
								int nWidth = (int)fWidth;
								Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas();
								canvas.setBitmap(bitmap);
								Log.d("test", "rightBitmap size : " + bitmap.getWidth() + ", " + bitmap.getHeight());
								canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
								canvas.drawBitmap(leftBitmap, null, new Rect(0, 0, leftBitmap.getWidth(), nHeight), null);
								Bitmap rightStrip = Bitmap.createBitmap(leftBitmap, leftBitmap.getWidth() - 10, 0, 10, nHeight);
								leftBitmap.recycle();
								Bitmap rightMargin = Bitmap.createScaledBitmap(rightStrip, (int)guidLineSize[2] + 10, nHeight, false);
								rightStrip.recycle();
								canvas.drawBitmap(rightMargin, null, new Rect((int)(guidLineSize[2] + fOriWidth - 10), 0, nWidth, nHeight), null);
								rightMargin.recycle();

								// 세네카(책등) 표시
								int[] senekaSize = appDB.getSenekaSize(sBookType, nPageSize);
								if(senekaSize != null) {
									// White bands fSanMargin wide flank the spine in the top and
									// bottom marker areas. The spine takes the guide colour, and
									// black outlines separate the three boxes.
									float fSanMargin = SizeUtil.convertMMToPixel(12.0f);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f - fSanMargin, 0, fSanCenterX + senekaSize[0] / 2.0f + fSanMargin, guidLineSize[4], paint);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f - fSanMargin, fHeight - guidLineSize[5], fSanCenterX + senekaSize[0] / 2.0f + fSanMargin, fHeight, paint);
									paint.setColor(Color.rgb((int)guidLineSize[6], (int)guidLineSize[7], (int)guidLineSize[8]));
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f, 0, fSanCenterX + senekaSize[0] / 2.0f, guidLineSize[4], paint);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f, fHeight - guidLineSize[5], fSanCenterX + senekaSize[0] / 2.0f, fHeight, paint);
									paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
									paint.setStyle(Paint.Style.STROKE);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f - fSanMargin, 0, fSanCenterX - senekaSize[0] / 2.0f, guidLineSize[4], paint);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f - fSanMargin, fHeight - guidLineSize[5], fSanCenterX - senekaSize[0] / 2.0f, fHeight, paint);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f, 0, fSanCenterX + senekaSize[0] / 2.0f, guidLineSize[4], paint);
									canvas.drawRect(fSanCenterX - senekaSize[0] / 2.0f, fHeight - guidLineSize[5], fSanCenterX + senekaSize[0] / 2.0f, fHeight, paint);
									canvas.drawRect(fSanCenterX + senekaSize[0] / 2.0f, 0, fSanCenterX + senekaSize[0] / 2.0f + fSanMargin, guidLineSize[4], paint);
									canvas.drawRect(fSanCenterX + senekaSize[0] / 2.0f, fHeight - guidLineSize[5], fSanCenterX + senekaSize[0] / 2.0f + fSanMargin, fHeight, paint);
								}

								// Inner page count: all pages minus the cover, prologue and
								// epilogue. With 23 pages, page size 20, cover id C1 and spine
								// code 5, the text reads "  <label> C1 20/20 S5  ".
								int nInnerPageCnt = editItem.getPageArray().size() - 3;
								// The spine size part is added only when senekaSize was found.
								String senekaInfo = "  " + getString(R.string.text_seneka_infomation) + " " + sCoverId + " " + nInnerPageCnt + "/" + nPageSize + " " + (senekaSize != null ? "S" + senekaSize[1] : "") + "  ";
								Log.d("test", "senekaInfo : " + senekaInfo);
								LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								TextView senekaView = (TextView) inflater.inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);
								Paint textPaint = new Paint();
								textPaint.setFilterBitmap(true);
								textPaint.setAntiAlias(true);
								senekaView.setText(senekaInfo);
								senekaView.setBackgroundColor(ResourceUtil.setColorId(getApplicationContext(), R.color.white));
								// MeasureSpec 0 means unspecified in both directions, so the view
								// takes its natural text size, which becomes the bitmap size.
								senekaView.measure(0, 0);
								int nTextWidth = senekaView.getMeasuredWidth();
								int nTextHeight = senekaView.getMeasuredHeight();
								senekaView.layout(0, 0, nTextWidth, nTextHeight);
								Bitmap senekaBitmap = Bitmap.createBitmap(nTextWidth, nTextHeight, Bitmap.Config.ARGB_8888);
								senekaView.draw(new Canvas(senekaBitmap));

								float fTextWidth = nTextWidth;
								// The text sits right of the spine centre, a third of the way into
								// the bottom margin. It is rotated 180° about its own centre, so
								// it reads upside down relative to the page.
								float fTextLeft = fSanCenterX + (fSanCenterX - fTextWidth) / 2;
								float fTextTop = fHeight - guidLineSize[3] + guidLineSize[3] / 3;
								float[] fRect = {fTextLeft, fTextTop, fTextLeft + fTextWidth, fTextTop + nTextHeight};
								canvas.save();
								canvas.rotate(180, fRect[0] + (fRect[2] - fRect[0]) / 2, fRect[1] + (fRect[3] - fRect[1]) / 2);
								canvas.drawBitmap(senekaBitmap, null, new Rect((int)fRect[0], (int)fRect[1], (int)fRect[2], (int)fRect[3]), textPaint);
								canvas.restore();
								senekaBitmap.recycle();

								// Only this composite goes up as the cover print file. Slide,
								// thumbnail and front cover were uploaded earlier.
								if(!uploadImages(bitmap, "cover_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
								Log.d("test", "ori " + fOriWidth + ", " + fOriHeight);
								Log.d("test", "size " + fWidth + ", " + fHeight);
								bitmap.recycle();
							}
							else if(bPrologue) {
								if(!uploadImages(mergeBitmap, "prologue_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
							}
							else if(bEpilogue) {
								if(!uploadImages(mergeBitmap, "epilogue_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
							}
							else {
								int nPage = i - 1;
								String fileName = "SmartBook" + (nPage + (nPage - 1)) + "_" + sessionId + ".jpg";
								if(!uploadImages(mergeBitmap, fileName)) {
									isResult = false;
									return null;
								}
								smartImageList.put(fileName);
								if(bTail && !uploadImages(mergeBitmap, "tail_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
							}
							mergeBitmap.recycle();
						}
					}
					else if(sBookKind.equalsIgnoreCase("photobookleather")) {
						for(int i=0; i<editItem.getPageArray().size(); ++i) {
							if(isCancelled()) {
								isResult = false;
								return null;
							}
							PageDto pageDto = editItem.getPageArray().get(i);
							float fGuideLineSize = 0f;
							boolean bNewBook = false;
							if(pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
								fGuideLineSize = appDB.getGuideTitleSize(sBookKind, sBookType, nPageSize);
								bNewBook = true;
							}
							// For this kind, the last page is the tail and is uploaded a second
							// time under tail names.
							boolean bTail = (i == editItem.getPageArray().size() - 1);

							float [] fSrcSize = BookTypeSizeUtil.getBitmapSize(SendOrderActivity.this, sBookType, sBookKind, bNewBook);
							float fBookSizeW = fSrcSize[0];
							float fBookSizeH = fSrcSize[1];
							float fMergeSizeW = fBookSizeW + fGuideLineSize;
							// merge bitmap 만들기
							Bitmap mergeBitmap = Bitmap.createBitmap((int)fMergeSizeW, (int)fBookSizeH, Bitmap.Config.ARGB_8888);
							Canvas mergeCanvas = new Canvas();
							mergeCanvas.setBitmap(mergeBitmap);

							//배경에 흰색 칠하기
							Paint paintLeftWhite = new Paint();
							paintLeftWhite.setAntiAlias(true);
							paintLeftWhite.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
							paintLeftWhite.setStyle(Paint.Style.FILL);

							mergeCanvas.save();
							mergeCanvas.drawRect(0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight(), paintLeftWhite);
							mergeCanvas.restore();

							RectF rectLeft = new RectF(0, 0, (mergeBitmap.getWidth() - fGuideLineSize) / 2, mergeBitmap.getHeight());
							RectF rectRight = new RectF((mergeBitmap.getWidth() - fGuideLineSize) / 2, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());

							mergeCanvas.save();
							editBackground(mergeCanvas, pageDto, fMergeSizeW, rectLeft, rectRight, fSrcSize);
							mergeCanvas.restore();

							editLayout(mergeCanvas, pageDto, SendOrderActivity.this);
							editSticker(mergeCanvas, pageDto);
							editText(mergeCanvas, editItem, pageDto, SendOrderActivity.this);

							mergeCanvas.save();
							editHidden(mergeCanvas, pageDto, rectLeft, rectRight, fGuideLineSize, fSrcSize, SendOrderActivity.this);
							mergeCanvas.restore();

							// Cover spreads of this kind are rendered but never uploaded or
							// counted in progress, so only inner pages produce files and progress
							// steps.
							if(!bNewBook) {
								//slide 전송
								int nPage = i + 1;
								String slideName = "slide_SmartBook" + (nPage + (nPage - 1)) + "_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(mergeBitmap, (int)fSrcSize[2], (int)fSrcSize[3], false);
								if(!uploadImages(slideBitmap, slideName)) {
									isResult = false;
									return null;
								}
								if(bTail && !uploadImages(slideBitmap, "slide_tail_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								final Bitmap prevBitmap = mBitmap;
								mBitmap = slideBitmap;
								publishProgress();
								if(prevBitmap != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(!isFinishing())
												prevBitmap.recycle();
										}
									});
								}
							}

							//book image 전송
							if(!bNewBook) {
								int nPage = i + 1;
								String fileName = "SmartBook" + (nPage + (nPage - 1)) + "_" + sessionId + ".jpg";
								if(!uploadImages(mergeBitmap, fileName)) {
									isResult = false;
									return null;
								}
								smartImageList.put(fileName);
								if(bTail && !uploadImages(mergeBitmap, "tail_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
							}
							mergeBitmap.recycle();
						}
					}
					else if(sBookKind.equalsIgnoreCase("standingphoto")) {
						for(int i=0; i<editItem.getPageArray().size(); ++i) {
							if(isCancelled()) {
								isResult = false;
								return null;
							}
							PageDto pageDto = editItem.getPageArray().get(i);
							float fGuideLineSize = 0f;
							boolean bNewBook = false;
							if(pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
								fGuideLineSize = appDB.getGuideTitleSize(sBookKind, sBookType, nPageSize);
								bNewBook = true;
							}
							float [] fSrcSize = BookTypeSizeUtil.getBitmapSize(SendOrderActivity.this, sBookType, sBookKind, bNewBook);
							float fBookSizeW = fSrcSize[0];
							float fBookSizeH = fSrcSize[1];
							float fMergeSizeW = fBookSizeW + fGuideLineSize;
							// merge bitmap 만들기
							Bitmap mergeBitmap = Bitmap.createBitmap((int)fMergeSizeW, (int)fBookSizeH, Bitmap.Config.ARGB_8888);
							Canvas mergeCanvas = new Canvas();
							mergeCanvas.setBitmap(mergeBitmap);

							//배경에 흰색 칠하기
							Paint paintLeftWhite = new Paint();
							paintLeftWhite.setAntiAlias(true);
							paintLeftWhite.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
							paintLeftWhite.setStyle(Paint.Style.FILL);

							mergeCanvas.save();
							mergeCanvas.drawRect(0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight(), paintLeftWhite);
							mergeCanvas.restore();

							RectF rectLeft = new RectF(0, 0, (mergeBitmap.getWidth() - fGuideLineSize) / 2, mergeBitmap.getHeight());
							RectF rectRight = new RectF((mergeBitmap.getWidth() - fGuideLineSize) / 2, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());

							mergeCanvas.save();
							editBackground(mergeCanvas, pageDto, fMergeSizeW, rectLeft, rectRight, fSrcSize);
							mergeCanvas.restore();

							editLayout(mergeCanvas, pageDto, SendOrderActivity.this);
							editSticker(mergeCanvas, pageDto);
							editText(mergeCanvas, editItem, pageDto, SendOrderActivity.this);

							mergeCanvas.save();
							editHidden(mergeCanvas, pageDto, rectLeft, rectRight, fGuideLineSize, fSrcSize, SendOrderActivity.this);
							mergeCanvas.restore();

							if(bNewBook) {
								//바코드 그리기
								Bitmap bitmapOrigin = Bitmap.createBitmap(mergeBitmap, 0, 0, mergeBitmap.getWidth(), mergeBitmap.getHeight());
								Bitmap barcodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.barcode);
								barcodeBitmap = Bitmap.createScaledBitmap(barcodeBitmap, 395, 130, true);

								Canvas origianlCanvas = new Canvas(bitmapOrigin);

								// Same fixed barcode offsets as the first book kind, with no spine
								// correction.
								float x = (int)((fSrcSize[0] / 2.0f) - 595);
								float y = (int)(fSrcSize[1] - 210);
								RectF rect = new RectF(x, y, x+barcodeBitmap.getWidth(), y+barcodeBitmap.getHeight());

								origianlCanvas.save();
								origianlCanvas.drawBitmap(barcodeBitmap, null, rect, null);
								origianlCanvas.restore();

								//slide 전송
								String slideName = "slide_" + "cover_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(bitmapOrigin, (int)fSrcSize[2], (int)fSrcSize[3], false);
								if(!uploadImages(slideBitmap, slideName)) {
									isResult = false;
									return null;
								}
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								final Bitmap prevBitmap = mBitmap;
								mBitmap = slideBitmap;
								publishProgress();
								if(prevBitmap != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(!isFinishing())
												prevBitmap.recycle();
										}
									});
								}

								//thum 전송
								String thumName = "thum_" + "cover_" + sessionId + ".jpg";
								Bitmap thumBitmap = Bitmap.createScaledBitmap(bitmapOrigin, (int)fSrcSize[4], (int)fSrcSize[5], false);
								boolean bThumUploaded = uploadImages(thumBitmap, thumName);
								thumBitmap.recycle();
								if(!bThumUploaded) {
									isResult = false;
									return null;
								}

								//front cover 전송
								String coverName = "front_cover_" + sessionId + ".jpg";
								float fStartX = (bitmapOrigin.getWidth() - fGuideLineSize) / 2 + fGuideLineSize;
								Bitmap croppBitmap = Bitmap.createBitmap(bitmapOrigin, (int)fStartX, 0, (int)(bitmapOrigin.getWidth() - fStartX), bitmapOrigin.getHeight());
								Bitmap coverBitmap = Bitmap.createScaledBitmap(croppBitmap, (int)fSrcSize[6], (int)fSrcSize[7], false);
								boolean bCoverUploaded = uploadImages(coverBitmap, coverName);
								coverBitmap.recycle();
								croppBitmap.recycle();
								if(!bCoverUploaded) {
									isResult = false;
									return null;
								}
								barcodeBitmap.recycle();
							}
							else {
								//slide 전송
								String slideName = "slide_SmartBook" + ((i - 1) + i) + "_" + sessionId + ".jpg";
								Bitmap slideBitmap = Bitmap.createScaledBitmap(mergeBitmap, (int)fSrcSize[2], (int)fSrcSize[3], false);
								if(!uploadImages(slideBitmap, slideName)) {
									isResult = false;
									return null;
								}
								nCurrnetPageProgress += 1;
								nCurrentPosition = i;
								final Bitmap prevBitmap = mBitmap;
								mBitmap = slideBitmap;
								publishProgress();
								if(prevBitmap != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(!isFinishing())
												prevBitmap.recycle();
										}
									});
								}
							}

							//book image 전송
							float [] guidLineSize = getGuideLineVal(sBookKind, sBookType, nPageSize);
							// The spine's left edge in the composite, computed for every page of
							// this kind because cover and inner pages alike get a print frame.
							float nSanXVal = fSrcSize[0] / 2 + guidLineSize[0];
							int nSize = 80;
							// Spine size comes from a fixed count: 80, or 60 for types 5–10.
							// sBookType must be numeric or parseInt throws and the send fails.
							switch (Integer.parseInt(sBookType)) {
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
								case 10:
									nSize = 60;
									break;
								default:
									break;
							}
							float fSanSize = appDB.getGuideTitleSize(sBookKind, sBookType, nSize, true);
							if(bNewBook) {
								Log.d("test", "standing title : " + fSanSize);
								Log.d("test", "sBookType : " + sBookType);
							}

							//전체 비트맵 만들기
							Canvas canvas = new Canvas();
							float fSanWidth = fBookSizeW + fSanSize;
							// Every page of this kind, cover or not, is framed on a margin canvas
							// sized with that fixed spine size.
							Bitmap bitmap = Bitmap.createBitmap((int)(fSanWidth + guidLineSize[0] + guidLineSize[2]), (int)(fBookSizeH + guidLineSize[1] + guidLineSize[3]), Bitmap.Config.ARGB_8888);
							canvas.setBitmap(bitmap);
							float fHeight = fBookSizeH + guidLineSize[1] + guidLineSize[3];

							Paint paint = new Paint();
							paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
							paint.setAntiAlias(true);
							paint.setStyle(Paint.Style.FILL);
							canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

							paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
							canvas.drawRect(guidLineSize[0], 0, bitmap.getWidth() - guidLineSize[2], bitmap.getHeight(), paint);
							Rect rectBitmap = new Rect((int)guidLineSize[0], (int)guidLineSize[1], mergeBitmap.getWidth() + (int)guidLineSize[0], mergeBitmap.getHeight() + (int)guidLineSize[1]);
							canvas.drawBitmap(mergeBitmap, null, rectBitmap, null);

							if(bNewBook) {
								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.white));
								paint.setStyle(Paint.Style.FILL);
								//좌 우
								float fLeftSanX = nSanXVal - 141.73228f;
								RectF lftSanRect = new RectF(fLeftSanX, (int)guidLineSize[1], nSanXVal, guidLineSize[4] + (int)guidLineSize[1]);
								RectF lftLineRect = new RectF(fLeftSanX, fHeight - guidLineSize[5] - guidLineSize[3], nSanXVal, fHeight - guidLineSize[3]);
								canvas.drawRect(lftSanRect, paint);
								canvas.drawRect(lftLineRect, paint);

								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								paint.setStyle(Paint.Style.STROKE);
								canvas.drawRect(lftSanRect, paint);
								canvas.drawRect(lftLineRect, paint);

								paint.setColor(Color.rgb((int)guidLineSize[6], (int)guidLineSize[7], (int)guidLineSize[8]));
								paint.setStyle(Paint.Style.FILL);
								RectF rightSanRect = new RectF(nSanXVal, (int)guidLineSize[1], nSanXVal + fGuideLineSize, guidLineSize[4] + (int)guidLineSize[1]);
								RectF rightLineRect = new RectF(nSanXVal, fHeight - guidLineSize[5] - guidLineSize[3], nSanXVal + fGuideLineSize, fHeight - guidLineSize[3]);
								canvas.drawRect(rightSanRect, paint);
								canvas.drawRect(rightLineRect, paint);

								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								paint.setStyle(Paint.Style.STROKE);
								canvas.drawRect(rightSanRect, paint);
								canvas.drawRect(rightLineRect, paint);
							}
							else {
								// 가운데 접는 선 표시
								paint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
								paint.setStyle(Paint.Style.FILL);
								// A 1 px black fold line at the spine edge, followed by a 1 px
								// white line, drawn only in the top and bottom marker bands.
								float fLineRight = 1 + nSanXVal;
								canvas.drawRect(nSanXVal, (int)guidLineSize[1], fLineRight, guidLineSize[4] + (int)guidLineSize[1], paint);
								canvas.drawRect(nSanXVal, fHeight - guidLineSize[5] - guidLineSize[3], fLineRight, fHeight - guidLineSize[3], paint);
								paint.setColor(Color.WHITE);
								paint.setStyle(Paint.Style.FILL);
								float fWhiteRight = nSanXVal + 2;
								canvas.drawRect(fLineRight, (int)guidLineSize[1], fWhiteRight, guidLineSize[4] + (int)guidLineSize[1], paint);
								canvas.drawRect(fLineRight, fHeight - guidLineSize[5] - guidLineSize[3], fWhiteRight, fHeight - guidLineSize[3], paint);
							}

							Paint marginPaint = new Paint();
							marginPaint.setColor(ImageUtil.getColorId(SendOrderActivity.this, R.color.black));
							marginPaint.setAntiAlias(true);
							marginPaint.setStyle(Paint.Style.FILL);
							//좌측 여백 그리기
							if(guidLineSize[0] > 0) {
								canvas.drawRect(0, 0, guidLineSize[0], bitmap.getHeight(), marginPaint);
							}
							//우측 여백 그리기
							if(guidLineSize[2] > 0) {
								canvas.drawRect(fSanWidth + guidLineSize[0], 0, bitmap.getWidth(), bitmap.getHeight(), marginPaint);
							}
							//상측 여백 그리기
							if(guidLineSize[1] > 0) {
								canvas.drawRect(0, 0, bitmap.getWidth(), guidLineSize[1], marginPaint);
							}
							//하측 여백 그리기
							if(guidLineSize[3] > 0) {
								canvas.drawRect(0, fHeight - guidLineSize[3], bitmap.getWidth(), fHeight, marginPaint);
							}

							if(bNewBook) {
								if(!uploadImages(bitmap, "cover_" + sessionId + ".jpg")) {
									isResult = false;
									return null;
								}
							}
							else {
								// Inner pages use i + (i - 1): i=1 → SmartBook1, i=2 → SmartBook3.
								String fileName = "SmartBook" + (i + (i - 1)) + "_" + sessionId + ".jpg";
								if(!uploadImages(bitmap, fileName)) {
									isResult = false;
									return null;
								}
								smartImageList.put(fileName);
							}
							bitmap.recycle();
						}
					}

					// Last cancel check before this book's edit data is posted.
					if(isCancelled()) {
						isResult = false;
						return null;
					}
					// Throws IOException when the conversion is refused. That ends the loop for
					// all remaining books and leaves isResult false.
					upLoadEditData(editItem, smartImageList);
					sendItemCnt += 1;
					// After the last book, the rotating text gives way to the final message, and
					// the worker pauses one second before the order request.
					if(sendItemCnt == orderItems.size()) {
						//마지막 카트를 보냈다면
						startLoadingTextTimer(editItem.getsBookKind(), true);
						Thread.sleep(1000);
						sendItemCnt = 0;
					}
				}

				// Reached only when every book rendered, uploaded and posted without throwing.
				isResult = sendOrderData();
			}
			catch(Exception e) {
				// A missing photo from editLayout, a thrown upload or a refused conversion all
				// land here, logged with uniqid, and isResult stays false.
				FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pb_progress.setVisibility(View.GONE);
			// Glide's memory cache is cleared and a collection requested once the bitmap-heavy
			// work is over. mIsSending then stops the network toasts.
			Glide.get(SendOrderActivity.this).clearMemory();
			System.gc();
			mIsSending = false;

			if (isResult) {
				Intent intent = new Intent();
				// basket_url was stored by sendOrderData and goes back to the caller in the result
				// intent.
				intent.putExtra("basket_url", basket_url);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				if (ZXNetworkManagingApplication.isConnected()) {
					// When still connected, the current book's edit data is posted again with
					// smartData null. That request uses the other endpoint, adds nothing to
					// jsonItems and runs on AsyncTask's default executor without delaying the
					// popup.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							try {
								upLoadEditData(currentSendingItem, null);
							} catch (IOException e) {
								FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
								FirebaseCrashlytics.getInstance().recordException(e);
							}
							return null;
						}
					}.execute();
				}
				PopupUtil.showBasicPopup(SendOrderActivity.this, getString(R.string.zx_send_network_disconnect), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						finish();
					}
				});
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

			// Updates that arrive before the first page is uploaded are ignored.
			if (nCurrentPosition == -1)
				return;

			if (sBookKind.equalsIgnoreCase("dicabook")) {
				String slide1;
				String slide2;

				// Position 0 is the cover spread. Otherwise spread n shows pages 2n-1 and 2n, so
				// position 3 shows 5 and 6.
				if (nCurrentPosition == 0) {
					slide1 = getString(R.string.text_cover_back);
					slide2 = getString(R.string.text_cover_front);
				} else {
					slide1 = (nCurrentPosition * 2 - 1) + "";
					slide2 = nCurrentPosition * 2 + "";
				}

				setProgressData(slide1, slide2, nCurrnetPageProgress, ntotalPage);
			} else if (sBookKind.equalsIgnoreCase("photobook")) {
				String slide1 = "";
				String slide2;

				// Position 0 is the cover, position 1 the prologue (with an empty left label) and
				// the last position the epilogue. Inner spreads skip those, so position 4 shows 5
				// and 6.
				if (nCurrentPosition == 0) {
					slide1 = getString(R.string.text_cover_back);
					slide2 = getString(R.string.text_cover_front);
				} else if (nCurrentPosition == 1) {
					slide2 = getString(R.string.text_cover_prolog);
				} else if (nCurrentPosition == nCurrentPageSize - 1) {
					slide1 = getString(R.string.text_cover_epilogue);
					slide2 = "";
				} else {
					slide1 = ((nCurrentPosition - 1) * 2 - 1) + "";
					slide2 = (nCurrentPosition - 1) * 2 + "";
				}

				setProgressData(slide1, slide2, nCurrnetPageProgress, ntotalPage);
			} else if (sBookKind.equalsIgnoreCase("photobookleather")) {
				// This kind has no cover labels: position 0 shows 1 and 2, position 1 shows 3 and
				// 4.
				String slide1 = ((nCurrentPosition + 1) * 2 - 1) + "";
				String slide2 = (nCurrentPosition + 1) * 2 + "";

				setProgressData(slide1, slide2, nCurrnetPageProgress, ntotalPage);
			} else if (sBookKind.equalsIgnoreCase("standingphoto")) {
				String slide1;
				String slide2;

				if (nCurrentPosition == 0) {
					slide1 = getString(R.string.text_cover_back);
					slide2 = getString(R.string.text_cover_front);
				} else {
					slide1 = (nCurrentPosition * 2 - 1) + "";
					slide2 = nCurrentPosition * 2 + "";
				}

				setProgressData(slide1, slide2, nCurrnetPageProgress, ntotalPage);
			}

			if (!isFinishing()) {
				// The bitmap shown is the one stored by the worker just before publishProgress.
				img_detail.setImageBitmap(mBitmap);
			}
		}

		/**
		 * Paints both halves' background colours, then tiles or stretches each half's background
		 * image according to its wrap mode. Each internal restore/save pair keeps the canvas save
		 * depth as it was on entry, so the caller's restore still matches.
		 */
		public void editBackground(Canvas canvas, PageDto pageDto, float fMergeSizeW, RectF lftSanRect, RectF righSanRect, float[] fSrcSize) {

			BackgroundDto backgroundDto = pageDto.getmBackground();
			Paint paint1 = new Paint();
			paint1.setAntiAlias(true);
			paint1.setColor(backgroundDto.getnLeftColor());
			paint1.setStyle(Paint.Style.FILL);

			canvas.drawRect(lftSanRect, paint1);
			canvas.restore();
			canvas.save();

			Paint paint2 = new Paint();
			paint2.setAntiAlias(true);
			paint2.setColor(backgroundDto.getnRightColor());
			paint2.setStyle(Paint.Style.FILL);
			canvas.drawRect(righSanRect, paint2);
			canvas.restore();
			canvas.save();

			//좌측
			String sLeftPath = backgroundDto.getsLeftFilePath();
			// An empty or blank path means colour only. A file that fails to decode is logged and
			// skipped.
			if (sLeftPath != null && sLeftPath.trim().length() > 0) {
				int wrapMode = backgroundDto.getnLeftWrapMode();

				Bitmap bitImage = null;
				try {
					bitImage = BitmapFactory.decodeFile(sLeftPath);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
					FirebaseCrashlytics.getInstance().recordException(e);
				}
				if (bitImage != null) {
					// Mode 4 stretches the image to the whole half: first to the rect height at
					// its aspect ratio, then to the rect's exact size.
					if (wrapMode == 4) {
						float fScale = lftSanRect.height() / ImageUtil.getBitmapOfHeight(sLeftPath);

						int nWrapWidth = (int) (ImageUtil.getBitmapOfWidth(sLeftPath) * fScale);
						int nWrapHeight = (int) lftSanRect.height();

						float fWrapWidth = lftSanRect.width();
						float fWrapHeight = lftSanRect.height();

						Bitmap wrapImage = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true), (int) fWrapWidth, (int) fWrapHeight, true);
						canvas.drawBitmap(wrapImage, null, lftSanRect, null);
						wrapImage.recycle();

					} else {
						// Tiles scale by the canvas width over the page width. That is 1 on inner
						// pages and wider on the cover, where the spine is added.
						float fScale = fMergeSizeW / fSrcSize[0];

						float bitmapWidth = ImageUtil.getBitmapOfWidth(sLeftPath);
						float bitmapHeight = ImageUtil.getBitmapOfHeight(sLeftPath);

						float fWrapWidth = bitmapWidth * fScale;
						float fWrapHeight = fScale * bitmapHeight;
						int nWrapWidth = (int) fWrapWidth;
						int nWrapHeight = (int) fWrapHeight;

						Bitmap wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);

						// Rows of tiles that fit the height, rounded. Integer halving below
						// centres the tile grid on the rect's middle.
						int nYCount = Math.round(lftSanRect.height() / fWrapHeight);

						// 타일은 오른쪽 아래부터 채우며, 첫 줄이 너무 위에서 시작하면 한 칸 내린다
						if (wrapMode == 0) {
							float fWrapTop = 0;
							for (int i = 0; i < 9999; ++i) {
								float fStartLeft = lftSanRect.width() - (i + 1) * fWrapWidth;
								if (fStartLeft < 0 - fWrapHeight)
									break;

								for (int j = 0; j < 9999; ++j) {
									// Example: height 1000, tile 300, so nYCount = 3 and the first
									// top is 500 + 300 − 150 = 650, then 350, 50 and −250. The
									// next one, −550, stops the column. A first top under one tile
									// height moves the grid down a tile, and that shift stays for
									// later columns.
									float fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

									if ((fStartTop < fWrapHeight) && (j == 0)) {
										fWrapTop = -fWrapHeight;
										fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
									}
									if (fStartTop < (0 - fWrapHeight))
										break;

									RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);
									if (wrapImage.isRecycled()) {
										wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
									}

									canvas.drawBitmap(wrapImage, null, dst_rect, null);
								}
							}
							wrapImage.recycle();
						} else if (wrapMode == 1) {
							// Mode 1 alternates columns: odd columns draw a copy rotated 270°.
							Matrix m = new Matrix();
							m.postRotate(270);

							Bitmap bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);

							float fWrapTop = 0;
							for (int i = 0; i < 9999; ++i) {
								float fStartLeft = lftSanRect.width() - (i + 1) * fWrapWidth;
								if (fStartLeft < 0 - fWrapHeight)
									break;

								for (int j = 0; j < 9999; ++j) {
									canvas.save();
									float fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

									if ((fStartTop < fWrapHeight) && (j == 0)) {
										fWrapTop = -fWrapHeight;
										fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
									}
									if (fStartTop < (0 - fWrapHeight))
										break;

									RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);
									canvas.drawBitmap(wrapImage, null, dst_rect, null);

									if (wrapImage.isRecycled()) {
										wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
									}
									if (bitMirror.isRecycled()) {
										bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
									}

									if ((i % 2) == 1) {
										canvas.drawBitmap(bitMirror, null, dst_rect, null);
									} else {
										canvas.drawBitmap(wrapImage, null, dst_rect, null);
									}
									canvas.restore();
								}
							}
							bitMirror.recycle();
							wrapImage.recycle();

						} else if (wrapMode == 2) {
							// Mode 2 alternates rows: odd rows draw a copy rotated 90°.
							Matrix m = new Matrix();
							m.postRotate(90);
							Bitmap bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);

							float fWrapTop = 0;
							for (int j = 0; j < 9999; ++j) {
								float fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

								if ((fStartTop < fWrapHeight) && (j == 0)) {
									fWrapTop = -fWrapHeight;
									fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
								}
								if (fStartTop < (0 - fWrapHeight))
									break;

								for (int i = 0; i < 9999; ++i) {
									float fStartLeft = lftSanRect.width() - (i + 1) * fWrapWidth;
									if (fStartLeft < 0 - fWrapHeight)
										break;

									canvas.save();

									RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);
									canvas.drawBitmap(wrapImage, null, dst_rect, null);

									if (wrapImage.isRecycled()) {
										wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
									}
									if (bitMirror.isRecycled()) {
										bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
									}

									if ((j % 2) == 1)
										canvas.drawBitmap(bitMirror, null, dst_rect, null);
									else
										canvas.drawBitmap(wrapImage, null, dst_rect, null);
									canvas.restore();
								}
							}
							bitMirror.recycle();
							wrapImage.recycle();

						} else if (wrapMode == 3) {
							// Mode 3 is a checkerboard: the copy rotated 90° goes where the column
							// and row indexes add up to an odd number.
							Matrix m = new Matrix();
							m.postRotate(90);
							Bitmap bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);

							float fWrapTop = 0;
							for (int j = 0; j < 9999; ++j) {
								float fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
								if ((fStartTop < fWrapHeight) && (j == 0)) {
									fWrapTop = -fWrapHeight;
									fStartTop = lftSanRect.centerY() + nYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
								}
								if (fStartTop < (0 - fWrapHeight))
									break;

								for (int i = 0; i < 9999; ++i) {
									float fStartLeft = lftSanRect.width() - (i + 1) * fWrapWidth;
									if (fStartLeft < 0 - fWrapHeight)
										break;

									canvas.save();

									RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);

									if (wrapImage.isRecycled()) {
										wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
									}
									if (bitMirror.isRecycled()) {
										bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
									}

									if ((j % 2) == 1) {
										if ((i % 2) == 1)
											canvas.drawBitmap(wrapImage, null, dst_rect, null);
										else
											canvas.drawBitmap(bitMirror, null, dst_rect, null);
									} else {
										if ((i % 2) == 1)
											canvas.drawBitmap(bitMirror, null, dst_rect, null);
										else
											canvas.drawBitmap(wrapImage, null, dst_rect, null);
									}

									canvas.restore();
								}
							}
							bitMirror.recycle();
							wrapImage.recycle();
						}
					}
					bitImage.recycle();
				}
			}
			canvas.restore();
			canvas.save();

			String sRightPath = backgroundDto.getsRightFilePath();
			if (sRightPath != null && sRightPath.trim().length() > 0) {
				int wrapMode = backgroundDto.getnRightWrapMode();

				// The right image is also checked on disk before decoding.
				File file = new File(sRightPath);
				if (file.exists()) {
					Bitmap bitImage = null;
					try {
						bitImage = BitmapFactory.decodeFile(sRightPath);
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
						FirebaseCrashlytics.getInstance().recordException(e);
					}
					if (bitImage != null) {
						if (wrapMode == 4) {
							float fScale = righSanRect.height() / ImageUtil.getBitmapOfHeight(sRightPath);

							int nWrapWidth = (int) (ImageUtil.getBitmapOfWidth(sRightPath) * fScale);
							int nWrapHeight = (int) righSanRect.height();

							float fWrapWidth = righSanRect.width();
							float fWrapHeight = righSanRect.height();

							Bitmap wrapImage = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true), (int) fWrapWidth, (int) fWrapHeight, true);
							canvas.drawBitmap(wrapImage, null, righSanRect, null);
							wrapImage.recycle();
						} else {
							float fScale = fMergeSizeW / fSrcSize[0];

							float bitmapWidth = ImageUtil.getBitmapOfWidth(sRightPath);
							float bitmapHeight = ImageUtil.getBitmapOfHeight(sRightPath);

							float fWrapWidth = bitmapWidth * fScale;
							float fWrapHeight = fScale * bitmapHeight;
							int nWrapWidth = (int) fWrapWidth;
							int nWrapHeight = (int) fWrapHeight;

							Bitmap wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);

							// One extra row compared with the left half, so right-half tiles start
							// one half tile lower.
							int nTYCount = Math.round(righSanRect.height() / fWrapHeight) + 1;

							if (wrapMode == 0) {
								float fWrapTop = 0;
								for (int i = 0; i < 9999; ++i) {
									// Right-half tiles start at the rect's left edge and move
									// right until a start passes the right edge.
									float fStartLeft = righSanRect.left + i * fWrapWidth;
									if (fStartLeft > righSanRect.left + righSanRect.width())
										break;

									for (int j = 0; j < 9999; ++j) {
										float fStartTop = righSanRect.centerY() + nTYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

										if ((fStartTop < fWrapHeight) && (j == 0)) {
											fWrapTop = -fWrapHeight;
											fStartTop = righSanRect.centerY() + nTYCount / 2 * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
										}
										if (fStartTop < 0 - fWrapHeight)
											break;

										RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);
										if (wrapImage.isRecycled()) {
											wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
										}
										canvas.drawBitmap(wrapImage, null, dst_rect, null);
									}
								}
								wrapImage.recycle();
							} else if (wrapMode == 1) {
								Matrix m = new Matrix();
								m.postRotate(270);

								Bitmap bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);

								float fWrapTop = 0;
								for (int j = 0; j < 9999; ++j) {
									// Modes 1–3 of the right half halve the row count as a float,
									// while mode 0 uses integer halving, so the grids can differ
									// by half a tile.
									float fStartTop = righSanRect.centerY() + nTYCount / 2.0f * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

									if ((fStartTop < fWrapHeight) && (j == 0)) {
										fWrapTop = -fWrapHeight;
										fStartTop = righSanRect.centerY() + nTYCount / 2.0f * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
									}
									if (fStartTop < 0 - fWrapHeight)
										break;

									for (int i = 0; i < 9999; ++i) {
										canvas.save();
										float fStartLeft = righSanRect.left + i * fWrapWidth;
										if (fStartLeft > righSanRect.left + righSanRect.width())
											break;

										RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);

										if (wrapImage.isRecycled()) {
											wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
										}

										if (bitMirror.isRecycled()) {
											bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
										}

										if ((i % 2) == 1) {
											if (bitMirror.isRecycled()) {
												bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
											}
											canvas.drawBitmap(bitMirror, null, dst_rect, null);
										} else {
											canvas.drawBitmap(wrapImage, null, dst_rect, null);
										}
										canvas.restore();
									}
								}
								bitMirror.recycle();
								wrapImage.recycle();
							} else if (wrapMode == 2) {
								Matrix m = new Matrix();
								m.postRotate(90);
								Bitmap bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);

								float fWrapTop = 0;
								for (int i = 0; i < 9999; ++i) {
									float fStartLeft = righSanRect.left + i * fWrapWidth;
									if (fStartLeft > righSanRect.left + righSanRect.width())
										break;

									for (int j = 0; j < 9999; ++j) {
										canvas.save();
										float fStartTop = righSanRect.centerY() + nTYCount / 2.0f * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

										if ((fStartTop < fWrapHeight) && (j == 0)) {
											fWrapTop = -fWrapHeight;
											fStartTop = righSanRect.centerY() + nTYCount / 2.0f * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
										}
										if (fStartTop < 0 - fWrapHeight)
											break;

										RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);
										if (wrapImage.isRecycled()) {
											wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
										}

										if (bitMirror.isRecycled()) {
											bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
										}

										if ((j % 2) == 1)
											canvas.drawBitmap(bitMirror, null, dst_rect, null);
										else
											canvas.drawBitmap(wrapImage, null, dst_rect, null);
										canvas.restore();
									}
								}
								bitMirror.recycle();
								wrapImage.recycle();
							} else if (wrapMode == 3) {
								Matrix m = new Matrix();
								m.postRotate(90);
								Bitmap bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);

								float fWrapTop = 0;
								for (int i = 0; i < 9999; ++i) {
									float fStartLeft = righSanRect.left + i * fWrapWidth;
									if (fStartLeft > righSanRect.left + righSanRect.width())
										break;

									for (int j = 0; j < 9999; ++j) {
										canvas.save();
										float fStartTop = righSanRect.centerY() + nTYCount / 2.0f * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);

										if ((fStartTop < fWrapHeight) && (j == 0)) {
											fWrapTop = -fWrapHeight;
											fStartTop = righSanRect.centerY() + nTYCount / 2.0f * fWrapHeight - fWrapTop - (fWrapHeight / 2 + j * fWrapHeight);
										}
										if (fStartTop < 0 - fWrapHeight)
											break;

										RectF dst_rect = new RectF(fStartLeft, fStartTop, fStartLeft + fWrapWidth, fStartTop + fWrapHeight);

										if (wrapImage.isRecycled()) {
											wrapImage = Bitmap.createScaledBitmap(bitImage, nWrapWidth, nWrapHeight, true);
										}

										if (bitMirror.isRecycled()) {
											bitMirror = Bitmap.createBitmap(wrapImage, 0, 0, wrapImage.getWidth(), wrapImage.getHeight(), m, true);
										}

										if ((j % 2) == 1) {
											if ((i % 2) == 1)
												canvas.drawBitmap(wrapImage, null, dst_rect, null);
											else
												canvas.drawBitmap(bitMirror, null, dst_rect, null);
										} else {
											if ((i % 2) == 1)
												canvas.drawBitmap(bitMirror, null, dst_rect, null);
											else
												canvas.drawBitmap(wrapImage, null, dst_rect, null);
										}
										canvas.restore();
									}
								}
								bitMirror.recycle();
								wrapImage.recycle();
							}
						}
						bitImage.recycle();
					}
				}
			}
			canvas.restore();
			canvas.save();
		}

		/**
		 * Whites out the left half of a prologue page and the right half of an epilogue page,
		 * leaving other page types untouched. It runs after all content so the blanked half is
		 * fully covered.
		 */
		public void editHidden(Canvas canvas, PageDto pageDto, RectF lftSanRect, RectF righSanRect, float fGuideLineSize, float [] fSrcSize, Context context) {
			pageDto.getmBackground();

			if (pageDto.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())) { //프롤로그
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(lftSanRect, paint);
			} else if (pageDto.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {//에필로그
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(righSanRect, paint);
			}
		}

		/**
		 * Draws each photo frame at its LayoutRect, rotated by Angle about its centre. A frame
		 * whose local file is missing throws "no image", which aborts the whole send through
		 * ConvertBitmap's catch.
		 */
		private void editLayout(Canvas mergeCanvas, PageDto pageDto, Activity context) throws Exception {
			ArrayList<LayoutDto> layoutDtoArray = pageDto.getmLayoutArray();
			for (int i = 0; i < layoutDtoArray.size(); i++) {
				LayoutDto layoutDto = layoutDtoArray.get(i);

				// LayoutRect is "left,top,right,bottom". Each value goes through parseFloat and is
				// then truncated to a whole pixel.
				String[] layoutRect = layoutDto.LayoutRect.split(",");
				float fLeft = (int) parseFloat(layoutRect[0]);
				float fTop = (int) parseFloat(layoutRect[1]);
				float fRight = (int) parseFloat(layoutRect[2]);
				float fBottom = (int) parseFloat(layoutRect[3]);

				float[] fRect = {fLeft, fTop, fRight, fBottom};

				float fAngle = 0;
				if (!TextUtils.isEmpty(layoutDto.Angle)) {
					fAngle = Float.parseFloat(layoutDto.Angle);
				}
				// 파일이 시스템 상에 존재 하는지 여부 판독하기
				boolean bFileExist = false;
				String sFilePath = layoutDto.FilePath;
				// Cloud images are assumed present; only local paths are checked on disk.
				if (layoutDto.isCloud) {
					bFileExist = true;
				} else {
					File fCheckFile = new File(sFilePath);
					if (fCheckFile.exists())
						bFileExist = true;
				}

				if (TextUtils.isEmpty(layoutDto.FilePath) || (bFileExist == false)) {
					throw new Exception("no image");
				} else {
					Paint imagePaint = new Paint();
					imagePaint.setFilterBitmap(true);
					imagePaint.setAntiAlias(true);

					Bitmap bitImage = null;
					float fImageWidth = (fRect[2] - fRect[0]);
					float fImageHeight = (fRect[3] - fRect[1]);

					// The frame bitmap is built at the frame's pixel size from the layout and its
					// crop rect.
					CustomTransFormation transFormation = new CustomTransFormation(context, layoutDto, fImageWidth, fImageHeight, layoutDto.getCropRectF(), false);
					bitImage = transFormation.getBitmapResult();

					mergeCanvas.save();

					if (fAngle != 0) {
						float fCenterX = (fRect[2] - fRect[0]) / 2 + fRect[0];
						float fCenterY = (fRect[3] - fRect[1]) / 2 + fRect[1];
						mergeCanvas.rotate(fAngle, fCenterX, fCenterY);
					}

					Rect rect = new Rect((int) fRect[0], (int) fRect[1], (int) fRect[2], (int) fRect[3]);

					// A null bitmap leaves the frame empty without failing.
					if (bitImage != null) {
						Log.d(TAG, "사진틀 그리기");
						mergeCanvas.drawBitmap(bitImage, null, rect, imagePaint);
					}

					mergeCanvas.restore();
				}
			}
		}

		/**
		 * Fetches each sticker from its URL and draws it at its LayoutRect, rotated by Angle. A
		 * network error while fetching throws out of the whole send.
		 */
		public void editSticker(Canvas mergeCanvas, PageDto pageDto) throws Exception {
			Paint imagePaint = new Paint();
			imagePaint.setFilterBitmap(true);
			imagePaint.setAntiAlias(true);

			ArrayList<StickerDto> stickerDtoArray = pageDto.getmStickerArray();
			for (int i = 0; i < stickerDtoArray.size(); i++) {
				StickerDto stickerDto = stickerDtoArray.get(i);

				String[] sLayoutRect = stickerDto.LayoutRect.split(",");
				float fLeft = (int) parseFloat(sLayoutRect[0]);
				float fTop = (int) parseFloat(sLayoutRect[1]);
				float fRight = (int) parseFloat(sLayoutRect[2]);
				float fBottom = (int) parseFloat(sLayoutRect[3]);

				float[] fRect = {fLeft, fTop, fRight, fBottom};
				float fAngle = Float.parseFloat(stickerDto.Angle);
				float fImageWidth = fRect[2] - fRect[0];
				float fImageHeight = fRect[3] - fRect[1];
				float fScaleVal = Math.min((fLeft - fRight) / fImageWidth, (fBottom - fTop) / fImageHeight);

				String sourcePath = stickerDto.FileName;

				Bitmap stickerBitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// Two passes over the URL: the first reads only the image bounds, and the second
				// decodes with inSampleSize set from them.
				InputStream is = new URL(sourcePath).openConnection().getInputStream();
				BitmapFactory.decodeStream(is, null, options);
				if (is != null) {
					is.close();
					is = null;
				}

				float width = options.outWidth * fScaleVal;
				float height = options.outHeight * fScaleVal;

				int rate = 1;
				// The sample rate is the smaller of the two rounded size ratios, floored at 1.
				if (options.outHeight > height || options.outWidth > width) {
					rate = Math.round(options.outHeight / height);
					int rate2 = Math.round(options.outWidth / width);
					rate = Math.min(rate, rate2);
				}
				if (rate < 1) {
					rate = 1;
				}

				options.inSampleSize = rate;

				options.inJustDecodeBounds = false;
				is = new URL(sourcePath).openConnection().getInputStream();
				stickerBitmap = BitmapFactory.decodeStream(is, null, options);

				if (is != null) {
					is.close();
					is = null;
				}

				if (stickerBitmap != null) {
					// A sticker with zero or negative width or height is skipped.
					if (!(fImageWidth > 0 && fImageHeight > 0))
						continue;

					stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap, (int) fImageWidth, (int) fImageHeight, true);
					mergeCanvas.save();

					if (fAngle != 0) {
						float fCenterX = (fRect[2] - fRect[0]) / 2 + fRect[0];
						float fCenterY = (fRect[3] - fRect[1]) / 2 + fRect[1];
						mergeCanvas.rotate(fAngle, fCenterX, fCenterY);
					}

					Rect rect = new Rect((int) fRect[0], (int) fRect[1], (int) fRect[2], (int) fRect[3]);

					mergeCanvas.drawBitmap(stickerBitmap, null, rect, imagePaint);
					mergeCanvas.restore();

					stickerBitmap.recycle();
				}
			}
		}

		/**
		 * Renders each text box by laying out a TextView off-screen, drawing it into a bitmap and
		 * stretching that bitmap into the box's LayoutRect, rotated by its angle.
		 */
		public void editText(Canvas mergeCanvas, EditItem editItem, PageDto pageDto, Context context) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Paint imagePaint = new Paint();
			imagePaint.setFilterBitmap(true);
			imagePaint.setAntiAlias(true);

			String str = context.getString(R.string.layout_text_input_hint);

			ArrayList<TextDto> textDtoArray = pageDto.getmTextArray();
			for (int i = 0; i < textDtoArray.size(); i++) {
				TextDto textDto = textDtoArray.get(i);
				// Empty text and the unchanged input hint are placeholders and are not drawn.
				if (!TextUtils.isEmpty(textDto.getsText()) && !textDto.getsText().equalsIgnoreCase(str)) {
					View view = inflater.inflate(R.layout.view_text, null, false);
					TextView textView = (TextView) view.findViewById(R.id.text_item);

					textView.setText(textDto.getsText());
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDto.getfFontSize());
					textView.setTextColor(textDto.getnTextColor());

					//text font 적용 해야 함
					String fontStyle = textDto.getTextStyle();
					Typeface newtypeface = null;
					if (!TextUtils.isEmpty(textDto.getsTextFont())) {
						// Fonts are loaded by file name from a fixed folder under the app's files
						// directory.
						String fontPath = context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + textDto.getsTextFont();
						newtypeface = Typeface.createFromFile(fontPath);
					}

					// With no font, the default typeface is used, and the DTO's font name is
					// cleared.
					if (newtypeface == null) {
						newtypeface = Typeface.DEFAULT;
						textDto.setsTextFont("");
					}

					// Only "normal", "bold" and "bold,italic" are recognised; any other style
					// becomes italic.
					if (fontStyle.equalsIgnoreCase("normal"))
						textView.setTypeface(Typeface.create(newtypeface, Typeface.NORMAL));
					else if (fontStyle.equalsIgnoreCase("bold"))
						textView.setTypeface(Typeface.create(newtypeface, Typeface.BOLD));
					else if (fontStyle.equalsIgnoreCase("bold,italic"))
						textView.setTypeface(Typeface.create(newtypeface, Typeface.BOLD_ITALIC));
					else
						textView.setTypeface(Typeface.create(newtypeface, Typeface.ITALIC));

					String sAlign = textDto.getAlign();
					if (sAlign.equalsIgnoreCase("left"))
						textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					else if (sAlign.equalsIgnoreCase("center"))
						textView.setGravity(Gravity.CENTER);
					else if (sAlign.equalsIgnoreCase("right"))
						textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

					String textLayoutRect = textDto.getLayoutRect();
					String[] layoutRect = textLayoutRect.split(",");
					float fLeft = parseFloat(layoutRect[0]);
					float fTop = parseFloat(layoutRect[1]);
					float fRight = parseFloat(layoutRect[2]);
					float fBottom = parseFloat(layoutRect[3]);

					// Unspecified measure specs give the text its natural size.
					textView.measure(0, 0);
					int nTextWidth = textView.getMeasuredWidth();
					int nTextHeight = textView.getMeasuredHeight();
					textView.layout(0, 0, nTextWidth, nTextHeight);

					// Bitmap.createBitmap rejects zero sizes, so empty measurements become 1 px.
					if (nTextWidth <= 0)
						nTextWidth = 1;
					if (nTextHeight <= 0)
						nTextHeight = 1;

					Bitmap textBitmap = Bitmap.createBitmap(nTextWidth, nTextHeight, Bitmap.Config.ARGB_8888);
					Canvas textCanvas = new Canvas(textBitmap);
					textView.draw(textCanvas);

					mergeCanvas.save();
					// getsAngle must be numeric, because parseFloat throws on anything else.
					float fAngle = Float.parseFloat(textDto.getsAngle());
					if (fAngle != 0) {
						float fCenterX = fLeft + (fRight - fLeft) / 2;
						float fCenterY = fTop + (fBottom - fTop) / 2;
						mergeCanvas.rotate(fAngle, fCenterX, fCenterY);
					}

					Rect rectImage = new Rect((int) fLeft, (int) fTop, (int) fRight, (int) fBottom);

					mergeCanvas.drawBitmap(textBitmap, null, rectImage, imagePaint);
					mergeCanvas.restore();

					textBitmap.recycle();
					textBitmap = null;
				}
			}
		}

		/**
		 * Draws the cover title centred horizontally on the spread. Its vertical place depends on
		 * the alignment and the book kind's slash offset.
		 */
		public void editTitle(Canvas mergeCanvas, EditItem editItem, PageDto pageDto, Context context, float fSizeW, float fSizeH) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View textView = inflater.inflate(R.layout.view_text, null, false);
			TextView textItem = (TextView) textView.findViewById(R.id.text_item);

			Paint imagePaint = new Paint();
			imagePaint.setFilterBitmap(true);
			imagePaint.setAntiAlias(true);

			TitleDto titleDto = pageDto.getmTitle();
			// An empty title draws nothing.
			if (!TextUtils.isEmpty(titleDto.getsText())) {
				textItem.setText(titleDto.getsText());
				textItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDto.getfFontSize());
				textItem.setTextColor(titleDto.getnTextColor());

				String fontStyle = titleDto.getTextStyle();
				Typeface newtypeface = null;
				if (!TextUtils.isEmpty(titleDto.getsTextFont())) {
					String fontPath = context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + titleDto.getsTextFont();
					newtypeface = Typeface.createFromFile(fontPath);
				}
				if (newtypeface == null) {
					newtypeface = Typeface.DEFAULT;
					titleDto.setsTextFont("");
				}

				if (fontStyle.equalsIgnoreCase("normal"))
					textItem.setTypeface(Typeface.create(newtypeface, Typeface.NORMAL));
				else if (fontStyle.equalsIgnoreCase("bold"))
					textItem.setTypeface(Typeface.create(newtypeface, Typeface.BOLD));
				else if (fontStyle.equalsIgnoreCase("bold,italic"))
					textItem.setTypeface(Typeface.create(newtypeface, Typeface.BOLD_ITALIC));
				else
					textItem.setTypeface(Typeface.create(newtypeface, Typeface.ITALIC));

				String sAlign = titleDto.getAlign();
				if (sAlign.equalsIgnoreCase("left"))
					textItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				else if (sAlign.equalsIgnoreCase("center"))
					textItem.setGravity(Gravity.CENTER);
				else if (sAlign.equalsIgnoreCase("right"))
					textItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


				textItem.measure(0, 0);
				int nWidth = textItem.getMeasuredWidth();
				int nHeight = textItem.getMeasuredHeight();
				textItem.layout(0, 0, nWidth, nHeight);

				Bitmap bitmap = Bitmap.createBitmap(nWidth > 0 ? nWidth : 1, nHeight > 0 ? nHeight : 1, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				textItem.draw(canvas);

				// Index 1 of this array is used as the distance from the top or bottom edge.
				float [] float_tmp = BookTypeSizeUtil.getSlashSizePx(editItem.getsBookKind());

				float fAngle = Float.parseFloat(titleDto.getsAngle());
				int nLeft = (int) (fSizeW / 2.0f - (nWidth / 2));
				int nTop = 0;
				// For "left", the top is nWidth / 2 − nHeight / 2 + offset: with 400×60 and offset
				// 50 that is 220. Rotated by 90°, the box's top edge would then sit exactly 50 px
				// from the top. "right" mirrors this from the bottom, and other values leave the
				// top at 0.
				if (sAlign.equalsIgnoreCase("left")) {
					int nMarginTop = nWidth / 2 - nHeight / 2;
					nTop = nMarginTop + (int)float_tmp[1];
				} else if (sAlign.equalsIgnoreCase("center")) {
					nTop = (int) (fSizeH / 2.0f - nHeight / 2);
				} else if (sAlign.equalsIgnoreCase("right")) {
					int nMarginTop = (int) (fSizeH - (nWidth / 2) - nHeight / 2);
					nTop = nMarginTop - (int)float_tmp[1];
				}

				float[] fRect = new float[4];
				fRect[0] = (float) nLeft;
				fRect[1] = (float) nTop;
				fRect[2] = fRect[0] + nWidth;
				fRect[3] = fRect[1] + nHeight;

				mergeCanvas.save();

				if (fAngle != 0) {
					float fCenterX = (fRect[2] - fRect[0]) / 2 + fRect[0];
					float fCenterY = (fRect[3] - fRect[1]) / 2 + fRect[1];
					mergeCanvas.rotate(fAngle, fCenterX, fCenterY);
				}

				Rect rect = new Rect((int) fRect[0], (int) fRect[1], (int) fRect[2], (int) fRect[3]);

				mergeCanvas.drawBitmap(bitmap, null, rect, imagePaint);
				mergeCanvas.restore();

				bitmap.recycle();
				bitmap = null;
			}
		}

		/**
		 * Sends the order built from jsonItems in one synchronous request. It returns true only
		 * when the reply's rtncode is "200", and records basket_url for onPostExecute.
		 */
		public boolean sendOrderData() {
			try {
				JSONObject root = new JSONObject();
				JSONObject data_json = new JSONObject();

				if (!host.startsWith("http")) {
					String uploadHost = host;
				}

				String memberId = "";
				// member_id is an empty string unless the preference holds a non-null value.
				if(ZXPreferences.containData(SendOrderActivity.this, "DATA_CHECK_MEMBER_ID") && ZXPreferences.getPrefData(SendOrderActivity.this, "DATA_CHECK_MEMBER_ID", null) != null) {
					memberId = ZXPreferences.getPrefData(SendOrderActivity.this, "DATA_CHECK_MEMBER_ID", null);
				}
				// The body has the form {"data":{"member_id", "channel":"A", "unique_id",
				// "items"}}.
				data_json.put("member_id", memberId);
				data_json.put("channel", "A");
				data_json.put("unique_id", uniqid);
				data_json.put("items", jsonItems);

				root.put("data", data_json);

				// HTTP - 7. 주문서 등록
				Log.e(TAG, "unique_id:" + uniqid + "   ////////////////////////////////////////");

				HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
				interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

				// 20-second timeouts, with full request and response bodies logged.
				OkHttpClient client = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS).addInterceptor(interceptor).build();
				Retrofit retrofit = new Retrofit.Builder().baseUrl("https://md.photoprint.example").addConverterFactory(GsonConverterFactory.create()).client(client).build();

				RetrofitService service = retrofit.create(RetrofitService.class);
				Call<ResponseUploadBasket> call;
				call = service.requestUploadBasketData(root, host, getDeviceId_2(), "" + getVersionCode(getApplicationContext()), "android", getDeviceName());
				Response<ResponseUploadBasket> response = call.execute();

				ResponseUploadBasket result = response.body();
				// A missing body makes this read throw. The catch below logs it and the method
				// returns false.
				if (result.rtncode.equalsIgnoreCase("200")) {
					basket_url = result.basket_url;
					return true;
				} else {
					ToastUtil.showToastCenter(SendOrderActivity.this, "에러메시지:" + result.rtncode);
					return false;
				}
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			return false;
		}

		/**
		 * Converts one book to JSON and posts it. With smartData, a "200" reply appends the book's
		 * order item to jsonItems and any other code throws IOException. With null smartData the
		 * post goes to the other endpoint and nothing is appended.
		 */
		public void upLoadEditData(EditItem item, JSONArray smartData) throws IOException {
			JSONObject retDataJson = new JSONObject();
			JSONObject dataJson = new JSONObject();
			JsonData jsonData;
			try {
				// getEdit2Json never throws; it reports its own failure through isError, which
				// forces open_flag to "0".
				jsonData = getEdit2Json(item);
				dataJson.put("kind", sBookKind);
				dataJson.put("data", jsonData.jsonStr);
				dataJson.put("host", host);
				dataJson.put("uid", uniqid);
				dataJson.put("sid", item.cartId);

				// HTTP - 6. json xml 변환
				OkHttpClient client = new OkHttpClient.Builder().readTimeout(90, TimeUnit.SECONDS).connectTimeout(90, TimeUnit.SECONDS).build();
				Retrofit retrofit;
				if(smartData == null)
					retrofit = new Retrofit.Builder().baseUrl("https://api.photoprint.example").addConverterFactory(GsonConverterFactory.create()).client(client).build();
				else
					retrofit = new Retrofit.Builder().baseUrl("https://www.photoprint.example").addConverterFactory(GsonConverterFactory.create()).client(client).build();

				RetrofitService service = retrofit.create(RetrofitService.class);
				if(smartData == null) {
					// The reply is read and discarded.
					service.requestTestJson2xml(dataJson.getString("kind"), dataJson.getString("data"), dataJson.getString("host"), dataJson.getString("uid"), dataJson.getString("sid")).execute().body();
					return;
				}

				ResponseBase result = service.requestJson2xml(dataJson.getString("kind"), dataJson.getString("data"), dataJson.getString("host"), dataJson.getString("uid"), dataJson.getString("sid")).execute().body();

				if (result.rtncode.equalsIgnoreCase("200")) {
					ArrayList<PageDto> pageArray = item.getPageArray();
					boolean bSpecial;
					if (jsonData.isError)
						bSpecial = false;
					else
						bSpecial = getOpenFlag(pageArray);

					// image_cnt is the total number of photo frames across all pages.
					int nLayoutSize = 0;
					for (int k = 0; k < pageArray.size(); k++) {
						PageDto pageDto = pageArray.get(k);
						nLayoutSize += pageDto.getmLayoutArray().size();
					}

					String[] sBookMacro = getBookType(item.BookType);

					// A new millisecond id is stored in AppDB for this session and sent as
					// cart_id. item.cartId still goes out as session_id.
					String cartId = System.currentTimeMillis() + "";
					appDB.updateEditItem_SetCartId_whereSession(item.getsSessionId(), cartId);

					Log.d("test", "editItem.getsOrderCnt() : " + item.getsOrderCnt());
					retDataJson.put("quantity", item.getsOrderCnt());
					retDataJson.put("page_cnt", item.getsPageSize());
					retDataJson.put("open_flag", bSpecial ? "1" : "0");
					retDataJson.put("image_cnt", nLayoutSize + "");
					retDataJson.put("filename", smartData);
					retDataJson.put("leather_color_id", item.getsColorId());
					retDataJson.put("type", sBookMacro[0]);
					retDataJson.put("host", host);
					Log.d("test", "editItem.CoverID : " + item.CoverID);
					retDataJson.put("CoverID", item.CoverID);
					retDataJson.put("cart_id", cartId);
					retDataJson.put("std", sBookMacro[1]);//4x6
					retDataJson.put("session_id", item.cartId);
					retDataJson.put("kind", item.getsBookKind());
					Log.d("test", "dataJson : " + retDataJson.toString());

					jsonItems.put(retDataJson);
				} else {
					// Thrown outside the try's JSON scope, so it reaches doInBackground and ends
					// the send. A JSONException, by contrast, is only logged and the book is left
					// out of the order.
					throw new IOException("json2xml rtncode : " + result.rtncode);
				}
			} catch (JSONException e) {
				FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
				Log.d(TAG, "test");
			}
		}

		/**
		 * Maps the numeric book type to orientation and size codes; for example "5" gives R and
		 * 8X8. Any unlisted type leaves both entries null.
		 */
		protected String[] getBookType(String sBookType) {
			String[] retValue = new String[2];

			if (sBookType.equalsIgnoreCase("0")) {
				retValue[0] = "H";
				retValue[1] = "4X6";
			} else if (sBookType.equalsIgnoreCase("1")) {
				retValue[0] = "V";
				retValue[1] = "4X6";
			} else if (sBookType.equalsIgnoreCase("2")) {
				retValue[0] = "H";
				retValue[1] = "5X7";
			} else if (sBookType.equalsIgnoreCase("3")) {
				retValue[0] = "V";
				retValue[1] = "5X7";
			} else if (sBookType.equalsIgnoreCase("4")) {
				retValue[0] = "R";
				retValue[1] = "6X6";
			} else if (sBookType.equalsIgnoreCase("5")) {
				retValue[0] = "R";
				retValue[1] = "8X8";
			} else if (sBookType.equalsIgnoreCase("6")) {
				retValue[0] = "H";
				retValue[1] = "A4";
			} else if (sBookType.equalsIgnoreCase("7")) {
				retValue[0] = "V";
				retValue[1] = "A4";
			} else if (sBookType.equalsIgnoreCase("8")) {
				retValue[0] = "R";
				retValue[1] = "10X10";
			} else if (sBookType.equalsIgnoreCase("9")) {
				retValue[0] = "H";
				retValue[1] = "B5";
			} else if (sBookType.equalsIgnoreCase("10")) {
				retValue[0] = "V";
				retValue[1] = "B5";
			}

			return retValue;
		}

		/**
		 * A book is special when any page has stickers or text. Otherwise it is special unless the
		 * frames on pages after the first number exactly one or two per page. With 5 pages and 4
		 * frames it is not special; with 5 frames it is.
		 */
		private boolean getOpenFlag(ArrayList<PageDto> pageArray) {
			boolean isSpecial = false;

			int nLayoutSize = pageArray.size() - 1;
			boolean bFind = false;
			int nFindLayoutSize = 0;

			for (int i = 0; i < pageArray.size(); ++i) {
				PageDto pageDto = pageArray.get(i);

				ArrayList<LayoutDto> layoutDtoArrayList = pageDto.getmLayoutArray();
				ArrayList<StickerDto> stickerDtoArray = pageDto.getmStickerArray();
				ArrayList<TextDto> textDtoArray = pageDto.getmTextArray();

				if (i != 0)
					nFindLayoutSize += layoutDtoArrayList.size();

				if (stickerDtoArray.size() != 0 || textDtoArray.size() != 0) {
					isSpecial = true;
					bFind = true;
					break;
				}
			}

			if (bFind == false) {
				return (nFindLayoutSize != nLayoutSize && nFindLayoutSize != nLayoutSize * 2) ? true : false;
			} else {
				return isSpecial;
			}
		}

		/**
		 * Holds the serialised book JSON and whether building it failed partway.
		 */
		class JsonData {
			boolean isError;
			String jsonStr;

			public JsonData(JSONObject json, boolean isError) {
				jsonStr = json.toString();
				this.isError = isError;
			}
		}

		private JsonData getEdit2Json(EditItem editItem) {
			boolean isError = false;
			JSONObject rootJson = new JSONObject();
			try {
				String sCover = editItem.BookType;
				rootJson.put("BookType", sCover);
				rootJson.put("CoverID", editItem.CoverID);
				JSONArray jsonArray = new JSONArray();

				ArrayList<PageDto> pageArray = editItem.getPageArray();
				for (PageDto pageDto : pageArray) {
					JSONObject pageJson = new JSONObject();
					JSONObject pageAttr = new JSONObject();

					pageAttr.put("PageType", pageDto.mPageType);
					pageJson.put("@attributes", pageAttr);

					BackgroundDto backgroundDto = pageDto.getmBackground();

					JSONArray backgroundArray = new JSONArray();
					JSONObject leftAttr = new JSONObject();
					JSONObject rightAttr = new JSONObject();
					JSONObject left = new JSONObject();
					JSONObject right = new JSONObject();

					int nLeftColor = backgroundDto != null ? backgroundDto.getnLeftColor() : Color.WHITE;
					// int is signed, so 0xFF000000 is negative. The test passes for every opaque
					// colour, where 0xFF112233 becomes 0x112233 before the conversion, and also
					// for any non-negative value.
					if (nLeftColor >= 0xFF000000)
						nLeftColor = ImageUtil.convertColorReverse(nLeftColor - 0xFF000000);

					int nRightColor = backgroundDto != null ? backgroundDto.getnRightColor() : Color.WHITE;
					if (nRightColor >= 0xFF000000)
						nRightColor = ImageUtil.convertColorReverse(nRightColor - 0xFF000000);

					leftAttr.put("LeftImage", "1");
					leftAttr.put("Color", nLeftColor);

					if (backgroundDto != null && (backgroundDto.getLeftName() != null && !backgroundDto.getLeftName().equalsIgnoreCase(""))) {
						String leftFileName = backgroundDto.getLeftName();
						// Slashes are removed, "s_" is prefixed if missing and a backslash is put
						// in front: "bg/paper.png" becomes "\s_bgpaper.png".
						leftFileName = leftFileName.replace("/", "");
						leftFileName = leftFileName.replace("\\", "");
						if (!leftFileName.startsWith("s_"))
							leftFileName = "s_".concat(leftFileName);
						leftFileName = '\\' + leftFileName;
						leftAttr.put("FileName", leftFileName);
						leftAttr.put("WrapMode", backgroundDto.getnLeftWrapMode());
					}

					rightAttr.put("LeftImage", "0");
					rightAttr.put("Color", nRightColor);
					if (backgroundDto != null && (backgroundDto.getRightName() != null && !backgroundDto.getRightName().equalsIgnoreCase(""))) {
						String rightFileName = backgroundDto.getRightName();
						rightFileName = rightFileName.replace("/", "");
						rightFileName = rightFileName.replace("\\", "");
						if (!rightFileName.startsWith("s_"))
							rightFileName = "s_".concat(rightFileName);

						rightFileName = '\\' + rightFileName;
						rightAttr.put("FileName", rightFileName);
						rightAttr.put("WrapMode", backgroundDto.getnRightWrapMode());
					}

					left.put("@attributes", leftAttr);
					right.put("@attributes", rightAttr);

					backgroundArray.put(left);
					backgroundArray.put(right);

					pageJson.put("BgImage", backgroundArray);

					JSONArray clipArtArray = new JSONArray();
					ArrayList<StickerDto> stickerArray = pageDto.getmStickerArray();
					for (StickerDto stickerDto : stickerArray) {
						JSONObject sticker = new JSONObject();
						JSONObject sticker_img = new JSONObject();
						// Stickers always go out with image type 4, no crop, no rotation, and the
						// layout rect reused as the image rect.
						sticker.put("ImageType", "4");
						sticker.put("FileName", stickerDto.getImgName());
						sticker.put("Angle", stickerDto.Angle);
						sticker.put("LayoutRect", stickerDto.LayoutRect);
						sticker.put("ClipType", 0);
						sticker.put("ImageRect", stickerDto.LayoutRect);
						sticker.put("CropRect", "0,0,0,0");
						sticker.put("ImageRotateType", 0);

						sticker_img.put("@attributes", sticker);

						clipArtArray.put(sticker_img);
					}

					JSONArray imageArray = new JSONArray();
					ArrayList<LayoutDto> layoutArray = pageDto.getmLayoutArray();
					for (LayoutDto layoutDto : layoutArray) {
						JSONObject image = new JSONObject();
						JSONObject layout = new JSONObject();
						JSONObject detectlayout = new JSONObject();

						// 기본 값
						layout.put("ClipType", 0);
						layout.put("ImageType", layoutDto.ImageType);
						layout.put("LayoutRect", layoutDto.LayoutRect);
						layout.put("ImageRect", layoutDto.ImageRect);
						layout.put("CropRect", layoutDto.CropRect);
						layout.put("FilePath", layoutDto.FilePath);
						// FileURL and FileName are sent empty; frames are identified by FilePath.
						layout.put("FileURL", "");
						layout.put("FileName", "");
						layout.put("Angle", layoutDto.Angle);
						layout.put("ImageRotateType", layoutDto.ImageRotateType);

						layout.put("Effect", layoutDto.Effect);
						layout.put("ColorTemp", layoutDto.ColorTemp);
						layout.put("Contrast", layoutDto.Contrast);
						layout.put("Transparancy", layoutDto.Transparancy);
						layout.put("Brightness", layoutDto.Brightness);
						layout.put("Saturation", layoutDto.Saturation);
						layout.put("Straight", layoutDto.Straight);
						layout.put("MaskRotateType", layoutDto.MaskRotateType);
						layout.put("MaskIndex", layoutDto.MaskIndex);
						layout.put("MaskType", layoutDto.MaskType);
						layout.put("MaskRect", layoutDto.MaskRect);

						layout.put("lineStyle", layoutDto.lineStyle);
						layout.put("linePos", layoutDto.linePos);
						layout.put("lineColor", layoutDto.lineColor);
						layout.put("lineDepth", layoutDto.lineDepth);
						layout.put("linePadding", layoutDto.linePadding);

						image.put("@attributes", layout);

						// Face-detection results are nested as a separate FaceDetect element per
						// frame.
						detectlayout.put("nTotal", layoutDto.nTotal);
						detectlayout.put("nAlarm", layoutDto.nAlarm);
						detectlayout.put("Error", layoutDto.Error);
						detectlayout.put("ShowAlarm", layoutDto.ShowAlarm);

						JSONObject detect = new JSONObject();
						detect.put("@attributes", detectlayout);

						image.put("FaceDetect", detect);

						imageArray.put(image);
					}

					pageJson.put("ClipArt", clipArtArray);
					pageJson.put("Image", imageArray);

					jsonArray.put(pageJson);
				}

				rootJson.put("Page", jsonArray);
			} catch (Exception e) {
				isError = true;
				FirebaseCrashlytics.getInstance().log("uniqid:"+uniqid);
				FirebaseCrashlytics.getInstance().recordException(e);

			}
			return new JsonData(rootJson, isError);
		}

		/**
		 * Photobooks look up guide values by page size as well; other kinds use only kind and
		 * type.
		 */
		public float[] getGuideLineVal(String sBookKind, String sBookType, int nPageSize) {
			if (sBookKind.equalsIgnoreCase("photobook"))
				return appDB.getGuideTitleDataPhotoBook(sBookKind, sBookType, nPageSize);
			else
				return appDB.getGuideTitleData(sBookKind, sBookType);
		}

		/**
		 * Uploads one bitmap as a multipart "upfile" part together with uniqid and the current
		 * book kind. It returns true only for rtncode "200", and network errors propagate as
		 * IOException.
		 */
		public boolean uploadImages(Bitmap bitmap, String filename) throws IOException {
			String baseurl = host;

			if (!baseurl.startsWith("http"))
				baseurl = "https://" + host;

			HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
			interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

			OkHttpClient client = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS).addInterceptor(interceptor).build();
			Retrofit retrofit = new Retrofit.Builder().baseUrl(baseurl).addConverterFactory(GsonConverterFactory.create()).client(client).build();

			RetrofitService service = retrofit.create(RetrofitService.class);
			// The bitmap is encoded to bytes by ImageUtil and sent under the given file name.
			MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", filename, RequestBody.create(MediaType.parse("image/*"), ImageUtil.bitmapToByteArray(bitmap)));
			RequestBody serial = RequestBody.create(MediaType.parse("text/plain"), uniqid);

			RequestBody kind = RequestBody.create(MediaType.parse("text/plain"), sBookKind);

			Call<ResponseImageUpload> call = service.requestImageUpload(kind, serial, part);
			Response<ResponseImageUpload> response = call.execute();

			ResponseImageUpload result = response.body();
			Log.d("test", "upload image file : " + filename + ", result.rtncode : " + result.rtncode);
			if (result.rtncode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Updates the page labels, the bar and the percentage label. The label is as wide as the
	 * filled part of the bar, but never narrower than its text plus three dp10 of padding.
	 */
	private void setProgressData(String sPreText, String sNextText, int nCurrnetPageProgress, int ntotalPage) {
		text_pre.setText(sPreText);
		text_next.setText(sNextText);

		progress_bar.setProgress(nCurrnetPageProgress);
		// Example: 7 of 20 pages gives 0.35, shown as "35%", with a label 35% of pbWidth wide.
		float progress = (float) nCurrnetPageProgress / ntotalPage;

		String text = (int) (100 * progress) + "%";
		progress_text.setText(text);
		int nWidth = (int) (pbWidth * progress);

		LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) progress_text.getLayoutParams();

		float dp10 = getResources().getDimension(R.dimen.dp10);
		float textWidth = progress_text.getPaint().measureText(text) + (dp10 * 3);

		if (textWidth < nWidth)
			textLayoutParams.width = nWidth;
		else
			textLayoutParams.width = (int) (textWidth);

		progress_text.setLayoutParams(textLayoutParams);
		progress_text.requestLayout();
	}

	/**
	 * Cancels any running LoadingTimer together with its Timer. It then either starts a new
	 * rotation for the next book or shows the final message.
	 */
	private void startLoadingTextTimer(String bookKind, boolean isLast) {
		if(loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;

			if(timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		// start loading text
		if(isLast == false) {
			String bookName;
			// The three book kinds share one display name, standingphoto has its own, and any
			// other kind shows its raw kind string.
			if(bookKind.equalsIgnoreCase("dicabook") || bookKind.equalsIgnoreCase("photobook") || bookKind.equalsIgnoreCase("photobookleather"))
				bookName = getString(R.string.text_true_photobook);
			else if(bookKind.equalsIgnoreCase("standingphoto"))
				bookName = getString(R.string.text_standing_photo);
			else
				bookName = bookKind;

			loadingTimer = new LoadingTimer(bookName);
			timer = new Timer();
			// No delay and a 4000 ms period, so the first message appears at once.
			timer.schedule(loadingTimer, 0, 4000);
		}
		else {
			// Called from the worker thread, so the final text is set through the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					text_state.setText(R.string.loading_str_last);
				}
			});
		}
	}

	/**
	 * Returns null for a null source or a non-positive size; otherwise returns an unfiltered
	 * scaled copy.
	 */
	private Bitmap getBitmap(Bitmap bmp, int nWidth, int nHeight) {
		if (bmp == null || nWidth <= 0 || nHeight <= 0)
			return null;

		return Bitmap.createScaledBitmap(bmp, nWidth, nHeight, false);
	}

	// 두 번째 소수점 이후는 잘라내고 변환한다
	private float parseFloat(String sValue) {
		// Index of the second ".", if any. "12.5.3" is cut to "12.5", while "12.5" stays as it is.
		int nPoint = sValue.indexOf(".", sValue.indexOf(".") + 1);

		if (nPoint != -1) {
			sValue = sValue.substring(0, nPoint);
		}

		return Float.parseFloat(sValue);
	}
}
