/*
 * Binds the activity's folder list (mActivity.mFolderList) into rows that show a folder name, an
 * image count and size, and a thumbnail, with rename and delete buttons on each row. All shared
 * state lives on ImageStorageFolderActivity: the list, isEditingHolderItem (the row being
 * renamed), mOrderKind, mUiMode, the input manager and the RecyclerView. Starting a rename stores
 * an EditHolderItem and rebinds that row, so onBindViewHolder swaps it to its edit layout. While
 * any rename is open, every row's click handlers return early. Delete asks for confirmation, posts
 * a request, and on rtncode "200" has the activity reload the albums.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.adapter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageFolderActivity;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.holder.EditHolderItem;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.holder.PictureAlbumHolderImageStorage;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXResponseBase;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.passing.Passing;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.EditTextDisPatchKeyEvent;

import cz.msebera.android.httpclient.Header;

public class ImageStorageFolderAdapter extends RecyclerView.Adapter<PictureAlbumHolderImageStorage> {
    private static final String TAG = "ImageStorageFolderAdapter";
    private ImageStorageFolderActivity mActivity;
    /**
     * Read once from the cv_thumb dimension and used as both the width and the height target when
     * the thumbnail is loaded.
     */
    private final int imgWidth;

    public ImageStorageFolderAdapter(ImageStorageFolderActivity activity) {
        this.mActivity = activity;

        imgWidth = SizeUtilsNew.getW_SizeOfDimenResId(activity, R.dimen.cv_thumb);
    }


    @Override
    public PictureAlbumHolderImageStorage onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's own root layout params are not applied; row
        // sizes are set on each bind through SizeUtilsNew instead.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_select_album_image_storage, null);
        return new PictureAlbumHolderImageStorage(mActivity, cell);
    }

    @Override
    public void onBindViewHolder(PictureAlbumHolderImageStorage holder, int itemPosition) {
        // The bind-time adapter position is captured by the click listeners below, which compare
        // it with the live position at click time to drop clicks from a holder that has moved
        // since it was bound.
        final int position = holder.getAdapterPosition();
        if (mActivity.isFinishing())
            return;
        FolderDto dto = mActivity.mFolderList.get(position);
        TextView tv_size = holder.tv_size;

        {
            // Sizes, paddings, margins and text sizes are reapplied on every bind through
            // SizeUtilsNew, in the units its helpers take.
            SizeUtilsNew.setSizeWH(mActivity, holder.btn_modifyFolderName, 45, 45);
            SizeUtilsNew.setSizeWH(mActivity, holder.btn_delete, 45, 45);

            SizeUtilsNew.setPadding(mActivity, holder.btn_modifyFolderName, 0, 10, 0, 10);
            SizeUtilsNew.setPadding(mActivity, holder.btn_delete, 0, 10, 0, 10);

            SizeUtilsNew.setSizeH(mActivity, holder.view_storage, 100);
            SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.view_storage, 20, 0, 10, 0);
            SizeUtilsNew.setSizeWH(mActivity, holder.cv_thumbnail, 64, 64);
            SizeUtilsNew.setSizeWH(mActivity, holder.iv_thumbnail, 64, 64);

            SizeUtilsNew.setTextSizeDp(mActivity, holder.et_folder_name, 15);
            SizeUtilsNew.setTextSizeDp(mActivity, holder.tv_folder_name, 14);
            SizeUtilsNew.setTextSizeDp(mActivity, holder.tv_size, 14);

        }

        // size holds a byte count as a decimal string; it is parsed to a long, made readable, and
        // formatted together with image_count. When size is empty, tv_size is not set in this
        // bind.
        if (!TextUtils.isEmpty(dto.size)) {
            String sizeText = Passing.humanReadableByteCountBin(Long.parseLong(dto.size));
            tv_size.setText(String.format(mActivity.getString(R.string.cloud_count_size), dto.image_count, sizeText));
        }

        {
            // Edit branch: this row is the one recorded in isEditingHolderItem.
            if (mActivity.isEditingHolderItem != null && mActivity.isEditingHolderItem.adapterPosition == holder.getAdapterPosition()) {
                // The watcher is detached before the text is replaced, so clearing the field and
                // appending the stored folder name is never reported to it. It is attached again
                // once the text is in place.
                holder.et_folder_name.removeTextChangedListener(mActivity.isEditingHolderItem.textWatcher_);

                if (mActivity.isEditingHolderItem.adapterPosition == holder.getAdapterPosition()) {
                    // The watcher is pointed at this holder's EditText, because the row being
                    // edited may now be drawn by a different recycled holder.
                    mActivity.isEditingHolderItem.textWatcher_.setEditText(holder.et_folder_name);
                    Editable editable = holder.et_folder_name.getText();
                    if (editable != null) {
                        editable.clear();
                        editable.append(dto.folder_name);
                    }

                    holder.et_folder_name.addTextChangedListener(mActivity.isEditingHolderItem.textWatcher_);

                } else {
                    holder.et_folder_name.setText("");
                }

                // The edit layout is shown. The button row and info row are made INVISIBLE, not
                // GONE, so they still take up their space and the row height does not change.
                holder.lay_edit.setVisibility(View.VISIBLE);
                holder.ll_edit.setVisibility(View.INVISIBLE);
                holder.ll_folder_info.setVisibility(View.INVISIBLE);

            } else {
                // Normal branch: the listeners are set anew on each bind. All three share the same
                // guards: the activity is finishing, a rename is already open, or the holder's
                // position has changed since binding.
                holder.btn_modifyFolderName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity.isFinishing())
                            return;

                        if (mActivity.isEditingHolderItem != null)
                            return;

                        if (holder.getAdapterPosition() != position) {
                            return;
                        }

                        actionEditFolderName(holder, position);
                    }
                });

                holder.view_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity.isFinishing())
                            return;

                        if (mActivity.isEditingHolderItem != null)
                            return;

                        if (holder.getAdapterPosition() != position) {
                            return;
                        }

                        // Tapping the row body hands the holder to the activity, which opens that
                        // folder's image list.
                        mActivity.moveStoragteImageLists(holder);
                    }
                });

                holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity.isFinishing())
                            return;

                        if (mActivity.isEditingHolderItem != null)
                            return;

                        if (holder.getAdapterPosition() != position) {
                            return;
                        }

                        actionDeleteFolder(position);
                    }
                });

                holder.lay_edit.setVisibility(View.INVISIBLE);
                holder.ll_edit.setVisibility(View.VISIBLE);
                holder.ll_folder_info.setVisibility(View.VISIBLE);
            }

        }


        holder.tv_folder_name.setText(getFolderName(position));

        // image_count must parse as an int, or parseInt throws. A missing URL or a count of 0
        // shows the no-image placeholder.
        if (TextUtils.isEmpty(dto.image_url) || Integer.parseInt(dto.image_count) == 0) {
            holder.iv_thumbnail.setImageResource(R.drawable.icon_album_no_image);
        } else {

            {

                String image_url = dto.image_url;

                // The same URL is passed for both path arguments, and the image is requested at
                // imgWidth by imgWidth.
                AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(
                        mActivity
                        , image_url
                        , dto.image_url
                        , false
                        , false
                        , holder.iv_thumbnail
                        , imgWidth, imgWidth, false);


            }
        }


    }

    /**
     * The folder is read at bind position before the yes/no popup opens. Choosing yes shows
     * progress and posts member_id, album_id and appkind to the delete URL built from
     * mFolderAddHost. No network call is made when the user picks no.
     */
    private void actionDeleteFolder(final int position) {
        final FolderDto folder = mActivity.mFolderList.get(position);
        PopupUtil.showBasicPopup(
                mActivity
                , mActivity.getString(R.string.zx_image_storage_folder_delete_message)
                , mActivity.getString(R.string.zx_yes)
                , mActivity.getString(R.string.zx_no)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.showProgress(mActivity);


                        RequestParams params = new RequestParams();
                        params.put("member_id", ZXPreferences.getInstance().getMemberId());
                        // The folder is taken when the dialog opens, so a list reload while the
                        // dialog is open does not change which album is deleted.
                        params.put("album_id", folder.album_id);
                        params.put("appkind", "2");



                        ZXRestService.post(PhotoBookUtils.getDeleteAlbumUrl(mActivity.mFolderAddHost), params, new ZXTextHttpResponseHandler(mActivity, false, true) {


                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String s) {
                                super.onSuccess(statusCode, headers, s);

                                try {
                                    // A missing or null rtncode throws into the catch, which shows
                                    // the exception message. Any code other than "200" shows the
                                    // server's msg. Success reloads the album list from the
                                    // activity.
                                    ZXResponseBase dtoResponse = new Gson().fromJson(s, ZXResponseBase.class);
                                    if (dtoResponse != null) {
                                        if (dtoResponse.rtncode.equals("200"))
                                            mActivity.loadImageStorageAlbums();
                                        else
                                            InAppToast.showCenter(mActivity, dtoResponse.msg);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    InAppToast.showCenter(mActivity, e.getMessage());
                                }
                                // Dismissing progress after the try-catch ensures it is dismissed
                                // on both the parse-success and the parse-failure paths.
                                AndroidUtils.dismissProgress();
                            }


                            @Override
                            public void onFailure(final int statusCode, final Header[] headers, final String throwable, Throwable t) {
                                super.onFailure(statusCode, headers, throwable, t);

                                // On failure this method only dismisses progress. The list is not
                                // reloaded.
                                AndroidUtils.dismissProgress();


                            }
                        });


                    }
                }
                , null
                , PopupBase.UI_MODE_CANCEL_DELETE);
    }

    /**
     * Opens inline rename for the tapped row. The EditHolderItem uses the live adapter position,
     * while notifyItemChanged uses the bind-time one. The caller has already checked that the two
     * are equal.
     */
    private void actionEditFolderName(final PictureAlbumHolderImageStorage holder, final int position) {

        FolderDto item = getItem(holder.getAdapterPosition());

        mActivity.isEditingHolderItem = new EditHolderItem(holder.getAdapterPosition(), item);
        notifyItemChanged(position);

        // Posted to the EditText's queue so that focus and the soft keyboard are requested after
        // the current message has run. The scroll then runs 100 ms later and reads the holder's
        // position at that moment.
        holder.et_folder_name.post(new Runnable() {
            @Override
            public void run() {
                holder.et_folder_name.setFocusableInTouchMode(true);
                holder.et_folder_name.requestFocus();

                mActivity.imm.showSoftInput(holder.et_folder_name, 0);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.rv.scrollToPosition(holder.getAdapterPosition());
                    }
                }, 100);
            }
        });

        // A dispatched key event, and also an editor action such as Done, clears focus from the
        // focused EditText. The editor-action path also hides the keyboard and consumes the event.
        // It returns false when the focused view is not an EditText.
        holder.et_folder_name.setDisPatchKeyEventCallback(new EditTextDisPatchKeyEvent.DisPatchKeyEventCallback() {
            @Override
            public void dispatchKey() {
                View focusView = mActivity.getCurrentFocus();
                if (focusView instanceof EditText) {
                    focusView.clearFocus();
                }
            }
        });
        holder.et_folder_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View focusView = mActivity.getCurrentFocus();
                if (focusView instanceof EditText) {
                    mActivity.imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the activity's list, so changes to that list must be
        // followed by an adapter notify.
        return mActivity.mFolderList.size();
    }

    /**
     * Row 0 with imageStorageType 0 is the "all" album. Its count is left off only when mOrderKind
     * is 3. Other rows drop the count only when mUiMode is 1 and mOrderKind is 3. For example,
     * folder_name "Trip" with image_count "12" otherwise gives "Trip (12)". A null item gives an
     * empty string.
     */
    private String getFolderName(int position) {
        FolderDto item = mActivity.mFolderList.get(position);
        if (item != null) {

                if (position == 0 && item.imageStorageType == 0) {

                    if (mActivity.mOrderKind == 3) {
                        return mActivity.getString(R.string.zx_all_album);
                    } else {
                        return mActivity.getString(R.string.zx_all_album) + " (" + item.image_count + ")";
                    }

                } else {

                    if (mActivity.mUiMode == 1) {
                        if (mActivity.mOrderKind == 3) {
                            return item.folder_name;
                        } else {
                            return item.folder_name + " (" + item.image_count + ")";
                        }
                    } else {
                        return item.folder_name + " (" + item.image_count + ")";
                    }
                }
        } else {
            return "";
        }
    }

    /**
     * Bounds-checked lookup: any position outside the list, such as RecyclerView.NO_POSITION (-1),
     * returns null instead of throwing.
     */
    public FolderDto getItem(int position) {
        if (position < 0 || position >= mActivity.mFolderList.size())
            return null;
        return mActivity.mFolderList.get(position);
    }

}
