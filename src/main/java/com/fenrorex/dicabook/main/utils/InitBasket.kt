/*
 * Clears temporary edit data and re-indexes edit item titles off the main thread, then runs an
 * update check and hands its result to the main screen. onPreExecute shows a progress indicator,
 * doInBackground does the database work, and onPostExecute starts the check whose callback fills
 * the main contents. The progress indicator is dismissed in the callbacks, except when the cart is
 * opened instead.
 */
package com.fenrorex.dicabook.main.utils

import android.os.AsyncTask
import com.fenrorex.dicabook._0_root.RootActivity
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity
import com.fenrorex.dicabook.db.AppDB
import com.fenrorex.dicabook.main.activity.MainActivity
import com.fenrorex.dicabook.network.request.RequestUpdateChecker
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck
import com.fenrorex.dicabook.utils.AndroidUtils
import com.fenrorex.dicabook.utils.pref.ZXPreferences

class InitBasket(val mActivity: MainActivity, private val isForceRefresh: Boolean) : AsyncTask<Void, Void, Void>() {

    override fun onPreExecute() {
        super.onPreExecute()
        AndroidUtils.showProgress(mActivity)
    }

    override fun doInBackground(vararg params: Void?): Void? {
        //임시 보관 데이터 제거
        AppDB.getInstance().deleteTempEditItem()

        //제목 설정
        var basketEditItemList = AppDB.getInstance().selectEditItemLists(1)
        // Titles are re-indexed only for the list selected with argument 1.
        AppDB.getInstance().updateEditItemTitleIndex(basketEditItemList)

        // The preference flag makes the white reset run only once; it is set after setWhite
        // returns, so an exception there leaves it unset and the reset runs again next time.
        if (!ZXPreferences.getInstance().isDBReset_Prologue_Epilogue_White) {
            InitBasketPrologueEpilogue.setWhite()
            ZXPreferences.getInstance().isDBReset_Prologue_Epilogue_White(true)
        }

        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)

        //업데이트 체크 정보가 없다면 강제로 새로고침
        val isFirst = (RequestUpdateChecker.getUpdateCheck() == null)
        // For example, with isForceRefresh false but no stored update check, forceCheck is still
        // true.
        val forceCheck = (isForceRefresh || isFirst)

        //업데이트 체크
        RequestUpdateChecker.getUpdateCheck(mActivity as RootActivity, forceCheck, object : RequestUpdateChecker.UpdateCheckInterface {
            override fun updateCheck(response: ResponseUpdateCheck) {
                mActivity.setMainContents(response)
                mActivity.checkVersionUpdate(response)

                //장바구니 화면으로 시작 요청된 경우 장바구니로 이동
                if (StorageBasketActivity.TAG == mActivity.intent.getStringExtra("start_activity")) {
                    // The extra is removed so that running again with the same intent does not
                    // reopen the cart.
                    mActivity.intent.removeExtra("start_activity")
                    mActivity.actionCartItem()
                } else {
                    AndroidUtils.dismissProgress()
                }
            }

            override fun onFail(rtnCode: String?, msg: String?) {
                // On failure the main contents are set with null.
                mActivity.setMainContents(null)
                AndroidUtils.dismissProgress()
            }
        })
    }

}
