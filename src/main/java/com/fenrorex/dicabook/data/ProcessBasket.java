/*
 * Pairs a success flag with the EditItem an edit step produced, so both come back as one value.
 */
package com.fenrorex.dicabook.data;

import com.fenrorex.dicabook.data.edit.EditItem;

public class ProcessBasket {

    public boolean isSuccess;

    /** 변경된 EditItem */
    public EditItem resultEditItem;

    public ProcessBasket(boolean isSuccess, EditItem resultEditItem) {
        this.isSuccess = isSuccess;
        this.resultEditItem = resultEditItem;
    }
}
