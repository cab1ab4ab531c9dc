/*
 * Shows pictures for selection in a grid, grouped under date header rows, where a pinch changes
 * the column count. A refresh event from the Otto bus supplies the raw list, and makeItemList
 * groups it by day (or by month at 8 columns), flattens it into header and picture rows in mItems,
 * and installs a new adapter. Taps on pictures or headers call setImageAdd or setImageDelete on
 * the inherited mAdapter. Item-refresh events then re-sync the check state of the affected header.
 * The grid must be set up in onActivityCreated before makeItemList runs, because makeItemList
 * writes to recycler_view.
 */
package com.fenrorex.dicabook.image_storage.fragment;

import android.content.Context;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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
import com.fenrorex.dicabook.utils.glide.RotateTransforamtion;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

public class PictureSelectImagesForStorageFragment extends PictureSelectForStorageFragmentBase {

    private View view;

    /**
     * Raw pictures from the latest refresh event; makeItemList rebuilds every row from this list.
     */
    private ArrayList<PictureDto> dataList = new ArrayList<>();

    /**
     * Flattened rows, each header followed by its pictures; an index here is the adapter position
     * used in notifyItemChanged.
     */
    private ArrayList<PictureDto> mItems = new ArrayList<>();

    /**
     * Group key to that group's pictures, filled only from dataList, so header rows never appear
     * in these lists.
     */
    private HashMap<String, ArrayList<PictureDto>> map = new HashMap<>();

    private PictureSelectImageAdapter imageAdapter;
    private AnimatingRecyclerFileListView recycler_view;

    /**
     * Span count, starting at 4; pinch steps move it only through 1, 2, 4, 6 and 8.
     */
    private int mColumns = 4;
    private GridLayoutManager mGridManager;

    private int itemPicWidth = 0;
    private final int GAP_SIZE = 2;

    /**
     * True when the "type" argument is "change": header checkboxes are hidden and inactive, and
     * the flag is passed along with each picture tap.
     */
    private boolean isPicChange = false;
    /**
     * Debounce flag; while a column change is pending, further scale frames schedule nothing.
     */
    private boolean lockCheck = false;
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering in onCreate lets a refresh event arrive before the view exists; dataList is
        // stored and the build waits until onActivityCreated.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {

        // Unregistering before super means no bus events reach this fragment once it is destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_picture_select_image, container, false);

        // getArguments() must be non-null here; a missing key makes getInt return 0.
        currentPosition = getArguments().getInt("current_position");

        String type = getArguments().getString("type");

