/*
 * Runs the settings screen, keeping checkboxes for auto login, data use and push in step with
 * values stored in ZXPreferences. Push is also tied to the system notification setting: onCreate,
 * onResume and onActivityResult re-read it and uncheck the push box whenever notifications are off
 * for the app. Turning push on or off first goes through BelnoVexUtil; only on success is the new
 * state stored and posted to the server with the device token. The ignorePushChange flag lets the
 * screen set the push box back without starting another call. Rows for terms and privacy open
 * WebViewActivity, and the logout row asks for confirmation before logging out.
 */
package com.fenrorex.dicabook.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.loopj.android.http.RequestParams
import com.fenrorex.dicabook.MainActivity
import com.fenrorex.dicabook.R
import com.fenrorex.dicabook._0_navi.Navi
import com.fenrorex.dicabook.data.AppData
import com.fenrorex.dicabook.databinding.ActivitySettingBinding
import com.fenrorex.dicabook.belnovex.BelnoVexUtil
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler
import com.fenrorex.dicabook.network.response.ZXRestService
import com.fenrorex.dicabook.toast.InAppToast
import com.fenrorex.dicabook.utils.AndroidUtils
import com.fenrorex.dicabook.utils.inset.InsetManager
import com.fenrorex.dicabook.utils.member.LoginUtils
import com.fenrorex.dicabook.utils.popup.PopupBase
import com.fenrorex.dicabook.utils.popup.PopupUtil
import com.fenrorex.dicabook.utils.pref.ZXPreferences
import com.fenrorex.dicabook.utils.size.SizeUtilsNew
import com.fenrorex.dicabook.webview.WebViewActivity
import cz.msebera.android.httpclient.Header
import java.text.SimpleDateFormat
import kotlin.jvm.JvmStatic

/**
 * Acts as the click listener for the five rows bound in onCreate; onClick tells them apart by
 * comparing the clicked view with each binding field.
 */
class SettingActivity : Navi(), View.OnClickListener {
    private lateinit var binding: ActivitySettingBinding
    private lateinit var mActivity: SettingActivity
    private lateinit var sdf: SimpleDateFormat
    /**
     * Set from the CALL_ACTIVITY extra; stays "" when the intent has no extras and becomes null
     * when the extras lack that key. It is read only on logout, to see whether WebViewActivity
     * opened this screen.
     */
    private var calledActivity: String? = ""
    /**
     * While true, the cbPush listener returns at once. It is raised only around the rollback in
     * the push fail callback.
     */
    private var ignorePushChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        // Turns the stored pushEnableTime in milliseconds into the date shown by setPushTime,
        // using a pattern taken from string resources.
        sdf = SimpleDateFormat(
            resources.getString(R.string.year_month_day),
            AndroidUtils.LOCALE
        )
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        InsetManager.fitInset(window, binding.root)
        naviInit(this, findViewById<ViewGroup>(R.id.layout_navi), TAG)
        showNaviTitle(getString(R.string.slide_menu_title8))

        showNaviPrev {
            finish()
        }

        binding.apply {
            llLogin.setOnClickListener(this@SettingActivity)
            llAlowData.setOnClickListener(this@SettingActivity)
            llTerms.setOnClickListener(this@SettingActivity)
            llPrivacy.setOnClickListener(this@SettingActivity)
            llLogout.setOnClickListener(this@SettingActivity)

            // With no stored member id, the logout row is hidden and the auto login row and
            // checkbox are disabled, the checkbox shown at half opacity.
            if (TextUtils.isEmpty(ZXPreferences.getInstance().memberId)) {
                llLogout.visibility = View.GONE
                llLogin.isEnabled = false // 자동 로그인
                cbAutoLogin.isEnabled = false // 자동 로그인
                cbAutoLogin.alpha = 0.5f // 자동 로그인
            }

            // These boxes and the push box below are set before their listeners are attached, so
            // filling them in starts no preference write and no push call.
            this.cbAutoLogin.isChecked = ZXPreferences.getInstance().autoLogin
            this.cbAllowData.isChecked = ZXPreferences.getInstance().allowData

            setPushTime()
            val pushEnable = ZXPreferences.getInstance().pushEnable
            // When system notifications are off, the box is shown unchecked whatever pushEnable
            // holds; the stored flag itself is left unchanged.
            if (!AndroidUtils.getNotificationEnabled(applicationContext)) {
                setPushCheck(false)
            } else {
                setPushCheck(pushEnable)
                if (pushEnable) {
                    setPushTime()
                }
            }

            //로그아웃버튼
            if (!TextUtils.isEmpty(ZXPreferences.getInstance().memberId)) {
                btnLogout.visibility = View.VISIBLE
            } else {
                btnLogout.visibility = View.GONE
            }


            //자동로그인버튼
            cbAutoLogin.setOnCheckedChangeListener { buttonView, isChecked ->
                ZXPreferences.getInstance().autoLogin = isChecked
                setVisibleBtnLogout()
            }

            //푸시버튼설정
            cbPush.setOnCheckedChangeListener { buttonView, isCheck ->
                if (ignorePushChange) return@setOnCheckedChangeListener
                val appEnabled = AndroidUtils.getNotificationEnabled(applicationContext)
                // If the user checks push while system notifications are off, the box is unchecked
                // and the system notification settings screen is opened with REQ_NOTIFICATION, and
                // onActivityResult finishes the flow. In every other case the new state is sent
                // through callApiPushOnOff.
                if (isCheck && !appEnabled) {
                    setPushCheck(false)
                    AndroidUtils.startNotificationActivityForResult(mActivity, REQ_NOTIFICATION)
                } else {
                    callApiPushOnOff(isCheck)
                }
            }


            //자유이용동의버튼
            cbAllowData.setOnCheckedChangeListener { buttonView, isChecked ->
                ZXPreferences.getInstance().allowData = isChecked
            }
        }

