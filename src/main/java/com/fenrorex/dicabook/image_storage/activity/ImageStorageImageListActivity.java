/*
 * Shows a grid of a member's stored album images fetched from the server, with a total storage
 * size label and an upload button. onCreate reads the member, album and host extras, builds the
 * grid and pinch gesture handling, and each onResume refetches the list through
 * ImageStoragePresenter. A successful fetch fills mCloudImageIst, which the adapter, the click
 * handler and the full viewer share, then rebuilds the adapter. Pinch gestures change the grid's
 * column count between 1 and 5, and this recomputes the item width used by the view holders.
 */
package com.fenrorex.dicabook.image_storage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.fragment.holder.PictureImageDateHolder;
import com.fenrorex.dicabook.fragment.holder.PictureImageItemHolder;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureSelectImageAdapter;
import com.fenrorex.dicabook.picture_select.presenter.ImageStoragePresenter;
import com.fenrorex.dicabook.picture_select.response.ResponseImageStorageImageList;
import com.fenrorex.dicabook.pinch_zoom.activity.PinchZoomPreview;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;
import com.fenrorex.dicabook.view.LockButton;

import java.util.ArrayList;

/**
 * 사진선택 목록 : 이미지 스토리지를 통해 들어왔을 경우
 */
public class ImageStorageImageListActivity extends Navi {
    /**
     * Shows the summed file size of the fetched images as KB, MB or GB, or "0MB" after a failed
     * fetch.
     */
    private TextView text_left_size;
    private AnimatingRecyclerFileListView recycler_view;
    private GridLayoutManager mGridManager;
    private LockButton btn_upload_image;

    private String mMemberId;
    private String sAlbum_id;
    private String mFolderAddHost;

    private PictureSelectImageAdapter imageAdapter;
    /**
     * Shared by the adapter and by the click handler, which passes the whole list to the full
     * viewer; getImageList clears and refills it in place.
     */
    private ArrayList<PictureDto> mCloudImageIst = new ArrayList<>();

