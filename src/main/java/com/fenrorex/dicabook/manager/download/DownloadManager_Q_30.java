/*
 * Downloads an image from a URL into the public Downloads folder and reports the outcome on
 * screen. The Activity-facing saveWebImageToStorage overloads show a progress indicator, read
 * parameters from an app link when given one, and hand off to saveWebImageToStorage_Thread. That
 * method fetches with OkHttp on a new thread, writes the bytes, and posts back to the main looper.
 * On success the file goes to the media scanner and the callback fires only after the scan
 * completes; on failure the callback fires at once. The outer callback then hides progress and,
 * after a short delay, shows a toast and calls fileDownload.
 */
package com.fenrorex.dicabook.manager.download;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.webview.WebUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager_Q_30 {

    static public void saveWebImageToStorage(Activity mActivity, String url,String successMsg, final WebUtils.FileDownload fileDownload) {
        if (!mActivity.isFinishing()) {
            AndroidUtils.showProgress(mActivity);
        }
        // The file name is the current time in milliseconds followed by .jpg.
        saveWebImageToStorage_Thread(url, System.currentTimeMillis()+".jpg", new SaveWebImageToStorageCallback() {
            @Override
            public void end(boolean isSuccess) {
                // end is reached from the main-looper post in the failure path and from the scan
                // listener in the success path.
                AndroidUtils.dismissProgress();
                Handler handler = new Handler(Looper.getMainLooper()); // 핸들러를 통해 jop큐에 넣어야한다
                // The toast and the fileDownload call run 300 ms after the progress is dismissed.
                // fileDownload is optional and is skipped when null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            if (!TextUtils.isEmpty(successMsg)) {
                                InAppToast.showCenter(mActivity, successMsg);
                            } else {
                                InAppToast.showCenter(mActivity, R.string.zx_download_completed);
                            }
                        } else {
                            InAppToast.showCenter(mActivity, R.string.download_fail);
                        }
                        if (fileDownload != null) {
                            fileDownload.fileDownloadEnd();
                        }
                    }
                }, 300L);
            }
        });

    }

    public static String TAG = "DownloadManager_Q_30";

    public interface SaveWebImageToStorageCallback {
        void end(boolean isSuccess);
    }

    static public void saveWebImageToStorage_Thread(final String webImageUrl, final String fileName, final SaveWebImageToStorageCallback cb) {
        /*
         * 다른 스레드를 생성해서 작업을 진행
         */
        Thread thread = new Thread(() -> {
            // destFileStr starts empty so it is definitely assigned for the copy below even if the
            // path lookup throws. It is only read when isSuccess is true.
            String destFileStr = "";
            boolean isSuccess;
            FileOutputStream fileOutputStream;
            try {
                destFileStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + fileName;
                File destFile = new File(destFileStr);

                Response response = new OkHttpClient()
                        .newCall(new Request.Builder().url(webImageUrl).build())
                        .execute();
                // getFileOutputStream throws on a non-2xx status or a missing body, which lands in
                // the catch and reports failure. Every caught exception, including network errors,
                // is recorded to Crashlytics.
                fileOutputStream = getFileOutputStream(response, destFile);
                fileOutputStream.close();

                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Final copies are needed because the Runnable captures them, and the originals are
            // assigned inside try/catch.
            String finalDestFileStr = destFileStr;
            final boolean finalIsSuccess = isSuccess;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (finalIsSuccess) {
                        String[] list = new String[1];
                        list[0] = finalDestFileStr;
                        // Scanning makes the saved file visible to media apps. cb.end(true) is
                        // deferred until the scan reports completion.
                        MediaScannerConnection.scanFile(
                                ZXApplication.getAppContext(),
                                list, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        // 미디어 스캔 완----성
                                        Log.d(TAG, "asdf");
                                        cb.end(true);
                                    }
                                }
                        );
                    } else {
                        cb.end(false);
                    }
                }
            });
        });
        thread.start();
    }

    private static FileOutputStream getFileOutputStream(Response response, File destFile) throws IOException {

        // isSuccessful covers status codes 200 through 299. Any other code becomes an exception
        // with the code in its message.
        if (!response.isSuccessful()) {
            throw new IllegalStateException("HTTP " + response.code());
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            throw new IllegalStateException("Empty body");
        }

        // The mkdirs result is ignored. If the folder is still missing, opening the stream below
        // throws and the download counts as failed.
        File destDir = destFile.getParentFile();
        if (destDir != null) {
            destDir.mkdirs();
        }
        InputStream in = responseBody.byteStream();
        FileOutputStream out = new FileOutputStream(destFile);
        int count = 0;
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        while ((count = in.read(buf)) > 0) {
            out.write(buf, 0, count);
        }
        // Returns the stream still open, so the caller has to close it to release the file.
        return out;
    }

    public static void saveWebImageToStorage(Activity activity, String url, String success_msg) {
        if (!activity.isFinishing()) {
            AndroidUtils.showProgress(activity);
        }
        saveWebImageToStorage(activity, url, success_msg, null);
    }

    /**
     * App link query parameters work as follows. url is the image address. msg, when present,
     * skips the download by showing msg and ending fileDownload at once. success_msg replaces the
     * default completion toast.
     */
    public static void saveWebImageToStorage(Activity activity,Uri appLink, WebUtils.FileDownload fileDownload) {
        final String url = appLink.getQueryParameter("url");
        String msg = appLink.getQueryParameter("msg");
        if(!TextUtils.isEmpty(msg)) {
            InAppToast.showCenter(activity, msg);
            if (fileDownload != null) {
                fileDownload.fileDownloadEnd();
            }
            return;
        }
        String success_msg = appLink.getQueryParameter("success_msg");
        saveWebImageToStorage(activity, url, success_msg, fileDownload);
    }
}
