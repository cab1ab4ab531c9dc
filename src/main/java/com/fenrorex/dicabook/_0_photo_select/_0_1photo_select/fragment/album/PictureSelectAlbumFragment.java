/*
 * Shows the album list of the picture-selection screen and lets the user switch between plain
 * device folders and clustering albums. Data and state live in the host PictureSelectActivity and
 * its view model, which this fragment only reads and updates. Selecting an album runs a
 * PassingDataTask on a new thread behind a progress dialog. On success it records the folder name
 * or cluster album, moves the activity's view pager to the image page and calls
 * PictureSelectImagesFragment.afterDataChanged there. Observers on the cluster request mode and
 * progress keep the switch, spinner and list in step with the view model, and autoAlbumClick
 * reopens a saved folder by name.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.PictureSelectImagesFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.PassingDataTask;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.StorageCountDownLatch;
import com.fenrorex.dicabook._0_photo_select.viewmodel.IsRequestMode;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.databinding.FragmentPictureSelectAlbumBinding;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.SwipeViewPager;

/**
 * Lists device or cloud albums, or the clustering albums of the device photos; tapping one loads
 * its images and moves the view pager to the image page.
 */
public class PictureSelectAlbumFragment extends Fragment {
    /**
     * Cast from getActivity in onCreateView, so the fragment can only be hosted by
     * PictureSelectActivity; every later method reaches the view model and folder lists through
     * it.
     */
    private PictureSelectActivity mActivity;
    /**
     * Set in onCreateView; refreshAlbumLists checks it for null because outside callers may call
     * it before the view exists.
     */
    private FragmentPictureSelectAlbumBinding binding;
    /**
     * Built in onViewCreated with this fragment passed in; stays null until then.
     */
    private Album_Adapter albumAdapter;

