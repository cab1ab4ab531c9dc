/*
 * Lets the user pick photos from the device gallery and collect them in a selection tray, then
 * hands that selection to UploadImageActivity for a given member and album. On creation it reads
 * the member, album and folder-host extras, builds a two-page pager (folder list on page 0, image
 * grid on page 1) and starts a background task. That task reads MediaStore thumbnails and then
 * images, and groups the images by folder name. The page fragments call back through
 * setAlbumSelect, setImageAdd and setImageDelete. The activity answers them with bus events, and
 * finalSelectedImages is the one list shared by the tray adapter and the upload intent.
 */
package com.fenrorex.dicabook.image_storage.activity;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.picture_select.adapter.FolderDto;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_AlbumReflash;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageReflashItem;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageRefresh_;
import com.fenrorex.dicabook.image_storage.adapter.PictureSelectViewpagerAdapterForStorage;
import com.fenrorex.dicabook.image_storage.fragment.PictureSelectAlbumForStorageFragment;
import com.fenrorex.dicabook.image_storage.fragment.PictureSelectImagesForStorageFragment;
import com.fenrorex.dicabook.picture_select.adapter.PictureSelectPicAdapter;
import com.fenrorex.dicabook.picture_select.holder.PictureImageSelectedItemHolder;
import com.fenrorex.dicabook.pinch_zoom.activity.PinchZoomPreview;
import com.fenrorex.dicabook.root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.utils.ContentResolverUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCountPictureSelect;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.glide.RotateTransforamtion;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.view.LockRelativeLayout;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

public class PictureSelectForStorageActivity extends Navi {
    private String TAG = PictureSelectForStorageActivity.class.getSimpleName();
    /**
     * Appended to DATE_ADDED, which MediaStore stores in seconds, so that it reads as milliseconds
     * like DATE_TAKEN. For example "1600000000" becomes "1600000000000".
     */
    private final String STR_THOUSAND = "000";
    /**
     * Request code for UploadImageActivity; onActivityResult finishes this screen only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_IMAGE_UPLOAD = 9191;

    private SwipeViewPager view_pager;
    private PictureSelectViewpagerAdapterForStorage mAdapter;
    /**
     * Filled and sorted by getPathOfAllImages. The same list object is also stored in mPictureMap
     * under the all-pictures folder name. deleteImageFromMain searches it by path to find the
     * gallery item behind a tray copy.
     */
    public ArrayList<PictureDto> mAllImageArray = new ArrayList<>(); // 전체 다 갖고있는.
    /**
     * Folder rows posted to the album page: the all-pictures row at index 0 when any image exists,
     * then one row per folder name in sorted order.
     */
    public ArrayList<FolderDto> mFolderArray = new ArrayList<>();
    /**
     * Points at a list held in mPictureMap, not a copy, so setting isChecked here changes the
     * map's items.
     */
    private ArrayList<PictureDto> mAlbumImageArray = new ArrayList<>();
    /**
     * Folder name to the images found in that folder, in cursor order; rebuilt on every load.
     */
    private HashMap<String, ArrayList<PictureDto>> mPictureMap = new HashMap<>();

    public ArrayList<FolderDto> mCloudAlbumList = new ArrayList<>();
    /**
     * Searched by deleteImageFromMain when a tray item is marked as cloud.
     */
    private ArrayList<PictureDto> mCloudImageIst = new ArrayList<>();
    private HashMap<String, ArrayList<PictureDto>> mCloudMap = new HashMap<>();

    /**
     * Selection shown in the tray, newest first. It holds copies made by PictureDto.copy, so
     * entries are matched against gallery items by img_path, ignoring case, rather than by
     * reference.
     */
    private ArrayList<PictureDto> finalSelectedImages;
    private PictureSelectPicAdapter selectedAdapter;
    private RelativeLayout layout_selected_items;
    private LinearLayoutManager linManager;
    private GridLayoutManager gManager;
    private TextView text_selected_count;
    private RecyclerView recyclerview;
    private SpacesItemDecorationWidthCountPictureSelect itemDecorationLinear;
    private SpacesItemDecorationWidthCountPictureSelect itemDecorationGrid;
    private LinearLayout layout_message_box;
    private ImageView img_arrow;
    private LockRelativeLayout layout_open_items;

