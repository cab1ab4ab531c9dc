/*
 * Uploads a list of selected photos to a server, one request per photo. Each photo's state and
 * byte progress show in a list, and completed photos are totalled in a counter, a percent label
 * and a progress bar. At start-up the intent extras become UploadData wrappers whose pos equals
 * their index in mUploadDataList. After the permission check, doUploadProcess fetches a thread
 * count and executeUploadManager runs a polling thread that hands each eligible photo to a fixed
 * pool; each pool task builds the multipart parameters, posts from the UI thread and keeps its
 * RequestHandle in mHandleList under that pos. Callbacks move photos through states 0 waiting, 2
 * sending, 1 done and -1 failed, allowing up to three attempts per photo in a run. A stop cancels
 * handles, shuts the pool and returns in-flight photos to waiting; when the loop drains, checkDone
 * finishes the screen or raises a failure panel whose resend restarts the cycle.
 */
package com.fenrorex.dicabook._0_upload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.response.ResponseGetUploadInfo;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.response.ZXResponseUploadImage;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.manager.permission.PermissionManager;
import com.fenrorex.dicabook.network.detect_connect.ZXNetworkState;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.anim.ZXAnimationUtils;
import com.fenrorex.dicabook.utils.exif.ExifUtils;
import com.fenrorex.dicabook.utils.format.ImageFormatUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.passing.Passing;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends Navi, which supplies the navigation bar helpers and the network callback registration
 * used in onResume and onPause; its own buttons report to onClick.
 */
