/*
 * Shows the user's saved colors with an add tile in front. Position 0 opens a ColorPickerDialog,
 * and positions from 1 on show the hex strings from ZXPreferences' selected color list, shifted by
 * one. Tapping a saved color sends it to the edit fragment's setColor. Check marks follow the same
 * left/right rule as the palette adapter, using a cached BackgroundDto that notifyItemChanged_
 * refreshes on PAY_LOAD_CHECK. setCustomColorLists re-reads the saved list but does not notify, so
 * callers must notify afterwards for the new count to show.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.EditBackgroundFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.holder.BGOneImageListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view.event.SelectedColor;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class BGCustomColorListAdapter extends RecyclerView.Adapter<BGOneImageListHolder> {
    private String TAG = BGCustomColorListAdapter.class.getSimpleName();
    private final EditActivity1 mActivity;
    private final EditBackgroundFragment editBackgroundFragment;
    public static final String PAY_LOAD_CHECK = "check";

    public BGCustomColorListAdapter(EditActivity1 context, EditBackgroundFragment _editBackgroundFragment, int itemWidth) {
        mActivity = context;
        editBackgroundFragment = _editBackgroundFragment;
        this.mItemWidth = itemWidth;
        // The list is loaded before the background because getItemCount and payloadCheck both read
        // it.
        setCustomColorLists();
        setColorValue();
    }

    /**
     * Hex strings without a leading "#", since binding prepends one: "FF0000" becomes
     * parseColor("#FF0000").
     */
    private ArrayList<String> customColorLists;

    public void setCustomColorLists() {
        customColorLists = ZXPreferences.getInstance().getSelectedColorLists();
    }

    public final int VIEW_ITEM = 1;

    @Override
    public BGOneImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mActivity).inflate(R.layout.item_one_image_border, null);
        return new BGOneImageListHolder(mActivity, item);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(BGOneImageListHolder holder, int position, List<Object> payloads) {
        // Payloads are scanned from index 1 on for PAY_LOAD_CHECK. When none match, super passes
        // control to the full bind.
        for (int i = 1; i < payloads.size(); i++) {
            Object payload = payloads.get(i);
            if (payload.equals(PAY_LOAD_CHECK)) {
                payloadCheck(holder);
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BGOneImageListHolder holder, int position) {
        holder.setResize(editBackgroundFragment);
        // The first item opens the color picker; the rest are saved custom colors.
        if (position == 0) {
            // For the add tile, the image's listener and clickability are cleared so taps reach
            // the parent layout's picker listener.
            holder.img_item.setBackground(ResourceUtil.setDrawable(mActivity, R.drawable.btn_add_item));
            holder.img_item.setOnClickListener(null);
            holder.img_item.setClickable(false);
            holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionColorPicker();
                }
            });
        } else {
            // Color tiles drop the parent listener left over from a recycled add tile; only the
            // image view responds to taps.
            holder.layout_parent.setOnClickListener(null);
            holder.layout_parent.setClickable(false);
            // Saved-list index is one less than the row: row 3 reads entry 2.
            int listPosition = position-1;
            // If the list is shorter than the row, the tile keeps whatever a recycled holder last
            // showed.
            if (customColorLists != null && customColorLists.size() > listPosition) {
                // Color.parseColor throws IllegalArgumentException on a malformed string.
                final int color = Color.parseColor("#" + customColorLists.get(listPosition));
                holder.img_item.setBackgroundColor(color);
                holder.img_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editBackgroundFragment.setColor(color, EditActivity1.sColorMode);
                    }
                });
                payloadCheck(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add tile: four saved colors give five rows.
        return customColorLists.size() + 1;
    }


    private void payloadCheck(BGOneImageListHolder holder) {
        int position = holder.getAdapterPosition();
        int listPosition = position-1;
        // The add tile (list index -1) and rows beyond the list are always unchecked.
        if (customColorLists == null || customColorLists.size() <= listPosition || listPosition < 0) {
            holder.ca_check.setChecked(false);
            return;
        }
        final int color = Color.parseColor("#" + customColorLists.get(listPosition));

        // A side with an image name is set to Float.MAX_VALUE so it never matches. Otherwise the
        // stored color must equal this tile's color.
        String onLefttUrl = backgroundDto.getLeftName();
        String onRightUrl = backgroundDto.getRightName();
        float left = backgroundDto.getLeftColor();
        float right = backgroundDto.getRightColor();
        if (!TextUtils.isEmpty(onLefttUrl)) {
            left = Float.MAX_VALUE;
        }

        if (!TextUtils.isEmpty(onRightUrl)) {
            right = Float.MAX_VALUE;
        }

        boolean leftCheck = false;
        if (left == color) {
            leftCheck = true;
        }

        boolean rightCheck = false;
        if (right == color) {
            rightCheck = true;
        }

        if (position == 0) {
            holder.ca_check.setChecked(false);
        } else {
            holder.ca_check.setChecked(leftCheck || rightCheck);
        }
    }

    /**
     * Background가 바뀌어서 이미지가 보여야할 부분이 갱신되어야 한다.
     */
    public void notifyItemChanged_(String object) {
        if (Objects.equals(object, PAY_LOAD_CHECK)) {
            setColorValue();
        }
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            notifyItemChanged(i, object);
        }
    }


    private BackgroundDto backgroundDto;

    /**
     * Same lookup as in the palette adapter; the cache is left unchanged when there is no fragment
     * or page.
     */
    private void setColorValue() {
        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        if (fragment == null) return;
        PageDto pageDto = fragment.getCurrentPageDto();
        if (pageDto == null) return;
        backgroundDto = pageDto.getmBackground();
    }

    private ColorPickerDialog colorDialog;

    /**
     * The dialog is created once and reused. setInitColor runs before every show, and picks apply
     * to the background.
     */
    private void actionColorPicker() {
        if (colorDialog == null) {
            colorDialog = new ColorPickerDialog(mActivity, SelectedColor.ApplyMode.BACKGROUND);
        }

        colorDialog.setInitColor();
        colorDialog.show();
    }

    private final int mItemWidth;
}
