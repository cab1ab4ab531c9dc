/*
 * Fetches the signed-in member's image-storage album list over HTTP and hands it back through a
 * two-method callback. A member id must be stored in preferences first; otherwise noMember is
 * called and no request is sent. On a reply the JSON is parsed with Gson, each album entry is
 * copied into a FolderDto marked as storage type 1, and end receives the parsed response plus that
 * list. On an HTTP failure end receives null for both.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ZXImageStoragePresenter {
    public static void getAlbums(Activity activity, GetAlbumsListener listener) {
        if(TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
            listener.noMember();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        ZXRestService.post("https://m.photoalbum.example/api/img_warehouse/folder_list.php", params, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                ArrayList<FolderDto> list = new ArrayList<>();
                ZXResponseImageStorageAlbumList res = null;
                // Any exception while parsing stops the copy at that point, but end still runs
                // with whatever res and list hold, so res is null if Gson itself threw.
                try {
                    res = new Gson().fromJson(responseString, ZXResponseImageStorageAlbumList.class);
                    // Entries are copied only when rtncode parses to 200; any other code gives an
                    // empty list alongside the non-null response.
                    if (Integer.parseInt(res.rtncode) == 200) {
                        for (int i = 0; i < res.data.length; i++) {
                            FolderDto dto = new FolderDto();
                            dto.imageStorageType = 1;
                            dto.album_id = res.data[i].album_id;
                            dto.folder_name = res.data[i].album_name;
                            // A missing count is stored as the string 0 rather than null.
                            dto.image_count = res.data[i].img_cnt == null ? "0" : res.data[i].img_cnt;
                            dto.image_url = res.data[i].img_url;
                            dto.orientationExif = res.data[i].rotate;
                            dto.size = res.data[i].size;
                            dto.myhost = res.data[i].myhost;
                            list.add(dto);
                            Log.d("album_id", res.data[i].album_id);
                        }
                    }
                } catch (Exception e) {
                }
                listener.end(res, list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.end(null, null);
            }
        });
    }

    public interface GetAlbumsListener {
        void noMember();
        void end(ZXResponseImageStorageAlbumList res, ArrayList<FolderDto> list);
    }
}
