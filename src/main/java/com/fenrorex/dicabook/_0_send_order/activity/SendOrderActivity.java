/*
 * Runs the order-sending screen. When it is created it asks the server for an upload path and
 * keeps the returned uniqid and host. Only after that does it start GetOrderItems, which loads the
 * edit items for the session ids passed in the intent on a thread-pool thread. If that produces
 * any items, it starts ConvertBitmap with this activity. While the activity is resumed it listens
 * for network changes, and it toasts Wi-Fi or mobile switches while mIsSending is set.
 * startLoadingTextTimer drives the status text, doOrder returns the basket URL and uniqid to the
 * caller, and onDestroy cancels both tasks and the timer.
 */
package com.fenrorex.dicabook._0_send_order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_send_order.utils.ConvertBitmap;
import com.fenrorex.dicabook.a7_basket.presenter.UploadPathPresenter;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadPath;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.network.detect_connect.ZXNetworkState;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class SendOrderActivity extends RootActivity {
	private final String TAG = SendOrderActivity.class.getSimpleName();
	private SendOrderActivity mActivity;
	public ImageView img_detail;
	public TextView text_pre;
	private TextView text_state;
	public TextView text_next;
	public int pbWidth;
	public ProgressBar progress_bar;
	public TextView progress_text;
	/**
	 * Session ids from the "session_ids" extra. GetOrderItems looks each one up in AppDB. If the
	 * extra is absent this is null, and the loop throws inside GetOrderItems' try block, so the
	 * exception is recorded, orderItems stays empty and the activity finishes.
	 */
	private String[] sessionIds;
	/**
	 * Set from the first entry of the upload-path response before GetOrderItems starts. It is also
	 * returned to the caller by doOrder.
	 */
	public String uniqid;
	public String host;
	/**
	 * Filled on a background thread in doInBackground, then read on the main thread in
	 * onPostExecute. It is cleared in onPreExecute before each load.
	 */
	public ArrayList<EditItem> orderItems = new ArrayList<>();
	public JSONArray jsonItemLists_savedJson = new JSONArray();
	/**
	 * Both task handles are kept only so onDestroy can cancel them.
	 */
	private AsyncTask<Void, Void, Void> orderTask;
	private AsyncTask<Void, Void, Void> coverBitmapTask;

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mActivity = this;
		System.gc();
		// Keeps the display awake while this window is shown, so the screen does not turn off
		// during the send.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_send_order);
		InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));

		// Read from the "popup_is_allow_lte" extra, defaulting to false. onNetworkChanged ORs it
		// with the saved allow-data preference.
		popup_is_allowed_lte = getIntent().getBooleanExtra("popup_is_allow_lte", false);
		sessionIds = getIntent().getStringArrayExtra("session_ids");

		((TextView) findViewById(R.id.tv_unique_id)).setVisibility(View.GONE);
		img_detail = findViewById(R.id.img_detail);
		text_pre = findViewById(R.id.text_pre);
		text_state = findViewById(R.id.text_state);
		text_next = findViewById(R.id.text_next);
		progress_bar = findViewById(R.id.progress_bar);
		progress_text = findViewById(R.id.progress_text);

		// The whole order pipeline waits on this callback. Both failure callbacks show a popup
		// whose button dismisses it and closes the activity without a result.
		UploadPathPresenter.getUploadPath(new UploadPathPresenter.UploadPathListener() {
			@Override
			public void onSuccess(ResponseUploadPath responseUploadPath) {
				// Only result[0] is read, so the response must carry at least one entry.
				uniqid = responseUploadPath.result[0].uniqid;
				host = responseUploadPath.result[0].host;

				Log.d("getUploadPath onSuccess", "uniqid : " + uniqid
						+ ", host :" + host
						+ "\t"
						+ "http://" + host + "/s_book4/preview.php?unique_id=" + uniqid);

				FirebaseCrashlytics.getInstance().log("getUploadPath response ok \tuniqid :" + uniqid + "\t host :" + host);
				// Uses the thread-pool executor so the DB load runs alongside, not queued behind,
				// tasks on AsyncTask's default serial executor.
				orderTask = new GetOrderItems().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			@Override
			public void onFailure(int errorCount, String msg) {
				PopupUtil.showBasicPopup(SendOrderActivity.this, msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						finish();
					}
				}, PopupBase.UI_MODE_OPTION);
			}

			@Override
			public void onFailure() {
				String errMsg = getString(R.string.text_send_order_fail_network);
				PopupUtil.showBasicPopup(SendOrderActivity.this, errMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						finish();
					}
				}, PopupBase.UI_MODE_OPTION);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The callback is registered in onResume and removed in onPause, so network events are
		// handled only while the screen is in the foreground.
		setNetworkChangeListener(mActivity);
	}

	@Override
	protected void onPause() {
		removeNetworkCallback();
		super.onPause();
	}

	/**
	 * Not set in this class; onNetworkChanged does nothing while it is false.
	 */
	public boolean mIsSending = false;
	public boolean popup_is_allowed_lte = false;
	@Override
	protected void onNetworkChanged(ZXNetworkState state) {
		// Ignores notifications that repeat the current network state.
		final boolean isChangedNetwork = state.stateChanged();
		boolean isAllowData = ZXPreferences.getInstance().getAllowData();

		if (mIsSending && isChangedNetwork) {
			// A move to mobile-only data toasts only if mobile data was allowed, either by
			// preference or by the launching popup. A move to Wi-Fi always toasts.
			if (state.isWiFi == false && state.isMobile) {
				Log.d(TAG, "WIFI -> LTE");
				// WIFI -> LTE
				if (isAllowData || popup_is_allowed_lte) {
					// LTE is allowed
					InAppToast.showCenter(mActivity, R.string.zx_send_wifi_to_cel);
				}
			} else if (state.isWiFi) {
				// -> WiFi
				InAppToast.showCenter(mActivity, R.string.zx_send_wifi);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts a running doInBackground. A task that is already cancelled
		// keeps its reference.
		if (orderTask != null) {
			if (!orderTask.isCancelled()) {
				orderTask.cancel(true);
				orderTask = null;
			}
		}
		if (coverBitmapTask != null) {
			if (!coverBitmapTask.isCancelled()) {
				coverBitmapTask.cancel(true);
				coverBitmapTask = null;
			}
		}
		// Stops LoadingTimer from posting text updates to a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		super.onDestroy();
	}

	private LoadingTimer loadingTimer;
	private Timer timer;
	/**
	 * Cancels any running timer first, so at most one LoadingTimer updates text_state. With isLast
	 * true it shows the final message and starts no new timer, so that text stays. Both branches
	 * post through the UI thread, so this can be called from any thread.
	 */
	public void startLoadingTextTimer(final boolean isLast) {
		if (loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		if (isLast) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					text_state.setText(R.string.loading_str_last);
				}
			});
		} else {
			// A new TimerTask is made each time because java.util.Timer rejects a task that has
			// already been scheduled or cancelled.
			loadingTimer = new LoadingTimer();
			timer = new Timer();
			// cycles the loading text every 4 seconds
			timer.schedule(loadingTimer, 0l, 4000l);
		}
	}

	/**
	 * Runs on the Timer's own thread. The text is picked by timerCount % 4, for example tick 0
	 * gives loading_str1 and tick 5 gives loading_str2. View updates are posted to the main
	 * thread.
	 */
	class LoadingTimer extends TimerTask {

		int timerCount = 0;
		@Override
		public void run() {
			final String finalStateText = timerCount%4 == 0 ? getString(R.string.loading_str1)
					: (timerCount%4 == 1 ? getString(R.string.loading_str2)
					: (timerCount%4 == 2 ? getString(R.string.loading_str3)
					: (timerCount%4 == 3 ? getString(R.string.loading_str4)
					: "")));

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					text_state.setText(finalStateText);
				}
			});
			timerCount++;
		}
	}

	/**
	 * Looks up the session ids in order. Ids with no stored item are skipped, so orderItems can be
	 * shorter than sessionIds.
	 */
	public class GetOrderItems extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			orderItems.clear();
		}

		@Override
		protected Void doInBackground(Void... none) {
			try {
				EditItem items;
				AppDB db = AppDB.getInstance();

				for (String item : sessionIds) {
					items = db.selectEditItem(item);
					if (items == null)	continue;

					orderItems.add(items);
				}
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().log("uniqid:" + uniqid);
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// With no items the activity finishes without calling setResult, so the caller
			// receives RESULT_CANCELED.
			if (orderItems.isEmpty()) {
				finish();
				return;
			} else {
				// Runs on AsyncTask's default serial executor and is given this activity.
				coverBitmapTask = new ConvertBitmap(mActivity).execute();
			}
		}
	}

	/**
	 * Returns the basket url and unique id as the result and finishes the activity.
	 * @param url basket url
	 */
	public void doOrder(String url) {
		Intent intent = new Intent();
		intent.putExtra("basket_url", url);
		intent.putExtra("uniqid", mActivity.uniqid);
		// The caller reads the "basket_url" and "uniqid" extras from this RESULT_OK intent.
		mActivity.setResult(RESULT_OK, intent);
		mActivity.finish();
	}
}
