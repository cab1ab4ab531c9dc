/*
 * Loads one album's images into the activity in a background task behind a progress indicator,
 * either from the locally grouped mPictureMap or from the cloud. For the cloud, passingData finds
 * the folder by name and getCloudLists starts the request on the main thread. The background
 * thread then blocks on a CountDownLatchStorage until the listener counts it down. Both paths mark
 * items already in topSelectedItemLists as checked and fill in each item's date label.
 * onPostExecute reports end or onFail and only then dismisses the progress.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ResponseImageStorageImageList;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.network.request.GetCloudImages;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.popup.ToastUtils;

import java.util.ArrayList;

public class PassingData extends AsyncTask<Void, Void, Void> {
    public interface PassingDataCallback {
        void end(CountDownLatchStorage countDownLatchStorage);
        void onFail();
    }
    private final PictureSelectActivity mActivity;
    private final String name; //앨범명 or object no
    private final boolean isCloud;
    private final PassingDataCallback passingDataCallback;
    /**
     * This stays null for local loads, and for cloud loads when no folder matches the name;
     * otherwise it holds the latch and the response the listener stored.
     */
    public CountDownLatchStorage countDownLatchStorage;

    public PassingData(PictureSelectActivity activity, String name, boolean isCloud, PassingDataCallback passingDataCallback) {
        this.mActivity = activity;
        this.name = name;
        this.isCloud = isCloud;
        this.passingDataCallback = passingDataCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AndroidUtils.showProgress(mActivity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        passingData();
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        // A cloud load succeeds only when a response was stored and reports isSuccess. A local
        // load always reports end and passes the null storage.
        if(isCloud) {
            if(countDownLatchStorage != null && countDownLatchStorage.responseData_ != null && countDownLatchStorage.responseData_.isSuccess()) {
                passingDataCallback.end(countDownLatchStorage);
            } else {
                passingDataCallback.onFail();
            }
        } else {
            passingDataCallback.end(countDownLatchStorage);
        }

        AndroidUtils.dismissProgress();
    }

    /**
     * 1. 앨범 선택시 값 넘기기 및 초기화
     * 2. 백그라운드 동작 because 네트워크
     * 3. 자동 복원/텍스트
     * */
    public void passingData() {
        //클라우드 URL 이미지 리스트 변환(네트워크)
        countDownLatchStorage = null;
        // The storage is reset first, so a cloud name that matches no folder_name leaves it null,
        // which onPostExecute turns into onFail.
        if(isCloud) {
            //클라우드 모드
            mActivity.mPictureStateType = 2;

            for(FolderDto folderDto : mActivity.mFolderArray) {
                if(folderDto.folder_name.equalsIgnoreCase(name)) {
                    countDownLatchStorage = new CountDownLatchStorage();
                    getCloudLists(folderDto, countDownLatchStorage);

                    try {
                        // Blocks this background thread until the listener in getCloudLists calls
                        // countDown on the main thread; the break stops the loop after the first
                        // case-insensitive name match.
                        countDownLatchStorage.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                }
            }
        } else {
            //local
            mActivity.mPictureStateType = 1;

            //키값으로 이미지 리스트 변환
            if(mActivity.mPictureMap.containsKey(name)) {

                //상태저장
                mActivity.mPictureStateFolderName = name;
                // The map's own list is used, so setChecked below also changes the items stored in
                // mPictureMap. If name is not a key, the previous list stays in place and is still
                // relabelled below.
                mActivity.mAllImageArray_ofFolder = mActivity.mPictureMap.get(name);

                //불러온 로컬의 리스트에 선택 된거 상태 프로세스
                if(mActivity.mAllImageArray_ofFolder != null) {
                    for (PictureDto pictureDto_from_AllImageArrayofFolder : mActivity.mAllImageArray_ofFolder) {
                        for (PictureDto pictureDto_from_selectedItemLists : mActivity.topSelectedItemLists) {
                            // Compares paths case-insensitively; the inner break stops at the
                            // first match, and items are only ever set checked here, never
                            // unchecked.
                            if (pictureDto_from_selectedItemLists.original_path != null && pictureDto_from_selectedItemLists.original_path.equalsIgnoreCase(pictureDto_from_AllImageArrayofFolder.original_path)) {
                                pictureDto_from_AllImageArrayofFolder.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }
        }

        //이미지 텍스트 변환
        String text_no_date = mActivity.getString(R.string.text_no_date);
        // This runs for both sources. A positive takenDateTime is copied into dateAdded and
        // formatted; otherwise takenDateTime is forced to 0 and the no-date text is used, so -1
        // becomes 0 with text_no_date.
        for(PictureDto pictureDto : mActivity.mAllImageArray_ofFolder) {
            //동기화
            if(pictureDto.takenDateTime > 0) {
                pictureDto.setDateAdded(pictureDto.takenDateTime);
            }

            if(pictureDto.takenDateTime > 0) {
                pictureDto.takenDateTimeConv = AndroidUtils.millToDateDay(mActivity, pictureDto.dateAdded);
            } else {
                pictureDto.takenDateTime = 0;
                pictureDto.takenDateTimeConv = text_no_date;
            }
        }
    }

    private void getCloudLists(FolderDto folderDto, CountDownLatchStorage countDownLatchStorage) {
        String albumNo = folderDto.album_id;
        // Replaced with an empty list before the request so a failed load does not leave the previous album's images.
        if(mActivity.mAllImageArray_ofFolder != null) {
            mActivity.mAllImageArray_ofFolder = new ArrayList<>();
        }

        // The request starts on the main thread while the calling background thread waits. The
        // countDown at the end of the listener runs on every branch, and it is what releases that
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetCloudImages.getCloudImages(mActivity, albumNo, new GetCloudImages.GetImagesListener() {
                    @Override
                    public void end(ResponseImageStorageImageList responseData, ArrayList<PictureDto> cloud_storageArrayList) {
                        if(responseData != null && responseData.rtncode != null) {
                            // The response is stored whenever rtncode is present, whatever its
                            // value, and onPostExecute judges success by isSuccess. With no
                            // response or no rtncode the field stays null and the load reports
                            // onFail.
                            countDownLatchStorage.responseData_ = responseData;

                            // Only a 200 code with a non-empty list replaces the folder's images;
                            // any other outcome keeps whatever list was in place before the
                            // request.
                            if(responseData.rtncode.equals("200") && cloud_storageArrayList != null && !cloud_storageArrayList.isEmpty()) {

                                mActivity.mPictureStateFolderName = folderDto.folder_name;
                                mActivity.mAllImageArray_ofFolder = cloud_storageArrayList;

                                //불러온 로컬의 리스트에 선택 된거 상태 프로세스
                                for (PictureDto pictureDto_from_AllImageArrayofFolder : mActivity.mAllImageArray_ofFolder) {
                                    for (PictureDto pictureDto_from_selectedItemLists : mActivity.topSelectedItemLists) {
                                        if(pictureDto_from_selectedItemLists.original_path != null && pictureDto_from_selectedItemLists.original_path.equalsIgnoreCase(pictureDto_from_AllImageArrayofFolder.original_path)) {
                                            pictureDto_from_AllImageArrayofFolder.setChecked(true);
                                            break;
                                        }
                                    }
                                }

                            } else if (responseData.rtncode.equals("100")) {
                                toastMsg(mActivity.getResources().getString(R.string.not_exists_storage_image));
                                mActivity.mPictureStateFolderName = "";
                            }
                        } else {
                            toastMsg(mActivity.getResources().getString(R.string.zx_weak_network));
                        }
                        countDownLatchStorage.countDown();
                    }
                });
            }
        });
    }

    private void toastMsg(String msg) {
        // Posts to the main looper with a 10 ms delay, so the toast is shown on the UI thread
        // whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastCenter(mActivity, msg);
            }
        }, 10);
    }
}
