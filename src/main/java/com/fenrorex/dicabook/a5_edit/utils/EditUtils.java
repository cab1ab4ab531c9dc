/*
 * Static helpers for the photo book editor, all working on an EditItem passed in or on
 * EditActivity1.sEditItem. One adds prologue and epilogue pages to leather-cover books from server
 * layout data. Another turns a pager position into the left and right labels shown for that
 * spread, by cover type. The rest block layout changes on special page types with a toast, keep
 * only the server fonts the app has resources for, and save any open edit mode before switching
 * covers.
 */
package com.fenrorex.dicabook.a5_edit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.adapter.BookFragmentPagerAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.StringUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;

public class EditUtils {

    /**
     * Throws when addBookLayout is null and changes nothing unless the cover is exactly
     * "photobookleather" (case-sensitive). Adds a prologue only if the first page is not type 2
     * and an epilogue only if the last is not type 3, so a second call adds nothing. The page list
     * must not be empty, since get(0) runs first.
     */
    public static void addPrologueEpilogueLeaderCover(EditItem editItem, ResponseAddBookLayout.Result addBookLayout) throws Exception {
        if (addBookLayout == null) {
            throw new Exception("addBookLayout is null");
        }

        if (!editItem.getBookCover().equals("photobookleather")) return;

        ArrayList<PageDto> pageDtoLists = editItem.getPageDtoLists();

        if (pageDtoLists.get(0).pageType != 2) { // 프롤로그 추가
            // Version "2" is what getFrontBackText checks to switch leather books to
            // prologue/epilogue numbering; it is set only when a prologue is inserted.
            editItem.bookVersion = "2";

            // Page id is the session id, then the current millis, then "_0"; for example session
            // "abc" at millis 1000 gives "abc1000_0".
            String newPageId = editItem.getSessionId() + System.currentTimeMillis() + "_0";

            PageDto pageDto = new PageDto();
            pageDto.setSessionId(editItem.getSessionId());
            pageDto.setPageId(newPageId);
            pageDto.pageType = 2;

            // The title size is read before addPage and written back after it, so the book keeps
            // its title size across the insert.
            int originTitleSize = editItem.getBookTitleSize();
            editItem.addPage(0, pageDto);
            editItem.setBookTitleSize(originTitleSize);

            BackgroundDto backgroundDto = new BackgroundDto(); // 배경 처리
            backgroundDto.setSessionId(editItem.getSessionId());
            backgroundDto.setPageId(newPageId);
            // Entries with LeftImage "1" fill the left colour and wrap mode and every other entry
            // fills the right; a later entry for the same side overwrites an earlier one. A
            // non-numeric Color or WrapMode makes parseInt throw after the page is already
            // inserted.
            for (int i = 0; i < addBookLayout.BgImage.length; i++) {
                if (addBookLayout.BgImage[i].attributes.LeftImage.equals("1")) {
                    backgroundDto.setLeftColor(Integer.parseInt(addBookLayout.BgImage[i].attributes.Color));
                    backgroundDto.setLeftWrapMode(Integer.parseInt(addBookLayout.BgImage[i].attributes.WrapMode));
                } else {
                    backgroundDto.setRightColor(Integer.parseInt(addBookLayout.BgImage[i].attributes.Color));
                    backgroundDto.setRightWrapMode(Integer.parseInt(addBookLayout.BgImage[i].attributes.WrapMode));
                }
            }
            pageDto.setBackgroundDto(backgroundDto);

            // The layout id is the millis plus "p". The rect starts as the default for the book
            // size, is tagged "right", and is then centred on the right half of the new page.
            LayoutDto layoutDto = new LayoutDto(editItem.getSessionId(), newPageId, System.currentTimeMillis() + "p", new BookTypeSizeUtil().getDefault_LayoutRect(editItem.getBookSize()), "right");
            RectF rectF = layoutDto.getLayoutRectF();
            PhotoBookUtils.rectToCenter(rectF, pageDto.getRightCenterXY(editItem, pageDto));
            layoutDto.setLayoutRectF(rectF);
            layoutDto.setPageId(newPageId);
            pageDto.getLayoutDtoLists().add(layoutDto);
        }
        // The last-page check reads the list after any prologue insert.
        if(editItem.getPageDtoLists().get(editItem.getPageDtoLists().size() - 1).pageType != 3){ // 에필로그 추가
            // One millisecond ahead so the ids never match a prologue created in the same call.
            long epilogueMillis = System.currentTimeMillis() + 1;
            String newPageId = editItem.getSessionId() + epilogueMillis + "_0";

            PageDto pageDto = new PageDto();
            pageDto.setSessionId(editItem.getSessionId());
            pageDto.setPageId(newPageId);
            pageDto.pageType = 3;

            int originTitleSize = editItem.getBookTitleSize();
            // Inserting at the current size appends the epilogue as the final page.
            editItem.addPage(editItem.getPageDtoLists().size(), pageDto);
            editItem.setBookTitleSize(originTitleSize);

            BackgroundDto backgroundDto = new BackgroundDto(); // 배경 처리
            backgroundDto.setSessionId(editItem.getSessionId());
            backgroundDto.setPageId(newPageId);
            for (int i = 0; i < addBookLayout.BgImage.length; i++) {
                if (addBookLayout.BgImage[i].attributes.LeftImage.equals("1")) {
                    backgroundDto.setLeftColor(Integer.parseInt(addBookLayout.BgImage[i].attributes.Color));
                    backgroundDto.setLeftWrapMode(Integer.parseInt(addBookLayout.BgImage[i].attributes.WrapMode));
                } else {
                    backgroundDto.setRightColor(Integer.parseInt(addBookLayout.BgImage[i].attributes.Color));
                    backgroundDto.setRightWrapMode(Integer.parseInt(addBookLayout.BgImage[i].attributes.WrapMode));
                }
            }
            pageDto.setBackgroundDto(backgroundDto);

            // The epilogue's layout goes on the left half, mirroring the prologue's right half;
            // getFrontBackText labels these same sides.
            LayoutDto layoutDto = new LayoutDto(editItem.getSessionId(), newPageId, epilogueMillis + "p", new BookTypeSizeUtil().getDefault_LayoutRect(editItem.getBookSize()), "left");
            RectF rectF = layoutDto.getLayoutRectF();
            PhotoBookUtils.rectToCenter(rectF, pageDto.getLeftCenterXY(editItem, pageDto));
            layoutDto.setLayoutRectF(rectF);
            layoutDto.setPageId(newPageId);
            pageDto.getLayoutDtoLists().add(layoutDto);
        }
    }