    private String mMemberId, sAlbumId, mFolderAddHost;
    /**
     * MediaStore image id to thumbnail file path, filled before images are read;
     * getPathOfAllImages uses it to set img_thumb_path.
     */
    private HashMap<String, String> thumbMap = new HashMap<>();

    boolean flag;
    /**
     * True while the tray is expanded to full size as a five-column grid; onBackPressed collapses
     * it first.
     */
    private boolean isOpenedItem = false;
    /**
     * oriParam keeps the tray's layout params from the layout so collapsing can restore them;
     * afterParam makes the tray fill its parent.
     */
    private RelativeLayout.LayoutParams oriParam = null, afterParam = null;
    /**
     * Pixel width of one tray cell, computed once in init and handed to every view holder.
     */
    private int itemPicWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select_for_storage);
        // Registered before init, whose task posts bus events; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        naviInit(this);
        setNavi();
        isWeb = true;

        // Any of these may be absent. actionSend quietly does nothing when album_id is empty.
        mMemberId = getIntent().getStringExtra("member_id");
        sAlbumId = getIntent().getStringExtra("album_id");
        mFolderAddHost = getIntent().getStringExtra("folder_add_host");

        // Runs after the extras are read and starts the background gallery load.
        init();
        sendAnalytics("윙스 클라우드 사진선택");
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void setNavi() {
        // Back arrow follows the same path as the system back key; the next button starts the
        // upload checks.
        showNaviPrev(view -> onBackPressed());
        showNaviTitle(getString(R.string.text_navi_title_picture_select));
        showNaviNext(view -> actionSend(), getString(R.string.text_navi_btn_complete));
    }

    /**
     * Binds views, sets up the two-page pager and the selection tray, then starts the gallery load
     * last, because its result is posted to the pager's fragments.
     */
    private void init() {
        view_pager = (SwipeViewPager) findViewById(R.id.view_pager);
        layout_selected_items = (RelativeLayout) findViewById(R.id.layout_selected_items);
        text_selected_count = (TextView) findViewById(R.id.text_selected_count);
        recyclerview = (RecyclerView) findViewById(R.id.recycler_view);
        layout_message_box = (LinearLayout) findViewById(R.id.layout_message_box);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        layout_open_items = (LockRelativeLayout) findViewById(R.id.layout_open_items);

        mAdapter = setViewpagerAdapter();
        view_pager.setAdapter(mAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the image grid, so each time it is shown the pinch-zoom preview may
                // open.
                if (position == 1)
                    checkPinchZoom();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Five cells share the first value from SizeUtil.getScreenSize with six margins. For
        // example 1080 with an 8 px margin gives (1080 - 48) / 5 = 206 px per cell.
        int boundHeight = SizeUtil.getScreenSize(this)[0];
        float itemMargin = getResources().getDimension(R.dimen.picture_select_selected_item_margin);
        itemPicWidth = (int) ((boundHeight - 6 * itemMargin) / 5);
        oriParam = (RelativeLayout.LayoutParams) layout_selected_items.getLayoutParams();
        afterParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        finalSelectedImages = new ArrayList<>();
        selectedAdapter = setSelectedPicAdapter();
        // Collapsed tray scrolls horizontally; the expanded tray uses a five-column grid. Each
        // layout has its own decoration, built for the same column count.
        linManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        gManager = new GridLayoutManager(this.getApplicationContext(), 5);
        recyclerview.setLayoutManager(linManager); // RV - linear layout manager
        itemDecorationLinear = new SpacesItemDecorationWidthCountPictureSelect((int) itemMargin, 5, true);
        itemDecorationGrid = new SpacesItemDecorationWidthCountPictureSelect((int) itemMargin, 5, false);
        recyclerview.addItemDecoration(itemDecorationLinear);
        recyclerview.setAdapter(selectedAdapter);
        // Nothing is selected yet, so the empty-message box is shown instead of the list.
        showRecyclerView(false);
        // Lets size changes of the tray animate when openItemClick swaps its layout params. The
        // layout must give this view a LayoutTransition, or this call throws.
        layout_selected_items.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        layout_open_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItemClick();
            }
        });

        // The progress dialog stays up until ImageTask finishes, whether it succeeds or fails.
        new ImageTask().execute();
    }

    private void checkPinchZoom() {
        // The preference defaults to true, so the preview opens until that preference is stored as
        // false.
        if (ZXPreferences.getPrefData(this, AppData.DATA_PINCHZOOM_ALLOW, true))
            startActivity(new Intent(this, PinchZoomPreview.class));
    }

    /**
     * Exactly one of the tray list and the empty-message box is visible at a time.
     */
    private void showRecyclerView(boolean isShow) {
        if (isShow) {
            recyclerview.setVisibility(View.VISIBLE);
            layout_message_box.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.GONE);
            layout_message_box.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between collapsed and expanded tray. The old decoration is removed before the new
     * one is added, so only one spacing rule applies. The adapter is set again so every cell is
     * rebound under the new layout manager.
     */
    private void openItemClick() {
        isOpenedItem = !isOpenedItem;
        if (isOpenedItem) {
            recyclerview.removeItemDecoration(itemDecorationLinear);
            recyclerview.addItemDecoration(itemDecorationGrid);
            layout_selected_items.setLayoutParams(afterParam);
            recyclerview.setLayoutManager(gManager);
        } else {
            recyclerview.removeItemDecoration(itemDecorationGrid);
            recyclerview.addItemDecoration(itemDecorationLinear);
            layout_selected_items.setLayoutParams(oriParam);
            recyclerview.setLayoutManager(linManager);
        }
        recyclerview.setAdapter(selectedAdapter);
    }

    /**
     * Tray adapter backed by finalSelectedImages. Each cell is sized from itemPicWidth, and
     * tapping a cell removes that image from the selection.
     */
    private PictureSelectPicAdapter setSelectedPicAdapter() {
        return new PictureSelectPicAdapter(finalSelectedImages, new PictureSelectPicAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_select_selected_image, null);
                return new PictureImageSelectedItemHolder(v, itemPicWidth);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
                PictureImageSelectedItemHolder holder = (PictureImageSelectedItemHolder) holder_;
                holder.initLayout(itemPicWidth);

                final PictureDto item = finalSelectedImages.get(position);
                // Cloud items load their thumbnail path as is, with no crop or rotation.
                if (item.isCloud) {
                    Glide.with(getApplicationContext()).load(item.img_thumb_path).error(R.drawable.icon_album_load_image)
                            .thumbnail(0.1f).into(holder.img_item);
                } else {
                    // A local thumbnail found in thumbMap is center-cropped and then rotated by
                    // orientationDegree. That value is set only for quarter turns.
                    if (!TextUtils.isEmpty(item.img_thumb_path)) {
                        Glide.with(getApplicationContext())
                                .load(item.img_thumb_path)
                                .transform(new CenterCrop(), new RotateTransforamtion(item.orientationDegree))
                                .placeholder(R.drawable.icon_album_load_image)
                                .error(R.drawable.icon_album_load_image)
                                .thumbnail(0.1f)
                                .into(holder.img_item);
                    } else {
                        // Without a thumbnail, the full image path is loaded with no rotation
                        // applied.
                        Glide.with(getApplicationContext()).load(item.img_path).placeholder(R.drawable.icon_album_load_image)
                                .error(R.drawable.icon_album_load_image)
                                .thumbnail(0.1f).into(holder.img_item);
                    }
                }
                // position is the bind-time index. Every removal calls notifyDataSetChanged, which
                // rebinds the cells with fresh positions.
                holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImageFromMain(item, position);
                    }
                });
            }
        });
    }

    /**
     * Builds page 0 (folder list) and page 1 (image grid) through the fragment factory, passing
     * each its page index as "current_position". Any other page index gets null.
     */
    private PictureSelectViewpagerAdapterForStorage setViewpagerAdapter() {
        return new PictureSelectViewpagerAdapterForStorage(getSupportFragmentManager(), new PictureSelectViewpagerAdapterForStorage.CustomItem() {
            @Override
            public Fragment onGetItem(int pos) {
                Fragment fragment = null;
                if (pos == 0) {
                    ClassLoader classLoader = PictureSelectAlbumForStorageFragment.class.getClassLoader();
                    if (classLoader != null) {
                        fragment = getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, PictureSelectAlbumForStorageFragment.class.getName());
                        Bundle args = new Bundle();
                        args.putInt("current_position", pos);
                        fragment.setArguments(args);
                    }
                } else if (pos == 1) {
                    ClassLoader classLoader = PictureSelectImagesForStorageFragment.class.getClassLoader();
                    if (classLoader != null) {
                        fragment = getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, PictureSelectImagesForStorageFragment.class.getName());
                        Bundle args = new Bundle();
                        args.putInt("current_position", pos);
                        fragment.setArguments(args);
                    }
                }
                return fragment;
            }
        }, this);
    }

    private void setSelectImageCount() {
        int count = finalSelectedImages.size();
        // Appending to "" turns the count into text; calling setText with a bare int would treat
        // it as a resource id.
        text_selected_count.setText(count + "");
    }

    /**
     * Returns false only when the tray already holds 800 images. A path already selected, compared
     * ignoring case, returns true with no change. A new image is copied to the front of the tray
     * and the tray scrolls to it. The gallery item itself is marked checked and posted so the
     * fragments redraw it.
     */
    public boolean setImageAdd(PictureDto item) {
        if (finalSelectedImages.size() >= 800) {
            return false;
        }
        boolean isExist = false;
        for (PictureDto tmp : finalSelectedImages) {
            if (tmp.img_path.equalsIgnoreCase(item.img_path)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            // The first selection swaps the empty-message box for the list.
            if (finalSelectedImages.size() == 0) {
                showRecyclerView(true);
            }
            PictureDto copyItem = item.copy();
            finalSelectedImages.add(0, copyItem);
            selectedAdapter.notifyDataSetChanged();
            recyclerview.scrollToPosition(0);
            item.isChecked = true;
            BusProvider.getInstance().post(new Event_ImageReflashItem(item));
            setSelectImageCount();
        }
        return true;
    }

    /**
     * Stops at the first refusal, and items added before it stay selected. With 799 selected and
     * three new paths, the first is added, the second returns false and the third is never tried.
     */
    public boolean setImageAdd(ArrayList<PictureDto> items) {
        for (PictureDto tmp : items) {
            if (!setImageAdd(tmp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false only when the tray is empty. A path not in the tray returns true and changes
     * nothing. Otherwise it removes the match, keeps the scroll position in range, unchecks the
     * passed item and posts it.
     */
    public boolean setImageDelete(PictureDto item) {
        if (finalSelectedImages.size() <= 0) {
            return false;
        }
        int deletedPosition = -1;
        for (PictureDto tmp : finalSelectedImages) {
            if (tmp.img_path.equalsIgnoreCase(item.img_path)) {
                deletedPosition = finalSelectedImages.indexOf(tmp);
                break;
            }
        }
        if (deletedPosition != -1) {
            finalSelectedImages.remove(deletedPosition);
            if (finalSelectedImages.size() == 0)
                showRecyclerView(false);
            // Clamps the scroll target to the new last index. With three items, removing index 2
            // leaves two, so lastIdx is 1 and the tray scrolls to 1. An emptied tray gets no
            // scroll because the list is hidden.
            int lastIdx = finalSelectedImages.size() - 1;
            if (lastIdx == -1) {
                deletedPosition = -1;
            } else if (deletedPosition > lastIdx) {
                deletedPosition = lastIdx;
            }
            if (deletedPosition != -1) {
                selectedAdapter.notifyDataSetChanged();
                recyclerview.scrollToPosition(deletedPosition);
            }
            item.isChecked = false;
            BusProvider.getInstance().post(new Event_ImageReflashItem(item));
            setSelectImageCount();
        }
        return true;
    }

    /**
     * Stops at the first false, which happens only once the selection has become empty; items
     * removed before that stay removed.
     */
    public boolean setImageDelete(ArrayList<PictureDto> items) {
        for (PictureDto tmp : items) {
            if (!setImageDelete(tmp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called from a tray cell with the tray's copy. The matching original is looked up by path in
     * the cloud list or the gallery list, so that the original is unchecked and its grid cell
     * refreshed. The copy itself is removed from finalSelectedImages. It always returns true.
     */
    public boolean deleteImageFromMain(PictureDto item, int position) {
        PictureDto result = null;
        if (item.isCloud) {
            for (PictureDto tmp : mCloudImageIst) {
                if (tmp.img_path.equalsIgnoreCase(item.img_path)) {
                    result = tmp;
                    break;
                }
            }
        } else {
            for (PictureDto tmp : mAllImageArray) {
                if (tmp.img_path.equalsIgnoreCase(item.img_path)) {
                    result = tmp;
                    break;
                }
            }
        }
        if (finalSelectedImages.contains(item)) {
            finalSelectedImages.remove(item);
            selectedAdapter.notifyDataSetChanged();

            // Same clamping as setImageDelete: a removal at the old last index scrolls to the new
            // last index.
            int lastIdx = finalSelectedImages.size() - 1;
            if (lastIdx == -1) {
                position = -1;
            } else if (position > lastIdx) {
                position = lastIdx;
            }
            if (position != -1) {
                selectedAdapter.notifyDataSetChanged();
                recyclerview.scrollToPosition(position);
            }
            setSelectImageCount();
        }

        // An original that is not found, for example a cloud item whose list is empty, still
        // leaves the tray updated but posts no refresh.
        if (result != null) {
            result.isChecked = false;
            BusProvider.getInstance().post(new Event_ImageReflashItem(result));
        }
        return true;
    }

    /**
     * Shows progress, loads thumbnails and then images off the main thread, and on success opens
     * page 0 and posts the folder list.
     */
    protected class ImageTask extends AsyncTask<Void, Void, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(PictureSelectForStorageActivity.this);
        }

        protected Boolean doInBackground(Void... params) {
            // Must run first, because getPathOfAllImages reads thumbMap to attach thumbnail paths.
            getPathOfAllThumb();
            return getPathOfAllImages();
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.d("test", "result : " + result);
            // On failure the pager stays where it is and no folder list is posted; the progress
            // dialog is dismissed in both cases.
            if (result) {
                view_pager.setCurrentItem(0);
                BusProvider.getInstance().post(new Event_AlbumReflash(false, mFolderArray));
            }
            dismissProgress();
        }
    }

    private void getPathOfAllThumb() {
        thumbMap.clear();
        String[] projection = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
        // Runs on the AsyncTask background thread and fills thumbMap, keyed by image id, before
        // getPathOfAllImages reads it. The cursor is closed once the rows are read.
        Cursor thumbNails = getContentResolver()
                .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        int dataIdx = thumbNails.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
        int imgIdIdx = thumbNails.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
        while (thumbNails.moveToNext()) {
            String thumbnailData = thumbNails.getString(dataIdx);
            String thumbnailId = thumbNails.getString(imgIdIdx);
            // Rows lacking either the path or the image id are skipped.
            if (!TextUtils.isEmpty(thumbnailData) && !TextUtils.isEmpty(thumbnailId)) {
                // When several thumbnails share an image id, the first row read wins.
                if (!thumbMap.containsKey(thumbnailId))
                    thumbMap.put(thumbnailId, thumbnailData);
            }
        }
        thumbNails.close();
    }

    /**
     * Rebuilds the image list, the folder map and the folder rows from MediaStore and returns true
     * when the cursor is read through. Collections are cleared first so a reload does not
     * duplicate entries. An image is kept only if it has a path, a date, a width and a height.
     */
    private boolean getPathOfAllImages() {
        if (mAllImageArray.size() != 0)
            mAllImageArray.clear();
        if (mFolderArray.size() != 0)
            mFolderArray.clear();
        if (mPictureMap.size() != 0)
            mPictureMap.clear();

        Cursor imageCursor = null;
        try {
            imageCursor = ContentResolverUtil.getImageCursor_bucket(this);
            while (imageCursor.moveToNext()) {
                String imgId = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                String absolutePathOfImage = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                String dateAdded = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String width = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                String height = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                String dateTaken = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                int orientationDegree = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                // Rows without a file path are ignored.
                if (!TextUtils.isEmpty(absolutePathOfImage)) {
                    PictureDto item = new PictureDto();
                    item.img_path = absolutePathOfImage;
                    // DATE_TAKEN is preferred; a row with neither date is skipped entirely.
                    if (!TextUtils.isEmpty(dateTaken)) {
                        item.date = dateTaken;
                    } else if (!TextUtils.isEmpty(dateAdded)) {
                        item.date = dateAdded + STR_THOUSAND;
                    } else {
                        continue;
                    }

                    boolean isHorizontal = false;
                    // Only quarter turns are flagged and stored. For 0 or 180 degrees,
                    // orientationDegree keeps its default and the width and height are used as
                    // stored.
                    if (orientationDegree == 90 || orientationDegree == 270 || orientationDegree == -90 || orientationDegree == -270) {
                        isHorizontal = true;
                        item.orientationDegree = orientationDegree;
                    }
                    int size = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    File f = new File(item.img_path);
                    // A SIZE of zero or less falls back to the file's length on disk.
                    if (size <= 0)
                        item.size = (int) f.length();
                    else
                        item.size = size;
                    item.fileName = f.getName();
                    // Takes the text after the last dot, so "IMG_1.jpg" gives "jpg". With no dot,
                    // lastIndexOf returns -1 and the whole name is used.
                    int idx = item.fileName.lastIndexOf(".");
                    String ext = item.fileName.substring(idx + 1);
                    if (!TextUtils.isEmpty(ext))
                        item.ext = ext;
                    // Images missing width or height are left out of every list and folder.
                    if (!TextUtils.isEmpty(width)) {
                        item.width = width;
                        if (!TextUtils.isEmpty(height)) {
                            item.height = height;
                            if (thumbMap.containsKey(imgId))
                                item.img_thumb_path = thumbMap.get(imgId);
                            // Thumbnail sizes are scaled so the displayed height equals this
                            // dimension; a width or height that is not a number throws and ends
                            // the whole load with false.
                            float destH = (int) getResources().getDimension(R.dimen.layout_edit_picture_height);

                            // 옆으로 돌아가 있을 경우
                            float w = destH;
                            // For a quarter turn the stored width becomes the displayed height.
                            // For example 4000 x 3000 at 90 degrees with destH 300 gives a ratio
                            // of 0.075, so the thumbnail is 225 wide and 300 high.
                            if (isHorizontal) {
                                float ratio = w / Float.parseFloat(width);
                                item.thum_width = String.valueOf((int) (Float.parseFloat(height) * ratio));
                                item.thum_height = String.valueOf((int) (Float.parseFloat(width) * ratio));// 비율을 통해 가져온다
                            }
                            // 그렇지 않은 경우일때는 h을 기준으로 보고 width : h = ? : h 로 생각한다.
                            else {
                                // Upright example: 4000 x 3000 with destH 300 gives a ratio of
                                // 0.1, so the thumbnail is 400 wide and 300 high.
                                float ratio = w / Float.parseFloat(height); // 정상적으로 서있으면 비율은 height이다.
                                item.thum_width = String.valueOf((int) (Float.parseFloat(width) * ratio));
                                item.thum_height = String.valueOf((int) w);
                            }

                            // bucket을 통해 폴더이름 가져옴.
                            String folderName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            // Without a bucket name, the parent directory's last segment is used,
                            // so ".../DCIM/Camera/a.jpg" falls into "Camera".
                            if (TextUtils.isEmpty(folderName)) {
                                File parents = new File(item.img_path);
                                String parent = parents.getParent();
                                folderName = parent.split("/")[parent.split("/").length - 1];
                            }
                            if (mPictureMap.containsKey(folderName)) {
                                ArrayList<PictureDto> pictureList = mPictureMap.get(folderName);
                                pictureList.add(item);
                                mPictureMap.put(folderName, pictureList);
                            } else {
                                ArrayList<PictureDto> pictureList = new ArrayList<>();
                                pictureList.add(item);
                                mPictureMap.put(folderName, pictureList);
                            }
                            mAllImageArray.add(item);
                        }
                    }
                }
            }

            // 모든 사진에 대한 폴더 설정
            TreeMap<String, ArrayList<PictureDto>> treemap = new TreeMap<String, ArrayList<PictureDto>>(mPictureMap);
            // The TreeMap orders folder rows by name. Each folder's cover is the first image read
            // for it in cursor order, because the per-folder lists are never sorted.
            Set<String> set = treemap.keySet();
            for (String folderName : set) {
                ArrayList<PictureDto> pictureList = treemap.get(folderName);
                FolderDto folderItem = new FolderDto();
                folderItem.name = folderName;
                folderItem.count = pictureList.size();
                folderItem.path = pictureList.get(0).img_path;
                mFolderArray.add(folderItem);
            }
            // Sorts with PictureDto's own ordering, which is not defined in this class. Only the
            // all-pictures list is sorted; the per-folder lists keep cursor order.
            Collections.sort(mAllImageArray);
            // 전체이미지 폴더 설정
            if (mAllImageArray != null && mAllImageArray.size() > 0) {
                String allFolderName = getString(R.string.all_picture_folder_name);
                mPictureMap.put(allFolderName, mAllImageArray);
                // 폴더아이템 설정
                FolderDto folderItem = new FolderDto();
                folderItem.name = allFolderName;
                folderItem.count = mAllImageArray.size();
                folderItem.path = mAllImageArray.get(0).img_path;
                mFolderArray.add(0, folderItem);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageCursor != null)
                imageCursor.close();
        }
        return false;
    }

    /**
     * Does nothing without an album id, and shows a toast instead of uploading when nothing is
     * selected.
     */
    private void actionSend() {
        if (TextUtils.isEmpty(sAlbumId)) {
            return;
        }
        if (finalSelectedImages.size() == 0) {
            ToastUtil.showToastCenter(this, getString(R.string.text_image_select_upload_picture));
            return;
        }
        uploadProcess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_UPLOAD) {
            if (resultCode == RESULT_OK) {
                // Closes this screen only after a successful upload; a cancelled upload keeps the
                // selection for another try.
                finish();
            }
        }
    }

    /**
     * On Wi-Fi the upload starts at once. With no connection only a notice is shown. On mobile
     * data one of two confirm dialogs is shown, depending on the stored "DATA_CHECK_UPLOAD" flag.
     * Either confirm starts the upload with true, and cancel just closes the dialog.
     */
    private void uploadProcess() {
        // 와이파이, 데이터로밍, LTE 체크
        if (ZXNetworkManagingApplication.isWifi()) {
            startUploadActivity(false);
        } else {
            if (!ZXNetworkManagingApplication.isConnected()) {          // 네트워크에 아예 연결이 안되어 있다면
                PopupUtil.showBasicPopup(this, getString(R.string.zx_send_network_disconnect));
            } else if (!new ZXPreferences(this).getPrefData("DATA_CHECK_UPLOAD", true)) {      // 와이파이가 아닌, 데이터로밍일때
                PopupUtil.showBasicPopup(this, getString(R.string.popup_title_base), getString(R.string.zx_send_mobile_data),
                        PopupBase.BELL, getString(R.string.popup_ok), getString(R.string.popup_cancel),
                        (dialog, which) -> {
                            startUploadActivity(true);
                        }, (dialog, which) -> {
                            dialog.dismiss();
                        });
            } else {
                String strTmp = getString(R.string.zx_alert_data_transfer_warning);
                PopupUtil.showBasicPopup(this, getString(R.string.popup_title_base), strTmp, PopupBase.BELL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUploadActivity(true);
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

    /**
     * Passes the selection list as a Serializable extra, so PictureDto must be Serializable. The
     * flag is true only when the user has already confirmed a mobile-data upload.
     */
    private void startUploadActivity(boolean isCheckNoshow) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_list", finalSelectedImages);
        bundle.putString("member_id", mMemberId);
        bundle.putString("album_id", sAlbumId);
        bundle.putString("folder_add_host", mFolderAddHost); // 저장경로 추가
        bundle.putBoolean("notPopupAskCellularAllow", isCheckNoshow);
        Intent intent = new Intent(PictureSelectForStorageActivity.this, UploadImageActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_IMAGE_UPLOAD);
    }

    /**
     * Opens page 1 with the named folder's images, marks those already in the tray as checked by
     * path, ignoring case, and posts the list to the grid. Unknown folder names are ignored.
     */
    public void setAlbumSelect(String pathName, boolean isAlbumAdd) {
        if (mPictureMap.containsKey(pathName)) {
            mAlbumImageArray = mPictureMap.get(pathName);
            view_pager.setCurrentItem(1);

            // Only sets checks. Items that stay unselected keep whatever isChecked they already
            // had, which the add and delete paths keep in step.
            for (PictureDto tmp : mAlbumImageArray) {
                for (PictureDto select : finalSelectedImages) {
                    if (select.img_path.equalsIgnoreCase(tmp.img_path)) {
                        tmp.isChecked = true;
                        break;
                    }
                }
            }

            BusProvider.getInstance().post(new Event_ImageRefresh_(mAlbumImageArray, new Event_ImageRefresh_.EndSetList() {
                @Override
                public void end() {
                }
            }));
        }
    }

    /**
     * Back collapses an expanded tray first. After that it steps the pager back one page, and only
     * leaves the screen from page 0.
     */
    @Override
    public void onBackPressed() {
        if (isOpenedItem) {
            openItemClick();
        } else {
            if (view_pager != null && mAdapter != null) {
                int pos = view_pager.getCurrentItem();
                if (pos == 0) {
                    super.onBackPressed();
                } else {
                    pos--;
                    view_pager.setCurrentItem(pos);
                }
            } else {
                super.onBackPressed();
            }
        }
    }
}
