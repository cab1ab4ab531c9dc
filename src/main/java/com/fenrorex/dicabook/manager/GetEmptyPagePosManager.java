/*
 * Finds where a book first has an empty photo slot, meaning a slot whose local photo file is
 * missing, and turns that into a page position. isEmptyLayout classifies one page's slots into one
 * of the four codes below. getEmptyPageViewPos walks the pages in order, calls isEmptyLayout on
 * each page that has a layout list, and maps the codes to a position. Slots marked as cloud never
 * count as empty.
 */
package com.fenrorex.dicabook.manager;

import android.graphics.RectF;
import android.text.TextUtils;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;

import java.io.File;
import java.util.ArrayList;

public class GetEmptyPagePosManager {

    public static final int IS_EMPTY_EMPTY = 0;
    public static final int IS_EMPTY_EMPTY_FRONT = 1;
    public static final int IS_EMPTY_EMPTY_BACK = 2;
    public static final int IS_EMPTY_PHOTO_FULL = 3;


    /**
     * Returns -1 when no page has an empty slot. Example with 5 pages: page 0 returns code 2, so
     * returnPos becomes 5 and the scan goes on; page 3 then returns code 0, giving 3. A code 1 on
     * any page gives 0 at once.
     */
    public static int getEmptyPageViewPos(EditItem item) {
        int returnPos = -1;
        for (int i = 0; i < item.getPageArray().size(); i++) {

            if (item.getPageArray().get(i).getmLayoutArray() == null){
                // pages without layouts are skipped
            }else {
                int is_empty = isEmptyLayout(item, i);
                if (is_empty == IS_EMPTY_EMPTY_FRONT) {
                    returnPos = 0;
                    break;
                }else if (is_empty == IS_EMPTY_EMPTY){
                    returnPos = i;
                    break;
                }else if (is_empty ==IS_EMPTY_EMPTY_BACK){
                    // Unlike the other two codes this does not break, so a later page that returns
                    // code 0 or 1 replaces the page count.
                    returnPos = item.getPageArray().size();
                }
            }
        }
        return returnPos;
    }

    /**
     * A slot is empty when original_path is empty or names a file that does not exist. A null
     * layout list returns IS_EMPTY_PHOTO_FULL, the same code as a page with no empty slots.
     */
    public static int isEmptyLayout(EditItem item, int index){
        boolean b_EMPTY_EMPTY = false;
        boolean b_EMPTY_EMPTY_FRONT = false;
        boolean b_EMPTY_EMPTY_BACK = false;
        ArrayList<LayoutDto> layoutArray = item.getPageArray().get(index).getmLayoutArray();
        if(layoutArray != null) {
            float[] wh = item.getBookWH(item.getPageArray().get(index).mPageType == 1);
            float title = item.getBookTitleSize();
            float page_width = wh[0] + title;
            for (int i = 0; i < layoutArray.size(); i++) {
                LayoutDto layoutDto = layoutArray.get(i);
                if (layoutDto.isCloud) {
                    continue;
                }
                File f = TextUtils.isEmpty(layoutDto.original_path) ? null : new File(layoutDto.original_path);
                if (TextUtils.isEmpty(layoutDto.original_path) || !f.exists()) {
                    RectF r = layoutDto.getLayoutRectF();
                    // Only page 0 of a book with front and back is split by the horizontal centre
                    // of each slot. Example: wh[0]=400 and title=20 give page_width 420 and
                    // center_line 200. A slot centred at 150 sets the left-half flag and one
                    // centred at 250 sets the right-half flag.
                    if (item.hasFrontBack() && index == 0) {
                        float center_x = r.centerX();
                        float center_line = (page_width - title) / 2;
                        if (center_x <= center_line) {
                            b_EMPTY_EMPTY_FRONT = true;
                        }else if (center_x > center_line){
                            b_EMPTY_EMPTY_BACK = true;
                        }
                    } else {
                        b_EMPTY_EMPTY = true;
                    }
                }
            }
        }else {
            return IS_EMPTY_PHOTO_FULL;
        }
        // Precedence is fixed: a right-half empty slot wins over a plain empty slot, which wins
        // over a left-half one. The codes returned here are swapped relative to the flag names.
        if( b_EMPTY_EMPTY_BACK ){
            return IS_EMPTY_EMPTY_FRONT;
        }else if ( b_EMPTY_EMPTY ){
            return IS_EMPTY_EMPTY;
        }else if (b_EMPTY_EMPTY_FRONT ){
            return IS_EMPTY_EMPTY_BACK;
        }
        return IS_EMPTY_PHOTO_FULL;
    }

}
