/*
 * Runs a cover or size change for the book being edited. In the background it first stores the
 * current book through ProcessBasketManager, then rebuilds the static EditActivity1.sEditItem as a
 * copy under a new session id with the selected cover, size and colour. The copy's inner pages are
 * trimmed to the page limit from AppDB, the front/back, prologue and epilogue pages are reused,
 * created or dropped to match the new cover, and layouts, stickers and texts on carried-over pages
 * are rescaled from the old page size to the new one. Photos from dropped pages go back to the
 * activity's picture list, and onPostExecute resets the editor and reports to the EndCallback.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer.utils;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.cover_changer.CCPopupManager;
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
import com.fenrorex.dicabook.network.request.AddBookLayoutPresenter;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;

/**
 * The constructor has to run while sEditItem still describes the old book, because the old cover
 * type and page sizes it captures are what the later rescaling divides by.
 */
public class CoverChangeSaveAsync extends AsyncTask<Void, Void, Boolean> {

    private final EditActivity1 mActivity;
    /**
     * Tag used only by logPageType.
     */
    private String TAG = "CoverChangeSaveAsync";
    private final CCPopupManager manager;
    private String bookSize;
    /**
     * Page limit read from AppDB for the newly selected cover and size; removeMaxPage_2 keeps at
     * most half of it as inner pages.
     */
    private final int maxInnerPageCntPow2;
    /**
     * Cover type the user picked, which drives the remove and add steps, while bookCover holds the
     * type the book had before the change.
     */
    private final String selectedCover;
    /**
     * Pages saved from the copied book before trimming so they can be put back; which of these
     * three gets filled depends on the old cover type.
     */
    private PageDto backupFBPage;
    private PageDto backupPrologue;
    private PageDto backupEpilogue;
    private ResponseAddBookLayout.Result newCoverAddPageApi;
    /**
     * Set by addFrontBack when it builds a fresh front/back page; adjustRectPosition then skips
     * cover pages and setTitleSizeIndex centres the new layouts instead.
     */
    private boolean isNewFront;
    /**
     * Set by addPrologueEpilogue when fresh pages are built, so adjustRectPosition leaves them as
     * created.
     */
    private boolean isNewEpiloguePrologue;
    private final String bookCover;
    /**
     * Old inner page width and height, captured before the copy, used as the "before" size for
     * non-cover pages.
     */
    private final float[] pageWH;
    /**
     * Old cover size including the title area, taken from page 0 of the old book and used as the
     * "before" size for cover pages.
     */
    private final float[] pageWHTitle;
    /**
     * Only assigned when a new front/back page is created; setTitleSizeIndex reads these three
     * only when isNewFront is true.
     */
    private PageDto frontBackPageDto;
    private LayoutDto frontBackLayoutDtoL;
    private LayoutDto frontBackLayoutDtoR;
    /**
     * Dereferenced in onPostExecute without a null check, so setListener has to be called before
     * the task finishes.
     */
    private EndCallback endCallback;

    public void setListener(EndCallback endCallback) {
        this.endCallback = endCallback;
    }

    public CoverChangeSaveAsync(EditActivity1 mActivity, CCPopupManager manager) {
        this.mActivity = mActivity;
        this.manager = manager;
        this.isNewFront = false;
        this.frontBackPageDto = null;
        this.frontBackLayoutDtoL = null;
        this.frontBackLayoutDtoR = null;
        this.isNewEpiloguePrologue = false;
        this.bookCover = EditActivity1.sEditItem.getmBookCover();
        EditActivity1.sEditItem.getMaxInnerPageCnt();
        this.pageWH = EditActivity1.sEditItem.getBookWH(false);
        PageDto cover = EditActivity1.sEditItem.getPageArray().get(0);
        this.pageWHTitle = EditActivity1.sEditItem.getBookWH_withTitle(cover);


        // bookSize and selectedCover come from the popup's current selections, so they reflect the
        // target book, not the one being replaced.
        this.bookSize = manager.sizeAdapter.getSelectedSizeData().bookSize;
        this.selectedCover = mActivity.coverColorSelectIndex.selectCover;
        this.maxInnerPageCntPow2 = AppDB.getInstance().getMaxPageCnt_pow2(selectedCover, bookSize);
    }