    /**
     * Returns {left label, right label} for a spread, matching the cover name case-insensitively;
     * an unrecognised cover returns both entries as null. Valid positions run from 0 to the page
     * count.
     */
    public static String[] getFrontBackText(EditItem editItem, int position){
        Context mContext = ZXApplication.getAppContext();

        String[] strS = new String[2];
        // Position 0 and the position equal to the page count both show the back/front cover;
        // position p otherwise shows 2p-1 and 2p, e.g. p=3 gives "5","6".
        if(editItem.getBookCover().equalsIgnoreCase("dicabook")){
            if(position == 0){
                strS[0] = mContext.getResources().getString(R.string.text_cover_back);
                strS[1] = mContext.getResources().getString(R.string.text_cover_front);
            }else if(position == editItem.getPageDtoLists().size()){
                strS[0] = mContext.getResources().getString(R.string.text_cover_back);
                strS[1] = mContext.getResources().getString(R.string.text_cover_front);
            }else{
                strS[0] = "" + ((position * 2) - 1);
                strS[1] = "" + (position * 2);
            }
        }else if(editItem.getBookCover().equalsIgnoreCase("photobook")){
            // Position 1 is checked before size-1, so it always gets the prologue label on the
            // right. Inner pages are shifted by one, e.g. p=3 gives "3","4".
            if(position == 0){
                strS[0] = mContext.getResources().getString(R.string.text_cover_back);
                strS[1] = mContext.getResources().getString(R.string.text_cover_front);
            }else if(position == 1){
                strS[0] = "";
                strS[1] = mContext.getResources().getString(R.string.text_cover_prolog);
            }else if(position == editItem.getPageDtoLists().size() - 1){
                strS[0] = mContext.getResources().getString(R.string.text_cover_epilogue);
                strS[1] = "";
            }else if(position == editItem.getPageDtoLists().size()){
                strS[0] = mContext.getResources().getString(R.string.text_cover_back);
                strS[1] = mContext.getResources().getString(R.string.text_cover_front);
            }else{
                strS[0] = String.valueOf(((position-1) * 2) - 1);
                strS[1] = String.valueOf((position-1) * 2);
            }
        }else if(editItem.getBookCover().equalsIgnoreCase("photobookleather")){
            // Version 2 has no cover spread: 0 is the prologue, size-1 the epilogue and p
            // otherwise gives 2p-1, 2p (p=1 gives "1","2"). Other versions number from 0: p=0
            // gives "1","2" and p=2 gives "5","6".
            if(editItem.getBookVersion().equals("2")){
                if (position == 0) {
                    strS[0] = "";
                    strS[1] = mContext.getResources().getString(R.string.text_cover_prolog);
                } else if (position == editItem.getPageDtoLists().size() - 1) {
                    strS[0] = mContext.getResources().getString(R.string.text_cover_epilogue);
                    strS[1] = "";
                } else {
                    strS[0] = String.valueOf(((position) * 2) - 1);
                    strS[1] = String.valueOf((position) * 2);
                }
            }else{
                strS[0] = "" + (position * 2 + 1);
                strS[1] = "" + (position * 2 + 2);
            }
        }else if(editItem.getBookCover().equalsIgnoreCase("standingphoto")){
            if(position == 0){
                strS[0] = mContext.getResources().getString(R.string.text_cover_back);
                strS[1] = mContext.getResources().getString(R.string.text_cover_front);
            }else if(position == editItem.getPageDtoLists().size()){
                strS[0] = mContext.getResources().getString(R.string.text_cover_back);
                strS[1] = mContext.getResources().getString(R.string.text_cover_front);
            }else{
                strS[0] = "" + ((position * 2) - 1);
                strS[1] = "" + (position * 2);
            }
        }
        return strS;
    }

