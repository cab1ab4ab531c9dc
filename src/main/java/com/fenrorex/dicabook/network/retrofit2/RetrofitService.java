/*
 * Declares the Retrofit endpoints the app calls; Retrofit generates the implementation, and each
 * method returns a Call that the caller runs with execute or enqueue. The paths come from
 * ZXRestService constants, which annotations accept because those constants are compile-time
 * constants. Relative paths resolve against the base address of the Retrofit instance that creates
 * this interface, while full addresses such as URL_GET_UPLOAD_INFO replace it. GET methods take no
 * parameters, form POSTs send their fields url-encoded, and the image upload sends multipart
 * parts.
 */
package com.fenrorex.dicabook.network.retrofit2;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.response.ResponseGetUploadInfo;
import com.fenrorex.dicabook._0_send_order.response.ResponseImageUpload;
import com.fenrorex.dicabook.a7_basket.response.ResponseCheckStorageImg;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadBasket;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadPath;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ResponseUploadInfo;
import com.fenrorex.dicabook.network.response.ZXResponseBase;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.retrofit.response.ResponseBookPush;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitService {
    @GET(ZXRestService.URL_FONT_LIST)
    Call<ResponseFontsList> requestFontList();

    @GET(ZXRestService.URL_BACKGROUND_LIST)
    Call<ResponseBackground> requestBackgroundList();

    @GET(ZXRestService.URL_STICKER_LIST)
    Call<ResponseStickerList> requestStickerList();

    /**
     * URL_ADD_BOOK_LAYOUT starts with a slash, so it resolves from the host root and drops any
     * path in the base address.
     */
    @FormUrlEncoded
    @POST(ZXRestService.URL_ADD_BOOK_LAYOUT)
    Call<ResponseAddBookLayout> requestAddBookLayout(
            @Field("booktype") String booktype);

    @GET(ZXRestService.URL_UPLOAD_INFO)
    Call<ResponseUploadInfo> requestUploadInfo();

    @GET(ZXRestService.URL_UPLOAD_PATH)
    Call<ResponseUploadPath> requestUploadPath();

    @GET(ZXRestService.BOOK_TITLE_INFO_STD)
    Call<ResponseBookTitleInfo> requestBookTitleInfoStd();

    @GET(ZXRestService.BOOK_TITLE_INFO)
    Call<ResponseBookTitleInfo> requestBookTitleInfo_removecover();

    @Multipart
    @POST(ZXRestService.URL_UPLOAD_IMAGE)
    Call<ResponseImageUpload> requestImageUpload(@Part("kind") RequestBody kind,
                                                 @Part("unique_id") RequestBody unique_id,
                                                 @Part MultipartBody.Part files);

    @FormUrlEncoded
    @POST(ZXRestService.URL_JSON2XML)
    Call<ZXResponseBase> requestJson2xml(
            @Field("kind") String kind,
            @Field("data") String data,
            @Field("host") String host,
            @Field("uid") String uid,
            @Field("sid") String sid,
            @Field("BookVersion") String bookVersion);

    @FormUrlEncoded
    @POST(ZXRestService.URL_BOOK_PUSH)
    Call<ResponseBookPush> requestBookPush(
            @Field("appkind") String appkind,
            @Field("device_keychain") String device_keychain,
            @Field("member_id") String member_id,
            @Field("appversion") String appversion,
            @Field("device") String device,
            @Field("device_version") String device_version);

    /**
     * json_data is a JSONObject, so the form field holds its string form, the JSON text, rather
     * than a nested structure.
     */
    @FormUrlEncoded
    @POST(ZXRestService.URL_UPLOAD_BASKET_DATA)
    Call<ResponseUploadBasket> requestUploadBasketData(
            @Field("json_data") JSONObject json_data,
            @Field("host") String host,
            @Field("device_keychain") String device_keychain,
            @Field("appversion") String appversion,
            @Field("os") String os,
            @Field("device") String device);

    @FormUrlEncoded
    @POST(ZXRestService.URL_IMAGESTORAGE_IMAGE_CHECK)
    Call <ResponseCheckStorageImg> requestImageStorageImageCheck(
            @Field("device_keychain") String device_keychain,
            @Field("photo_code") String photo_code);

    @FormUrlEncoded
    @POST(ZXRestService.URL_RETROFIT_IMAGE_STORAGE_DELETE)
    Call <ZXResponseBase> requestImageStorageDeleteImage(
            @Field("photo_code") String photo_code,
            @Field("member_id") String member_id,
            @Field("appkind") String appkind);

    /**
     * URL_GET_UPLOAD_INFO is a full address, so this call goes to its own host whatever base
     * address the Retrofit instance has.
     */
    @GET(ZXRestService.URL_GET_UPLOAD_INFO)
    Call<ResponseGetUploadInfo> requestGetUploadInfo();
}
