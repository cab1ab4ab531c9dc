/*
 * Prepares the pictures for a selection in PictureSelectActivity, writing the activity's shared
 * fields directly, and reports back on the main thread through PassingDataCallback. For a cluster
 * album it marks the album's images that are already in topSelectedItemLists. For a folder it
 * either reuses a cached folderPictureMap entry, or posts a GetCloudImages request to the main
 * looper and blocks on a StorageCountDownLatch until the response handler counts it down, then
 * normalises the taken-date fields. Because that branch blocks while the request waits on the main
 * looper, run must execute off the main thread. Any exception ends in onFail.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.network.request.GetCloudImages;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.LinkedHashMap;

/**
 * 선택한 폴더 또는 클러스터 앨범의 이미지 데이터를 준비해
 * PictureSelectActivity 에 전달하는 작업
 */
public class PassingDataTask implements Runnable {
    private final String TAG = PassingDataTask.class.getSimpleName();

    private final PictureSelectActivity mActivity;
    /**
     * Cast to ResponseClusteringAlbum.Album on the cluster branch and to a String folder name on
     * the folder branch; a mismatched type throws ClassCastException, which ends in onFail.
     */
    private final Object selectItem;
    /**
     * Only the values 1 and 3, with isCluster false, lead to the folder branch; every other
     * combination takes the cluster branch.
     */
    private final int orderKind;
    private final boolean isCluster;
    private final PassingDataCallback callback;

