/*
 * Runs the app's main screen. On a normal launch it shows a progress indicator and starts
 * IntroActivity, while a one-time database setup, an auto-login sync, push-token retrieval and an
 * update check run alongside it. Four boolean gates (isUpdateCheckEnd, isIntroEnd, isRequestLogin,
 * isInitDBEnd) are shared state that each async path sets before it calls initIntroProcess. Once
 * all four hold, that method moves on to the Play-services check, the token and the InitBasket
 * refresh. The update-check response, passed to checkVersionUpdate, then drives a chain of
 * prompts: version, notice, deep links, the event popup and the guest login prompt. After startup,
 * onResume and network changes refresh the cart badge, event badge and notice count, and
 * setMainContents loads the main web page or shows the network error view.
 */
package com.fenrorex.dicabook.main.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.loopj.android.http.JsonHttpResponseHandler
import com.loopj.android.http.RequestHandle
import com.loopj.android.http.RequestParams
import com.fenrorex.dicabook.ActLinkController
import com.fenrorex.dicabook.R
import com.fenrorex.dicabook._0_root.RootActivity
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication
import com.fenrorex.dicabook.databinding.ActivityMainBinding
import com.fenrorex.dicabook.db.AppDB
import com.fenrorex.dicabook.dialog.MainEventPopupDialog
import com.fenrorex.dicabook.belnovex.PushUtil
import com.fenrorex.dicabook.intro.activity.IntroActivity
import com.fenrorex.dicabook.main.utils.InitBasket
import com.fenrorex.dicabook.manager.permission.PermissionManager
import com.fenrorex.dicabook.network.detect_connect.ZXNetworkState
import com.fenrorex.dicabook.network.request.RequestLogin
import com.fenrorex.dicabook.network.request.RequestUpdateChecker
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck
import com.fenrorex.dicabook.network.response.ZXResponseLogin
import com.fenrorex.dicabook.network.response.ZXRestService
import com.fenrorex.dicabook.push.event_noti.EventPushUtil
import com.fenrorex.dicabook.utils.AndroidUtils
import com.fenrorex.dicabook.utils.member.LoginUtils
import com.fenrorex.dicabook.utils.popup.PopupBase
import com.fenrorex.dicabook.utils.popup.PopupUtil
import com.fenrorex.dicabook.utils.popup.ToastUtils
import com.fenrorex.dicabook.utils.popup.data.MessageStrData
import com.fenrorex.dicabook.utils.pref.ZXPreferences
import com.fenrorex.dicabook.utils.size.SizeUtilsNew
import com.fenrorex.dicabook.utils.webview.WebUtils
import com.fenrorex.dicabook.view.ErrorNetworkView
import com.fenrorex.dicabook.webview.WebViewActivity
import com.fenrorex.dicabook.webview.WebViewLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlin.jvm.JvmStatic
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Implements View.OnClickListener itself, so the cart and menu buttons share one onClick
 * dispatcher.
 */
class MainActivity : RootActivity(), View.OnClickListener {

    /**
     * Inflated lazily on first access. setContentView in onCreate triggers it, so every later view
     * lookup uses this same binding instance.
     */
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Back-press guard. It stays true for two seconds after the first press, and a second press in
     * that window exits.
     */
    private var checkFinish = false
    /**
     * Lazy self reference, used inside listeners and anonymous objects where a bare this would
     * point at the inner object.
     */
    private val mActivity: MainActivity by lazy {
        this
    }
    private var errorNetworkView: ErrorNetworkView? = null
    /**
     * Handle of the in-flight notice request. showNotice cancels it before posting a new one, so
     * only the latest request stays live.
     */
    private var noticeApiHandler: RequestHandle? = null
    /**
     * Bundle taken from the app-link login extra. It is kept so a successful REQ_FUNC result can
     * replay PushUtil.actFunc with it.
     */
    private var pendingAppLinkBundle: Bundle? = null

    private var mainWebView: WebViewLayout? = null
    /**
     * Set when the user logs in from the notification button. setNoticeData clears it and
     * dismisses the progress indicator shown at that point.
     */
    internal var refreshNotice: Boolean = false
    /**
     * One of the four startup gates read by initIntroProcess. onCreate resets it to false and this
     * class never sets it true; it is internal, so other code in the module can set it.
     */
    internal var isUpdateCheckEnd: Boolean = false
    /**
     * Gate for the one-time database setup. It is false only while the background thread in
     * initOnceForDrawNo is running.
     */
    private var isInitDBEnd: Boolean = false
    /**
     * Gate that is set when IntroActivity returns its result.
     */
    private var isIntroEnd: Boolean = false
    /**
     * Whether the event popup may still appear. It starts from the SHOW_POPUP extra (true when
     * absent) and is cleared on the first attempt.
     */
    private var isShowEventPopup: Boolean = false
    /**
     * True while the auto-login sync is outstanding. initIntroProcess waits as long as it is set.
     */
    private var isRequestLogin: Boolean = false
    private var isBlockIntro: Boolean = false
    /**
     * Callback passed to the update check on the intro path. It is dropped once the startup gate
     * passes.
     */
    private var updateCheckInterface: RequestUpdateChecker.UpdateCheckInterface? = null

