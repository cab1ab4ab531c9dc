/*
 * Runs one cluster request off the main thread: it gathers GPS and taken-date data for every
 * photo, writes the cached per-photo JSON into a gzip payload, posts it and stores the server
 * reply in AppDB. putGpsDataParallel reuses cached GPS when a photo's modified date is unchanged;
 * otherwise it reads EXIF and refreshes the cache. It reports progress through the shared
 * RequestClusterManager counter. call then moves the manager's running flags from GPS to API
 * before the blocking HTTP call. RequestClusterManager.getFutureIsSuccess returns the resulting
 * Boolean.
 */
package com.fenrorex.dicabook.manager.cluster;

import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.LoadDevicePhoto;
import com.fenrorex.dicabook._0_photo_select.viewmodel.IsRequestMode;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.exif.ExifUtils;
import com.fenrorex.dicabook.utils.format.ImageFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class RequestClusterCallable implements Callable<Boolean> {

    private static final String TAG = "RequestClusterCallable";
    private final RequestClusterManager requestClusterManager;

    private final LoadDevicePhoto.DeviceResultData deviceResultData;

    public RequestClusterCallable(RequestClusterManager requestClusterManager, LoadDevicePhoto.DeviceResultData deviceResultData) {
        this.requestClusterManager = requestClusterManager;
        this.deviceResultData = deviceResultData;
    }


    @Override
    public Boolean call() {
        Boolean result;
        // Any stored reply is deleted first, so a failed or rejected run leaves no earlier
        // response behind.
        String contents = "";
        try {
            // 캐시 데이터 삭제
            AppDB.getInstance().deleteClusterResponseData();



            Log.d(TAG, "gps 정보 넣기 시작");
            byte[] gzipCompressedData = putGpsDataParallel(deviceResultData.photoIdMap);
            Log.d(TAG, "gps 정보 넣기 끝");
            // The view model is told the API stage has begun only after the payload is fully
            // built.
            if(requestClusterManager.viewModel != null){
                requestClusterManager.viewModel.setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_ING_API, true);
            }
            // 압축된 바이트 배열을 요청 본문으로 설정
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), gzipCompressedData);
            Log.d(TAG, "gzipCompressedData length:" + gzipCompressedData.length);

            OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
            // 300 * 100 evaluates to 30000 seconds, about 8.3 hours, and is used for connect, read
            // and write alike.
            okHttpBuilder.connectTimeout(300 * 100, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(300 * 100, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(300 * 100, TimeUnit.SECONDS);
            OkHttpClient client = okHttpBuilder.build();
            String url = "https://cluster.example/cluster_v5/clustering_album.php";
            Log.d(TAG, "request cluster url: " + url);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // Set just before the blocking execute, so getIsRunning keeps reporting work while the
            // GPS stage is marked done.
            requestClusterManager.isRunning_API = true;
            requestClusterManager.isRunning_GPS = false;

            Response response = client.newCall(request).execute();
            ResponseBody responseBody = response.body();

            // A non-2xx status or a missing body returns false without storing anything; otherwise
            // the body bytes are decoded as UTF-8 text and stored unchanged.
            if (response.isSuccessful() && responseBody != null) {
                Log.d(TAG, "request cluster Headers: \n" + response.headers());
                Log.d(TAG, "request cluster bytes call");
                byte[] gzipCompressedByte = responseBody.bytes();
                Log.d(TAG, "request cluster bytes OK");
                contents = new String(gzipCompressedByte, StandardCharsets.UTF_8);
                Log.d(TAG, "request cluster responseBody end");
            } else {
                Log.d(TAG, "request responseBody_  null");
                return false;
            }
            Log.d(TAG, "cachingTime: " + AndroidUtils.getCurrentTime(""));
            AppDB.getInstance().insertClusterResponseData(contents);
            Log.d(TAG, "cachingTime: " + AndroidUtils.getCurrentTime(""));
            result = true;
        } catch (Exception e) {
            // On any exception, whatever text was read is logged and the stored reply is cleared
            // again, so no reply survives a failed run.
            Log.d(TAG, "response error: " + contents);
            FirebaseCrashlytics.getInstance().log(contents);
            FirebaseCrashlytics.getInstance().recordException(e);
            AppDB.getInstance().deleteClusterResponseData();
            result = false;
        }

        return result;
    }


    private static final int THREAD_POOL_SIZE = 4;

    /**
     * Fills each PictureDto with GPS and converted taken-date data on four threads, then streams
     * {"images":[...]} into a gzip buffer from the JSON cached per photo, in the map's iteration
     * order. RequestClusterManager.requestCluster must have created curCnt first. An empty map
     * gives a latch of zero, so await returns at once and the payload holds an empty images array.
     */
    public static byte[] putGpsDataParallel(LinkedHashMap<String, PictureDto> photoIdMap) throws InterruptedException, IOException {
        int totalSize = photoIdMap.size();
        ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        // The latch counts one per photo and is decremented in finally, so await returns even when
        // a task throws.
        CountDownLatch latch = new CountDownLatch(totalSize);

        // 1. LinkedHashMap의 엔트리를 리스트로 변환하여 순서 보장
        List<Map.Entry<String, PictureDto>> entryList = new ArrayList<>(photoIdMap.entrySet());

        RequestClusterManager countProgress = RequestClusterManager.getInstance();
        AtomicInteger curCnt = countProgress.curCnt;
        for (Map.Entry<String, PictureDto> entry : entryList) {
            executor.execute(() -> {
                try {
                    PictureDto pictureDto = entry.getValue();
                    AppDB.GpsModified gpsModified = AppDB.getInstance().selectClusterCachePhoto_GPS(pictureDto.photo_id);
                    // Cached GPS is reused only when the stored modified date equals the photo's;
                    // otherwise EXIF is read and the cache row is rewritten.
                    if (gpsModified != null && gpsModified.modified.equals(pictureDto.photo_date_modified)) {
                        pictureDto.setGPS(gpsModified.gps);
                    } else {
                        try {
                            String gps = "";
                            // 70L * 1024 * 1024 is 73,400,320 bytes; larger files, or sizes of
                            // zero or less, skip EXIF and get an empty GPS but are still cached.
                            if(pictureDto.fileSize > 0 && pictureDto.fileSize <= 70L * 1024 * 1024){
                                gps = ExifUtils.getGPS(new ExifInterface(pictureDto.original_path));
                            }
                            pictureDto.setGPS(gps);
                            RequestClusteringAlbumParams.Album.Image image = new RequestClusteringAlbumParams.Album.Image(ZXApplication.getAppContext(), pictureDto);
                            AppDB.getInstance().insertClusterCachePhoto(pictureDto.photo_id, pictureDto.gps, pictureDto.photo_date_modified, image);
                        } catch (OutOfMemoryError e) {
                            pictureDto.setGPS("");
                            String errorMsg = getErrorMsg(pictureDto);
                            String oomError = "oomError: " + errorMsg;
                            Log.d(TAG, "gpsError " + oomError);
                            FirebaseCrashlytics.getInstance().recordException(new Exception("oomError: " + oomError, e));
                        } catch (Exception e) {
                            pictureDto.setGPS("");
                            String errorMsg = getErrorMsg(pictureDto);
                            String exceptionError = "exceptionError :" + errorMsg;
                            Log.d(TAG, "gpsError" + exceptionError);
                            FirebaseCrashlytics.getInstance().recordException(new Exception("exceptionError: " + exceptionError, e));
                        }
                    }
                    pictureDto.setTakenDateTimeConv(ZXApplication.getAppContext(), pictureDto.getTakenDateTime());
                } finally {
                    // Progress is the share of finished photos as a percentage, for example 50 of
                    // 200 done gives 50 / 200 * 100 = 25.
                    int curProgress = (int) (((float) curCnt.incrementAndGet() / totalSize) * 100f);
                    countProgress.setCurProgress(curProgress);
                    latch.countDown();
                }
            });
        }

        executor.shutdown();
        latch.await();

        // JSON을 GZIP으로 압축
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try (GZIPOutputStream gzipOut = new GZIPOutputStream(byteArrayOutputStream)) {
            // ----[ 통 문자열 대신 부분적으로 JSON Write ]----
            gzipOut.write("{\"images\":[".getBytes(StandardCharsets.UTF_8));

            // 2. 원래 순서대로 GZIP 스트림에 써줌
            boolean isFirst = true;
            // Photos with no cached JSON are skipped, and a comma is written only between emitted
            // items, so the array stays valid JSON.
            for (int i = 0; i < entryList.size(); i++) {
                String photoId = entryList.get(i).getKey();

                // DB에서 photoId로 필요한 JSON을 하나씩만 가져옴
                String jsonImage = AppDB.getInstance().selectSingleClusterCacheJson(photoId);

                if (jsonImage != null) {
                    // 구분자 추가 (첫 요소 제외)
                    if (!isFirst) {
                        gzipOut.write(",".getBytes(StandardCharsets.UTF_8));
                    }
                    gzipOut.write(jsonImage.getBytes(StandardCharsets.UTF_8));
                    isFirst = false;
                }
                // 1000장마다 flush
                if (i % 1000 == 0) gzipOut.flush();
            }
            gzipOut.write("]}".getBytes(StandardCharsets.UTF_8));

            gzipOut.finish();

        }

        // 오래된 캐시 삭제
        AppDB.getInstance().deleteObsoleteCaches(photoIdMap.keySet());

        // GZIP 압축된 바이트 배열 반환
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds a tab-separated line of path, detected format and byte size for crash reports.
     */
    private static String getErrorMsg(PictureDto pictureDto) {
        String format = ImageFormatUtils.getInnerDataFormatStr(pictureDto.original_path, 1);
        long fileSize = pictureDto.fileSize;
        return ("filePath: " + pictureDto.original_path + "\tformat: " + format + "\t fileSize: " + fileSize);
    }


}
