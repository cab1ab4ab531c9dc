/*
 * Uploads the images of an edited book page by page to a web endpoint and reports page moves,
 * percentage, success and failure to a caller-supplied callback. requestWebBookUploadImageAsync
 * runs one background thread that walks the pages in order. For each page it asks the main thread
 * to show the page, collects that page's upload entries, hands them to uploadPage and blocks on a
 * latch until the pool finishes. uploadPage sends one multipart POST per entry on a small fixed
 * pool, gives each entry up to three attempts, and marks results in the shared UploadData objects,
 * which the page loop reads once the latch opens. Any unsuccessful entry stops the whole run with
 * fail.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseWebBookUploadImage;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapAsync;
import com.fenrorex.dicabook.utils.format.ImageFormatUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestWebBookUploadImage {
    private static String TAG = RequestWebBookUploadImage.class.getSimpleName();

    /**
     * Returns at once; all work happens on a new thread, and movePage, percent, success and fail
     * are delivered on the main thread. Pages are processed strictly one after another, so at most
     * one page's uploads are in flight at any time.
     */
    public void requestWebBookUploadImageAsync(Activity mActivity, EditItem editItem, RequestWebBookUploadImageCallBack cb) {

        Log.d(TAG, "requestWebBookUploadImageAsync start");

        // Only this early exit checks cb for null and calls it synchronously on the caller's
        // thread; every later call uses cb directly, so callers pass a non-null callback.
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
            if (cb != null) cb.fail("no memberId");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PageDto> pageDtoLists = editItem.getPageDtoLists();

                for (int pageIdx = 0; pageIdx < pageDtoLists.size(); pageIdx++) {

                    long startTime = SystemClock.elapsedRealtime();

                    // Kept as a float so the percentage arithmetic in the progress callback
                    // divides in floating point rather than truncating.
                    float pageNum = pageIdx;

                    CountDownLatch latchWebview = new CountDownLatch(1);

                    // The latch makes the worker wait until movePage has actually run on the main
                    // thread, so the page is shown before its entries are collected and rendered.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cb.movePage((int) pageNum);
                            latchWebview.countDown();
                        }
                    });

                    try {
                        latchWebview.await();   // waiting...
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }

                    PageDto pageDto = pageDtoLists.get(pageIdx);

                    ArrayList<UploadData> uploadDataArrayList = new ArrayList<>();

                    // Page 0 gets an extra entry that carries only the PageDto; uploadPage renders
                    // it into a JPEG and sends it with is_thum set instead of uploading a photo
                    // file.
                    if (pageIdx == 0) {
                        UploadData uploadData = new UploadData();
                        uploadData.pageDto = pageDto;
                        uploadDataArrayList.add(uploadData);
                    }

                    //pageDto 에 layditem 뽑아오고
                    List<LayoutDto> layoutDtos = pageDto.getLayoutDtoLists();

                    //layoutDto 돌면서 업로드 대상 모으고
                    for (int layoutIdx = 0; layoutIdx < layoutDtos.size(); layoutIdx++) {
                        LayoutDto layoutDto = layoutDtos.get(layoutIdx);

                        // Layouts without an original_path are skipped, so a page whose layouts
                        // all lack one, other than page 0, sends nothing and only waits out the
                        // minimum delay.
                        if (!TextUtils.isEmpty(layoutDto.original_path)) {
                            UploadData uploadData = new UploadData();
                            uploadData.layoutDto = layoutDto;
                            uploadDataArrayList.add(uploadData);
                        }
                    }

                    //업로드할 내용이 있다면
                    if (!uploadDataArrayList.isEmpty()) {

                        CountDownLatch latchUpload = new CountDownLatch(1);
                        // uploadPage returns immediately after queuing the work; the pool counts
                        // latchUpload down once every entry of this page has finished.
                        uploadPage(mActivity, uploadDataArrayList, editItem, ZXPreferences.getInstance().getMemberId(), latchUpload, new UploadPageCallback() {
                            @Override
                            public void progress(float nowData,float allData) {
                                //현재 페이지 / 전체 페이지 + nowData/allData / 전체 페이지
                                float percent = (pageNum / pageDtoLists.size()) + (nowData / allData / pageDtoLists.size());
                                // For example, on page 1 of 4 with progress (2, 4): 1/4 + 2/4/4 =
                                // 0.25 + 0.125 = 0.375, reported as 38.
                                cb.percent(Math.round(percent * 100));
                            }
                        });


                        try {
                            latchUpload.await();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // 처리하면서 시간이 걸릴 경우 대비, 적게 걸렸을때만 딜레이 걸어주기
                    long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                    // Pads each page to at least 700 ms; a page that took 300 ms sleeps another
                    // 400 ms, while a page that took longer is not delayed.
                    if(elapsedTime < 700) {
                        try {
                            Thread.sleep(700-elapsedTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //성공실패 체크
                    for (int uploadIdx = 0; uploadIdx < uploadDataArrayList.size(); uploadIdx++) {
                        UploadData uploadData = uploadDataArrayList.get(uploadIdx);
                        // isSuccess stays false for an entry whose three attempts all failed, so a
                        // single such entry stops the run before the next page.
                        if (!uploadData.isSuccess) {    //하나라도 에러면 중단하게
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.fail("");
                                }
                            });
                            return;
                        }
                    }
                }

                try {
                    // A fixed pause after the last page before success is posted.
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }


                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.success();
                    }
                });
            }
        }).start();

    }

    /**
     * Builds one upload task per entry and submits a coordinator that runs them all, posts
     * progress, and finally counts down latch. The caller must await latch before reading
     * isSuccess on the entries.
     */
    private void uploadPage(Activity activity
                            , ArrayList<UploadData> uploadDataArrayList
                            , EditItem editItem
                            , String memberId
                            , CountDownLatch latch
                            , UploadPageCallback uploadPageCallback)
    {
        // The endpoint comes from preferences; when nothing is stored, the empty default is passed
        // to Request.Builder.url.
        String url = ZXPreferences.getInstance().getPrefData(AppData.data_webbook_img_upload, "");

        // One client is shared by all tasks of this page.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .build();
        Gson gson = new Gson();

        // 고정 풀로 동시 업로드 개수 제한 (최대 4개)
        int cores = Runtime.getRuntime().availableProcessors();
        // The pool is clamped to 2–4 threads: 1 core gives 2, 3 cores give 3, and 8 cores give 4.
        int cap = Math.min(4, Math.max(2, cores));
        ExecutorService pool = Executors.newFixedThreadPool(cap);

        // 작업 준비
        List<Callable<UploadData>> tasks = new ArrayList<>(uploadDataArrayList.size());
        for (int i = 0; i < uploadDataArrayList.size(); i++) {
            UploadData ud = uploadDataArrayList.get(i);

            // 안전한 캡처(루프 변수 고정)
            final int index = i;
            // Each task loops until it either uploads successfully or has failed three times; it
            // never throws, and in both cases it returns the same UploadData.
            tasks.add(() -> {
                // 업로드 + 재시도
                for (int attempt = 1; ; attempt++) {
                    try {
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM);
                        multipartBuilder.addFormDataPart("wbid", editItem.wbId);
                        multipartBuilder.addFormDataPart("member_id", memberId);

                        if (ud.layoutDto != null) {
                            // Cloud layouts send no file part, only the wbid, the member_id and
                            // the photo's image_id.
                            if (!ud.layoutDto.isCloud) {
                                String o_path = ud.layoutDto.original_path;
                                File file = new File(o_path);
                                if (!file.exists() || !file.canRead()) {
                                    throw new IOException("file not found/readable: " + ud.layoutDto.original_path);
                                }

                                RequestBody fileBody = null;
                                String ext = ImageFormatUtils.getInnerDataFormatStr(ud.layoutDto.original_path, 1);
                                // "u" plus the entry's index keeps part names and cache file names
                                // distinct among the entries of one page.
                                String requestFileName = "u" + index;

                                // HEIC files are decoded through Glide at a capped size,
                                // re-encoded as JPEG into the cache directory, and that copy is
                                // uploaded.
                                if (ext.equals("image/heic")) {
                                    int[] overrideSize = AndroidUtils.getOverrideGlideMax(ud.layoutDto.original_path);
                                    Bitmap bitmap = Glide.with(ZXApplication.getAppContext())
                                            .asBitmap()
                                            .override(overrideSize[0], overrideSize[1])
                                            .load(ud.layoutDto.original_path)
                                            .submit()
                                            .get();

                                    File cacheDir = ZXApplication.getAppContext().getCacheDir();
                                    String cacheFileName = System.currentTimeMillis() + "" + requestFileName + ".jpg";
                                    File cacheFile = new File(cacheDir, cacheFileName);

                                    FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                    fileOutputStream.close();

                                    fileBody = RequestBody.create(MediaType.parse("image/jpeg"), cacheFile);
                                } else {
                                    // Other formats are sent as the original file bytes, labelled
                                    // image/jpeg.
                                    fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                }

                                multipartBuilder.addFormDataPart("upfile", requestFileName + ".jpg", fileBody);
                            }
                            multipartBuilder.addFormDataPart("image_id", ud.layoutDto.photo_code);
                        } else if (ud.pageDto != null) {
                            float[] bookWH;
                            // pageType 1 selects getBookWH(true); every other type uses
                            // getBookWH(false), and the result drives the render's aspect ratio.
                            if (ud.pageDto.pageType == 1) {
                                bookWH = editItem.getBookWH(true);
                            } else {
                                bookWH = editItem.getBookWH(false);
                            }

                            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                                LayoutPreviewBitmapAsync layoutAsync = getLayoutPreviewBitmapAsync(activity, editItem, bookWH, ud.pageDto, 0);
                                // Blocks this pool thread until the page preview bitmap is
                                // rendered.
                                Bitmap bitmap = layoutAsync.getBitampSync();

                                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                if (!compressed) {
                                    throw new IOException("bitmap compress failed");
                                }
                                byte[] data = stream.toByteArray();
                                multipartBuilder.addFormDataPart("upfile", "cover_thum.jpg",
                                        RequestBody.create(MediaType.parse("image/jpeg"), data));
                                multipartBuilder.addFormDataPart("is_thum", "TRUE");
                            }
                        }

                        Request request = new Request.Builder()
                                .url(url)
                                .post(multipartBuilder.build())
                                .build();

                        try (Response response = client.newCall(request).execute()) {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code() + " - " + response.message());
                            }
                            ResponseBody body = response.body();
                            if (body == null) throw new IOException("empty body");
                            ResponseWebBookUploadImage r = gson.fromJson(body.string(), ResponseWebBookUploadImage.class);
                            if (r == null) throw new IOException("parse error");

                            // An HTTP 200 alone is not enough; the JSON rtncode must also be
                            // "200". Anything else is turned into an IOException so it goes
                            // through the retry path.
                            if ("200".equals(r.rtncode)) {
                                if (ud.layoutDto != null) {
                                    // Stores the server's result on the layout so later steps can
                                    // use what the server returned for that photo.
                                    ud.layoutDto.setResponseWebBookUploadImage(r.result);
                                }
                                ud.isSuccess = true;
                            } else {
                                String path = ud.layoutDto != null ? ud.layoutDto.original_path : null;
                                throw new IOException("server rtncode " + r.rtncode + " msg=" + r.msg + "\t path:" + path);
                            }
                        }
                        return ud;

                    } catch (Exception e) {
                        // Every failed attempt is recorded, not only the last one.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Attempt 1 fails and the task sleeps 200 ms, attempt 2 fails and it
                        // sleeps 400 ms, and when attempt 3 fails the task returns with isSuccess
                        // still false.
                        if (attempt > 2) {  // 최대 3번 시도
                            // 3번째 실패면 루프 탈출
                            return ud;
                        }
                        try { Thread.sleep(attempt * 200L); } catch (InterruptedException ie) { Log.d(TAG, ""); }
                    }
                }
            });
        }

        // The coordinator occupies one pool thread while invokeAll runs, so at most cap − 1
        // uploads run concurrently.
        pool.submit(() -> {
            try {
                // invokeAll returns only after every task has completed, so the loop below runs
                // after all uploads of the page are done.
                List<Future<UploadData>> futures = pool.invokeAll(tasks);
                for (int i = 0; i < futures.size(); i++) {
                    // 필요하면 결과 검산(예외 발생 시 이 블록에서 캐치)
                    futures.get(i).get();
                    int finalI = i;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Posts i out of size for i = 0 … size − 1. With 3 entries on page 0
                            // of 2 pages, the reported values are 0, 17 and 33.
                            uploadPageCallback.progress(finalI, futures.size());
                        }
                    });
                }

            } catch (Exception e) {
            } finally {
                // Releases the pool's threads; a new pool is created for every page.
                pool.shutdownNow();
            }
            // Runs even when invokeAll threw, because the catch swallows the exception, so the
            // page loop is never left waiting on this latch.
            latch.countDown(); // 전부 끝났으니 메인 루프에 신호
        });
    }

    private LayoutPreviewBitmapAsync getLayoutPreviewBitmapAsync(Activity activity, EditItem editItem,float[] bookWH, PageDto pageDto, int layoutIdx) {

        // The width includes the book's title size. For example, a width of 200, a title size of
        // 10 and a height of 210 give a ratio of 1.0, so the preview is rendered as a square at
        // screen width.
        float bookRatio = (editItem.getBookTitleSize() + bookWH[0]) / bookWH[1];

        Point screenSize = SizeUtilsNew.getScreenSize(activity);
        float wantedWidth = screenSize.x;
        float wantedHeight = wantedWidth / bookRatio;

        return new LayoutPreviewBitmapAsync(activity
                , editItem
                , layoutIdx
                , pageDto
                , wantedWidth
                , wantedHeight
                , false
                , pageDto.isCover()
                , true
                , false
                , true
                , true
                , false
                , null);
    }


    /**
     * Implemented by the caller. Apart from the no-member fail, every method is called on the main
     * thread.
     */
    public interface RequestWebBookUploadImageCallBack {
        void movePage(int pageIdx);
        void percent(int percent);

        void success();

        void fail(String s);
    }

    interface UploadPageCallback {
        void progress(float nowCnt, float totalCnt);
    }

    /**
     * One upload unit: either a layout photo (layoutDto set) or the page-0 thumbnail (pageDto
     * set). isSuccess is written by a pool thread and read by the page loop only after the latch
     * opens.
     */
    public static class UploadData {
        PageDto pageDto;
        LayoutDto layoutDto;

        public boolean isSuccess = false;
    }
}
