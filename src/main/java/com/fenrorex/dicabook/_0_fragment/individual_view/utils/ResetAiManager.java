/*
 * Clears every placed photo from the book's layouts and returns those photos to the picture
 * selection list. resetAI walks pages, then layouts, collecting each distinct original path into
 * editPicLists. It refreshes each page view, moves to the first page and inserts the photos the
 * activity's picture list lacks. Finally it starts a refresh task whose callback clears the AI
 * flags and the undo/redo history. It reads and changes the edit item and picture list held
 * statically by the activity.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.utils;

import android.text.TextUtils;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.ArrayList;

// 사진 목록을 연관하여 개별적으로 AI 초기화를 작업하기 위한 Manager 클래스
public class ResetAiManager {
    private final EditActivity1 mActivity;
    private final IndividualViewFragment individualViewFragment;
    private final EditSelectPictureFragment picFragment;
    /**
     * Rebuilt on each resetAI call; holds the distinct photos taken out of layouts, in
     * page-then-layout order.
     */
    ArrayList<PictureDto> editPicLists;

    public ResetAiManager(EditActivity1 activity, IndividualViewFragment individualViewFragment, EditSelectPictureFragment picFragment) {
        this.mActivity = activity;
        this.individualViewFragment = individualViewFragment;
        this.picFragment = picFragment;
    }

    public void resetAI() {
        editPicLists = new ArrayList<>();
        // 페이지 순 -> 레이아웃 순 -> 사진 목록에서 검출하고
        ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
        for (int pageDtoIndex = 0; pageDtoIndex < pageDtoLists.size(); pageDtoIndex++) {
            PageDto pageDto = pageDtoLists.get(pageDtoIndex);
            ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
            for (int idx = 0; idx < layoutDtoLists.size(); idx++) {
                LayoutDto layoutDto = layoutDtoLists.get(idx);
                // Only layouts that hold a photo path count. The first occurrence of a path is
                // kept and later duplicates are skipped, but every such layout is emptied by
                // giving it a blank PictureDto.
                if (!TextUtils.isEmpty(layoutDto.original_path)) {
                    PictureDto pictureDto = new PictureDto(layoutDto);
                    boolean isEqual = false;
                    for (PictureDto dto : editPicLists) {
                        if (dto.original_path.equals(pictureDto.original_path)) {
                            isEqual = true;
                            break;
                        }
                    }
                    if (!isEqual) {
                        editPicLists.add(pictureDto);
                    }
                    layoutDto.setPicDtoInfo(new PictureDto());
                }
            }

            // A page with no registered listener gets no view refresh, though its layout data was
            // still cleared above.
            BookFragment.SetItemListener setItemListener = individualViewFragment.getListener(pageDtoIndex);
            if (setItemListener != null) {
                setItemListener.onRefreshLayouts();
            }
        }

        // AI 초기화 등록이 완료되면 페이지를 0페이지로 이동하기
        if (individualViewFragment.getEditViewPagePosition() != 0) {
            individualViewFragment.actionMoveProductViewPager(0);
        }

        for (int i = 0; i < editPicLists.size(); i++) {
            PictureDto dto = editPicLists.get(i);
            boolean isEqual = false;
            // 중복되는 값이 있는 경우에 pictureDtoLists 그냥 패스
            for (PictureDto pictureDto : EditActivity1.pictureDtoLists) {
                if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) {
                    // A photo is inserted only if no picture-type entry in the activity's list
                    // already has the same original path, so photos still in the selection list
                    // are not added twice.
                    if (!TextUtils.isEmpty(dto.original_path) && dto.original_path.equals(pictureDto.original_path)) {
                        isEqual = true;
                        break;
                    }
                }
            }
            if (!isEqual) {
                picFragment.insertPicDto(dto);
            }
        }

        BookFragment.SetItemListener currentListener = individualViewFragment.getCurrentListener();
        if (currentListener != null) {
            currentListener.zoomAdjust();
        }

        // Refresh Async 생성
        mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, new RefreshSelectPictureAsync.RefreshPicInterface() {
            @Override
            public void end() {
                // AI 관련 변수 해제
                EditActivity1.sEditItem.setIsAIProceeding(false);
                // Runs when the refresh task calls end. Both AI flags are cleared, the undo/redo
                // history is reset so states from before the reset are dropped, and the picture
                // list scrolls to its end.
                EditActivity1.sEditItem.setAIFlag(false);

                // 되돌리기/다시하기 기록 초기화
                mActivity.undoRedoManager.resetUndoRedo();

                picFragment.scrollMoveEnd();
            }
        });
        // Refresh 실행
        mActivity.refreshSelectPictureAsync.execute();
    }
}
