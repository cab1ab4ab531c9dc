/*
 * Finds the first page spread with a photo slot that lacks a usable image. getEmptyPageViewPos
 * walks the pages in order, splits each page's layouts into left and right halves by center x, and
 * asks getErrorLayout about each slot, left before right; the hit is wrapped in EmptyPageData,
 * which turns index and side into a label. In the plain mode only an empty path counts and the
 * first non-cover hit returns at once; in gallery mode local files are also checked against the
 * stored sizes, every slot is examined, and bad files are flagged in AppDB. Left-side hits on
 * cover pages are held back and used only if nothing else is found.
 */
package com.fenrorex.dicabook.manager.layout_check;

import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.exif.RotateWH;

import java.io.File;
import java.util.ArrayList;

public class GetEmptyPagePosManager {
    private static final String TAG = GetEmptyPagePosManager.class.getSimpleName();

    /**
     * Returns null when no slot is flagged; pages with no layouts are skipped.
     */
    public static EmptyPageData getEmptyPageViewPos(EditItem editItem, boolean isGallery) {
        Log.d(TAG, "getEmptyPageViewPos");
        EmptyPageData emptyPageData = null;
        EmptyPageData tempEmptyPageData = null;
        ArrayList<PageDto> pageDtoLists = editItem.getPageDtoLists();
        for (int i = 0; i < pageDtoLists.size(); i++) {
            PageDto pageDto = pageDtoLists.get(i);
            ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
            if (layoutDtoLists == null || layoutDtoLists.isEmpty()) {
                continue;
            }
            boolean isCover = pageDto.pageType == 1;
            float[] bookWH = editItem.getBookWH(isCover);
            float bookTitleSize = editItem.getBookTitleSize();

            // The title-size terms cancel, so this is half the book width: a slot whose center x
            // is at or past the midpoint counts as right.
            float side_margin = (bookTitleSize + bookWH[0] - bookTitleSize) / 2;
            ArrayList<LayoutDto> leftLayoutLists = new ArrayList<>();
            ArrayList<LayoutDto> rightLayoutLists = new ArrayList<>();

            for (int j = 0; j < layoutDtoLists.size(); j++) {
                LayoutDto layoutDto = layoutDtoLists.get(j);
                if (layoutDto.getLayoutRectF().centerX() >= side_margin) {
                    rightLayoutLists.add(layoutDto);
                } else {
                    leftLayoutLists.add(layoutDto);
                }

            }
            // 갤러리 체크
            if (!isGallery) {
                // 이미지 존재 체크

                // 왼쪽 Left
                for (int j = 0; j < leftLayoutLists.size(); j++) {
                    ErrorLayout errorLayout = getErrorLayout(leftLayoutLists.get(j), false);
                    if (errorLayout != null) {
                        if(isCover){
                            // A cover's left side is kept aside instead of returned, so any later
                            // non-cover page with a gap is reported first; a later cover hit
                            // overwrites it.
                            tempEmptyPageData = new EmptyPageData(editItem, i, EMPTY_RL.IS_EMPTY_LEFT, pageDto.pageType);
                        }else{
                            return new EmptyPageData(editItem, i, EMPTY_RL.IS_EMPTY_LEFT, pageDto.pageType);
                        }
                    }
                }

                // 오른쪽 Right
                for (int j = 0; j < rightLayoutLists.size(); j++) {
                    ErrorLayout errorLayout = getErrorLayout(rightLayoutLists.get(j), false);
                    if (errorLayout != null) {
                        // Right-side hits return at once, even on a cover page.
                        return new EmptyPageData(editItem, i, EMPTY_RL.IS_EMPTY_RIGHT, pageDto.pageType);
                    }
                }

            } else {
                for (int j = 0; j < leftLayoutLists.size(); j++) {
                    ErrorLayout errorLayout = getErrorLayout(leftLayoutLists.get(j), true);
                    if (errorLayout != null) {
                        if(isCover){
                            // Index -1 with cover page type makes getEmptyPageStr pick the
                            // back-cover text, since -1 is not 0.
                            tempEmptyPageData = new EmptyPageData(editItem, -1, EMPTY_RL.IS_EMPTY_LEFT, pageDto.pageType);
                        }else{
                            // Only the first hit is kept, but the loop keeps going so that
                            // getErrorLayout checks, and flags in AppDB, every slot of every page.
                            if (emptyPageData == null)
                                emptyPageData = new EmptyPageData(editItem, i, EMPTY_RL.IS_EMPTY_LEFT, pageDto.pageType);
                        }
                    }
                }

                for (int j = 0; j < rightLayoutLists.size(); j++) {
                    ErrorLayout errorLayout = getErrorLayout(rightLayoutLists.get(j), true);
                    if (errorLayout != null) {
                        if (emptyPageData == null) {
                            emptyPageData = new EmptyPageData(editItem, i, EMPTY_RL.IS_EMPTY_RIGHT, pageDto.pageType);
                        }
                    }
                }
            }
        }

        // The held-back cover hit is the fallback.
        if(emptyPageData == null && tempEmptyPageData != null){
            emptyPageData = tempEmptyPageData;
        }

        return emptyPageData;
    }

    enum ErrorLayout {
        ERROR_EMPTY_LAYOUT,
        ERROR_SIZE_LAYOUT;
    }

    /**
     * Returns null when the slot is acceptable; callers here only test for null, so the kind of
     * error does not change their result. With isCheckSize false, only an empty path fails.
     */
    private static ErrorLayout getErrorLayout(LayoutDto layoutDto, boolean isCheckSize) {
        if (isCheckSize) {
            if (!TextUtils.isEmpty(layoutDto.original_path)) {
                // Cloud images are accepted without checking any file.
                if (!layoutDto.isCloud) {
                    File file = new File(layoutDto.original_path);
                    if (file.exists()) {

                        RotateWH rotateWH = RotateWH.getRotateWH(layoutDto.original_path);
                        // An unreadable size counts as empty but, unlike a missing file or a size
                        // mismatch, is not flagged in AppDB.
                        if (rotateWH == null) {
                            // 이미지 없음
                            return ErrorLayout.ERROR_EMPTY_LAYOUT;
                        }
                        // The size read from the file through RotateWH must match the width and
                        // height stored on the layout.
                        if (rotateWH.w != layoutDto.getImageWidth() || rotateWH.h != layoutDto.getImageHeight()) {
                            // 사이즈 다를 때
                            AppDB.getInstance().setNoFile(layoutDto, true);
                            return ErrorLayout.ERROR_SIZE_LAYOUT;
                        } else {
                            // 맞을때
                            return null;
                        }
                    } else {
                        // 이미지 없음
                        AppDB.getInstance().setNoFile(layoutDto, true);
                        return ErrorLayout.ERROR_EMPTY_LAYOUT;
                    }
                } else {
                    return null;
                }
            } else {
                // 이미지 없음
                return ErrorLayout.ERROR_EMPTY_LAYOUT;
            }

        } else {
            if (!TextUtils.isEmpty(layoutDto.original_path)) {
                return null;
            } else {
                // 이미지 없음
                return ErrorLayout.ERROR_EMPTY_LAYOUT;
            }
        }
    }

}
