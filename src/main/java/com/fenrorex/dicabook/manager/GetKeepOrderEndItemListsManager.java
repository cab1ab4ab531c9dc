/*
 * Loads the edit items AppDB returns for argument 0 and hands the list to a callback,
 * synchronously on the constructor's thread before it returns.
 */
package com.fenrorex.dicabook.manager;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.db.AppDB;

import java.util.ArrayList;

public class GetKeepOrderEndItemListsManager {

    public interface GetOrderedEditItemListsManagerCallback{
        void end(ArrayList<EditItem> editItems);
    }

    public GetKeepOrderEndItemListsManager(GetOrderedEditItemListsManagerCallback getOrderedEditItemListsManagerCallback){
        ArrayList<EditItem> keepEditItemLists = AppDB.getInstance().selectEditItemLists(0);

        getOrderedEditItemListsManagerCallback.end(keepEditItemLists);
    }
}
