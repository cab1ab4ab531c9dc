/*
 * Scans the device image cursor on a background thread and groups each picture by the last segment
 * of its bucket name, falling back to the parent directory name when the bucket name is empty.
 * Pictures are keyed by photo_id, or by original_path when photo_id is empty, in one global map
 * and in one map per folder. After the scan the global map is sorted by DescSort_TakenDateTime,
 * one FolderDto is built per folder and sorted by name, and an all-album entry backed by the
 * global map is put first. onPostExecute then hands the finished DeviceResultData to the callback.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_TakenDateTime;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.ContentResolverUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoadDevicePhoto extends AsyncTask<Void, Void, Void> {
    private String TAG = LoadDevicePhoto.class.getSimpleName();

    /**
     * Written only by doInBackground and passed on from onPostExecute, which AsyncTask runs after
     * doInBackground returns, so the callback sees the completed data.
     */
    DeviceResultData deviceResultData = new DeviceResultData();

    private final CallbackLoadDevicePhoto callbackLoadDevicePhoto;
    public interface CallbackLoadDevicePhoto {
        void end(DeviceResultData deviceResultData);
    }

    public LoadDevicePhoto(CallbackLoadDevicePhoto callbackLoadDevicePhoto) {
        this.callbackLoadDevicePhoto = callbackLoadDevicePhoto;
    }

    // AsyncTask의 핵심 동작
    // 작업할 오래 걸리는 함수를 doInBackground() 내 위치시킨다
    // - 동일한 Thread를 사용하지 않으므로 Main Thread는 영향을 받지 않지만
    //    doInBackground()에서는 UI 변경 작업을 할 수 없다.
    @Override
    protected Void doInBackground(Void... voids) {

        // Read once up front because it serves both as the map key and as the folder_name of the
        // all-album entry added at the end.
        String ALL_ALBUM = ZXApplication.getAppContext().getString(R.string.zx_all_album);

        Cursor cursor = ContentResolverUtil.getImageCursor_bucket(ZXApplication.getAppContext());

        // Log
        String beforeString = AndroidUtils.getCurrentTime("");
        Log.d(TAG, "beforeTime: " + beforeString);

        // With no cursor the task returns early; onPostExecute still runs, so the callback gets an
        // empty DeviceResultData with isError false.
        if (cursor == null) {
            return null;
        }

        // Set when reading a row's folder name throws; that row is skipped and the loop goes on,
        // so one bad row does not stop the scan.
        Boolean isError = false; // FirebaseCrashlytics 에 올릴 에러가 있는지
        while (cursor.moveToNext()) {

            // A null result is tolerated here because the folder-name fallback checks for it; such
            // rows are dropped after the folder lookup.
            PictureDto pictureDto = new PictureDto().getPictureDto(cursor);

            String folderName = "";

            try {
                folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                // 폴더명이 비어 있는 경우 상위 경로의 마지막 이름을 폴더명으로 사용
                if (TextUtils.isEmpty(folderName) && pictureDto != null) {
                    // Example: original_path "/storage/emulated/0/DCIM/Camera/a.jpg" gives the
                    // parent ".../DCIM/Camera", and folderName becomes "Camera".
                    String parentPath = new File(pictureDto.original_path).getParent();
                    if (!TextUtils.isEmpty(parentPath)) {
                        String[] split = parentPath.split("/");
                        folderName = split[split.length - 1];
                    }
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(folderName);
                FirebaseCrashlytics.getInstance().recordException(e);

                isError = true;
                continue;
            }

            if (pictureDto == null) {
                continue;
            }
            if (TextUtils.isEmpty(folderName)) {
                continue;
            }

            // Only the last "/" segment is the folder key, so "A/B" is grouped under "B", and
            // different folders sharing a last segment merge into one list.
            String[] spStr = folderName.split("/");
            String lastStr = spStr[spStr.length - 1];

            // 해당 폴더명에 해당하는 이미지 리스트 불러오기
            LinkedHashMap<String, PictureDto> pictureList = null;
            // Reuses the folder's existing map so pictures accumulate across rows; the entry is
            // written back with the same or a new map below.
            if (deviceResultData.folderNamePictureListMap.containsKey(lastStr)) {
                pictureList = deviceResultData.folderNamePictureListMap.get(lastStr);
                if (pictureList == null) {
                    pictureList = new LinkedHashMap<>();
                }
            } else {
                pictureList = new LinkedHashMap<>();
            }

            // A repeated key replaces the earlier picture in both maps, so each photo_id or path
            // is counted once.
            String key = "";
            if (TextUtils.isEmpty(pictureDto.photo_id)) {
                key = pictureDto.original_path;
            } else {
                key = pictureDto.photo_id;
            }

            pictureList.put(key, pictureDto);

            // key : photoId, 없으면 path
            deviceResultData.photoIdOrPathKey_DataMap.put(key, pictureDto);

            // folderName 맵에 해당 폴더명(키)와 폴더명에 등록되는 이미지 리스트를 key/value 조합으로 저장
            deviceResultData.folderNamePictureListMap.put(lastStr, pictureList);
        }
        cursor.close();


        // All 사진 위해 최신순 정렬
        deviceResultData.photoIdOrPathKey_DataMap = new DescSort_TakenDateTime().getSortMap(deviceResultData.photoIdOrPathKey_DataMap);


        for (String folderName : deviceResultData.folderNamePictureListMap.keySet()) {
            LinkedHashMap<String, PictureDto> pictureList = deviceResultData.folderNamePictureListMap.get(folderName);
            if (pictureList == null) {
                pictureList = new LinkedHashMap<>();
            }

            // The first picture in cursor order supplies the folder thumbnail, and image_count is
            // the size as text, e.g. 12 pictures give "12".
            String firstKey = pictureList.keySet().iterator().next();
            PictureDto dto = pictureList.get(firstKey);

            if (dto == null) {
                continue;
            }

            FolderDto folderDto = new FolderDto();
            folderDto.folder_name = folderName;
            folderDto.image_count = pictureList.size() + "";
            folderDto.image_url = dto.original_path;
            deviceResultData.mFolderArray_.add(folderDto);
        }

        // 폴더명 오름차순 정렬
        Collections.sort(deviceResultData.mFolderArray_, new Comparator<FolderDto>() {
            @Override
            public int compare(FolderDto file, FolderDto file1) {
                return file.folder_name.compareToIgnoreCase(file1.folder_name);
            }
        });

        // 정렬 맨 위로 전체사진 보내기
        if (deviceResultData.photoIdOrPathKey_DataMap.isEmpty() == false) {

            // After the descending sort, the first entry is the picture used as the all-album
            // thumbnail.
            String firstKey = deviceResultData.photoIdOrPathKey_DataMap.keySet().iterator().next();
            PictureDto dto = deviceResultData.photoIdOrPathKey_DataMap.get(firstKey);

            if (dto != null) {

                // folderName 맵에 해당 폴더명(키)와 폴더명에 등록되는 이미지 리스트를 key/value 조합으로 저장
                deviceResultData.folderNamePictureListMap.put(ALL_ALBUM, deviceResultData.photoIdOrPathKey_DataMap);

                FolderDto folderDto = new FolderDto();
                folderDto.folder_name = ALL_ALBUM;
                folderDto.image_count = deviceResultData.photoIdOrPathKey_DataMap.size() + "";
                folderDto.image_url = dto.original_path;
                deviceResultData.mFolderArray_.add(0, folderDto);
            }
        }

        deviceResultData.isError = isError;

        // Log
        String afterString = AndroidUtils.getCurrentTime("");
        Log.d(TAG, "afterTime: " + afterString);

        return null;
    }

    // AsyncTask의 핵심 동작 후, 실행되는 함수
    // doInBackground()가 종료된 후 실행
    // doInBackground에 실행된 결과를 인자로 받음
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread, so the callback may touch UI.
        callbackLoadDevicePhoto.end(deviceResultData);
    }


    public static class DeviceResultData {
        public LinkedHashMap<String, PictureDto> photoIdMap;
        // key : photoId, 없으면 path
        public LinkedHashMap<String, PictureDto> photoIdOrPathKey_DataMap = new LinkedHashMap<>();
        public ArrayList<FolderDto> mFolderArray_ = new ArrayList<>();
        /**
         * Keys are the last folder segments plus the all-album label; values are the maps built
         * during the scan.
         */
        public HashMap<String, LinkedHashMap<String, PictureDto>> folderNamePictureListMap = new HashMap<>();
        public Boolean isError = false;
    }
}
