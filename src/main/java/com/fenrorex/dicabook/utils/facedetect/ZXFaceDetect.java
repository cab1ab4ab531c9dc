/*
 * Finds faces in a layout item's image and turns the tallest one into a crop rectangle with the
 * layout's aspect ratio, delivered through the FaceDetected callback. getCenterPointOfFindFace
 * builds a Glide request through AndroidUtils and runs ML Kit in accurate mode on the loaded
 * bitmap. setFace then scales the face box from bitmap pixels to the item's image rect, and
 * makeCropRect centres a crop on it. The callback is kept in a field and cleared after one
 * delivery, so a second call before delivery replaces the pending callback. The method always
 * returns null; results arrive only through the callback, with null when loading or detection
 * fails or no face is found.
 */
package com.fenrorex.dicabook.utils.facedetect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.List;

public class ZXFaceDetect{

    public static String TAG = "ZXFaceDetect";
    /**
     * Pending callback; set to null after each delivery so the same request does not report twice.
     */
    FaceDetected faceDetected = null;
    public interface FaceDetected{
        void detected_(RectF rect);
    }
    public PointF getCenterPointOfFindFace(Activity activity, LayoutDto item, FaceDetected faceDetected){
        this.faceDetected = faceDetected;
        RequestBuilder<Bitmap> requestBuilder = AndroidUtils.getRequestBuilder_Path_Accurate(activity,
                item.original_path, item.thumb_path, null, item.isCloud,
                true, 500, 500, false, true);
        // With no request, faceCnt is set to "0" and null is delivered right away, but only if a
        // callback was given.
        if(requestBuilder == null){
            if (this.faceDetected != null) {
                item.setFaceCnt("0");
                this.faceDetected.detected_(null);
                this.faceDetected = null;
            }
            return null;
        }
        requestBuilder.format(DecodeFormat.PREFER_RGB_565)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        final FaceDetectorOptions options =
                                new FaceDetectorOptions.Builder()
                                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                                        .build();

                        final InputImage image = InputImage.fromBitmap(resource, 0);
                        FaceDetector detector = FaceDetection.getClient(options);
                        Task<List<Face>> result =
                                detector.process(image)
                                        .addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                                            @Override
                                            public void onSuccess(List<Face> faces) {
                                                // The decoded bitmap's width is the scale reference
                                                // for mapping face coordinates into the item's image
                                                // rect.
                                                int imageWidthInt = image.getWidth();
                                                setFace(item, faces, imageWidthInt);
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Log.d(TAG, "e:"+e.toString());
                                                if (ZXFaceDetect.this.faceDetected != null) {
                                                    item.setFaceCnt("0");
                                                    Log.d(TAG, "fail path: " + item.original_path + "\tfaceCnt: " + item.getFaceCnt());
                                                    ZXFaceDetect.this.faceDetected.detected_(null);
                                                    ZXFaceDetect.this.faceDetected = null;
                                                }
                                            }
                                        });

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A load failure delivers null but, unlike the other failure paths, leaves
                        // faceCnt unchanged.
                        super.onLoadFailed(errorDrawable);
                        if (ZXFaceDetect.this.faceDetected != null) {
                            ZXFaceDetect.this.faceDetected.detected_(null);
                            ZXFaceDetect.this.faceDetected = null;
                        }
                    }
                });
        return null;
    }
    /**
     * Records the face count on the item, picks the tallest face, scales and clamps its box into
     * image-rect coordinates, and delivers the crop from makeCropRect, or null when no face was
     * picked.
     */
    private void setFace(LayoutDto item, List<Face> faces, int imageWidthInt){
        final Rect rect_Image = item.getImageRect();
        final RectF rectF_Layout = item.getLayoutRectF();
        final float width_Image = rect_Image.width();
        final float height_Image = rect_Image.height();
        final float width_Layout = rectF_Layout.width();
        final float height_Layout = rectF_Layout.height();
        // Width-based scale, also applied to vertical values; with an image rect 2000 wide and a
        // 500-pixel bitmap it is 4.0, so a face edge at x=100 maps to 400.
        float resize_ratio = width_Image/imageWidthInt;

        // detection result
        if(faces != null){
            item.setFaceCnt(String.valueOf(faces.size()));
        } else {
            item.setFaceCnt("0");
        }
        Log.d(TAG, "path: " + item.original_path + "\tfaceCnt: " + item.getFaceCnt());
        // Despite the AllFaces names, these end up holding only the tallest face's box; bottom and
        // right start at 0 so no pick can be told apart.
        float rectF_ROF_AllFaces_Top = Integer.MAX_VALUE, rectF_ROF_AllFaces_Left = Integer.MAX_VALUE,
                rectF_ROF_AllFaces_Bottom = 0, rectF_ROF_AllFaces_Right = 0, face_biggest_height = 0;
        for (int i = 0; i < faces.size(); i++) {

            Face face = faces.get(i);
            Rect rect_face = face.getBoundingBox();
            // Faces partly outside the bitmap get negative edges, clamped to 0 before the height
            // comparison.
            if(rect_face.left < 0) rect_face.left = 0;
            if(rect_face.top < 0) rect_face.top = 0;
            // Strict comparison keeps the earlier face when two have the same height.
            if(face_biggest_height < rect_face.height()){
                rectF_ROF_AllFaces_Top = rect_face.top;
                rectF_ROF_AllFaces_Left = rect_face.left;
                rectF_ROF_AllFaces_Bottom = rect_face.bottom;
                rectF_ROF_AllFaces_Right = rect_face.right;
                face_biggest_height = rect_face.height();
            }
        }

        // bottom stays 0 only when no face was picked, since a picked face has top >= 0 and
        // positive height; then null is delivered.
        if(rectF_ROF_AllFaces_Bottom == 0){
            if(faceDetected != null) {
                faceDetected.detected_(null);
                faceDetected = null;
            }
            return;
        }

        RectF rectF_ROF_AllFaces = new RectF();
        rectF_ROF_AllFaces.top = rectF_ROF_AllFaces_Top*resize_ratio;
        rectF_ROF_AllFaces.left = rectF_ROF_AllFaces_Left*resize_ratio;
        rectF_ROF_AllFaces.bottom = rectF_ROF_AllFaces_Bottom*resize_ratio;
        rectF_ROF_AllFaces.right = rectF_ROF_AllFaces_Right*resize_ratio;

        if(rectF_ROF_AllFaces.left < 0) rectF_ROF_AllFaces.left = 0;
        if(rectF_ROF_AllFaces.top < 0) rectF_ROF_AllFaces.top = 0;
        // Clamped to the image rect so the centre used below lies inside the image.
        if(rectF_ROF_AllFaces.right > width_Image) rectF_ROF_AllFaces.right = width_Image;
        if(rectF_ROF_AllFaces.bottom > height_Image) rectF_ROF_AllFaces.bottom = height_Image;

        Log.d(TAG, " rectF_of_AllFace: " + rectF_ROF_AllFaces.toString());

        Log.d(TAG, " image width: " + rect_Image.width() + "\theight: " + rect_Image.height() );
        Log.d(TAG, " ========================== ");

        // Only the face centre is passed on; the crop size comes from the layout ratio and image
        // size, not from the face size.
        RectF rectF_crop = makeCropRect(rectF_ROF_AllFaces.centerX(), rectF_ROF_AllFaces.centerY(),
                width_Layout, height_Layout, width_Image, height_Image);

        if(faceDetected != null) {
            faceDetected.detected_(rectF_crop);
            faceDetected = null;
        }
    }
    /**
     * Returns the largest crop of the image with the edit area's aspect ratio, centred on the face
     * as far as the image edges allow. A wider image keeps full height and slides horizontally;
     * otherwise it keeps full width and slides vertically.
     */
    private RectF makeCropRect(float centerX, float centerY, float editAreaWidth, float editAreaHeight,
                               float origImageWidth, float origImageHeight){
        // 사용자가 화면상에서 편집가능한 영역의 w,h를 기준으로 얼굴 중앙을 최대한 포함하는 영역의 원본사진 crop 좌표를 리턴
        RectF target = new RectF();

        float editAreaRatio = editAreaWidth/editAreaHeight;
        if (origImageWidth/origImageHeight > editAreaRatio) {
            // 원본이미지 h를 기준으로 crop w,h,x,y 를 구함
            target.bottom = origImageHeight;
            target.top = 0;


            // Example: a 4000x3000 image in a 1000x1000 layout gives ratio 1, so newWidth is 3000;
            // a face centre x of 3500 gives left 2000, which overruns and is moved back to 1000,
            // right 4000.
            float newWidth = origImageHeight * editAreaRatio;
            target.left = centerX - (newWidth / 2);
            //오른쪽 잘릴 경우 처리
            if(target.left + newWidth > origImageWidth){
                target.left = origImageWidth - newWidth;
            }
            target.right = target.left + newWidth;
            // A centre near the left edge, such as x=500 with newWidth 3000, gives left -1000,
            // reset to 0 with right 3000.
            if(target.left<0){
                target.left = 0;
                target.right = newWidth;
            }
        } else {
            // 원본이미지 w를 기준으로 crop w,h,x,y 를 구함
            target.left = 0;
            target.right = origImageWidth;

            // Example: a 3000x4000 image in a square layout gives newHeight 3000; a centre y of
            // 3800 gives top 2300, which overruns and is moved back to 1000, bottom 4000.
            float newHeight = origImageWidth / editAreaRatio;
            target.top = centerY - (newHeight / 2);
            //아래쪽 잘릴 경우 처리
            if(target.top + newHeight > origImageHeight){
                target.top = origImageHeight - newHeight;
            }
            target.bottom = target.top + newHeight;
            if(target.top<0){
                target.top = 0;
                target.bottom = newHeight;
            }
        }

        return target;
    }
}
