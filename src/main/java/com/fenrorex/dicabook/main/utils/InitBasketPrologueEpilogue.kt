/*
 * Resets the prologue and epilogue backgrounds of photobook items to white across both the basket
 * and keep lists. setWhite merges the two lists, skips any item whose cover is not "photobook",
 * and passes each page to setPage. setPage changes pages of type 2 on their left side and pages of
 * type 3 on their right side, then writes the background back to the database.
 */
package com.fenrorex.dicabook.main.utils

import android.graphics.Color
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity
import com.fenrorex.dicabook.data.edit.PageDto
import com.fenrorex.dicabook.db.AppDB

class InitBasketPrologueEpilogue {

    companion object {
        //장바구니/보관함 포토북의 프롤로그, 에필로그 배경을 흰색으로 초기화
        fun setWhite() {
            val basketEditItemList = AppDB.getInstance().selectEditItemLists(StorageBasketActivity.BASKET_MODE_BASKET)
            val keepEditItemList = AppDB.getInstance().selectEditItemLists(StorageBasketActivity.BASKET_MODE_KEEP)

            val mergeList = basketEditItemList + keepEditItemList

            for (item in mergeList) {
                // The comparison ignores case, so "PhotoBook" is also processed.
                if (!item.getmBookCover().equals("photobook", true)) {
                    continue
                }

                val pageDtoList = item.pageArray
                for (dto in pageDtoList) {
                    setPage(dto)
                }
            }
        }

        private fun setPage(pageDto: PageDto) {
            // Pages of any type other than 2 or 3 pass through unchanged.
            if (pageDto.mPageType == 2) {
                //프롤로그
                //좌측 - 전부 화이트 처리
                val dto = pageDto.getmBackground()
                dto.setnLeftColor(Color.WHITE)
                // The inner file path is cleared along with the colour, so the whole left side
                // becomes white.
                dto.setsLeftInnerFilePath("")
                // Each changed background is saved right away, one write per page.
                AppDB.getInstance().insertEditBackGround(dto)
            }

            if (pageDto.mPageType == 3) {
                //에필로그
                //우측 - 전부 화이트 처리
                val dto = pageDto.getmBackground()
                dto.setnRightColor(Color.WHITE)
                dto.setsRightInnerFilePath("")
                AppDB.getInstance().insertEditBackGround(dto)
            }
        }


    }

}
