/*
 * Shows one row per font, with an "on" or "off" thumbnail depending on whether the font name of
 * the text item being edited matches that row's filename. A tap first makes sure the font file is
 * on disk: if it is missing, the user is asked and a FontDownloadTask fetches it. The adapter then
 * toggles the font on the item and asks the current page's listener to redraw that text. Selection
 * state lives in the host EditWriteFragment (mItemDto and fontSelectedPosition), which bind writes
 * and the click path reads.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.FontsListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.databinding.ItemFontsListBinding;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.FontDownloadTask;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.io.File;
import java.util.ArrayList;

public class FontsListAdapter extends RecyclerView.Adapter<FontsListHolder> {
    /**
     * Single view type, returned for every position by getItemViewType.
     */
    public final int VIEW_ITEM = 1;
    EditActivity1 mActivity;
    private final EditWriteFragment fragment;
    private ArrayList<ResponseFontsList.FontsListInfo> array;

    private ItemFontsListBinding fontBinding;

    public FontsListAdapter(EditActivity1 activity, EditWriteFragment fragment, ArrayList<ResponseFontsList.FontsListInfo> array) {
        this.mActivity = activity;
        this.fragment = fragment;
        this.array = array;
    }

    @NonNull
    @Override
    public FontsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated without a parent. The binding is kept in a field, which the guard in
        // onBindViewHolder and the divider sizing both read.
        fontBinding = ItemFontsListBinding.inflate(mActivity.getLayoutInflater());
        return new FontsListHolder(fontBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull FontsListHolder holder, int i) {
        // Skips binding while the activity is finishing or before any row has been inflated.
        if (mActivity.isFinishing() || fontBinding == null) return;

        final int position = holder.getAdapterPosition();
        // Row data comes from the fragment's list, while the row count comes from the array given
        // to the constructor.
        final ResponseFontsList.FontsListInfo fontDto = fragment.arrayFontsList.get(position);

        boolean isCheckedImg = false;

        // A row counts as selected when the item's font equals the filename, ignoring case: font
        // "A.ttf" matches filename "a.ttf". Binding that row also records its position in
        // fontSelectedPosition, which the click path later compares to decide whether to clear the
        // font.
        if (fragment.mItemDto != null && !TextUtils.isEmpty(fragment.mItemDto.getTextFont())) {
            if (fragment.mItemDto.getTextFont().equalsIgnoreCase(fontDto.filename)) {
                fragment.fontSelectedPosition = position;
                isCheckedImg = true;
            }
        }

        if (mActivity != null) {
            Glide.with(mActivity)
                    .load((isCheckedImg) ? fontDto.fontthum_on : fontDto.fontthum_off)
                    .placeholder(R.drawable.icon_album_load)
                    .error(R.drawable.icon_album_no_image)
                    .into(holder.img_item);
        }

        // Row height is set to 60 and the divider to 1, both passed through SizeUtilsNew.
        SizeUtilsNew.setSizeH(mActivity, holder.layout_parent, 60);
        SizeUtilsNew.setSizeH(mActivity, fontBinding.viewLine, 1);

        holder.layout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = fontDto.getFilePath();

                // With no file path there is nothing to check or download, so only the
                // weak-network toast is shown.
                if (TextUtils.isEmpty(filePath)) {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    return;
                }

                File file = new File(filePath);

                // A missing file leads to a confirm popup, and on the positive button a download
                // starts whose callback applies the font on success or shows the toast on failure.
                // An existing file is applied at once.
                if (!file.exists()) {
                    PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.download_font), mActivity.getResources().getString(R.string.download_font_yes), mActivity.getResources().getString(R.string.zx_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            FontDownloadTask task = new FontDownloadTask(mActivity, fontDto, new FontDownloadTask.FontDownloadTaskCallback() {
                                @Override
                                public void end(boolean isSuccess) {
                                    if (!isSuccess) {
                                        InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                                        return;
                                    }

                                    afterFontDownloaded(fontDto, position);
                                }
                            });

                            task.execute();
                        }
                    }, null, PopupBase.UI_MODE_CANCEL_OPTION);
                } else {
                    afterFontDownloaded(fontDto, position);
                }
            }
        });
    }

    /**
     * Each guard below returns silently, so a tap does nothing unless the activity is alive, an
     * item is being edited, the view is editable, and a listener exists for the current page.
     */
    private void afterFontDownloaded(ResponseFontsList.FontsListInfo fontDto, final int position) {
        if (mActivity.isFinishing()) return;
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (fragment == null || (fragment.mItemDto == null) || (individualViewFragment == null) || !individualViewFragment.isEditable || individualViewFragment.viewpager_product == null) return;

        // The pager's current page index is the key into the listener map and is also passed to
        // onUpdateText.
        int pagePosition = individualViewFragment.viewpager_product.getViewPager().getCurrentItem();

        if (individualViewFragment.mSetItemListenerMap == null) return;
        if (individualViewFragment.mSetItemListenerMap.get(pagePosition) == null) return;

        BookFragment.SetItemListener listener = individualViewFragment.mSetItemListenerMap.get(pagePosition);

        if (listener == null) return;

        EditWriteFragment editWriteFragment = individualViewFragment.getEditWriteFragment();
        if (editWriteFragment == null)
            return;
        // Tapping the already selected row clears the font to an empty string and resets the
        // position to -1; any other row sets its filename. For example, if row 2 is selected,
        // tapping 2 clears it and tapping 4 selects 4.
        if (fragment.fontSelectedPosition != -1 && fragment.fontSelectedPosition == position) {
            fragment.fontSelectedPosition = -1;
            fragment.mItemDto.setTextFont("");
        } else {
            fragment.mItemDto.setTextFont(fontDto.filename);
        }

        // Redraws the text on the page, then refreshes the font list so the on/off thumbnails
        // follow the new choice.
        listener.onUpdateText(pagePosition, fragment.mItemDto.getTextId());
        editWriteFragment.reFreshFontAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return array.size();
    }
}
