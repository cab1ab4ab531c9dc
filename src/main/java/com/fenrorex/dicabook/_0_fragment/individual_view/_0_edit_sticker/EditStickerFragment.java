/*
 * Shows a six-column grid of sticker thumbnails grouped under category headers, with a spinner
 * that jumps to a category. On activity creation, init wires the progress and retry views, makes
 * sure the activity's shared category and sticker lists exist, sizes cells from the screen width,
 * then loads the lists. getStickerAPI either reuses lists the EditActivity1 already holds or
 * rebuilds them from getStickerApiLists. initStickerList then attaches the layout manager,
 * adapter, spinner adapter, span lookup and sticky-header decoration, and restores the scroll
 * position that onDestroy saved on the activity. Because the lists live on the activity, they
 * outlive this fragment and are read directly by StickerListAdapter.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.adapter.StickerListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.adapter.StickerCategoryAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.decoration.StickerHeaderItemDecoration;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.OpwsSpinner;

import java.util.ArrayList;

public class EditStickerFragment extends Fragment {
    public static final String TAG = "EditStickerFragment";

    private View view;

    /**
     * view_network_error doubles as the retry button; view_progressbar stays visible until a load
     * either succeeds or fails.
     */
    private ViewGroup view_progressbar, view_network_error;

    private WrapGridLayoutManager gridLayoutManager;

    public OpwsSpinner spinner_category;

    private RecyclerView recyclerview_sticker;

    private EditActivity1 mActivity;

    private StickerListAdapter recyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sticker, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {
        mActivity = (EditActivity1) getActivity();

        // The views below are only wired when there is a live EditActivity1, since every later
        // step reads the activity's lists.
        if(mActivity==null || mActivity.isFinishing())
            return;

        view_network_error = view.findViewById(R.id.view_network_error);
        view_network_error.setVisibility(View.GONE);
        // Tapping the error view reruns the whole load, including the reuse-or-rebuild decision in
        // getStickerAPI.
        view_network_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerList();
            }
        });

        view_progressbar = view.findViewById(R.id.view_progressbar);
        view_progressbar.setVisibility(View.VISIBLE);

        ImageView iv_progress = view.findViewById(R.id.iv_progress);

        Glide.with(mActivity).load(R.drawable.progress).into(iv_progress);

        spinner_category = view.findViewById(R.id.spinner_category);

        recyclerview_sticker = view.findViewById(R.id.recyclerview_sticker);

        // Created lazily on the activity so the lists survive this fragment being recreated, and
        // so getStickerAPI can call isEmpty on them without null checks.
        if(mActivity.stickerCateSpinnerArray==null) mActivity.stickerCateSpinnerArray = new ArrayList<String>();
        if(mActivity.allStickersArray==null) mActivity.allStickersArray = new ArrayList<StickerListDto>();

        // Must run before the adapter binds anything, because StickerListAdapter reads mItemWidth
        // for every thumbnail cell.
        calculateItemSize();

        getStickerList();
    }

    /**
     * Has to match the literal span count of 6 passed to the layout manager and to the decoration
     * in initStickerList, or cells will not fill a row exactly.
     */
    private final float COLUMN_SIZE = 6f;
    public int mItemWidth = 0;
    private int itemMargin;

    /**
     * Cell width is screen width over six columns, rounded: a 1080 px wide screen gives 180 px,
     * and 1000 px gives 166.67, which rounds to 167.
     */
    private void calculateItemSize() {
        Point screenSize = SizeUtilsNew.getScreenSize(mActivity);
        mItemWidth = Math.round(screenSize.x / COLUMN_SIZE);
        itemMargin = Math.round(getResources().getDimension(R.dimen.layout_edit_background_img_item_margin));
    }

    private void initStickerList() {
        if(mActivity.isFinishing()) return;

        gridLayoutManager = new WrapGridLayoutManager(mActivity, 6);
        gridLayoutManager.setScrollHori(false);
        recyclerview_sticker.setLayoutManager(gridLayoutManager);

        recyclerAdapter = setStickerListAdapter();
        recyclerview_sticker.setAdapter(recyclerAdapter);
        StickerCategoryAdapter stickerCategoryAdapter = new StickerCategoryAdapter(mActivity, mActivity.stickerCateSpinnerArray);
        stickerCategoryAdapter.setDropDownViewResource(R.layout.dropdown_item_edit);
        spinner_category.setAdapter(stickerCategoryAdapter);
        // Must come after setLayoutManager, because setItemState reads the grid's span count from
        // the RecyclerView's layout manager to install the span lookup.
        recyclerAdapter.setItemState(recyclerview_sticker);
        StickerHeaderItemDecoration decoration = new StickerHeaderItemDecoration(mActivity, this, recyclerview_sticker, recyclerAdapter, stickerCategoryAdapter, gridLayoutManager, itemMargin, 6);
        recyclerview_sticker.addItemDecoration(decoration);

        // Reset here so that, each time the list is rebuilt, the next selection callback after
        // setting the spinner adapter is skipped again.
        cateItem = 0;
        spinner_category.setOnItemSelectedListener(new OpwsSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean isUser) {
                // the first selection callback is ignored
                if(cateItem==0) {
                    cateItem++;
                    return;
                } else {
                    // Only user-initiated selections scroll the grid, so programmatic selection
                    // changes on the spinner leave the list where it is.
                    if(isUser) {
                        String cate = mActivity.stickerCateSpinnerArray.get(position);
                        if(cate!=null) {
                            int target_position = recyclerAdapter.getHeaderPositionForSpinner(cate);
                            // -1 means no header row carries that category. For example, the "show
                            // all" entry at spinner index 0 has no header of its own, so choosing
                            // it scrolls to the top.
                            target_position = target_position == -1 ? 0 : target_position;
                            gridLayoutManager.scrollToPositionWithOffset(target_position, 0);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A saved position is applied once and then reset to 0, so later rebuilds in the same
        // activity start from the top unless onDestroy saves a new position.
        if(mActivity.stickerRecyclerViewPosition!=0) {
            gridLayoutManager.scrollToPositionWithOffset(mActivity.stickerRecyclerViewPosition, 0);
            mActivity.stickerRecyclerViewPosition = 0;
        }
    }

    int cateItem = 0;

    @Override
    public void onDestroy() {
        // The position is saved only while the activity stays alive, which is when this fragment
        // can be recreated and restore it in initStickerList.
        if(!mActivity.isFinishing()) {

            if (gridLayoutManager != null)
                mActivity.stickerRecyclerViewPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        }

        super.onDestroy();
    }

    private StickerListAdapter setStickerListAdapter() {
        return new StickerListAdapter(mActivity, this);
    }

    private void getStickerList() {
        // Without a live activity the load is abandoned, but the spinner is still hidden so it
        // does not run forever.
        if(mActivity==null || mActivity.isFinishing()) {
            view_progressbar.setVisibility(View.GONE);
            return;
        }
            view_network_error.setVisibility(View.GONE);
            getStickerAPI();
    }

    private void getStickerAPI() {
        EditActivity1 activity = (EditActivity1) getActivity();
        if(activity==null || activity.isFinishing()) return;

        // If both lists are already filled, the cached data is shown and no request is made.
        if(!mActivity.stickerCateSpinnerArray.isEmpty() && !mActivity.allStickersArray.isEmpty()) {
            initStickerList();

            view_progressbar.setVisibility(View.GONE);
        } else {
            // The activity returns the response directly, with no callback, so the parsing below
            // runs within this same call.
            ResponseStickerList responseStickerList = mActivity.getStickerApiLists();
            if(mActivity==null || mActivity.isFinishing()) return;
            else {
                // Old entries are cleared first so a retry after a partial or failed load does not
                // duplicate headers or categories.
                if(!mActivity.stickerCateSpinnerArray.isEmpty() ) mActivity.stickerCateSpinnerArray.clear();
                if(!mActivity.allStickersArray.isEmpty()) mActivity.allStickersArray.clear();
                // The "show all" label always sits at spinner index 0, so the category from folder
                // k appears at spinner index k+1.
                mActivity.stickerCateSpinnerArray.add(mActivity.getResources().getString(R.string.show_all_sticker_cate));

                // A null list (an error reply stores one) or a null ClipArts is treated as a
                // failed request: progress is hidden and the tap-to-retry error view is shown.
                if(responseStickerList==null || responseStickerList.ClipArts==null) {
                    // Also stops the parent fragment's own progress indicator, so neither loader
                    // stays on screen after the failure.
                    final IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                    if( individualViewFragment != null ) individualViewFragment.dismissThreadProgress();

                    view_progressbar.setVisibility(View.GONE);
                    view_network_error.setVisibility(View.VISIBLE);

                } else {

                    final String imgLink = ZXPreferences.getInstance().getClipArts();
                    for (ResponseStickerList.StickerFolder item : responseStickerList.ClipArts.Folder) {

                        String cate = item.Category;
                        // Each folder adds one header entry followed by its files, so
                        // allStickersArray is flat, for example [header A, a1, a2, header B, b1].
                        // The adapter's header and sticky-header lookups depend on this order.
                        ArrayList<StickerListDto> result_data_list = new ArrayList<>();

                        StickerListDto cateDto = new StickerListDto();
                        cateDto.category = cate;
                        cateDto.isHeader = true;
                        result_data_list.add(cateDto);

                        for (ResponseStickerList.StickerFileName res : item.FileName) {

                            // .svg entries are skipped, so they get neither a cell nor a URL.
                            if(res.text.endsWith(".svg")) continue;

                            StickerListDto dto = new StickerListDto();
                            dto.category = cate;
                            dto.file_name = res.text;
                            dto.file_url = StickerDto.getPath(imgLink, res.text);
                            dto.file_thumb = StickerDto.getThumbPath(imgLink, res.text);
                            dto.isHeader = false;
                            // isCached starts false, so the first bind of each sticker tries
                            // file_thumb and falls back to the URL check if that fails.
                            dto.isCached = false;

                            result_data_list.add(dto);
                        }

                        mActivity.stickerCateSpinnerArray.add(cate);
                        mActivity.allStickersArray.addAll(result_data_list);
                    }
                    // Called only after both lists are complete, because the adapter and spinner
                    // adapter read them as soon as they are attached.
                    initStickerList();

                    view_progressbar.setVisibility(View.GONE);
                    view_network_error.setVisibility(View.GONE);

                }
            }
        }
    }
}
