/*
 * Drives the photo grid of the picture picker, using the host PictureSelectActivity's folder map
 * and flat list as shared state. onViewCreated wires the grid, fast scroller, adapter,
 * column-based layout manager and scale animation, then hooks the select-all, view-type and sort
 * toggles. setSortProcess rebuilds everything in a fixed order: it fills the date labels, sorts
 * the folder map, flattens it into bottomPassingLists with date title rows when sorting by taken
 * date, and then refreshes the sort UI. afterDataChanged runs that rebuild when the activity's
 * data changes, and refreshPic keeps a title row's check state in step with its photos.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.adapter.PSI_Adapter;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim.GridAnimUtils;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_DateAdded;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_StorageRecentAddSort;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_TakenDateTime;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoShowType;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoSort;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.databinding.FragmentPictureSelectImageBinding;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PictureSelectImagesFragment extends Fragment {
    private String TAG = "PictureSelectImagesFragment";

    /**
     * Set only in onAttach when the host is a PictureSelectActivity, and stays null otherwise;
     * every method below dereferences it.
     */
    private PictureSelectActivity mActivity;


    private FragmentPictureSelectImageBinding binding;
    public AnimatingRecyclerFileListView grid_view;
    public RelativeLayout view_grid_anim;

    public GridAnimUtils gridAnimUtils;

    public WrapGridLayoutManager mGridManager;
    public PSI_Adapter mGridAdapter;

    public PictureSelectImagesFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PictureSelectActivity) {
            mActivity = (PictureSelectActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPictureSelectImageBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SizeUtilsNew.setSizeWHOfDimenResId(mActivity, binding.caTopVh            , R.dimen.date_width, R.dimen.date_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.caTopVh                 , R.dimen.date_height);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.caTopVh                , 3, 0, 3, 0);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewPictureOption, 0, 0, 10, 0); //좌, 상, 우, 하
        SizeUtilsNew.setSizeH(mActivity, binding.viewPictureOption, 50);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.caTopSort, R.dimen.date_height);

        // The view-type checkbox is checked exactly when the saved show type is IMAGE_FULL.
        binding.caTopVh.setChecked(ZXPreferences.getInstance().getPhotoShowType() == PhotoShowType.IMAGE_FULL);

        grid_view = view.findViewById(R.id.recycler_view);
        RecyclerFastScroller fastScroller = view.findViewById(R.id.rv_fast_scroller);
        fastScroller.attachRecyclerView(grid_view);
        view_grid_anim = view.findViewById(R.id.view_grid_anim);

        mGridAdapter = new PSI_Adapter(mActivity, this);
        grid_view.setAdapter(mGridAdapter);

        // The column count comes from the saved preference, and setSortProcess passes the same
        // value to gridAnimUtils so both agree.
        mGridManager = new WrapGridLayoutManager(mActivity, ZXPreferences.getInstance().getPhotoColumn());
        mGridManager.setScrollHori(false);
        mGridManager.setDebugTag(TAG);
        grid_view.setLayoutManager(mGridManager);

        gridAnimUtils = new GridAnimUtils(mActivity, grid_view, view_grid_anim);
        grid_view.setScaleAnim(gridAnimUtils);

        binding.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridAdapter == null || mGridManager == null) {
                    return;
                }
                // The new state is the inverse of the current checkbox, so one button both selects
                // and clears everything.
                boolean isChecked = !binding.cbSelect.isChecked();
                mGridAdapter.toggleAll(isChecked);
                updateTvAllSelectButton();
            }
        });

        binding.caTopVh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridAdapter == null || mGridManager == null) {
                    return;
                }
                // toggle is called on the value the preference returns, and the checkbox is then
                // set from a fresh read rather than from the old value.
                ZXPreferences.getInstance().getPhotoShowType().toggle();
                binding.caTopVh.setChecked(ZXPreferences.getInstance().getPhotoShowType() == PhotoShowType.IMAGE_FULL);
                mGridAdapter.notifyDataSetChanged();
            }
        });

        binding.caTopSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridAdapter == null || mGridManager == null) {
                    return;
                }

                // Flips the sort for the current order kind and cluster flag, then rebuilds the
                // list and jumps to the top, because positions from the old order no longer match.
                ZXPreferences.getInstance()
                        .getPhotoSort(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())
                        .toggle();
                setSortProcess();
                mGridManager.scrollToPosition(0);
                mGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts only non-title rows. For example, 5 photos with 3 checked give "3" and "5" and leave
     * the checkbox unchecked. An empty list, or one holding only titles, gives 0 of 0 and a
     * checked box, because isAll never turns false.
     */
    public void updateTvAllSelectButton() {
        ArrayList<PictureDto> list = mActivity.bottomPassingLists;
        int cnt = 0;
        int cntAll = 0;
        boolean isAll = true;
        for( int i = 0; i< list.size(); i++) {
            PictureDto dto = list.get(i);
            if(dto.isTitle) {
                continue;
            }
            if(dto.isChecked) {
                cnt++;
            }
            else {
                isAll = false;
            }
            cntAll++;
        }
        binding.tvSelect.setText(mActivity.getString(R.string.cloud_select_count, String.valueOf(cnt), String.valueOf(cntAll)));

        binding.cbSelect.setChecked(isAll);
    }

    /**
     * A photo not in the flat list is skipped, but the bottom buttons are still re-enabled from
     * the current state. The "check" payload lets the adapter redraw just the check mark.
     */
    public void refreshPic(PictureDto dtoSelect) {
        if(mActivity.bottomPassingLists.contains(dtoSelect)) {
            int index = mActivity.bottomPassingLists.indexOf(dtoSelect);
            // Finds the title row that heads this photo's group. The title's checked flag becomes
            // true only if every item under it is checked.
            int indexTitle = mGridAdapter.getTitleIndex(index);
            if(mGridAdapter.getDto(indexTitle).isTitle) {
                mGridAdapter.getDto(indexTitle).setChecked(mGridAdapter.isTitleItemAllChecked(indexTitle));
                mGridAdapter.notifyDataSetChanged(indexTitle, "check");
            }
            mGridAdapter.notifyDataSetChanged(index, "check");
        }
        mActivity.setEnableBottomBtn();
    }

    /**
     * The order matters: date labels must exist before setDateItem groups by them, and the map
     * must be sorted before it is flattened so the list follows the sort.
     */
    private void setSortProcess() {
        makeDatePassing();
        setSortUi();
        setDateItem();
        updateSortUi();
        gridAnimUtils.orientationBasedUI(ZXPreferences.getInstance().getPhotoColumn());
    }


    //사진 목록에 PictureDto 객체를 추가하기 위한 데이터 만듦
    private void makeDatePassing() {
        // Does nothing once the activity is finishing.
        if(mActivity.isFinishing())
            return;

        if(AndroidUtils.isModeDeviceOrCloud(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())) {
            String no_date= mActivity.getResources().getString(R.string.text_no_date);
            for(String key : mActivity.pictureLists_ofFolder.keySet()) {
                PictureDto dto = mActivity.pictureLists_ofFolder.get(key);

                // Photos with no taken time (0 or less) all get the same "no date" label, so they
                // fall into one group.
                if(dto.takenDateTime > 0) {
                    dto.setTakenDateTimeConv(mActivity, dto.takenDateTime);
                }
                else {
                    dto.takenDateTimeConv = no_date;
                }
            }
        }
    }


    /**
     * Outside device or cloud mode the sort button is hidden and the map is left unsorted. Order
     * kind 3 (the value moveCloud stores) uses the storage-recent comparator when not sorting by
     * taken date.
     */
    private void setSortUi() {
        if(AndroidUtils.isModeDeviceOrCloud(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())) {
            PhotoSort sort = ZXPreferences.getInstance().getPhotoSort(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster());
            binding.caTopSort.setChecked(sort == PhotoSort.TAKEN_DATE);
            binding.caTopSort.setVisibility(View.VISIBLE);

            if (sort == PhotoSort.TAKEN_DATE) {
                mActivity.pictureLists_ofFolder = new DescSort_TakenDateTime().getSortMap(mActivity.pictureLists_ofFolder);
            }
            else {
                if(mActivity.viewModel.getOrderKind() == 3) {
                    mActivity.pictureLists_ofFolder = new DescSort_StorageRecentAddSort().getSortMap(mActivity.pictureLists_ofFolder);
                }
                else {
                    mActivity.pictureLists_ofFolder = new DescSort_DateAdded().getSortMap(mActivity.pictureLists_ofFolder);
                }
            }
        }
        else {
            binding.caTopSort.setVisibility(View.GONE);
        }
    }


    /**
     * select mode용 Dto 만들기
     */
    private void setDateItem() {
        // The list object is reused when it exists, so any other holder of the same reference sees
        // the rebuild.
        if(mActivity.bottomPassingLists == null) {
            mActivity.bottomPassingLists = new ArrayList<>();
        }
        else {
            mActivity.bottomPassingLists.clear();
        }

        if(AndroidUtils.isModeDeviceOrCloud(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())) {
            // Copies the map's values in its key iteration order, which is the order setSortUi
            // just produced.
            for(String key : mActivity.pictureLists_ofFolder.keySet()) {
                PictureDto dto = mActivity.pictureLists_ofFolder.get(key);
                mActivity.bottomPassingLists.add(dto);
            }
        }
        else {
            ResponseClusteringAlbum responseClusteringAlbum = mActivity.viewModel.getResponseClusteringAlbum();
            // In cluster mode the list is replaced with a new one. It stays empty when there is no
            // clustering response.
            mActivity.bottomPassingLists = new ArrayList<>();
            if(responseClusteringAlbum != null) {
                // Builds the photos from the selected cluster album's image list and fills their
                // date labels here, because makeDatePassing only handles device or cloud mode.
                ArrayList<PictureDto> listPictureDto = PictureDto.getPictureDtoLists(mActivity,
                        mActivity.viewModel.getSelectClusterAlbum().imageLists);
                for (int i = 0; i<listPictureDto.size(); i++) {
                    PictureDto picture = listPictureDto.get(i);
                    picture.setTakenDateTimeConv(mActivity, picture.takenDateTime);
                }
                mActivity.bottomPassingLists.addAll(listPictureDto);
            }
        }

        PhotoSort sort = ZXPreferences.getInstance().getPhotoSort(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster());
        if (sort == PhotoSort.TAKEN_DATE) {
            HashSet<String> keys = new HashSet<>();


            //날짜
            for( int i = 0; i< mActivity.bottomPassingLists.size(); i++) {
                PictureDto key = mActivity.bottomPassingLists.get(i);

                if(!keys.contains(key.takenDateTimeConv)) {
                    keys.add(key.takenDateTimeConv);
                    PictureDto dto = new PictureDto(mActivity, key.takenDateTime);
                    dto.isTitle = true;
                    mActivity.bottomPassingLists.add(i, dto);
                }
            }
            PictureDto dtoTitle = null;
            // Each title starts checked and is unchecked by any unchecked photo with the same
            // label that follows it. Photos before the first title are ignored.
            for( int i = 0; i< mActivity.bottomPassingLists.size(); i++) {
                PictureDto dto = mActivity.bottomPassingLists.get(i);
                if(dto.isTitle) {
                    dtoTitle = mActivity.bottomPassingLists.get(i);
                    dtoTitle.setChecked(true);
                }
                else {
                    if(dtoTitle == null)
                        continue;
                    if(dto.isChecked == false && dtoTitle.takenDateTimeConv.equals(dto.takenDateTimeConv) ) {
                        dtoTitle.setChecked(false);
                    }
                }
            }
        }
        else if(sort == PhotoSort.RECENT_ADD) {
            // Uses the iterator's remove so title rows can be dropped while walking the list.
            // Other sort values leave the list as built.
            Iterator<PictureDto> iterator = mActivity.bottomPassingLists.iterator();
            while (iterator.hasNext()) {
                PictureDto dto = iterator.next();
                if(dto.isTitle) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Select-all is shown only for order kind 3 or an active cluster, and its count is refreshed
     * only then.
     */
    public void afterDataChanged() {
        setSortProcess();
        grid_view.scrollToPosition(0);
        if(mActivity.viewModel.getOrderKind() == 3 || mActivity.viewModel.isActiveCluster()) {
            binding.btnSelectAll.setVisibility(View.VISIBLE);
            updateTvAllSelectButton();
        }
        else {
            binding.btnSelectAll.setVisibility(View.GONE);
        }
    }

    private void updateSortUi() {
        boolean isTakenDate = ZXPreferences.getInstance().getPhotoSort(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster()) == PhotoSort.TAKEN_DATE;
        binding.caTopSort.setChecked(isTakenDate);
        if (isTakenDate) {
            binding.viewLine2.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when
            // the sort changes.
            binding.viewLine2.setVisibility(View.INVISIBLE);
        }
    }
}