    public void callApiForAddCover(CallApiForAddCover callApiForAddCover) {
        // Cleared first so a failed call leaves null, which onPostExecute then hands to the
        // activity as addBookLayout.
        newCoverAddPageApi = null;
        new AddBookLayoutPresenter().getAddBookLayout_Sync(bookSize, new AddBookLayoutPresenter.AddBookLayoutListener() {
            @Override
            public void onSuccess(ResponseAddBookLayout value) {
                // Only a "200" return code counts as success; any other code goes to fail() and
                // leaves the result null.
                if (value.rtncode.equals("200")) {
                    newCoverAddPageApi = value.result;
                    callApiForAddCover.success();
                } else {
                    callApiForAddCover.fail();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                callApiForAddCover.fail();
            }
        });
    }

    /**
     * Each step reads what the previous one left in sEditItem or in the fields, so the order must
     * be kept: the copy must exist before the backup, the backup before trimming, and the add step
     * must set isNewFront before the title and rectangle steps read it.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        ProcessBasket result = new ProcessBasketManager().processInsertBasket();
        // If the book could not be stored first, nothing is changed and onPostExecute reports
        // fail().
        if (!result.isSuccess) {
            return false;
        }
        EditActivity1.sEditItem = result.resultEditItem;
        copyItem_1();
        backupFrontBackPrologueEpilogue();
        removeMaxPage_2();
        removeCoverPrologueEpilogue_3();
        addCoverPrologueEpilogue();
        setTitleSizeIndex();
        adjustRectPosition();

        return true;
    }

    /**
     * Saves pages from the copy according to the old cover type. Only "photobook" books have a
     * prologue at index 1 and an epilogue at the last index. Any other old type, such as
     * "photobookleather", leaves all three null, so later steps create fresh pages.
     */
    private void backupFrontBackPrologueEpilogue() {
        backupFBPage = null;
        backupPrologue = null;
        backupEpilogue = null;

        switch (bookCover) {
            case "dicabook": {
                backupFBPage = EditActivity1.sEditItem.getPageArray().get(0);
                break;
            }
            case "photobook": {
                backupFBPage = EditActivity1.sEditItem.getPageArray().get(0);
                backupPrologue = EditActivity1.sEditItem.getPageArray().get(1);
                backupEpilogue = EditActivity1.sEditItem.getPageArray().get(EditActivity1.sEditItem.getPageArray().size() - 1);
                break;
            }
            case "standingphoto": {
                backupFBPage = EditActivity1.sEditItem.getPageArray().get(0);
                break;
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // On success the editor is rebuilt around the new sEditItem before the callback fires, so
        // the listener sees the updated screen state.
        if (aBoolean) {
            mActivity.addBookLayout = this.newCoverAddPageApi;
            mActivity.setTempPageLists(EditActivity1.sEditItem.getmBookSize());
            debugToastsCoverCheck();
            editViewInit();
            endCallback.success();
        } else {
            endCallback.fail();
        }
    }

    /**
     * Builds the new book as a copy without pictures under a fresh session id, then moves every
     * entry in sPicLists to that id so the picture list stays tied to the new book.
     */
    private void copyItem_1() {
        String cover = EditActivity1.sEditItem.getCoverId();
        String bookSize = manager.sizeAdapter.getSelectedSizeData().bookSize;
        String cover2 = mActivity.coverColorSelectIndex.selectCover;
        ResponseProductLeather.ProductResponseData productResponseData = manager.colorAdapter.getSelectedColorData();
        String colorId = "";
        if (productResponseData != null) {
            colorId = productResponseData.COLOR_ID;
        }

        // Timestamp-based id, for example the millisecond clock followed by "sidcreate", so each
        // cover change starts its own session.
        String newSessionId = System.currentTimeMillis() + "sidcreate";
        boolean isCopyPicture = false;
        EditItem copyItem = EditActivity1.sEditItem.copy(newSessionId, isCopyPicture);

        for (int i = 0; i < EditActivity1.sPicLists.size(); i++) {
            EditActivity1.sPicLists.get(i).sessionId = newSessionId;
        }

        copyItem.setmSessionId(newSessionId);
        copyItem.bitmapInfo_cover = null;
        copyItem.bitmapInfo_not_cover = null;
        // Order, basket, cart and save fields are reset so the copy is handled as a new unsaved
        // book with an order count of one, not as the basket entry just stored.
        copyItem.maxPageCnt = -1;
        copyItem.mCoverId = cover;
        copyItem.setmSaveTime("");
        copyItem.setmOrderTime("");
        copyItem.setmBasketSessionId("");
        copyItem.setBasket(false);
        copyItem.setmBookCover(cover2);
        copyItem.mBookSize = bookSize;
        copyItem.setmOrderCnt("1");
        // Stays an empty string when no colour is selected in the colour adapter.
        copyItem.setmColorId(colorId);
        copyItem.sPictureStateFolderName = EditActivity1.sEditItem.sPictureStateFolderName;
        copyItem.mTitle = EditActivity1.sEditItem.mTitle;
        copyItem.nPictureStateType = EditActivity1.sEditItem.nPictureStateType;
        copyItem.setAIMode(EditActivity1.sEditItem.isAIMode());
        copyItem.cartId = "";
        EditActivity1.sEditItem = copyItem;
    }

    /**
     * Removes inner pages from the end until no more than half of maxInnerPageCntPow2 remain. For
     * example, with a limit of 40 and 24 inner pages, indices 23 to 20 go, then at i = 19 the size
     * is 20 and the loop stops. The comparison is in float, so a limit of 41 also stops at 20
     * pages.
     */
    public void removeMaxPage_2() {
        ArrayList<PageDto> innerPages = EditActivity1.sEditItem.getPageArray_Inner(bookCover);
        ArrayList<PageDto> removedPages = new ArrayList<>();
        for (int i = innerPages.size() - 1; i >= 0; --i) {
            // setPageArray runs only on this break. If the inner list starts empty, or the limit
            // is below two so that the loop removes every page, the page array is not replaced.
            if (innerPages.size() <= maxInnerPageCntPow2 / 2f) {
                //최대 인덱스까지 지웠으면 멈춘다.
                EditActivity1.sEditItem.setPageArray(innerPages);
                break;
            }
            // 가장 뒤페이지부터 지운다.
            PageDto removedPage = innerPages.remove(i);
            removedPages.add(removedPage);
        }

        // Any layout on a removed page that holds a photo becomes a PictureDto again, so those
        // photos return to the selectable list.
        for (PageDto removedPage : removedPages) {
            for (LayoutDto removedLayout : removedPage.getmLayoutArray()) {
                if (!TextUtils.isEmpty(removedLayout.original_path)) {
                    PictureDto newPicture = new PictureDto(removedLayout);
                    mActivity.addPictureData(newPicture);
                }
            }
        }
    }

    /**
     * Chooses, by the new cover type, which backed-up pages the new book will not use and returns
     * their photos to the picture list. A "photobook" target keeps everything, "photobookleather"
     * gives up front/back too, and the others give up only the prologue and epilogue. The pages
     * themselves are not taken out of the array here.
     */
    public void removeCoverPrologueEpilogue_3() {
        ArrayList<PageDto> removePages = new ArrayList<>();
        switch (selectedCover) {
            case "dicabook": {
                if (backupPrologue != null) {
                    removePages.add(backupPrologue);
                }
                if (backupEpilogue != null) {
                    removePages.add(backupEpilogue);
                }
                break;
            }
            case "photobookleather": {
                if (backupPrologue != null) {
                    removePages.add(backupPrologue);
                }
                if (backupEpilogue != null) {
                    removePages.add(backupEpilogue);
                }
                if (backupFBPage != null) {
                    removePages.add(backupFBPage);
                }
                break;
            }
            case "photobook": {
                break;
            }
            case "standingphoto": {
                if (backupPrologue != null) {
                    removePages.add(backupPrologue);
                }
                if (backupEpilogue != null) {
                    removePages.add(backupEpilogue);
                }
                break;
            }
        }

        // Runs after the page array may have been replaced by removeMaxPage_2.
        EditActivity1.sEditItem.setSortIndex();

        for (PageDto removePage : removePages) {
            for (LayoutDto removedLayout : removePage.getmLayoutArray()) {
                if (!TextUtils.isEmpty(removedLayout.original_path)) {
                    PictureDto newPicture = new PictureDto(removedLayout);
                    mActivity.addPictureData(newPicture);
                }
            }
        }
    }

    /**
     * Maps every element on carried-over pages from the old page size to the new one. Centres move
     * in proportion on each axis, and sizes scale by sqrt(newArea)/sqrt(oldArea). For example,
     * going from 200x100 to 300x150 gives sqrt(45000)/sqrt(20000) = 1.5, so a 40x20 photo becomes
     * 60x30.
     */
    public void adjustRectPosition() {
        ArrayList<PageDto> pages = EditActivity1.sEditItem.getPageArray();
        float[] bookWH = EditActivity1.sEditItem.getBookWH(false);

        for (int i = 0; i < pages.size(); i++) {
            PageDto page = pages.get(i);
            // Pages created during this change are already laid out for the new size, so they are
            // skipped instead of being scaled a second time.
            if (page.isCover() && isNewFront) {
                continue;
            }
            if (page.isEpilogue() && isNewEpiloguePrologue) {
                continue;
            }
            if (page.isPrologue() && isNewEpiloguePrologue) {
                continue;
            }

            float[] bookWH_plus;
            // Cover pages are measured with the title area, matching pageWHTitle on the old side
            // of the ratio.
            if (page.isCover()) {
                bookWH_plus = EditActivity1.sEditItem.getBookWH_withTitle(page);
            } else {
                bookWH_plus = bookWH;
            }
            ArrayList<LayoutDto> layouts = page.getmLayoutArray();
            float oldPageWH = 0;
            float newPageWH = 0;
            if (page.isCover()) {
                oldPageWH = pageWHTitle[0] * pageWHTitle[1];
                newPageWH = bookWH_plus[0] * bookWH_plus[1];
            } else {
                oldPageWH = pageWH[0] * pageWH[1];
                newPageWH = bookWH_plus[0] * bookWH_plus[1];
            }
            float scaleRate = (float) (Math.sqrt(newPageWH) / Math.sqrt(oldPageWH));

            for (int j = 0; j < layouts.size(); j++) {
                LayoutDto layout = layouts.get(j);
                float[] newCenterXY = getAdjustNewCenterXY(page, layout, bookWH_plus);
                float[] newWH = getAdjustNewWH(layout, scaleRate);
                RectF rectF = PhotoBookUtils.getRectF(newCenterXY[0], newCenterXY[1], newWH[0], newWH[1]);
                layout.setLayoutRectF(rectF);
            }

            ArrayList<StickerDto> stickers = page.getmStickerArray();
            for (int j = 0; j < stickers.size(); j++) {
                StickerDto sticker = stickers.get(j);
                float[] newCenterXY = getAdjustNewCenterXY(page, sticker, bookWH_plus);
                float[] newWH = getAdjustNewWH(sticker, scaleRate);
                RectF rectF = PhotoBookUtils.getRectF(newCenterXY[0], newCenterXY[1], newWH[0], newWH[1]);
                sticker.setLayoutRectF(rectF);
            }

            ArrayList<TextDto> texts = page.getmTextArray();
            for (int j = 0; j < texts.size(); j++) {
                TextDto text = texts.get(j);
                float[] newCenterXY = getAdjustNewCenterXY(page, text, bookWH_plus);
                // Texts are not stretched. The font size is multiplied by scaleRate and the box is
                // measured again at scale 1, so its width and height follow the new font.
                float scale = 1;
                text.setAndroidFontSize(text.getAndroidFontSize() * scaleRate);
                float[] newWH = TextMeasuredManager.getTextWidthHeightView(mActivity, text, scale);
                RectF rectF = PhotoBookUtils.getRectF(newCenterXY[0], newCenterXY[1], newWH[0], newWH[1]);
                text.setLayoutRectF(rectF);
            }
        }
    }

    /**
     * Returns the rectangle's width and height times scaleRate. It returns null when there is no
     * rectangle or when the object is neither a LayoutDto nor a StickerDto; texts are sized by
     * measuring instead.
     */
    private float[] getAdjustNewWH(Object layout, float scaleRate) {
        RectF rectF = null;
        if (layout instanceof LayoutDto) {
            rectF = ((LayoutDto)layout).getLayoutRectF();
        } else if (layout instanceof StickerDto) {
            rectF = ((StickerDto)layout).getLayoutRectF();
        }
        if (rectF == null) {
            return null;
        }
        float newW = rectF.width() * scaleRate;
        float newH = rectF.height() * scaleRate;
        return new float[]{newW, newH};
    }

    /**
     * Keeps an element's centre at the same fraction of the page. For example, a centre x of 50 on
     * an old width of 200 is 0.25, which becomes 75 on a new width of 300. The old size is chosen
     * by whether the page is a cover, and bookSize here is the new page size in pixels, not the
     * size code.
     */
    private float[] getAdjustNewCenterXY(PageDto item, Object layout, float[] bookSize) {
        RectF rectF = null;
        if (layout instanceof LayoutDto) {
            rectF = ((LayoutDto)layout).getLayoutRectF();
        } else if (layout instanceof StickerDto) {
            rectF = ((StickerDto)layout).getLayoutRectF();
        } else if (layout instanceof TextDto) {
            rectF = ((TextDto)layout).getLayoutRectF();
        }
        if (rectF == null) {
            return null;
        }
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();

        float oldPageW;
        float oldPageH;
        if (item.isCover()) {
            oldPageW = pageWHTitle[0];
            oldPageH = pageWHTitle[1];
        } else {
            oldPageW = pageWH[0];
            oldPageH = pageWH[1];
        }


        float ratioX = centerX / oldPageW;
        float ratioY = centerY / oldPageH;

        float newCenterX = bookSize[0] * ratioX;
        float newCenterY = bookSize[1] * ratioY;

        return new float[]{newCenterX, newCenterY};
    }

    /**
     * Puts back or creates the pages the new cover needs. "dicabook" and "standingphoto" need a
     * front/back at index 0, and "photobook" also needs a prologue at index 1 and an epilogue at
     * the end. "photobookleather" gets no cover page, and its title data is cleared.
     */
    private void addCoverPrologueEpilogue() {
        switch (selectedCover) {
            case "dicabook": {
                PageDto pageCoverData = EditActivity1.sEditItem.getPageArray().get(0);
                if (!pageCoverData.isCover()) {
                    addFrontBack();
                }
                // Title auto-open is turned off when the old book was a leather cover that had no
                // title page.
                if (bookCover.equals("photobookleather")) {
                    EditActivity1.sEditItem.setIsTitleAutoOpen(false);
                }
                break;
            }
            case "photobook": {
                PageDto pageCoverData = EditActivity1.sEditItem.getPageArray().get(0);
                if (!pageCoverData.isCover()) {
                    addFrontBack();
                }
                // Read after addFrontBack, so index 1 is the first page after the front/back.
                PageDto prologuePage1 = EditActivity1.sEditItem.getPageArray().get(1);
                if (!prologuePage1.isPrologue()) {
                    addPrologueEpilogue();
                }
                if (bookCover.equals("photobookleather")) {
                    EditActivity1.sEditItem.setIsTitleAutoOpen(false);
                }
                break;
            }
            case "photobookleather": {
                EditActivity1.sEditItem.setTitleDto(null);
                EditActivity1.sEditItem.setTitleIndex("");
                EditActivity1.sEditItem.setsTitle_TitleIndex("");
                break;
            }
            case "standingphoto": {
                PageDto pageCoverData = EditActivity1.sEditItem.getPageArray().get(0);
                if (!pageCoverData.isCover()) {
                    addFrontBack();
                }
                if (bookCover.equals("photobookleather")) {
                    EditActivity1.sEditItem.setIsTitleAutoOpen(false);
                }
                break;
            }
        }
    }

    /**
     * Resets the static edit state to the first page in picture mode, reprices the cover and
     * starts a new undo/redo history, so undo steps from the old book are not applied to the
     * rebuilt one. It refreshes only the fragments that currently exist.
     */
    private void editViewInit() {
        EditActivity1.sStartPosition = 0;
        EditActivity1._sEditMode = EditMode.EDIT_PICTURE;
        EditActivity1.sEditModeDetail = EditModeDetail.None;
        EditActivity1.sBeforeEditModePicture = EditModeDetail.None;
        EditActivity1.sBeforeEditModeBeauty = EditModeDetail.None;
        mActivity.updateCoverPrice();
        mActivity.setDefaultNaviInit_();
        mActivity.undoRedoManager = new UndoRedoManager(mActivity);

        IndividualViewFragment ifragment = mActivity.getIndividualViewFragment();
        TotalViewFragment tfragment = mActivity.getTotalViewFragment();
        if (ifragment != null) {
            mActivity.fragmentModeChange_IndividualView(6);
        }
        if (tfragment != null) {
            mActivity.fragmentModeChange_TotalView(6);
        }
    }

    /**
     * Both backups are reused only when both exist; otherwise fresh pages are made and
     * isNewEpiloguePrologue stops adjustRectPosition from scaling them.
     */
    private void addPrologueEpilogue() {
        boolean isBackup = backupPrologue != null && backupEpilogue != null;
        if (isBackup) {
            EditActivity1.sEditItem.getPageArray().add(1, backupPrologue);
            EditActivity1.sEditItem.getPageArray().add(EditActivity1.sEditItem.getPageArray().size(), backupEpilogue);
        } else {
            isNewEpiloguePrologue = true;
            BookTypeSizeUtil util = new BookTypeSizeUtil();
            BookTypeSizeUtil.Rect2 r = util.getDefault_LayoutRect(bookSize);

            {
                String new_SessionId = EditActivity1.sEditItem.getmSessionId();
                String pageId = PageDto.getNewPageId(new_SessionId);
                int pageType = 3;
                int sortIndex = EditActivity1.sEditItem.getPageArray().size() - 1;
                PageDto epiloguePage = PageDto.getNewPageDto(new_SessionId, pageId, pageType, sortIndex);

                ArrayList<LayoutDto> layoutArray = new ArrayList<>();
                String layoutId = System.currentTimeMillis() + "e";
                String align = "left";
                LayoutDto newLayoutData = new LayoutDto(EditActivity1.sEditItem.getmSessionId(), pageId, layoutId, r, align);
                layoutArray.add(newLayoutData);

                // 중앙으로 이동
                RectF layoutRectF = newLayoutData.getLayoutRectF();
                float[] l_centerXY = epiloguePage.getLeftCenterXY(EditActivity1.sEditItem, epiloguePage);
                PhotoBookUtils.rectToCenter(layoutRectF, l_centerXY);
                newLayoutData.setLayoutRectF(layoutRectF);

                epiloguePage.setmLayoutArray(layoutArray);

                EditActivity1.sEditItem.getPageArray().add(EditActivity1.sEditItem.getPageArray().size(), epiloguePage);
            }

            {
                String new_SessionId = EditActivity1.sEditItem.getmSessionId();
                String pageId = PageDto.getNewPageId(new_SessionId);
                int pageType = 2;
                int sortIndex = 1;
                PageDto prologuePage = PageDto.getNewPageDto(new_SessionId, pageId, pageType, sortIndex);

                String layoutId = System.currentTimeMillis() + "p";
                String align = "right";
                ArrayList<LayoutDto> layoutArray = new ArrayList<>();
                LayoutDto newLayoutData = new LayoutDto(EditActivity1.sEditItem.getmSessionId(), pageId, layoutId, r, align);
                layoutArray.add(newLayoutData);

                RectF layoutRectF = newLayoutData.getLayoutRectF();
                float[] r_centerXY = prologuePage.getRightCenterXY(EditActivity1.sEditItem, prologuePage);
                PhotoBookUtils.rectToCenter(layoutRectF, r_centerXY);
                newLayoutData.setLayoutRectF(layoutRectF);

                prologuePage.setmLayoutArray(layoutArray);

                EditActivity1.sEditItem.getPageArray().add(1, prologuePage);
            }
        }
    }

    /**
     * Reinserts the saved front/back page at index 0. If there is none, it builds one with default
     * left and right photo layouts and an empty TitleDto, and sets isNewFront so the layouts are
     * centred later rather than rescaled.
     */
    private void addFrontBack() {
        boolean isBackupExist = backupFBPage != null;
        if (isBackupExist) {
            EditActivity1.sEditItem.getPageArray().add(0, backupFBPage);
        } else {
            isNewFront = true;
            String pageId = PageDto.getNewPageId(EditActivity1.sEditItem.getmSessionId());
            frontBackPageDto = PageDto.getNewPageDto(EditActivity1.sEditItem.getmSessionId(), pageId, 1, 0);
            frontBackPageDto.mPageType = 1;

            ArrayList<LayoutDto> layoutDtos = new ArrayList<>();
            BookTypeSizeUtil util = new BookTypeSizeUtil();

            BookTypeSizeUtil.Rect2 r = util.getDefault_LayoutRect(bookSize);
            // Both ids use the same clock read pattern; the trailing 0 and 1 keep them apart when
            // the two reads land in the same millisecond.
            String layoutId0 = System.currentTimeMillis() + "" + 0;
            String layoutId1 = System.currentTimeMillis() + "" + 1;

            frontBackLayoutDtoL = new LayoutDto(EditActivity1.sEditItem.getmSessionId(), pageId, layoutId0, r, "left");
            frontBackLayoutDtoR = new LayoutDto(EditActivity1.sEditItem.getmSessionId(), pageId, layoutId1, r, "right");

            layoutDtos.add(frontBackLayoutDtoL);
            layoutDtos.add(frontBackLayoutDtoR);
            frontBackPageDto.setmLayoutArray(layoutDtos);
            EditActivity1.sEditItem.getPageArray().add(0, frontBackPageDto);

            TitleDto titleDto = new TitleDto();
            titleDto.setsSessionId(EditActivity1.sEditItem.getmSessionId());
            titleDto.setsPageId(pageId);
            frontBackPageDto.setmTitle(titleDto);
        }
    }

    /**
     * Resets the title size index to -1. It centres the new front/back layouts on the left and
     * right halves, which can only be worked out once the new book size is set. It then renumbers
     * the pages and runs the title bounds check without text adjustment.
     */
    private void setTitleSizeIndex() {
        int newIndex = -1;
        EditActivity1.sEditItem.setBookTitleSize(newIndex);

        if (isNewFront) {
            {
                RectF rectF = frontBackLayoutDtoL.getLayoutRectF();
                float[] centerXY = frontBackPageDto.getLeftCenterXY(EditActivity1.sEditItem, frontBackPageDto);
                PhotoBookUtils.rectToCenter(rectF, centerXY);
                frontBackLayoutDtoL.setLayoutRectF(rectF);
            }
            {
                RectF rectF = frontBackLayoutDtoR.getLayoutRectF();
                float[] centerXY = frontBackPageDto.getRightCenterXY(EditActivity1.sEditItem, frontBackPageDto);
                PhotoBookUtils.rectToCenter(rectF, centerXY);
                frontBackLayoutDtoR.setLayoutRectF(rectF);
            }
        }
        EditActivity1.sEditItem.setSortIndex();
        boolean textAdjust = false;
        PhotoBookUtils.isBookOutSide_bookTitle(mActivity, EditActivity1.sEditItem, textAdjust);
    }

    /**
     * Writes each page's mPageType to the debug log between two marker lines.
     */
    private void logPageType() {
        Log.d(TAG, "pageType: ");
        for (PageDto pageDto : EditActivity1.sEditItem.getPageArray()) {
            Log.d(TAG, "pageType: " + pageDto.mPageType);
        }
        Log.d(TAG, "pageType: ");
    }

    private void debugToastsCoverCheck() {
    }

    /**
     * Used by callApiForAddCover: success() comes after the layout result has been stored, and
     * fail() on a non-200 code or a request failure.
     */
    public interface CallApiForAddCover {
        void success();
        void fail();
    }

    /**
     * Reported from onPostExecute: success() after the editor is rebuilt, and fail() when storing
     * the book first did not succeed.
     */
    public interface EndCallback {
        void success();
        void fail();
    }
}
