/*
 * Shows pictures in a grid where each date group starts with a header row, and lets the user check
 * single pictures or a whole group. A bus event delivers the picture list to RefreshImageList.
 * makeItemList then groups it into map, flattens it with header rows into mItems, and builds a new
 * adapter whose bind code loads thumbnails with Glide and sends taps to mAdapter. A two-finger
 * pinch, debounced by 500 ms, steps the column count through 1, 2, 4, 6 and 8, and moving between
 * 6 and 8 regroups by month instead of by day. Other bus events redraw one picture and keep its
 * header's check box in step with its group.
 */
package com.fenrorex.dicabook.fragment.picture_select;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.holder.PictureImageDateHolder;
import com.fenrorex.dicabook.fragment.holder.PictureImageItemHolder;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureSelectImageAdapter;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageDelete;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageReflashItem;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageRefresh_;
import com.fenrorex.dicabook.picture_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 이미지 선택 프랙그램트
 */
public class PictureSelectImagesFragment extends PictureSelectFragmentBase {
    private String TAG = PictureSelectImagesFragment.class.getSimpleName();
    private Activity mActivity;

    private GridLayoutManager mGridManager; //그리드 형식으로 RecyclerView 로 보여주기 위한 매니저
    private AnimatingRecyclerFileListView recycler_view;
    private View view;

    /**
     * Raw list from the last refresh event. makeItemList rewrites its date strings to milliseconds
     * in place, so a second pass over the same list leaves them as they are.
     */
    private ArrayList<PictureDto> dataList = new ArrayList<PictureDto>();
    /**
     * Rows the adapter shows: for each group a header DTO (isDateType true) followed by that
     * group's pictures, with the no-date group last.
     */
    private ArrayList<PictureDto> mItems = new ArrayList<PictureDto>();

    /**
     * Maps a group key (a formatted day, a formatted month at 8 columns, or the no-date text) to
     * the pictures in that group. Header DTOs are not stored here, only in mItems.
     */
    private HashMap<String, ArrayList<PictureDto>> map = new HashMap<String, ArrayList<PictureDto>>();

    private PictureSelectImageAdapter imageAdapter;

    /**
     * Current span count. The pinch handlers keep it at 1, 2, 4, 6 or 8, and makeItemList and the
     * bind code read it to choose the grouping and the cell size.
     */
    private int mColumns = 4;

    /**
     * Pixel width of one picture cell, recomputed by calItemWidth when the column count changes
     * once an adapter exists.
     */
    private int itemPicWidth = 0;

