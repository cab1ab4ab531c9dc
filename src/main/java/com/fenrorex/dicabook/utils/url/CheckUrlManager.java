/*
 * Checks image URLs with HEAD requests and loads a sized bitmap through Glide from the first URL
 * that answers. getBaseUrl strips a trailing extension so that callers can retry the same name
 * with each entry of EXTENSIONS. urlExists decides what counts as found. loadStickerBitmap chains
 * the two: it tries the thumbnail first when asked, then the original, and returns null when
 * nothing matched.
 */
package com.fenrorex.dicabook.utils.url;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckUrlManager {
    /**
     * The order decides which candidate wins when several of them exist.
     */
    public static final String[] EXTENSIONS = {"jpg", "jpeg", "png", "webp", "bmp"};

    /**
     * Blocks the calling thread on every HEAD probe and on Glide's decode through submit().get().
     * The bitmap is decoded at w by h through override.
     */
    public static Bitmap loadStickerBitmap(Context context, OkHttpClient client, boolean proceedThumb, String ORI_PATH, String THUMB_PATH, int w, int h) throws ExecutionException, InterruptedException {
        // Stays empty unless an original candidate is found, and that emptiness chooses the null
        // return below.
        String use_path = "";
        if(proceedThumb) {
            // 먼저 원본 확장자인지 확인
            if (urlExists(client, THUMB_PATH)) {
                return Glide.with(context).asBitmap().override(w, h).load(THUMB_PATH).submit().get();
            } else {

                // Reached only when the thumbnail as given failed; a hit on any extension returns
                // at once and skips the original path entirely.
                String baseUrl = getBaseUrl(THUMB_PATH);
                for (String ext : EXTENSIONS) {
                    String possibleUrl = baseUrl + "." + ext;
                    if (urlExists(client, possibleUrl)) {
                        use_path = possibleUrl;
                        return Glide.with(context).asBitmap().override(w, h).load(use_path).submit().get();
                    }
                }
            }
        }

        // 먼저 원본 확장자인지 확인
        if (urlExists(client, ORI_PATH)) {
            use_path = ORI_PATH;
        } else {

            String baseUrl = getBaseUrl(ORI_PATH);
            for (String ext : EXTENSIONS) {
                String possibleUrl = baseUrl + "." + ext;
                if (urlExists(client, possibleUrl)) {
                    use_path = possibleUrl;
                    break;
                }
            }
        }

        if(use_path.isEmpty()) {
            return null;
        } else {
            return  Glide.with(context).asBitmap().override(w, h).load(use_path).submit().get();
        }
    }

    public static String getBaseUrl(String url) {
        // 확장자 제거
        int lastDotIndex = url.lastIndexOf('.');
        if (lastDotIndex > url.lastIndexOf('/')) {
            return url.substring(0, lastDotIndex);
        }
        return url;
    }

    /**
     * Returns true only for a 2xx response whose Content-Type starts with "image/".
     */
    public static boolean urlExists(OkHttpClient client, String url) {
        Request request;
        try {
            // Builder.url rejects malformed or null URLs with the exceptions caught below, so bad
            // input yields false instead of throwing.
            request = new Request.Builder()
                    .url(url)
                    .head() // 이미지 전체 다운로드 없이 존재 여부만 확인 (HEAD 요청)
                    .build();
        } catch (IllegalArgumentException | NullPointerException e) {
            return false; // 잘못된 URL
        }
        // try-with-resources closes the response. A missing Content-Type header falls back to ""
        // and fails the check.
        try (Response response = client.newCall(request).execute()) {
            String contentType = response.header("Content-Type", "");
            if (TextUtils.isEmpty(contentType)) return false;
            if (response.isSuccessful() && contentType.startsWith("image/")) {
                return true; // URL이 존재함
            }
        } catch (IOException e) {
            return false; // 네트워크 오류나 잘못된 URL
        }
        return false;
    }
}
