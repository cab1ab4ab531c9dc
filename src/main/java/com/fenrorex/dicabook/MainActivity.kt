/*
 * Runs the app's main screen, which shows a server-provided page in a WebView with a top bar for
 * the menu, notices and cart. On a normal launch it runs several startup steps in parallel:
 * auto-login, fetching a push token, an update check, and IntroActivity. Each step finishes by
 * calling initIntroProcess, which only moves on once the update check is done, the intro has
 * returned and no login request is pending. From there the chain runs servicesConnected,
 * afterPushToken and startUpdateCheck. startUpdateCheck fills the WebView and then runs the
 * version check, the notice popup, the event popup and the login popup in order. A counter field
 * stops resume and network work while the intro is showing.
 */
package com.fenrorex.dicabook

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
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
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.messaging.FirebaseMessaging
import com.loopj.android.http.RequestHandle
import com.loopj.android.http.RequestParams
import com.fenrorex.dicabook._0_root.RootActivity
import com.fenrorex.dicabook._0_root.ZXApplication
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity
import com.fenrorex.dicabook.databinding.ActivityMainBinding
import com.fenrorex.dicabook.db.AppDB
import com.fenrorex.dicabook.dialog.MainEventPopupDialog
import com.fenrorex.dicabook.belnovex.PushUtil
import com.fenrorex.dicabook.intro.activity.IntroActivity
import com.fenrorex.dicabook.manager.permission.PermissionManager
import com.fenrorex.dicabook.network.detect_connect.ZXNetworkState
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler
import com.fenrorex.dicabook.network.request.RequestLogin
import com.fenrorex.dicabook.network.request.RequestSleepLogin
import com.fenrorex.dicabook.network.request.RequestSnsLogin
import com.fenrorex.dicabook.network.request.RequestUpdateChecker
import com.fenrorex.dicabook.network.request.RequestUpdateChecker.UpdateCheckInterface
import com.fenrorex.dicabook.network.response.ResponseLogin
import com.fenrorex.dicabook.network.response.ResponseSnsLogin
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck
import com.fenrorex.dicabook.network.response.ZXNoticeResponse
import com.fenrorex.dicabook.network.response.ZXRestService
import com.fenrorex.dicabook.push.event_noti.EventPushUtil
import com.fenrorex.dicabook.toast.InAppToast
import com.fenrorex.dicabook.utils.AndroidUtils
import com.fenrorex.dicabook.utils.PhotoBookUtils
import com.fenrorex.dicabook.utils.inset.InsetManager
import com.fenrorex.dicabook.utils.main.InitBasket
import com.fenrorex.dicabook.utils.member.LoginUtils
import com.fenrorex.dicabook.utils.popup.PopupBase
import com.fenrorex.dicabook.utils.popup.PopupUtil
import com.fenrorex.dicabook.utils.popup.data.MessageStrData
import com.fenrorex.dicabook.utils.pref.ZXPreferences
import com.fenrorex.dicabook.utils.size.SizeUtilsNew
import com.fenrorex.dicabook.utils.webview.WebUtils
import com.fenrorex.dicabook.view.ErrorNetworkView
import com.fenrorex.dicabook.webview.WebViewActivity
import com.fenrorex.dicabook.webview.WebViewLayout
import com.google.gson.Gson
import cz.msebera.android.httpclient.Header
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity is its own click listener for the menu and cart buttons. The cached update-check
 * response is read through RequestUpdateChecker.getUpdateCheck() and provides the URLs for the
 * main page, the notice API and the side menu.
 */
class MainActivity : RootActivity(), View.OnClickListener {

    /**
     * The binding is inflated lazily on first use. setContentView in onCreate attaches its root,
     * and init() then reads its child views, so init must run after that call.
     */
    private val binding: ActivityMainBinding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * init() attaches this to the included error layout and hides it. setMainContents shows it
     * whenever no page can be loaded.
     */
    private var errorNetworkView: ErrorNetworkView = ErrorNetworkView()
    /**
     * Set by the first back press and cleared 2000 ms later. A second press while it is true
     * finishes the activity.
     */
    private var checkFinish: Boolean = false

    /**
     * Startup needs three conditions before it can continue: isIntroEnd (set when IntroActivity
     * returns), isUpdateCheckEnd (set by either update-check callback), and isRequestLogin going
     * false (cleared by every login callback shown).
     */
    private var isIntroEnd = false
    var isUpdateCheckEnd = false
    private var isRequestLogin = false
    /**
     * Comes from the SHOW_POPUP extra and defaults to true. showEventDialogPopup reads it once and
     * turns it off, so the event popup is considered at most once per activity instance.
     */
    private var isShowEventPopup = false
    /**
     * The WebViewLayout currently inside mainContent. setMainContents destroys its inner WebView
     * before removing it and then builds a new one.
     */
    private var mainWebView: WebViewLayout? = null
    /**
     * Name returned by auto-login. initIntroProcess saves it as the member name, shows it in a
     * welcome toast, and then clears it so the greeting is not repeated.
     */
    private var showMemberName = ""
    /**
     * Assigned only in onCreate, on Android 13 and later, when the alert flag has not been set
     * yet. On every other path this lateinit property stays uninitialized.
     */
    lateinit var permissionManagerMain: PermissionManager