    public PictureSelectAlbumFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPictureSelectAlbumBinding.inflate(inflater, container, false);
        // Throws ClassCastException if the host is any other activity.
        mActivity = (PictureSelectActivity) getActivity();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //앨범 레이블 초기화
        binding.recyclerView.setLayoutManager(new WrapLinearLayoutManager(mActivity, WrapLinearLayoutManager.VERTICAL, false));
        // Row height is read from a dimension resource and scaled to the screen width before it is
        // handed to the adapter.
        int itemSize = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.picture_select_layout_item_height);
        albumAdapter = new Album_Adapter(mActivity, this, itemSize);
        binding.recyclerView.setAdapter(albumAdapter);
        binding.rvFastScroller.attachRecyclerView(binding.recyclerView);

        // 클러스터링 진행 상태
        binding.bubbleViewClusterStatus.setInit(getString(R.string.check_clustering),
                SizeUtilsNew.getW_Size(mActivity, 13), SizeUtilsNew.getW_Size(mActivity, 200),
                SizeUtilsNew.getW_Size(mActivity, 40), 5);

        // Set before the listener is attached, so restoring the saved state does not fire a
        // cluster request.
        binding.swCluster.setChecked(mActivity.viewModel.isCluster());
        binding.swCluster.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Programmatic setChecked calls that already match the view model stop here; for
            // example updateClusterUi syncing to true while isCluster is true does nothing.
            if (mActivity.viewModel.isCluster() == isChecked) return;
            mActivity.viewModel.setIsCluster(isChecked);
            // The first switch-on asks for the clustering albums; later ones reuse the result.
            if (isChecked && mActivity.viewModel.getResponseClusteringAlbum() == null) {
                mActivity.requestCluster();
            }
            refreshAlbumLists();
        });

        mActivity.viewModel.getIsClusterRequestMode().observe(getViewLifecycleOwner(), mode -> {
            // Waiting, GPS comparison and API stages all count as in progress; any other mode,
            // failure included, hides the spinner.
            boolean isIng = mode == IsRequestMode.IS_REQUEST_MODE_WAIT
                    || mode == IsRequestMode.IS_REQUEST_MODE_ING_COMP_GPS
                    || mode == IsRequestMode.IS_REQUEST_MODE_ING_API;
            showClusterProgress(isIng);
            // On failure the switch is turned off, which runs the listener above and clears the
            // view model's cluster flag.
            if (mode == IsRequestMode.IS_REQUEST_MODE_FAIL) {
                InAppToast.showCenter(mActivity, R.string.request_cluster_api);
                binding.swCluster.setChecked(false);
            }
            refreshAlbumLists();
        });
        mActivity.viewModel.getClusterLoadingProgress().observe(getViewLifecycleOwner(), progress -> {
            // A null progress value leaves the bubble text unchanged.
            if (progress == null) return;
            binding.bubbleViewClusterStatus.setText(getString(R.string.check_clustering), String.valueOf(progress));
        });
        // Starts hidden; the request-mode observer shows it once LiveData delivers an in-progress
        // mode.
        showClusterProgress(false);
        updateClusterUi();
    }

    private void showClusterProgress(boolean isShow) {
        binding.viewClusterTvPb.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Clearing first keeps repeated calls from leaving an old rotation running; the new one
        // spins 0 to 360 degrees about the centre every 1000 ms, linearly and forever.
        binding.pbCluster.clearAnimation();
        if (isShow) {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            binding.pbCluster.startAnimation(rotate);
        }
    }

    /**
     * The clustering switch is offered only for device photos (order kind 1).
     */
    private void updateClusterUi() {
        // The null check comes before the comparison, so an unset order kind counts as not-device
        // instead of failing on unboxing.
        boolean isDevice = mActivity.viewModel.getOrderKind() != null && mActivity.viewModel.getOrderKind() == 1;
        binding.viewTopCluster.setVisibility(isDevice ? View.VISIBLE : View.GONE);
        binding.ivBottomViewCluster.setVisibility(isDevice ? View.VISIBLE : View.GONE);
        binding.tvModeDevice.setText(mActivity.viewModel.isCluster() ? R.string.text_picture_cluster_ai : R.string.text_picture_phone);
        // Only syncs when the switch and view model disagree, so the listener sees a real change
        // or returns early.
        if (binding.swCluster.isChecked() != mActivity.viewModel.isCluster()) {
            binding.swCluster.setChecked(mActivity.viewModel.isCluster());
        }
    }

    /**
     * 외부입장 setting: the lists are read from the activity, so a notify is enough.
     */
    public void refreshAlbumLists() {
        // Returns quietly if called before onViewCreated has built the binding and adapter.
        if (binding == null || albumAdapter == null) return;
        updateClusterUi();
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * 요기서 앨범을 선택 하면 (기기 / 클라우드)
     */
    public void setFolderDeviceCloudSelect(FolderDto folderDto) {
        // Shown on the calling thread; both callbacks below dismiss it.
        AndroidUtils.showProgress(mActivity);
        int orderKind = mActivity.viewModel.getOrderKind();
        // The folder variant passes false for this flag, the cluster variant in
        // setFolderClusterSelect passes true.
        new Thread(new PassingDataTask(mActivity, folderDto.folder_name, orderKind, false, new PassingDataTask.PassingDataCallback() {
            @Override
            public void end(StorageCountDownLatch storageCountDownLatch) {
                AndroidUtils.dismissProgress();
                // Stays on the album page only when a cloud response reports no data; local loads
                // pass a null storage and always move on.
                if (storageCountDownLatch != null && (storageCountDownLatch.responseData_ == null
                        || storageCountDownLatch.responseData_.isDataNull())) {
                    return;
                }
                // The folder name is saved only after a successful load, which is what
                // autoAlbumClick later matches against.
                mActivity.viewModel.setFolderName(folderDto.folder_name);
                moveImagePage();
            }

            @Override
            public void onFail() {
                AndroidUtils.dismissProgress();
                // On failure the user stays on the album page with a network toast.
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        })).start();
    }

    /**
     * 클러스터 앨범 선택
     */
    public void setFolderClusterSelect(ResponseClusteringAlbum.Album album) {
        // Checks are set again from the current selection, so a picture removed since the last
        // visit shows unchecked.
        for (ResponseClusteringAlbum.Album.Image image : album.imageLists) {
            image.setChecked(false);
        }
        // The chosen cluster album is stored in the view model before loading starts.
        mActivity.viewModel.setSelectClusterAlbum(album, false);
        AndroidUtils.showProgress(mActivity);
        new Thread(new PassingDataTask(mActivity, album, mActivity.viewModel.getOrderKind(), true, new PassingDataTask.PassingDataCallback() {
            @Override
            public void end(StorageCountDownLatch storageCountDownLatch) {
                AndroidUtils.dismissProgress();
                // Unlike the folder path, the cluster path moves to the image page on every end
                // callback without checking the returned data.
                moveImagePage();
            }

            @Override
            public void onFail() {
                // A cluster failure only closes the progress dialog, without a toast.
                AndroidUtils.dismissProgress();
            }
        })).start();
    }

    /**
     * The image page refreshes once the pager has moved there; if it is already shown it
     * refreshes at once.
     */
    private void moveImagePage() {
        // Nothing is refreshed or moved once the activity is finishing.
        if (mActivity.isFinishing()) return;
        SwipeViewPager pager = mActivity.binding.viewPager;
        // When the image page is already showing, no page-change event would come, so the refresh
        // is done directly.
        if (pager.getViewPager().getCurrentItem() == PictureSelectActivity.VIEW_PAGER_IMAGE) {
            PictureSelectImagesFragment fragment = mActivity.getImageFragment();
            if (fragment != null) fragment.afterDataChanged();
            return;
        }
        pager.setPageChangedCallback(new SwipeViewPager.PageChangeCallback() {
            @Override
            public void pageChanged(int selectPageIndex) {
                // Cleared on the first page change, so later swipes do not refresh the images
                // again.
                pager.setPageChangedCallback(null);
                PictureSelectImagesFragment fragment_imageLists = mActivity.getImageFragment();
                if (fragment_imageLists == null) return;
                fragment_imageLists.afterDataChanged();
            }
        });
        // Moving the pager fires the callback registered above.
        mActivity.setCurrentPage(PictureSelectActivity.VIEW_PAGER_IMAGE);//화면이동
    }

    /**
     * 저장된 폴더명이 목록에 있으면 해당 앨범 자동 선택
     */
    public void autoAlbumClick() {
        // Restores a folder chosen in an earlier session.
        String folderName = mActivity.viewModel.getFolderName();
        //복원이 되었다면, 함
        if (!TextUtils.isEmpty(folderName) && mActivity.viewModel.getMoveStep() >= 2
                && !mActivity.viewModel.isCluster()) {
            for (FolderDto folderDto : mActivity.folderLists) {
                if (folderDto.folder_name.equalsIgnoreCase(folderName)) {
                    // The first match wins, and the method stops after selecting it.
                    setFolderDeviceCloudSelect(folderDto);
                    return;
                }
            }
        }
    }
}
