/*
 * Saves the item being edited, held in EditActivity1's static sEditItem, as a basket entry with
 * its pictures. processInsertBasket opens a transaction and chooses between a fresh save and a
 * re-save of a stored entry. saveNewItem replaces sEditItem with a copy under a new id and inserts
 * it.
 */
package com.fenrorex.dicabook.manager;

import static com.fenrorex.dicabook.a5_edit.EditActivity1.pictureDtoLists;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sEditItem;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.ProcessBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class ProcessBasketManager {

    private String TAG = ProcessBasketManager.class.getSimpleName();

    public ProcessBasketManager() {}


    public ProcessBasket processInsertBasket() {
        boolean isSuccess = false;

        AppDB instance = AppDB.getInstance();
        SQLiteDatabase db = instance.getDb();

        Log.d(TAG, "processInsertBasket:");

        // Any failure skips setTransactionSuccessful, so endTransaction in finally rolls back the
        // deletes and inserts and isSuccess stays false; the exception only goes to Crashlytics.
        try {
            db.beginTransaction();

            String basketSessionId = sEditItem.getBasketSessionId();

            // An empty session id, or one with no stored row, means a fresh save.
            if(!TextUtils.isEmpty(basketSessionId)) {
                EditItem item = instance.selectEditItem(basketSessionId);

                if(item == null) {
                    saveNewItem(true, null);
                } else {
                    Log.d(TAG, "processInsertBasket: 장바구니 존재 O ");
                    String basketSID = item.getBasketSessionId();

                    // 장바구니에서 넘어 온 상태면 해당 장바구니는 삭제하고 기존것으로 다시 저장한다.
                    if(sEditItem.isBasket()) {
                        // Only an item opened from the basket loses its old row and pictures;
                        // otherwise the old entry stays and a second one is added under the new
                        // id.
                        instance.deleteEditItem(basketSID);
                        instance.deletePicture(basketSID);
                    }

                    // 시간만 바꾸고 집어넣는다.
                    saveNewItem(false, item);
                }

            } else {
                saveNewItem(true, null);
            }

            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AndroidUtils.getErrorStr(e)));
        }
        finally {
            db.endTransaction();
        }


        // Unless an exception came first, sEditItem here is the copy assigned in saveNewItem, not
        // the object read at the start.
        return new ProcessBasket(isSuccess, sEditItem);
    }

    private void saveNewItem(boolean isNew, EditItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clock millis as text plus a fixed suffix, cut to 16 characters: a 13-digit value keeps
        // all its digits and the suffix's first three letters. Saves in the same millisecond get
        // the same id.
        String sid = (currentTimeMillis+"sidcreate").substring(0, 16);
        sEditItem = sEditItem.copy(sid);
        sEditItem.setSessionId(sid);
        sEditItem.setBasketSessionId(sid);
        // 처음 생성이라면 SaveTime 도 현재시간으로
        if(isNew) {
            sEditItem.setSaveTime(sid);
            sEditItem.setIsBasketCheck(false, false);
        } else { // 기존 아이템을 다시 저장. 이땐 장바구니 아이템 여부를 넣어줘야함.
            // A re-save keeps the stored entry's basket-check flag instead of clearing it.
            sEditItem.setSaveTime();
            if(item != null) {
                sEditItem.setIsBasketCheck(item.isBasketCheck, false);
            }
        }

        sEditItem.setBasket(true);

        // 새로 저장
        AppDB.getInstance().insertEditItem(sEditItem);
        AppDB.getInstance().insertPicture(sid, pictureDtoLists, false);
    }

}
