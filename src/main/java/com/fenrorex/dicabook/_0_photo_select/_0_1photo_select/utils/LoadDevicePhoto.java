/*
 * Rebuilds the activity's photo collections from the device image cursor on a background thread.
 * Each row becomes a PictureDto, grouped under its folder name in mPictureMap and appended to the
 * flat all-images list. Folders are then emitted in name order as FolderDto summaries, and an
 * all-album entry covering every image is put first. The activity's three collections are cleared
 * and refilled in place, so readers should wait for the end callback, which onPostExecute invokes.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_TakenDateTime;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.ContentResolverUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;

public class LoadDevicePhoto extends AsyncTask<Void, Void, Boolean> {
    public interface CallbackLoadDevicePhoto {
        void end();
    }
    private final PictureSelectActivity mActivity;
    private final CallbackLoadDevicePhoto callbackLoadDevicePhoto;

    public LoadDevicePhoto(PictureSelectActivity activity, CallbackLoadDevicePhoto callbackLoadDevicePhoto) {
        this.mActivity = activity;
        this.callbackLoadDevicePhoto = callbackLoadDevicePhoto;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The lists are cleared rather than reassigned, so any other references to these same
        // instances see the rebuilt contents.
        if(!mActivity.mAllImageArray_ofFolder.isEmpty()) {
            mActivity.mAllImageArray_ofFolder.clear();
        }
        if(!mActivity.mFolderArray.isEmpty()) {
            mActivity.mFolderArray.clear();
        }
        if(!mActivity.mPictureMap.isEmpty()) {
            mActivity.mPictureMap.clear();
        }

        //기기내 이미지 uri(경로) 모두 가져오기
        Cursor cursor = ContentResolverUtil.getImageCursor_bucket(mActivity);

        //폴더명으로 리스트화: key=폴더명/values=image_path(PictureDto)
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PictureDto pictureDto = new PictureDto().getPictureDto(cursor);

                    // This default is kept when reading the bucket column throws; a null or empty
                    // bucket name instead falls through to the parent-directory fallback below.
                    String folderName = "no folder name";
                    try {
                        // 폴더 이름
                        folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    } catch(Exception e) {}
                    if (TextUtils.isEmpty(folderName)) {
                        //no folder name: 부모 디렉토리 명
                        String parentPath = (new File(pictureDto.original_path)).getParent();
                        // Takes the last segment of the parent directory: original_path
                        // /storage/emulated/0/DCIM/Camera/a.jpg gives the parent .../DCIM/Camera
                        // and the folder name Camera.
                        folderName = parentPath.split("/")[parentPath.split("/").length-1];
                    }


                    ArrayList<PictureDto> sameFolderFiles;
                    if (mActivity.mPictureMap.containsKey(folderName)) {
                        sameFolderFiles = mActivity.mPictureMap.get(folderName);
                    } else {
                        sameFolderFiles = new ArrayList<>();
                    }
                    sameFolderFiles.add(pictureDto);
                    mActivity.mPictureMap.put(folderName, sameFolderFiles);

                    mActivity.mAllImageArray_ofFolder.add(pictureDto);
                }

                //맨 최신 이미지순으로
                Collections.sort(mActivity.mAllImageArray_ofFolder, new DescSort_TakenDateTime());

                // The TreeMap orders folder keys by case-sensitive String order, so uppercase
                // names come before lowercase ones in mFolderArray.
                TreeMap<String, ArrayList<PictureDto>> sortedMap = new TreeMap<String, ArrayList<PictureDto>>(mActivity.mPictureMap);
                Set<String> keySet = sortedMap.keySet();
                for(String key : keySet) {
                    ArrayList<PictureDto> imagePaths = sortedMap.get(key);

                    //정렬
                    Collections.sort(imagePaths);

                    //폴더에 객체 생성
                    FolderDto folderDto = new FolderDto();
                    folderDto.folder_name = key;
                    folderDto.image_count = imagePaths.size()+"";
                    // Every list in the map received an item when it was created, so get(0) always
                    // exists; it is the first item after the natural-order sort above.
                    folderDto.image_url = imagePaths.get(0).original_path;
                    mActivity.mFolderArray.add(folderDto);
                }

                //폴더 전체 이미지들을 넣어준다. 맨처음
                if(mActivity.mAllImageArray_ofFolder != null && mActivity.mAllImageArray_ofFolder.size() > 0) {
                    // The all-album entry is added to the map only after the folder loop, so it is
                    // not summarised twice. The map entry shares the same list instance as
                    // mAllImageArray_ofFolder, whose first element is the newest image after the
                    // descending sort.
                    String allAlbum = mActivity.getString(R.string.zx_all_album);
                    mActivity.mPictureMap.put(allAlbum, mActivity.mAllImageArray_ofFolder);

                    FolderDto folderDto = new FolderDto();
                    folderDto.folder_name = allAlbum;
                    folderDto.image_count = mActivity.mAllImageArray_ofFolder.size()+"";
                    folderDto.image_url = mActivity.mAllImageArray_ofFolder.get(0).original_path;
                    mActivity.mFolderArray.add(0, folderDto);
                }

                // The method returns false when the cursor is null or any step throws, although
                // onPostExecute calls end without looking at the result.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        callbackLoadDevicePhoto.end();
    }
}
