/*
 * Decides whether an edit item can be checked in the cart and stores the result in checkable. The
 * tests run in order, and the first that applies sets it false: a sold-out colour, a cover for
 * which isSimpleCoverDelete holds while simple ordering is closed, the 46 and 57 standing cases
 * with their order flags, or any error page data. Otherwise it stays true.
 */
package com.fenrorex.dicabook.manager;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;

public class CheckableManager {

    public boolean checkable;

    public CheckableManager(EditItem editItem, ArrayList<ResponseProductLeather.ProductResponseData> colorList){

        // A null lookup result skips the sold-out test rather than blocking the item.
        ResponseProductLeather.ProductResponseData productLeather = PopupLeatherRenewal.getColorData(colorList, editItem.getColorId());

        checkable = true;
        if (productLeather != null && productLeather.isSoldOut()){
           checkable = false;
        } else if (PhotoBookUtils.isSimpleCoverDelete(editItem.getBookCover()) && !ResponseUpdateCheck.isCanOrderSimpleDate()){
            checkable = false;
        } else if (PhotoBookUtils.isDeleteStanding46(editItem.getBookCover(), editItem.getBookSize()) && !ResponseUpdateCheck.isCanOrderStandingM46_V()){
            checkable = false;
        } else if (PhotoBookUtils.isDeleteStanding57(editItem.getBookCover(), editItem.getBookSize()) && !ResponseUpdateCheck.isCanOrderStandingL57_V()){
            checkable = false;
        } else if (editItem.errorPageData != null){
            checkable = false;
        }
    }
}