        // Only a case-insensitive "change" sets the flag; any other non-empty value leaves it
        // false.
        if(TextUtils.isEmpty(type)) {

            isPicChange = false;

        } else {

            if(type.equalsIgnoreCase("change")) isPicChange = true;

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recycler_view = (AnimatingRecyclerFileListView) view.findViewById(R.id.recycler_view);
        mGridManager = new GridLayoutManager(getActivity(), mColumns);
        recycler_view.setLayoutManager(mGridManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        final ScaleGestureDetector detector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.OnScaleGestureListener() {
            float beginFactor = 1f;
            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                beginFactor = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                // Averages the running value with this frame's factor, so from 1 a factor of 1.2
                // gives (1+1.2)/2 = 1.1, which is above 1 and so counts as zooming in.
                beginFactor += scaleGestureDetector.getScaleFactor();
                beginFactor /= 2f;
                if (beginFactor > 1) { //확대 : 서브아이템 늘리기.
                    // The first frame past the threshold schedules one column change 500 ms later,
                    // and frames in between are ignored; if the gesture continues after that
                    // change runs, another step can be scheduled.
                    if(!lockCheck) {
                        lockCheck = true;
                        // A Handler built with no arguments posts to the looper of the current
                        // thread, which here is the UI thread that delivers the touch events.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lockCheck = false;
                                setScaleUp();
                            }
                        }, 500);
                    }
                } else if (beginFactor < 1) {
                    if(!lockCheck) {
                        lockCheck = true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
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
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            }
        });

        recycler_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only multi-touch events, and only when no column animation is running, go to the
                // detector; returning false leaves single-finger scrolling to the RecyclerView.
                if (event.getPointerCount() > 1 && !recycler_view.getAnimating())
                    return detector.onTouchEvent(event);

                return false;
            }
        });

        // The width must be known before any holder is created, because holders are sized with
        // itemPicWidth.
        calItemWidth();

        // Builds the rows now if a refresh event arrived before the view existed.
        if(dataList != null && !dataList.isEmpty()) {

            makeItemList();
        }
    }

    private void calItemWidth() {

        int BaseWidth = SizeUtil.getScreenSize(getContext())[0];
        float margin = getContext().getResources().getDimension(R.dimen.picture_select_image_item_margin);
        // Spreads the screen width over the columns and mColumns+1 margins, e.g. (1080 - 4*5) / 4
        // = 265 for a 1080 px screen, a 4 px margin and 4 columns.
        itemPicWidth = (int) ((BaseWidth - (margin * (mColumns + 1))) / mColumns);

    }

    private PictureSelectImageAdapter setImageAdapter() {

        // Replaces the layout manager on every rebuild so its span count matches the current
        // mColumns.
        mGridManager = new GridLayoutManager(getActivity(), mColumns);
        recycler_view.setLayoutManager(mGridManager);

        // The adapter keeps this mItems list; makeItemList assigns a new list each time, so it
        // also builds a new adapter each time.
        return new PictureSelectImageAdapter(recycler_view, mItems, new PictureSelectImageAdapter.CustomAdapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // view type 1 is a picture, anything else a date header
                if (viewType == 1) {

                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_picture_select_image_item, null);

                    return new PictureImageItemHolder(view, itemPicWidth, mColumns, getContext());

                } else {

                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_picture_select_image_date, null);

                    return new PictureImageDateHolder(view);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                final PictureDto item = mItems.get(position);
                // Captured only for display; the click handlers below read item.isChecked when the
                // tap happens.
                final boolean isChecked = item.isChecked;

                if(item.isDateType) {

                    final PictureImageDateHolder dateHolder = (PictureImageDateHolder)holder;
                    dateHolder.text_date.setText(item.date.toString());

                    if(!isPicChange) {

                        dateHolder.img_check.setChecked(isChecked);

                        dateHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A header tap toggles the whole group; item.date on a header row
                                // is the group key that makeItemList stored, so it matches a key
                                // in map.
                                boolean chk = !item.isChecked;

                                if (map.containsKey(item.date)) {

                                    if (mAdapter == null) {
                                        return;
                                    }

                                    ArrayList<PictureDto> data = map.get(item.date);

                                    if (chk) {

                                        mAdapter.setImageAdd(data);

                                    } else {

                                        mAdapter.setImageDelete(data);
                                    }
                                }

                                // Saves the current scroll offset as text in a static field of
                                // PictureSelectActivity after every header tap that reaches this
                                // point.
                                PictureSelectActivity.sPictureStatePictureName = String.valueOf(recycler_view.computeVerticalScrollOffset());
                            }
                        });

                    } else {

                        // In change mode no click listener is set, so headers cannot select
                        // groups.
                        dateHolder.img_check.setVisibility(View.INVISIBLE);
                    }

                } else {

                    final PictureImageItemHolder itemHolder = (PictureImageItemHolder)holder;
                    // Resized on every bind because the column count may have changed since this
                    // holder was created.
                    itemHolder.initLayout(itemPicWidth, mColumns, getContext());

                    // Cloud pictures load without rotation; local pictures use the thumbnail with
                    // a crop and rotation by orientationDegree, or else the full image with no
                    // transform.
                    if(item.isCloud) {

                        Glide.with(getContext())
                                .load(item.img_thumb_path)
                                .placeholder(R.drawable.icon_album_load_image)
                                .error(R.drawable.icon_album_no_image)
                                .thumbnail(0.1f)
                                .into(itemHolder.img_item);

                    } else {

                        if (!TextUtils.isEmpty(item.img_thumb_path)) {

                            Glide.with(getContext())
                                    .load(item.img_thumb_path)
                                    .transform(new CenterCrop(), new RotateTransforamtion(item.orientationDegree))
                                    .placeholder(R.drawable.icon_album_load_image)
                                    .error(R.drawable.icon_album_load_image)
                                    .thumbnail(0.1f)
                                    .into(itemHolder.img_item);

                        } else {

                            Glide.with(getContext())
                                    .load(item.img_path)
                                    .placeholder(R.drawable.icon_album_load_image)
                                    .error(R.drawable.icon_album_load_image)
                                    .thumbnail(0.1f)
                                    .into(itemHolder.img_item);

                        }
                    }

                    itemHolder.img_check.setChecked(isChecked);

                    itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (mAdapter == null) {
                                return;
                            }

                            // The current check state decides between add and delete; isPicChange
                            // goes to the adapter with the picture.
                            if (!item.isChecked) {

                                mAdapter.setImageAdd(item, isPicChange);

                            } else {

                                mAdapter.setImageDelete(item, isPicChange);
                            }

                            PictureSelectActivity.sPictureStatePictureName = String.valueOf(recycler_view.computeVerticalScrollOffset());
                        }
                    });
                }
            }
        });

    }

    /**
     * Zooming in steps 8→6→4→2→1; at 1 column nothing changes.
     */
    private void setScaleUp() {

        if(recycler_view != null) {

            switch (mColumns) {
                case 2: changeGridViewColumns(mColumns - 1);
                    break;
                case 4:
                case 6:
                case 8: changeGridViewColumns(mColumns - 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Zooming out steps 1→2→4→6→8; at 8 columns nothing changes.
     */
    private void setScaleDown() {

        if(recycler_view != null) {

            switch (mColumns) {
                case 1: changeGridViewColumns(mColumns + 1);
                    break;
                case 2:
                case 4:
                case 6: changeGridViewColumns(mColumns + 2);
                    break;
                default:
                    break;
            }

        }
    }

    private void changeGridViewColumns(int column_count) {

        orientationBasedUI(column_count);
    }

    private void orientationBasedUI(int column) {

        // switching between 6 and 8 columns changes day grouping to month grouping
        boolean changed = (mColumns == 6 && column == 8) || (mColumns == 8 && column == 6);

        // mColumns must be updated before makeItemList, which picks the day or month key from it.
        mColumns = column;

        if(changed) {

            makeItemList();

        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Normally non-null here, since onActivityCreated and setImageAdapter both assign it.
        if (mGridManager == null) {

            mGridManager = new GridLayoutManager(getActivity(), column);
            recycler_view.setLayoutManager(mGridManager);

        } else {

            mGridManager.setSpanCount(column);
        }

        // Recomputes the picture width for the new column count before the adapter refreshes its
        // items.
        if (imageAdapter != null) {

            calItemWidth();

            imageAdapter.setItemState();
        }

        recycler_view.animateAll();
    }

    @Subscribe
    public void ReflashImageItem(final Event_ImageReflashItem event) {

        final PictureDto event_item = event.getItem();

        // The match uses equals, so the event must carry an object equal to a row in mItems.
        // mItems is non-empty only after makeItemList, which also sets imageAdapter, so
        // imageAdapter is set whenever this branch runs.
        if(mItems.contains(event_item)) {

            int index = mItems.indexOf(event_item);

            imageAdapter.notifyItemChanged(index);

            if(!TextUtils.isEmpty(event_item.date)) {

                String key = "";

                // The key must match the one makeItemList used for the current column count: day
                // for 1/2/4/6 columns and month for 8. By this point, date was already changed to
                // milliseconds by makeItemList.
                switch (mColumns) {
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                        key = FormatterUtil.MillToDateDay(getContext(), Long.parseLong(event_item.date));
                        break;
                    case 8: key = FormatterUtil.MillToDateMonthly(getContext(), Long.parseLong(event_item.date));
                        break;
                    default:
                        break;
                }

                if(map.containsKey(key)) {

                    ArrayList<PictureDto> d = map.get(key);

                    // The header counts as checked only when every picture in its group is
                    // checked; an empty group would stay true.
                    boolean dateChecked = true;

                    for(PictureDto item : d) {

                        if(item.isDateType) continue;

                        if(!item.isChecked) {

                            dateChecked = false;

                            break;
                        }
                    }

                    // Finds the single header row for this key and rebinds it only when its state
                    // actually flips.
                    for(PictureDto item : mItems) {

                        if(!item.isDateType) continue;

                        if(item.date.equalsIgnoreCase(key)) {

                            if(item.isChecked != dateChecked) {

                                int i = mItems.indexOf(item);

                                item.isChecked = dateChecked;

                                imageAdapter.notifyItemChanged(i);
                            }

                            break;
                        }
                    }
                }
            } else {

                // Pictures without a date use the same header check under the localized no-date
                // key.
                if(map.containsKey(getContext().getResources().getString(R.string.text_no_date))) {

                    String key = getContext().getResources().getString(R.string.text_no_date);

                    ArrayList<PictureDto> d = map.get(key);

                    boolean dateChecked = true;

                    for(PictureDto item : d) {

                        if(item.isDateType) continue;

                        if(!item.isChecked) {

                            dateChecked = false;

                            break;
                        }
                    }

                    for(PictureDto item : mItems) {

                        if(!item.isDateType) continue;

                        if(item.date.equalsIgnoreCase(key)) {

                            if(item.isChecked != dateChecked) {

                                int i = mItems.indexOf(item);

                                item.isChecked = dateChecked;

                                imageAdapter.notifyItemChanged(i);
                            }

                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void deleteImages(Event_ImageDelete event) {

        // Rebinds only the first picture whose path matches, ignoring case; the row stays in
        // mItems.
        if(imageAdapter != null && mItems.size() > 0) {

            for(PictureDto item : mItems) {

                if(item.isDateType) continue;

                if(item.img_path.equalsIgnoreCase(event.getImgPath())) {

                    int index = mItems.indexOf(item);

                    imageAdapter.notifyItemChanged(index);

                    break;
                }
            }
        }
    }

    @Subscribe
    public void RefreshImageList(Event_ImageRefresh_ event) {

        // dataList is replaced even by null; the null check below then skips both the build and
        // the callback.
        dataList = event.getImageList();

        if(dataList != null) {

            // Without a view the build is left to onActivityCreated, which reads dataList.
            if(recycler_view != null) makeItemList();

            if(event.endSetList != null) {

                // The callback runs whether or not the rows were rebuilt.
                event.endSetList.end();
            }
        }
    }

    private void makeItemList() {

        // New collections; the old adapter keeps the previous list until setAdapter at the end
        // replaces it.
        mItems = new ArrayList<>();
        map = new HashMap<String, ArrayList<PictureDto>>();

        for(PictureDto unit : dataList) {

            // Pictures without a date go under the localized no-date string, which also becomes
            // their header text.
            if(TextUtils.isEmpty(unit.date)) {

                String txt_no_date = getString(R.string.text_no_date);

                if(map.containsKey(txt_no_date)) {

                    ArrayList<PictureDto> temp = map.get(txt_no_date);

                    temp.add(unit);

                    map.put(txt_no_date, temp);

                } else {

                    ArrayList<PictureDto> temp = new ArrayList<PictureDto>();

                    temp.add(unit);

                    map.put(txt_no_date, temp);
                }

                continue;
            }

            // seconds to milliseconds
            if(unit.date.length() == 10) {

                unit.date = unit.date + "000";
            }

            String key = "";

            // For any column count other than 1/2/4/6/8 the key stays "", which puts every dated
            // picture in one group.
            switch (mColumns) {
                case 1:
                case 2:
                case 4:
                // Long.parseLong throws NumberFormatException if the date is not a plain number.
                case 6: key = FormatterUtil.MillToDateDay(getContext(), Long.parseLong(unit.date));
                    break;
                case 8:
                    key = FormatterUtil.MillToDateMonthly(getContext(), Long.parseLong(unit.date));
                    break;
                default:
                    break;
            }

            if (map.containsKey(key)) {

                ArrayList<PictureDto> temp = map.get(key);

                temp.add(unit);

                map.put(key, temp);

            } else {

                ArrayList<PictureDto> temp = new ArrayList<PictureDto>();

                temp.add(unit);

                map.put(key, temp);
            }
        }

        // Keys are sorted in reverse string order, so groups are ordered by their formatted text,
        // not by their time values.
        TreeMap<String, ArrayList<PictureDto>> sortedMap = new TreeMap<String, ArrayList<PictureDto>>(Collections.reverseOrder());

        sortedMap.putAll(map);

        String txt_no_date = getString(R.string.text_no_date);

        for(String key : sortedMap.keySet()) {

            // The no-date group is skipped here so it can be appended after all dated groups.
            if(key.equalsIgnoreCase(txt_no_date)) continue;

            PictureDto date_dto = new PictureDto();

            date_dto.isDateType = true;
            date_dto.date = key;

            mItems.add(date_dto);

            ArrayList<PictureDto> list = sortedMap.get(key);

            // The header starts checked only if every picture in its group is already checked.
            boolean date_check = true;

            for(PictureDto unit : list) {
                mItems.add(unit);

                if(!unit.isChecked) {

                    date_check = false;
                }
            }

            date_dto.isChecked = date_check;
        }

        ArrayList<PictureDto> no_date_list = sortedMap.get(txt_no_date);

        if(no_date_list != null) {

            PictureDto date_dto = new PictureDto();

            date_dto.isDateType = true;
            date_dto.date = txt_no_date;

            mItems.add(date_dto);

            boolean date_check = true;

            for(PictureDto unit : no_date_list) {
                mItems.add(unit);

                if(!unit.isChecked) {

                    date_check = false;
                }
            }

            date_dto.isChecked = date_check;
        }

        // A fresh adapter is built each time and installed at once, so mItems and the adapter
        // always refer to the same list.
        imageAdapter = setImageAdapter();

        recycler_view.setAdapter(imageAdapter);
    }
}
