/*
 * Shows the pictures of one cloud album folder in a grid, with toggles for display type and sort
 * order, an upload button and a tap-through to an enlarged viewer. onCreate reads the intent
 * extras, builds the navigation bar and views, then loads the cloud images through StorageUtils;
 * the two top toggles get their click listeners only after that first load ends. Upload first
 * fetches the album list to check that uploading is allowed, gathers the checked paths and starts
 * PictureSelectActivity for a result. Results from the upload or viewer screens reload or redraw
 * the grid and scroll back to a picture. passingDataList and originDataLists are read here but
 * never assigned in this class.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim.GridAnimUtils;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.adapter.ItemStorageAdapter;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.utils.StorageUtils;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoShowType;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoSort;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.LastPositionInfo;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.pinch_zoom.PinchZoomPreviewActivity;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;
import com.fenrorex.dicabook.view.CheckableImageView;

import java.util.ArrayList;

public class ImageStorageImageListActivity extends Navi {
    public static final String TAG = "ImageStorageImageListActivity";

    /**
     * Request codes tell onActivityResult which launched screen is answering.
     */
    public static final int REQ_UPLOAD = 8051;
    public static final int REQ_ENLARGE_VIEW = 8050;
    /**
     * Result code from the viewer meaning pictures were deleted; any other viewer result only
     * redraws and scrolls.
     */
    public static final int RESULT_DELETE_PHOTO = 100;
    public static final int RESULT_NOT_DELETE_PHOTO = 200;

    public String mMemberId;
    public String mImageMaxCnt;
    public String mAlbumId;
    public String mFolderAddHost;
    /**
     * Filled from the checked grid paths just before an upload starts, or from the viewer's
     * "checkedLists" extra after a delete.
     */
    public ArrayList<String> mBackCheckLists;

    private String folderName;
    public ArrayList<PictureDto> passingDataList; // grid 에 넣을 데이터 / [날짜, 이미지 ...]
    /**
     * Source list for re-sorting; the viewer refuses to open while it is null or empty.
     */
    public ArrayList<PictureDto> originDataLists;

    public ItemStorageAdapter mGridAdapter;
    public WrapGridLayoutManager mGridManager;
    public GridAnimUtils gridAnimUtils;

    private ImageStorageImageListActivity mActivity;
    private TextView btn_pic_select_bottom_left_upload;
    private TextView tv_count_size;
    private CheckableImageView ca_top_vh, ca_top_sort;
    private AnimatingRecyclerFileListView grid_view;
    private RelativeLayout view_grid_anim;
    private View view_line2;

    /**
     * The extra keys must match those read back in setData and setNavi, where "title" becomes the
     * navigation title.
     */
    public static Intent getIntent(Activity mActivity, String memberId, String albumId, String folderName, String folderAddHost) {

        Intent intent = new Intent(mActivity, ImageStorageImageListActivity.class);
        intent.putExtra("member_id", memberId);
        intent.putExtra("album_id", albumId);
        intent.putExtra("title", folderName);
        intent.putExtra("folder_add_host", folderAddHost);
        return intent;
    }

    /**
     * Reads three of the four extras; "title" is read separately in setNavi.
     */
    private void setData() {
        mFolderAddHost = getIntent().getStringExtra("folder_add_host");
        mMemberId = getIntent().getStringExtra("member_id");
        mAlbumId = getIntent().getStringExtra("album_id");

        Log.d(TAG, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_image_storage_image_list);

        InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));

        // Must run before init and any upload, because both use mAlbumId and mFolderAddHost.
        setData();

        naviInit(this, findViewById(R.id.layout_navi), TAG);
        setNavi();
        init();

        // The progress dialog stays up until the first load reports end, and the toggles have no
        // listeners before then, so tapping them does nothing.
        AndroidUtils.showProgress(mActivity);
        StorageUtils.loadCloudImages(mActivity, new StorageUtils.LoadCloudImagesCallback() {
            @Override
            public void end() {
                setupListener();
                AndroidUtils.dismissProgress();
            }
        });
    }

    private void setupListener() {
        ca_top_vh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both toggles check that the grid objects exist before touching them.
                if (mGridAdapter == null || mGridManager == null)
                    return;
                // When the 300 ms tap lock is still held the click is dropped, so fast double taps
                // toggle only once.
                if (AndroidUtils.processBtnLock_(300L))
                    return;

                // Flips the stored show type, then updateShowType syncs the checkbox and
                // notifyDataSetChanged redraws every cell with the new type.
                ZXPreferences.getInstance().getPhotoShowType().toggle();
                updateShowType();
                mGridAdapter.notifyDataSetChanged();
            }
        });
        ca_top_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (originDataLists == null || mGridAdapter == null || mGridManager == null)
                    return;

                if (AndroidUtils.processBtnLock_(300L))
                    return;

                // Uses the same arguments, 1 and false, as updateSortUi, so both read the same
                // sort setting.
                ZXPreferences.getInstance().getPhotoSort(1, false).toggle();

                // Re-sorts from originDataLists rather than from the displayed list, which also
                // holds date title rows.
                StorageUtils.afterLoadCloudImages_Exists(mActivity, originDataLists);
                updateSortUi();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled upload leaves the grid as it is; only RESULT_OK reloads.
        if (requestCode == REQ_UPLOAD) {
            if (resultCode == Activity.RESULT_OK) {
                AndroidUtils.showProgress(mActivity);
                StorageUtils.loadCloudImages(mActivity, new StorageUtils.LoadCloudImagesCallback() {
                    @Override
                    public void end() {
                        AndroidUtils.dismissProgress();
                    }
                });
            }
        } else if (requestCode == REQ_ENLARGE_VIEW) {
            if (resultCode == RESULT_DELETE_PHOTO) {
                mBackCheckLists = (ArrayList<String>) data.getSerializableExtra("checkedLists");
                AndroidUtils.showProgress(mActivity);
                StorageUtils.loadCloudImages(mActivity, new StorageUtils.LoadCloudImagesCallback() {
                    @Override
                    public void end() {
                        // Scrolling waits for the reload to end, so the index is looked up in the
                        // new list.
                        movePos(data.getStringExtra("positionPath"));
                        AndroidUtils.dismissProgress();
                    }
                });
            } else {
                // Without a delete there is no reload; the current list is redrawn and, when the
                // viewer returned data, scrolled to its "positionPath".
                if (grid_view.getAdapter() != null)
                    grid_view.getAdapter().notifyDataSetChanged();
                if (data != null)
                    movePos(data.getStringExtra("positionPath"));
            }
        }
    }

    /**
     * Scans the grid list in order, skipping title rows, and smooth-scrolls to the first picture
     * whose original path equals positionPath. For a list [title, A, B] and B's path it scrolls to
     * index 2. A null or unmatched path leaves the scroll position unchanged.
     */
    private void movePos(String positionPath) {
        for (int i=0; i<passingDataList.size(); i++) {
            PictureDto pictureDto = passingDataList.get(i);
            if (!pictureDto.isTitle) {
                if (pictureDto.getOriginal_path().equals(positionPath)) {
                    grid_view.smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }

    public void setNavi() {
        showNaviPrev();

        folderName = getIntent().getStringExtra("title");
        showNaviTitle(folderName);
    }

    /**
     * Finds and sizes the views, then wires the adapter, a grid manager whose column count comes
     * from preferences, and the grid scale animation. Both toggles are synced to the stored
     * preferences here, before any listener exists.
     */
    private void init() {
        btn_pic_select_bottom_left_upload = findViewById(R.id.btn_pic_select_bottom_left);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_pic_select_bottom_left_upload, 16);

        tv_count_size = findViewById(R.id.tv_count_size);
        ca_top_vh = findViewById(R.id.ca_top_vh);
        ca_top_sort = findViewById(R.id.ca_top_sort);
        view_line2 = findViewById(R.id.view_line2);
        SizeUtilsNew.setSizeH(mActivity, view_line2, 7);

        View view_picture_option = findViewById(R.id.view_picture_option);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, view_picture_option, 0, 0, 10, 0);
        SizeUtilsNew.setSizeH(mActivity, view_picture_option, 50);

        SizeUtilsNew.setSizeWHOfDimenResId(mActivity, ca_top_vh, R.dimen.date_width, R.dimen.date_height);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, ca_top_vh, 3, 0, 3, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, tv_count_size, 17);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, ca_top_sort, R.dimen.date_height);

        grid_view = findViewById(R.id.grid_view);

        // fast scroller
        RecyclerFastScroller fastScroller = findViewById(R.id.rv_fast_scroller);
        // Lets the fast scroller drag the grid directly.
        fastScroller.attachRecyclerView(grid_view);

        mGridAdapter = new ItemStorageAdapter(mActivity);
        grid_view.setAdapter(mGridAdapter);

        view_grid_anim = findViewById(R.id.view_grid_anim);
        // Vertical-only scrolling; the column count is fixed from preferences when the screen
        // opens.
        mGridManager = new WrapGridLayoutManager(mActivity, ZXPreferences.getInstance().getPhotoColumn());
        mGridManager.setScrollHori(false);
        grid_view.setLayoutManager(mGridManager);
        gridAnimUtils = new GridAnimUtils(mActivity, grid_view, view_grid_anim);
        grid_view.setScaleAnim(gridAnimUtils);

        btn_pic_select_bottom_left_upload.setText(R.string.zx_upload_storage);

        updateShowType();
        updateSortUi();

        // Opens the pinch-to-zoom preview screen on top of this one whenever the preference allows
        // it.
        if (ZXPreferences.getInstance().getAllowPinchToZoomPopup()) {
            Intent intent = new Intent(ImageStorageImageListActivity.this, PinchZoomPreviewActivity.class);
            startActivity(intent);
        }

        btn_pic_select_bottom_left_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the default lock length, unlike the 300 ms locks on the top toggles.
                if (AndroidUtils.processBtnLock_())
                    return;

                actionUpload();
            }
        });
    }

    /**
     * The album list request acts as a gate: only a response whose upload flag is "Y" and which
     * carries a folder_add_host leads to the picture picker. Every branch of both callbacks
     * dismisses the progress dialog.
     */
    public void actionUpload() {
        AndroidUtils.showProgress(mActivity);
        StorageUtils.loadCloudAlbums(mActivity, new StorageUtils.LoadCloudAlbumsCallback() {
            @Override
            public void end(ZXResponseImageStorageAlbumList response, ArrayList<FolderDto> albums) {
                AndroidUtils.processBtnLock(300L);

                // A null response is reported as a weak network; the "(2)" suffix tells it apart
                // from the "(1)" case below.
                if (response == null) {
                    InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.zx_weak_network) + "(2)");
                    AndroidUtils.dismissProgress();
                } else {
                    Log.d(TAG, "");

                    // "N" shows the server's refusal message. Any value other than "Y" or "N" only
                    // dismisses the progress dialog.
                    if (!TextUtils.isEmpty(response.upload) && response.upload.equals("N")) {
                        InAppToast.showCenter(mActivity, response.upload_fail_msg);
                        AndroidUtils.dismissProgress();
                    }
                    else if (!TextUtils.isEmpty(response.upload) && response.upload.equals("Y")) {
                        // Only the response's folder_add_host is checked for emptiness; the value
                        // passed on is still the intent's mFolderAddHost.
                        if (!TextUtils.isEmpty(mAlbumId) && !TextUtils.isEmpty(response.folder_add_host)) {
                            Intent i;

                            // Collects the original paths of checked picture rows in grid order;
                            // title rows are skipped even if flagged.
                            ArrayList<String> backCheckLists = new ArrayList<>();
                            for (int j=0; j<passingDataList.size(); j++) {
                                PictureDto pictureDto = passingDataList.get(j);
                                if (!pictureDto.isTitle) {
                                    if (pictureDto.isChecked) {
                                        String path = pictureDto.getOriginal_path();
                                        backCheckLists.add(path);
                                    }
                                }
                            }
                            mBackCheckLists = backCheckLists;

                            LastPositionInfo lastPositionInfo = new LastPositionInfo();
                            lastPositionInfo.setMoveStep(2);
                            lastPositionInfo.mOrderKind = 1;
                            lastPositionInfo.ui_mode = 1; // 이미지 업로드
                            lastPositionInfo.mAlbumId = mActivity.mAlbumId;
                            lastPositionInfo.folderAddHost = mActivity.mFolderAddHost;

                            // The LastPositionInfo values are handed to PictureSelectActivity as
                            // they stand.
                            i = PictureSelectActivity.getIntent(mActivity, lastPositionInfo);

                            // Its answer arrives in onActivityResult under REQ_UPLOAD, which
                            // reloads the images on RESULT_OK.
                            mActivity.startActivityForResult(i, REQ_UPLOAD);
                            AndroidUtils.dismissProgress();
                        } else {
                            Log.e(TAG, "mAlbums or mCurrentAlbum is null");
                            InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.zx_weak_network) + "(1)");
                            AndroidUtils.dismissProgress();
                        }
                    } else {
                        AndroidUtils.dismissProgress();
                    }
                }
            }

            @Override
            public void noMember() {
                // With no member there is no message; only the progress dialog is closed.
                AndroidUtils.dismissProgress();
            }
        });
    }

    private void updateShowType() {
        // The toggle is checked exactly when the stored show type is IMAGE_FULL.
        ca_top_vh.setChecked(ZXPreferences.getInstance().getPhotoShowType() == PhotoShowType.IMAGE_FULL);
    }

    public void updateTvCountSize(String count, String size) {
        // Formats count and size into the cloud_count_size string resource.
        mActivity.tv_count_size.setText(mActivity.getResources().getString(R.string.cloud_count_size, count, size));
    }

    public void startActivityEnlargeImageViewer(PictureDto item) {
        // A null grid list or an empty source list shows the "no image" toast instead of opening
        // the viewer.
        if (mActivity.passingDataList == null || mActivity.originDataLists == null || mActivity.originDataLists.isEmpty()) {
            InAppToast.showCenter(this, R.string.zx_no_image_in_this_album);
            return;
        }

        // The item and the whole grid list are handed over through a static setter before launch,
        // not through intent extras.
        ActEnlargeImageViewer.setImages(item, mActivity.passingDataList);

        Intent i = new Intent(mActivity, ActEnlargeImageViewer.class);
        i.putExtra("folder_name", mActivity.folderName);
        mActivity.startActivityForResult(i, REQ_ENLARGE_VIEW);
    }

    /**
     * TAKEN_DATE checks the sort toggle and shows view_line2; any other sort unchecks it and makes
     * the line INVISIBLE, so its space in the layout is kept.
     */
    private void updateSortUi() {
        PhotoSort photoSort = ZXPreferences.getInstance().getPhotoSort(1, false);

        boolean flag = false;
        if (photoSort == PhotoSort.TAKEN_DATE)
            flag = true;
        ca_top_sort.setChecked(flag);
        if (flag)
            view_line2.setVisibility(View.VISIBLE);
        else view_line2.setVisibility(View.INVISIBLE);

    }
}
