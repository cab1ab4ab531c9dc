/*
 * Lists the fonts in the activity's arrayFontsList and shows a font's "on" thumbnail when its
 * filename matches the current item's font, ignoring case. A tap makes sure the font file is on
 * disk, offering a FontDownloadTask download when it is not. afterFontDownloaded then toggles the
 * item's font, redraws the preview through updateText and rebinds every row. fontSelectedPosition
 * links bind and click: binding records the row of the current font, and a later tap on that same
 * row clears the font instead of setting it.
 */
package com.fenrorex.dicabook.a5_title_edit.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.FontsListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.databinding.ItemFontsListBinding;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.FontDownloadTask;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.io.File;

public class TitleFontsListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;

    private final TitleEditActivity mActivity;

    /**
     * Set by onCreateViewHolder to the most recently inflated binding; onBindViewHolder does
     * nothing while it is null.
     */
    private ItemFontsListBinding fontBinding;

    /**
     * -1 when no row is known to hold the current font. It is set while binding the matching row
     * and reset only by afterFontDownloaded when that font is toggled off.
     */
    public int fontSelectedPosition = -1;

    public TitleFontsListAdapter(TitleEditActivity mActivity) {
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        fontBinding = ItemFontsListBinding.inflate(mActivity.getLayoutInflater());
        RelativeLayout root = fontBinding.getRoot();

        return new FontsListHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        if (mActivity.isFinishing() || fontBinding == null) {
            return;
        }

        // Taken from the holder at bind time and captured for the click handler and
        // afterFontDownloaded; it is not read again when the tap happens.
        final int position = holder.getAdapterPosition();
        final ResponseFontsList.FontsListInfo fontDto = mActivity.arrayFontsList.get(position);

        boolean isFontSet = false;
        FontsListHolder fontsListHolder = (FontsListHolder) holder;

        // A null item or an empty font leaves every row showing its off thumbnail and leaves
        // fontSelectedPosition unchanged.
        if (mActivity.mItemDto != null
                && !TextUtils.isEmpty(mActivity.mItemDto.getTextFont())) {
            if (mActivity.mItemDto.getTextFont().equalsIgnoreCase(fontDto.filename)) {
                isFontSet = true;
                fontSelectedPosition = position;
            }
        }

        SizeUtilsNew.setSizeH(mActivity, fontsListHolder.layout_parent, 60);
        SizeUtilsNew.setSizeH(mActivity, fontBinding.viewLine, 1);

        Glide.with(mActivity)
                .load(isFontSet ? fontDto.fontthum_on : fontDto.fontthum_off)
                .error(R.drawable.icon_album_load)
                .into(fontsListHolder.img_item);
        fontsListHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks guard afterFontDownloaded, which uses mItemDto and fontsAdapter
                // without null checks.
                if (mActivity.mItemDto == null || mActivity.fontsAdapter == null) {
                    return;
                }

                if (AndroidUtils.processBtnLock_(300)) {
                    return;
                }

                String filePath = fontDto.getFilePath();
                // An empty path is reported with the weak-network toast, and no download is
                // offered.
                if (TextUtils.isEmpty(filePath)) {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    return;
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    // The download runs only from the popup's listener. A failed download shows
                    // the weak-network toast and leaves the font unchanged.
                    PopupUtil.showBasicPopup(mActivity,
                            mActivity.getResources().getString(R.string.download_font),
                            mActivity.getResources().getString(R.string.download_font_yes),
                            mActivity.getResources().getString(R.string.zx_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    new FontDownloadTask(mActivity, fontDto, new FontDownloadTask.FontDownloadTaskCallback() {
                                        @Override
                                        public void end(boolean result) {
                                            if (!result) {
                                                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                                                return;
                                            }
                                            // 폰트 다 다운로드 받으면 전역 데이터 설정하고, 프리뷰 업데이트
                                            afterFontDownloaded(fontDto, position);
                                        }
                                    }).execute();

                                }
                            }, null, PopupBase.UI_MODE_CANCEL_OPTION);
                } else {
                    // 폰트가 이미 있으면 전역 데이터 설정하고, 프리뷰 업데이트
                    afterFontDownloaded(fontDto, position);
                }
            }
        });
    }

    /**
     * Tapping the row recorded as selected clears the font to "" and resets fontSelectedPosition;
     * tapping any other row sets that row's filename. Example: with fontSelectedPosition 2,
     * tapping row 2 clears the font, while tapping row 5 sets row 5's font, and rebinding then
     * records 5.
     */
    private void afterFontDownloaded(ResponseFontsList.FontsListInfo fontDto, int position) {
        if (fontSelectedPosition != -1 && fontSelectedPosition == position) {
            fontSelectedPosition = -1;
            mActivity.mItemDto.setTextFont("");
        } else {
            mActivity.mItemDto.setTextFont(fontDto.filename);
        }

        mActivity.updateText();

        // Rebinding every row refreshes the on/off thumbnails and lets fontSelectedPosition follow
        // the new font.
        mActivity.fontsAdapter.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The count follows arrayFontsList directly, so that list must be non-null whenever
        // RecyclerView asks for the count.
        return mActivity.arrayFontsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }


}
