/*
 * Shows the pictures passed in the intent as a swipeable full-screen pager, and lets the user open
 * the current picture at full size, download it, or delete it from the server. The picture list
 * and start index from the extras feed both the adapter and the "n / total" title. The title is
 * refreshed on every page change and after each delete. Download and show-original pass the same
 * network gate: Wi-Fi goes straight on, no connection shows a notice, and mobile data either sends
 * the user to settings or asks for confirmation. Download progress flows from an OkHttp network
 * interceptor, through a counting response body, into the shared progress dialog.
 */
package com.fenrorex.dicabook.image_storage.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.network.response.ResponseBase;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.setting.SettingActivity;
import com.fenrorex.dicabook.utils.MediaScanner;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.view.FullViewerPager;
import com.fenrorex.dicabook.view.LockButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.senab.photoview.PhotoView;

/**
 * 이미지보관함 전체 이미지를 보여준다
 */
public class ImageStorageFullViewerActivity extends Navi implements View.OnClickListener {

    /**
     * Its current item decides which picture every button acts on, so actions follow the user's
     * swipes rather than the start index.
     */
    private FullViewerPager viewpager;
    private CustomPagerAdapter mAdapter;
    private LockButton btn_show_ori, btn_download, btn_delete;
    private ProgressDialog mProgressDialog;

