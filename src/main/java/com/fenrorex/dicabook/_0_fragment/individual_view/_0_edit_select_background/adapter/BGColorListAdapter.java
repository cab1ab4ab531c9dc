/*
 * Shows the fixed palette AppData.COLOR_PICKER_ARRAY as swatches and marks those matching the
 * current page background. Tapping a swatch sends its color and the current color mode to the edit
 * fragment's setColor. A swatch is checked when it equals the left or right background color, but
 * only for a side with no image name. The page's BackgroundDto is cached at construction.
 * notifyItemChanged_ re-reads it only when passed PAY_LOAD_CHECK, so that is the call to make
 * after the page or its background changes.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.EditBackgroundFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.holder.BGOneImageListHolder;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.Objects;

import java.util.List;

public class BGColorListAdapter extends RecyclerView.Adapter<BGOneImageListHolder> {
    private final EditActivity1 mActivity;
    private final EditBackgroundFragment editBackgroundFragment;
    public static final String PAY_LOAD_CHECK = "check";

    public BGColorListAdapter(EditActivity1 context, EditBackgroundFragment _editBackgroundFragment, int itemWidth) {
        mActivity = context;
        editBackgroundFragment = _editBackgroundFragment;
        // The background is read up front so the first binds can already mark the selected swatch.
        setColorValue();
    }

    public final int VIEW_ITEM = 1;

    @Override
    public BGOneImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the XML root's layout params are not applied to the item view.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
        return new BGOneImageListHolder(mActivity, item);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(BGOneImageListHolder holder, int position, List<Object> payloads) {
        // Payloads are cast to String. The first PAY_LOAD_CHECK refreshes only the check.
        // Otherwise super is called, which in RecyclerView.Adapter falls through to the
        // two-argument bind.
        for (int i = 0; i < payloads.size(); i++) {
            String payload = (String) payloads.get(i);
            if (payload.equals(PAY_LOAD_CHECK)) {
                payloadCheck(holder);
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BGOneImageListHolder holder, int position) {
        // The palette is indexed by the holder's adapter position, and that index must lie within
        // COLOR_PICKER_ARRAY.
        int realPosition = holder.getAdapterPosition();
        holder.setResize(editBackgroundFragment);

        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        // Without a fragment the method returns before recoloring, so a recycled holder keeps its
        // old color and listener.
        if (fragment == null) return;
        final int color = AppData.COLOR_PICKER_ARRAY[realPosition];
        holder.img_item.setBackgroundColor(color);
        payloadCheck(holder);
        holder.layout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the color sent matches the row the holder
                // currently shows.
                final int adapterPosition = holder.getAdapterPosition();
                editBackgroundFragment.setColor(AppData.COLOR_PICKER_ARRAY[adapterPosition], EditActivity1.sColorMode);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per palette entry; the count never changes.
        return AppData.COLOR_PICKER_ARRAY.length;
    }

    /**
     * Cached page background; it stays null until a fragment and a current page exist.
     */
    private BackgroundDto backgroundDto;

    private void setColorValue() {
        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        if (fragment == null) return;
        PageDto pageDto = fragment.getCurrentPageDto();
        if (pageDto == null) return;
        backgroundDto = pageDto.getmBackground();
    }

    /**
     * Background가 바뀌어서 이미지가 보여야할 부분이 갱신되어야 한다.
     */
    public void notifyItemChanged_(String object) {
        // Only PAY_LOAD_CHECK refreshes the cache; any other payload notifies against the old
        // background.
        if (Objects.equals(object, PAY_LOAD_CHECK)) {
            setColorValue();
        }
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            notifyItemChanged(i, object);
        }
    }

    /**
     * Colors are compared as floats. A side that has an image name gets Float.MAX_VALUE, which no
     * int color reaches, so only a plain color side can match. Example: left name "bg.png", right
     * name empty, right color equal to the swatch, so the swatch is checked.
     */
    private void payloadCheck(BGOneImageListHolder holder) {
        // With no cached background, the box keeps its previous state.
        if (backgroundDto == null) return;
        int position = holder.getAdapterPosition();

        final int color = AppData.COLOR_PICKER_ARRAY[position];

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

        boolean leftCheck = true;
        if (left != color) {
            leftCheck = false;
        }

        boolean rightCheck = true;
        if (right != color) {
            rightCheck = false;
        }

        holder.ca_check.setChecked(leftCheck || rightCheck);
    }

}
