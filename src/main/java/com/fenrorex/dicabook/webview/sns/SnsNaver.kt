/*
 * Signs a user in with the Naver login SDK and returns the profile and its id through
 * SnsNaverCallback. initialize reads the client id, secret and app name from resources and must
 * run before process, logout or disconnect use NidOAuth. process requests login, and only after
 * login succeeds does it request the profile. Errors from either step are forwarded as the SDK's
 * error code and description. logout and disconnect report nothing to callers.
 */
package com.fenrorex.dicabook.webview.sns

import android.app.Application
import android.content.Context
import android.util.Log
import com.navercorp.nid.NidOAuth
import com.navercorp.nid.core.data.datastore.NidOAuthInitializingCallback
import com.navercorp.nid.oauth.util.NidOAuthCallback
import com.navercorp.nid.profile.domain.vo.NidProfile
import com.navercorp.nid.profile.util.NidProfileCallback
import com.fenrorex.dicabook.R

class SnsNaver {
    /**
     * mActivity is used as the Context passed to requestLogin.
     */
    class SnsNaverLogin(val mActivity:Context, val url:String?, val cb:SnsNaverCallback) {
        interface SnsNaverCallback {
            fun onSuccess(result:NidProfile, id:String)
            fun onFailure(errorCode:String, errorDesc:String)
        }
        fun process(){
            val callback: NidOAuthCallback = object : NidOAuthCallback {
                override fun onSuccess() {//로그인이 성공했으면 프로필을 요청
                    // This profile callback is built inside the login success handler, so the
                    // profile is never requested before login succeeds.
                    val profileCallback: NidProfileCallback<NidProfile> = object : NidProfileCallback<NidProfile> {
                        override fun onSuccess(result: NidProfile) {
                            // The id passed on is profile.id from the result, as the SDK returns
                            // it.
                            cb.onSuccess(result, result.profile.id)
                        }
                        override fun onFailure(errorCode: String, errorDescription: String) {
                            cb.onFailure(errorCode, errorDescription)
                        }
                    }
                    NidOAuth.getUserProfile(profileCallback)
                }
                override fun onFailure(errorCode: String, errorDescription: String) {//실패했으면 cb.onFailure(errorCode, errorDescription) 호출
                    cb.onFailure(errorCode, errorDescription)
                }
            }
            // Login starts here; both callbacks run later, from the SDK.
            NidOAuth.requestLogin(mActivity, callback)
        }
    }
    companion object {
        private val TAG = SnsNaver::class.java.simpleName
        @JvmStatic
        fun initialize(mAppContext:Application){
            val clientId:String = mAppContext.resources.getString(R.string.naver_client_id)
            val clientSecret:String = mAppContext.resources.getString(R.string.naver_client_secret)
            val clientName:String = mAppContext.resources.getString(R.string.app_name)
            NidOAuth.initialize(mAppContext, clientId, clientSecret, clientName, object :NidOAuthInitializingCallback{
                override fun onSuccess() {

                }
                override fun onFailure(e: Exception) {

                }
            })
        }
        @JvmStatic
        fun logout(){
            NidOAuth.logout(object : NidOAuthCallback {
                override fun onSuccess() {
                    val accessToken = NidOAuth.getAccessToken()
                    val refreshToken = NidOAuth.getRefreshToken()
                    Log.d(TAG, "")
                }

                override fun onFailure(errorCode: String, errorDesc: String) {
                    Log.d(TAG, "")
                }
            })
        }

        @JvmStatic
        fun disconnect(){ //연결끊기
            NidOAuth.disconnect(object : NidOAuthCallback{
                override fun onSuccess() {
                    val accessToken = NidOAuth.getAccessToken()
                    val refreshToken = NidOAuth.getRefreshToken()
                    Log.d(TAG, "")
                }
                override fun onFailure(errorCode: String, errorDesc: String) {
                    Log.d(TAG, "")
                }
            })
        }

    }


}
