/*
 * Handles an app link that asks for a PDF. If the link carries msg, that text is shown and the
 * download is skipped. Otherwise it prepares a folder under public Downloads and starts SavePdf on
 * the thread-pool executor. SavePdf returns the last page image it wrote, which is passed to the
 * media scanner; fileDownload ends after the scan, or at once when no file comes back.
 */
package com.fenrorex.dicabook.manager.download;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.webview.WebUtils;

import java.io.File;

public class DownloadManager_pdf {
    public static final String TAG = "DownloadManager_pdf";



    static public void saveImageToStorage_(Activity mActivity, Uri uri, String folderName, String fileName, final WebUtils.FileDownload fileDownload) {
        String url = uri.getQueryParameter("url");
        String msg = uri.getQueryParameter("msg");
        if (!TextUtils.isEmpty(msg)) {
            InAppToast.showCenter(mActivity, msg);
            if (fileDownload != null) {
                fileDownload.fileDownloadEnd();
            }
            return;
        }

        final String success_msg = uri.getQueryParameter("success_msg");
        String path1 = "";
        // An empty folderName saves directly into Downloads. Otherwise a subfolder is used and is
        // created if it does not exist.
        if (!TextUtils.isEmpty(folderName)) {
            path1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + folderName;
        } else {
            path1 += Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        final String folderPath = path1;

        File folder = new File(folderPath);
        if (!folder.exists()) folder.mkdirs();

        String fileName_put;
        // Without a given name, the current time in milliseconds is used as the base name. SavePdf
        // adds the .pdf and per-page suffixes.
        if (TextUtils.isEmpty(fileName)) {
            fileName_put = "";
            fileName_put += System.currentTimeMillis();
        } else {
            fileName_put = fileName;
        }

        new SavePdf(mActivity, url
                , folderPath, fileName_put, new SavePdf.GetFileCallback() {
            @Override
            public void saved(File file) {
                // A null file means no page image was written. Only fileDownload is ended then,
                // and no toast is shown.
                if (file != null) {
                    MediaScannerConnection.scanFile(
                            mActivity,
                            new String[]{file.toString()},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    if (fileDownload != null) {
                                        fileDownload.fileDownloadEnd();
                                    }
                                    // Shows success_msg exactly as the link gave it. No default
                                    // text is substituted here.
                                    InAppToast.showCenter(mActivity, success_msg);
                                    Log.d(TAG, "asdf");
                                }
                            }
                    );
                } else {
                    if (fileDownload != null) {
                        fileDownload.fileDownloadEnd();
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