    /**
     * Kept between 1 and 5 by setScaleUp and setScaleDown, and read by calItemWidth and by each
     * new view holder.
     */
    private int mColumns = 4;
    /**
     * Pixel width of one grid cell, recomputed by calItemWidth whenever the column count changes.
     */
    private int itemPicWidth = 0;
    private final int GAP_SIZE = 1;
    /**
     * Set while a column change is waiting on its 500 ms delay, so the many onScale callbacks of
     * one pinch post only one change.
     */
    private boolean lockCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);

        setContentView(R.layout.activity_image_storage_image_list);

        // The navigation bar is set up before setData, so the title comes from the intent's
        // "title" extra, not from the album data.
        naviInit(this);
        setNavi();
        setData();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch is started on the main thread and runs again on every resume, so the list
        // refreshes after returning from the upload screen.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                getImageList();
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setNavi(){
        showNaviPrev();

        // A missing or empty "title" extra falls back to the string resource title.
        String sTitle = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(sTitle)) sTitle = getString(R.string.text_navi_title_imagestorage);

        showNaviTitle(sTitle);
        showNaviHomeRight();
    }

    private void setData(){
        // Any of these extras may be null; getImageList then does nothing when the member or album
        // id is empty.
        mMemberId = getIntent().getStringExtra("member_id");
        sAlbum_id = getIntent().getStringExtra("album_id");
        mFolderAddHost = getIntent().getStringExtra("folder_add_host");
    }

    private void init(){
        text_left_size = findViewById(R.id.text_left_size);
        recycler_view = findViewById(R.id.recycler_view);

        mGridManager = new GridLayoutManager(this, mColumns);
        recycler_view.setLayoutManager(mGridManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The running factor starts at 1.0 for each gesture and is averaged with each new reading,
        // so one jittery frame moves it only halfway.
        final ScaleGestureDetector gestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            float mCurrentScaleFactor = 1.0f;
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mCurrentScaleFactor = 1.0f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: starting at 1.0 with a reading of 1.2 gives (1.0 + 1.2) / 2 = 1.1,
                // which is above 1.0, so a spread pinch schedules setScaleUp.
                mCurrentScaleFactor+=detector.getScaleFactor();
                mCurrentScaleFactor/=2;
                if(mCurrentScaleFactor>1.0f) { //up
                    if (!lockCheck) {
                        lockCheck = true;
                        // The column change runs 500 ms later on the main thread; lockCheck is
                        // cleared there, so the next change can be queued only after this one has
                        // run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockCheck = false;
                                setScaleUp();
                            }
                        }, 500);
                    }
                }else if(mCurrentScaleFactor<1.0f){ //down
                    if (!lockCheck) {
                        lockCheck = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockCheck = false;
                                setScaleDown();
                            }
                        }, 500);
                    }
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        });
        recycler_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only multi-finger touches go to the detector, and only while the grid is not
                // animating; single touches return false so scrolling and item clicks work as
                // normal.
                if(event.getPointerCount() > 1 && !recycler_view.getAnimating())
                    return gestureDetector.onTouchEvent(event);
                else
                    return false;
            }
        });

        btn_upload_image = findViewById(R.id.btn_upload_image);
        btn_upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionUploadImageSelect();
            }
        });

        // Called after the layout manager is set, so itemPicWidth is ready before the first fetch
        // builds any view holders.
        calItemWidth();

        //핀치줌 가이드
        boolean pinchGuide = ZXPreferences.getPrefData(this, AppData.DATA_PINCHZOOM_ALLOW, true);
        if(pinchGuide) {
            Intent intent = new Intent(this, PinchZoomPreview.class);
            startActivity(intent);
        }
    }

    private void calItemWidth(){
        int[] size = SizeUtil.getScreenSize(this);
        float margin = getResources().getDimension(R.dimen.picture_select_image_item_margin);
        // Divides the screen width, minus one margin per column plus one, by the column count.
        // Example: a 1080 px screen, a 4 px margin and 4 columns give (1080 - 5 * 4) / 4 = 265 px.
        int i_width = (int) ((size[0] - ((mColumns+1)*margin))/mColumns);

        itemPicWidth = i_width;
    }

    private void actionUploadImageSelect() {
        // Passes on the same three extras this screen received; the list reloads in onResume when
        // the user returns.
        Intent intent = new Intent(this, PictureSelectForStorageActivity.class);
        intent.putExtra("member_id", mMemberId);
        intent.putExtra("album_id", sAlbum_id);
        intent.putExtra("folder_add_host", mFolderAddHost);
        startActivity(intent);
    }

    /**
     * Spreading fingers makes images larger by removing a column, going no lower than 1 column.
     */
    private void setScaleUp(){
        if(recycler_view!=null) {
            if(mColumns == 2 || mColumns == 3 || mColumns == 4 || mColumns == 5) {
                int columns = mColumns - 1;
                changeGridViewColumns(columns);
            }
        }
    }

    /**
     * Pinching in makes images smaller by adding a column, going no higher than 5 columns.
     */
    private void setScaleDown(){
        if(recycler_view!=null) {
            if(mColumns == 1 || mColumns == 2 || mColumns == 3 || mColumns == 4) {
                int columns = mColumns + 1;
                changeGridViewColumns(columns);
            }
        }
    }

    private void changeGridViewColumns(int column){
        orientationBasedUI(column);
    }

    /**
     * The argument is used as the new column count: it is stored in mColumns and applied to the
     * grid manager's span count.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mColumns = orientation;

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        if(mGridManager==null) {
            mGridManager = new GridLayoutManager(this, orientation);
            recycler_view.setLayoutManager(mGridManager);
        }else {
            mGridManager.setSpanCount(orientation);
        }

        // Item widths are recomputed only once an adapter exists, because the holders read
        // itemPicWidth and mColumns when they lay out.
        if(imageAdapter != null) {
            calItemWidth();
            imageAdapter.setItemState();
        }

        // The grid is animated while changing, and the touch listener ignores pinch gestures until
        // this animation ends.
        recycler_view.animateAll();
    }

    private PictureSelectImageAdapter setImageAdapter(){
        // A fresh layout manager that uses the current mColumns keeps the column count chosen by
        // pinching when the list is reloaded.
        mGridManager = new GridLayoutManager(this, mColumns);
        recycler_view.setLayoutManager(mGridManager);

        return new PictureSelectImageAdapter(recycler_view, mCloudImageIst, new PictureSelectImageAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // View type 1 is an image cell sized from itemPicWidth and mColumns; any other
                // type is inflated as a date header.
                if(viewType == 1) {
                    View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picture_select_image_item, null);

                    PictureImageItemHolder holder = new PictureImageItemHolder(itemLayoutView, itemPicWidth, mColumns, ImageStorageImageListActivity.this);
                    return holder;
                }else{
                    View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picture_select_image_date, null);

                    PictureImageDateHolder holder = new PictureImageDateHolder(itemLayoutView);
                    return holder;
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final PictureDto dto = mCloudImageIst.get(position);
                final PictureImageItemHolder itemHolder = (PictureImageItemHolder) holder;
                // Holders are reused, so each bind reapplies the current width and column count in
                // case a pinch changed them.
                itemHolder.initLayout(itemPicWidth,  mColumns, getApplicationContext());

                String imagePath = dto.img_path;
                // The slide thumbnail is loaded when present, otherwise the original image; a
                // failed load shows the placeholder drawable.
                if(!TextUtils.isEmpty(dto.img_thumb_path)) imagePath = dto.img_thumb_path;
                Glide.with(getApplicationContext()).load(imagePath).error(R.drawable.icon_album_load_image).thumbnail(0.1f).into(itemHolder.img_item);

                itemHolder.img_check.setVisibility(View.GONE);
                itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than taken from the bind,
                        // since items can shift; NO_POSITION means the item is mid-change and the
                        // click is ignored.
                        int clickPosition = itemHolder.getAdapterPosition();
                        if (clickPosition == RecyclerView.NO_POSITION) return;
                        Bundle bundle = new Bundle();
                        // The full viewer gets the whole list and the index, so it can page
                        // through every image starting at the one tapped.
                        bundle.putSerializable("image_list", mCloudImageIst);
                        bundle.putInt("current_position", clickPosition);
                        bundle.putString("member_id", mMemberId);

                        Intent intent = new Intent(ImageStorageImageListActivity.this, ImageStorageFullViewerActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void setRecyclerInit(){
        imageAdapter = setImageAdapter();
        recycler_view.setAdapter(imageAdapter);
    }

    //////////////////////////////////////////////////////////////////////
    private void getImageList(){
        if(TextUtils.isEmpty(mMemberId)) return;
        if(TextUtils.isEmpty(sAlbum_id)) return;

        // The old items are cleared and the adapter notified before the request, so stale images
        // do not show while loading.
        mCloudImageIst.clear();
        if(imageAdapter != null) imageAdapter.notifyDataSetChanged();
        ImageStoragePresenter.getImages(mMemberId, sAlbum_id, new ImageStoragePresenter.GetImagesListener() {
            @Override
            public void onStart() {
                showProgress(ImageStorageImageListActivity.this);
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onSuccess(ResponseImageStorageImageList response) {
                long nTotalSize = 0;
                for(int i = 0 ; i < response.data.length ; i++) {
                    PictureDto dto = new PictureDto();
                    dto.date = response.data[i].date;
                    dto.img_path = response.data[i].original_path;
                    dto.img_thumb_path = response.data[i].slide_path;
                    dto.width = String.valueOf(response.data[i].wpixel);
                    dto.height = String.valueOf(response.data[i].hpixel);
                    dto.isCloud = true;
                    dto.photo_code = response.data[i].photo_code;

                    // The dimension is used as a fixed thumbnail height, and the width is scaled
                    // by the same ratio. Example: a height of 100 px and a 4000 x 3000 image give
                    // a ratio of 100 / 3000 and a thumbnail of 133 x 100.
                    float thumWidth = (int) getResources().getDimension(R.dimen.layout_edit_picture_height);
                    float oriHeight = Float.parseFloat(dto.height);
                    float ratio = thumWidth / oriHeight;

                    float tmpHeight = (thumWidth);
                    float tmpWidth = (float) (Float.parseFloat(dto.width) * ratio);
                    dto.thum_width = String.valueOf((int) tmpWidth);
                    dto.thum_height = String.valueOf((int) tmpHeight);

                    mCloudImageIst.add(dto);

                    // An empty filesize is skipped and adds nothing to the total. A non-numeric
                    // value throws NumberFormatException from parseLong. The total is kept as a
                    // long.
                    if (!TextUtils.isEmpty(response.data[i].filesize)) {
                        long nSize = Long.parseLong(response.data[i].filesize);
                        nTotalSize = nTotalSize + nSize;
                        dto.sFileSize = response.data[i].filesize;
                    }
                }

                // Bytes are converted to KB, then to MB, by whole division. Example: 5,000,000
                // bytes give 4882 KB and 4 MB, shown as "4MB".
                long nSizeLeft = nTotalSize / 1024;
                long nSizeLeftMB = nSizeLeft / 1024;
                double nGBSize = nSizeLeftMB;
                if(nSizeLeft < 1000){
                    text_left_size.setText(String.valueOf(nSizeLeft) + "KB");
                }else if(nGBSize >= 1000){
                    nGBSize = nGBSize / 1024;
                    nGBSize = (double) Math.round(nGBSize * 100) / 100;

                    text_left_size.setText(String.valueOf(nGBSize) + "GB");
                }else{
                    text_left_size.setText(String.valueOf(nSizeLeftMB) + "MB");
                }

                // The adapter is rebuilt after each successful fetch, not just notified, and this
                // also resets the layout manager.
                setRecyclerInit();
            }

            @Override
            public void onFailure(int code, String msg) {
                PopupUtil.showBasicPopup(ImageStorageImageListActivity.this, msg);
                // Both failure callbacks show a popup and reset the size label, and they leave the
                // grid as cleared before the request.
                text_left_size.setText("0MB");
            }

            @Override
            public void onFailure() {
                PopupUtil.showBasicPopup(ImageStorageImageListActivity.this, getString(R.string.popup_httpconnect_error));
                text_left_size.setText("0MB");
            }
        });
    }
}
