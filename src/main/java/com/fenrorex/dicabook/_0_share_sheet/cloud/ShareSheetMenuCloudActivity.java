/*
 * Accepts images shared from other apps and lets a logged-in user upload them to a cloud album
 * folder. onCreate builds the views and folder list, then initAPI runs an update check. Only when
 * that succeeds is the launch intent passed to onNewIntent, which turns the shared URIs into
 * PictureDto items and rejects unsupported ones. Next, checkLogin either embeds a login web view
 * or goes straight to loadCloudFolder. loadCloudFolder stores the fetched albums in public fields
 * and refreshes the folder adapter. After an upload result, the folders are reloaded and a saved
 * dialog is shown. Back presses need a second press within 3 seconds to close.
 */
package com.fenrorex.dicabook._0_share_sheet.cloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.presenter.ZXImageStoragePresenter;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook._0_share_sheet.cloud.adapter.ShareSheetFolderAdapter;
import com.fenrorex.dicabook._0_share_sheet.cloud.dialog.ShareSheetSavedDialog;
import com.fenrorex.dicabook._0_share_sheet.utils.ShareUtils;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.databinding.ActivityShareSheetCloudBinding;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.network.request.RequestSleepLogin;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;
import com.fenrorex.dicabook.network.response.ResponseLogin;
import com.fenrorex.dicabook.network.response.ResponseSnsLogin;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewLayout;

import java.util.ArrayList;

public class ShareSheetMenuCloudActivity extends Navi {
    String TAG = ShareSheetMenuCloudActivity.class.getSimpleName();
    private ShareSheetMenuCloudActivity mActivity;
    /**
     * Request code that onActivityResult handles as a finished upload.
     */
    public static final int REQ_CLOUD_UPLOAD = 6851;
    /**
     * A result for this code is routed to onBackPressed, so it follows the double-press exit rule.
     */
    private static final int REQ_SHOW_STORAGE_LIST = 6852;
    /**
     * mAlbums and mFolderList are null until loadCloudFolder first gets a non-empty folder list.
     */
    public ZXResponseImageStorageAlbumList mAlbums;
    public ArrayList<FolderDto> mFolderList;
    public ActivityShareSheetCloudBinding binding;
    /**
     * Not assigned in this class. While it is null, onActivityResult ignores upload results.
     */
    public FolderDto selectFolderItem;
    private WrapLinearLayoutManager folderLayoutManager;
    private ShareSheetFolderAdapter adapterFolder;
    /**
     * Rebuilt on every onNewIntent and exposed through getItemLists. It is null until the first
     * onNewIntent, which runs only after the update check succeeds.
     */
    private ArrayList<PictureDto> uploadLists;

