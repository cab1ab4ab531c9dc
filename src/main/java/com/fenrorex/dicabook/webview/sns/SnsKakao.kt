/*
 * Signs a user in with the Kakao SDK and returns the user and a string id through
 * SnsKakaoCallback. process first asks the SDK for the current user, and only when that fails does
 * it start KakaoTalk app login or, if the app is unavailable, Kakao account login. A token from
 * either login leads to requestUser, which fetches the user. A user cancelling ends the flow
 * without any callback. The companion's unlink and logout calls need no login object.
 */
package com.fenrorex.dicabook.webview.sns

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.User
import com.fenrorex.dicabook._0_root.ZXApplication

class SnsKakao {
    companion object{
        val TAG = SnsKakao::class.java.simpleName
        @JvmStatic
        fun disconnect(){ //연결 끊기
            UserApiClient.instance.unlink { error: Throwable? ->
                Log.d(TAG, "")
            }
        }
        @JvmStatic
        fun snsKakaoLogout(cb:(error:Throwable?) -> Unit){
            UserApiClient.instance.logout { error ->
                if(error != null) {
                    cb(error)
                }
            }
        }
    }
    class SnsKakaoLogin constructor(val mActivity:Activity, mWebView: WebView, val url:String = "", val cb:SnsKakaoCallback){

        /**
         * The user comes from the SDK's own session through me, and the id is the numeric user id
         * as text, for example 12345 becomes "12345", or "" when the id is null.
         */
        fun requestUser(token:String) {
            val userCallback: (User?, Throwable?) -> Unit = { user, error ->
                if (user != null) {
                    cb.success(user, user.id?.toString() ?: "")

                } else {
                    cb.fail(error)
                }
            }
            UserApiClient.instance.me(callback = userCallback)
        }
        fun loginWithKakaoApp() {
            val callback: (OAuthToken?, Throwable?) -> Unit = { token, error ->
                when {
                    // This check comes before the general error branch, so a cancelled login never
                    // reaches cb.fail.
                    error is ClientError && error.reason == ClientErrorCause.Cancelled -> {
                        // 사용자가 취소한 경우 무시
                    }
                    error != null -> {
                        // An AuthError with status 302 from app login falls back to account login,
                        // which then reports through its own callback.
                        if (error is AuthError && error.statusCode == 302) {
                            loginWithKakaoWeb()
                        } else {
                            cb.fail(error)
                        }
                    }
                    // With no error, a token moves on to the user fetch; having neither leads to
                    // cb.fail(null).
                    token != null -> requestUser(token.accessToken)
                    else -> cb.fail(error)
                }
            }
            UserApiClient.instance.loginWithKakaoTalk(mActivity, callback = callback)
        }

        fun loginWithKakaoWeb() {
            val callback: (OAuthToken?, Throwable?) -> Unit = { token, error ->
                when {
                    error is ClientError && error.reason == ClientErrorCause.Cancelled -> {
                        // 사용자가 취소한 경우 무시
                    }
                    error != null -> {
                        // Unlike the app path, a 302 here ends the flow without calling cb.
                        if (error is AuthError && error.statusCode == 302) {
                            // 302 응답은 무시
                        } else {
                            cb.fail(error)
                        }
                    }
                    token != null -> requestUser(token.accessToken)
                    else -> cb.fail(error)
                }
            }
            UserApiClient.instance.loginWithKakaoAccount(mActivity, callback = callback)
        }
        /**
         * fail may receive null when the SDK returned neither a token nor an error.
         */
        interface SnsKakaoCallback {
            fun success(user:User, id:String)
            fun fail(error:Throwable?)
        }
        fun process(){
            // An existing session skips the login screens; any error from me, not only a missing
            // session, leads into login.
            UserApiClient.instance.me { user, error ->
                if (user != null){
                    cb.success(user, user.id?.toString() ?: "")
                }
                else {
                    if (UserApiClient.instance.isKakaoTalkLoginAvailable(ZXApplication.getAppContext())) {
                        loginWithKakaoApp()
                    } else {
                        loginWithKakaoWeb()
                    }
                }
            }
        }
    }


}
