/*
 * Fills in date, rotation and location data for a list of photo-book pictures in two stages, then
 * reports completion. First, pictures with a photo_code are looked up on the server in one batch,
 * and their GPS and shot time are copied into the same PictureDto objects. Then every picture in
 * the list gets its EXIF data applied on a three-thread pool. The callback receives no data:
 * results are written into the passed-in items, which the class also keeps in pictureDtoLists.
 */
package com.fenrorex.dicabook.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.manager.ai.RequestImageInfoAiManager;
import com.fenrorex.dicabook.network.response.ResponseImageInfo;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.exif.ExifUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetPhotoBookPictureDtoListManager {

    private final String TAG = "GetPhotoBookPictureDtoListManager";
    private ExecutorService executorService;
    Activity mActivity;
    ArrayList<PictureDto> pictureDtoLists;
    public GetPhotoBookPictureDtoListManager(Activity mActivity, final ArrayList<PictureDto> items, GetPictureDtoListManagerCallback getPictureDtoListManagerCallback){
        this.mActivity = mActivity;
        pictureDtoLists = items;

        setCloud(items, new SetCloudInterface() {
            @Override
            public void end() {
                // Runs after the cloud lookup, and the latch starts at the item count, so an empty
                // list passes await() at once. await() blocks whichever thread called end(): the
                // lookup's callback thread, or the constructor's own thread when no item has a
                // photo_code.
                executorService = Executors.newFixedThreadPool(3);
                CountDownLatch countDownLatch = new CountDownLatch(items.size());
                for(int i = 0; i < items.size(); i++){
                    executorService.submit(getExifRunnable(i, countDownLatch));
                }

                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                getPictureDtoListManagerCallback.end();
            }

            private Runnable getExifRunnable(int i, CountDownLatch countDownLatch) {
                final PictureDto item = items.get(i);
                return new Runnable() {
                    @Override
                    public void run() {
                        // Each task counts down after its EXIF update, so the latch reaches zero
                        // only when all items are processed.
                        ExifUtils.setExif_Date_RotateWH_PhotoBook(item, item.isCloud);
                        countDownLatch.countDown();
                    }
                };
            }
        });
    }


    private void setCloud(final ArrayList<PictureDto> items, final SetCloudInterface setCloudInterface){
        // 구름리스트 시작
        final StringBuilder sBuffer = new StringBuilder();

        final ArrayList<PictureDto> cloudPictureDtos = new ArrayList<>();
        for (int i = 0 ; i < items.size(); i++){
            if (!TextUtils.isEmpty(items.get(i).photo_code)){
                cloudPictureDtos.add(items.get(i));
            }
        }

        // Joins the codes with commas and no trailing comma; for example, codes A, B and C become
        // "A,B,C".
        for (int i = 0 ; i < cloudPictureDtos.size(); i++) {
            if (i == (cloudPictureDtos.size() - 1)){
                sBuffer.append(cloudPictureDtos.get(i).photo_code);
            }else {
                sBuffer.append(cloudPictureDtos.get(i).photo_code);
                sBuffer.append(",");
            }
        }

        if (!cloudPictureDtos.isEmpty()){
            RequestImageInfoAiManager.getImageInfo(mActivity, sBuffer.toString(), new RequestImageInfoAiManager.CheckCloudInterface() {
                @Override
                public void callback(ResponseImageInfo imageInfo, String errorMsg) {
                    // If the activity is gone, end() is not called, so neither the EXIF stage nor
                    // the constructor's callback runs.
                    if (mActivity == null || mActivity.isFinishing()) return;

                    if (imageInfo != null && imageInfo.rtncode != null && imageInfo.rtncode.equals("200")) {
                        ArrayList<ResponseImageInfo.Data> datas = imageInfo.data;

                        // Response entries are paired with cloud pictures by position, so the
                        // server must return them in request order and no more entries than were
                        // sent.
                        for (int i = 0; i < datas.size(); i++) {
                            ResponseImageInfo.Data data = datas.get(i);

                            PictureDto dto = cloudPictureDtos.get(i);

                            if(dto != null){
                                if (!TextUtils.isEmpty(data.lon) && !TextUtils.isEmpty(data.lat)){
                                    // GPS is stored as "lat,lon"; for example, lat 37.5 and lon
                                    // 127.0 give "37.5,127.0".
                                    dto.gps = data.lat +","+ data.lon;
                                }

                                if (!TextUtils.isEmpty(data.shot)){
                                    Date newDate = DateUtil.parseDate(data.shot, "yyyy-MM-dd HH:mm:ss");
                                    if (newDate != null){
                                        dto.isTaken = true;
                                        dto.setTakenDateTime( newDate.getTime() );
                                        dto.setDateAdded(newDate.getTime());
                                    }
                                }

                                // A picture not marked as taken, by this lookup or earlier, has
                                // its taken and added times reset to 0.
                                if (!dto.isTaken){
                                    dto.takenDateTime = 0;
                                    dto.dateAdded = 0;
                                }
                            }


                        }

                    }

                    // end() also runs for a failed or non-200 response, which leaves the pictures
                    // unchanged before EXIF processing.
                    setCloudInterface.end();
                }
            });
        }else{
            setCloudInterface.end();
        }
        // 구름 리스트 끝

    }

    public interface SetCloudInterface{
        void end();
    }

    public interface GetPictureDtoListManagerCallback{
        void end();
    }
}