    public static Intent getIntent(Activity activity) {
        return new Intent(activity, ShareSheetMenuCloudActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = ShareSheetMenuCloudActivity.this;
        super.onCreate(savedInstanceState);
        binding = ActivityShareSheetCloudBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
        InsetManager.fitInset(getWindow(), binding.getRoot());
        ViewGroup naviRoot = findViewById(R.id.layout_navi);
        // Called after setContentView because it needs layout_navi from the inflated layout.
        naviInit(this, naviRoot, TAG);

        // Starts with content shown and the error view hidden. initAPI and loadCloudFolder swap
        // them on failure.
        binding.viewErrorNetwork.layoutErrorNetwork.setVisibility(View.GONE);
        binding.viewParent.setVisibility(View.VISIBLE);

        folderLayoutManager = new WrapLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        binding.rvFolder.setLayoutManager(folderLayoutManager);
        adapterFolder = new ShareSheetFolderAdapter(mActivity);
        binding.rvFolder.setAdapter(adapterFolder);
        binding.rvFastScroller.attachRecyclerView(binding.rvFolder);

        showNaviPrev(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initAPI();
    }

    private void setDefaultTvTitle() {
        // Uses the stored cloud title, or the default storage string when none is saved.
        String navTitle = ZXPreferences.getInstance().getPrefData(AppData.data_cloud_title, getResources().getString(R.string.zx_image_storage_default));
        showNaviTitle(navTitle);
    }

    private void initAPI() {
        // On success the progress indicator is not dismissed here; it is left showing for the
        // login or folder-loading steps that follow.
        AndroidUtils.showProgress(mActivity);
        RequestUpdateChecker.getUpdateCheck(mActivity, true, new RequestUpdateChecker.UpdateCheckInterface() {
            @Override
            public void updateCheck(ResponseUpdateCheck r) {
                binding.viewErrorNetwork.layoutErrorNetwork.setVisibility(View.GONE);
                binding.viewParent.setVisibility(View.VISIBLE);

                setDefaultTvTitle();
                // The launch intent goes through onNewIntent so the first share is handled like
                // any later one delivered to this instance.
                onNewIntent(getIntent());
            }

            @Override
            public void onFail(String code, String message) {
                AndroidUtils.dismissProgress();
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);

                binding.viewErrorNetwork.layoutErrorNetwork.setVisibility(View.VISIBLE);
                binding.viewParent.setVisibility(View.GONE);
                // The reconnect button reruns the whole check. Each failure replaces the previous
                // listener.
                binding.viewErrorNetwork.btnReconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initAPI();
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ArrayList<Uri> itemUriLists = ShareUtils.handleIntent(intent);
        ArrayList<PictureDto> passingItemLists = ShareUtils.getReceivedItemLists(mActivity, itemUriLists);

        uploadLists = new ArrayList<>();
        uploadLists.addAll(passingItemLists);

        // A count mismatch means some files were rejected. For example, 5 URIs yielding 3 items
        // shows the popup but continues with 3, while 0 items shows it and finishes when its
        // button is pressed.
        if (passingItemLists.isEmpty() || passingItemLists.size() != itemUriLists.size()) {
            PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.share_sheet_zx_err_not_allow_image_format), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (passingItemLists.isEmpty()) {
                        finish();
                    }
                }
            });
            // Returning skips checkLogin, so nothing is loaded when no shared file is usable.
            if (passingItemLists.isEmpty()) {
                return;
            }
        }

        checkLogin();
    }

