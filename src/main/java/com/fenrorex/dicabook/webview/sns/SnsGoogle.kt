/*
 * Signs a user into Firebase with a Google ID token from Credential Manager and reports the
 * outcome through the given callback. process requests an unfiltered account choice;
 * startGoogleLogin runs a main-thread coroutine that fetches the credential and passes it to
 * handleGoogleCredential, which exchanges the ID token for a Firebase credential and signs in.
 * Thrown errors, a wrong credential type and an unsuccessful sign-in all end in onFail. The
 * companion offers static sign-out and deletion of the current user through the shared Firebase
 * auth instance.
 */
package com.fenrorex.dicabook.webview.sns

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.auth
import com.fenrorex.dicabook.R
import com.fenrorex.dicabook._0_root.ZXApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnsGoogle(val mActivity: Activity, val mWebView: WebView, val url: String, val cb: SnsGoogleLoginCallback) {
    interface SnsGoogleLoginCallback {
        fun onSuccess(user: FirebaseUser, id: String)
        /**
         * ex can be null when the Firebase sign-in task fails without an exception.
         */
        fun onFail(ex: Exception?)
    }

    fun process() {
        // Passing false offers every Google account on the device, not only accounts that have
        // already authorized the app.
        startGoogleLogin(false)
    }

    fun startGoogleLogin(filterByAuthorizedAccounts: Boolean) {
        // The coroutine runs on the main dispatcher, so the callbacks run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = getGoogleSnsResult(filterByAuthorizedAccounts)
                handleGoogleCredential(result.credential)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // The caught exception becomes the cause of a new Exception, so callers must
                    // unwrap it to see the original.
                    cb.onFail(Exception(e))
                }
            }
        }
    }

    suspend fun handleGoogleCredential(credential: Credential) {
        if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            try {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                // No access token is passed, so Firebase signs in with the ID token alone.
                val firebaseCredential = GoogleAuthProvider.getCredential(googleIdTokenCredential.idToken, null)
                // The listener runs after this method returns, so the catch below covers only
                // token parsing and credential creation; sign-in failures arrive through
                // task.exception instead.
                Firebase.auth.signInWithCredential(firebaseCredential).addOnCompleteListener { task ->
                    if (task.isSuccessful && Firebase.auth.currentUser != null && Firebase.auth.uid != null) {
                        val firebaseUser = Firebase.auth.currentUser!!
                        val userId = Firebase.auth.uid!!
                        cb.onSuccess(firebaseUser, userId)
                    } else {
                        cb.onFail(task.exception)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    cb.onFail(Exception(e))
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                cb.onFail(Exception("Unknown Credential Type"))
            }
        }
    }

    private suspend fun getGoogleSnsResult(filterByAuthorizedAccounts: Boolean): GetCredentialResponse {
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
            .setServerClientId(ZXApplication.getAppContext().getString(R.string.default_web_client_id))
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        val credentialManager = CredentialManager.create(mActivity)
        // Anything thrown here, such as a cancelled picker, is caught in startGoogleLogin.
        return credentialManager.getCredential(mActivity, request)
    }

    companion object {
        private const val TAG = "SnsGoogle"
        @JvmStatic
        fun disconnect() {
            // When no user is signed in, nothing happens.
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                // This deletes the Firebase account itself. A failed deletion is neither logged
                // nor reported.
                user.delete().addOnCompleteListener { task ->
                    if (task != null && task.isSuccessful) {
                        Log.d(TAG, "Firebase 계정 삭제 완료")
                    }
                }
            }
        }

        // 로그아웃 (Firebase signOut)
        @JvmStatic
        fun logout() {
            try {
                // Only the Firebase session is ended here.
                Firebase.auth.signOut()
                Log.d(TAG, "구글(Firebase) 로그아웃 성공")
            } catch (e: Exception) {
                Log.e(TAG, "로그아웃 실패", e)
            }
        }
    }
}
