/*
 * Rebuilds the book being edited for a newly chosen cover type and size, doing the work off the
 * main thread and then resetting the editor. The constructor captures the old cover and old page
 * sizes, plus the new cover, size and page limit from the popup's adapters and the activity.
 * doInBackground runs ProcessBasketManager's insert step and copies the resulting item under a new
 * session id. It then strips the front/back, prologue and epilogue pages, trims inner pages past
 * the limit, re-inserts or builds the pages the new cover needs, and rescales the kept pages'
 * layouts, stickers and texts. The shared static EditActivity1.sEditItem is replaced and mutated
 * throughout, and photos on dropped pages go back to the activity's picture list.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer.utils;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.CCPopupManager;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.ProcessBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.enum_.EditModeDetail;
import com.fenrorex.dicabook.manager.ProcessBasketManager;
import com.fenrorex.dicabook.manager.TextMeasuredManager;
import com.fenrorex.dicabook.manager.undo_redo.UndoRedoManager;
import com.fenrorex.dicabook.network.request.RequestAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;

public class CoverChangeSaveAsync extends AsyncTask<Void, Void, Boolean> {
    private String TAG = CoverChangeSaveAsync.class.getSimpleName();
    private final EditActivity1 mActivity;
    private final CCPopupManager manager;
    /**
     * Receives the outcome in onPostExecute; it must be set through setListener before the task
     * finishes, because both branches call it directly.
     */
    private EndCallback endCallback;
    public interface EndCallback {
        void success();
        void fail();
    }
    /**
     * Layout data from the last successful callApiForAddCover; it is cleared at the start of each
     * call and handed to the activity's view model only when the task succeeds, so it is null
     * there if the request failed or had not answered yet.
     */
    private ResponseAddBookLayout.Result newCoverAddPageApi;
    /**
     * Reports whether the add-layout request answered; success fires after newCoverAddPageApi has
     * been stored.
     */
    public interface CallApiForAddCover {
        void success();
        void fail();
    }


    /**
     * Cover name of the item before the change; it decides which page indexes hold the old
     * front/back, prologue and epilogue pages.
     */
    private final String b_cover;
    /**
     * Old page width and height without the title area, the base for rescaling every non-cover
     * page.
     */
    private final float[] b_PageWH;
    /**
     * Old width and height with the title area, measured on the first page, the base for rescaling
     * the cover page.
     */
    private final float[] b_PageWH_title;

    /**
     * Newly selected cover name from the activity's cover selection; it decides which special
     * pages the rebuilt item keeps or gains.
     */
    private final String a_cover;


    /**
     * Old special pages captured before trimming so they can be re-inserted; each is null where
     * the old cover has no such page.
     */
    private PageDto b_FBPage;
    private PageDto b_prologue;
    private PageDto b_epilogue;
    /**
     * Page limit for the new cover and size, read from the database; inner pages are cut back to
     * half of this value.
     */
    private final int a_maxInnerPageCnt_pow2;
    private String a_size;
    /**
     * Set when addFrontBack builds a new front/back page; setTitleSizeIndex then centers its two
     * layouts, and the rescale step skips it because it is already laid out for the new size.
     */
    private boolean isNewFront;
    private PageDto frontBackPageDto;
    private LayoutDto frontBackLayoutDtoL;
    private LayoutDto frontBackLayoutDtoR;
    /**
     * Set when prologue and epilogue are newly built, so the rescale step leaves them untouched.
     */
    private boolean isNewEpiloguePrologue;
    /**
     * Set only when prologue and epilogue are added for the photobookleather cover, which makes
     * doInBackground mark the item with book version "2".
     */
    private boolean isBookVersion;

    /**
     * Must run while EditActivity1.sEditItem is still the unchanged item with at least one page,
     * since the old sizes are read from it here and page 0 feeds the title-aware size.
     */
    public CoverChangeSaveAsync(EditActivity1 activity, CCPopupManager manager){
        mActivity = activity;
        this.manager = manager;

        isNewFront = false;
        frontBackPageDto = null;
        frontBackLayoutDtoL = null;
        frontBackLayoutDtoR = null;

        isNewEpiloguePrologue = false;
        isBookVersion = false;


        //backup 이전커버 -------------------------
        b_cover = EditActivity1.sEditItem.getBookCover();
        b_PageWH = EditActivity1.sEditItem.getBookWH(false);
        PageDto pageDto = EditActivity1.sEditItem.getPageDtoLists().get(0);
        b_PageWH_title = EditActivity1.sEditItem.getBookWH_withTitle(pageDto);


        // The new size comes from the size adapter's current selection, so a size must be selected
        // before construction.
        a_size = manager.sizeAdapter.getSelectedSizeData().bookSize;
        a_cover = mActivity.coverColorSelectIndex.selectCover;
        a_maxInnerPageCnt_pow2 = AppDB.getInstance().getMaxPageCnt_pow2(a_cover, a_size);
    }

    public void setListener(EndCallback endCallback){
        this.endCallback = endCallback;
    }

    /**
     * Issues the add-layout request for the new size separately from the task; the result is only
     * stored here and reaches the activity in onPostExecute, so it counts only if the request
     * answered before the task finished.
     */
    public void callApiForAddCover(CallApiForAddCover callApiForAddCover) {
        newCoverAddPageApi = null;
        new RequestAddBookLayout().requestAddBookLayout(a_size, new RequestAddBookLayout.AddBookLayoutListener() {
            @Override
            public void onSuccess(ResponseAddBookLayout response) {
                newCoverAddPageApi = response.result;
                callApiForAddCover.success();
            }

            @Override
            public void onFailure() {
                callApiForAddCover.fail();
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The basket insert runs first; on failure the task returns false before the shared item
        // is replaced.
        ProcessBasket processBasket = new ProcessBasketManager().processInsertBasket();
        if(!processBasket.isSuccess){
            return false;
        }
        // All later steps work on the item produced by the insert step, not on the one present
        // when the task was constructed.
        EditActivity1.sEditItem = processBasket.resultEditItem;

        //1 . copy
        copyItem_1();

        // The special pages must be captured from the copy before removeMaxPage_2, because that
        // step replaces the page list with inner pages only, and these references are then the
        // only way back to them.
        backupFrontBackPrologueEpilogue();

        //2 . 내지 maxPage 초과분 삭제 (pagechange 제외)
        removeMaxPage_2();

        //3 . 앞뒷날개, 화보, 에필로그 삭제 (pagechange 제외)
        removeCoverPrologueEpilogue_3();

        //4 . 앞뒷날개, 화보, 에필로그 생성 (pagechange 제외)
        addCoverPrologueEpilogue();

        // 5 제목 SizeIndex Setting
        setTitleSizeIndex();

        // 6 페이지 크기 따라서 layout Rectf 비율로 조정
        adjustRectPosition_innerPage();

        if(isBookVersion){
            EditActivity1.sEditItem.setBookVersion("2");
        }

        return true;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // On success the editor is reset around the rebuilt item; on failure only the callback
        // runs and the view is left as it is.
        if(result){
            mActivity.viewModel.addBookLayout = newCoverAddPageApi;
            debugToastsCoverCheck();
            editViewInit();
            endCallback.success();
        }else{
            endCallback.fail();
        }
    }

    /**
     * Reads the copied item's page order by the old cover name: front/back is first for dicabook
     * and standingphoto; photobook has front/back first, prologue at index 1 and epilogue last;
     * photobookleather has prologue first and epilogue last. Any other name leaves all three null.
     */
    private void backupFrontBackPrologueEpilogue(){
        b_FBPage = null;
        b_prologue = null;
        b_epilogue = null;
        switch (b_cover) {
            case "dicabook":
            case "standingphoto":
                b_FBPage = EditActivity1.sEditItem.getPageDtoLists().get(0);
                break;
            case "photobook":
                b_FBPage = EditActivity1.sEditItem.getPageDtoLists().get(0);
                b_prologue = EditActivity1.sEditItem.getPageDtoLists().get(1);
                b_epilogue = EditActivity1.sEditItem.getPageDtoLists().get(EditActivity1.sEditItem.getPageDtoLists().size() - 1);
                break;
            case "photobookleather":
                b_prologue = EditActivity1.sEditItem.getPageDtoLists().get(0);
                b_epilogue = EditActivity1.sEditItem.getPageDtoLists().get(EditActivity1.sEditItem.getPageDtoLists().size() - 1);

                break;
        }
    }

    /**
     * Replaces the shared item with a copy under a new session id built from the current time plus
     * a fixed suffix. The copy carries the new cover, size and color, and its basket, order, cart
     * and timing fields are cleared so it starts unsaved. Title, picture-state and AI settings are
     * taken from the item being copied.
     */
    private void copyItem_1(){
        String edit_CoverId = EditActivity1.sEditItem.getCoverId();
        String edit_bookSize = manager.sizeAdapter.getSelectedSizeData().bookSize;
        String edit_cover = mActivity.coverColorSelectIndex.selectCover;
        String colorId = "";
        ResponseProductLeather.ProductResponseData colorData = manager.colorAdapter.getSelectedColorData();
        // colorId stays empty when no color is selected in the color adapter.
        if(colorData!=null) colorId = colorData.COLOR_ID;

        String savePath = System.currentTimeMillis() + "sidcreate";
        EditItem newEditItem = EditActivity1.sEditItem.copy(savePath);
        newEditItem.setIsBasketCheck(false, false);
        // Every picture in the activity's shared list is moved to the new session id in place, so
        // it stays matched with the copy.
        for (int i = 0; i < EditActivity1.pictureDtoLists.size(); i++) {
            PictureDto pictureDto = EditActivity1.pictureDtoLists.get(i);
            pictureDto.sessionId = savePath;
        }
        newEditItem.setSessionId(savePath);
        // Cached bitmap info and the page limit (set to -1) are reset because they belong to the
        // old cover and size.
        newEditItem.bitmapInfo_cover = null;
        newEditItem.bitmapInfo_not_cover = null;
        newEditItem.maxPageCnt = -1;
        newEditItem.coverId = edit_CoverId;
        newEditItem.setSaveTime("");
        newEditItem.setOrderTime("");
        newEditItem.setBasketSessionId("");
        newEditItem.setBasket(false);
        newEditItem.setBookCover(edit_cover);
        newEditItem.bookSize = edit_bookSize;
        newEditItem.setOrderCnt("1");
        newEditItem.setColorId(colorId);
        newEditItem.pictureStateFolderName = EditActivity1.sEditItem.pictureStateFolderName;
        newEditItem.title = EditActivity1.sEditItem.title;
        newEditItem.pictureStateType = EditActivity1.sEditItem.pictureStateType;
        newEditItem.setAIMode(EditActivity1.sEditItem.isAIMode());
        newEditItem.cartId = "";
        EditActivity1.sEditItem = newEditItem;
    }

    /**
     * Trims the old layout's inner pages from the end until their count is at most half of
     * a_maxInnerPageCnt_pow2, then makes that inner list the item's whole page list. The special
     * pages drop out here and are put back by addCoverPrologueEpilogue. Example: a limit of 40
     * with 24 inner pages removes the last 4 and keeps 20.
     */
    public void removeMaxPage_2(){
        ArrayList<PageDto> innerPageDtoArray = getPageArray_Inner(b_cover);
        ArrayList<PageDto> removePageDtoArray = new ArrayList<>();

        for (int i = innerPageDtoArray.size() - 1; i >= 0; i--) {
            // The check runs before each removal, so an item already within the limit keeps all
            // its inner pages and only has its page list reset to them.
            if (innerPageDtoArray.size() <= a_maxInnerPageCnt_pow2 / 2f) {
                EditActivity1.sEditItem.setPageDtoLists(innerPageDtoArray);
                break;
            }
            PageDto innerPageDto = innerPageDtoArray.remove(i);
            removePageDtoArray.add(innerPageDto);
        }

        // Every photo with an original path on a removed page goes back to the activity's picture
        // list, so it is not lost with the page.
        for (PageDto pageDto : removePageDtoArray) {
            ArrayList<LayoutDto> layoutDtoArray = pageDto.getLayoutDtoLists();
            for (LayoutDto layoutDto : layoutDtoArray) {
                if (TextUtils.isEmpty(layoutDto.original_path)) continue;
                PictureDto pictureDto = new PictureDto(layoutDto);
                mActivity.addPictureData(pictureDto);
            }
        }
    }

    /**
     * Slices the current page list by the given cover's layout: dicabook and standingphoto skip
     * the first page, photobook skips two at the front and one at the end, and photobookleather
     * skips one at each end. Other names return every page. Example: a 12-page photobook yields
     * indexes 2 to 10, nine pages.
     */
    public ArrayList<PageDto> getPageArray_Inner(String b_cover) {
        ArrayList<PageDto> originArray = EditActivity1.sEditItem.getPageDtoLists();
        int innerStartIndex = 0;
        int innerEndCnt = originArray.size();
        switch (b_cover){
            case "dicabook":
            case "standingphoto":
                innerStartIndex = 1;
                break;
            case "photobook":
                innerStartIndex = 2;
                innerEndCnt = originArray.size() - 1;
                break;
            case "photobookleather":
                innerStartIndex = 1;
                innerEndCnt = originArray.size() - 1;
                break;
        }
        ArrayList<PageDto> resultArray = new ArrayList<>();
        for (int i = innerStartIndex; i < innerEndCnt; i++) {
            PageDto pagedto = originArray.get(i);
            resultArray.add(pagedto);
        }
        Log.d(TAG, "innerCnt: " + resultArray.size());
        return resultArray;
    }

    /**
     * Handles special pages the new cover has no place for: the old prologue and epilogue for
     * dicabook and standingphoto, and the old front/back for photobookleather; photobook drops
     * none. These pages already left the list in removeMaxPage_2, so only their photos with an
     * original path are returned, after sort indexes are renumbered.
     */
    public void removeCoverPrologueEpilogue_3(){
        ArrayList<PageDto> removePageArray = new ArrayList<>();
        switch (a_cover){
            case "dicabook":
            case "standingphoto":
                if(b_prologue != null) removePageArray.add(b_prologue);
                if(b_epilogue != null) removePageArray.add(b_epilogue);
                break;
            case "photobookleather":
                if(b_FBPage != null) removePageArray.add(b_FBPage);
                break;
        }
        EditActivity1.sEditItem.setSortIndex();

        for (PageDto pageDto : removePageArray) {
            ArrayList<LayoutDto> layoutDtoArray = pageDto.getLayoutDtoLists();
            for (LayoutDto layoutDto : layoutDtoArray) {
                if (TextUtils.isEmpty(layoutDto.original_path)) continue;
                PictureDto pictureDto = new PictureDto(layoutDto);
                mActivity.addPictureData(pictureDto);
            }
        }
    }

    /**
     * Moves and resizes the layouts, stickers and texts of every page kept from the old item to
     * fit the new page size. Centers keep their position as a fraction of page width and height,
     * while sizes are scaled by a single factor so shapes keep their aspect ratio.
     */
    public void adjustRectPosition_innerPage(){
        ArrayList<PageDto> pageDtoArray = EditActivity1.sEditItem.getPageDtoLists();
        float[] a_PageWH = EditActivity1.sEditItem.getBookWH(false);
        for (int i = 0; i < pageDtoArray.size(); i++) {
            PageDto pageDto = pageDtoArray.get(i);

            // Pages built in this run are already laid out for the new size and would otherwise be
            // scaled twice.
            if (pageDto.isCover() && isNewFront) continue;
            if (pageDto.isEpilogue() && isNewEpiloguePrologue) continue;
            if (pageDto.isPrologue() && isNewEpiloguePrologue) continue;

            float[] a_PageWH_title = EditActivity1.sEditItem.getBookWH_withTitle(pageDto);
            float[] pageWH_title;

            ArrayList<LayoutDto> layoutDtoArray = pageDto.getLayoutDtoLists();
            // the cover is measured with its title area, inner pages without
            if(pageDto.isCover()) {
                pageWH_title = b_PageWH_title;
            } else {
                pageWH_title = b_PageWH;
                a_PageWH_title = a_PageWH;
            }
            float areaOld = pageWH_title[0] * pageWH_title[1];
            float areaNew = a_PageWH_title[0] * a_PageWH_title[1];

            // Scale is the square root of the area ratio. Example: old 200 by 100 (area 20000) to
            // new 300 by 150 (area 45000) gives about 212.13 / 141.42 = 1.5.
            float scaleRatio = (float)(Math.sqrt(areaNew)/Math.sqrt(areaOld));

            for (int l = 0; l < layoutDtoArray.size(); l++) {
                LayoutDto layoutDto = layoutDtoArray.get(l);
                float[] newCenterXY = getAdjustNewCenterXY(pageDto, layoutDto, a_PageWH_title);
                float[] newWH = getAdjustNewWH(layoutDto, scaleRatio);
                layoutDto.setLayoutRectF(PhotoBookUtils.getRectF(newCenterXY[0] ,newCenterXY[1] , newWH[0],  newWH[1]));// 담아주기
            }
            ArrayList<StickerDto> stickerArrayList = pageDto.getStickerDtoLists();
            for (int l = 0; l < stickerArrayList.size(); l++) {
                StickerDto stickerDto = stickerArrayList.get(l);
                float[] newCenterXY = getAdjustNewCenterXY(pageDto, stickerDto, a_PageWH_title);
                float[] newWH = getAdjustNewWH(stickerDto, scaleRatio);
                stickerDto.setLayoutRectF(PhotoBookUtils.getRectF(newCenterXY[0] , newCenterXY[1] , newWH[0],  newWH[1]));// 담아주기
            }
            ArrayList<TextDto> textArray = pageDto.getmTextArray();
            for (int l = 0; l < textArray.size(); l++) {
                TextDto textDto = textArray.get(l);
                float[] newCenterXY = getAdjustNewCenterXY(pageDto, textDto, a_PageWH_title);
                // Text is resized through its font size, and its rectangle is re-measured at that
                // size, since getAdjustNewWH has no branch for TextDto.
                textDto.setAndroidFontSize(textDto.getAndroidFontSize() * scaleRatio);
                float[] wh = TextMeasuredManager.getTextWidthHeightView(mActivity, textDto, 1.0f);
                textDto.setLayoutRectF(PhotoBookUtils.getRectF(newCenterXY[0] ,newCenterXY[1], wh[0],  wh[1]));// 담아주기
            }
        }
    }

    /**
     * Scales a layout's or sticker's rectangle width and height by scaleRatio; it returns null for
     * any other type or a missing rectangle.
     */
    private float[] getAdjustNewWH(Object layout, float scaleRatio) {
        RectF layoutRectF = null;
        if(layout instanceof LayoutDto) {
            LayoutDto layoutDto = (LayoutDto) layout;
            layoutRectF = layoutDto.getLayoutRectF();
        }else if(layout instanceof StickerDto) {
            StickerDto stickerDto = (StickerDto) layout;
            layoutRectF = stickerDto.getLayoutRectF();
        }
        if(layoutRectF == null) return null;
        float length0 = layoutRectF.width() * scaleRatio;
        float length1 = layoutRectF.height() * scaleRatio;
        return new float[]{length0, length1};
    }

    /**
     * Maps an element's center to the given new dimensions by keeping its fractional position. The
     * old base is the title-aware size for the cover page and the plain size otherwise, matching
     * adjustRectPosition_innerPage. Example: center x 50 on an old width of 200 is 0.25, so on a
     * new width of 300 it becomes 75.
     */
    private float[] getAdjustNewCenterXY(PageDto pageDto, Object layout, float[] pageWH_title) {
        RectF layoutRectF = null;
        if(layout instanceof LayoutDto) {
            LayoutDto layoutDto = (LayoutDto) layout;
            layoutRectF = layoutDto.getLayoutRectF();
        }else if(layout instanceof StickerDto) {
            StickerDto stickerDto = (StickerDto) layout;
            layoutRectF = stickerDto.getLayoutRectF();
        }else if(layout instanceof TextDto) {
            TextDto textDto = (TextDto) layout;
            layoutRectF = textDto.getLayoutRectF();
        }
        if (layoutRectF == null) return null;
        float centerX = layoutRectF.centerX();
        float centerY = layoutRectF.centerY();// 세로 센터
        float width1 = b_PageWH[0];
        float length1 = b_PageWH[1];
        if(pageDto.isCover()){
            width1 = b_PageWH_title[0];
            length1 = b_PageWH_title[1];
        }
        float ratioX = (centerX / width1);
        float ratioY = (centerY / length1);
        float centerX_new = pageWH_title[0] * ratioX;
        float centerY_new = pageWH_title[1] * ratioY;
        return new float[]{centerX_new, centerY_new};
    }

    /**
     * Re-inserts or builds the special pages the new cover needs on the trimmed inner list; the
     * index checks prevent a second insert when such a page already sits in its slot. Moving from
     * photobookleather to another cover turns off automatic title opening, and moving to
     * photobookleather drops the book's title data.
     */
    private void addCoverPrologueEpilogue() {
        switch (a_cover){
            case "dicabook":
            case "standingphoto":
                if(!EditActivity1.sEditItem.getPageDtoLists().get(0).isCover()) {
                    addFrontBack();
                }
                if(b_cover.equals("photobookleather")){
                    EditActivity1.sEditItem.setIsTitleAutoOpen(false);
                }
                break;
            case "photobook":
                if(!EditActivity1.sEditItem.getPageDtoLists().get(0).isCover()) {
                    addFrontBack();
                }
                // This check runs after the front/back page is in place, so index 1 is the
                // prologue slot.
                if(!EditActivity1.sEditItem.getPageDtoLists().get(1).isPrologue()) {
                    addPrologueEpilogue();
                }
                if(b_cover.equals("photobookleather")){
                    EditActivity1.sEditItem.setIsTitleAutoOpen(false);
                }
                break;
            case "photobookleather":
                if(!EditActivity1.sEditItem.getPageDtoLists().get(0).isPrologue()) {
                    addPrologueEpilogue();
                }
                EditActivity1.sEditItem.setTitleDto(null);
                EditActivity1.sEditItem.setTitleIndex("");
                EditActivity1.sEditItem.setsTitle_TitleIndex("");
                break;
        }
    }

    /**
     * Resets the editor to the first page in picture-edit mode, refreshes price and navigation,
     * starts a fresh undo/redo history for the rebuilt item, and reloads whichever of the two view
     * fragments exists.
     */
    private void editViewInit() {
        EditActivity1.sEditItem.editPagePosition = 0;

        EditActivity1.sEditItem._sEditMode = EditMode.EDIT_PICTURE;
        EditActivity1.sEditItem.sEditModeDetail = EditModeDetail.None;
        EditActivity1.sEditItem.sBeforeEditModePicture = EditModeDetail.None;
        EditActivity1.sEditItem.sBeforeEditModeBeauty = EditModeDetail.None;
        mActivity.updateCoverPrice();
        mActivity.setDefaultNaviInit_();
        mActivity.undoRedoManager = new UndoRedoManager(mActivity);

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        TotalViewFragment totalViewFragment = mActivity.getTotalViewFragment();

        if(individualViewFragment != null) mActivity.fragmentModeChange_IndividualView(6);
        if(totalViewFragment != null) mActivity.fragmentModeChange_TotalView(6);
    }

    /**
     * Puts the prologue at index 1 for photobook (after the front/back page) or at 0 for
     * photobookleather, and the epilogue at the end. The old pages are reused only when both were
     * captured. Otherwise a new pair is built, each with one default layout for the new size,
     * centered on the left half for the epilogue and on the right half for the prologue.
     */
    private void addPrologueEpilogue() {
        int prologuePageInsertIndex = -1;

        if(a_cover.equals("photobook")){
            prologuePageInsertIndex = 1;
        }else if(a_cover.equals("photobookleather")){
            prologuePageInsertIndex = 0;
            isBookVersion = true;
        }
        if (b_prologue != null && b_epilogue != null) {
            EditActivity1.sEditItem.getPageDtoLists().add(prologuePageInsertIndex, b_prologue);
            EditActivity1.sEditItem.getPageDtoLists().add(EditActivity1.sEditItem.getPageDtoLists().size(), b_epilogue);
        } else {
            isNewEpiloguePrologue = true;
            BookTypeSizeUtil.Rect2 rect2 = new BookTypeSizeUtil().getDefault_LayoutRect(a_size);
            String sessionId = (EditActivity1.sEditItem).getSessionId();
            String epilogue_pagId = PageDto.getNewPageId(sessionId);
            // 에필로그
            PageDto epiloguePageDto = PageDto.getNewPageDto(sessionId, epilogue_pagId, 3, EditActivity1.sEditItem.getPageDtoLists().size() - 1);
            ArrayList<LayoutDto> layoutDtoArray = new ArrayList<>();
            String layoutId = System.currentTimeMillis() + "e";
            LayoutDto layoutDto = new LayoutDto(EditActivity1.sEditItem.getSessionId(), epilogue_pagId, layoutId, rect2, "left");
            layoutDtoArray.add(layoutDto);
            RectF layoutRectF = layoutDto.getLayoutRectF();
            float[] centerXY = epiloguePageDto.getLeftCenterXY(EditActivity1.sEditItem, epiloguePageDto);
            PhotoBookUtils.rectToCenter(layoutRectF, centerXY);
            layoutDto.setLayoutRectF(layoutRectF);
            epiloguePageDto.setLayoutDtoLists(layoutDtoArray);
            EditActivity1.sEditItem.getPageDtoLists().add(EditActivity1.sEditItem.getPageDtoLists().size(), epiloguePageDto);

            // 화보
            String prologue_pagId = PageDto.getNewPageId(sessionId);
            PageDto prologuePageDto = PageDto.getNewPageDto(sessionId, prologue_pagId, 2, 1);
            layoutId = System.currentTimeMillis() + "p";
            ArrayList<LayoutDto> layoutDtoArray1 = new ArrayList<>();
            LayoutDto layoutDto1 = new LayoutDto(EditActivity1.sEditItem.getSessionId(), prologue_pagId, layoutId, rect2, "right");
            layoutDtoArray1.add(layoutDto1);
            RectF layoutRectF1 = layoutDto1.getLayoutRectF();
            float[] centerXY1 = prologuePageDto.getRightCenterXY(EditActivity1.sEditItem, prologuePageDto);
            PhotoBookUtils.rectToCenter(layoutRectF1, centerXY1);
            layoutDto1.setLayoutRectF(layoutRectF1);
            prologuePageDto.setLayoutDtoLists(layoutDtoArray1);
            EditActivity1.sEditItem.getPageDtoLists().add(prologuePageInsertIndex, prologuePageDto);
        }
    }

    /**
     * Puts the captured front/back page back at index 0, or builds a new one with a left and a
     * right default layout and an empty title bound to its page id. The new layouts are not
     * centered here; setTitleSizeIndex does that once all pages are in place.
     */
    private void addFrontBack() {
        if (b_FBPage != null) {
            EditActivity1.sEditItem.getPageDtoLists().add(0, b_FBPage);
        } else {
            isNewFront = true;
            String pageId = PageDto.getNewPageId(EditActivity1.sEditItem.getSessionId());
            frontBackPageDto = PageDto.getNewPageDto(EditActivity1.sEditItem.getSessionId(), pageId, 1, 0);
            frontBackPageDto.pageType = 1;
            ArrayList<LayoutDto> frontAndBackPageDtoList = new ArrayList<>();
            BookTypeSizeUtil.Rect2 rect2 = new BookTypeSizeUtil().getDefault_LayoutRect(a_size);
            // The two ids end in 0 and 1, so they differ even when both time reads return the same
            // value.
            String layout_id_left = System.currentTimeMillis() + "0";
            String layout_id_right = System.currentTimeMillis() + "1";
            frontBackLayoutDtoL = new LayoutDto(EditActivity1.sEditItem.getSessionId(), pageId, layout_id_left, rect2, "left");
            frontBackLayoutDtoR = new LayoutDto(EditActivity1.sEditItem.getSessionId(), pageId, layout_id_right, rect2, "right");
            frontAndBackPageDtoList.add(frontBackLayoutDtoL);
            frontAndBackPageDtoList.add(frontBackLayoutDtoR );
            frontBackPageDto.setLayoutDtoLists(frontAndBackPageDtoList);
            EditActivity1.sEditItem.getPageDtoLists().add(0, frontBackPageDto);

            TitleDto titleDto = new TitleDto();
            titleDto.setSessionId(EditActivity1.sEditItem.getSessionId());
            titleDto.setPageId(pageId);
            frontBackPageDto.setTitleDto(titleDto);
        }
    }
    /**
     * Resets the book title size to -1 and centers a newly built front/back page's left and right
     * layouts on their halves. It then renumbers sort indexes for the final page list and passes
     * the item to PhotoBookUtils.isBookOutSide_bookTitle.
     */
    private void setTitleSizeIndex() {
        EditActivity1.sEditItem.setBookTitleSize(-1);
        if (isNewFront) {
            RectF layoutRectF_left = frontBackLayoutDtoL.getLayoutRectF();
            float[] centerXY_left = frontBackPageDto.getLeftCenterXY(EditActivity1.sEditItem, frontBackPageDto);
            PhotoBookUtils.rectToCenter(layoutRectF_left, centerXY_left);
            frontBackLayoutDtoL.setLayoutRectF(layoutRectF_left);
            RectF layoutRectF_right = frontBackLayoutDtoR.getLayoutRectF();
            float[] centerXY_right = frontBackPageDto.getRightCenterXY(EditActivity1.sEditItem, frontBackPageDto);
            PhotoBookUtils.rectToCenter(layoutRectF_right, centerXY_right);
            frontBackLayoutDtoR.setLayoutRectF(layoutRectF_right);
        }
        EditActivity1.sEditItem.setSortIndex();
        PhotoBookUtils.isBookOutSide_bookTitle(mActivity, EditActivity1.sEditItem, false);
    }

    /**
     * Debug helper that logs each page's pageType between two marker lines.
     */
    private void logPageType() {
        Log.d(TAG, "pageType: ");
        for (PageDto pageDto : EditActivity1.sEditItem.getPageDtoLists()) {
            Log.d(TAG, "pageType: " + pageDto.pageType);
        }
        Log.d(TAG, "pageType: ");

    }

    private void debugToastsCoverCheck() {
    }
}
