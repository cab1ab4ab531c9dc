/*
 * A dialog that asks for a new album name and asks the server, through
 * ImageStorageFolderModifyPresenter, to create that folder for the given member and host. Close
 * and cancel just dismiss the dialog. OK checks the name, shows the activity's progress indicator
 * while the request runs, and on success notifies the MakeFolderListener before dismissing. On
 * failure the dialog stays open and a toast is shown. The activity passed in must be a
 * RootActivity, since the progress callbacks cast to it.
 */
package com.fenrorex.dicabook.image_storage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.image_storage.presenter.ImageStorageFolderModifyPresenter;
import com.fenrorex.dicabook.network.response.ResponseBase;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.view.LockButton;
import com.fenrorex.dicabook.view.LockImageButton;

public class DialogImageStorageNewAlbum extends Dialog implements View.OnClickListener {

    public interface MakeFolderListener {
        void ok();
    }

    private Activity mContext;
    private String mMemberId;
    private String mHost;
    private MakeFolderListener mListener;

    private LockImageButton btn_close;
    private EditText et_album_name;
    private LockButton btn_cancel, btn_ok;

    public DialogImageStorageNewAlbum(Activity context, String member_id, String host, MakeFolderListener listener) {
        super(context, R.style.ActivityDialog);
        mMemberId = member_id;
        mHost = host;
        mContext = context;
        mListener = listener;
        init();
    }

    /**
     * Inflates the layout with no parent, wires the three buttons to this dialog's onClick, and
     * only then sets the view as content.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_image_storage_new_album, null);

        setCancelable(true);

        btn_close = v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        et_album_name = v.findViewById(R.id.et_album_name);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_ok = v.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_close) {
            dismiss();
        } else if (v == btn_cancel) {
            dismiss();
        } else if (v == btn_ok) {
            actionMakeFolder();
        }
    }

    private void actionMakeFolder() {
        if (mContext == null) return;
        String name = et_album_name.getText().toString();
        // An empty name does nothing and shows no message.
        if (TextUtils.isEmpty(name)) return;
        // The limit counts bytes in the platform default charset (UTF-8 on Android), not
        // characters. Ten three-byte characters make 30 bytes and pass; eleven make 33 and are
        // refused.
        if (name.getBytes().length > 30) {
            ToastUtil.showToastCenter(mContext, mContext.getString(R.string.zx_image_storage_folder_name_length));
            return;
        }

        Log.d("test", "mMemberId : " + mMemberId);

        ImageStorageFolderModifyPresenter.setMakeFolder(mMemberId, name, mHost, new ImageStorageFolderModifyPresenter.AlbumMakeFolderListener() {
            @Override
            public void onStart() {
                ((RootActivity)mContext).showProgress(mContext);
            }

            @Override
            public void onFinish() {
                ((RootActivity)mContext).dismissProgress();
            }

            @Override
            public void onSuccess(ResponseBase response) {
                // The listener is called before dismiss, and it must be non-null here.
                mListener.ok();
                dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.d("test", "msg : " + msg);
                try {

                    // For error code 103, a non-empty server message is replaced by the localized
                    // text, unless it equals "no album_id" (ignoring case), which is shown as
                    // sent. Other codes show the server message itself.
                    if (errorCode == 103) {
                        if (!TextUtils.isEmpty(msg)) {
                            if (!msg.equalsIgnoreCase("no album_id")) {

                                msg = mContext.getString(R.string.image_storage_error_msg_103);

                            }
                        }
                    }
                    ToastUtil.showToastCenter(mContext, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                // The no-argument failure shows the generic connection error text instead of a
                // server message.
                String msg = mContext.getString(R.string.popup_httpconnect_error);
                ToastUtil.showToastCenter(mContext, msg);
            }
        });
    }
}