        val extras = intent.extras
        if (extras != null) {
            calledActivity = extras.getString(CALL_ACTIVITY)
        }

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        // Logs a screen view to Firebase Analytics, using the same text for the event name and the
        // screen name parameter.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "설정")
        mFirebaseAnalytics.logEvent("설정", bundle)
    }

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        // Posting to the view's queue delays the sizing call until after the current layout pass
        // has run.
        binding.tvPushTime.post {
            val defaultSize = SizeUtilsNew.getW_Size(mActivity, 10f).toFloat()
            SizeUtilsNew.setMatchTextSizeWidth_Px(defaultSize, binding.tvPushTime)
        }
    }

    override fun onResume() {
        // Re-checked on every return, since the user may change notifications in system settings
        // while away. The box is forced on only when the stored flag is on; otherwise it keeps its
        // current state.
        if (!AndroidUtils.getNotificationEnabled(applicationContext)) {
            setPushCheck(false)
        } else if (ZXPreferences.getInstance().pushEnable) {
            setPushCheck(true)
        }

        setPushTime()
        setVisibleBtnLogout()

        super.onResume()
    }

    private fun setVisibleBtnLogout() {
        val isLogin = !TextUtils.isEmpty(ZXPreferences.getInstance().memberId)
        if (isLogin) {
            binding.apply {
                btnLogout.visibility = View.VISIBLE
            }
        } else {
            binding.apply {
                btnLogout.visibility = View.GONE
            }
        }
    }

    /**
     * 푸시버튼 클릭
     */
    private fun callApiPushOnOff(isCheck: Boolean) {
        // The progress shown here is dismissed by the fail callback below, or by the request
        // handlers in successPushEnableToggle.
        AndroidUtils.showProgress(mActivity)
        BelnoVexUtil.setPushEnable(
            mActivity,
            isCheck,
            object : BelnoVexUtil.PushEnableCallback {
                override fun success() {
                    successPushEnableToggle(isCheck)
                }

                override fun fail() {
                    // Putting the box back to its old state is done with the cbPush listener
                    // skipped, so a failed change starts no further push call.
                    ignorePushChange = true
                    setPushCheck(!isCheck)
                    ignorePushChange = false
                    InAppToast.showCenter(
                        mActivity,
                        resources.getString(R.string.zx_weak_network)
                    )
                    AndroidUtils.dismissProgress()
                }
            })
    }

    /**
     * 푸시버튼 클릭 성공
     */
    private fun successPushEnableToggle(isCheck: Boolean) {
        // The preference changes only after BelnoVexUtil reports success. Enabling stamps the
        // current time, and disabling writes 0L, which setPushTime treats as "hide the label".
        ZXPreferences.getInstance().pushEnable = isCheck
        if (isCheck) {
            ZXPreferences.getInstance().pushEnableTime = System.currentTimeMillis()
        } else {
            ZXPreferences.getInstance().pushEnableTime = 0L
        }
        setPushTime()

        AndroidUtils.showProgress(this)
        // The server receives the stored device token and pushCheck as "1" for on or "0" for off.
        val params = RequestParams()
        params.put("deviceToken", ZXPreferences.getInstance().deviceToken)
        params.put("pushCheck", if (isCheck) "1" else "0")

        ZXRestService.post("https://md.example/api/member/push_setting.php", params,
            object : ZXTextHttpResponseHandler(this, false, false) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: String) {
                    super.onSuccess(statusCode, headers, response)
                    AndroidUtils.dismissProgress()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header?>?,
                    bytes: ByteArray?,
                    throwable: Throwable?
                ) {
                    super.onFailure(statusCode, headers, bytes, throwable)
                    AndroidUtils.dismissProgress()
                }
            })
    }

    /**
     * Enlarges the label text only when it is smaller than the width-based size for 10f. The label
     * is shown only when system notifications are on and pushEnableTime is nonzero. For example,
     * after push is disabled the time is 0L, so the label is GONE even if notifications are
     * allowed.
     */
    private fun setPushTime() {
        val curSize = binding.tvPushTime.textSize
        val defaultSize = SizeUtilsNew.getW_Size(mActivity, 10f)
        if (curSize < defaultSize) {
            binding.tvPushTime.post(Runnable {
                SizeUtilsNew.setMatchTextSizeWidth_Px(defaultSize.toFloat(), binding.tvPushTime)
            })
        }
        val appEnable = AndroidUtils.getNotificationEnabled(
            mActivity
        )
        val pushEnableTime = ZXPreferences.getInstance().pushEnableTime
        if (appEnable && pushEnableTime != 0L) {
            val timeText = getString(R.string.zx_settings_push_time, sdf.format(pushEnableTime))
            binding.tvPushTime.text = timeText
            binding.tvPushTime.visibility =
                View.VISIBLE
        } else {
            binding.tvPushTime.visibility =
                View.GONE
        }
    }

    /**
     * Setting isChecked runs the cbPush listener whenever the value actually changes, unless
     * ignorePushChange is set. The time label is visible only when both the app notifications and
     * isPush are true.
     */
    private fun setPushCheck(isPush: Boolean) {
        val appPush =
            AndroidUtils.getNotificationEnabled(mActivity)
        binding.cbPush.isChecked = isPush
        if (appPush && isPush) {
            binding.tvPushTime.visibility =
                View.VISIBLE
        } else {
            binding.tvPushTime.visibility =
                View.GONE
        }
    }


    /**
     * Taps on the auto login and data rows call performClick on their checkbox. This toggles it
     * and runs its checked-change listener, so the preference is written in one place.
     */
    override fun onClick(v: View) {
        if (v === binding.llAlowData) {
            binding.cbAllowData.performClick()
        } else if (v === binding.llLogin) {
            binding.cbAutoLogin.performClick()
        } else if (v === binding.llTerms) {
            actionWebTerm()
        } else if (v === binding.llPrivacy) {
            actionWebPrivacy()
        } else if (v === binding.llLogout) {
            actionLogOff()
        }
    }

    private fun actionWebTerm() {
        // The terms and privacy addresses come from preferences rather than constants, so both
        // pages open whatever value was stored under their AppData keys.
        val termsUrl = ZXPreferences.getInstance().getPrefData(AppData.data_terms_url, "")
        val intent= WebViewActivity.getIntent(this, termsUrl)
        startActivity(intent)
    }

    private fun actionWebPrivacy() {
        val privacyUrl = ZXPreferences.getInstance().getPrefData(AppData.data_privacy_new_url, "")
        val intent= WebViewActivity.getIntent(this, privacyUrl)
        startActivity(intent)
    }

    /**
     * For REQ_NOTIFICATION, push is checked and sent as enabled only if the user turned
     * notifications on in system settings; if they are still off, nothing changes. Code 10 sets
     * result 10 and closes the screen, and code 50 calls LoginUtils.actionLogin only when the
     * result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10 -> {
                setResult(10)
                finish()
            }

            50 -> if (resultCode == RESULT_OK) {
                LoginUtils.actionLogin(this, 50)
            }

            REQ_NOTIFICATION -> run {
                val appPush = AndroidUtils.getNotificationEnabled(
                    applicationContext
                )
                if (appPush) {
                    setPushCheck(true)
                    callApiPushOnOff(true)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows a confirm popup; the cancel lambda does nothing. Confirming clears the login state,
     * hides the logout button, and broadcasts the logout action so other listeners can react.
     */
    private fun actionLogOff() {
        PopupUtil.showBasicPopup(
            mActivity,
            mActivity.resources.getString(R.string.popup_wanna_logout),
            mActivity.resources.getString(R.string.popup_wanna_logout_ok),
            mActivity.resources.getString(R.string.popup_wanna_logout_no),
            { dialog, which ->
                LoginUtils.setLogoutState()
                setVisibleBtnLogout()
                sendBroadcast(Intent("com.fenrorex.action.logout"))

                // 웹뷰에서 호출된 경우 메인 화면으로 이동
                if (calledActivity != null && calledActivity == WebViewActivity.TAG) {
                    startActivity(MainActivity.getIntent(mActivity, true))
                }
            },
            { dialog, which -> },
            PopupBase.UI_MODE_CANCEL_OPTION
        )
    }

    companion object {
        @JvmField
        val TAG = "SettingActivity"

        const val CALL_ACTIVITY = "CALL_ACTIVITY"
        /**
         * Request code for the system notification settings screen, matched again in
         * onActivityResult.
         */
        const val REQ_NOTIFICATION = 3987

        @JvmStatic
        fun getIntent(context: Context?): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }
}