    /**
     * The adapter reads this list directly; a successful delete shrinks it in place, so it must be
     * changed before notifyDataSetChanged.
     */
    private ArrayList<PictureDto> mCloudImageIst = new ArrayList<>();
    /**
     * Start index from the intent, used only to position the pager and title at setup.
     */
    private int nCurrentPosition;
    /**
     * Sent with each delete request together with the picture's photo_code.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_storage_image_full_viewer);

        naviInit(this);
        setNavi();

        // setData must come before init, because the adapter's count and the first title both read
        // mCloudImageIst.
        setData();
        init();
    }

    private void setNavi() {
        showNaviPrev(v -> onBackPressed());
    }

    private void setData() {
        // getExtras() is dereferenced directly, so the caller must always pass extras with
        // "image_list"; "current_position" defaults to 0.
        mCloudImageIst = (ArrayList) getIntent().getExtras().getSerializable("image_list");
        nCurrentPosition = getIntent().getExtras().getInt("current_position", 0);
        memberId = getIntent().getExtras().getString("member_id");
    }

    private void setNaviTitleSetting(int pos) {
        // Converts the zero-based page to a one-based label, e.g. page 0 of 5 pictures shows "1 /
        // 5".
        showNaviTitle((pos+1) + " / " + mCloudImageIst.size());
    }

    private void init() {
        viewpager = (FullViewerPager) findViewById(R.id.viewpager);
        btn_show_ori = (LockButton) findViewById(R.id.btn_show_ori);
        btn_download = (LockButton) findViewById(R.id.btn_download);
        btn_delete = (LockButton) findViewById(R.id.btn_delete);

        btn_show_ori.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                setNaviTitleSetting(pos);
            }
        });

        mAdapter = new CustomPagerAdapter(this);
        viewpager.setAdapter(mAdapter);
        // The title is also set directly below, so it is correct even if setCurrentItem dispatches
        // no page selection.
        viewpager.setCurrentItem(nCurrentPosition);

        setNaviTitleSetting(nCurrentPosition);

        // A single dialog is created here and reused by every download; showProgressDialog
        // reconfigures it each time.
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_show_ori) {
            actionShowOriginal();
        } else if (v == btn_download) {
            actionDownLoad();
        } else if (v == btn_delete) {
            actionDelete();
        }
    }

    /**
     * Wi-Fi opens the original at once; otherwise the same gate as actionDownLoad decides between
     * a notice, a settings prompt or a confirmation.
     */
    private void actionShowOriginal() {
        if (ZXNetworkManagingApplication.isWifi()) {
            actionShowOriginalProcess();
        } else {
            if (!ZXNetworkManagingApplication.isConnected()) {
                // 네트워크 접속 안됨
                PopupUtil.showBasicPopup(this, getString(R.string.zx_send_network_disconnect));
            } else {
                // The preference defaults to true when unset; when it is false the action is not
                // run and the popup's button opens SettingActivity instead.
                if (!new ZXPreferences(this).getPrefData("DATA_CHECK_UPLOAD", Boolean.valueOf(true))) {
                    PopupUtil.showBasicPopup(this, getString(R.string.popup_setting_upload), PopupBase.BELL, getString(R.string.popup_ok), (dialog, which) -> {
                        Intent intent = new Intent(this, SettingActivity.class);
                        startActivity(intent);
                    });
                } else {
                    String message = getString(R.string.zx_alert_data_transfer_warning);
                    // The first listener runs the action; the second only dismisses, so declining
                    // leaves the viewer unchanged.
                    PopupUtil.showBasicPopup(this, getString(R.string.popup_title_base), message, PopupBase.BELL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ImageStorageFullViewerActivity.this.actionShowOriginalProcess();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }


            }
        }
    }

    private void actionShowOriginalProcess() {
        // Uses the pager's current item, not nCurrentPosition, so the picture opened is the one on
        // screen.
        int pos = viewpager.getCurrentItem();
        PictureDto dto = mCloudImageIst.get(pos);

        Intent intent = new Intent(this, ImageStorageImageDetailActivity.class);
        intent.putExtra("img_path", dto.img_path);
        startActivity(intent);
    }

    private void actionDownLoad() {
        if (ZXNetworkManagingApplication.isWifi()) {
            downLoadProcess();
        } else {
            if (!ZXNetworkManagingApplication.isConnected()) {
                // 네트워크 접속 안됨
                PopupUtil.showBasicPopup(this, getString(R.string.zx_send_network_disconnect));
            } else {
                // Same preference check as actionShowOriginal; false blocks the download and
                // offers the settings screen.
                if (!new ZXPreferences(this).getPrefData("DATA_CHECK_UPLOAD", Boolean.valueOf(true))) {
                    PopupUtil.showBasicPopup(this, getString(R.string.popup_setting_upload), getString(R.string.popup_ok), (dialog, which) -> {
                        Intent intent = new Intent(this, SettingActivity.class);
                        startActivity(intent);
                    });
                } else {
                    PopupUtil.showBasicPopup(this, getString(R.string.popup_title_base), getString(R.string.zx_alert_data_transfer_warning), PopupBase.BELL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ImageStorageFullViewerActivity.this.downLoadProcess();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Spinner style when bIndeterminate is true, horizontal bar otherwise; nMax is applied only to
     * the bar and must already be in KB to match the "%d/%dKB" label.
     */
    private void showProgressDialog(boolean bIndeterminate, long nMax, int resourceId) {
        mProgressDialog.setProgressStyle(bIndeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(getString(resourceId));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressNumberFormat("%d/%dKB");
        if (!bIndeterminate) {
            // The long is narrowed to int, so the maximum is only exact while it fits in an int.
            mProgressDialog.setMax((int) nMax);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Guard for calls before init has created the dialog.
        if (mProgressDialog == null)
            return;

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Integer division truncates, e.g. 1500 bytes gives 1 and anything under 1024 gives 0.
     */
    public long byteToKByte(long byte_cnt) {
        return byte_cnt / 1024;
    }

    /**
     * Streams the body to the path in 4 KB chunks; returns false on any I/O error, and a file left
     * partly written by a read or write error is deleted.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fullIncomingPath) {
        // This outer try catches IOExceptions thrown by the close calls in the finally block and
        // turns them into false as well.
        try {
            File futureStudioIconFile = new File(fullIncomingPath);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    // Copies until read returns -1; each read also drives ProgressResponseBody's
                    // counter, which updates the dialog.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // Removes the partial file so a later download is not blocked by downLoadProcess's
                // exists check.
                futureStudioIconFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the current picture into the incoming directory under its URL file name, showing
     * KB progress, then media-scans the file and reports the result by toast.
     */
    private void downLoadProcess() {
        PictureDto dto = mCloudImageIst.get(viewpager.getCurrentItem());
        String code = dto.img_path;

        String incomingPath = AppData.getIncomingDir();
        // The target name comes from the URL, e.g. ".../photos/a.jpg?v=2" is saved as "a.jpg".
        final String fullIncomingPath = incomingPath + "/" + getFileNameFromWebUrl(code);

        File file = new File(fullIncomingPath);
        // An existing file of that name stops the download before any request is made.
        if (file.exists()) {
            ToastUtil.showToastCenter(this, getString(R.string.zx_err_exist_download_image));
            return;
        }

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Receives the cumulative byte count from ProgressResponseBody and shows it in KB;
                // contentLength and done are not used here.
                mProgressDialog.setProgress((int) byteToKByte(bytesRead));
            }
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.photobook.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        final RetrofitService service = retrofit.create(RetrofitService.class);

        // Creates the incoming directory and any parents before the write can open a file inside
        // it.
        File isd = new File(incomingPath);
        if (!isd.exists()) {
            isd.mkdirs();
        }

        // The bar maximum comes from sFileSize parsed as a long, e.g. "2048000" gives 2000 KB; a
        // non-numeric value throws NumberFormatException before the request is sent.
        showProgressDialog(false, byteToKByte(Long.valueOf(mCloudImageIst.get(viewpager.getCurrentItem()).sFileSize)), R.string.zx_progress_download_image);
        service.downloadFileWithDynamicUrlSync(code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // The body is written inside the callback; only a successful write leads to
                    // the media scan and the success toast.
                    if (writeResponseBodyToDisk(body, fullIncomingPath)) {
                        // 썸네일 생성을 위해서
                        File target = new File(fullIncomingPath);
                        // Scanning the saved file lets the system build its thumbnail.
                        new MediaScanner(ImageStorageFullViewerActivity.this, target);

                        hideProgressDialog();
                        ToastUtil.showToastCenter(ImageStorageFullViewerActivity.this, getString(R.string.zx_download_completed));
                        return;
                    }
                }
                // Reached on a non-successful HTTP status or a failed write; both give the same
                // failure toast.
                hideProgressDialog();
                ToastUtil.showToastCenter(ImageStorageFullViewerActivity.this, getString(R.string.zx_err_download_image_failed));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
                ToastUtil.showToastCenter(ImageStorageFullViewerActivity.this, getString(R.string.zx_err_download_image_failed));
            }
        });
    }

    /**
     * Asks for confirmation, then asks the server to delete the current picture; on success it
     * removes the picture locally and moves to a valid page, or closes when none are left. Returns
     * true once the dialog is shown, not when the delete succeeds.
     */
    private boolean actionDelete() {

        final int currentPos = viewpager.getCurrentItem();
        if (currentPos > mCloudImageIst.size()) {
            return false;
        }

        new AlertDialog.Builder(this)
                .setMessage(R.string.zx_delete_confirm)
                .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl("https://m.photobook.example")
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        final RetrofitService service = retrofit.create(RetrofitService.class);
                        // currentPos is captured when the dialog is built, so the request targets
                        // the picture that was on screen when delete was pressed.
                        service.requestImageStorageDeleteImage(mCloudImageIst.get(currentPos).photo_code, memberId).enqueue(new Callback<ResponseBase>() {
                            @Override
                            public void onResponse(Call<ResponseBase> call, retrofit2.Response<ResponseBase> response) {
                                ResponseBase set = response.body();
                                // Retrofit leaves the body null for non-2xx responses, which get
                                // the generic connection-error toast.
                                if (set == null) {
                                    ToastUtil.showToastCenter(ImageStorageFullViewerActivity.this, getString(R.string.popup_httpconnect_error));
                                    return;
                                }
                                if (set.rtncode.equals("200")) {
                                    // 성공
                                    mCloudImageIst.remove(currentPos);

                                    if (mCloudImageIst.size() > 0) {
                                        int pos = currentPos;
                                        // Clamps to the new last index, e.g. deleting index 2 of 3
                                        // leaves size 2, so the pager moves to index 1; deleting
                                        // index 0 stays on 0.
                                        if ((mCloudImageIst.size() - 1) < currentPos) {
                                            pos = mCloudImageIst.size() - 1;
                                        }

                                        // Because getItemPosition returns POSITION_NONE, this
                                        // rebuilds every page, so no page keeps showing the
                                        // deleted picture.
                                        mAdapter.notifyDataSetChanged();
                                        viewpager.setCurrentItem(pos);
                                        setNaviTitleSetting(pos);
                                    } else {
                                        // With no pictures left there is nothing to show, so the
                                        // viewer closes.
                                        finish();
                                    }
                                } else {
                                    // 오류
                                    String rtnMsg = set.msg;
                                    // Codes 102 to 105 replace the server's msg with fixed local
                                    // text; any other non-200 code shows set.msg unchanged.
                                    if (set.rtncode.equals("102")) {
                                        rtnMsg = "주문 후 파일전송이 진행중이거나 대기중이므로 삭제하실 수 없습니다.";
                                    } else if (set.rtncode.equals("103")) {
                                        rtnMsg = "선택한 사진이 없습니다.";
                                    } else if (set.rtncode.equals("104")) {
                                        rtnMsg = "공유앨범의 사진은 삭제 하실 수 없습니다.";
                                    } else if (set.rtncode.equals("105")) {
                                        rtnMsg = "선택한 사진 삭제에 실패했습니다.";
                                    }

                                    ToastUtil.showToastCenter(ImageStorageFullViewerActivity.this, rtnMsg);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBase> call, Throwable t) {
                                ToastUtil.showToastCenter(ImageStorageFullViewerActivity.this, getString(R.string.popup_httpconnect_error));
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.popup_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();

        return true;
    }

    /**
     * Builds one zoomable page per entry of mCloudImageIst, reading the outer list live, so its
     * count always matches the list.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mCloudImageIst.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The casts here and in destroyItem require pager_item's root view to be a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container,
                    false);
            PhotoView imageView = (PhotoView) itemView.findViewById(R.id.imageView);
            imageView.setMinimumScale(1.0f);

            String path = "";
            // Prefers the thumbnail URL and falls back to img_path when it is null or empty; full
            // resolution is shown only by the detail screen.
            if (!TextUtils.isEmpty(mCloudImageIst.get(position).img_thumb_path)) {
                path = mCloudImageIst.get(position).img_thumb_path;
            } else {
                path = mCloudImageIst.get(position).img_path;
            }

            // thumbnail(0.1f) shows a tenth-size load first while the full request completes.
            Glide.with(ImageStorageFullViewerActivity.this)
                    .load(path)
                    .thumbnail(0.1f)
                    .into(imageView);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged after a delete destroys and
            // reinstantiates all pages instead of keeping stale ones.
            return POSITION_NONE;
        }
    }

    /**
     * Delegates type and length to the wrapped body, but routes its source through a counter that
     * reports the running total to the listener on each read.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                // Built once and cached, so all reads share one counting source and one running
                // total.
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running total for this body; the -1 returned at the end of the stream is not
                // added.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Also called on the final -1 read with done true and an unchanged total.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Returns the text after the last "/" with any query cut off, e.g. "x/y/a.jpg?v=1" gives
     * "a.jpg".
     */
    public String getFileNameFromWebUrl(String webUrl) {
        String ret = webUrl;

        // Uses > 0, so a string without "/" or with its only "/" at index 0, such as "/a.jpg", is
        // returned whole.
        if (webUrl.lastIndexOf("/") > 0) {
            int ForFileNamePosition = webUrl.lastIndexOf("/");

            ret = webUrl.substring(ForFileNamePosition + 1);

            if (ret.lastIndexOf("?") > 0) {
                ret = ret.substring(0, ret.lastIndexOf("?"));
            }
        }

        return ret;
    }
}
