/*
 * Shows full-size photos from a list in a swipeable pager and lets the user download or delete the
 * current one, then tells the calling screen what happened. The static setImages fills a shared
 * list and a start index before the activity opens, and the adapter, the position label, download
 * and delete all read that list. The adapter is built only after the pager frame is laid out, so
 * Glide can size each image to it. Download checks the network type and, below Android Q, the
 * storage permissions before saving the current photo. Delete asks for confirmation, calls the
 * server, then drops the item from the list and refreshes the pager, or closes the screen once no
 * photos remain.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.databinding.ActEnlargeImageViewerBinding;
import com.fenrorex.dicabook.manager.download.DownloadManager_Q_30;
import com.fenrorex.dicabook.manager.permission.PermissionManager;
import com.fenrorex.dicabook.network.response.ZXResponseBase;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.ZXGlideTransformation;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.CheckableImageView;
import com.fenrorex.dicabook.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 원본 사진 확대하여 보여줌
 */
public class ActEnlargeImageViewer extends Navi implements View.OnClickListener {
    /**
     * Passed to naviInit as this screen's tag.
     */
    private final String TAG = ActEnlargeImageViewer.this.getClass().getSimpleName();

    /**
     * Set first thing in onCreate and used as the context for sizing, popups, permissions and
     * downloads.
     */
    private Activity mActivity;

    /**
     * Public and static so setImages can fill it before the activity exists. setImages builds a
     * new ArrayList, so deletions here remove items from this list only, not from the list the
     * caller passed in.
     */
    public static List<PictureDto> shareCopyDataLists; // 리스트 데이터
    /**
     * Index into shareCopyDataLists of the photo to open first; stays 0 when no path matches.
     */
    private static int initialPos;  // 포지션

    private PermissionManager permissionManager;
    /**
     * The same request code is used for both the activity result and the permission result, so
     * both routes can resume the download.
     */
    private final int REQ_DOWNLOAD = 1000;

    private PhotoViewPager mPager;
    private CustomPagerAdapter mAdapter;

    private TextView mPosTextView;
    private TextView btn_download;
    private TextView btn_delete;

    /**
     * Set only after the server confirms a delete; onBackPressed uses it to choose the result
     * code.
     */
    private boolean mIsDeleted;

