/*
 * Downloads one font file on a background thread, from the font's fontpath URL to its local file
 * path. A progress indicator is shown while the task runs, and success or failure is reported to a
 * callback afterwards.
 */
package com.fenrorex.dicabook.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FontDownloadTask extends AsyncTask<Object, Void, Boolean> {
	Activity mActivity;
	ResponseFontsList.FontsListInfo font;
	private final FontDownloadTaskCallback fontDownloadTaskCallback;
	
	public FontDownloadTask(Activity mActivity, ResponseFontsList.FontsListInfo font, FontDownloadTaskCallback fontDownloadTaskCallback) {
		this.mActivity = mActivity;
		this.font = font;
		this.fontDownloadTaskCallback = fontDownloadTaskCallback;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AndroidUtils.showProgress(mActivity);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			
			String download_url = font.fontpath;
			// Creates the font folder before the output file is opened, so the write has a
			// directory to go into.
			FileUtil.makeDefaultFolder(mActivity.getFilesDir().getAbsolutePath() + "/찍스디카북/font/");
			
			URL imgurl = new URL(download_url);
			HttpURLConnection conn = (HttpURLConnection) imgurl.openConnection();
			File file = new File(font.getFilePath());
			
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			
			byte[] buffer = new byte[1024];
			int read;
			
			// Copies in 1024-byte chunks until read signals end of stream with -1.
			while ((read = is.read(buffer)) > 0) {
				os.write(buffer, 0, read);
			}
			
			os.close();
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in connecting, reading or writing ends the task with false instead of
			// throwing.
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		AndroidUtils.dismissProgress();
		// Runs on the main thread after the progress indicator is dismissed, passing the
		// doInBackground result to the caller.
		fontDownloadTaskCallback.end(result);
	}
	
	public interface FontDownloadTaskCallback {
		void end(boolean res);
	}
}
