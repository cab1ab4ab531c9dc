/*
 * Probes for a reachable image URL off the main thread and hands the result back on the main
 * thread. The constructor builds one ResultData. doInBackground fills its changed-URL fields
 * through checkThumb and checkOriginal. onPostExecute passes that same object to the callback even
 * when no candidate answered; in that case both changed URLs stay null. Each check tries the path
 * as given, then its extension-stripped base with each extension in CheckUrlManager.EXTENSIONS in
 * order, and stops at the first hit.
 */
package com.fenrorex.dicabook.utils.url;

import android.os.AsyncTask;
import android.text.TextUtils;

import okhttp3.OkHttpClient;

public class CheckExistsUrlAsync extends AsyncTask<Void, Void, Void> {

    private String TAG = "CheckExistsUrlAsync";
    /**
     * Receives the filled ResultData once the background work ends.
     */
    private final CheckExistsUrlCallback mCheckExistsUrlCallback;
    ResultData resultData;

    public CheckExistsUrlAsync(String ori_path, String thumb_path, boolean proceedThumb, CheckExistsUrlCallback callback) {
        resultData = new ResultData(ori_path, thumb_path, proceedThumb);
        mCheckExistsUrlCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Thumbnails are tried only when proceedThumb is set; the original is tried after every
            // thumbnail candidate failed, or at once when proceedThumb is not set.
            if(resultData.proceedThumb) {
                if (checkThumb(resultData)) {
                    // A thumbnail hit returns before checkOriginal runs, so oriChangeUrl stays
                    // null whenever thumbChangeUrl is set.
                    return null;
                }
            }
            checkOriginal(resultData);
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean checkThumb(ResultData res) {
        // An empty or null thumbnail path makes no request, and doInBackground falls through to
        // the original path.
        if(TextUtils.isEmpty(res.THUMB_PATH)) return false;

        // 먼저 원본 확장자인지 확인
        OkHttpClient client = new OkHttpClient();
        if (CheckUrlManager.urlExists(client, res.THUMB_PATH)) {
            res.isError = false;
            res.thumbChangeUrl = res.THUMB_PATH;
            return true;
        }

        // For a path ending in "/img/a.png" the candidates are "/img/a.jpg", "/img/a.jpeg",
        // "/img/a.png", "/img/a.webp" and "/img/a.bmp", tried in that order.
        String baseUrl = CheckUrlManager.getBaseUrl(res.THUMB_PATH);
        for (String ext : CheckUrlManager.EXTENSIONS) {
            String possibleUrl = baseUrl + "." + ext;
            if (CheckUrlManager.urlExists(client, possibleUrl)) {
                res.isError = false;
                res.thumbChangeUrl = possibleUrl;
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same search as checkThumb but writes oriChangeUrl; it returns false for an empty
     * path or when no candidate answers as an image.
     */
    public static boolean checkOriginal(ResultData res) {
        if (TextUtils.isEmpty(res.ORI_PATH)) return false;

        // 먼저 원본 확장자인지 확인
        OkHttpClient client = new OkHttpClient();
        if (CheckUrlManager.urlExists(client, res.ORI_PATH)) {
            res.isError = false;
            res.oriChangeUrl = res.ORI_PATH;
            return true;
        }

        String baseUrl = CheckUrlManager.getBaseUrl(res.ORI_PATH);
        for (String ext : CheckUrlManager.EXTENSIONS) {
            String possibleUrl = baseUrl + "." + ext;
            if (CheckUrlManager.urlExists(client, possibleUrl)) {
                res.isError = false;
                res.oriChangeUrl = possibleUrl;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground, also when an exception ended the
        // background work early.
        mCheckExistsUrlCallback.end(resultData);
    }

    public interface CheckExistsUrlCallback {
        void end(ResultData resultData);
    }

    /**
     * Carries the two input paths in and the first URL found for each out.
     */
    public static class ResultData {
        public final String ORI_PATH;
        /**
         * Private, yet the static checks of the enclosing class read it directly, which Java
         * permits for nested classes.
         */
        private String THUMB_PATH;
        private final boolean proceedThumb;
        public
        String oriChangeUrl;
        public String thumbChangeUrl;
        public boolean isError;

        public ResultData(String ORI_PATH, String THUMB_PATH, boolean proceedThumb) {
            this.ORI_PATH = ORI_PATH;
            this.THUMB_PATH = THUMB_PATH;
            this.proceedThumb = proceedThumb;
        }
    }
}
