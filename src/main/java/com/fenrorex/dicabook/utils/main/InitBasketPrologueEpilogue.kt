/*
 * Resets the backgrounds of prologue and epilogue pages to white in stored photobook items.
 * setWhite gathers items in both basket and keep modes and picks those whose bookCover equals
 * "photobook", ignoring case. It passes every page of those items to setPage, which changes only
 * one side of the page background and writes it back to the DB.
 */
package com.fenrorex.dicabook.utils.main

import android.graphics.Color
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity
import com.fenrorex.dicabook.data.edit.PageDto
import com.fenrorex.dicabook.db.AppDB

/*
* 프롤로그와 에필로그는 흰색으로 채운다.
*/

class InitBasketPrologueEpilogue {
    companion object {
        fun setWhite(){
            val basketList = AppDB.getInstance().selectEditItemLists(StorageBasketActivity.BASKET_MODE_BASKET)
            val keepList = AppDB.getInstance().selectEditItemLists(StorageBasketActivity.BASKET_MODE_KEEP)
            // The two lists are simply concatenated, so an item returned in both modes is
            // processed twice with the same values.
            val listAll = basketList + keepList

            for (item in listAll) {
                // "PhotoBook" or "PHOTOBOOK" match; any other cover type is skipped entirely.
                if(item.bookCover.equals("photobook", ignoreCase = true)) {
                    for (page in item.pageDtoLists) {
                        setPage(page)
                    }
                }
            }
        }

        private fun setPage(page: PageDto) {
            // 2: 프롤로그
            if (page.pageType == 2) {
                val background = page.getmBackground()
                background.run {
                    leftColor = Color.WHITE
                    leftInnerFilePath = ""
                }
                //DB update
                AppDB.getInstance().insertEditBackGround(background)
            }
            // 3: 에필로그
            if (page.pageType == 3) {
                val background = page.getmBackground()
                background.run {
                    rightColor = Color.WHITE
                    rightInnerFilePath = ""
                }
                //DB update
                AppDB.getInstance().insertEditBackGround(background)
            }
        }
    }
}