    /**
     * Drops title rows so that pager positions match photo indexes, then finds the chosen photo by
     * original path, taking the first match. Example: data2 = [title, A, B, title, C] with data =
     * B gives the list [A, B, C] and initialPos = 1.
     */
    public static void setImages(PictureDto data, ArrayList<PictureDto> data2) {
        String temp = data.getOriginal_path();
        shareCopyDataLists = new ArrayList<>();
        for (int i = 0; i < data2.size(); i++) {
            PictureDto d = data2.get(i);
            if (!d.isTitle) shareCopyDataLists.add(d);
        }
        initialPos = 0;
        for (int i = 0; i < shareCopyDataLists.size(); i++) {
            PictureDto d = shareCopyDataLists.get(i);
            if (d.getOriginal_path().equals(temp)) {
                initialPos = i;
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = ActEnlargeImageViewer.this;

        ActEnlargeImageViewerBinding b = ActEnlargeImageViewerBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        InsetManager.fitInset(getWindow(),b.getRoot());
        // The action bar view comes from the binding, and setupActionBar below sets its title and
        // back button after this call.
        naviInit(ActEnlargeImageViewer.this,b.includeViewActionbarTitle.getRoot(),TAG);


        setupActionBar();
        setupUI();
        super.onCreate(savedInstanceState);

        // Logs one analytics event each time the screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "따옴클라우드 올리기 - 이미지 크게보기");
        mFirebaseAnalytics.logEvent("따옴클라우드올리기_이미지크게보기", bundle);
    }

    /**
     * Label is 1-based: the third of five photos (current item 2) shows "3 / 5". The null guard
     * matters because this runs from setupUI before the adapter exists.
     */
    private void updatePos(){
        if(mPager == null || shareCopyDataLists == null) return;
        int pos = mPager.getCurrentItem();
        mPosTextView.setText((pos + 1) + " / " + shareCopyDataLists.size());
    }

    protected void setupActionBar() {
        showNaviTitle(getString(R.string.select_size));


        // The title defaults to the select_size string and is replaced by the folder_name extra
        // when that extra is non-empty.
        String folderName = getIntent().getStringExtra("folder_name");
        if(!TextUtils.isEmpty(folderName)) {
            showNaviTitle(folderName);
        }

        // The back arrow goes through onBackPressed, so the same result extras are set as for the
        // system back key.
        showNaviPrev(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    protected void setupUI() {
        mPosTextView = findViewById(R.id.tv_pos);
        View ll_bottom = findViewById(R.id.ll_bottom);
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        btn_download = findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);

        // Bottom bar height, margins and button text sizes are set in code through SizeUtilsNew.
        SizeUtilsNew.setSizeH(mActivity, ll_bottom, 50);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, ll_bottom, 10);
        SizeUtilsNew.setMarginLinearLayout(mActivity, btn_delete, 0, 0, 5, 0);
        SizeUtilsNew.setMarginLinearLayout(mActivity, btn_download, 5, 0, 0, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_delete, 17);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_download, 17);

        mPager = findViewById(R.id.pager);
        // The label is refreshed on every scroll callback; updatePos reads getCurrentItem, so it
        // follows whichever page the pager treats as current.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updatePos();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter needs the pager's measured size, so it is created after layout
        FrameLayout fl_pager = findViewById(R.id.fl_pager);
        fl_pager.post(new Runnable() {
            @Override
            public void run() {
                int pW = fl_pager.getWidth();
                int pH = fl_pager.getHeight();
                mAdapter = new CustomPagerAdapter(ActEnlargeImageViewer.this, pW, pH);
                mPager.setAdapter(mAdapter);
                // The start page is set after setAdapter because the pager has no items before
                // then; updatePos then shows the real position.
                mPager.setCurrentItem(initialPos);

                updatePos();
            }
        });

        // Runs before the posted runnable, so mAdapter is still null here and only the position
        // label is updated, using item 0.
        updateUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return for REQ_DOWNLOAD the permissions are checked again, and the download runs only
        // when none are still needed.
        switch (requestCode) {
            case REQ_DOWNLOAD: {
                if (!permissionManager.isNeedPermission_AndRequest(mActivity)) {
                    // 권한 있음
                    actionDownload_afterPermission();
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_DOWNLOAD: {
                // The download continues only when every requested permission was granted;
                // otherwise nothing happens.
                if (permissionManager.isAllAgreePermission_().isAllowGranted) {
                    // 권한 동의
                    actionDownload_afterPermission();
                }
            }
            break;
        }
    }


    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the two button fields.
        if(v == btn_download) {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("screen", "다운로드");
            mFirebaseAnalytics.logEvent("cloud_DL", bundle);

            // On Wi-Fi the download starts at once; otherwise a data-use warning asks first, and
            // Cancel has no listener, so it just closes the popup.
            if(ZXApplication.isWifi()) {
                actionDownload();
            } else {
                PopupUtil.showBasicPopup(mActivity, getResources().getString(R.string.zx_alert_data_transfer_warning), getResources().getString(R.string.zx_ok), getResources().getString(R.string.zx_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionDownload();
                    }
                }, null, PopupBase.UI_MODE_CANCEL_OPTION);
            }
        } else if(v == btn_delete) {
            actionDelete();
        }
    }

    /**
     * With getItemPosition returning POSITION_NONE, notifyDataSetChanged makes the pager rebuild
     * its pages, so a removed photo's page disappears.
     */
    protected void updateUI() {
        updatePos();
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void actionDownload() {
        // Below Android Q the storage permissions are checked and requested first; on Q and above
        // the save runs directly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 권한 확인/승인
            permissionManager = new PermissionManager(mActivity, AndroidUtils.getCheckPermissionListsOfLoadImage(), REQ_DOWNLOAD);
            if (!permissionManager.isNeedPermission_AndRequest(mActivity)) {
                // 권한 있음
                actionDownload_afterPermission();
            }
        } else {
            actionDownload_afterPermission();
        }

    }

    private void actionDownload_afterPermission() {
        // Saves the photo on the page currently shown, using its original path.
        DownloadManager_Q_30.saveWebImageToStorage(mActivity, shareCopyDataLists.get(mPager.getCurrentItem()).getOriginal_path(), getResources().getString(R.string.saved));
    }

    private void actionDelete() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen", "삭제");
        mFirebaseAnalytics.logEvent("cloud_delete", bundle);

        // The index is captured before the dialog opens, and that same index is sent to
        // requestDelete.
        final int currentPos = mPager.getCurrentItem();
        // Guards against an index past the end of the list, for example current item 0 when the
        // list is empty.
        if (currentPos >= shareCopyDataLists.size()) {
            return;
        }

        PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.zx_delete_confirm), mActivity.getResources().getString(R.string.zx_yes), mActivity.getResources().getString(R.string.zx_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDelete(currentPos);
            }
        }, null, PopupBase.UI_MODE_CANCEL_DELETE);

    }

    private void requestDelete(final int currentPos) {
        // The progress indicator shown here is dismissed in both onResponse and onFailure.
        AndroidUtils.showProgress(mActivity);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.ttaom.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitService retrofitService = retrofit.create(RetrofitService.class);

        // Sends the photo's code, the member id from preferences, and a fixed "2" argument.
        Call<ZXResponseBase> call = retrofitService.requestImageStorageDeleteImage(shareCopyDataLists.get(currentPos).photo_code,
                ZXPreferences.getInstance().getMemberId(), "2");
        call.enqueue(new Callback<ZXResponseBase>() {
            @Override
            public void onResponse(Call<ZXResponseBase> call, Response<ZXResponseBase> response) {
                ZXResponseBase result = response.body();
                if (result != null) {
                    // Only rtncode "200" counts as success; for any other code the server message
                    // is shown when it is non-empty, and the list is left unchanged.
                    if (result.rtncode.equals("200")) {
                        mIsDeleted = true;
                        shareCopyDataLists.remove(currentPos);
                        if (!shareCopyDataLists.isEmpty()) {
                            // Keeps the viewer on a valid page. Example: with three photos,
                            // deleting index 2 leaves size 2 and delPos = min(1, 2) = 1, the new
                            // last photo; deleting index 0 gives delPos 0, the photo that came
                            // after it.
                            int delPos = Math.min(shareCopyDataLists.size() - 1, currentPos);
                            updateUI();
                            mPager.setCurrentItem(delPos);
                        } else {
                            // Reached when the last photo was removed: the checked paths go back
                            // with the result and the screen finishes.
                            ArrayList<String> result_checkedLists = new ArrayList<>();
                            for (int i = 0; i < shareCopyDataLists.size(); i++) {
                                PictureDto temp_data = shareCopyDataLists.get(i);
                                if (temp_data.isChecked) {
                                    result_checkedLists.add(temp_data.getOriginal_path());
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("checkedLists", result_checkedLists);
                            Intent i = new Intent();
                            i.putExtras(bundle);
                            // RESULT_DELETE_PHOTO tells the caller a deletion happened; when the list
                            // becomes empty the screen closes by itself.
                            setResult(ImageStorageImageListActivity.RESULT_DELETE_PHOTO, i);
                            finish();
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.msg)) {
                            InAppToast.showCenter(ActEnlargeImageViewer.this, result.msg);
                        }
                    }
                } else {
                    // A response with no body is handled the same way as a network failure.
                    onFailure(null, null);
                }
                AndroidUtils.dismissProgress();
            }

            @Override
            public void onFailure(Call<ZXResponseBase> call, Throwable t) {
                // Shows a weak-network toast; the shared list and mIsDeleted are left as they
                // were.
                InAppToast.showCenter(ActEnlargeImageViewer.this, R.string.zx_weak_network);
                AndroidUtils.dismissProgress();
            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // positionPath is the original path of the photo shown on leaving; checkedLists carries
        // the checked paths.
        if(mPager != null && shareCopyDataLists != null) {
            int currentPos = mPager.getCurrentItem();
            if (currentPos >= 0){
                bundle.putString("positionPath", shareCopyDataLists.get(currentPos).getOriginal_path());
            }
            bundle.putSerializable("checkedLists", getCheckLists());
        }

        // The caller gets RESULT_DELETE_PHOTO if at least one delete succeeded during this visit,
        // otherwise RESULT_NOT_DELETE_PHOTO; the extras are the same either way.
        if(mIsDeleted) {
            i.putExtras(bundle);
            setResult(ImageStorageImageListActivity.RESULT_DELETE_PHOTO, i);
        } else {
            i.putExtras(bundle);
            setResult(ImageStorageImageListActivity.RESULT_NOT_DELETE_PHOTO, i);
        }
        finish();

        super.onBackPressed();
    }

    /**
     * Collects the original paths of entries whose isChecked flag is set, in list order.
     */
    private ArrayList<String> getCheckLists() {
        ArrayList<String> result_checkedLists = new ArrayList<>();
        for (int i = 0; i < shareCopyDataLists.size(); i++) {
            PictureDto temp_data = shareCopyDataLists.get(i);
            if (temp_data.isChecked) {
                result_checkedLists.add(temp_data.getOriginal_path());
            }
        }
        return result_checkedLists;
    }

    /**
     * Reads the static shared list directly rather than holding its own copy; pW and pH are the
     * pager frame's pixel size.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        private final int pW, pH;

        public CustomPagerAdapter(Context context, int _pW, int _pH) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pW = _pW;
            pH = _pH;
        }

        @Override
        public int getCount() {
            // Reports zero pages while the list is null.
            return (shareCopyDataLists == null) ? 0 : shareCopyDataLists.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page starts with its checkbox hidden and its image frame hidden behind a
            // progress animation until Glide reports a result.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item_enlarge, container, false);

            final ImageView imageView = itemView.findViewById(R.id.imageView);
            CheckableImageView ca_iv = itemView.findViewById(R.id.ca_iv);
            ca_iv.setVisibility(View.GONE);

            final ViewGroup view_progressbar = itemView.findViewById(R.id.view_progressbar);
            final ImageView progressImage = itemView.findViewById(R.id.iv_progress);
            Glide.with(mActivity).load(R.drawable.progress).into(progressImage);

            final FrameLayout fl = itemView.findViewById(R.id.fl);
            fl.setVisibility(View.GONE);

            view_progressbar.setVisibility(View.VISIBLE);

            String url = shareCopyDataLists.get(position).getOriginal_path();
            // The transformation gets the photo's EXIF orientation value, and override asks Glide
            // to load the image at the pager frame's measured width and height.
            Glide.with(ActEnlargeImageViewer.this).load(url)
                    .transform(new ZXGlideTransformation(shareCopyDataLists.get(position).orientationExif))
                    .override(pW, pH).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);

                    view_progressbar.setVisibility(View.GONE);
                    fl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load shows the no-image icon and makes the same visibility swap as
                    // a success, so the progress animation never stays up.
                    super.onLoadFailed(errorDrawable);

                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_album_no_image));

                    view_progressbar.setVisibility(View.GONE);
                    fl.setVisibility(View.VISIBLE);
                }

                // Left empty, so the ImageView keeps its current drawable when Glide clears the
                // target.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root view of pager_item_enlarge to be a FrameLayout.
            container.removeView((FrameLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as changed makes each refresh reload all visible pages, so
            // positions stay right after a removal.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return v == o;
        }

    }

}