    public PassingDataTask(PictureSelectActivity activity, Object selectItem, int selectClickKindType, boolean isClusteringAlbum, PassingDataCallback callback) {
        this.mActivity = activity;
        this.selectItem = selectItem;
        this.orderKind = selectClickKindType;
        this.isCluster = isClusteringAlbum;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Log
        String beforeString = AndroidUtils.getCurrentTime("");
        Log.d(TAG, "setFolderDeviceCloudSelect before : " + beforeString);

        try {

            // Example: orderKind 1 with isCluster false takes the folder branch, while orderKind 2
            // with isCluster false, or orderKind 1 with isCluster true, takes the cluster branch.
            if ((orderKind != 3 && orderKind != 1) || isCluster == true) {
                // Filled first so the photo_id comparison below can also match device pictures
                // that were selected without an id.
                for (PictureDto dto : mActivity.topSelectedItemLists) {
                    if (dto.isCloud==false && TextUtils.isEmpty(dto.photo_id)) {
                        // photoId 가 없는 기기 사진은 경로로 photoId 채우기
                        dto.photo_id = AndroidUtils.getPhotoIdFromPath(dto.original_path)+"";
                    }
                }

                for (Object obj : ((ResponseClusteringAlbum.Album)selectItem).imageLists) {

                    ResponseClusteringAlbum.Album.Image image = (ResponseClusteringAlbum.Album.Image)obj;
                    for (PictureDto dto : mActivity.topSelectedItemLists) {
                        if (dto.isCloud==false && TextUtils.isEmpty(dto.photo_id) == false) {
                            // Only device items are compared, ignoring case, and the inner break
                            // stops at the first selected item matching each image.
                            if (dto.photo_id.equalsIgnoreCase(image.photoId)) {
                                image.setFaceCnt(dto);
                                image.setChecked(true);
                                break;
                            }
                        }
                    }
                }

                // The cluster branch uses no latch, so end receives null.
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.end(null);
                });

            } else {
                String folderName = (String)selectItem;

                StorageCountDownLatch countDownLatch = null;
                // This case reads only the cached folderPictureMap and makes no network call.
                if (orderKind == 1) {

                    if (mActivity.folderPictureMap.containsKey(folderName)) {
                        mActivity.viewModel.setMoveStep(2);
                        mActivity.viewModel.setFolderName(folderName);

                        // pictureLists_ofFolder now refers to the cached map object itself, so
                        // setChecked below marks the cached entries.
                        mActivity.pictureLists_ofFolder = mActivity.folderPictureMap.get(folderName);

                        if (mActivity.pictureLists_ofFolder == null) {
                            return;
                        }

                        // 이미 선택된 이미지는 체크 표시
                        for (String keyEachPicture : mActivity.pictureLists_ofFolder.keySet()) {
                            if (TextUtils.isEmpty(keyEachPicture)) {
                                continue;
                            }

                            PictureDto pictureDto = mActivity.pictureLists_ofFolder.get(keyEachPicture);
                            if (pictureDto == null) {
                                continue;
                            }

                            // A picture is checked when a selected item matches its photo_id or,
                            // failing that, its original_path, both compared case-sensitively.
                            for (PictureDto pictureDtoForUploadRequest : mActivity.topSelectedItemLists) {
                                if (TextUtils.isEmpty(pictureDtoForUploadRequest.photo_id) == false) {
                                    if (pictureDtoForUploadRequest.photo_id.equals(pictureDto.photo_id)) {
                                        pictureDto.setChecked(true);
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(pictureDtoForUploadRequest.original_path) == false) {
                                    if (pictureDtoForUploadRequest.original_path.equals(pictureDto.original_path)) {
                                        pictureDto.setChecked(true);
                                        break;
                                    }
                                }
                            }


                        }

                    }
                } else {

                    // 폴더이동 시, 서버에서 이미지 리스트 로딩
                    StorageCountDownLatch loadingLatch = new StorageCountDownLatch();

                    FolderDto folderDtoResult = null;
                    // folderName 폴더명으로 album_id를 찾음
                    for (FolderDto eachFolder : mActivity.folderLists) {
                        // The folder is matched to its album_id by name, ignoring case; the first
                        // match wins.
                        if (eachFolder.folder_name.equalsIgnoreCase(folderName)) {
                            folderDtoResult = eachFolder;
                            break;
                        }
                    }

                    if (folderDtoResult == null) {
                        toast(mActivity.getString(R.string.zx_weak_network));
                        loadingLatch.countDown();
                        return;
                    }

                    FolderDto finalFolderDtoResult = folderDtoResult;

                    // Emptied before the request, so if the response fills no new map, the date
                    // loop below sees an empty map rather than the previous folder's pictures.
                    if (mActivity.pictureLists_ofFolder != null) {
                        mActivity.pictureLists_ofFolder.clear();
                    }

                    // The request starts on the main looper; only the waiting happens on this
                    // thread.
                    new Handler(Looper.getMainLooper()).post(() -> {

                        // 해당 album_id로 이미지 리스트 가져옴
                        GetCloudImages.getCloudImages(mActivity, finalFolderDtoResult.album_id, (responseData_, pictureDtoList_) -> {

                            if (responseData_ == null || responseData_.rtncode == null) {
                                toast(mActivity.getString(R.string.zx_weak_network));
                            } else {

                                // Stored whenever rtncode is present, so whoever receives the
                                // latch can read the response even when the code is not "200".
                                loadingLatch.responseData_ = responseData_;

                                if (responseData_.rtncode.equals("200") && pictureDtoList_ != null && pictureDtoList_.isEmpty() == false) {

                                    mActivity.viewModel.setFolderName(finalFolderDtoResult.folder_name);

                                    // Only a "200" code with a non-empty list builds a new map
                                    // keyed by photo_code, which replaces pictureLists_ofFolder
                                    // and is cached under the requested folderName.
                                    mActivity.pictureLists_ofFolder = new LinkedHashMap<>();
                                    for (int i = 0; i < pictureDtoList_.size(); i++) {
                                        PictureDto pictureDto = pictureDtoList_.get(i);

                                        // pictureDto.photo_code : 이것이 키 값으로 필요함.
                                        mActivity.pictureLists_ofFolder.put(pictureDto.photo_code, pictureDto);
                                    }

                                    // 맵(키:폴더이름, 값:사진리스트)에 저장
                                    mActivity.folderPictureMap.put(folderName, mActivity.pictureLists_ofFolder);


                                    // 서버에서 받은 이미지 중 이미 선택된 이미지는 체크 표시
                                    for (PictureDto pictureDto : pictureDtoList_) {

                                        // Cloud pictures are matched only by path, ignoring case.
                                        for (PictureDto pictureDtoForUploadRequest : mActivity.topSelectedItemLists) {
                                            // Cloud items match only on path, ignoring case; a
                                            // selected item with a null original_path is skipped.
                                            if (pictureDtoForUploadRequest.original_path != null && pictureDtoForUploadRequest.original_path.equalsIgnoreCase(pictureDto.original_path)) {
                                                pictureDto.setChecked(true);
                                                break;
                                            }
                                        }
                                    }


                                } else if (responseData_.rtncode.equals("100")) {
                                    toast(mActivity.getString(R.string.zx_toast_no_image));
                                    mActivity.viewModel.setFolderName("");
                                }

                            }

                            // Reached on every path of the handler, including a null response, so
                            // the await below returns once the handler has run.
                            loadingLatch.countDown();

                        });

                    });

                    // 서버 응답 대기
                    loadingLatch.await();
                    // Only the server case passes a latch to end; the cached case passes null.
                    countDownLatch = loadingLatch;
                }


                String textNoDate = mActivity.getString(R.string.text_no_date);

                // Shared by both folder cases: a picture with a positive takenDateTime gets its
                // display text from setTakenDateTimeConv using dateAdded, while any other value,
                // e.g. -1, becomes 0 with the no-date label.
                for (String key : mActivity.pictureLists_ofFolder.keySet()) {
                    PictureDto eachCloudImages = mActivity.pictureLists_ofFolder.get(key);
                    if (eachCloudImages == null) { continue; }

                    if (eachCloudImages.takenDateTime > 0) {
                        eachCloudImages.setTakenDateTime(eachCloudImages.takenDateTime);
                        eachCloudImages.setTakenDateTimeConv(mActivity, eachCloudImages.dateAdded);
                    } else {
                        eachCloudImages.takenDateTime = 0;
                        eachCloudImages.takenDateTimeConv = textNoDate;
                    }
                }

                StorageCountDownLatch finalCountDownLatch = countDownLatch;
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.end(finalCountDownLatch);
                });
            }

            // Log
            String afterString = AndroidUtils.getCurrentTime("");
            Log.d(TAG, "setFolderDeviceCloudSelect after : " + afterString);

        } catch (Exception e) {
            // Any exception here, including a failed cast or an InterruptedException from await,
            // reaches onFail on the main thread, and the after-time log is skipped.
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onFail();
            });

        }
    }

    /**
     * Posts to the main looper, so it can be called both from the worker thread and from the
     * response handler.
     */
    private void toast(String text) {
        new Handler(Looper.getMainLooper()).post(()-> {
            InAppToast.showCenter(mActivity, text);
        });
    }

    /**
     * run invokes both methods through main-looper posts.
     */
    public interface PassingDataCallback {
        void onFail();
        void end(StorageCountDownLatch storageCountDownLatch);
    }
}