    private final int GAP_SIZE = 2;
    private boolean isPicChange = false;
    // 핀치 줌 처리 중 중복 실행 방지
    private boolean lockCheck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so the @Subscribe methods below receive events for
        // the fragment's whole life.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // Kept for the Glide.with calls in the bind code.
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the recycler view in it.
        view = inflater.inflate(R.layout.fragment_picture_select_image, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recycler_view = (AnimatingRecyclerFileListView) view.findViewById(R.id.recycler_view);
        // Starts at 4 columns. No adapter is set until the first refresh event reaches
        // makeItemList.
        mGridManager = new GridLayoutManager(getActivity(), mColumns);
        recycler_view.setLayoutManager(mGridManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());


        final ScaleGestureDetector detector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.OnScaleGestureListener() {
            // Running average of scale factors for the current gesture, reset to 1 when each
            // gesture starts.
            float beginFactor = 1.0f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                beginFactor = 1.0f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Each callback averages the new factor into the running value. From 1.0, a factor
                // of 1.2 gives (1.0 + 1.2) / 2 = 1.1, which is above 1, so the grid zooms in to
                // fewer columns. A factor of 0.8 gives 0.9 and zooms out to more columns, and
                // exactly 1.0 does nothing.
                beginFactor += factor;
                beginFactor = beginFactor / 2;
                Log.d("test", "beginFactor : " + beginFactor);

                if (beginFactor > 1.0f) {
                    if (!lockCheck) {
                        lockCheck = true;
                        // The step runs 500 ms later on the main thread, and the lock drops just
                        // before it runs, so a pinch advances at most one step per half second.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockCheck = false;
                                setScaleUp();
                            }
                        }, 500);

                    }

                } else if (beginFactor < 1.0f) {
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
                // Only multi-finger events reach the detector, and not while the list is
                // animating. Single-finger events return false so the list still scrolls normally.
                if (event.getPointerCount() > 1) {
                    if (!recycler_view.getAnimating()) {
                        return detector.onTouchEvent(event);
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });


        calItemWidth();

    }

    private void calItemWidth() {
        // Cell width = (first screen-size value − (columns + 1) × item margin) / columns,
        // truncated. With 1080 px, a 4 px margin and 4 columns this gives (1080 − 20) / 4 = 265.
        int[] screenSize = SizeUtil.getScreenSize(getContext());
        int itemLeftRightMargin = screenSize[0];

        float margin = getContext().getResources().getDimension(R.dimen.picture_select_image_item_margin);
        itemPicWidth = (int) ((itemLeftRightMargin - ((mColumns + 1) * margin)) / mColumns);

    }


    /**
     * PictureSelectImageAdapter setting
     *
     * @return PictureSelectImageAdapter
     */
    private PictureSelectImageAdapter setImageAdapter() {
        // A fresh layout manager with the current span count, since makeItemList may run right
        // after the column count changed.
        mGridManager = new GridLayoutManager(getActivity(), mColumns);
        recycler_view.setLayoutManager(mGridManager);
        // The adapter is built over mItems itself, so a later change to a row's fields shows after
        // notifyItemChanged.
        return new PictureSelectImageAdapter(recycler_view, mItems,
                new PictureSelectImageAdapter.CustomAdapter() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // View type 1 is a picture cell sized by itemPicWidth. Any other type is a
                        // date header row.
                        if (viewType == 1) {
                            // Create a new View
                            View v = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_picture_select_image_item, null);
                            return new PictureImageItemHolder(v, itemPicWidth, mColumns, getContext());
                        } else {
                            // Create a new View
                            View v = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_picture_select_image_date, null);

                            return new PictureImageDateHolder(v);
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        final PictureDto item = mItems.get(position);
                        // position indexes mItems directly, so mItems must be the list this
                        // adapter was built with.
                        boolean selected = item.isChecked;

                        if (item.isDateType) { //date holder
                            PictureImageDateHolder viewHolder = (PictureImageDateHolder) holder;
                            viewHolder.img_check.setChecked(selected);
                            viewHolder.text_date.setText(item.date);
                            viewHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A header tap checks the whole group, or unchecks it when the
                                    // header is already checked. The group's pictures come from
                                    // map, keyed by the header's date text, which is the same key
                                    // that built the group.
                                    boolean newCheckState = !item.isChecked;

                                    if (map.containsKey(item.date)) {
                                        if (mAdapter == null) {
                                            return;
                                        }
                                        ArrayList<PictureDto> arrayList = map.get(item.date);
                                        if (newCheckState) {
                                            mAdapter.setImageAdd(arrayList);
                                        } else {
                                            mAdapter.setImageDelete(arrayList);
                                        }
                                    }

                                    // After each tap, saves the vertical scroll offset as a string
                                    // in a static field of PictureSelectActivity.
                                    PictureSelectActivity.sPictureStatePictureName = String.valueOf(recycler_view.computeVerticalScrollOffset());

                                }
                            });

                        } else { // content data holder
                            PictureImageItemHolder viewHolder = (PictureImageItemHolder) holder;
                            // Reapplies the width and column count on every bind, so a recycled
                            // holder picks up the current cell size.
                            viewHolder.initLayout(itemPicWidth, mColumns, getContext());
                            // Clears the recycled cell first so the previous picture doesn't show
                            // while Glide loads the new one.
                            viewHolder.img_item.setImageDrawable(null);

                            // Cloud pictures load from their thumbnail path with no size override
                            // and no MediaStore signature.
                            if (item.isCloud) {

                                Glide.with(mActivity)
                                        .load(item.img_thumb_path)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.icon_album_load_image)
                                        .error(R.drawable.icon_album_no_image)
                                        .thumbnail(0.1f)
                                        .into(viewHolder.img_item);

                            } else {
                                // Local pictures need thum_width and thum_height as integer
                                // strings; anything else makes parseInt throw
                                // NumberFormatException.
                                int thumWidth = Integer.parseInt(item.thum_width);
                                int thumHeight = Integer.parseInt(item.thum_height);


                                if (!TextUtils.isEmpty(item.img_thumb_path)) {
                                    // The MediaStoreSignature built from MIME type, modification
                                    // time and orientation changes Glide's cache key whenever any
                                    // of them changes, so an edited picture is not served from the
                                    // old cache entry.
                                    Glide.with(mActivity)
                                            .load(item.img_thumb_path)
                                            .signature(new MediaStoreSignature(item.mime_type, item.date_modified, item.orientationDegree))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(thumWidth, thumHeight)
                                            .placeholder(R.drawable.icon_album_no_image)
                                            .error(R.drawable.icon_album_no_image)
                                            .thumbnail(0.1f)
                                            .into(viewHolder.img_item);
                                } else {
                                    // Without a thumbnail path the full image is loaded,
                                    // center-cropped and downsized to the thumbnail size.
                                    Glide.with(mActivity)
                                            .load(item.img_path)
                                            .signature(new MediaStoreSignature(item.mime_type, item.date_modified, item.orientationDegree))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .centerCrop()
                                            .override(thumWidth, thumHeight)
                                            .placeholder(R.drawable.icon_album_load_image)
                                            .error(R.drawable.icon_album_load_image)
                                            .thumbnail(0.1f)
                                            .into(viewHolder.img_item);
                                }

                            }

                            viewHolder.img_check.setChecked(selected);
                            viewHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAdapter == null) {
                                        return;
                                    }

                                    // The picture's current isChecked decides whether it is added
                                    // or removed through mAdapter.
                                    if (item.isChecked == false) { // 이미지 추가
                                        mAdapter.setImageAdd(item);
                                    } else { // 이미지 삭제
                                        mAdapter.setImageDelete(item);
                                    }
                                    PictureSelectActivity.sPictureStatePictureName = String.valueOf(recycler_view.computeVerticalScrollOffset());
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Pinch out gives fewer columns, one step at a time (8 → 6 → 4 → 2 → 1). At 1 nothing changes.
     */
    private void setScaleUp() {
        if (recycler_view != null) {
            switch (mColumns) {
                case 1:

                    break;
                case 2:
                    changeGridViewColumns(1);
                    break;
                case 4:
                    changeGridViewColumns(2);
                    break;
                case 6:
                    changeGridViewColumns(4);
                    break;
                case 8:
                    changeGridViewColumns(6);
                    break;
            }
        }
    }

    /**
     * Pinch in gives more columns (1 → 2 → 4 → 6 → 8). At 8 nothing changes.
     */
    private void setScaleDown() {
        if (recycler_view != null) {
            switch (mColumns) {
                case 1:
                    changeGridViewColumns(2);
                    break;
                case 2:
                    changeGridViewColumns(4);
                    break;
                case 4:
                    changeGridViewColumns(6);
                    break;
                case 6:
                    changeGridViewColumns(8);
                    break;
                case 8:

                    break;
            }
        }
    }

    /**
     * 그리드 컬럼 변경
     *
     * @param num 컬럼수
     */
    private void changeGridViewColumns(int num) {
        orientationBasedUI(num);
    }

    /**
     * The parameter is the new column count.
     */
    private void orientationBasedUI(int orientation) {
        boolean change = false;

        // Only a move between 6 and 8 columns switches the grouping between days and months, so
        // only then are the rows rebuilt. Other steps only change the span.
        if ((mColumns == 6 && orientation == 8) || (mColumns == 8 && orientation == 6)) {
            change = true;
        }

        // Must be set before makeItemList, which reads mColumns to pick the grouping key.
        mColumns = orientation;

        if (change) {
            makeItemList();
        }


        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        if (mGridManager == null) {
            mGridManager = new GridLayoutManager(getActivity(), orientation);
            recycler_view.setLayoutManager(mGridManager);
        } else {
            mGridManager.setSpanCount(orientation);
        }

        // Cell width and item state are updated only once an adapter exists.
        if (imageAdapter != null) {
            calItemWidth();
            imageAdapter.setItemState();
        }
        recycler_view.animateAll();


    }

    @Subscribe
    public void ReflashImageItem(Event_ImageReflashItem event) {
        final PictureDto getItem = event.getItem();

        // Only rows in the list currently shown are handled, and indexOf finds the first equal
        // entry.
        if (mItems.contains(getItem)) {
            int position = mItems.indexOf(getItem);
            imageAdapter.notifyItemChanged(position);

            int column = mColumns;

            //날자를 구한다.
            if (!TextUtils.isEmpty(getItem.date)) {
                // Uses the same key rule as makeItemList: days for 1 to 6 columns, months for 8.
                // The date here has already been turned into milliseconds by makeItemList, because
                // it is the same DTO object.
                String dayKey = "";
                switch (column) {
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                        dayKey = FormatterUtil.MillToDateDay(getContext(), Long.parseLong(getItem.date));
                        break;
                    case 8:
                        dayKey = FormatterUtil.MillToDateMonthly(getContext(), Long.parseLong(getItem.date));
                        break;
                }

                //해당 날자 그룹의 선택여부를 확인
                if (map.containsKey(dayKey)) {
                    ArrayList<PictureDto> arrayList = map.get(dayKey);

                    // The group counts as checked only if every picture in it is checked, with
                    // headers skipped. The first unchecked picture ends the scan.
                    boolean isAllChecked = true;
                    for (PictureDto dto : arrayList) {
                        if (dto.isDateType) {
                            continue;
                        }

                        if (dto.isChecked) {
                            continue;
                        }

                        isAllChecked = false;
                        break;
                    }

                    // 날자 그룹의 이름을 검색
                    // 변화된 체크 박스및 아답터를 업데이트
                    for (PictureDto dto : mItems) {
                        if (dto.isDateType) {
                            if (dto.date.equalsIgnoreCase(dayKey)) {
                                // Nothing is redrawn when the header already shows the right
                                // state.
                                if (dto.isChecked == isAllChecked) {
                                    break;
                                }

                                // 데이터 아이템의 시간 그룹 변경으로 인하여 앨범의 그룹의 이름을 검색하여 선택여부를 필터해당 이름을 업데이트 함.
                                int positioDate = mItems.indexOf(dto);
                                dto.isChecked = isAllChecked;
                                imageAdapter.notifyItemChanged(positioDate);
                                break;
                            }
                        }
                    }
                }

            } else {
                //날자 없는 사진 처리
                String dayKey = getContext().getResources().getString(R.string.text_no_date);
                // Undated pictures are grouped under the text_no_date string, the same key
                // makeItemList gives them.
                if (map.containsKey(dayKey)) {
                    ArrayList<PictureDto> arrayList = map.get(dayKey);

                    boolean isAllChecked = true;
                    for (PictureDto dto : arrayList) {
                        if (dto.isDateType) {
                            continue;
                        }

                        if (dto.isChecked) {
                            continue;
                        }

                        isAllChecked = false;
                        break;
                    }

                    // 날자 그룹의 이름을 검색
                    for (PictureDto dto : mItems) {
                        if (dto.isDateType) {
                            if (dto.date.equalsIgnoreCase(dayKey)) {
                                // 변화된 체크 박스및 아답터를 업데이트
                                if (dto.isChecked == isAllChecked) {
                                    break;
                                }

                                int positioDate = mItems.indexOf(dto);
                                dto.isChecked = isAllChecked;
                                imageAdapter.notifyItemChanged(positioDate);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    @Subscribe
    public void deleteImages(Event_ImageDelete data) {

        // There is nothing to redraw before the first refresh has built an adapter.
        if (imageAdapter == null) {
            return;
        }

        if (mItems.size() <= 0) {
            return;
        }

        for (PictureDto dto : mItems) {
            if (dto.isDateType) {
                continue;
            }

            // Only the first non-header row whose path matches, ignoring case, is redrawn. The row
            // stays in mItems.
            if (dto.img_path.equalsIgnoreCase(data.getImgPath())) {
                int position = mItems.indexOf(dto);
                imageAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    @Subscribe
    public void RefreshImageList(Event_ImageRefresh_ data) {
        // The event's list replaces dataList. A null list leaves the shown rows as they are and
        // skips the callback.
        dataList = data.getImageList();

        if (dataList != null) {
            makeItemList();
            // The callback runs after the new adapter is set, so it sees the rebuilt rows.
            if (data.endSetList != null) {
                data.endSetList.end();
            }
        }

    }


    private void makeItemList() {
        // Builds new list and map objects on each call, so the old adapter keeps its old list
        // until the new adapter replaces it below.
        mItems = new ArrayList<PictureDto>();
        map = new HashMap<String, ArrayList<PictureDto>>();

        for (PictureDto dto : dataList) {

            if (TextUtils.isEmpty(dto.date)) {
                String dayKey = getString(R.string.text_no_date);
                if (map.containsKey(dayKey)) {
                    ArrayList<PictureDto> arrayList = map.get(dayKey);
                    arrayList.add(dto);

                    map.put(dayKey, arrayList);
                } else {
                    ArrayList<PictureDto> arrayList = new ArrayList<PictureDto>();
                    arrayList.add(dto);
                    map.put(dayKey, arrayList);
                }
            } else {
                String dayKey = "";
                // 초 단위 값을 밀리초로 변환
                dto.date = (dto.date.length() == 10) ? dto.date + "000" : dto.date;

                int column = mColumns;
                switch (column) {
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                        dayKey = FormatterUtil.MillToDateDay(getContext(), Long.parseLong(dto.date));
                        break;
                    case 8:
                        dayKey = FormatterUtil.MillToDateMonthly(getContext(), Long.parseLong(dto.date));
                        break;
                }

                if (map.containsKey(dayKey)) {
                    ArrayList<PictureDto> arrayList = map.get(dayKey);

                    arrayList.add(dto);
                    map.put(dayKey, arrayList);
                } else {
                    ArrayList<PictureDto> arrayList = new ArrayList<PictureDto>();
                    arrayList.add(dto);
                    map.put(dayKey, arrayList);
                }
            }
        }

        // Keys are sorted in descending string order, so the group order follows how the formatter
        // writes its dates.
        Map<String, ArrayList<PictureDto>> sortedMap = new TreeMap<String, ArrayList<PictureDto>>(Collections.reverseOrder());
        sortedMap.putAll(map);


        String noDateName = getString(R.string.text_no_date);


        for (String key : sortedMap.keySet()) {
            // The no-date group is skipped here and added after all dated groups, wherever its
            // text would sort.
            if (key.equalsIgnoreCase(noDateName)) {
                continue;
            }

            PictureDto dto = new PictureDto();
            dto.isDateType = true;
            dto.date = key;
            mItems.add(dto);


            // A header starts checked only if every picture in its group is checked. For example,
            // a day of three pictures with two checked gets an unchecked header.
            boolean isAllChecked = true;
            for (PictureDto item : sortedMap.get(key)) {
                mItems.add(item);

                if (!item.isChecked) {
                    isAllChecked = false;
                }
            }

            dto.isChecked = isAllChecked;
        }

        ArrayList<PictureDto> noDateList = sortedMap.get(noDateName);
        if (noDateList != null) {
            PictureDto dto = new PictureDto();
            dto.isDateType = true;
            dto.date = noDateName;
            mItems.add(dto);

            boolean isAllChecked = true;
            for (PictureDto item : noDateList) {
                mItems.add(item);
                if (!item.isChecked) {
                    isAllChecked = false;
                }
            }
            dto.isChecked = isAllChecked;
        }

        // Each rebuild creates a new adapter over the new mItems.
        imageAdapter = setImageAdapter();
        recycler_view.setAdapter(imageAdapter);
    }
}