    /**
     * Three-state flag: 0 before the intro path, 1 while IntroActivity is in front, and 2 after
     * its result arrives. While it is 1, onResume and onNetworkChanged return early.
     * onActivityResult runs before onResume, so setting 2 there lets the following onResume do its
     * full refresh.
     */
    private var blockOnResumeTwiceCalled_WhenIntroActivityStart = 0
    /**
     * Name used for the welcome toast in initIntroProcess. It is shown once and then cleared to
     * empty.
     */
    private var showMemberName: String? = ""

    /**
     * Created only on Android 13 and above, and only when the alert preference is still unset.
     * Reading it on any other path throws UninitializedPropertyAccessException.
     */
    lateinit var permissionManagerMain: PermissionManager

    /**
     * Order matters here. Extras are read first, then the layout is set and sized by init before
     * anything touches binding views. The launcher-plus-push check can finish the activity before
     * any startup work begins.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        blockOnResumeTwiceCalled_WhenIntroActivityStart = 0
        noticeApiHandler = null

        // SHOW_POPUP defaults to true and BLOCK_INTRO to false, so a plain launch shows the intro
        // and allows the event popup. The companion getIntent flips both.
        isShowEventPopup = intent.getBooleanExtra("SHOW_POPUP", true)
        isBlockIntro = intent.getBooleanExtra("BLOCK_INTRO", false)

        var campaignId = intent.getStringExtra(CAMPAIGN_ID)
        if (campaignId == null) {
            campaignId = ""
        }
        // A non-empty campaign id reports the push open to the URL stored under
        // DATA_PUSH_OPEN_CHK_URL, sending the device id and campaign id. Nothing is sent when no
        // URL is stored.
        if (!TextUtils.isEmpty(campaignId)) {
            val url = ZXPreferences.getInstance().getPrefData("DATA_PUSH_OPEN_CHK_URL", "")
            if (!TextUtils.isEmpty(url)) {
                val params = RequestParams()
                params.put("device_keychain", getDeviceId_())
                params.put("campaign_id", campaignId)
                ZXRestService.post(url, params, CreatePushOpenHandler())
            }
        }
        // Clears the launcher icon badge count each time this screen is created.
        ShortcutBadger.removeCount(this)

        val filter = IntentFilter()
        filter.addAction("com.fenrorex.action.logout")
        filter.addAction("com.fenrorex.action.login")
        // Both login and logout broadcasts rerun eventPush, so the event marker follows the member
        // state.
        registerBroadcastReceiver(filter, object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getAction().equals("com.fenrorex.action.login", true)) {
                    eventPush()
                } else if (intent.getAction().equals("com.fenrorex.action.logout", true)) {
                    eventPush()
                }
            }
        })
        setContentView(binding.root)
        init()
        sendAnalytics("메인")
        val intent: Intent = getIntent()
        // When this activity is not the task root and was started from the launcher with PUSH_DATA
        // set, it finishes before any startup work runs.
        if (!isTaskRoot) {
            val b: Boolean =
                intent.getBooleanExtra("PUSH_DATA", false)
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && b) {
                finish()
                return
            }
        }

        // 알림수신 권한 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ZXPreferences.getInstance()
                .isSetAlert()
        ) {
            // Asks for notification permission once. The alert preference is set right after the
            // request whatever the user answers, so this block never asks again.
            permissionManagerMain =
                PermissionManager(mActivity, AndroidUtils.getCheckPermissionListsOfNotification(),
                    REQ_CODE_PERMISSION_ALERT
                )
            permissionManagerMain.isNeedPermission_AndRequest(mActivity)
            ZXPreferences.getInstance().isSetAlert(true)
        }


        if (!isBlockIntro) {  // 인트로 보여주기 시도
            AndroidUtils.showProgress(mActivity)
            // Flag 1 suppresses the onResume that follows starting IntroActivity. The intro and
            // update gates are reset here. The database and login gates are handled by the two
            // calls below.
            blockOnResumeTwiceCalled_WhenIntroActivityStart = 1
            isIntroEnd = false
            isUpdateCheckEnd = false
            initOnceForDrawNo()
            initStartLogin()
            // The update check and the intro launch wait until a push-token attempt has ended,
            // successful or not.
            registerBelnoVexToken(object : GetToken {
                override fun getToken() {
                    updateCheckInterface = UpdateCheckCallback(this@MainActivity)
                    RequestUpdateChecker.getUpdateCheck(
                        mActivity,
                        true,
                        updateCheckInterface
                    )
                    val intent: Intent = Intent(mActivity, IntroActivity::class.java)
                    startActivityForResult(intent, REQ_INTRO)
                }
            })
        } else {  // 인트로 없이 바로 실행
            // Skipping the intro goes straight to the Play-services check, and the startup gates
            // are not consulted.
            servicesConnected()
        }
    }

    /**
     * Copies the new extras into the stored intent, so later getIntent() reads see them, such as
     * the deep-link and app-link extras in showEventDialogPopup. The campaign-open report mirrors
     * the one in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (bundle != null) {
            getIntent().putExtras(bundle)
        }

        val campaignId = intent.getStringExtra(CAMPAIGN_ID)
        if (!TextUtils.isEmpty(campaignId)) {
            // 디바이스 정보, 캠페인 아이디 전송
            val url = ZXPreferences.getInstance()
                .getPrefData("DATA_PUSH_OPEN_CHK_URL", "")
            if (!TextUtils.isEmpty(url)) {
                val params = RequestParams()
                params.put("device_keychain", getDeviceId_())
                // TextUtils.isEmpty treats null as empty, so campaignId cannot be null by this
                // point.
                params.put("campaign_id", campaignId!!)
                ZXRestService.post(url, params, NewIntentPushOpenHandler())
            }
        }
    }

    /**
     * Runs the draw-number database setup only while the preference (default true) says it is the
     * first time. The work runs on a background thread, and the gate update hops back to the UI
     * thread before initIntroProcess reads it.
     */
    private fun initOnceForDrawNo() {
        val isFirst = ZXPreferences.getInstance()
            .getPrefData("data_init_once_for_draw_no", true)
        if (isFirst!!) {
            isInitDBEnd = false
            Thread {
                AppDB.getInstance().initOnceForDrawNo()
                // The preference is cleared only after the setup call returns.
                ZXPreferences.getInstance()
                    .setPrefData("data_init_once_for_draw_no", false)

                runOnUiThread {
                    isInitDBEnd = true
                    initIntroProcess()
                }
            }.start()
        } else {
            isInitDBEnd = true
            initIntroProcess()
        }
    }