    /**
     * Returns true after showing a toast when the page cannot take a layout change. Both modes
     * block a type 1 page unless the edit position is 0. Prologue (type 2) and epilogue (type 3)
     * pages are blocked only outside the prologue/epilogue template mode.
     */
    public static boolean blockLayoutToast(EditActivity1 mContext, PageDto pageDto){
        if(mContext.viewModel.isModeVer_PrologueEpilogueTemplate()){
            if (pageDto.pageType == 1
                    && EditActivity1.sEditItem.editPagePosition != 0) {
                InAppToast.showCenter(mContext, mContext.getResources().getString(R.string.text_cant_use_this_page_back_cover));
                return true;
            }
        } else {
            if (pageDto.pageType == 1
                    && EditActivity1.sEditItem.editPagePosition != 0) {
                InAppToast.showCenter(mContext, mContext.getResources().getString(R.string.text_cant_use_this_page_back_cover));
                return true;
            } else if (pageDto.pageType == 2) {
                InAppToast.showCenter(mContext, mContext.getString(R.string.text_cover_prolog) + " " + mContext.getString(R.string.text_cant_use_this_page));
                return true;
            } else if (pageDto.pageType == 3) {
                InAppToast.showCenter(mContext, mContext.getString(R.string.text_cover_epilogue) + " " + mContext.getString(R.string.text_cant_use_this_page));
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to mLists without clearing it, and sets thumbnail and file paths on each kept entry
     * in place. With base "B" and resource id "x", the thumbnails become "B/thum/x_on.png" and
     * "B/thum/x_off.png".
     */
    public static void setFontLists(ArrayList<ResponseFontsList.FontsListInfo> mLists, ResponseFontsList mFontData) {
        String mFont = ZXPreferences.getInstance().getFonts();
        for (ResponseFontsList.FontsListInfo info : mFontData.Fonts.Info) {
            // 안드로이드에 해당 폰트 자원이 없으면 표시를 안되게 한다.
            String idCheck = StringUtil.getFontResId(info.facename);
            if (idCheck != null) {
                info.fontthum_on = mFont + "/thum/" + idCheck + "_on.png";
                info.fontthum_off = mFont + "/thum/" + idCheck + "_off.png";
                info.fontpath = mFont + "/" + info.filename;
                mLists.add(info);
            }
        }
    }

    /**
     * A TitleEditActivity just saves with 1000. An EditActivity1 first saves whichever edit mode
     * is open, in layout, sticker, text priority, and then changes the cover. If a mode is open
     * but the individual view fragment is missing, it returns without changing the cover. Any
     * other activity type is ignored.
     */
    public static void changeCover(Activity activity){

        if (activity instanceof TitleEditActivity) {
            TitleEditActivity mActivity = (TitleEditActivity) activity;
            mActivity.actionSave(1000);
        } else if (activity instanceof EditActivity1) {
            EditActivity1 mActivity = (EditActivity1) activity;

            if(mActivity.isLayoutEditMode || mActivity.isEditStickerMode || mActivity.isEditTextMode){
                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                if(individualViewFragment == null) return;

                if(mActivity.isLayoutEditMode){
                    mActivity.actLayoutEditSaveMode();
                    PhotoBookUtils.actChangeCover(mActivity);
                }else if(mActivity.isEditStickerMode){
                    mActivity.actionSaveSticker();
                    PhotoBookUtils.actChangeCover(mActivity);
                }else if(mActivity.isEditTextMode){
                    mActivity.actionChangeTextModeSave(false);

                    // After a text-mode save, the cover change runs only once the pager adapter's
                    // waitGetItemCount calls proceed.
                    individualViewFragment.pagerAdapter.waitGetItemCount(new BookFragmentPagerAdapter.WaitGetItemCount() {
                        @Override
                        public void proceed() {
                            PhotoBookUtils.actChangeCover(mActivity);
                        }
                    });
                }
            }else{
                PhotoBookUtils.actChangeCover(mActivity);
            }
        }
    }

}
