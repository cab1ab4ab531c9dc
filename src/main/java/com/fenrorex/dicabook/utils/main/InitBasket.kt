/*
 * Runs basket setup off the main thread and reports to the caller when it is done. doInBackground
 * first deletes temporary edit items. It then passes the edit items selected with 1 to
 * updateEditItemTitleIndex, and runs the prologue and epilogue white reset once, guarded by a
 * preference flag. onPostExecute then calls callback.end().
 */
package com.fenrorex.dicabook.utils.main

import android.os.AsyncTask
import com.fenrorex.dicabook.MainActivity
import com.fenrorex.dicabook.db.AppDB
import com.fenrorex.dicabook.utils.pref.ZXPreferences

class InitBasket(
  val mActivity : MainActivity,
  val callback : InitBasketCallback
) : AsyncTask<Void, Void, Void>(){

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): Void? {
        //임시편집본 모두 삭제
        AppDB.getInstance().deleteTempEditItem()

        //title_index 0인건 모두 넣기
        val originalList = AppDB.getInstance().selectEditItemLists(1)
        AppDB.getInstance().updateEditItemTitleIndex(originalList)

        //프롤로그와 에필로그 처리
        if(ZXPreferences.getInstance().isDBReset_Prologue_Epilogue_White() == false) {
            InitBasketPrologueEpilogue.setWhite()
            // The flag is set only after setWhite returns, so the reset is not marked done unless
            // it finished.
            ZXPreferences.getInstance().isDBReset_Prologue_Epilogue_White(true)
        }

        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        // end() runs on the main thread, after every background step has completed.
        callback.end()
    }

    interface InitBasketCallback {
        fun end()
    }
}