public class ActUploadImage extends Navi implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private ActUploadImage mActivity;
    private RecyclerView mListView;
    /**
     * Read from preferences in updateData before the first upload; getImageUploadUrl keeps only
     * the text after its first "%@" as the request path.
     */
    private String mFileMyAlbumUploadLink; // 이미지 업로드 링크
    /**
     * Shows sortingSelectedImages, not mUploadDataList, so row indexes follow display order rather
     * than pos.
     */
    private UploadOrderItemAdapter_Backup mAdapter;
    public CardView cv_fail;
    private String mAlbumId; // 사진을 보내고자하는 단체 앨범 코드
    /**
     * Set from the intent. Kind 8 adds drag=7 to each upload and kind 3 matches duplicates by path
     * alone. AndroidUtils.isNetwork and AndroidUtils.isCloudUpload decide whether duplicate checks
     * and server conversion handling apply.
     */
    private int mOrderKind = 1;
    /**
     * Set when a run is stopped or ends with failures; pool tasks that start while it is true
     * return without sending, and onBackPressed needs it true to leave.
     */
    private boolean mIsPaused = false;
    /**
     * True from the start of the manager thread until a stop or the end of its loop; the resend
     * paths start a new run only when it is false.
     */
    private boolean mIsSending = false;
    /**
     * True while the failure panel is down; the adapter reads it to give the last row a 70 or 170
     * bottom margin.
     */
    private boolean isDown = true;
    // ---- 이미지에 대한 전체 정보를 가지고 있음. 정보는 변경되어도 순서 변경시켜도 안됨
    private List<UploadData> mUploadDataList = new ArrayList<>();
    /**
     * Holds the same UploadData objects as mUploadDataList and is the adapter's data;
     * uploadSucceed moves each finished photo to the end, so its indexes differ from pos.
     */
    private List<UploadData> sortingSelectedImages = new ArrayList<>();
    private String mCurrentMemberId;
    private PermissionManager permissionManager;
    private String folder_add_host;

    CountDownLatch countDownLatch;
    private boolean isMultiThreadWorkable = false; // 스레드매니저가 작동중인지 상태
    /**
     * Maps UploadData.pos to the RequestHandle of that photo's running request; the add and remove
     * paths hold synchronized(ActUploadImage.this), and the manager loop uses its size as a second
     * cap on parallel requests.
     */
    private HashMap<Integer, RequestHandle> mHandleList;
    private ExecutorService executorService;
    /**
     * Upper bound on parallel uploads and the pool size; starts at 5 and is replaced by the
     * server's thread_cnt in doUploadProcess.
     */
    private int mMaxThreadCnt = 5;
    /**
     * Counts submitted uploads not yet resolved: incremented when the manager submits a task,
     * decremented by a non-duplicate success or failure, and reset to 0 at each run start.
     */
    private int mCurThreadCnt = 0;

    private TextView tv_transferCount, tv_totalCount, tv_percent, tv_transferring;
    private ProgressBar pb_line;
    private TextView btn_order_ignore_fail, btn_resend, btn_stop, btn_resend_fail;
    private TextView tv_failMessage;
    private boolean popup_is_allow_lte = false; // 이동통신망 업로드 허용 여부 (경고창에서 확인을 눌렀는지)


    /**
     * Progress indicator; setProgressDrawable loads it through Glide while sending and sets the
     * plain drawable when stopped.
     */
    private ImageView iv_circle;

    /**
     * Builds the launch intent; setupData reads these same keys, and image_list is cast back to
     * ArrayList<PictureDto>, so it has to travel as that Serializable list.
     */
    public static Intent getIntent(Activity activity, int orderKind, ArrayList<PictureDto> list_item, String album_id, String folder_add_host, boolean popup_is_allow_lte) {
        Intent intent = new Intent(activity, ActUploadImage.class);
        Bundle bundle = new Bundle();
        bundle.putInt("order_kind", orderKind); // order_kind
        bundle.putSerializable("image_list", list_item); //  선택된 이미지 리스트
        bundle.putString("album_id", album_id);
        bundle.putString("folder_add_host", folder_add_host);
        bundle.putBoolean("popup_is_allow_lte", popup_is_allow_lte);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * setupData inflates the layout and builds the list and adapter, then setupUI binds the
     * buttons and starts the permission check; both run before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.mActivity = this;
        setupData();
        setupUI();

        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is shown, so the device does not sleep during a
        // long upload.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // tracking activity
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Records an analytics event naming this screen.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "사진 업로드");
        mFirebaseAnalytics.logEvent("사진업로드", bundle);
    }

    /**
     * Reads the intent extras, wraps each selected photo in an UploadData and creates the adapter.
     * With no stored member id it returns false, leaving the list empty and no adapter; onCreate
     * ignores the return value.
     */
    protected boolean setupData() {
        setupBaseUI();

        // Missing extras fall back to order kind 1, no mobile-data consent and an empty album id;
        // getExtras must not be null for the album and host reads.
        mOrderKind = getIntent().getIntExtra("order_kind", 1);
		popup_is_allow_lte = getIntent().getBooleanExtra("popup_is_allow_lte", false);
        mAlbumId = getIntent().getExtras().getString("album_id", "");

        // Host part of every upload URL built by getImageUploadUrl.
        folder_add_host = getIntent().getExtras().getString("folder_add_host");


        // Sent as member_id with each photo.
        mCurrentMemberId = ZXPreferences.getInstance().getMemberId();
        if (TextUtils.isEmpty(mCurrentMemberId)) {
            String errMsg = "mCurrentMemberId is empty";
            Log.e(TAG, errMsg);
            return false;
        }


        // ================================================================================
        ArrayList<PictureDto> _selectedImagePathArray = (ArrayList<PictureDto>) mActivity.getIntent().getExtras().getSerializable("image_list");
        // Copies the extra into fresh lists; the copies are shallow, so every wrapper refers to
        // the same PictureDto objects as the intent's list.
        ArrayList<PictureDto> selectedImageList = new ArrayList<>();
        for (int i = 0; i < _selectedImagePathArray.size(); i++) {
            selectedImageList.add(_selectedImagePathArray.get(i));
        }
        ArrayList<PictureDto> clone_selectedImageList = new ArrayList<>(selectedImageList);


        // 총 선택된 이미지리스트 추가
        mUploadDataList.clear();
        // pos is the wrapper's index in mUploadDataList; mHandleList keys, UploadThread and all
        // callbacks look photos up by it, which is why this list keeps its order.
        int pos = 0;
        for (PictureDto item : clone_selectedImageList) {
            // create list data
            mUploadDataList.add(new UploadData(item, pos++));
        }
        // The display list starts in selection order with the same wrapper objects, so a state
        // change on one wrapper shows in both lists.
        sortingSelectedImages = new ArrayList<>();
        sortingSelectedImages.addAll(mUploadDataList);

        mAdapter = new UploadOrderItemAdapter_Backup(ActUploadImage.this, sortingSelectedImages);
        // The progress views already exist here because setupBaseUI inflated the layout at the top
        // of this method.
        updateTotalProgress();

        // 요청 핸들 목록 생성
        mHandleList = new HashMap<>();
        return true;
    }

    /**
     * Finds the bottom buttons and failure panel, applies sizes and attaches the adapter, then
     * calls updateData, which may start uploading at once.
     */
    protected void setupUI() {

        btn_stop = findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(this);

        btn_resend = findViewById(R.id.btn_resend);
        btn_resend.setOnClickListener(this);
        // Resend appears only after a stop or a failed settings request.
        btn_resend.setVisibility(View.GONE);

        btn_resend_fail = findViewById(R.id.btn_resend_fail);
        btn_resend_fail.setOnClickListener(this);

        View view_fail = findViewById(R.id.view_fail);

        cv_fail = findViewById(R.id.cv_fail);
        // The failure panel stays hidden until checkDone finds failed photos and slideUp_failMsg
        // shows it.
        cv_fail.setVisibility(View.GONE);

        tv_failMessage = findViewById(R.id.tv_failMessage);

        View view_bottom = findViewById(R.id.view_bottom);

        btn_order_ignore_fail = findViewById(R.id.btn_order_ignore_fail);
        btn_order_ignore_fail.setOnClickListener(this);
        // Enabled again only when the panel's slide-up animation ends.
        btn_order_ignore_fail.setEnabled(false);


        tv_failMessage = findViewById(R.id.tv_failMessage);

        View view_fail_btn = findViewById(R.id.view_fail_btn);

        mListView = findViewById(R.id.rv_list);
        mListView.setLayoutManager(new LinearLayoutManager(ActUploadImage.this));
        mListView.setAdapter(mAdapter);


        // 사이즈들..-----------------------------------
        SizeUtilsNew.setSizeH(mActivity, btn_stop, 50);
        SizeUtilsNew.setSizeH(mActivity, btn_resend, 50);
        SizeUtilsNew.setSizeH(mActivity, tv_failMessage, 60);
        SizeUtilsNew.setTextSizeDp(mActivity, tv_failMessage, 14);
        SizeUtilsNew.setMarginLinearLayout(mActivity, tv_failMessage, 10);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_resend_fail, 14);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_order_ignore_fail, 14);
        SizeUtilsNew.setSizeH(mActivity, view_fail_btn, 60);
        SizeUtilsNew.setSizeH(mActivity, view_fail, 170);

        SizeUtilsNew.setMarginLinearLayout(mActivity, btn_resend_fail, 10, 0, 5, 5);
        SizeUtilsNew.setMarginLinearLayout(mActivity, btn_order_ignore_fail, 5, 0, 10, 5);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, view_bottom, 10);

        // updateData runs last because it may call doUploadProcess, which writes to the buttons
        // and labels found above.
        updateUI();
        updateData();

        return;
    }

    /**
     * Full list rebind, used where many rows may have changed at once.
     */
    protected void updateUI() {

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the upload link first, then starts uploading right away if every permission is already
     * granted; otherwise the permission callbacks start it.
     */
    protected void updateData() {

        // 이미지 업로딩 링크 가져오기
        mFileMyAlbumUploadLink = ZXPreferences.getInstance().getPrefData("myalbum_upload_file_link", "");

        // ================================================================================
        permissionManager = new PermissionManager(mActivity, AndroidUtils.getCheckPermissionListsOfLoadImage(), PhotoBookUtils.REQ_CODE_PERMISSION);

        // isNeedPermission_AndRequest also issues the request when something is missing, and its
        // result then arrives in onRequestPermissionsResult.
        if (permissionManager.isNeedPermission_AndRequest(mActivity) == false) {
            doUploadProcess();
        }
    }

	/**
	 * Starts the upload once all permissions are granted; otherwise shows the permission popup
	 * with the same request code, and onActivityResult treats that code as the final check.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == PhotoBookUtils.REQ_CODE_PERMISSION ) {

			PermissionManager.AgreePermission allAgreePermission_ = permissionManager.isAllAgreePermission_();
			if (allAgreePermission_.isAllowGranted) {
				// 권한 승인됨!
				doUploadProcess();
			} else {
				allAgreePermission_.showPermissionPopup(mActivity, PhotoBookUtils.REQ_CODE_PERMISSION);
				return;
			}
		}
	}


    /**
     * Returning with the permission request code starts the upload when everything is now granted
     * and closes the screen when it is not.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == PhotoBookUtils.REQ_CODE_PERMISSION ) {
            PermissionManager.AgreePermission allAgreePermission_ = permissionManager.isAllAgreePermission_();
            if (allAgreePermission_.isAllowGranted) {
                // 권한 승인됨
                doUploadProcess();
            } else {
                finish();
            }
        }
    }

    /**
     * Stop cancels without a popup and resend restarts after checking connectivity and mobile-data
     * consent. Ignore-fail leaves the screen. Resend-fail hides the failure panel, and the panel's
     * animation end restarts the upload.
     */
    @Override
    public void onClick(View v) {

        if (v == btn_stop) {
            btn_stop.setVisibility(View.GONE);
            actionStop(false);
        } else if (v == btn_resend) {
            if (!ZXNetworkManagingApplication.isConnected()) {
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            } else {
                // 와이파이 아닐때
                if (!ZXApplication.isWifi() && !popup_is_allow_lte && !ZXPreferences.getInstance().getAllowData()) {
                    // Reached on a non-Wi-Fi connection when neither earlier popup consent nor the
                    // stored allow-data preference permits mobile uploads, so the user confirms
                    // first.
                    String msg = mActivity.getResources().getString(R.string.zx_send_wifi_to_cel_disallow);
                    String ok = mActivity.getResources().getString(R.string.zx_ok);
                    String cancel = mActivity.getResources().getString(R.string.zx_cancel);
                    PopupUtil.showBasicPopup(mActivity, msg, ok, cancel, new DialogInterface.OnClickListener() { // 확인
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming stores consent in popup_is_allow_lte, which also keeps
                            // onNetworkChanged from halting the run later; the dialog is dismissed
                            // here only when no run is active.
                            mIsPaused = false;
                            if (!mIsSending) {
                                popup_is_allow_lte = true; // 팝업 에서 이동통신사 업로드 유무를 넘겨받아서 저장
                                stopVisible(true);
                                doUploadProcess(); // 다시 시작
                                InAppToast.showCenter(ActUploadImage.this, R.string.zx_start_resend);
                                dialog.dismiss();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining leaves the run stopped and hides the stop button.
                            stopVisible(false);
                            dialog.dismiss();
                        }
                    }, PopupBase.UI_MODE_CANCEL_OPTION);
                } else {
                    // Consent already exists, so a stopped run restarts at once; a run still in
                    // progress only gets a toast.
                    mIsPaused = false;
                    if (!mIsSending) {
                        doUploadProcess(); // 다시 시작
                        InAppToast.showCenter(this, R.string.zx_start_resend);
                    } else {
                        InAppToast.showCenter(this, R.string.zx_already_sending);
                    }
                    btn_stop.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == btn_order_ignore_fail) {
            // finish cancels remaining requests and returns RESULT_OK, leaving failed photos as
            // they are.
            finish();
        } else if (v == btn_resend_fail) {
            // Clears the pause; the restart itself happens when slideDown_failMsg's animation
            // ends.
            mIsPaused = false;
            slideDown_failMsg();
        }
    }

    /**
     * Leaves only after a run has fully stopped: paused, not sending and with the pool released.
     * Any other state goes to actionStop. During a run, the first press stops it; once
     * actionStop's background work has released the pool, a second press leaves.
     */
    @Override
    public void onBackPressed() {
        if (mIsPaused && !mIsSending && executorService == null) {
            super.onBackPressed();
        } else {
            // 업로드 중단
            actionStop(false);
        }
    }

    /**
     * Cancels request handles still stored in the map under integer keys and clears it before
     * closing; the result is always RESULT_OK.
     */
    @Override
    public void finish() {
        if (mHandleList != null && mHandleList.size() > 0) {

            for (int i = 0; i < mHandleList.size(); i++) {
                RequestHandle requestHandle = mHandleList.get(i);
                if (requestHandle != null) {
                    if (!requestHandle.isCancelled()) {
                        requestHandle.cancel(true);
                    }
                }
            }
            mHandleList.clear();
        }

        setResult(Activity.RESULT_OK);
        super.finish();
    }

    ///////////////////////////////////////////////////
    // 업로드
    ///////////////////////////////////////////////////
    private void actionStop(boolean doPopup) {

        // Acts only while the manager loop is marked running. Clearing the flag makes that loop
        // exit at its next check and skip its own pool shutdown and checkDone, which run only
        // while the flag is still true.
        if (!isMultiThreadWorkable) {
            return;
        }
        isMultiThreadWorkable = false;
        // With no pool there is nothing to cancel, so only a toast is shown.
        if (executorService != null) {
            // Cancelling and waiting for the pool run off the UI thread; onPreExecute sets the
            // pause first, so pool tasks that start meanwhile return without sending.
            new AsyncTask<Void, Void, Void>() {
                protected void onPreExecute() {
                    super.onPreExecute();
                    mIsSending = false;
                    mIsPaused = true;
                    // A user stop shows a labelled progress dialog; a network-triggered stop shows
                    // the plain progress view, which the follow-up popup buttons dismiss.
                    if (!doPopup) {
                        AndroidUtils.showProgressDialog(ActUploadImage.this, R.string.zx_in_stop_upload);
                    } else {
                        AndroidUtils.showProgress(ActUploadImage.this);
                    }
                }

                @Override
                protected Void doInBackground(Void... params) {

                    // Cancels registered requests once here, then again under the lock while
                    // returning their photos to waiting.
                    for (int i = 0; i < mHandleList.size(); i++) {
                        RequestHandle requestHandle = mHandleList.get(i);
                        if (requestHandle != null) {
                            requestHandle.cancel(true);
                        }
                    }

                    // 작업중이던 스레드 중단시킴.
                    synchronized (ActUploadImage.this) {
                        Log.d("test", "handle size" + mHandleList.size());
                        for (Integer pos : mHandleList.keySet()) {
                            RequestHandle handle = mHandleList.get(pos);
                            if (handle != null) {
                                handle.cancel(true);
                                // 전송중이던 이미지들은 다시시작을 위해 대기 상태로 되돌림
                                UploadData imageItemInfo = mUploadDataList.get(pos);
                                if (imageItemInfo.isProcessing) {
                                    imageItemInfo.item.setFileUpload(0); // 대기 상태로 변경
                                    imageItemInfo.isProcessing = false;
                                }
                            }
                        }
                        mHandleList.clear();
                    }

                    // 스레드매니지먼트 상태 변경
                    if (executorService != null) {
                        // shutdownNow interrupts running workers and drops queued tasks; the loop
                        // spins until every worker has exited, so the pool can be discarded.
                        executorService.shutdownNow();
                        while (true) {
                            if (executorService.isTerminated()) {
                                break;
                            }
                        }
                    }
                    // A null pool lets the next run create a fresh one with the current thread
                    // count, and lets onBackPressed leave.
                    executorService = null;
                    return null;
                }

                // Back on the UI thread, any photo still processing or in state 2 returns to
                // waiting so getNextUploadImage picks it up on resend; e.g. a photo stopped at 60%
                // becomes state 0 and is sent again in full.
                protected void onPostExecute(Void arg) {
                    super.onPostExecute(arg);
                    AndroidUtils.hideProgressDialog();

                    for (UploadData uploadData : sortingSelectedImages) {
                        int flag = uploadData.item.getFileUpload();
                        if (uploadData.isProcessing || flag == 2) {
                            uploadData.item.setFileUpload(0); // 대기 상태로 변경
                            uploadData.isProcessing = false;
                        }
                    }

                    // 버튼 전환
                    tv_transferring.setText(R.string.zx_stop_long);
                    // Switches the bottom controls to the stopped state: resend visible, stop
                    // hidden, static indicator.
                    btn_resend.setVisibility(View.VISIBLE);
                    btn_stop.setVisibility(View.GONE);
                    setProgressDrawable(false);
                    updateUI();
                    updateTotalProgress();

                    // A network-triggered stop decides how to resume. With no connection it waits
                    // for the user, on Wi-Fi it restarts at once, and on mobile data it asks for
                    // consent.
                    if (doPopup) {

                        if (!ZXApplication.isConnected()) {
                            // The popup's button dismisses the progress view and clicks resend
                            // only when no mobile warning is needed and a connection is back;
                            // otherwise the screen stays stopped.
                            PopupUtil.showBasicPopup(mActivity, mActivity.getString(R.string.zx_send_network_disconnect), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AndroidUtils.dismissProgress();

                                    if (!UploadNetworkUtils.needMobileWarningPopup(popup_is_allow_lte) && ZXNetworkManagingApplication.isConnected()) {
                                        btn_resend.performClick();
                                    }
                                }
                            }, PopupBase.UI_MODE_OPTION);
                        } else {
                            // 와이파이 이면
                            if (ZXApplication.isWifi()) {
                                // Wi-Fi needs no consent, so the run restarts right away when no
                                // other run is active.
                                mIsPaused = false;

                                if (!mIsSending) {
                                    doUploadProcess();
                                    stopVisible(true);
                                }
                                // 와이파이 아닐때
                            } else {
                                // Same consent dialog as the resend button; accepting stores
                                // popup_is_allow_lte so later network changes do not stop the run
                                // again.
                                String msg = mActivity.getResources().getString(R.string.zx_send_wifi_to_cel_disallow);
                                String ok = mActivity.getResources().getString(R.string.zx_ok);
                                String cancel = mActivity.getResources().getString(R.string.zx_cancel);
                                PopupUtil.showBasicPopup(mActivity, msg, ok, cancel, new DialogInterface.OnClickListener() { // 확인
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AndroidUtils.dismissProgress();
                                        mIsPaused = false;
                                        if (!mIsSending) {
                                            popup_is_allow_lte = true; // 팝업 에서 이동통신사 업로드 유무를 넘겨받아서 저장
                                            doUploadProcess();
                                            stopVisible(true);
                                            dialog.dismiss();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndroidUtils.dismissProgress();
                                        InAppToast.showCenter(ActUploadImage.this, R.string.zx_send_cancel_upload);
                                        stopVisible(false);
                                        dialog.dismiss();
                                    }
                                }, PopupBase.UI_MODE_CANCEL_OPTION);
                            }
                        }


                    } else {
                        // User stop: confirms with a toast and clears the progress view.
                        InAppToast.showCenter(ActUploadImage.this, R.string.zx_send_cancel_upload);
                        AndroidUtils.dismissProgress();
                    }
                }

                ;
            }.execute();
        } else {
            InAppToast.showCenter(this, R.string.zx_send_cancel_upload);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network changes are received only between onResume and onPause, since onPause removes
        // the callback.
        setNetworkChangeListener(mActivity);
    }

    @Override
    protected void onPause() {
        removeNetworkCallback();
        super.onPause();
    }

    /**
     * Reacts only during a run. With the allow-data preference on, switches only show toasts. With
     * it off, moving to mobile data stops the run with a consent popup, unless the user already
     * consented in a popup.
     */
    @Override
    protected void onNetworkChanged(ZXNetworkState networkState) {
        if (!mIsSending) {
            return;
        }
        // 데이터 전송 설정일때
        if (ZXPreferences.getInstance().getAllowData()) {
            // --- 와이파이일때
            if (ZXApplication.isWifi()) {
                InAppToast.showCenter(mActivity, R.string.zx_send_wifi);
            }
            // --- 이동통신사일때
            else if (ZXApplication.isOnLyLte()) {
                InAppToast.showCenter(mActivity, R.string.zx_send_wifi_to_cel);
            }
            // ---- 데이터 전송 설정이 아닐때
        } else {
            // --- 와이파이일때
            if (ZXApplication.isWifi()) {
                InAppToast.showCenter(this, R.string.zx_send_wifi);
            }
            // --- 이동통신사일때
            else if (ZXApplication.isOnLyLte()) {
                if (!popup_is_allow_lte) {
                    // actionStop(true) cancels current requests and then asks whether to continue
                    // over mobile data.
                    actionStop(true);
                } else {
                    InAppToast.showCenter(this, R.string.zx_send_wifi_to_cel);
                }
            }
        }
    }

    /**
     * true shows the stop button with the animated indicator; false hides it and shows the static
     * one.
     */
    private void stopVisible(boolean stop) {
        if (stop) {
            btn_stop.setVisibility(View.VISIBLE);
            setProgressDrawable(true);
        } else {
            btn_stop.setVisibility(View.GONE);
            setProgressDrawable(false);
        }
    }

    /**
     * Maps a file extension to the multipart content type, ignoring case, e.g. "PNG" gives
     * image/png; other extensions, heic included, default to image/jpeg. fileExt must not be null.
     */
    private String convertExtensionToContentType(String fileExt) {
        String contentType;

        if (fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("jpeg")) {
            contentType = "image/jpeg";
        } else if (fileExt.equalsIgnoreCase("png")) {
            contentType = "image/png";
        } else if (fileExt.equalsIgnoreCase("bmp")) {
            contentType = "image/bmp";
        } else {
            contentType = "image/jpeg";
        }

        return contentType;
    }

    /**
     * Inflates the layout, fits insets and sets up the navigation bar, then finds the progress
     * views; it runs first inside setupData so updateTotalProgress there can write to them.
     */
    protected void setupBaseUI() {

        setContentView(R.layout.act_upload_image);
        InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));
        naviInit(this, findViewById(R.id.layout_navi), TAG);
        setNavi();

        tv_transferCount = findViewById(R.id.tv_transferCount);
        tv_totalCount = findViewById(R.id.tv_totalCount);
        tv_percent = findViewById(R.id.tv_percent);
        pb_line = findViewById(R.id.pb_line);
        tv_transferring = findViewById(R.id.tv_transferring);
        iv_circle = findViewById(R.id.iv_circle);
        setProgressDrawable(true);
    }

    /**
     * The back arrow goes through onBackPressed, so during a run it stops the upload rather than
     * leaving.
     */
    private void setNavi(){
        showNaviPrev(v -> onBackPressed());
        showNaviTitle(ZXPreferences.getInstance().getPrefData(AppData.data_cloud_title,
                mActivity.getResources().getString(R.string.zx_image_storage_default)));
    }

    /**
     * While running, Glide loads the indicator; when stopped, the drawable is set directly. Both
     * are skipped once the activity is finishing.
     */
    private void setProgressDrawable(boolean on) {
        if (!isFinishing()) {
            if (on) {
                Glide.with(mActivity).load(R.drawable.progress).into(iv_circle);
            } else {
                iv_circle.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.progress));

            }
        }
    }

    /**
     * Marks a photo as sending (state 2) when its request starts and refreshes the row at the
     * given position on the UI thread; a null wrapper is ignored.
     */
    private void uploadInit(UploadData voice, int position) {
        if (voice != null) {
            voice.item.setFileUpload(2); // 업로드 시작함.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
        return;
    }

    /**
     * Marks a photo done (state 1) and drops its handle under the lock. A real upload also frees a
     * thread slot, moves the photo to the end of the display list on the UI thread and refreshes
     * the totals. A duplicate from checkDuplicatedPhotoIsSending never took a slot, so the counter
     * and display order stay unchanged.
     */
    private void uploadSucceed(final int pos, boolean isDuplicated) {

        UploadData uploadData = mUploadDataList.get(pos);
        synchronized (ActUploadImage.this) {
            // 리스트 제거
            if (mHandleList.get(pos) != null) {
                mHandleList.remove(pos);
            }
        }
        // 이미지 상태 변경
        uploadData.item.setFileUpload(1); // 전송 성공 처리
        uploadData.isProcessing = false;

        if (!isDuplicated) {
            mCurThreadCnt--;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 가장 아래로 이동된 데이터로 변경
                    UploadData uploadData = mUploadDataList.get(pos);
                    // Removing and re-adding moves the finished row to the bottom; e.g. with rows
                    // A, B, C and B finishing first, the display becomes A, C, B.
                    sortingSelectedImages.remove(uploadData);
                    sortingSelectedImages.add(uploadData);

                    uploadData.item.setFileUpload(1); // 성공 처리
                    uploadData.isProcessing = false;

                    // UI 변경
                    updateTotalProgress();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        return;
    }


    /**
     * Marks a photo failed (state -1) and drops its handle. A real failure counts an attempt and
     * frees a slot; getNextUploadImage retries it while failedCount is below 3, so the third
     * failure ends its attempts. A duplicate of a photo that used up its attempts is set straight
     * to 3, so checkDone counts it as finally failed.
     */
    private void uploadFailed(final int pos, boolean isDuplicated) {

        Log.d(TAG, "failedPos:" + pos + " isDuplicated:" + isDuplicated);

        UploadData uploadData = mUploadDataList.get(pos);
        // Because mUploadDataList never reorders, this index equals pos.
        final int currentPos = mUploadDataList.indexOf(uploadData); // 변경된 위치 적용
        synchronized (ActUploadImage.this) {
            // 리스트 제거

            if (mHandleList.get(pos) != null) {
                mHandleList.remove(pos);
            }
        }
        // 이미지 상태 변경
        uploadData.item.setFileUpload(-1); // 전송 실패 처리
        uploadData.isProcessing = false;


        if (!isDuplicated) {
            uploadData.failedCount++;
            mCurThreadCnt--;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // UI 변경
                    mAdapter.notifyItemChanged(currentPos);
                }
            });
        } else {
            uploadData.failedCount = 3; // 중복되었을때 3으로 변경해줘야 재시도 여부를 판단할 수 있음.
        }
        return;
    }


    /**
     * Scans in selection order and returns the first photo that is not processing and is either
     * waiting or failed with fewer than 3 attempts, skipping copies of a photo handled elsewhere.
     * Returns null when none qualifies. The duplicate check may itself mark a copy done or failed.
     */
    private UploadData getNextUploadImage() {
        for (UploadData uploadData : mUploadDataList) {
            if ((uploadData.item.getFileUpload() == 0 && !uploadData.isProcessing) ||
                    (uploadData.item.getFileUpload() == -1 && uploadData.failedCount < 3 && !uploadData.isProcessing)
            ) {
                if (!checkDuplicatedPhotoIsSending(uploadData)) {
                    // 중복으로 등록된 사진이 아닌경우
                    return uploadData;
                }
            }
        }
        return null;
    }

    /**
     * Builds the upload address from the https scheme, the host and the part of the stored link
     * after its first "%@"; e.g. a link "abc%@/up" keeps "/up" as the path, and an empty or null
     * link adds no path.
     */
    protected String getImageUploadUrl(String host) {
        String folderName = "";
        if (mFileMyAlbumUploadLink != null && !mFileMyAlbumUploadLink.equalsIgnoreCase("")) {
            int idx = mFileMyAlbumUploadLink.indexOf("%@");
            folderName = mFileMyAlbumUploadLink.substring(idx + 2);
        }
        return "https://" + host + folderName;
    }

    /**
     * Runs on the UI thread after the manager loop ends by itself. A photo counts as resolved when
     * it is done or failed with failedCount exactly 3. When every row is resolved and all are
     * done, the screen finishes; otherwise the failure panel opens. E.g. 10 photos, 8 done and 2
     * failed three times: 10 resolved but only 8 done.
     */
    private void checkDone() {

        Log.d(TAG, "checkDone()");

        int c_done = 0;
        int c_fail_3 = 0; // 꼭 3이어야함.
        for (UploadData uploadData : mUploadDataList) {
            if (uploadData.item.getFileUpload() == 1) {
                c_done++;
            }
            if (uploadData.item.getFileUpload() == -1 && uploadData.failedCount == 3) {
                c_fail_3++;
            }
        }

        // 완료된 항목 분류작업
        if (mAdapter != null && ((c_done + c_fail_3) == mAdapter.getItemCount())) {
            // 다 완료되면  처리
            if (c_done == mAdapter.getItemCount()) {
                finish();
            } else {

                // The manager thread has already shut the pool down but left the field set, so
                // this thread finds it terminated, clears it and marks the run paused, which lets
                // onBackPressed leave; any leftover processing flags are cleared too.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (executorService != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidUtils.showProgressDialog(ActUploadImage.this, R.string.zx_in_progress);
                                }
                            });
                            if (executorService != null) {
                                executorService.shutdownNow();
                                while (true) {
                                    if (executorService.isTerminated()) {
                                        break;
                                    }
                                }
                            }
                            executorService = null;
                            mIsSending = false;
                            mIsPaused = true;

                            for (UploadData uploadData : mUploadDataList) {
                                if (uploadData.isProcessing) {
                                    uploadData.isProcessing = false; // 무조건 끔
                                }
                            }

                            // ---- UI Update
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidUtils.hideProgressDialog();
                                    updateUI();
                                }
                            });
                        }
                    }
                }).start();


                // 실패 메시지를 노출함
                slideUp_failMsg();

                if (!isFinishing()) {
                    Glide.with(this).load(R.drawable.progress).into(iv_circle);
                }

                // 실패한 이미지만 다시 보이도록 표시함.
                for (UploadData uploadData : mUploadDataList) {
                    // Failed photos get failedCount 0 so a resend treats them as retryable again;
                    // isNotShow is set on every other photo.
                    if (uploadData.item.getFileUpload() == -1) {
                        uploadData.failedCount = 0; // 0으로 초기화 해야 활성화
                        uploadData.isNotShow = false;
                    } else {
                        uploadData.isNotShow = true;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_transferring.setText(R.string.zx_stop_long);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            Log.d(TAG, "checkDone() - there are something in progress");
        }
    }

    /**
     * Shows the failure panel once, with isDown guarding against a second slide. The panel buttons
     * are enabled only when the animation ends, and the rebind there gives the last row its larger
     * bottom margin.
     */
    private void slideUp_failMsg() {

        if (isDown == false) {
            return;
        }

        setProgressDrawable(false);

        cv_fail.setVisibility(View.VISIBLE);
        isDown = false;
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        cv_fail.startAnimation(anim);
        ZXAnimationUtils.animXY(cv_fail, 0, 0, cv_fail.getHeight(), 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn_order_ignore_fail.setEnabled(true);
                btn_resend_fail.setEnabled(true);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Hides the failure panel and, when the slide-down ends, starts a new run unless one is
     * already going; the rebind shrinks the last row's bottom margin back.
     */
    private void slideDown_failMsg() {

        if (isDown == true) {
            return;
        }

        cv_fail.setVisibility(View.VISIBLE);
        isDown = true;
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mIsSending) {
                    doUploadProcess();
                } else {
                    InAppToast.showCenter(ActUploadImage.this, R.string.zx_already_sending);
                }
                mAdapter.notifyDataSetChanged();
                cv_fail.setVisibility(View.GONE);
            }
        });

        cv_fail.startAnimation(anim);

    }


    /**
     * Counts done photos and shows them against the adapter's original count, truncating the
     * percent; e.g. 3 of 8 gives 37.5, shown as 37% and bar 37. With nothing done the division is
     * skipped, so a zero total also shows 0%. Waiting and sending counts are only logged.
     */
    private void updateTotalProgress() {
        int doneCount = 0;
        int waitCount = 0;
        int progress = 0;
        for (UploadData uploadData : mUploadDataList) {
            int flag = uploadData.item.getFileUpload();
            if (flag == 1) {
                doneCount++;
            }
            if (flag == 0) {
                waitCount++;
            }
            if (flag == 2) {
                progress++;
            }
        }
        Log.d(TAG, "asdf wait: " + waitCount + "\tdone: " + doneCount + "\tprogress: " + progress);
        tv_transferCount.setText(String.valueOf(doneCount));
        tv_totalCount.setText(String.valueOf(mAdapter.getOriginalItemCount()));

        float percent = 0;
        if (doneCount == 0) {
            percent = 0;
        } else {
            percent = (float) doneCount / mAdapter.getOriginalItemCount() * 100;
        }
        tv_percent.setText((int) percent + "%");
        pb_line.setProgress((int) percent);
    }

    ///////////////////////////////////////////////////
    // 업로드
    ///////////////////////////////////////////////////
    // 업로드 작업시작한다.
    private void doUploadProcess() {
        // Asks the server for upload settings before every run. On success its thread_cnt replaces
        // mMaxThreadCnt, with empty meaning 5. The finally block starts the manager even when
        // parsing fails or rtncode is not 200, keeping the previous count. A request failure
        // leaves the screen stopped with resend shown.
        ZXRestService.post("https://api.upload-service.example/api/getUploadInfo.php", new RequestParams(), new ZXTextHttpResponseHandler(ActUploadImage.this, true) {
            @Override
            public void onStart() {
                super.onStart();
                tv_transferring.setText(R.string.zx_sending);
                setProgressDrawable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // 응답값 정리
                    Gson gson = new Gson();
                    ResponseGetUploadInfo response = gson.fromJson(responseString, ResponseGetUploadInfo.class);
                    if (response.rtncode.equals("200")) {
                        if (!TextUtils.isEmpty(response.data.thread_cnt)) {
                            // A non-numeric thread_cnt throws here and is caught below, keeping
                            // the previous count.
                            mMaxThreadCnt = Integer.parseInt(response.data.thread_cnt);
                        } else {
                            mMaxThreadCnt = 5;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    executeUploadManager(mMaxThreadCnt); // 업로드 매니저 실행
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                mIsPaused = true;
                tv_transferring.setText(R.string.zx_stop_long);
                btn_resend.setVisibility(View.VISIBLE);
                stopVisible(false);
            }
        });
    }


    // 업로드 작업 수행.
    private void executeUploadManager(int thread_count) {

        // A pool is created only when none exists, so its size is fixed at the count known when it
        // was made; stops and checkDone null the field so the next run rebuilds it.
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(thread_count);
        }

        // 카운트 초기화
        mCurThreadCnt = 0;
        btn_resend.setVisibility(View.GONE);
        btn_stop.setVisibility(View.VISIBLE);
        // Manager thread: polls every 200 ms and submits at most one photo per pass while both the
        // counter and the handle map are below mMaxThreadCnt. It ends when nothing is eligible, no
        // photo is processing or sending and no handle remains, or when the connection drops; a
        // stop ends it by clearing isMultiThreadWorkable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isMultiThreadWorkable 이 false 가 될 때까지 반복
                mIsSending = true;
                isMultiThreadWorkable = true;
                countDownLatch = new CountDownLatch(1);
                while (isMultiThreadWorkable) {
                    final UploadData uploadData = getNextUploadImage();
                    // A null result while photos are still in flight keeps the loop polling until
                    // their callbacks resolve them.
                    if (uploadData == null) {
                        // 리스트에 픽처 모두 처리되면 리스트에서 발견되지 않으므로 종료가 됨.
                        if (checkUploadFinished()) {
                            // 업로드가 모두 완료되었다면
                            if (mHandleList.size() == 0) {
                                break;
                            }
                        }
                    }
                    // Without a connection the run is stopped with the network popup on the UI
                    // thread and the loop ends.
                    if (ZXApplication.isConnected()) {
                        if ((uploadData != null) && (mCurThreadCnt < mMaxThreadCnt) && (mHandleList.size() < mMaxThreadCnt)) {
                            // Marking it processing before submission stops the next pass from
                            // picking the same photo.
                            uploadData.isProcessing = true;
                            UploadThread thread = new UploadThread(uploadData);
                            executorService.execute(thread);
                            mCurThreadCnt++;
                        }
                        try {
                            // The pause paces submissions to one per pass, so starting 5 uploads
                            // takes about a second.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 네트워크 끊김 중지 시킴
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                actionStop(true);
                            }
                        });
                        break;
                    }
                }

                // Only a loop that ended by itself reaches this with the flag still set; it shuts
                // the pool down, and checkDone then runs only if no stop cleared mIsSending in
                // between.
                if (isMultiThreadWorkable) {
                    if (executorService != null) {
                        executorService.shutdownNow();
                        while (true) {
                            if (executorService.isTerminated()) {
                                break;
                            }
                        }
                    }
                    if (mIsSending) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkDone();
                            }
                        });
                    }

                    mIsSending = false;
                }
            }
        }).start();

    }

    /**
     * Pool task for one photo; run looks the wrapper up again by pos, which yields the same object
     * because mUploadDataList keeps its order.
     */
    private class UploadThread implements Runnable {
        private UploadData uploadData;

        public UploadThread(UploadData uploadData) {
            this.uploadData = uploadData;
        }

        @Override
        public void run() {
            UploadData uploadData = mUploadDataList.get(this.uploadData.pos);
            uploadImage(mUploadDataList.get(uploadData.pos));
        }
    }

    /**
     * Runs on a pool thread: builds the multipart parameters for one photo, converting HEIC
     * content to JPEG first, then posts the request from the UI thread and registers its handle. A
     * read, decode or conversion error counts as a failed attempt.
     */
    private void uploadImage(final UploadData imgData) {
        Log.d(TAG, "uploadNextImage() ");
        // 버튼을 눌러서 중단함
        if (mIsPaused) {
            // A task that starts after a stop sends nothing; the stop's cleanup resets its
            // processing flag.
            return;
        }
        final int pos = imgData.pos;
        // Any old handle for this position is dropped before the new request registers its own.
        synchronized (ActUploadImage.this) {
            // 리스트 제거
            if (mHandleList.get(pos) != null) {
                mHandleList.remove(pos);
            }
        }
        final RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8"); // 인코딩 설정
        try {
            // Reading EXIF may throw IOException, which becomes a failed attempt below.
            final ExifInterface exif = new ExifInterface(imgData.item.getOriginal_path());
            // 이미지 사이즈 없을경우 등록
            File f = null;

            // A zero size is filled from the file length, narrowed to int.
            if (imgData.item.getFileSize() == 0) {
                f = new File(imgData.item.getOriginal_path());
                imgData.item.setFileSize((int) f.length());
            }
            // ExifUtils.setExif_Date is called before getImageDate is read for ext_DateTime.
            ExifUtils.setExif_Date(exif, imgData.item);
            {
                // Order kind 8 sends the extra drag field.
                if (mOrderKind == 8)
                    params.put("drag", "7");
                imgData.totalSize = imgData.item.getFileSize();
                params.put("album_id", mAlbumId);
                params.put("member_id", mCurrentMemberId);
                params.put("imagerotation", imgData.item.getOrientationDegree());
                params.put("photo_filename", imgData.item.getFileName());
                params.put("ext_DateTime", imgData.item.getImageDate());
                params.put("gps", ExifUtils.getGPS(exif));
                String contentType = convertExtensionToContentType(imgData.item.getFileExt());

                // 이미지 형식이 heic 인 경우 JPG 로 다시 변환해서 보냄 - 시작
                String format = ImageFormatUtils.getInnerDataFormatStr(imgData.item.getOriginal_path(),
                    1);
                // For HEIC content, Glide decodes it to a bitmap on this pool thread, and it is
                // re-encoded as JPEG at quality 100 in the cache directory. The new file goes out
                // with rotation 0 and the original EXIF minus orientation. The time-based
                // signature keeps Glide from reusing a cached bitmap.
                if (format.equals("image/heic")) {
                    params.put("imagerotation", "0");
                    File originalAF = null;
                    Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(
                        imgData.item.getOriginal_path()).signature(new ObjectKey(System.currentTimeMillis())).submit().get();
                    // Keeps the name up to its first dot, so "IMG_1.HEIC" becomes "IMG_1.jpg",
                    // stored with the current time in milliseconds in front.
                    String outputImgName = imgData.item.getFileName().split("\\.")[0] + ".jpg";
                    originalAF = new File(mActivity.getCacheDir(), System.currentTimeMillis() + outputImgName);
                    originalAF.deleteOnExit();

                    FileOutputStream fos = new FileOutputStream(originalAF);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    // exif 파일 정보 복사.
                    AndroidUtils.copyExif_without_orientation(exif, originalAF);
                    // 변환된 파일 크기로 다시 설정.
                    long picSize = originalAF.length();
                    // Size fields now hold the converted JPEG's length rather than the original
                    // file's.
                    imgData.item.setFileSize(picSize);
                    imgData.totalSize = picSize;
                    // The stream is sent under the file name "heic" with the type from the
                    // original extension; autoClose true closes it after the request.
                    params.put("photo_file1", new FileInputStream(originalAF), "heic", contentType, true);

                    originalAF.deleteOnExit();

                } else {
                    // Other formats are sent as the file itself, with the type derived from its
                    // extension.
                    imgData.totalSize = imgData.item.getFileSize();
                    params.put("photo_file1", new File(imgData.item.getOriginal_path()), contentType);
                }
                // 이미지 형식이 heic 인 경우 JPG 로 다시 변환해서 보냄 - 끝
            }

        } catch (IOException e) {
            // Each of these exceptions counts one attempt, the same as a failed response.
            uploadFailed(pos, false);
            e.printStackTrace();
            return;
        } catch (ExecutionException e) {
            uploadFailed(pos, false);
            e.printStackTrace();
            return;
        } catch (InterruptedException e) {
            uploadFailed(pos, false);
            e.printStackTrace();
            return;
        }


        /// 사진 등록 진행
        String url = getImageUploadUrl(folder_add_host);


        // 공통 파라미터 추가
        params.put("DeviceKeyChain", ZXPreferences.getInstance().getDeviceId()); // 디바이스 id
        // The device id is sent under both key spellings.
        params.put("device_keychain", ZXPreferences.getInstance().getDeviceId()); // 디바이스 id
        params.put("appversion", AndroidUtils.getVersionCode(this));
        params.put("os", "android");
        // The device label is the brand and the trimmed model joined by an underscore.
        String deviceName = android.os.Build.BRAND + "_" + android.os.Build.MODEL.trim();
        params.put("device", deviceName);

        Log.d(TAG, "request url: " + url + "\t params: " + params.toString());


        // UI 쓰레드로 변경
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 업로드 시작
                RequestHandle requestHandle =
                    ZXRestService.post_readTimeOut(url, params, new ZXTextHttpResponseHandler(ActUploadImage.this, false) {

                        // Marks the photo as sending only once the request actually starts.
                        @Override
                        public void onStart() {
                            super.onStart();
                            UploadData uploadData = mUploadDataList.get(pos);

                            Log.e(TAG, "Sending start!");
                            // 업로드 시작함.
                            uploadInit(uploadData, pos);
                        }

                        // A 200 rtncode updates the photo's flag; for orders that are not cloud
                        // uploads it also applies the server's format conversion, then marks
                        // success. Another rtncode is stored as errorCode for the row text and
                        // counted as a failure. A null body or any exception is reported to
                        // Crashlytics and counted as a failure.
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {

                            super.onSuccess(statusCode, headers, response);

                            UploadData uploadData = mUploadDataList.get(pos);
                            if (uploadData != null) {
                                try {

                                    Gson gson = new Gson();
                                    ZXResponseUploadImage jsonRecv = gson.fromJson(response, ZXResponseUploadImage.class);

                                    if (jsonRecv != null) {
                                        if (jsonRecv.rtncode.equals("200")) {
                                            if (!uploadData.item.getFlag().equals(jsonRecv.FLAG)) {
                                                uploadData.item.setFlag(jsonRecv.FLAG);
                                            }

                                            // ===============================================================
                                            if (!AndroidUtils.isCloudUpload(mOrderKind)) {
                                                // --- png, bmp 파일은 jpg 로 변환되어 업로드 되기 때문에
                                                // --- 이미지 사이즈도 다르고 확장자도 jpg 로 변경 되어야 합니다.
                                                String extension = uploadData.item.getFileExt();
                                                // For bmp, png and heic photos the server reports a
                                                // converted JPEG; e.g. a png of 2000000 bytes with
                                                // converted_file_size 850000 becomes extension jpg
                                                // and size 850000, which the finished row then
                                                // shows.
                                                if ((extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("png") ||
													extension.equalsIgnoreCase("heic"))
                                                    && jsonRecv.convert_data != null && jsonRecv.convert_data.convert_succeed != null &&
													jsonRecv.convert_data.convert_succeed.equals("1")) {
                                                    // bmp, png 파일의 사이즈를 변환된 서버에서 보내준 사이즈 값으로 변경시켜 줍니다.
                                                    int converted_file_size = Integer.parseInt(jsonRecv.convert_data.converted_file_size);
                                                    // 변환된 확장자 jpg, jpeg on server -> jpg
                                                    if (TextUtils.isEmpty(extension) || !extension.equals("jpg")) {
                                                        uploadData.item.setFileExt("jpg");
                                                    }
                                                    if ((int) uploadData.item.getFileSize() != converted_file_size) {
                                                        uploadData.item.setFileSize(converted_file_size);
                                                        uploadData.totalSize = converted_file_size;
                                                    }
                                                }
                                            }

                                            // ===============================================================
                                            // 업로드 성공적으로 완료되었을때..
                                            uploadSucceed(pos, false);
                                        } else {
                                            // rtncode 가 200이 아닐때
                                            mUploadDataList.get(pos).errorCode = jsonRecv.rtncode;
                                            uploadFailed(pos, false);
                                        }
                                    } else {
                                        // jsonRecv 가 null일때
                                        throw (new Exception("upload response json format error"));
                                    }

                                } catch (Exception e) {

                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    uploadFailed(pos, false);
                                }
                            } else {
                                Log.e(TAG, "mCurrentUploadData is null");
                            }
                        }

                        // Transport failure: counted as a failed attempt and retried while
                        // failedCount stays below 3.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // 실패처리
                            UploadData uploadData = mUploadDataList.get(pos);
                            if (uploadData != null) {
                                uploadFailed(pos, false);
                            }
                        }

                        // Updates the photo's byte counts on the UI thread and redraws its row,
                        // found by its place in the display list; e.g. 512000 of 2048000 bytes
                        // gives uploadPercent 25. Errors here are only printed.
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final UploadData uploadData = mUploadDataList.get(pos);
                                        uploadData.uploadPercent = (int) (((float) bytesWritten / totalSize) * 100);
                                        uploadData.uploadedSize = bytesWritten;
                                        uploadData.totalSize = totalSize;

                                        int curPos = sortingSelectedImages.indexOf(uploadData);
                                        mAdapter.notifyItemChanged(curPos);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            super.onProgress(bytesWritten, totalSize);
                        }

                    });

                // The handle is registered under pos right after the post, so finish and
                // actionStop can cancel it.
                synchronized (ActUploadImage.this) {
                    Log.d("test", "handle add");
                    mHandleList.put(pos, requestHandle);
                    Log.d("test", "handle size = " + mHandleList.size());
                }
            }
        });
    }


    /**
     * True when no photo is processing or sending; a null list gives false and an empty list gives
     * true.
     */
    private boolean checkUploadFinished() {
        if (mUploadDataList == null) {
            return false;
        }
        for (UploadData uploadData : mUploadDataList) {
            if (uploadData.isProcessing || uploadData.item.getFileUpload() == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops the same file going out twice in one run unless AndroidUtils.isNetwork applies to this
     * order kind. A copy is another entry with the same path and, except for order kind 3, the
     * same size. A copy being processed or sent makes this photo wait, and a waiting copy does not
     * block. The scan also meets this photo itself, which getNextUploadImage only passes when not
     * processing, so it never blocks itself.
     */
    private boolean checkDuplicatedPhotoIsSending(UploadData curUploadData) {
        boolean isDup = false;

        if (mUploadDataList != null && !mUploadDataList.isEmpty()) {
            if ((curUploadData != null) && !AndroidUtils.isNetwork(mOrderKind)) {
                for (final UploadData item : mUploadDataList) {
                    if (curUploadData.item.getOriginal_path().equals(item.item.getOriginal_path())) {
                        if (mOrderKind == 3 || ((curUploadData.item.getFileSize() == item.item.getFileSize()) &&
							(curUploadData.item.getOriginal_path().equals(item.item.getOriginal_path())))) {
                            // 같은 경로의 사진이 전송중이거나 처리되었는지 체크
                            if (item.isProcessing) {
                                isDup = true; // 중복된 파일을 대기 시킴.
                                break;
                            } else {
                                // A copy already done marks this photo done without uploading, and
                                // a copy that failed three times marks it finally failed; e.g. a
                                // photo picked twice: the first goes out, the second waits each
                                // pass, and after the first succeeds the second is marked done.
                                switch (item.item.getFileUpload()) {
                                    case 0:
                                        // 전송되지 않은 파일인경우 패스
                                        break;
                                    case 1:
                                        uploadSucceed(curUploadData.pos, true);
                                        isDup = true;
                                        break;
                                    case 2:
                                        isDup = true;
                                        break; // 업로드 중
                                    case -1:
                                        if (item.failedCount == 3) {
                                            uploadFailed(curUploadData.pos, true);
                                            isDup = true;
                                        }
                                        break;
                                }
                            }
                            if (isDup) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isDup;
    }

    ///////////////////////////////////////////////////
    // Adapter
    ///////////////////////////////////////////////////
    public class UploadOrderItemAdapter_Backup extends RecyclerView.Adapter<UploadOrderItemAdapter_Backup.ViewHolder> {
        private final LayoutInflater mInflater;
        /**
         * Keeps the passed list itself, so reordering sortingSelectedImages in uploadSucceed
         * changes the rows directly.
         */
        private final List<UploadData> mDataset;
        /**
         * Number of photos not flagged as duplicates at construction; used as the denominator of
         * the total percent.
         */
        private int originalCnt = 0;

        public UploadOrderItemAdapter_Backup(Context context, List<UploadData> objects) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDataset = objects;
            for (UploadData temp : objects) {
                if (!temp.isDuplicated) {
                    originalCnt++;
                } else {
                    Log.d(TAG, "image duplicated");
                }
            }
        }


        public UploadData getItem(int position) { // DataSet 객체 가져오기
            return mDataset.get(position);
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        public int getOriginalItemCount() {
            return originalCnt;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = mInflater.inflate(R.layout.view_act_upload_image_list_item, parent, false);
            return new ViewHolder(view);
        }


        /**
         * Binds margins, texts and the thumbnail using the holder's adapter position rather than
         * the position argument.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            payloadSize(holder);
            payloadData(holder);
            payloadGlide(holder);

        }

        /**
         * The first row gets a larger top margin; the last row's bottom margin is 170 while the
         * failure panel is up and 70 when it is down, so rebinding after a slide adjusts it.
         */
        private void payloadSize(ViewHolder holder) {

            if (holder.getAdapterPosition() == 0) {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.view_parent, 10, 20, 10, 10);
            } else {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.view_parent, 10);
            }

            if (holder.getAdapterPosition() == getItemCount() - 1) {
                // 아래 실제 출력 높이
                int h = mActivity.isDown ? 70 : 170;
                ((RelativeLayout.LayoutParams) holder.view_parent.getLayoutParams()).bottomMargin = SizeUtilsNew.getW_Size(mActivity, h);
            } else {
                ((RelativeLayout.LayoutParams) holder.view_parent.getLayoutParams()).bottomMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            }


            SizeUtilsNew.setMarginLinearLayout(mActivity, holder.pb_progress, 0, 10, 0, 10);
            SizeUtilsNew.setSizeH(mActivity, holder.pb_progress, 5);

            SizeUtilsNew.setSizeWH(mActivity, holder.iv_image, 60, 60);
            SizeUtilsNew.setMarginLinearLayout(mActivity, holder.cv, 0, 0, 10, 0);

        }

        /**
         * Loads the original file as a center-cropped thumbnail.
         */
        private void payloadGlide(ViewHolder holder) {
            UploadData data = getItem(holder.getAdapterPosition());
            Glide
                .with(mActivity)
                .load(data.item.getOriginal_path())
                .centerCrop()
                .into(holder.iv_image);
        }

        /**
         * Shows the photo's name and, by upload state, its status text, color, bar and size.
         * Waiting and failed show an empty bar and 0 MB, sending shows the uploaded share and
         * bytes so far, and done shows a full bar and the final file size. A failed row appends
         * the stored errorCode when present.
         */
        private void payloadData(ViewHolder holder) {
            final UploadData data = getItem(holder.getAdapterPosition());

            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            // 사이즈 텍스트가 비어 있으면 글자색 지정
            if (holder.tv_size.getText().toString().equalsIgnoreCase("")) {
                holder.tv_size.setTextColor(Color.parseColor("#a2a2a2"));
            }

            holder.tv_file_name.setText(data.item.getFileName());
            // 업로드 대기
            if (data.item.getFileUpload() == 0) {

                holder.tv_status.setText(R.string.zx_sending_image_status_wait);
                holder.tv_status.setTextColor(Color.BLACK);
                holder.pb_progress.setProgress(0);
                holder.tv_size.setText("0 MB");

                // 업로드 진행중
            } else if (data.item.getFileUpload() == 2) {

                holder.tv_status.setText(R.string.zx_sending_image_status_sending);
                holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.darkgreen));
                // getTotalSize returns the uploaded share as a whole percent, which the bar
                // expects.
                holder.pb_progress.setProgress(data.getTotalSize());

                String size = Passing.humanReadableByteCountBin(data.uploadedSize);
                holder.tv_size.setText(size);

                // 업로드 실패
            } else if (data.item.getFileUpload() == -1) {

                if (data.errorCode != null && !data.errorCode.equals("")) {
                    holder.tv_status.setText(mActivity.getResources().getString(R.string.zx_sending_image_status_failed) + "(" + data.errorCode +
						")");
                } else {
                    holder.tv_status.setText(R.string.zx_sending_image_status_failed);
                }
                holder.tv_status.setTextColor(Color.RED);
                holder.pb_progress.setProgress(0);
                holder.tv_size.setText("0 MB");

                // 업로드 성공
            } else if (data.item.getFileUpload() == 1) {

                holder.tv_status.setTextColor(Color.BLACK);
                holder.tv_status.setText(R.string.zx_sending_image_status_done);
                holder.pb_progress.setProgress(100);
                String size = Passing.humanReadableByteCountBin(data.item.getFileSize());
                holder.tv_size.setText(size);
            }
        }

        // 여러요소들을 들고 있어야함
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup view_parent;
            public CardView cv;
            public ImageView iv_image;
            public TextView tv_file_name;
            public ProgressBar pb_progress;
            public TextView tv_status;
            public TextView tv_size;


            /**
             * Finds the row's views once, so binding reuses them.
             */
            public ViewHolder(View convertView) {
                super(convertView);

                view_parent = convertView.findViewById(R.id.view_parent);

                cv = convertView.findViewById(R.id.cv);
                iv_image = convertView.findViewById(R.id.iv_image);
                tv_file_name = convertView.findViewById(R.id.tv_file_name);
                pb_progress = convertView.findViewById(R.id.pb_progress);
                tv_status = convertView.findViewById(R.id.tv_status);
                tv_size = convertView.findViewById(R.id.tv_size);
            }
        }
    }


    public class UploadData {
        /**
         * Percent of the current request sent, set by onProgress.
         */
        protected int uploadPercent = 0;
        /**
         * Failed attempts in the current run: below 3 the photo is retried, exactly 3 makes
         * checkDone count it as finally failed, and checkDone resets it to 0 for a resend.
         */
        protected int failedCount = 0;
        /**
         * True from submission to the pool until the request succeeds, fails or the run is
         * stopped; getNextUploadImage skips such photos and the duplicate check makes their copies
         * wait.
         */
        protected boolean isProcessing = false;
        /**
         * Set by checkDone on photos that did not fail.
         */
        protected boolean isNotShow = false;
        /**
         * Bytes expected for the request; onProgress overwrites it with the transfer's total.
         */
        public long totalSize;
        public long uploadedSize;
        /**
         * Server rtncode of the last rejected upload, shown in the failed row.
         */
        protected String errorCode = "";
        /**
         * Read only by the adapter constructor when counting original photos.
         */
        protected boolean isDuplicated = false;
        public PictureDto item;
        /**
         * Index in mUploadDataList, fixed at creation.
         */
        protected int pos;

        /**
         * A photo passed in as failed (-1) starts as waiting; this writes to the shared
         * PictureDto.
         */
        public UploadData(PictureDto item, int pos) {
            this.item = item;
            if (item.getFileUpload() == -1) {
                item.setFileUpload(0);
            }
            this.pos = pos;
        }

        /**
         * Returns the uploaded share as a whole percent, e.g. 300 of 1200 bytes gives 25; a zero
         * total gives 0.
         */
        public int getTotalSize() {
            if (totalSize != 0) {
                return (int) ((float) uploadedSize / totalSize * 100);
            } else {
                return 0;
            }
        }
    }

}