    /**
     * True between onResume and onPause. onNetworkChanged only refreshes while the screen is in
     * the foreground.
     */
    private var isInResumeState = false
    /**
     * Holds the startup update-check callback so it lives until initIntroProcess sets it back to
     * null.
     */
    private var updateCheckInterface: UpdateCheckInterface? = null
    /**
     * Set after a login started from the notice button returns OK. The notice handlers and
     * setNoticeData then clear it and dismiss the progress shown in onActivityResult.
     */
    var refreshNotice = false
    /**
     * Handle of the notice request in flight. showNotice cancels it before sending a new one, so
     * only the latest response updates the badge.
     */
    private var noticeApiHandler: RequestHandle? = null
    /**
     * Keeps the APP_LINK_LOGIN_BUNDLE extra after it is removed from the intent. When
     * ActLinkController.REQ_FUNC returns RESULT_OK, onActivityResult replays it through
     * PushUtil.actFunc.
     */
    private var pendingAppLinkBundle: Bundle? = null

    /**
     * Refers to the activity itself. Inside anonymous objects and listeners, a plain `this` would
     * refer to the object instead.
     */
    private val mActivity: MainActivity by lazy { this }

    /**
     * Comes from the BLOCK_INTRO extra. When true, onCreate skips the intro, auto-login and
     * startup token steps and calls servicesConnected(false) directly.
     */
    private var isBlockIntro = false
    /**
     * 0 means no intro was started, 1 means IntroActivity is showing, and 2 means it has returned.
     * At 1, onResume and onNetworkChanged return early so they don't duplicate the startup work.
     */
    private var blockOnResumeTwiceCalled_WhenIntroActivityStart = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset on every creation so a recreated activity does not inherit the intro-blocked
        // state.
        blockOnResumeTwiceCalled_WhenIntroActivityStart = 0

        noticeApiHandler = null
        isShowEventPopup = intent.getBooleanExtra("SHOW_POPUP", true)
        isBlockIntro = intent.getBooleanExtra("BLOCK_INTRO", false)

