package com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.PictureAlbumHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.adapter.Album_Adapter;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils.CountDownLatchStorage;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils.PassingData;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.ArrayList;

/**
 * Lists device or cloud albums; tapping one loads its images and moves the view pager to the image
 * page.
 */
public class PictureSelectAlbumFragment extends Fragment {
    private PictureSelectActivity mActivity;
    private View view;
    private RecyclerView recycler_view;
    private Album_Adapter albumAdapter;
    public ArrayList<FolderDto> mFolderArray; //엘범 분류 레이블

    public PictureSelectAlbumFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_picture_select_album, container, false);
        mActivity = (PictureSelectActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //앨범 레이블 초기화
        recycler_view = view.findViewById(R.id.recycler_view);
        RecyclerFastScroller fastScroller = view.findViewById(R.id.rv_fast_scroller);
        fastScroller.attachRecyclerView(recycler_view);
        // Starts empty so the adapter can count before refreshAlbumLists supplies real data.
        mFolderArray = new ArrayList<>();
        recycler_view.setLayoutManager(new WrapLinearLayoutManager(getActivity(), WrapLinearLayoutManager.VERTICAL, false));

        int itemSize = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.picture_select_layout_item_height);
        this.albumAdapter = new Album_Adapter(this, new Album_Adapter.CustomAdapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view;
                if(viewType == Album_Adapter.VIEW_TYPE_ITEM) {
                    // Inflated with a null parent, so the layout's root layout params are not
                    // applied by the inflater.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_select_album, null);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, null);
                }
                // Both view types use PictureAlbumHolder, so the cast in onBindViewHolder holds
                // for the empty row too.
                return new PictureAlbumHolder(getActivity(), view, viewType);
            }

            // Builds the label as name plus count, e.g. "Camera (42)".
            private String getFolderName(FolderDto folderDto) {
                StringBuilder sb = new StringBuilder();
                sb.append(folderDto.folder_name);
                sb.append(" (");
                sb.append(folderDto.image_count);
                sb.append(")");
                return sb.toString();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                PictureAlbumHolder h = (PictureAlbumHolder) holder;
                int p = h.getAdapterPosition();
                // The trailing empty row has no FolderDto, so binding stops here for it.
                if(p >= mFolderArray.size()) {
                    return;
                }
                // Holders are recycled, so the margin is reset to 0 on every other row; otherwise
                // a reused last-row holder would keep the extra gap.
                if(p == (mFolderArray.size()-1)) { //마지막 라인 - 저장버튼에 가려서 마지막줄에 마진 주기
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.layout_root_item.getLayoutParams();
                    layoutParams.bottomMargin = mActivity.btn_pic_select_bottom.getHeight();
                } else { //초기화
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.layout_root_item.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                }
                FolderDto item = mFolderArray.get(p);
                h.text_desc.setText(getFolderName(item));
                AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(getActivity(), item.image_url, item.image_url
                        , (mActivity.imgMode == PictureSelectActivity.ImageMode.FENROREX_CLOUD)
                        , true, h.img_thumbnail, itemSize, itemSize, false);
                // A new listener is set on every bind so a recycled row never opens the folder it
                // showed before.
                h.layout_root_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAlbumSelect(item.folder_name);
                    }
                });
            }
        });
        recycler_view.setAdapter(albumAdapter);
    }

    /**
     * 외부입장 setting
     */
    public void refreshAlbumLists(ArrayList<FolderDto> folderArray_) {
        // Replaces the list reference rather than copying it, so later changes to the caller's
        // list show up here after the next notify.
        this.mFolderArray = folderArray_;
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * 요기서 앨범을 선택 하면
     */
    public void setAlbumSelect(String fileName) {
        // Selection is matched by folder name; in cloud mode PassingData finds the album id from
        // that name.
        PassingData passingData = new PassingData(mActivity, fileName,(mActivity.imgMode == PictureSelectActivity.ImageMode.FENROREX_CLOUD), new PassingData.PassingDataCallback() {
            @Override
            public void end(CountDownLatchStorage countDownLatchStorage) {
                boolean isLoad_img = true;

                // Stays on the album page only when a cloud response reports no data; local loads
                // pass a null storage and always move on.
                if(countDownLatchStorage != null && countDownLatchStorage.responseData_ != null && countDownLatchStorage.responseData_.isDataNull()) {
                    isLoad_img = false;

                }
                if(isLoad_img) {
                    // The callback is set before the page change so the image list fragment
                    // refreshes once the move happens.
                    mActivity.view_pager.setPageChangedCallback(new SwipeViewPager.PageChangeCallback() {
                        @Override
                        public void pageChanged(int selectPageIndex) {
                            PictureSelectImagesFragment fragment_imageLists = mActivity.viewPagerAdapter.getFragment_ImageLists();
                            if(fragment_imageLists == null) return;
                            fragment_imageLists.afterDataChanged();
                        }
                    });
                    mActivity.view_pager.setCurrentItem(mActivity.VIEW_PAGER_IMAGE);//화면이동
                }
            }

            @Override
            public void onFail() {

            }
        });
        passingData.execute();
    }

    /**
     * 저장된 폴더명이 목록에 있으면 해당 앨범 자동 선택
     */
    public void autoAlbumClick() {
        //복원이 되었다면, 함
        if(!TextUtils.isEmpty(mActivity.mPictureStateFolderName)) {
            // Iterates the activity's folder list, not this fragment's adapter copy; names are
            // compared ignoring case.
            for(FolderDto folderDto : mActivity.mFolderArray) {
                if(folderDto.folder_name.equalsIgnoreCase(mActivity.mPictureStateFolderName)) {
                    setAlbumSelect(mActivity.mPictureStateFolderName);
                    return;
                }
            }
        }
    }
}
