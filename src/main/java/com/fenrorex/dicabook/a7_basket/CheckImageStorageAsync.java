/*
 * Checks the cloud photos of the cloud edit items against a remote storage service, then checks
 * the selected basket items for empty pages. For each cloud item, it gathers photo codes from page
 * layouts and stored pictures, sends them in one request, and records which codes came back as
 * missing and which came back with URLs. A second pass writes the new URLs into the database. A
 * third pass marks layouts that use missing photos as having no file, and deletes the missing
 * pictures. Finally, any selected item that has an empty page is unchecked, and the callback
 * reports whether at least one was found.
 */
package com.fenrorex.dicabook.a7_basket;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.a7_basket.response.ResponseCheckStorageImg;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.layout_check.GetEmptyPagePosManager;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckImageStorageAsync extends AsyncTask<Void, Void, Void> {
    /**
     * end is called on the UI thread from onPostExecute. It receives true when at least one
     * selected item had an empty page.
     */
    public interface CheckImageStorageAsyncCallback{
        void end(boolean isExistEmptyLayout);
    }

    private final String TAG = "CheckImageStorageAsync";
    private final StorageBasketActivity mActivity;
    private final CheckImageStorageAsyncCallback cb;
    private final ArrayList<EditItem> selectBasketItems;
    private final ArrayList<EditItem> cloudItems;
    /**
     * This is written in doInBackground and read in onPostExecute.
     */
    private boolean isExistsEmptyLayout;

    public CheckImageStorageAsync(StorageBasketActivity activity, ArrayList<EditItem> selectBasketItems, ArrayList<EditItem> cloudItems, CheckImageStorageAsyncCallback cb) {
        this.mActivity = activity;
        this.selectBasketItems = selectBasketItems;
        this.cloudItems = cloudItems;
        this.cb = cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(TAG, AndroidUtils.TEST_LOG + "CheckImageStorageAsync start");
    }

    /**
     * These three collections are filled in the first pass and read in the later passes.
     * noImageMap holds every code reported missing for any item. photoCodeDataMap keeps the first
     * valid response seen for each code.
     */
    ArrayList<EditItem> errorEditCloudItems;
    HashSet<String> noImageMap;
    HashMap<String, ResponseCheckStorageImg.ZXPhotoCodeData> photoCodeDataMap;

    @Override
    protected Void doInBackground(Void... voids) {
        try{
            /** 클라우드 중 파일이 삭제된 이미지 찾기위함. */
            errorEditCloudItems = new ArrayList<>();
            noImageMap = new HashSet<>();
            photoCodeDataMap= new HashMap<>();
            // This sends one synchronous request per cloud item, which is allowed because it runs
            // on the background thread.
            for(int i = 0; i < cloudItems.size(); i ++){
                EditItem cloudEditItem = cloudItems.get(i);
                boolean isError = false;
                // Duplicates are not removed, so a code used in both a layout and a stored picture
                // is sent twice.
                ArrayList<String> photo_codes = new ArrayList<>();
                for(PageDto pageDto : cloudEditItem.getPageDtoLists()){
                    for(LayoutDto dto : pageDto.getLayoutDtoLists()){
                        if(dto.isCloud && !TextUtils.isEmpty(dto.photo_code))
                            photo_codes.add(dto.photo_code);
                    }
                }
                ArrayList<PictureDto> pictureDtos = AppDB.getInstance().selectPicture(cloudEditItem.getSessionId());
                for(PictureDto dto : pictureDtos){
                    if(dto.isCloud && !TextUtils.isEmpty(dto.photo_code))
                        photo_codes.add(dto.photo_code);
                }
                StringBuilder requestCloudImgRealQuery = new StringBuilder();
                // The codes are joined with commas and no trailing comma, so A, B and C become
                // "A,B,C". An empty list still sends an empty string.
                for(int j = 0; j < photo_codes.size(); j++){
                    requestCloudImgRealQuery.append(photo_codes.get(j));
                    if(j != photo_codes.size()-1)
                        requestCloudImgRealQuery.append(",");
                }

                // A new client with 15-second connect and read timeouts and a new Retrofit service
                // are built for each item.
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .build();
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl("https://m.photostore.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client);
                RetrofitService service = builder.build().create(RetrofitService.class);
                // A null body skips this item without flagging it. An exception from execute()
                // jumps to the catch and ends every remaining cloud pass.
                ResponseCheckStorageImg response = service.requestImageStorageImageCheck(ZXPreferences.getInstance().getDeviceId(), requestCloudImgRealQuery.toString()).execute().body();
                if(response != null){
                    // The data is read only when rtncode is "200", compared without regard to
                    // case.
                    if(response.rtncode.equalsIgnoreCase("200")){
                        for(int j = 0; j < response.data.length; j++){
                            ResponseCheckStorageImg.ZXPhotoCodeData updateDto = response.data[j];
                            // Status "0" counts the photo as missing. It flags the item for the
                            // third pass and records the code.
                            if(updateDto.status.equalsIgnoreCase("0")){
                                isError = true;
                                noImageMap.add(updateDto.photo_code);
                            }
                            // Status "1" with a non-empty code is kept for the URL refresh. If a
                            // code comes back for several items, the first response wins.
                            if(updateDto.status.equalsIgnoreCase("1") && !TextUtils.isEmpty(updateDto.photo_code)){
                                if(!photoCodeDataMap.containsKey(updateDto.photo_code))
                                    photoCodeDataMap.put(updateDto.photo_code, updateDto);
                            }
                        }
                    }
                }
                if(isError){
                    errorEditCloudItems.add(cloudEditItem);
                }
            }
            Log.d(TAG, "checkCloud start");
            // This second pass brings stored paths up to date with the URLs that were returned.
            for(int i = 0; i < cloudItems.size(); i ++){
                String updateSessionId = "";
                EditItem cloudEditItem = cloudItems.get(i);
                for(PageDto pageDto : cloudEditItem.getPageDtoLists()){
                    for(LayoutDto layoutDto : pageDto.getLayoutDtoLists()){
                        if(layoutDto.isCloud && !TextUtils.isEmpty(layoutDto.photo_code)){
                            ResponseCheckStorageImg.ZXPhotoCodeData updateDto = photoCodeDataMap.get(layoutDto.photo_code);
                            if(updateDto != null){
                                // A layout is written back only when its image URL or slide URL
                                // differs, so unchanged layouts cause no database writes.
                                if(!layoutDto.original_path.equals(updateDto.img_url) || !layoutDto.thumb_path.equals(updateDto.slide_url)){
                                    layoutDto.original_path = updateDto.img_url;
                                    layoutDto.thumb_path = updateDto.slide_url;
                                    // app db에 변경된 layoutDto 업데이트.
                                    AppDB.getInstance().updateEditLayout(layoutDto);
                                }
                            }
                        }
                    }
                }
                ArrayList<PictureDto> pictureDtos = AppDB.getInstance().selectPicture(cloudEditItem.getSessionId());
                ArrayList<PictureDto> updatePictureDtos = new ArrayList<>();
                for(int j = 0 ; j < pictureDtos.size(); j++){
                    PictureDto pictureDto = pictureDtos.get(j);
                    if(pictureDto.isCloud && !TextUtils.isEmpty(pictureDto.photo_code)){
                        ResponseCheckStorageImg.ZXPhotoCodeData updateDto = photoCodeDataMap.get(pictureDto.photo_code);
                        if(updateDto != null){
                            if(pictureDto.photo_code.equals(updateDto.photo_code)){
                                if(!pictureDto.original_path.equals(updateDto.img_url) || !pictureDto.thumb_path.equals(updateDto.slide_url)){
                                    pictureDto.original_path = updateDto.img_url;
                                    pictureDto.thumb_path = updateDto.slide_url;
                                    // updateSessionId ends up as the session of the last changed
                                    // picture. The changed pictures are saved in a single
                                    // insertPicture call, and only when at least one changed.
                                    updateSessionId = pictureDto.sessionId;
                                    updatePictureDtos.add(pictureDto);
                                }
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(updateSessionId))
                    AppDB.getInstance().insertPicture(updateSessionId, updatePictureDtos, true);
            }
            // This third pass visits only items that had at least one missing photo.
            for(EditItem cloudEditItem : errorEditCloudItems){
                for(int i = 0; i < cloudEditItem.getPageDtoLists().size(); i++){
                    ArrayList<LayoutDto> layoutDtos = cloudEditItem.getPageDtoLists().get(i).getLayoutDtoLists();
                    for(int j = 0; j < layoutDtos.size(); j++){
                        LayoutDto dto = layoutDtos.get(j);
                        // Any layout whose photo code is in the missing set is marked as having no
                        // file. The cloud flag is not checked here.
                        if(noImageMap.contains(dto.photo_code)){
                            AppDB.getInstance().setNoFile(layoutDtos.get(j), true);
                        }
                    }
                }
                // Missing cloud pictures are deleted by their original path in one call, made only
                // when at least one matched.
                String sessionId = "";
                ArrayList<String> originals = new ArrayList<>();
                ArrayList<PictureDto> pictureDtos = AppDB.getInstance().selectPicture(cloudEditItem.getSessionId());
                for(int i = 0; i < pictureDtos.size(); i++){
                    PictureDto pictureDto = pictureDtos.get(i);
                    if(pictureDto.isCloud && !TextUtils.isEmpty(pictureDto.photo_code) && noImageMap.contains(pictureDto.photo_code)){
                        sessionId = pictureDto.sessionId;
                        originals.add(pictureDto.original_path);
                    }
                }
                if (!TextUtils.isEmpty(sessionId))
                    AppDB.getInstance().deletePicture(sessionId, originals, true);
            }
            Log.d(TAG, AndroidUtils.TEST_LOG + "checkCloud end");
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // This runs outside the try block, so the empty-page check still happens when the cloud
        // check fails partway.
        isExistsEmptyLayout = false;
        for(int i = 0; i < selectBasketItems.size(); i++){
            EditItem editItem = selectBasketItems.get(i);
            /** 현재 아이템이 에러 레이아웃에 있는지 체크 */
            editItem.errorPageData = GetEmptyPagePosManager.getEmptyPageViewPos(editItem, true);
            if(editItem.errorPageData != null){
                // Such an item is taken out of the basket selection, and the flag is raised for
                // the callback.
                editItem.setIsBasketCheck(false, true);
                isExistsEmptyLayout = true;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.d(TAG, "CheckImageStorageAsync end");
        // This forwards the result to the caller on the UI thread after the background work ends.
        cb.end(isExistsEmptyLayout);
    }
}