        // Both the login and logout broadcasts refresh the event "new" badge, because what it
        // shows depends on who is signed in.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.fenrorex.action.logout")
        intentFilter.addAction("com.fenrorex.action.login")
        registerBroadcastReceiver(intentFilter, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action.equals("com.fenrorex.action.login", ignoreCase = true)) {
                    eventPush()
                } else if (intent.action.equals("com.fenrorex.action.logout", ignoreCase = true)) {
                    eventPush()
                }
            }
        })

        // The content must be attached before InsetManager adjusts its padding and before init()
        // sizes the views.
        setContentView(binding.root)
        InsetManager.fitInset(window, binding.root)

        this.init()

        // The screen name passed here is a Korean label meaning "main".
        this.sendAnalytics("메인")

        val intent = intent

        Log.d(TAG, "isTaskRoot before")
        // If another activity already roots this task and the launch came from the launcher with a
        // push flag, this instance is not kept. The push notification is cleared and the activity
        // finishes before any startup work runs.
        if (!isTaskRoot) {   //태스크의 루트 액티비티가 아닐 때.
            val isPush = intent.getBooleanExtra("PUSH_DATA", false)
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isPush) {
                // When NOTI_UID is missing, id 0 is passed to removeNotification.
                PushUtil.removeNotification(intent.getIntExtra("NOTI_UID", 0))
                Log.d(TAG, "isTaskRoot isPush true")
                finish()
                return
            }
        }
        Log.d(TAG, "isTaskRoot after")

        // The notification permission is requested only on the first launch on Android 13 or
        // later. isSetAlert is stored whatever the user answers, so later launches never ask
        // again. The answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ZXPreferences.getInstance().isSetAlert()) {
            permissionManagerMain = PermissionManager(mActivity, AndroidUtils.getCheckPermissionListsOfNotification(), REQ_CODE_PERMISSION_ALERT)
            permissionManagerMain.isNeedPermission_AndRequest(mActivity)

            ZXPreferences.getInstance().isSetAlert(true)
        }

        if (!isBlockIntro) {
            // Clears any saved push cart entry at the start of a full launch.
            ZXPreferences.getInstance().setPushCartEntry(null)
            AndroidUtils.showProgress(mActivity)

            // Set before the intro starts. The onResume that follows onCreate, and any network
            // callbacks, then return early. onActivityResult for REQ_INTRO runs before the next
            // onResume and sets this to 2.
            blockOnResumeTwiceCalled_WhenIntroActivityStart = 1
            isIntroEnd = false
            isUpdateCheckEnd = false

            // Runs before the token request. If an auto-login is needed, isRequestLogin is already
            // true, so no early callback can get past initIntroProcess.
            this.initStartLogin()

            // Once a token step has finished, the forced update check and the intro run at the
            // same time. Whichever of the update check, the intro result or the login callback
            // finishes last lets initIntroProcess continue.
            registerBelnoVexToken(object: GetToken{
                override fun getToken() {
                    updateCheckInterface = object : UpdateCheckInterface {
                        override fun updateCheck(result: ResponseUpdateCheck) {
                            isUpdateCheckEnd = true
                            initIntroProcess()
                        }

                        // A failed check still counts as finished so startup is not stuck.
                        // startUpdateCheck requests the data again later and shows the error view
                        // if that also fails.
                        override fun onFail(rtnCode: String?, msg: String?) {
                            isUpdateCheckEnd = true
                            initIntroProcess()
                        }
                    }
                    RequestUpdateChecker.getUpdateCheck(mActivity, true, updateCheckInterface)

                    val intent = Intent(mActivity, IntroActivity::class.java)
                    startActivityForResult(intent, REQ_INTRO)
                }
            })
        } else {
            // Intro-blocked launch, for example one built by getIntent() in the companion object:
            // it goes straight to the Play services and token check and then to the content
            // refresh.
            servicesConnected(false)
        }
    }

    /**
     * Merges the new extras into the stored intent, replacing keys of the same name. Later reads
     * of intent (start_activity, the deep link, isBlockPopup) then see the values from the new
     * launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        if (extras != null) {
            getIntent().putExtras(extras)
        }
        val isPush = intent.getBooleanExtra("PUSH_DATA", false)
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isPush) {
            PushUtil.removeNotification(intent.getIntExtra("NOTI_UID", 0))
        }

        // Passing true makes the update check keep the current web page instead of rebuilding it.
        servicesConnected(true)
    }

    /**
     * Continues only when Google Play services are available. A missing token is fetched first.
     * Either way, the next step is afterPushToken.
     */
    private fun servicesConnected(isOnNewIntent: Boolean) {
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (resultCode == ConnectionResult.SUCCESS) {
            if (TextUtils.isEmpty(ZXPreferences.getInstance().getDeviceToken())) {
                registerBelnoVexToken(object: GetToken{
                    override fun getToken() {
                        afterPushToken(isOnNewIntent)
                    }
                })
            } else {
                afterPushToken(isOnNewIntent)
            }
        } else {
            // getErrorDialog can return null, so show is called only through ?. Cancelling the
            // dialog finishes the activity.
            GoogleApiAvailability.getInstance()
                .getErrorDialog(mActivity, resultCode, REQ_PLAY_SERVICES_RESOLUTION
                ) { finish() }?.show()
        }
    }

    /**
     * A stored device token short-circuits to the callback. Otherwise the FCM token is requested
     * and saved. If that fails, a force-refreshed Firebase Installations token is tried instead.
     * The callback runs on every path inside the completion listener, even when nothing was saved,
     * so startup goes on without a token.
     */
    private fun registerBelnoVexToken(token: GetToken) {
        if (!TextUtils.isEmpty(ZXPreferences.getInstance().getDeviceToken())) {
            token.getToken()
            return
        }
    
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
            try {
                // Reading result on a failed Task throws, and an empty result is turned into an
                // exception, so both cases go to the fallback below.
                if (task.result == null || !task.isSuccessful) {
                    throw Exception()
                }
                ZXPreferences.getInstance().setDeviceToken(task.result)
                token.getToken()
            } catch (e: Exception) {
                try {
                    // getToken(true) forces a new installation token instead of returning a cached
                    // one.
                    FirebaseInstallations.getInstance().getToken(true)
                        .addOnCompleteListener { command: Task<InstallationTokenResult?> ->
                            command.addOnCompleteListener { task2: Task<InstallationTokenResult?> ->
                                if (task2.isSuccessful && task2.result != null) {
                                    ZXPreferences.getInstance()
                                        .setDeviceToken(task2.result!!.token)
                                }
                                token.getToken()
                            }
                        }
                } catch (e1: Exception) {
                    // If even the fallback throws, the callback still runs so the startup chain is
                    // not stalled, and the exception is sent to Crashlytics.
                    token.getToken()
                    FirebaseCrashlytics.getInstance().recordException(e1)
                }
            }
        }.addOnFailureListener { e: Exception? ->
            FirebaseCrashlytics.getInstance().recordException(e!!)
        }
    }

    /**
     * Stores the device id the first time only, then starts the content refresh.
     */
    private fun afterPushToken(isOnNewIntent: Boolean) {
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getDeviceId())) {
            ZXPreferences.getInstance().setDeviceId(deviceId_)
        }

        // When there is no connection, the update check is only postponed by 500 ms. Connectivity
        // is not checked again before it runs.
        if (!ZXNetworkManagingApplication.isConnected()) {
            Handler(Looper.getMainLooper()).postDelayed({ this.startUpdateCheck(true, false, isOnNewIntent) }, 500)
        } else {
            startUpdateCheck(true, false, isOnNewIntent)
        }
    }

    /**
     * InitBasket runs first, and its end callback starts the update check. isForceRefresh=false
     * reuses the cached response if there is one: with a cached response isRefresh is false, with
     * none it is true. isBlockProgress=true skips both showing and dismissing the progress dialog.
     */
    private fun startUpdateCheck(isForceRefresh: Boolean, isBlockProgress: Boolean, isOnNewIntent: Boolean) {
        if (!isBlockProgress) {
            AndroidUtils.showProgress(mActivity)
        }

        InitBasket(mActivity, object : InitBasket.InitBasketCallback {
            override fun end() {
                var isRefresh = RequestUpdateChecker.getUpdateCheck() == null
                if (isForceRefresh) {
                    isRefresh = true
                }

                Log.d(TAG, "startUpdateCheck: isRefresh: $isRefresh" + "isBlockProgress:" + isBlockProgress)
                RequestUpdateChecker.getUpdateCheck(mActivity, isRefresh, object : UpdateCheckInterface {
                    override fun updateCheck(response: ResponseUpdateCheck) {
                        Log.d(TAG, "startUpdateCheck: updateCheck")

                        // For a new intent, the page already loaded is kept. The version check and
                        // the popup chain still run.
                        if (!isOnNewIntent) {
                            setMainContents(response)
                        }

                        checkVersionUpdate(response)

                        // A start_activity extra equal to StorageBasketActivity.TAG opens the
                        // cart. The extra is removed so later refreshes don't reopen it. This
                        // branch does not dismiss the progress dialog.
                        if (StorageBasketActivity.TAG == intent.getStringExtra("start_activity")) {
                            intent.removeExtra("start_activity")

                            actionCartItem()
                        } else if (!isBlockProgress) {
                            AndroidUtils.dismissProgress()
                        }
                    }

                    override fun onFail(rtnCode: String?, msg: String?) {
                        Log.d(TAG, "startUpdateCheck: onFail")

                        // With a null response, setMainContents clears the web content and shows
                        // the network error view.
                        setMainContents(null)

                        if (!isBlockProgress) {
                            AndroidUtils.dismissProgress()
                        }
                    }
                })
            }
        }).execute()
    }

    /**
     * Compares the server's vercheck with the installed version code. updateCode 0 moves straight
     * on to the notice popup. 1 offers an optional update, where cancel continues to the notice
     * popup. Any other value forces the update: only a confirm button, which opens the store and
     * finishes the app. For example, vercheck 120, installed 118 and updateCode 2 give the forced
     * popup. An up-to-date version goes straight on.
     */
    fun checkVersionUpdate(response: ResponseUpdateCheck?) {
        response ?: return
        val versionCode = response.getVercheck()
        val updateCode = response.getUpdateCode()
        val storeUrl = AndroidUtils.getStoreUrl(response)

        val currentVersion = getVersionCode(mActivity)
        val title: String = response.getVerTitle(mActivity)
        val message: String? = response.getVerMessage(mActivity)
        val confirm: String = response.getVerConfirm(mActivity)
        val cancel: String = response.getVerCancel(mActivity)


        if (versionCode > currentVersion) {
            if (updateCode == 0) {
                showNotificationPopUp()
            } else if (updateCode == 1) {
                PopupUtil.showBasicPopup(
                    mActivity,
                    title,
                    MessageStrData(message),
                    confirm,
                    cancel,
                    { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        // storeUrl is used as the package id in the Play Store details URL.
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$storeUrl")
                        // The store is opened only if some app can handle the intent. The activity
                        // finishes either way, so the user has to update before returning.
                        if (intent.resolveActivity(mActivity.packageManager) != null) {
                            mActivity.startActivity(intent)
                        }
                        mActivity.finish()
                    },
                    { _, _ -> showNotificationPopUp() },
                    PopupBase.UI_MODE_CANCEL_OPTION)
            } else {
                PopupUtil.showBasicPopup(
                    mActivity,
                    title,
                    MessageStrData(message),
                    confirm,
                    "",
                    { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$storeUrl")
                        // The check is the same as in the optional branch, done through
                        // packageManager.resolveActivity with flags 0. Here the empty cancel text
                        // leaves confirm as the only choice.
                        if (mActivity.packageManager.resolveActivity(intent, 0) != null) {
                            mActivity.startActivity(intent)
                        }
                        mActivity.finish()
                    },
                    null,
                    PopupBase.UI_MODE_OPTION)
            }
        } else {
            showNotificationPopUp()
        }
    }

    /**
     * Reads the cached update check and does nothing when isBlockPopup is set. That also skips the
     * deep-link, app-link and event steps that follow. notiCode 1 shows the message and then
     * continues to the event step. 2 shows the message and finishes the app when confirmed. Any
     * other code continues directly.
     */
    private fun showNotificationPopUp() {
        val updateCheck = RequestUpdateChecker.getUpdateCheck() ?: return
        if (intent.getBooleanExtra("isBlockPopup", false)) {
            return
        }

        val noticeType = updateCheck.notiCode.toInt()
        val noticeMessage = updateCheck.notiMessage
        when (noticeType) {
            1 -> {
                PopupUtil.showBasicPopup(mActivity
                    , noticeMessage
                    , getString(R.string.zx_ok)
                    , ""
                    ,{ _, _ -> showEventDialogPopup(updateCheck) }
                    ,null
                    ,PopupBase.UI_MODE_OPTION)
            }
            2 -> {
                PopupUtil.showBasicPopup(mActivity
                    , noticeMessage
                    , getString(R.string.zx_ok)
                    , ""
                    ,{ _, _ -> mActivity.finish() }
                    ,null
                    ,PopupBase.UI_MODE_OPTION)
            }
            else -> {
                showEventDialogPopup(updateCheck)
            }
        }
    }

    /**
     * First handles a pending deep link and app-link login. Each extra is removed so it runs only
     * once. Then, the first time this runs for the activity and only when popupStatus is 1, it
     * shows the event image popup. If the stored check date already equals today in yyyyMMdd form,
     * it shows the guest login popup instead.
     */
    private fun showEventDialogPopup(response: ResponseUpdateCheck?) {
        response ?: return

        val deepLinkUrl = intent.getStringExtra("DEEP_LINK_WEB_LINK_URL")
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            intent.removeExtra("DEEP_LINK_WEB_LINK_URL")
            val intent = WebViewActivity.getIntent(this, deepLinkUrl)
            intent.putExtra("DEEP_LINK_WEB_LINK_URL", deepLinkUrl)
            startActivity(intent)
        }
        val appLinkLoginBundle = intent.getBundleExtra("APP_LINK_LOGIN_BUNDLE")
        if (appLinkLoginBundle != null) {
            intent.removeExtra("APP_LINK_LOGIN_BUNDLE")
            // The bundle is kept here so onActivityResult can replay it through PushUtil.actFunc
            // after the login started by actFuncLogin succeeds.
            pendingAppLinkBundle = appLinkLoginBundle
            PushUtil.actFuncLogin(this, appLinkLoginBundle)
        }

        if (isShowEventPopup) {
            isShowEventPopup = false

            val popupStatus = response.popupStatus.toInt()
            val imageUrl = response.popupUrl
            val date = Date()
            val nowDate = SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE).format(date)

            if (popupStatus == 1) {
                if (ZXPreferences.getInstance().getEventPopupChkDate() != nowDate) {
                    // Calls the String overload below, which opens MainEventPopupDialog with the
                    // image URL.
                    showEventDialogPopup(imageUrl!!)
                } else {
                    showLoginPopup()
                }
            }
        }
    }

    /**
     * Shown only to guests (no stored member id) when eventstatus is "1". The dialog can't be
     * cancelled. "Continue as guest" just closes it, and "sign in" starts login with REQ_LOGIN,
     * whose OK result refreshes the event badge.
     */
    private fun showLoginPopup() {
        val updateCheck = RequestUpdateChecker.getUpdateCheck() ?: return

        val memberId = ZXPreferences.getInstance().getMemberId()
        if (memberId.isNullOrEmpty() && !TextUtils.isEmpty(updateCheck.eventstatus) && updateCheck.eventstatus == "1") { //이벤트 팝업창
            val builder = AlertDialog.Builder(this)
            builder.setMessage(updateCheck.eventMessage)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.zx_continue_as_guest)) { di, i -> }
                .setNegativeButton(getString(R.string.zx_main_menu_sign_in)) { dialogInterface, i -> LoginUtils.actionLogin(this, REQ_LOGIN)
                }
            builder.show()
        }
    }

    private fun showEventDialogPopup(popupUrl: String) {
        MainEventPopupDialog(mActivity, popupUrl).show()
    }

    /**
     * The result of EventPushUtil decides whether the "new" badge is visible, through showEventN.
     */
    private fun eventPush() {
        EventPushUtil.startEventPush(this) { isPushExist: Boolean -> this.showEventN(isPushExist) }
    }

    /**
     * The network listener is registered before the intro check, so it is in place once the intro
     * returns. While the counter is 1, onNetworkChanged ignores events anyway.
     */
    override fun onResume() {
        super.onResume()
        isInResumeState = true

        setNetworkChangeListener(mActivity)

        if (blockOnResumeTwiceCalled_WhenIntroActivityStart == 1) {
            return
        }

        Log.d(TAG, "notice: onResume:")

        // On every resume after startup, the cart badge, the event badge and the notice count are
        // refreshed.
        refreshBasketCnt()

        this.eventPush()

        showNotice()
    }

    override fun onPause() {
        super.onPause()
        isInResumeState = false
    }

    /**
     * Refreshes only while resumed and when the connection state has actually changed. It passes
     * isForceRefresh=false, so a cached response is reused and the page is rebuilt, with no
     * progress dialog.
     */
    override fun onNetworkChanged(mZxNetworkState: ZXNetworkState) {
        if (blockOnResumeTwiceCalled_WhenIntroActivityStart == 1) {
            return
        }

        if (isInResumeState && mZxNetworkState.connectChanged()) {
            startUpdateCheck(false, true, false)
        }
    }

    /**
     * First updates the badge from the stored count and dims the icon for guests. The request
     * needs the cached update check because it supplies noticeApi. Without a cached response, only
     * the badge is refreshed.
     */
    private fun showNotice() {
        setNoticeCount()
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
            AndroidUtils.dimView(binding.ivNotification)
        }

        Log.d(TAG, "notice: blockNoticeIntroNotice: $blockOnResumeTwiceCalled_WhenIntroActivityStart")

        val updateCheck = RequestUpdateChecker.getUpdateCheck() ?: return

        val params = RequestParams()
        params.put("member_id", ZXPreferences.getInstance().getMemberId())
        params.put("device_keychain", AndroidUtils.getDeviceId_())
        // The constants appkind "2" and part "4" are also sent by actionMenu, so keep the two
        // lists in step.
        params.put("appkind", "2")
        params.put("device", AndroidUtils.getDeviceName())
        params.put("appversion", getVersionCode(mActivity))
        params.put("part", "4")

        Log.d(TAG, "!!! notice: request $blockOnResumeTwiceCalled_WhenIntroActivityStart")

        val noticeApi = updateCheck.noticeApi

        if (noticeApiHandler != null) {
            // Cancels the previous request, including a running one, so an older response cannot
            // overwrite a newer count.
            noticeApiHandler?.cancel(true)
            Log.d(TAG, "!!! notice: before request cancel")
        }
        noticeApiHandler = null

        noticeApiHandler = ZXRestService.post(noticeApi, params, object : ZXTextHttpResponseHandler(mActivity, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, stringResponse: String?) {
                Log.d(TAG, "!!! notice: success")
                super.onSuccess(statusCode, headers, stringResponse)

                try {
                    val response = Gson().fromJson(stringResponse, ZXNoticeResponse::class.java)
                    response ?: return

                    // Only rtncode "200" stores the notice page URL and the unread count (which
                    // also sets the launcher badge). setNoticeData then redraws the icon.
                    if ("200" == response.rtncode) {
                        ZXPreferences.getInstance().setPrefData("data_noticeWebview", response.result?.noticeWebview)
                        ZXPreferences.getInstance().setShortCutNum_withSetBadge(response.result?.noticeCount)
                        setNoticeData()
                    }
                } catch (ignore: Exception) {
                    // A parsing error changes none of the stored data. It only releases the
                    // progress shown after a notice-button login.
                    if (refreshNotice) {
                        refreshNotice = false
                        AndroidUtils.dismissProgress()
                    }
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, rawResponse: String?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, rawResponse, throwable)

                if (refreshNotice) {
                    refreshNotice = false
                    AndroidUtils.dismissProgress()
                }
            }
        })
    }

    /**
     * Redraws the badge and the icon alpha, and releases any pending refresh progress. It sets the
     * notice button listener again on each call. On click: with no stored URL, the notice is
     * requested again. A member gets the badge cleared, all notifications cancelled and the notice
     * page opened. A guest is sent to login with REQ_LOGIN_NOTIFICATION.
     */
    internal fun setNoticeData() {
        val member_id = ZXPreferences.getInstance().getMemberId()
        //공지 갯수 표시
        setNoticeCount()

        if (!TextUtils.isEmpty(member_id)) {
            binding.ivNotification.alpha = 1.0f
        } else {
            AndroidUtils.dimView(binding.ivNotification)
        }

        /**
         * 공지사항 url 셋팅
         */
        if (refreshNotice) {
            refreshNotice = false
            AndroidUtils.dismissProgress()
        }
        this.binding.btnNotification.setOnClickListener {
            val url = ZXPreferences.getInstance().getPrefData("data_noticeWebview", "")

            if (TextUtils.isEmpty(url)) {
                showNotice()
            } else {
                val memberId = ZXPreferences.getInstance().getMemberId()
                if (!memberId.isNullOrEmpty()) {
                    // Clearing the stored count also clears the launcher badge before the notice
                    // page opens.
                    ZXPreferences.getInstance().setShortCutNum_withSetBadge("")
                    val mNotifyManager = ZXApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    mNotifyManager.cancelAll()

                    val intent = WebViewActivity.getIntent(mActivity, url)
                    intent.putExtra("showProgress", true)
                    startActivity(intent)
                } else {
                    LoginUtils.actionLogin(mActivity, REQ_LOGIN_NOTIFICATION)
                }
            }
        }
    }

    /**
     * A count of 0 hides the badge. Any other number is shown as text, and the margin is adjusted
     * to fit it.
     */
    private fun setNoticeCount() {
        val num = ZXPreferences.getInstance().getShortCutNum_withSetBadge()
        if (num == 0) {
            binding.tvNotification.visibility = View.GONE
        } else {
            binding.tvNotification.visibility = View.VISIBLE
            binding.tvNotification.text = String.format(num.toString())
            PhotoBookUtils.setTvNotiMargin(mActivity, binding.tvNotification)
        }
    }

    /**
     * Reads the item count from the local database. With 3 items the badge reads "3" and the
     * button is fully opaque. With 0 the badge is hidden and the button is dimmed to alpha 0.3.
     */
    private fun refreshBasketCnt() {
        val cartCnt = AppDB.getInstance().getBasketItemCount()
        if (cartCnt > 0) {
            binding.btnCart.alpha = 1.0f
            binding.tvCart.visibility = View.VISIBLE
            binding.tvCart.text = cartCnt.toString()
            PhotoBookUtils.setTvCartMargin(mActivity, binding.tvCart)
        } else {
            binding.tvCart.visibility = View.GONE
            binding.btnCart.alpha = 0.3f
        }
    }

    /**
     * Sizes and margins go through SizeUtilsNew. Some values are dimension resources and others
     * are raw numbers.
     */
    private fun init() {

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.navi, R.dimen.navi_base_height)
        SizeUtilsNew.setPadding(mActivity, binding.navi, 15f, 0f, 15f, 0f)

        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.btnMenu, R.dimen.view_basket_right_d, R.dimen.view_basket_right_d)
        SizeUtilsNew.setSizeWH(mActivity, binding.ivMenu, 19f, 16f)
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.ivMenu, 7f, 0f, 0f, 0f)

        SizeUtilsNew.setSizeWH(mActivity, binding.ivNotification, 19.1f, 23f)
        SizeUtilsNew.setSizeW(mActivity, binding.ivLogo, 100f)

        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.btnNotification, R.dimen.view_basket_right_d, R.dimen.view_basket_right_d)
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.btnCart, R.dimen.view_basket_right_d, R.dimen.view_basket_right_d)

        SizeUtilsNew.setSizeWH(mActivity, binding.new1, 15f, 15f)
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.new1, 0f, 5f, 2f, 0f)

        SizeUtilsNew.setSizeWH(mActivity, binding.ivCart, 26.46f, 23f)

        binding.btnMenu.setOnClickListener(this)
        binding.btnCart.setOnClickListener(this)

        val errorNetworkViewItem = binding.includeViewErrorNetwork
        errorNetworkView.initNetworkView(errorNetworkViewItem)
        errorNetworkView.hideErrorNetwork()

        // Reconnect forces a new update check with the progress dialog. The page is rebuilt
        // because isOnNewIntent is false.
        errorNetworkView.setReconnectListener { view: View? ->
            Log.d(TAG, "setReconnectListener")
            this.startUpdateCheck(true, false, false)
        }

        this.refreshBasketCnt()
    }

    /**
     * A page is loaded only when the device is online and a response exists. The old WebView is
     * destroyed before its container is emptied, then a new WebViewLayout for main_url is added,
     * initialised, and the error view hidden. In every other case the old content is torn down and
     * the error view is shown.
     */
    fun setMainContents(response: ResponseUpdateCheck?) {
        if (ZXNetworkManagingApplication.isConnected()) {
            if (response != null) {
                if (binding.includeLayoutContent.mainContent.childCount != 0) {
                    if (mainWebView != null && mainWebView!!.mWebView != null) {
                        mainWebView!!.mWebView!!.destroy()
                    }
                    binding.includeLayoutContent.mainContent.removeAllViews()
                    mainWebView = null
                }
                val main_url = response.main_url
                // The layout is added to the container before init() is called on it.
                mainWebView = WebViewLayout(this, main_url)
                binding.includeLayoutContent.mainContent.addView(mainWebView)
                mainWebView!!.init()
                errorNetworkView?.hideErrorNetwork()
            } else {
                if (binding.includeLayoutContent.mainContent.childCount != 0) {
                    if (mainWebView != null && mainWebView!!.mWebView != null) {
                        mainWebView!!.mWebView!!.destroy()
                    }
                    binding.includeLayoutContent.mainContent.removeAllViews()
                }
                errorNetworkView?.showErrorNetwork()
            }
        } else {
            if (binding.includeLayoutContent.mainContent.childCount != 0) {
                if (mainWebView != null && mainWebView!!.mWebView != null) {
                    mainWebView!!.mWebView!!.destroy()
                }
                binding.includeLayoutContent.mainContent.removeAllViews()
            }
            errorNetworkView?.showErrorNetwork()
        }
    }

    override fun onClick(v: View) {
        // A shared lock in AndroidUtils drops taps that arrive while it is held, so a quick double
        // tap doesn't open a screen twice.
        if (AndroidUtils.isBtnBlocked) return

        AndroidUtils.processBtnLock()

        if (v === binding.btnCart) {
            actionCartItem()
        } else if (v === binding.btnMenu) {
            actionMenu()
        }
    }

    /**
     * Opens the side menu page only when online and the cached response has side_mypage. Otherwise
     * a weak-network toast is shown. The URL gets member and device query parameters. An OK result
     * from REQUEST_MAIN leads to actionCloud.
     */
    private fun actionMenu() {
        val updateCheck = RequestUpdateChecker.getUpdateCheck()
        if (ZXNetworkManagingApplication.isConnected() && updateCheck?.side_mypage != null) {
            val url: String? = updateCheck.side_mypage

            val context: Context = this
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val params = Bundle()
            // The analytics value is a Korean label meaning "burger menu opened".
            params.putString(TAG, "버거메뉴오픈")
            mFirebaseAnalytics.logEvent("bmenu_open", params)

            val paramsUrl: MutableMap<String, String> = HashMap()
            paramsUrl["member_id"] = ZXPreferences.getInstance().getMemberId()
            paramsUrl["device_keychain"] = deviceId_
            paramsUrl["appkind"] = "2"
            paramsUrl["part"] = "4"
            paramsUrl["osversion"] = Build.VERSION.RELEASE
            paramsUrl["appversion"] = "" + getVersionCode(context)
            paramsUrl["device"] = AndroidUtils.getDeviceName()
            // WebUtils.parseUrl adds the map to the menu URL as query parameters.
            val webUrl = WebUtils.parseUrl(url!!, paramsUrl)
            val i = WebViewActivity.getIntent(this, webUrl)
            startActivityForResult(i!!, REQUEST_MAIN)
        } else {
            InAppToast.showCenter(this, resources.getString(R.string.zx_weak_network))
        }
    }

    /**
     * The first press shows a toast and starts a 2000 ms window. A second press inside that window
     * finishes the activity. After the window closes, the next press starts over.
     */
    override fun onBackPressed() {
        if (!checkFinish) {
            checkFinish = true
            InAppToast.showCenter(this, getString(R.string.zx_finish_app_desc))
            Handler(Looper.getMainLooper()).postDelayed({ checkFinish = false }, 2000)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "")

        isBlockIntro = false
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The time is recorded only when notifications are actually enabled after the request, so
        // a denial saves nothing.
        if (requestCode == REQ_CODE_PERMISSION_ALERT && AndroidUtils.getNotificationEnabled(applicationContext)) {
            ZXPreferences.getInstance().setPushEnableTime(System.currentTimeMillis())
        }
    }
    /**
     * Each request code has its own follow-up. REQ_INTRO continues startup whatever its
     * resultCode. The login codes act only on RESULT_OK.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ActLinkController.REQ_FUNC) {
            if (resultCode == RESULT_OK) {
                val appLinkLoginBundle = pendingAppLinkBundle
                if (appLinkLoginBundle != null) {
                    PushUtil.actFunc(this, appLinkLoginBundle)
                }
            }
        } else if (requestCode == REQ_INTRO) {
            // Setting the counter to 2 lets the onResume that follows this callback do its full
            // refresh.
            blockOnResumeTwiceCalled_WhenIntroActivityStart = 2
            isIntroEnd = true

            this.initIntroProcess()
        } else if (requestCode == REQ_LOGIN_NOTIFICATION) {
            if (resultCode == RESULT_OK) {
                refreshNotice = true
                // The progress shown here is dismissed when the notice data next arrives, through
                // refreshNotice.
                AndroidUtils.showProgress(mActivity, true)
            }
        } else if (requestCode == REQ_LOGIN) {
            if (resultCode == RESULT_OK) {
                EventPushUtil.startEventPush(this) { isPushExist: Boolean -> this.showEventN(isPushExist) }

                // redirectionFlg is a shared static value. After a successful login, "CLOUD" in
                // any letter case opens the cloud screen. Any non-empty value is then cleared.
                if (!TextUtils.isEmpty(redirectionFlg)) {
                    if (redirectionFlg.equals("CLOUD", ignoreCase = true)) {
                        actionCloud()
                    }

                    redirectionFlg = ""
                }
            }
        } else if (requestCode == REQUEST_MAIN) {
            if (resultCode == RESULT_OK) {
                actionCloud()
            }
        }
    }

    /**
     * Called by the update-check callbacks, the intro result and the login callbacks. It does work
     * only when all three startup conditions are met, so whichever finishes last carries on. It
     * shows the greeting once, drops the startup callback, runs the token and content chain, and
     * dismisses the startup progress.
     */
    internal fun initIntroProcess() {
        if (isUpdateCheckEnd && isIntroEnd && !isRequestLogin) {
            if (!TextUtils.isEmpty(showMemberName)) {
                ZXPreferences.getInstance().setMemberName(showMemberName)
                InAppToast.showCenter(mActivity, mActivity.resources.getString(R.string.text_welcome_someone, showMemberName))
                showMemberName = ""
            }
            Log.d(TAG, "onAnimationEnd ")
            updateCheckInterface = null

            this.servicesConnected(false)

            AndroidUtils.dismissProgress()
        }
    }

    /**
     * Only isPushExist decides the result. The coupon-count check has an empty body.
     */
    private fun showEventN(isPushExist: Boolean) {
        //공지 - 로그인 알림
        val loginAlertNum = ZXPreferences.getInstance().getEventCouponCnt()
        if (!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId()) && TextUtils.isEmpty(loginAlertNum)) {
        }

        if (isPushExist) {
            binding.new1.visibility = View.VISIBLE
        } else {
            binding.new1.visibility = View.GONE
        }
    }



    /**
     * Adds each map entry to the URL as a query parameter while keeping the existing ones. For
     * example, a URL ending in "?a=1" with member_id=7 becomes "...?a=1&member_id=7". Values are
     * encoded by Uri.Builder.
     */
    private fun parseURL(url: String, params: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()

        for (key in params.keys) {
            builder.appendQueryParameter(key, params[key])
        }

        return builder.build().toString()
    }

    /**
     * Auto-login runs only when it is enabled and a member id is stored. Otherwise the logout
     * state is set and isRequestLogin stays false, so startup needs only the intro and the update
     * check.
     */
    private fun initStartLogin() {
        val autoLogin = ZXPreferences.getInstance().getAutoLogin()
        val memberId = ZXPreferences.getInstance().getMemberId()

        if (autoLogin) {
            if (!TextUtils.isEmpty(memberId)) {
                autoLogin(memberId!!)
            } else {
                LoginUtils.setLogoutState()
            }
        } else {
            LoginUtils.setLogoutState()
        }
    }

    /**
     * isRequestLogin stays true until a callback answers. Sleeping accounts go to requestSleep.
     * Every callback shown clears the flag and calls initIntroProcess, so startup can't stall on a
     * reply that arrives.
     */
    private fun autoLogin(member_id: String) {
        isRequestLogin = true
        showMemberName = ""

        val currentLoginType = ZXPreferences.getInstance().getCurrentLoginType()
        // Any stored login type other than "fenrorex" takes the SNS login path with saved parameters.
        // An empty type uses the member-id login.
        if (!TextUtils.isEmpty(currentLoginType) && "fenrorex" != currentLoginType) {
            RequestSnsLogin.requestSnsLogin(mActivity, ZXPreferences.getInstance().getRequestSnsLoginParamsUrl(), object : RequestSnsLogin.RequestSnsLoginCallback {
                override fun onSuccess(responseSnsLogin: ResponseSnsLogin) {
                    // isSleeping() returns a nullable Boolean, which is unwrapped with !!.
                    if (responseSnsLogin.isSleeping()!!) {
                        requestSleep(responseSnsLogin.getMember_sleepmsg(), responseSnsLogin.getMember_id(), responseSnsLogin.getMemberName()
                        )
                    } else {
                        showMemberName = responseSnsLogin.getMemberName()!!
                        isRequestLogin = false
                        initIntroProcess()
                    }
                }

                override fun logout() {
                    isRequestLogin = false
                    initIntroProcess()
                }
            })
        } else {
            RequestLogin.requestLogin(mActivity, member_id, object : RequestLogin.RequestLoginCallback {
                override fun onSuccess(rData: ResponseLogin.LoginResponseData) {
                    if (rData.isMember_sleeping()) {
                        requestSleep(rData.member_sleepmsg, rData.member_id, rData.memberName)
                    } else {
                        showMemberName = rData.memberName!!
                        isRequestLogin = false
                        initIntroProcess()
                    }
                }

                override fun logout() {
                    isRequestLogin = false
                    initIntroProcess()
                }
            })
        }
    }

    /**
     * Asks the user whether to wake a sleeping account. OK keeps the login and sets the name for
     * the welcome toast. Cancel logs the user out. Both end the pending login and retry
     * initIntroProcess.
     */
    private fun requestSleep(memberSleepmsg: String?, memberId: String?, memberName: String?) {
        RequestSleepLogin.requestSleepingLogin(mActivity, memberSleepmsg, memberId, object : RequestSleepLogin.RequestSleepLoginCallback {
                override fun onOk() {
                    showMemberName = memberName!!
                    isRequestLogin = false
                    initIntroProcess()
                }

                override fun onCancel() {
                    LoginUtils.setLogoutState()
                    isRequestLogin = false
                    initIntroProcess()
                }
            }
        )
    }

    /**
     * The request codes differ from each other so onActivityResult can route each result.
     * redirectionFlg is shared by all instances.
     */
    companion object {
        var TAG: String = "MainActivity"
        @JvmField
        var redirectionFlg: String? = null
        @JvmField
        var CAMPAIGN_ID: String = "CAMPAIGN_ID"
        const val REQUEST_MAIN = 1000

        const val REQ_INTRO = 9872
        const val REQ_LOGIN_NOTIFICATION = 1501
        const val REQ_CODE_PERMISSION_ALERT = 1875
        const val REQ_PLAY_SERVICES_RESOLUTION = 3621
        const val REQ_LOGIN = 6331

        /**
         * Builds an intent that skips the intro and the event popup. The flags clear the task so
         * MainActivity becomes its root. isPopupBlock=true also makes showNotificationPopUp return
         * early, which skips the deep-link, app-link and login popups that follow it.
         */
        @JvmStatic
        fun getIntent(mActivity: Activity, isPopupBlock: Boolean): Intent {
            val intent = Intent(mActivity, MainActivity::class.java)
            intent.putExtra("BLOCK_INTRO", true)
            intent.putExtra("SHOW_POPUP", false)

            intent.putExtra("isBlockPopup", isPopupBlock)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    /**
     * Callback run when a token step ends, whether or not a token was stored.
     */
    interface GetToken{
        fun getToken()
    }
}
