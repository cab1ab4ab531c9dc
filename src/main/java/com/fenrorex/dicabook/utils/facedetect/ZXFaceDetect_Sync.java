/*
 * Loads a downsampled copy of a layout's photo, runs ML Kit face detection on it while blocking
 * the calling thread, and turns the tallest face found into a crop rectangle for that layout. The
 * face count is written back onto the LayoutDto as a string. Face bounds are rescaled from bitmap
 * pixels to the image rect's coordinates and clamped to that rect. Their centre is then handed to
 * AndroidUtils.makeCropRectOfCenterXY together with the layout and image sizes. Both the Glide
 * future and Tasks.await block, so the public entry point has to be called off the main thread.
 */
package com.fenrorex.dicabook.utils.facedetect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ZXFaceDetect_Sync {
    public static String TAG = "ZXFaceDetect_Sync";

    public ZXFaceDetect_Sync(){
    }

    /**
     * Delegates to the private implementation and returns null when the photo cannot be loaded, no
     * face with positive height is found, or loading or detection is interrupted or fails.
     */
    public RectF getCenterPointOfFindFace(Activity mActivity, LayoutDto layoutDto){
        return getCenterPointOfFindFace_(mActivity, layoutDto);
    }

    /**
     * 얼굴 탐지를 동기적으로 진행하여 가장 큰 얼굴을 중심으로 한 crop 영역을 구한다
     * @return 얼굴을 찾지 못하면 null
     */
    private RectF getCenterPointOfFindFace_(Activity mActivity, LayoutDto layoutDto) {
        try {
            // Requested decode size: detection runs on this small bitmap, and the coordinates are
            // scaled back up afterwards through faceSearchBitmapRatio.
            final int inSampImageW = 500;    // 이미지 로드시 sampling할 width
            final int inSampImageH = 500;    // 이미지 로드시 sampling할 height

            // 이미지 로딩 부분
            RequestBuilder requestBuilder = AndroidUtils.getRequestBuilder_Path_Accurate(mActivity, layoutDto.original_path, layoutDto.thumb_path,
                    null, layoutDto.isCloud, true,
                    inSampImageW, inSampImageH,
                    false, true);
            // A null builder means the photo could not be resolved, so there is nothing to run
            // detection on.
            if(requestBuilder == null){
                return null;
            }
            // submit().get() blocks until Glide has decoded the bitmap, and RGB_565 uses two bytes
            // per pixel instead of four.
            Bitmap faceSearchBitmap = (Bitmap) ((RequestBuilder) requestBuilder.format(DecodeFormat.PREFER_RGB_565)).submit().get();

            FaceDetectorOptions options =
                    new FaceDetectorOptions.Builder()
                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE) // 빠른속도 보다 더 정확성
                            .build();
            InputImage image = InputImage.fromBitmap(faceSearchBitmap, 0);
            Task<List<Face>> result =
                    FaceDetection.getClient(options).process(image);
            // Tasks.await blocks until detection finishes; a failed detection surfaces as
            // ExecutionException and lands in the catch below.
            Tasks.await(result);
            // 얼굴 찾을때 까지 여기서 멈춤

            List<Face> faceList = result.getResult();

            // 확대되거나 축소된 이미지에 대한 얼굴 인식 후 좌표치를 실제 로딩된 이미지에 적용
            Rect imgRect    = layoutDto.getImageRect();
            // imgRect gives the coordinate space that the face is mapped into, while layoutRect
            // only supplies the crop size passed to the helper.
            RectF layoutRect = layoutDto.getLayoutRectF();
            float layoutW2 = imgRect.width();
            float layoutH2 = imgRect.height();
            float layoutW = layoutRect.width();   // layout 폭
            float layoutH = layoutRect.height();  // layout 높이
            // One ratio, taken from the widths, is applied to both axes. For example, an image
            // rect 1500 wide over a bitmap 500 wide gives 3, so a face top of 40 maps to 120.
            float faceSearchBitmapRatio = layoutW2 / faceSearchBitmap.getWidth();

            // Even with no faces the count is recorded as "0", and null is returned because the
            // crop is left undecided.
            if(faceList == null || faceList.isEmpty()){
                Log.d(TAG, "path: "+layoutDto.original_path +"\t" + "faceCnt: 0");
                layoutDto.setFaceCnt("0");
            }else{
                String faceSize = String.valueOf(faceList.size());
                layoutDto.setFaceCnt(faceSize);
                Log.d(TAG, "path: "+layoutDto.original_path +"\t" + "faceCnt: "+ faceSize);

                // 얼굴이 하나 보다 많으면 높이가 가장 큰 것으로 선택
                float maxFaceTop = (float) Integer.MAX_VALUE;
                // These starting values only matter if no face is picked; the later test looks at
                // bottom alone to know whether one was.
                float maxFaceLeft = (float) Integer.MAX_VALUE;
                float maxFaceBottom = 0;
                float maxFaceRight = 0;
                float maxFaceHeight = 0;
                for (int i = 0; i < faceList.size(); i++) {
                    Rect bounds = faceList.get(i).getBoundingBox();

                    // Clamping happens before height() is read, so a face cut off at the top edge
                    // is ranked by its visible part only.
                    if(bounds.left < 0) bounds.left = 0;
                    if(bounds.top < 0) bounds.top = 0;

                    // The comparison is strict, so among equally tall faces the first in the list
                    // wins.
                    if( maxFaceHeight < bounds.height()){
                        maxFaceTop = bounds.top;
                        maxFaceLeft = bounds.left;
                        maxFaceBottom = bounds.bottom;
                        maxFaceRight = bounds.right;
                        maxFaceHeight = bounds.height();
                    }
                }
                // Bottom stays 0 when no face had a positive height, and the method then falls
                // through to return null.
                if(maxFaceBottom != 0){
                    // 위치 조정
                    RectF realFaceRect = new RectF();
                    realFaceRect.top = maxFaceTop * faceSearchBitmapRatio;
                    realFaceRect.left = maxFaceLeft * faceSearchBitmapRatio;
                    realFaceRect.bottom = maxFaceBottom * faceSearchBitmapRatio;
                    realFaceRect.right = maxFaceRight * faceSearchBitmapRatio;

                    // 이미지의 범주를 넘어선 좌표 보정
                    if (realFaceRect.left < 0) {
                        realFaceRect.left = 0;
                    }
                    if (realFaceRect.top < 0) {
                        realFaceRect.top = 0;
                    }
                    // Left and top were already made non-negative, so only right and bottom need
                    // capping at the image rect's size.
                    if (realFaceRect.right > layoutW2) {
                        realFaceRect.right = layoutW2;
                    }
                    if (realFaceRect.bottom > layoutH2) {
                        realFaceRect.bottom = layoutH2;
                    }

                    // The face centre, the layout size and the image size go to the helper, which
                    // builds the crop rectangle around that centre.
                    return AndroidUtils.makeCropRectOfCenterXY(realFaceRect.centerX(), realFaceRect.centerY(), layoutW, layoutH, layoutW2, layoutH2);
                }
            }

        } catch (ExecutionException | InterruptedException e) {
            // On interruption or detection failure the trace is printed and the method falls
            // through to return null.
            e.printStackTrace();
        }
        return null;
    }


}
