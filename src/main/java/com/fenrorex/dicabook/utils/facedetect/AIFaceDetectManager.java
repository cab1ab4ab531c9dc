/*
 * Counts faces with ML Kit in photos whose faceCnt is still empty, and writes the count as a
 * string into the PhotoForAiUse and its linked pic. getAiProcess starts a background thread that
 * hands each photo to a pool of up to four workers; each photo counts a CountDownLatch down once,
 * and a second thread waits on the latch, then calls end() or error() on the activity's UI thread.
 * The shared isError flag makes later workers skip their photos once any bitmap load or other step
 * fails. SetAiFaceCountRunnable does one photo in a blocking way, with accurate mode and
 * Tasks.await, and returns whether it finished.
 */
package com.fenrorex.dicabook.utils.facedetect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.fenrorex.dicabook.manager.ai.GetClusteringManager.PhotoForAiUse;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AIFaceDetectManager {
    private String TAG = "AIFaceDetectManager";

    public AIFaceDetectManager() {
        super();
    }

    /**
     * Only photos with an empty faceCnt are queued, so counted photos are skipped on a rerun. An
     * empty selection gives a latch of 0, so end() follows right away.
     */
    public void getAiProcess(final Activity mActivity, final ArrayList<PhotoForAiUse> mPhotoForAiUses, final AIFaceDetectManagerCallback aiFaceDetectManagerCallback){
        Log.d(TAG, "getAiProcess");
        final ArrayList<PhotoForAiUse> notFaceDetectLists = new ArrayList<>();
        for (int i = 0; i < mPhotoForAiUses.size(); i++) {
            PhotoForAiUse lt = mPhotoForAiUses.get(i);
            if(TextUtils.isEmpty(lt.faceCnt)){
                notFaceDetectLists.add(lt);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int coreCount = Runtime.getRuntime().availableProcessors();
                // Pool size is min(4, cores): 8 cores give 4 threads, 2 cores give 2.
                ExecutorService executorService = Executors.newFixedThreadPool(Math.min(4, coreCount));
                CountDownLatch countDownLatch = new CountDownLatch(notFaceDetectLists.size());


                // Reset at the start of each call; all workers of this instance read and write the
                // same field.
                isError = false;
                for(PhotoForAiUse photoForAiUse: notFaceDetectLists) {
                    executorService.execute(()->{
                        try {
                            // Skipped photos still count down, so the latch can reach zero and the
                            // waiter is released.
                            if(isError) {
                                countDownLatch.countDown();
                                return;
                            }
                            Bitmap bitmap = AndroidUtils.loadBitmapSync(mActivity, photoForAiUse);
                            if(bitmap == null){
                                // A null bitmap stops the remaining photos from being processed,
                                // but the latch still completes normally, so the caller gets
                                // end().
                                isError = true;
                                countDownLatch.countDown();
                                return;
                            }

                            // Rotation 0 is passed, so the bitmap is taken as already upright.
                            final InputImage inputImage = InputImage.fromBitmap(bitmap, 0);

                            final FaceDetectorOptions options =
                                    new FaceDetectorOptions.Builder()
                                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                                            .build();

                            final FaceDetector detector = FaceDetection.getClient(options);

                            // The latch is counted down in the completion listener, which runs
                            // after either success or failure. A failure leaves faceCnt empty, so
                            // that photo is queued again on the next call.
                            Task<List<Face>> task = detector.process(inputImage)
                                    .addOnSuccessListener(faces -> {
                                        photoForAiUse.faceCnt = String.valueOf(faces.size());
                                        if (photoForAiUse.pic != null) photoForAiUse.pic.faceCnt = photoForAiUse.faceCnt;
                                        Log.d(TAG, "path: " + photoForAiUse.original_path + "\tfaceCnt: " + photoForAiUse.faceCnt);
                                    })
                                    .addOnFailureListener(e -> {
                                        photoForAiUse.faceCnt = "";
                                        if (photoForAiUse.pic != null) photoForAiUse.pic.faceCnt = "";
                                        Log.d(TAG, "path: " + photoForAiUse.original_path + "\tfaceCnt: " + photoForAiUse.faceCnt);})
                                    .addOnCompleteListener(task1 -> {
                                        countDownLatch.countDown();
                                    });

                        }catch (Exception e){
                            isError = true;
                            countDownLatch.countDown();
                        }
                    });
                }
                // Already queued tasks still run; the pool only stops accepting new ones and lets
                // its threads end when the queue is drained.
                executorService.shutdown();

                // Waiting happens on its own thread, so the dispatching thread finishes as soon as
                // everything is queued.
                new Thread(()->{
                    try {
                        // Only an interrupt leads to error(). The pool was already shut down after submission.
                        countDownLatch.await();
                        mActivity.runOnUiThread(() -> {
                            aiFaceDetectManagerCallback.end();
                        });
                    } catch (InterruptedException e) {
                        mActivity.runOnUiThread(() -> {
                            aiFaceDetectManagerCallback.error();
                        });
                    }
                }).start();

            }
        }).start();
    }

    boolean isError;
    /**
     * Both methods are invoked on the UI thread through runOnUiThread.
     */
    public interface AIFaceDetectManagerCallback{
        void end();
        void error();
    }
    /**
     * Counts faces in one photo synchronously with ML Kit's accurate mode, blocking on Glide's
     * submit().get() and on Tasks.await, so it must run off the UI thread.
     */
    public class SetAiFaceCountRunnable implements Callable<Boolean>{
        private final Activity mActivity;
        private final PhotoForAiUse data;

        public SetAiFaceCountRunnable(Activity mActivity, PhotoForAiUse data){
            this.mActivity = mActivity;
            this.data = data;
        }
        @Override
        public Boolean call() {
            try{
                RequestBuilder<Bitmap> builder = AndroidUtils.getRequestBuilder_Path_Accurate(mActivity,
                        data.original_path, data.thumb_path, null, data.isCloud,
                        true, 500, 500, false, true);

                // Without a request the photo is left uncounted and false is returned.
                if(builder == null) return false;

                Bitmap bitmap = builder.format(DecodeFormat.PREFER_RGB_565).submit().get();
                final InputImage inputImage = InputImage.fromBitmap(bitmap, 0);

                final FaceDetectorOptions options =
                        new FaceDetectorOptions.Builder()
                                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                                .build();

                final FaceDetector detector = FaceDetection.getClient(options);

                Task<List<Face>> task = detector.process(inputImage);

                List<Face> faces = Tasks.await(task);
                if(faces!=null){
                    int faceCnt = faces.size();
                    data.faceCnt = String.valueOf(faceCnt);
                    if(data.pic != null) {
                        data.pic.faceCnt = String.valueOf(faceCnt);
                        Log.d(TAG, "path: " + data.pic.original_path + "\tfaceCnt: " + data.pic.faceCnt);
                    }
                }
                return true;
            }catch (ExecutionException | InterruptedException e){
                return false;
            }

        }

    }
}