    /**
     * Startup continues only when Google Play services report SUCCESS. Otherwise Play's error
     * dialog is shown, and cancelling it finishes the activity.
     */
    private fun servicesConnected() {
        val resultCode =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (resultCode == ConnectionResult.SUCCESS) {
            // A token stored earlier skips the Firebase request.
            if (TextUtils.isEmpty(ZXPreferences.getInstance().getDeviceToken())) {
                registerBelnoVexToken(object : GetToken {
                    override fun getToken() {
                        afterPushToken()
                    }
                })

            } else {
                afterPushToken()
            }
        } else {
            val mDialog =
                GoogleApiAvailability.getInstance().getErrorDialog(
                    mActivity,
                    resultCode,
                    REQ_PLAY_SERVICES_RESOLUTION
                ) { dialog ->
                    finish()
                }
            // getErrorDialog can return null for codes that have no resolution dialog, hence the
            // safe call.
            mDialog?.show()
        }

    }

    /**
     * Signals that a token attempt has ended. It carries no token; callers read the token from
     * ZXPreferences instead.
     */
    interface GetToken {
        fun getToken()
    }

    /**
     * Gets the device token in steps. A stored token returns at once. Otherwise the Firebase
     * Messaging token is requested and stored, and if that fails, a fresh Firebase Installations
     * token is forced and stored instead. Every path calls the callback, so startup continues even
     * when no token was saved.
     */
    private fun registerBelnoVexToken(token: GetToken) {
        if (!TextUtils.isEmpty(ZXPreferences.getInstance().getDeviceToken())) {
            token.getToken()
        } else {
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener { task ->
                    try {
                        // Reading task.result on a failed task throws, so both a failed task and a
                        // null token land in the catch, which starts the fallback.
                        if (task.result == null || !task.isSuccessful()) {
                            throw Exception()
                        }
                        ZXPreferences.getInstance().setDeviceToken(task.result)
                        token.getToken()
                    } catch (e: Exception) {

                        try {
                            FirebaseInstallations.getInstance().getToken(true)
                                .addOnCompleteListener { command ->
                                    command.addOnCompleteListener { task ->
                                        if (task.isSuccessful && task.result != null) ZXPreferences.getInstance()
                                            .setDeviceToken(task.result!!.token)
                                        token.getToken()
                                    }
                                }
                        } catch (e2: Exception) {
                            token.getToken()
                            FirebaseCrashlytics.getInstance().recordException(e2)
                        }
                    }
                }
                .addOnFailureListener { e ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
        }
    }

    /**
     * Stores a device id if none is saved, then starts the refresh. When offline it waits 500 ms
     * and runs the refresh without checking the connection again.
     */
    private fun afterPushToken() {
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getDeviceId())) {
            ZXPreferences.getInstance().setDeviceId(getDeviceId_())
        }
        if (!ZXNetworkManagingApplication.isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                startUpdateCheck(true)
            }, 500)
        } else {
            startUpdateCheck(true)
        }
    }

    /**
     * isReFresh is passed straight to InitBasket. Startup and the error-view retry pass true, and
     * network-change events pass false.
     */
    private fun startUpdateCheck(isReFresh: Boolean) {
        InitBasket(mActivity, isReFresh).execute()
    }

    /**
     * Compares the server's vercheck with this build's version code. When the server is newer,
     * updateCode 0 shows no prompt, 1 shows an optional prompt (store or continue), and any other
     * value shows a single-button prompt that opens the store and closes the app. Example:
     * vercheck 120, local 118 and updateCode 2 give the one-button prompt; vercheck 118 goes
     * straight to showNotificationPopUp.
     */
    fun checkVersionUpdate(mResponseUpdateCheck: ResponseUpdateCheck?) {
        if (mResponseUpdateCheck == null) return
        val verCheck = mResponseUpdateCheck.vercheck
        val updateCode = mResponseUpdateCheck.updateCode
        val storeUrl = AndroidUtils.getStoreUrl(mResponseUpdateCheck)
        val localVerCode = getVersionCode(mActivity)
        val verTitle = mResponseUpdateCheck.getVerTitle(mActivity)
        val verMessage = mResponseUpdateCheck.getVerMessage(mActivity)
        val verConfirm = mResponseUpdateCheck.getVerConfirm(mActivity)
        val verCancel = mResponseUpdateCheck.getVerCancel(mActivity)

        if (verCheck > localVerCode) {
            // 업데이트
            if (updateCode == 0) {
                showNotificationPopUp()
            } else if (updateCode == 1) {
                // 선택
                PopupUtil.showBasicPopup(
                    mActivity, verTitle,
                    MessageStrData(verMessage), verConfirm, verCancel,
                    { dialog, which ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        // storeUrl is used as the package id in the Play Store link. The activity
                        // finishes after the button is tapped even when no app can open the link.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=$storeUrl"))
                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                            mActivity.startActivity(intent)
                        }
                        mActivity.finish()
                    }, { dialog, which -> showNotificationPopUp() }, PopupBase.UI_MODE_CANCEL_OPTION
                )
            } else {
                PopupUtil.showBasicPopup(
                    mActivity, verTitle,
                    MessageStrData(verMessage), verConfirm, "",
                    { dialog, which ->
                        val goMarket = Intent(Intent.ACTION_VIEW)
                        goMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=$storeUrl"))

                        if (mActivity.getPackageManager()
                                .resolveActivity(goMarket, 0) != null
                        ) {
                            mActivity.startActivity(goMarket)
                        }
                        mActivity.finish()
                    }, null, PopupBase.UI_MODE_OPTION
                )
            }
        } else {
            showNotificationPopUp()
        }
    }

    /**
     * 팝업
     */
    private fun showNotificationPopUp() {
        // Reads the update-check result held by RequestUpdateChecker; with none, or with
        // isBlockPopup set in the intent, the chain stops. notiCode must be numeric text. 1 shows
        // a notice and then the event popups, 2 shows a notice whose OK closes the app, and any
        // other value goes straight on.
        val response: ResponseUpdateCheck =
            RequestUpdateChecker.getUpdateCheck() ?: return
        if (intent.getBooleanExtra("isBlockPopup", false)) return
        val notiCode = response.notiCode!!
        val notiCodeInt: Int = notiCode.toInt()
        val notiMessage = response.notiMessage
        when (notiCodeInt) {
            1 -> {
                val ok = mActivity.getString(R.string.zx_ok)
                PopupUtil.showBasicPopup(
                    mActivity, notiMessage, ok, "",
                    { dialog, which -> showEventDialogPopup(response) }, null, PopupBase.UI_MODE_OPTION
                )
            }
            2 -> {
                val ok = mActivity.getString(R.string.zx_ok)
                PopupUtil.showBasicPopup(
                    mActivity, notiMessage, ok, "",
                    { dialog, which -> mActivity.finish() }, null, PopupBase.UI_MODE_OPTION
                )
            }
            else -> showEventDialogPopup(response)
        }
    }


    /**
     * Handles one-time intent extras before the event popup. A deep-link web URL opens
     * WebViewActivity, and an app-link bundle starts the login-gated action. Each extra is removed
     * after use, so a later call does not repeat it.
     */
    private fun showEventDialogPopup(mResponseUpdateCheck: ResponseUpdateCheck?) {
        if (mResponseUpdateCheck == null) return
        val webLinkUrl = getIntent().getStringExtra("DEEP_LINK_WEB_LINK_URL")
        if (!TextUtils.isEmpty(webLinkUrl)) {
            getIntent().removeExtra("DEEP_LINK_WEB_LINK_URL")
            val intent: Intent = WebViewActivity.getIntent(this, webLinkUrl)
            intent.putExtra("DEEP_LINK_WEB_LINK_URL", webLinkUrl)
            startActivity(intent)
        }

        val bundle = getIntent().getBundleExtra("APP_LINK_LOGIN_BUNDLE")
        if (bundle != null) {
            getIntent().removeExtra("APP_LINK_LOGIN_BUNDLE")
            // Saved so that onActivityResult can run PushUtil.actFunc with this bundle once a
            // REQ_FUNC result comes back OK.
            pendingAppLinkBundle = bundle
            PushUtil.actFuncLogin(this, bundle)
        }

        // Runs at most once per activity instance. With popupStatus 1, the event dialog appears
        // unless the stored check date equals today's yyyyMMdd string; if they match, the guest
        // login prompt appears instead. Other statuses show neither.
        if (isShowEventPopup) {
            isShowEventPopup = false
            val eventPushStatus = mResponseUpdateCheck.popupStatus
            var eventPushStatusInt: Int = eventPushStatus.toInt()
            val popupReloadUrl = mResponseUpdateCheck.popupUrl
            val dateTime = Date()
            val sdf = SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE)
            val chkDate = sdf.format(dateTime)
            if (eventPushStatusInt == 1) {
                if (ZXPreferences.getInstance().getEventPopupChkDate() != chkDate) {
                    showEventDialogPopup(popupReloadUrl!!)
                } else {
                    showLoginPopup()
                }
            }
        }
    }

    private fun showLoginPopup() {
        // Shown only to guests with no stored member id, and only when the server's eventstatus is
        // "1". Back presses and outside taps cannot dismiss it. Continuing as a guest just closes
        // it, and signing in starts login under REQ_LOGIN.
        val response = RequestUpdateChecker.getUpdateCheck() ?: return
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId()) && !TextUtils.isEmpty(
                response.eventstatus
            ) && response.eventstatus.equals("1")
        ) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(response.eventMessage)
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.zx_continue_as_guest)) { dialog, which ->
                //로그인 없이 계속
            }
            builder.setNegativeButton(getString(R.string.zx_main_menu_sign_in)) { dialog, which ->
                LoginUtils.actionLogin(this, REQ_LOGIN)
            }
            builder.show()
        }
    }

    /**
     * Overload that takes the popup URL and shows a MainEventPopupDialog built for it.
     */
    private fun showEventDialogPopup(popupReloadUrl: String) {
        val dialog: MainEventPopupDialog = MainEventPopupDialog(mActivity, popupReloadUrl)
        dialog.show()
    }

    /**
     * EventPushUtil reports whether an event push exists, and showEventN sets the marker from that
     * result.
     */
    private fun eventPush() {
        EventPushUtil.startEventPush(this) { isPushExist -> showEventN(isPushExist) }
    }

    /**
     * Registers the network listener on every resume, even during the intro. The badge, event and
     * notice refresh are skipped while the flag is 1.
     */
    override fun onResume() {
        super.onResume()
        setNetworkChangeListener(mActivity)
        if (blockOnResumeTwiceCalled_WhenIntroActivityStart == 1) {
            return
        }
        Log.d(TAG, AndroidUtils.TEST_LOG + "notice: onResume:")
        refreshBasketCnt()
        eventPush()
        showNotice()
    }

    override fun onNetworkChanged(mZXNetworkState: ZXNetworkState) {
        if (blockOnResumeTwiceCalled_WhenIntroActivityStart == 1) {
            return
        }
        // Only when connectChanged() reports true does it run a non-refresh update check. Other
        // state reports are ignored.
        if (mZXNetworkState.connectChanged()) {
            startUpdateCheck(false)
        }
    }


    /**
     * Updates the badge from the stored count first, so the last known value shows right away. It
     * then needs an update-check result for the notice API URL; without one, no request is made.
     */
    private fun showNotice() {
        setNoticeCount()
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
            AndroidUtils.dimView(binding.ivNotification)
        }
        Log.d(
            TAG,
            AndroidUtils.TEST_LOG + "notice: blockNoticeIntroNotice: " + blockOnResumeTwiceCalled_WhenIntroActivityStart
        )
        val response = RequestUpdateChecker.getUpdateCheck() ?: return
        val params = RequestParams()
        params.put("member_id", ZXPreferences.getInstance().getMemberId())
        params.put("device_keychain", AndroidUtils.getDeviceId(mActivity))
        params.put("appkind", "2")
        params.put("device", AndroidUtils.getDeviceName())
        params.put("appversion", getVersionCode(mActivity))
        params.put("part", "4")

        Log.d(
            TAG,
            AndroidUtils.TEST_LOG + "!!! notice: request " + blockOnResumeTwiceCalled_WhenIntroActivityStart
        )

        val url = response.noticeApi
        // Cancelling the previous request before posting keeps at most one notice request in
        // flight.
        if (noticeApiHandler != null) {
            noticeApiHandler?.let { it.cancel(true) }
            Log.d(TAG, AndroidUtils.TEST_LOG + "!!! notice: before request cancel")
        }
        noticeApiHandler = null
        noticeApiHandler =
            ZXRestService.post(url, params, NoticeResponseHandler(this, mActivity))
    }

    /**
     * Internal, so code elsewhere in the module can call it. Each call refreshes the badge and
     * icon state and rebinds the notification button listener.
     */
    internal fun setNoticeData() {
        val memberId: String = ZXPreferences.getInstance().getMemberId()
        setNoticeCount()

        if (!TextUtils.isEmpty(memberId)) {
            binding.ivNotification.setAlpha(1.0f)
        } else {
            AndroidUtils.dimView(binding.ivNotification)
        }

        if (refreshNotice) {
            refreshNotice = false
            AndroidUtils.dismissProgress()
        }

        // With a stored notice page URL, members open it in WebViewActivity with a progress
        // indicator, and guests are sent to login under REQ_LOGIN_NOTIFICATION. With no URL, the
        // notices are requested again.
        binding.btnNotification.setOnClickListener(View.OnClickListener {
            val noticeWebViewUrl = ZXPreferences.getInstance()
                .getPrefData("data_noticeWebview", "")
            if (!TextUtils.isEmpty(noticeWebViewUrl)) {
                if (!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
                    val intent: Intent =
                        WebViewActivity.getIntent(mActivity, noticeWebViewUrl!!)
                    intent.putExtra("showProgress", true)
                    startActivity(intent)
                } else {
                    LoginUtils.actionLogin(mActivity, REQ_LOGIN_NOTIFICATION)
                }
            } else {
                showNotice()
            }
        })
    }

    private fun setNoticeCount() {
        val noticeCount = ZXPreferences.getInstance()
            .getPrefData("data_notice_count", "")

        // The stored count is a string. An empty value or 0 hides the badge; any other value is
        // shown as-is, and text that is not numeric makes toInt throw.
        if (!TextUtils.isEmpty(noticeCount) && noticeCount!!.toInt() != 0) {
            binding.tvNotification.setVisibility(View.VISIBLE)
            binding.tvNotification.setText(noticeCount)
        } else {
            binding.tvNotification.setVisibility(View.GONE)
        }
    }

    private fun init() {
        // Sizes the header views in width-based units, so they scale with screen width.
        binding.navi.layoutParams.height =
            SizeUtilsNew.getW_SizeOfDimenResId(
                mActivity,
                R.dimen.navi_base_height
            )
        binding.ivNotification.layoutParams.width = SizeUtilsNew.getW_Size(mActivity, 23f)
        binding.ivNotification.layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 23f)
        SizeUtilsNew.setSizeW(mActivity, binding.ivLogo, 100f)
        SizeUtilsNew.setSizeW(mActivity, binding.btnMenu, 25f)
        binding.btnCart.layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 40f)
        binding.btnCart.layoutParams.width = SizeUtilsNew.getW_Size(mActivity, 40f)
        binding.btnNotification.layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 40f)
        binding.btnNotification.layoutParams.width = SizeUtilsNew.getW_Size(mActivity, 30f)
        binding.btnMenu.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 30f)
        binding.btnMenu.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 40f)
        binding.ivMenu.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 20f)
        binding.ivMenu.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 15f)
        binding.new1.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 15f)
        binding.new1.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 15f)
        (binding.new1.getLayoutParams() as RelativeLayout.LayoutParams).topMargin =
            SizeUtilsNew.getW_Size(mActivity, 5f)
        binding.ivCart.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 20f)
        binding.ivCart.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 20f)
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvCart, 9f)
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvCart, 0f, 5f, 6f, 0f)
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvNotification, 0f, 5f, 2f, 0f)
        SizeUtilsNew.setPadding(mActivity, binding.tvCart, 3.5f, 0f, 3.5f, 0f)
        SizeUtilsNew.setPadding(mActivity, binding.tvNotification, 3.5f, 0f, 3.5f, 0f)
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvNotification, 9f)

        binding.btnMenu.setOnClickListener(this)
        binding.btnCart.setOnClickListener(this)

        // The error view is bound to the content root and stays hidden until setMainContents shows
        // it. Its reconnect button reruns the refresh update check.
        errorNetworkView = ErrorNetworkView()
        errorNetworkView!!.initNetworkView(findViewById(android.R.id.content))
        errorNetworkView!!.hideErrorNetwork()
        errorNetworkView!!.setReconnectListener(View.OnClickListener {
            startUpdateCheck(true)
        })
        refreshBasketCnt()
    }


    /**
     * webview 세팅
     *
     * @param response
     */
    fun setMainContents(response: ResponseUpdateCheck?) {
        // When online with a response, any previous content is removed and a new WebViewLayout for
        // main_url is added, so one web view stays attached. When offline, or with no response,
        // the content is cleared and the error view is shown.
        if (ZXNetworkManagingApplication.isConnected()) {
            if (response != null) {
                if (binding.layoutContent.mainContent.getChildCount() != 0) {
                    binding.layoutContent.mainContent.removeAllViews()
                }
                val mainUrl = response.main_url
                mainWebView = WebViewLayout(this, mainUrl)
                binding.layoutContent.mainContent.addView(mainWebView)

                if (errorNetworkView != null) {
                    errorNetworkView!!.hideErrorNetwork()
                }
            } else {
                if (binding.layoutContent.mainContent.getChildCount() != 0) {
                    binding.layoutContent.mainContent.removeAllViews()
                }
                if (errorNetworkView != null) {
                    errorNetworkView!!.showErrorNetwork()
                }
            }

        } else {
            if (binding.layoutContent.mainContent.getChildCount() != 0) {
                binding.layoutContent.mainContent.removeAllViews()
            }
            if (errorNetworkView != null) {
                errorNetworkView!!.showErrorNetwork()
            }
        }
    }

    override fun onClick(view: View) {
        // Taps that arrive while the shared button lock is set are dropped. processBtnLock then
        // sets the lock for this tap.
        if (AndroidUtils.isBtnBlocked) {
            return
        }
        AndroidUtils.processBtnLock()
        if (view == binding.btnCart) {
            actionCartItem()
        } else if (view == binding.btnMenu) {
            actionMenu()
        }
    }


    // 메뉴 버튼
    private fun actionMenu() {
        // Needs the network and a side_mypage URL from the update-check result; otherwise it shows
        // a weak-network toast. The URL gets member, device, app and OS query parameters and opens
        // in WebViewActivity under REQUEST_MAIN, whose OK result runs actionCloud.
        val response = RequestUpdateChecker.getUpdateCheck()
        if (!ZXNetworkManagingApplication.isConnected() || response == null || response.side_mypage == null) {
            ToastUtils.showToastCenter(
                this,
                resources.getString(R.string.zx_weak_network)
            )
            return
        }

        val url = response.side_mypage
        val context: Context = this
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val params = android.os.Bundle()
        params.putString(TAG, "버거메뉴오픈")
        mFirebaseAnalytics.logEvent("bmenu_open", params)

        val param: MutableMap<String, String?> = HashMap()

        val memberId: String = ZXPreferences.getInstance().memberId
        param["member_id"] = memberId
        val deviceId: String = getDeviceId_()
        param["device_keychain"] = deviceId
        param["appkind"] = "2"
        param["part"] = "4"
        val osVersion: String = android.os.Build.VERSION.RELEASE
        param["osversion"] = osVersion
        val version: Int = getVersionCode(context)
        param["appversion"] = "" + version
        val deviceName: String = AndroidUtils.getDeviceName()
        param["device"] = deviceName

        val newUrl = WebUtils.parseUrl(url!!, param)
        val intent: Intent? = WebViewActivity.getIntent(this, newUrl)
        startActivityForResult(intent!!, REQUEST_MAIN)

    }


    override fun onBackPressed() {
        // Exiting takes two presses within 2000 ms. The first shows a toast and sets checkFinish,
        // and a delayed task clears it. Example: presses at 0 s and 1.5 s exit; presses at 0 s and
        // 2.5 s only show the toast twice.
        if (!checkFinish) {
            checkFinish = true
            ToastUtils.showToastCenter(this, getString(R.string.zx_finish_app_desc))

            Handler(Looper.getMainLooper()).postDelayed({ checkFinish = false }, 2000)
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "")
        isBlockIntro = false
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Reads the current notification-enabled state instead of grantResults. The time is stored
        // only when notifications are on.
        if (requestCode == REQ_CODE_PERMISSION_ALERT) {
            val isEnable = AndroidUtils.getNotificationEnabled(getApplicationContext())
            if (isEnable) {
                ZXPreferences.getInstance()
                    .setPushEnableTime(System.currentTimeMillis())
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes results by request code. REQ_FUNC replays the saved app-link action, REQ_INTRO
        // opens the intro gate, and REQ_LOGIN_NOTIFICATION arms the notice refresh. REQ_LOGIN
        // refreshes the event marker and follows a pending CLOUD redirect, and REQUEST_MAIN runs
        // actionCloud.
        if (requestCode == ActLinkController.REQ_FUNC) {
            if (resultCode == RESULT_OK) {
                val bundle: Bundle? = pendingAppLinkBundle
                if (bundle != null) {
                    PushUtil.actFunc(this, bundle)
                }
            }
        } else if (requestCode == REQ_INTRO) {
            // Setting 2 here, before onResume runs, lets that resume do its full refresh.
            blockOnResumeTwiceCalled_WhenIntroActivityStart = 2
            isIntroEnd = true
            initIntroProcess()
        } else if (requestCode == REQ_LOGIN_NOTIFICATION) {
            if (resultCode == RESULT_OK) {
                refreshNotice = true
                AndroidUtils.showProgress(mActivity, true)
            }
        } else if (requestCode == REQ_LOGIN) {
            if (resultCode == RESULT_OK) {
                eventPush()
                // redirectionFlg is static. After a successful login any non-empty value is
                // cleared, and only "CLOUD" (any case) triggers actionCloud.
                if (!TextUtils.isEmpty(redirectionFlg)) {
                    if (redirectionFlg.equals("CLOUD", true)) actionCloud()
                    redirectionFlg = ""
                }
            }
        } else if (requestCode == REQUEST_MAIN) {
            if (resultCode == RESULT_OK) actionCloud()
        }
    }

    internal fun initIntroProcess() {
        // Called by each startup path as it finishes. It does nothing until the update check,
        // intro and database setup are done and no login sync is pending. Example: if the intro
        // returns before the login callback, the intro's call stops here and the login callback's
        // call proceeds.
        if (isUpdateCheckEnd && isIntroEnd && !isRequestLogin && isInitDBEnd) {
            if (!TextUtils.isEmpty(showMemberName)) {
                ZXPreferences.getInstance().setMemberName(showMemberName)
                ToastUtils.toastS(
                    mActivity,
                    mActivity.getResources()
                        .getString(R.string.text_welcome_someone, showMemberName)
                )
                showMemberName = ""
            }
            Log.d(TAG, AndroidUtils.TEST_LOG + "onAnimationEnd ")

            // Drops the update-check callback reference before startup continues.
            updateCheckInterface = null
            servicesConnected()
            AndroidUtils.dismissProgress()
        }
    }


    /**
     * Shows the new1 marker when an event push exists and hides it otherwise.
     */
    private fun showEventN(nowPushPresentExist: Boolean) {
        // 이벤트 쿠폰이 있으면

        val eventCouponCnt = ZXPreferences.getInstance().getEventCouponCnt()
        if (!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())
            && !TextUtils.isEmpty(eventCouponCnt)
        ) {
        }

        // 이벤트 푸시가 있으면
        if (nowPushPresentExist) {
            binding.new1.setVisibility(View.VISIBLE)
        } else {
            binding.new1.setVisibility(View.GONE)
        }
    }

    private fun parseURL(url: String, params: Map<String, String?>): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        val set: Set<String> = params.keys
        val it = set.iterator()
        while (it.hasNext()) {
            val key = it.next()
            builder.appendQueryParameter(key, params[key])
        }
        return builder.build().toString()
    }

    internal inner class CreatePushOpenHandler : JsonHttpResponseHandler()

    internal inner class NewIntentPushOpenHandler : JsonHttpResponseHandler()

    // 장바구니 수량 표시 업데이트
    private fun refreshBasketCnt() {
        /**
         * Reads the basket count from AppDB on the calling thread. A positive count shows the
         * number at full opacity; zero hides the number and dims the cart to 0.3.
         */
        val allItemCount: Int = AppDB.getInstance().getBasketItemCount()
        if (allItemCount > 0) {
            binding.btnCart.setAlpha(1.0f)
            binding.tvCart.setVisibility(View.VISIBLE)
            binding.tvCart.setText(allItemCount.toString())
        } else {
            binding.tvCart.setVisibility(View.GONE)
            binding.btnCart.setAlpha(0.3f)
        }
    }

    private fun initStartLogin() {
        // With auto-login on and a stored member id, a login sync starts and holds the startup
        // gate. Every other case sets the logout state and leaves the gate open.
        val isAutoLogin = ZXPreferences.getInstance().getAutoLogin()
        val memberId = ZXPreferences.getInstance().getMemberId()
        if (isAutoLogin) {
            if (!TextUtils.isEmpty(memberId)) {
                initConnectLogin(memberId)
            } else {
                LoginUtils.setLogoutState()
            }
        } else {
            LoginUtils.setLogoutState()
        }
    }


    /**
     * 계정 상태 동기화
     *
     * @param member_id 멤버 아이디
     */
    private fun initConnectLogin(member_id: String?) {
        // Holding isRequestLogin true blocks initIntroProcess until one of the callbacks clears
        // it. Login and logout outcomes release the gate the same way.
        isRequestLogin = true
        showMemberName = ""
        RequestLogin.requestLogin(mActivity, member_id,
            object : RequestLogin.RequestLoginCallback {
                override fun login(rData: ZXResponseLogin.ZXLoginResponseData) {
                    isRequestLogin = false
                    initIntroProcess()
                }

                override fun logout() {
                    isRequestLogin = false
                    initIntroProcess()
                }
            })
    }

    fun actionStorage() {

    }

    companion object {
        /**
         * Request codes that tell results apart in onActivityResult, onRequestPermissionsResult
         * and the Play-services dialog.
         */
        const val REQ_PLAY_SERVICES_RESOLUTION = 3621
        const val REQ_CODE_PERMISSION_ALERT = 1875
        const val REQUEST_MAIN: Int = 1000
        @JvmField
        var CAMPAIGN_ID: String = "CAMPAIGN_ID"
        var TAG: String = "MainActivity"
        /**
         * Static and mutable, so other classes can write it. It is read after a successful
         * REQ_LOGIN result and then cleared.
         */
        @JvmField
        var redirectionFlg: String? = null
        @JvmField
        val REQ_INTRO: Int = 9872
        @JvmField
        val REQ_LOGIN: Int = 6331
        const val REQ_LOGIN_NOTIFICATION: Int = 1501
        /**
         * Builds an intent that skips the intro and the event popup, and can also block the notice
         * popup chain. CLEAR_TASK together with NEW_TASK starts a fresh task holding only this
         * activity.
         */
        @JvmStatic
        fun getIntent(
            activity: Activity,
            isPopupBlock: Boolean
        ): Intent {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("BLOCK_INTRO", true)
            intent.putExtra("SHOW_POPUP", false)
            intent.putExtra("isBlockPopup", isPopupBlock)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            return intent
        }
    }

}
