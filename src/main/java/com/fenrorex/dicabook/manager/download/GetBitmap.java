/*
 * Fetches an image from a URL on a background thread, decodes it to a Bitmap, and hands it to a
 * callback on the main thread. The static getBitmap creates and executes a one-shot task. Errors
 * are only logged, so the callback receives null when the fetch or the decode fails.
 */
package com.fenrorex.dicabook.manager.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class GetBitmap extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GetBitmap";

    final String fileUrl;
    Bitmap bitmap;

    public interface GetBitmap_Callback {
        void get(Bitmap bitmap);
    }

    final GetBitmap_Callback getBitmap_callback;

    static public void getBitmap(String fileUrl, GetBitmap_Callback getFileBytesCallback) {
        GetBitmap download = new GetBitmap(fileUrl, getFileBytesCallback);
        download.execute();
    }


    public GetBitmap(String fileUrl, GetBitmap_Callback getBitmap_callback) {
        this.fileUrl = fileUrl;
        this.getBitmap_callback = getBitmap_callback;
    }

    // Background 작업. 이미지를 받아 Bitmap 으로 변환
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URL url = new URL(fileUrl);
            // The bitmap field is the only link between doInBackground and onPostExecute; it stays
            // null if anything here throws.
            bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        getBitmap_callback.get(bitmap);
    }
}
