/*
 * Shows the grid of pictures chosen for editing in EditActivity1 and keeps counts of how many of
 * them are placed in pages and how many are not. It reads and writes state that lives on
 * EditActivity1: sEditItem, pictureDtoLists and refreshSelectPictureAsync. onViewCreated builds a
 * six-column grid and sets its adapter. It then posts a RefreshSelectPictureAsync whose end
 * callback scrolls the grid. The load button and the album result each change the edit item's
 * load-button flag, and that flag decides whether the grid scrolls vertically. checkPicCount walks
 * the pages' layout slots and mNowSelectedImages, and after each count it makes the put-picture
 * count on IndividualViewFragment visible.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.adapter.EditPictureListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.manager.ai.GetClusteringManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class EditSelectPictureFragment extends Fragment{
    public static String TAG = "EditSelectPictureFragment";
    /**
     * Set only in onAttach, and only when the context is an EditActivity1.
     */
    private EditActivity1 mActivity;

    public RecyclerView recyclerview_picture;
    public ImageView btn_load_img;

    private WrapGridLayoutManager gridLayoutManager;

    /**
     * Gives the grid's span count and is also the divisor for imgViewW.
     */
    public final int MAX_COLUMN_CNT = 6;

    public int EMPTY_PICTURE_CNT = 2;

    // 한 화면에 보여지는 열
    public int hCnt;

    // 이미지 하나의 크기
    public int imgViewW;

    public int MAX_CNT_IN_LAYOUT;

    /**
     * Stays null until onViewCreated gets past its early returns.
     */
    public EditPictureListAdapter pictureAdapter;

    /**
     * Its indexes serve as RecyclerView positions in scrollMove and scrollMoveEnd, and
     * checkPicCount also scans it.
     */
    public ArrayList<PictureDto> mNowSelectedImages = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditActivity1) {
            mActivity = (EditActivity1) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_select_picture, container, false);
        recyclerview_picture = view.findViewById(R.id.recyclerview_picture);
        btn_load_img = view.findViewById(R.id.btn_load_img);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning here leaves gridLayoutManager and pictureAdapter null.
        // setShowingPuttingPicCount and the adapter checks treat that null as "not set up".
        if(EditActivity1.sEditItem == null) return;

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null) return;

        SizeUtilsNew.setSizeWH(mActivity, btn_load_img, 300, 54);

        gridLayoutManager = new WrapGridLayoutManager(mActivity, MAX_COLUMN_CNT);
        // Horizontal scrolling stays off. Vertical scrolling is switched later by
        // setShowingPuttingPicCount and by the load button.
        gridLayoutManager.setScrollHori(false);
        recyclerview_picture.setLayoutManager(gridLayoutManager);

        Point point = SizeUtilsNew.getScreenSize(mActivity);
        int size = Math.min(point.x, point.y);
        // Cell width is the shorter screen side divided by six. For example, on a 1080x1920
        // screen, 1080 / 6 = 180.
        imgViewW = Math.round(size / (float) MAX_COLUMN_CNT);
        pictureAdapter = new EditPictureListAdapter(mActivity, this);
        recyclerview_picture.setAdapter(pictureAdapter);

        // Must run after gridLayoutManager is assigned, because that method returns early while it
        // is null.
        setShowingPuttingPicCount();

        btn_load_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictureAdapter == null) {
                    return;
                }

                if(EditActivity1.sEditItem == null) return;

                // 연속 탭 방지
                if((AndroidUtils.processBtnLock_(150))) {
                    return;
                }

                // Clearing the flag on the shared edit item makes later notifyBtnLoading calls
                // hide the button, and lets setShowingPuttingPicCount keep vertical scrolling
                // enabled.
                EditActivity1.sEditItem.setIsShowLoadImgBtn(false);
                pictureAdapter.loadMorePicture();
                gridLayoutManager.setScrollVerti(true);
            }
        });

        // Posting puts the refresh after the messages already queued on the view's thread. The new
        // task replaces any task stored earlier on the activity.
        recyclerview_picture.post(new Runnable() {
            @Override
            public void run() {
                mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, new RefreshSelectPictureAsync.RefreshPicInterface() {
                    @Override
                    public void end() {
                        // Refresh가 끝난 후 실행되어야 함.
                        scrollMoveEnd();
                    }
                });
                // scrollMoveEnd runs only from the task's end callback, so it sees the refreshed
                // list.
                mActivity.refreshSelectPictureAsync.execute();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mActivity.isFinishing()) return;
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null) return;
        switch (requestCode) {
            // The request code has to match the one used when the album was opened for this
            // fragment.
            case 9001:
                // 1. 앨범에서 이미지 선택
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "onActivityResult REQ_PICTURE");
                    mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, new RefreshSelectPictureAsync.RefreshPicInterface() {
                        @Override
                        public void end() {
                            // Refresh가 끝난 후 실행되어야 함.
                            scrollMoveEnd();

                            // The callback runs synchronously inside getPictureInputStatusCnt,
                            // right after checkPicCount has refreshed the totals.
                            getPictureInputStatusCnt(new InputStatusCntCallback() {
                                @Override
                                public void getInputStatusCnt(int inputCount, int notInputCount) {
                                    IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                                    if(individualViewFragment == null) return;
                                    individualViewFragment.setVISIBLE_puttingPicCount_withIsShowLoading(View.VISIBLE);

                                    // Saves the current edit item and the shared picture list to
                                    // preferences once the refreshed counts are known.
                                    ZXPreferences.getInstance().setTempDataDto(EditActivity1.sEditItem, EditActivity1.pictureDtoLists);
                                }
                            });
                        }
                    });
                    mActivity.refreshSelectPictureAsync.execute();
                } else {
                    // When the result is not OK, the load button flag is still cleared and the
                    // count is shown, but no refresh runs.
                    EditActivity1.sEditItem.setIsShowLoadImgBtn(false);
                    individualViewFragment.setVISIBLE_puttingPicCount_withIsShowLoading(View.VISIBLE);
                }
                break;
        }
    }

    public ArrayList<PictureDto> getPicLists() {
        // Returns the shared list on EditActivity1 itself, so any change through it also changes
        // what every other reader sees.
        return EditActivity1.pictureDtoLists;
    }

    public void setPicLists(ArrayList<GetClusteringManager.PhotoForAiUse> pictureDtos) {
        // Replaces the shared list with a new one that holds one PictureDto per photo, in the same
        // order. An empty input gives an empty list.
        EditActivity1.pictureDtoLists = new ArrayList<>();
        for(int i=0; i<pictureDtos.size(); i++) {
            GetClusteringManager.PhotoForAiUse photo = pictureDtos.get(i);
            EditActivity1.pictureDtoLists.add(new PictureDto(photo));
        }
    }

    public void insertPicDto(PictureDto pictureDto) {
        if(mActivity.isFinishing()) return;
        pictureDto.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_PICTURE;
        // The picture is only handed to the activity when the edit item has a non-empty session
        // id. Otherwise only its btn_type is changed.
        if(!TextUtils.isEmpty(EditActivity1.sEditItem.getSessionId())) {
            mActivity.addPictureData(pictureDto);
        }
    }

    public void removePic(PictureDto pictureDto) {
        if(pictureDto == null) return;
        for(int i=0; i<EditActivity1.pictureDtoLists.size(); i++) {
            if(PhotoBookUtils.isEqualPhoto(EditActivity1.pictureDtoLists.get(i), pictureDto)) {
                // Removes every match, not just the first. After a removal, i-- makes the loop
                // check the item that shifted into index i. For example, in [A, A, B] with A
                // removed, both A entries go and [B] remains.
                EditActivity1.pictureDtoLists.remove(i);
                i--;
            }
        }
    }

    /**
     * While the load button is shown, the count is hidden and vertical scrolling is locked. Once
     * the flag is false, both are restored.
     */
    public void setShowingPuttingPicCount() {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null || gridLayoutManager == null) return;
        if(EditActivity1.sEditItem.getIsShowLoadImgBtn()) {
            Log.d(TAG, "getIsShowLoadImgBtn: true");
            individualViewFragment.setVISIBLE_puttingPicCount_withIsShowLoading(View.GONE);
            gridLayoutManager.setScrollVerti(false);
        } else {
            Log.d(TAG, "getIsShowLoadImgBtn: false");
            individualViewFragment.setVISIBLE_puttingPicCount_withIsShowLoading(View.VISIBLE);
            gridLayoutManager.setScrollVerti(true);
        }
    }

    public void setAdapterOrNotify() {
        if (pictureAdapter != null) {
            // The adapter is refreshed first, and the totals are recomputed afterwards even when
            // the adapter is null.
            pictureAdapter.notifyDataSetChanged();
        }
        checkPicCount();
    }

    public void scrollMove(String originalPath) {
        // Scrolls to the first entry whose original_path matches. If nothing matches, the grid
        // does not move.
        for(int i=0; i<mNowSelectedImages.size(); i++) {
            if(mNowSelectedImages.get(i).original_path.equals(originalPath)) {
                recyclerview_picture.scrollToPosition(i);
                return;
            }
        }
    }

    public void scrollMoveEnd() {
        // If the shared list is empty, the grid scrolls to the top.
        if(EditActivity1.pictureDtoLists == null || EditActivity1.pictureDtoLists.isEmpty()) {
            scrollMove(0);
        } else {
            for(int i=0; i<mNowSelectedImages.size(); i++) {
                // Scrolls to the entry just before the first BTN_TYPE_NONE entry. For example,
                // with [PICTURE, PICTURE, NONE] the NONE entry is at index 2, so the grid scrolls
                // to 1.
                if(mNowSelectedImages.get(i).btn_type == PictureDto.BTN_TYPE.BTN_TYPE_NONE) {
                    scrollMove(i - 1);
                    return;
                }
            }
            // If there is no BTN_TYPE_NONE entry, the target is the list size, which is one past
            // the last index.
            scrollMove(mNowSelectedImages.size());
        }
    }

    public void scrollMove(final int position) {
        // Posting delays the scroll until after pending layout work, and the null check covers a
        // view cleared by then.
        recyclerview_picture.post(new Runnable() {
            @Override
            public void run() {
                if(recyclerview_picture == null) return;
                recyclerview_picture.smoothScrollToPosition(position);
            }
        });
    }

    public void notifyBtnLoading() {
        if(EditActivity1.sEditItem.getIsShowLoadImgBtn()) {
            setVisibleBtnLoadImg(View.VISIBLE);
        } else {
            // 버튼이 안보일때
            setVisibleBtnLoadImg(View.GONE);
        }
    }

    private void setVisibleBtnLoadImg(int visibility) {
        ((View) btn_load_img.getParent()).setVisibility(visibility);
    }

    /**
     * Both totals are reset and recomputed on each checkPicCount call, so a value read before that
     * call can be stale.
     */
    public int totalNotInputPictureCnt = 0;
    public int totalInputPictureCnt = 0;
    public void getPictureInputStatusCnt(InputStatusCntCallback inputStatusCntCallback) {
        checkPicCount();
        inputStatusCntCallback.getInputStatusCnt(totalInputPictureCnt, totalNotInputPictureCnt);
    }

    public void checkPicCount() {
        if(EditActivity1.sEditItem == null) return;
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null) return;
        totalInputPictureCnt = 0;
        totalNotInputPictureCnt = 0;

        if (EditActivity1.sEditItem.getPageDtoLists() != null && !EditActivity1.sEditItem.getPageDtoLists().isEmpty()) {
            ArrayList<PageDto> pageDtos = EditActivity1.sEditItem.getPageDtoLists();
            for (int i = 0; i < pageDtos.size(); i++) {
                PageDto pageDto = pageDtos.get(i);
                // The last page is skipped when its pageType is 1. For example, five pages whose
                // last one is of type 1 means only four are counted.
                if (pageDto.pageType == 1 && i == pageDtos.size() - 1) {
                    continue;
                }

                if (pageDto.getLayoutDtoLists() == null || pageDto.getLayoutDtoLists().isEmpty()) {
                    continue;
                }

                // 페이지 안에 있는 사진 리스트.
                for (LayoutDto layoutDto : pageDto.getLayoutDtoLists()) {
                    // A layout slot counts as filled only when it has a non-empty original_path.
                    if (!TextUtils.isEmpty(layoutDto.original_path)) {
                        totalInputPictureCnt++;
                    }
                }
            }
        }


        for (PictureDto pictureDto : mNowSelectedImages) {
            // Pictures still waiting to be placed are the grid entries of type BTN_TYPE_PICTURE.
            // Other entries, such as BTN_TYPE_NONE, are not counted.
            if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) {
                totalNotInputPictureCnt++;
            }
        }

        if(totalInputPictureCnt == 0) {
            // When no page slot holds a picture, the edit item's AI-proceeding flag is cleared.
            EditActivity1.sEditItem.setIsAIProceeding(false);
        }

        individualViewFragment.setVISIBLE_puttingPicCount_withIsShowLoading(View.VISIBLE);
    }

    /**
     * Lets callers receive both totals once checkPicCount has refreshed them.
     */
    public interface InputStatusCntCallback {
        void getInputStatusCnt(int totalInputPictureCnt, int totalNotInputPictureCnt);
    }

}
