/*
 * Fetches the member's images for one album from the image store API and turns each returned entry
 * into a cloud PictureDto. The member id comes from preferences; the JSON reply is parsed into
 * ResponseImageStorageImageList. The listener always gets exactly one end call, with the response
 * and list, or null and null when the request or parsing fails.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ResponseImageStorageImageList;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCloudImages {
    private static String TAG = GetCloudImages.class.getSimpleName();

    public interface GetImagesListener {
        void end(ResponseImageStorageImageList response, ArrayList<PictureDto> pictures);
    }

    public static void getCloudImages(Activity mActivity, String albumId, GetImagesListener callback) {
        String url = "https://m.fenrorex.com/api/img_warehouse/img_list_v2.php";

        RequestParams params = new RequestParams();
        String member_id = ZXPreferences.getInstance().getMemberId();
        // The member id is read again when parsing, so the request and the parsed response can
        // disagree if it changes in between.
        params.put("member_id", member_id);
        params.put("album_id", albumId);
        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(mActivity, false) {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The base onSuccess is empty, so this call has no effect.
                super.onSuccess(i, headers, s);

                try {
                    ArrayList<PictureDto> dataLists = new ArrayList<>();

                    ResponseImageStorageImageList response = new ResponseImageStorageImageList(new JSONObject(s), ZXPreferences.getInstance().getMemberId(), albumId);
                    // A missing or non-200 rtncode still reaches the listener, with the response
                    // and an empty list.
                    if (response.rtncode != null) {
                        if (response.rtncode.equals("200")) {
                            ArrayList<ResponseImageStorageImageList.Data> responseDatas = response.getDataLists();
                            for (int idx=0; idx<responseDatas.size(); idx++) {
                                ResponseImageStorageImageList.Data stData = responseDatas.get(idx);

                                PictureDto data = new PictureDto();
                                data.original_path = stData.original_path;
                                // The thumbnail uses the slide image path.
                                data.thumb_path = stData.slide_path;
                                data.width = stData.getWpixel();
                                data.height = stData.getHpixel();
                                data.isCloud = true;
                                data.photo_code = stData.photo_code;
                                // Stores the server's order, so index 0 is the first entry
                                // returned.
                                data.storageRecentAddSort = idx;
                                data.photo_id = "";
                                data.setTakenDateTime(stData.date);
                                // Must follow setTakenDateTime, because it converts the value that
                                // call just set.
                                data.setTakenDateTimeConv(mActivity, data.takenDateTime);
                                // An empty size string leaves fileSize at its default.
                                if(!TextUtils.isEmpty(stData.fileSize)) {
                                    data.fileSize = stData.getFileSize();
                                }
                                dataLists.add(data);
                            }
                        }
                    }

                    callback.end(response, dataLists);
                } catch (Exception e) {
                    Log.e(TAG, "error");
                    // Any exception while parsing or converting gives null for both arguments.
                    callback.end(null, null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The base handler prints the throwable's stack trace.
                super.onFailure(i, headers, s, throwable);

                callback.end(null, null);
            }
        });
    }
}
