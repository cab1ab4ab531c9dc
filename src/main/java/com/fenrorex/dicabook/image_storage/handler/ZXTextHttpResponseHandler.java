/*
 * Wraps the async HTTP library's text handler so a request can show the activity's progress
 * indicator while it runs. onStart shows it and onFinish hides it, both only when the constructor
 * flag is set. A successful reply is only logged, while a failure shows a centered error toast and
 * prints the stack trace.
 */
package com.fenrorex.dicabook.image_storage.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.utils.popup.ToastUtil;

import cz.msebera.android.httpclient.Header;

public class ZXTextHttpResponseHandler extends TextHttpResponseHandler {
	
	private Activity mContext = null;
	private boolean mIsShowProgress = false;
	private ProgressDialog progressDialog;
	
	public ZXTextHttpResponseHandler(Activity context, boolean isShowProgress) {
		super();
		
		mContext = context;
		
		mIsShowProgress = isShowProgress;
	}

	@Override
	public void onStart() {
		if (mIsShowProgress) {
			showProgress();
		}
		
		super.onStart();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Log.i("Handler", "onSuccess() - statusCode=" + statusCode + ", responseBody=" + responseString);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		ToastUtil.showToastCenter(mContext, R.string.popup_httpconnect_error);
		
		throwable.printStackTrace();
	}
	
	@Override
	public void onFinish() {
		if (mIsShowProgress){ 
			hideProgress();
		}
		
		super.onFinish();
	}
	
	/**
	 * Casts the context to RootActivity, so any handler built with progress enabled needs a
	 * RootActivity, or the cast throws when the request starts.
	 */
	private void showProgress(){
		((RootActivity)mContext).showProgress(mContext);
		((RootActivity)mContext).setProgressText(mContext.getString(R.string.zx_in_progress));
	}
	
	private void hideProgress(){
		((RootActivity)mContext).dismissProgress();
	}
}
