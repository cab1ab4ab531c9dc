/*
 * Lists the member's cloud-storage album folders and lets the user open a folder, add a new folder
 * through a dialog, or rename a folder in place. loadImageStorageAlbums runs on every resume and
 * fills mFolderList, mFolderAddHost and the used/limit size line; the adapter reads mFolderList.
 * If no member is logged in, a load starts the login screen, and onActivityResult closes this
 * screen when that login does not return RESULT_OK. While isEditingHolderItem is non-null a rename
 * is in progress; the focus listener and onBackPressed both end it through finishEditFolderName,
 * which posts the new name and reloads on success. Adding a folder depends on mFolderAddHost,
 * which stays empty until a load has returned a response.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.model.ZXOrderItem;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.presenter.ZXImageStoragePresenter;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.adapter.ImageStorageFolderAdapter;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.holder.EditHolderItem;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.holder.PictureAlbumHolderImageStorage;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.databinding.ActivityImageStorageBinding;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXResponseBase;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.view.ZXDialogImageStorageNewAlbum;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class ImageStorageFolderActivity extends Navi {
    private static final String TAG = "ImageStorageFolderActivity";

    /**
     * Request code passed to LoginUtils.actionLogin and matched again in onActivityResult.
     */
    protected final int REQUEST_LOGIN = 6331;

    private ActivityImageStorageBinding binding;
    private ImageStorageFolderAdapter folderAdapter;

    /**
     * Each load replaces this list as a whole; holder positions index into it, so a position can
     * go stale across a reload.
     */
    public ArrayList<FolderDto> mFolderList = new ArrayList<>();
    /**
     * Cleared by finishEditFolderName and by every load that returns data, so at most one rename
     * is tracked at a time.
     */
    public EditHolderItem isEditingHolderItem;
    public InputMethodManager imm;
    public RecyclerView rv;
    /**
     * Taken from the last album response; it is empty before the first load, and actionNewFolder
     * refuses to open its dialog until it is set.
     */
    public String mFolderAddHost;
    public int mOrderKind = ZXOrderItem.ORDER_KIND_IMAGE_STORAGE;
    public int mUiMode = ZXOrderItem.UI_MODE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityImageStorageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        InsetManager.fitInset(getWindow(), binding.getRoot());

        naviInit(this, (ViewGroup) binding.layoutNavi.getRoot(), TAG);
        setNavi();

        init();

        // 분석 진입점
        sendAnalytics("찍스클라우드");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloading on each resume means folders and sizes are current after returning from the
        // image list, the new-folder dialog or the login screen.
        loadImageStorageAlbums();
    }

    private void setNavi()
    {
        // The title comes from preferences, falling back to the default image-storage string when
        // none is stored.
        String title = ZXPreferences.getInstance().getPrefData(AppData.data_cloud_title, getString(R.string.zx_image_storage_default));
        showNaviTitle(title);
        showNaviPrev(v -> onBackPressed());
    }

    @Override
    public void onBackPressed()
    {
        // Back while renaming ends the rename first.
        if (isEditingHolderItem != null) {
            finishEditFolderName();
            return;
        }
        finish();
    }

    private void init()
    {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        rv = binding.recyclerFolder;
        rv.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        folderAdapter = new ImageStorageFolderAdapter(this);
        rv.setAdapter(folderAdapter);
        rv.setItemAnimator(null); // a change animation would move a renamed row to a second holder and take its focus
        binding.rvFastScroller.attachRecyclerView(rv);

        binding.tvAddFolder.setText(R.string.zx_add_folder);
        binding.btnNewFolder.setOnClickListener(v -> {
            // A true result from processBtnLock_ drops the tap, so no second dialog opens.
            if (AndroidUtils.processBtnLock_()) return;
            actionNewFolder();
        });

        // The rename ends when the name field loses focus (editor action, key event or a tap
        // elsewhere).
        rv.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            // Only focus leaving this rename's own name field ends the edit; focus moving between
            // other views leaves it running.
            if (isEditingHolderItem != null && oldFocus instanceof EditText && oldFocus != newFocus
                    && isEditingHolderItem.textWatcher_.et_folder_name == oldFocus) {
                finishEditFolderName();
            }
        });
    }

    private void actionNewFolder()
    {
        // Stays inert until a load has supplied the folder-add host.
        if (TextUtils.isEmpty(mFolderAddHost)) {
            InAppToast.showCenter(this, R.string.zx_weak_network);
            return;
        }

        ZXDialogImageStorageNewAlbum dialog = new ZXDialogImageStorageNewAlbum(this, mFolderAddHost, new ZXDialogImageStorageNewAlbum._Callback() {
            @Override
            public void onOk(String name) {
                // The typed name is not used here; the reload alone brings the new folder into the
                // list.
                loadImageStorageAlbums();
            }
        });
        dialog.show();
    }

    /**
     * 선택한 폴더의 이미지 목록으로 이동
     */
    public void moveStoragteImageLists(PictureAlbumHolderImageStorage holder)
    {
        // getAdapterPosition can be -1 while the row is detached or a layout is pending, and a
        // reload may have shrunk the list, so both ends are checked.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= mFolderList.size()) return;
        FolderDto item = mFolderList.get(position);
        // Rows without an album_id are not opened.
        if (TextUtils.isEmpty(item.album_id)) return;

        startActivity(ImageStorageImageListActivity.getIntent(this, ZXPreferences.getInstance().getMemberId(),
                item.album_id, item.folder_name, mFolderAddHost));
    }

    /**
     * Sends the edited name (30 UTF-8 bytes at most, kept by FolderTextWatcher); an unchanged name
     * leaves edit mode without a server call.
     */
    private void finishEditFolderName()
    {
        // The field is copied and cleared before anything else, so a second call (for example the
        // focus listener firing after back) returns at the null check and the name is sent only
        // once.
        final EditHolderItem edit = isEditingHolderItem;
        if (edit == null) return;
        isEditingHolderItem = null;
        imm.hideSoftInputFromWindow(rv.getWindowToken(), 0);
        // Rebinds the edited row now that isEditingHolderItem is null.
        folderAdapter.notifyItemChanged(edit.adapterPosition);

        String newName = edit.textWatcher_.str;
        // No request is made when there is no item, no text, or the text equals the current name,
        // e.g. "Trip" left as "Trip".
        if (edit.item == null || newName == null || newName.equals(edit.item.folder_name)) return;
        // A name of only spaces, such as "   ", shows a toast and is not sent, and the row keeps
        // its old name.
        if (TextUtils.isEmpty(newName.trim())) {
            InAppToast.showCenter(this, R.string.zx_image_storage_folder_name_empty);
            return;
        }

        AndroidUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        params.put("album_id", edit.item.album_id);
        params.put("album_name", newName);
        ZXRestService.post(ZXRestService.URL_CLOUDE_FOLDER_NAME_CHANGE, params, new ZXTextHttpResponseHandler(this, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                super.onSuccess(statusCode, headers, s);
                AndroidUtils.dismissProgress();
                try {
                    ZXResponseBase res = new Gson().fromJson(s, ZXResponseBase.class);
                    // Only rtncode "200" counts as success and triggers a reload; any other code
                    // shows the server message, a null body is ignored, and a parse error shows
                    // the weak-network toast.
                    if (res != null && "200".equals(res.rtncode)) {
                        loadImageStorageAlbums();
                    } else if (res != null) {
                        InAppToast.showCenter(ImageStorageFolderActivity.this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    InAppToast.showCenter(ImageStorageFolderActivity.this, R.string.zx_weak_network);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                super.onFailure(statusCode, headers, responseString, t);
                AndroidUtils.dismissProgress();
                InAppToast.showCenter(ImageStorageFolderActivity.this, R.string.zx_weak_network);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login onResume loads the albums; without one the screen closes.
        if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
            finish();
        }
    }

    public void loadImageStorageAlbums()
    {
        // Skips the request when the screen is already closing.
        if (isFinishing()) return;
        AndroidUtils.showProgress(this);
        ZXImageStoragePresenter.getAlbums(this, new ZXImageStoragePresenter.GetAlbumsListener() {
            @Override
            public void noMember() {
                AndroidUtils.dismissProgress();
                // 로그인
                LoginUtils.actionLogin(ImageStorageFolderActivity.this, REQUEST_LOGIN);
            }

            @Override
            public void end(ZXResponseImageStorageAlbumList res, ArrayList<FolderDto> list) {
                AndroidUtils.dismissProgress();
                // The response can arrive after the screen started closing, so nothing is applied
                // then.
                if (isFinishing()) return;
                if (res == null || list == null) {
                    InAppToast.showCenter(ImageStorageFolderActivity.this, R.string.zx_weak_network);
                    return;
                }
                // A non-200 code with a message shows that message, but the list and sizes below
                // are still applied.
                if (!"200".equals(res.rtncode) && !TextUtils.isEmpty(res.msg)) {
                    InAppToast.showCenter(ImageStorageFolderActivity.this, res.msg);
                }

                mFolderAddHost = res.folder_add_host;
                mFolderList = list;
                // Any rename in progress is dropped without being sent, because row positions may
                // not match the new list.
                isEditingHolderItem = null;
                binding.tvStorageLimitTotalSize.setText(getString(R.string.cloud_total_size,
                        getSizeText(res.album_size), getSizeText(res.limit_album_size)));
                folderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sizes come in MB; 1000 or more is shown in GB with two places, so "1,536" shows 1.5GB.
     */
    private String getSizeText(String size)
    {
        // An empty or null size shows as "0MB".
        if (TextUtils.isEmpty(size)) return "0MB";
        try {
            double value = Double.parseDouble(size.replace(",", ""));
            // Example: "2,048" becomes 2048.0, then 2048/1024 = 2.0, giving "2.0GB". "1,000" gives
            // 0.9765625, ×100 rounds to 98, giving "0.98GB". So values from 1000 to 1023 show
            // under 1GB, and trailing zeros are dropped.
            if (value >= 1000) {
                return Math.round((value / 1024) * 100.0) / 100.0 + "GB";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Values under 1000, and text that does not parse such as "n/a", are shown unchanged with
        // "MB" appended, e.g. "512" becomes "512MB".
        return size + "MB";
    }
}