    /**
     * An empty stored member id means the user is not logged in, so the login page is embedded in
     * viewWeb. Both login callbacks restore the default title, and dormant accounts go through
     * sleeping before afterLogin.
     */
    private void checkLogin() {
        if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
            AndroidUtils.dismissProgress();
            RelativeLayout webParentView = binding.viewWeb;
            // 로그인 추가
            LoginUtils.actionLoginWebView(this, webParentView, "", new LoginUtils.ActionLoginWebViewCallback() {
                @Override
                public void logout() {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                }

                @Override
                public void onSuccessSnsLogin(ResponseSnsLogin r) {
                    setDefaultTvTitle();
                    if (r.isSleeping()) {
                        sleeping(webParentView, r.getMember_sleepmsg(), r.getMemberName(), r.getMember_id());
                    } else {
                        afterLogin(webParentView, r.getMemberName());
                    }
                }

                @Override
                public void onSuccessLogin(ResponseLogin.LoginResponseData r) {
                    setDefaultTvTitle();
                    if (r.isMember_sleeping()) {
                        // 휴면계정
                        sleeping(webParentView, r.getMember_sleepmsg(), r.getMemberName(), r.getMember_id());
                    } else {
                        afterLogin(webParentView, r.getMemberName());
                    }
                }
            }, new WebViewLayout.TitleCallback() {
                @Override
                public void setTitle(String title) {
                    // While the login page is shown, the navi title follows the web page title.
                    showNaviTitle(title);
                }
            });
        } else {
            loadCloudFolder(false);
        }
    }

    /**
     * Asks the user to confirm reactivating a dormant account, using the server message. OK
     * continues as a normal login. Cancel logs out and leaves the login view in place.
     */
    private void sleeping(RelativeLayout webParentView, String memberSleepMsg, String memberName, String memberId) {
        RequestSleepLogin.requestSleepingLogin(mActivity, memberSleepMsg, memberId, new RequestSleepLogin.RequestSleepLoginCallback() {
            @Override
            public void onOk() {
                // 휴면계정
                afterLogin(webParentView, memberName);
            }

            @Override
            public void onCancel() {
                // 취소를 눌렀을 때 로그아웃 처리
                LoginUtils.setLogoutState();
            }
        });
    }

    private void afterLogin(RelativeLayout parent, String memberName) {
        // Removes the login web view from its container before loading folders.
        parent.removeAllViews();
        loadCloudFolder(false);

        if (!TextUtils.isEmpty(memberName)) {
            // The welcome toast is skipped when the name is empty.
            InAppToast.showCenter(mActivity, String.format(mActivity.getString(R.string.text_welcome_someone), memberName));
        }
    }

    /**
     * Shows progress and fetches the albums. A null or empty folder list shows the error view with
     * a retry that keeps the same isUpload. noMember sends the user back through checkLogin.
     */
    public void loadCloudFolder(boolean isUpload) {
        AndroidUtils.showProgress(mActivity);
        ZXImageStoragePresenter.getAlbums(mActivity, new ZXImageStoragePresenter.GetAlbumsListener() {
            @Override
            public void end(ZXResponseImageStorageAlbumList albums, ArrayList<FolderDto> folderLists) {
                AndroidUtils.dismissProgress();
                if (folderLists != null && !folderLists.isEmpty()) {
                    binding.viewErrorNetwork.layoutErrorNetwork.setVisibility(View.GONE);
                    binding.viewParent.setVisibility(View.VISIBLE);

                    // 폴더 불러오기 성공
                    mAlbums = albums;
                    mFolderList = folderLists;
                    adapterFolder.notifyDataSetChanged();
                    // After a reload with isUpload true, the upload starts at once to the folder
                    // at adapter position 1, without a user choice.
                    if (isUpload) {
                        FolderDto folder = adapterFolder.getItem(1);
                        adapterFolder.doUpload(folder);
                    }
                    AndroidUtils.dismissProgress();
                } else {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);

                    binding.viewErrorNetwork.layoutErrorNetwork.setVisibility(View.VISIBLE);
                    binding.viewParent.setVisibility(View.GONE);
                    binding.viewErrorNetwork.btnReconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCloudFolder(isUpload);
                        }
                    });
                    AndroidUtils.dismissProgress();
                }
            }

            @Override
            public void noMember() {
                // 비로그인
                AndroidUtils.dismissProgress();
                checkLogin();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CLOUD_UPLOAD) {
            if (selectFolderItem == null) {
                return;
            }
            // The folder list is refreshed before the saved dialog is shown. The dialog is given
            // the upload's resultCode.
            loadCloudFolder(false);

            ShareSheetSavedDialog dialog = new ShareSheetSavedDialog(mActivity, resultCode, new ShareSheetSavedDialog.ShareSheetDismissCallback() {
                @Override
                public void loadMoreGallery() {
                    // Sends the task to the background first, then finishes the activity 100 ms
                    // later on the main thread.
                    moveTaskToBack(true);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                }
            });
            dialog.show();
        } else if (requestCode == REQ_SHOW_STORAGE_LIST) {
            onBackPressed();
        }
    }

    /**
     * True during the 3 seconds after a first back press.
     */
    private boolean killFlag = false;

    @Override
    public void onBackPressed() {
        onLoadProcessKill();
    }

    /**
     * Finishes on a second back press within 3 seconds, otherwise shows a hint toast.
     */
    private void onLoadProcessKill() {
        // The first press toasts a hint and schedules the flag reset for 3000 ms later. A second
        // press before the reset clears the push cart entry and finishes. After 3 seconds, a press
        // counts as a first press again.
        if (!killFlag) {
            InAppToast.showCenter(this, R.string.zx_finish_app_desc);
            killFlag = true;
            killHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            ZXPreferences.getInstance().setPushCartEntry(null);
            finish();
        }
    }

    /**
     * Bound to the main looper, so killFlag is only changed on the main thread, the same thread
     * onBackPressed runs on.
     */
    private Handler killHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            killFlag = false;
        }
    };

    /**
     * Returns the field itself, not a copy, and null before the first onNewIntent.
     */
    public ArrayList<PictureDto> getItemLists() {
        return uploadLists;
    }
}
