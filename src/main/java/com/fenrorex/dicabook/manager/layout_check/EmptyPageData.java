/*
 * Builds the label for a page found to lack a photo. Cover, prolog and epilogue pages get a fixed
 * string resource, and every other page gets a printed page number worked out from its spread
 * index and its side.
 */
package com.fenrorex.dicabook.manager.layout_check;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.edit.EditItem;

public class EmptyPageData {
    public String errorPageStr = "";
    public int emptyPageDtoIndex;
    public EMPTY_RL emptyRL;
    public final int pageType;

    public EmptyPageData(EditItem editItem, int emptyPageDtoIndex, EMPTY_RL emptyRL, int pageType) {
        this.emptyPageDtoIndex = emptyPageDtoIndex;
        this.emptyRL = emptyRL;
        this.pageType = pageType;
        // Runs last because getEmptyPageStr reads pageType, emptyRL and emptyPageDtoIndex, which
        // must already be set.
        errorPageStr = getEmptyPageStr(editItem);

    }

    public String getEmptyPageStr(EditItem editItem) {
        // 현재 페이지 설정
        int page_num = 0;
        if (pageType == 1) {
            if(emptyPageDtoIndex == 0){
                return ZXApplication.getAppContext().getString(R.string.text_cover_front);
            }else{
                return ZXApplication.getAppContext().getString(R.string.text_cover_back);
            }
        } else if (pageType == 2) {
            return ZXApplication.getAppContext().getString(R.string.text_cover_prolog);
        } else if (pageType == 3) {
            return ZXApplication.getAppContext().getString(R.string.text_cover_epilogue);
        } else {
            // The spread index is shifted by an offset that depends on the cover type; a cover
            // value not listed here leaves the index unchanged.
            page_num = emptyPageDtoIndex;
            switch (editItem.getBookCover()) {
                case "photobook":
                    page_num = emptyPageDtoIndex - 2;
                    break;
                case "standingphoto":
                    page_num = emptyPageDtoIndex - 1;
                    break;
                case "photobookleather":
                    if (editItem.getPageDtoLists().get(0).pageType == 2) {
                        page_num = emptyPageDtoIndex - 1;
                    }
                    break;
            }
        }

        // Each spread holds two pages, so for zero-based n the left page is 2n+1 and the right is
        // 2n+2; e.g. photobook index 3 gives n 1, so left "3" and right "4".
        if (emptyRL == EMPTY_RL.IS_EMPTY_LEFT) {
            return String.valueOf((page_num + 1) * 2 - 1);
        } else {
            return String.valueOf((page_num + 1) * 2);
        }
    }
}
