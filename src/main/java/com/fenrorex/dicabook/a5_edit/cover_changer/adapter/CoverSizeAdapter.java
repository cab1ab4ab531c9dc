/*
 * Recycler adapter that lists the size options for the currently selected cover. It takes the list
 * from the popup manager's coverSizeDataMap, keyed by the selectCover field of the edit activity's
 * shared CoverColorSelectIndex. Each item loads its on or off image with Glide and marks its label
 * selected when its position matches getSizeIndex(). A tap stores the new index, rebinds every
 * item, and then asks the manager to update the price. Item dimensions and margins come from
 * values precomputed on the manager.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer.adapter;

import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setSizeH;
import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setTextSizeDp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.cover_changer.CCPopupManager;
import com.fenrorex.dicabook.a5_edit.cover_changer.data.ChangeSizeData;

import java.util.ArrayList;

public class CoverSizeAdapter extends RecyclerView.Adapter<CoverSizeAdapter.ViewHolder> {
    private String TAG = "CoverSizeAdapter";
    /**
     * Glide loads are tied to this activity's lifecycle, while text and height scaling use the
     * edit activity.
     */
    private final Activity mCurActivity;
    private final EditActivity1 mEditActivity;
    private final CCPopupManager manager;

    public CoverSizeAdapter(Activity curActivity, EditActivity1 editActivity, CCPopupManager holdManager) {
        this.mCurActivity = curActivity;
        this.mEditActivity = editActivity;
        this.manager = holdManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_change_adapter_size_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        position = holder.getAdapterPosition();
        ChangeSizeData data = getItem(position);
        // A null entry leaves a recycled holder showing the image and text from its previous item.
        if (data == null)
            return;

        payloadSize(holder);

        // Only the item at the stored size index loads url_on and gets a selected label; every
        // other item loads url_off.
        if (mEditActivity.coverColorSelectIndex.getSizeIndex() == position) {
            Glide.with(mCurActivity).load(data.url_on).into(holder.iv);
            holder.tv.setSelected(true);
        } else {
            Glide.with(mCurActivity).load(data.url_off).into(holder.iv);
            holder.tv.setSelected(false);
        }

        holder.tv.setText(data.text);

        holder.view_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the rebind and before setSizePrice, so both of those
                // run with the new selection.
                mEditActivity.coverColorSelectIndex.setIndex(holder.getAdapterPosition());
                CoverSizeAdapter.this.notifyDataSetChanged();
                manager.setSizePrice();
            }
        });
    }

    /**
     * This throws if there is no list for the selected cover or if the size index is out of range.
     */
    public ChangeSizeData getSelectedSizeData() {
        return getItem(mEditActivity.coverColorSelectIndex.getSizeIndex());
    }

    private void payloadSize(@NonNull ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (getItem(position) == null)
            return;

        // The manager's ivViewHeight, ivViewWidthPx, insideMargin and textH must already be
        // computed when items are bound.
        holder.iv.getLayoutParams().height = manager.ivViewHeight;
        holder.view_parent.getLayoutParams().width = manager.ivViewWidthPx;

        RelativeLayout.LayoutParams layoutParamsParent = (RelativeLayout.LayoutParams) holder.view_parent.getLayoutParams();
        // Only the fourth item drops its right margin. With five or more sizes, the items after it
        // keep insideMargin; with three or fewer, every item keeps it.
        if (position == 3) {
            layoutParamsParent.rightMargin = 0;
        } else {
            layoutParamsParent.rightMargin = manager.insideMargin;
        }

        setTextSizeDp(mEditActivity, holder.tv, 12);
        setSizeH(mEditActivity, holder.tv, manager.textH);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the selected cover has no entry in the map, so RecyclerView never calls
        // getItem in that case.
        ArrayList<ChangeSizeData> item = getItemLists();
        if (item == null)
            return 0;

        return item.size();
    }


    public ArrayList<ChangeSizeData> getItemLists() {
        // Lookup is keyed by selectCover, so after selectCover changes the adapter must be
        // notified before the new list appears.
        return manager.coverSizeDataMap.get(mEditActivity.coverColorSelectIndex.selectCover);
    }


    public ChangeSizeData getItem(int position) {
        // This throws NullPointerException if the cover has no list, and IndexOutOfBoundsException
        // if the position is outside it.
        return getItemLists().get(position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup view_parent;
        public ImageView iv;
        public TextView tv;

        public ViewHolder(@NonNull View v) {
            super(v);
            view_parent = v.findViewById(R.id.view_parent);
            iv = v.findViewById(R.id.iv);
            tv = v.findViewById(R.id.tv);
        }
    }
}
