/*
 * Lists the size options for the currently selected cover type as image-and-label tiles and keeps
 * the chosen size in EditActivity1's coverColorSelectIndex. Rows come from
 * CCPopupManager.coverSizeDataMap keyed by that object's selectCover, so changing the cover and
 * rebinding swaps the whole list. Binding sizes each tile from the manager's precomputed values,
 * loads the "on" or "off" image with Glide depending on whether the row is the selected size, and
 * marks the label selected to match. A tap stores the index for the current cover, rebinds all
 * rows and then asks the manager to refresh the price.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer.adapter;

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
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.CCPopupManager;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class CoverSizeAdapter extends RecyclerView.Adapter<CoverSizeAdapter.ViewHolder> {


    private String TAG = "CoverSizeAdapter";

    /**
     * Used as the Glide context; sizing and selection state go through mEditActivity instead.
     */
    private final Activity mCurActivity;
    private final EditActivity1 mEditActivity;
    private final CCPopupManager manager;

    public CoverSizeAdapter(Activity mCurActivity, EditActivity1 mEditActivity, CCPopupManager manager) {
        this.mCurActivity = mCurActivity;
        this.mEditActivity = mEditActivity;
        this.manager = manager;
    }

    //////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    //Adapter stuff

    @NonNull
    @Override
    public CoverSizeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_change_adapter_size_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CoverSizeAdapter.ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        ChangeSizeData data = getItem(pos);
        // A null entry in the list leaves the holder as previously bound.
        if(data==null)return;

        //크기 처리
        payloadSize(holder);

        //url 처리
        if(mEditActivity.coverColorSelectIndex.getSizeIndex()==pos){
            Glide.with(mCurActivity).load(data.url_on).into(holder.iv);
            // The label's selected state is set together with the image so a selector drawable or
            // colour list on the text follows the same row.
            holder.tv.setSelected(true);
        }else{
            Glide.with(mCurActivity).load(data.url_off).into(holder.iv);
            holder.tv.setSelected(false);
        }
        //text 처리
        holder.tv.setText(data.text);

        //클릭 정의
        holder.view_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                // setIndex writes only the field for the current selectCover, so each cover type
                // keeps its own remembered size.
                mEditActivity.coverColorSelectIndex.setIndex(adapterPosition);
                notifyDataSetChanged();
                // Runs after setIndex and the rebind so the price is recomputed against the new
                // selection.
                manager.setSizePrice();
            }
        });

    }
    /**
     * Returns the entry at the remembered index for the current cover; like getItem it needs a
     * list to exist for that cover.
     */
    public ChangeSizeData getSelectedSizeData() {
        return getItem(mEditActivity.coverColorSelectIndex.getSizeIndex());
    }

    private void payloadSize(ViewHolder holder) {

        int pos = holder.getAdapterPosition();
        ChangeSizeData data = getItem(pos);
        if(data==null)return;

        // Height and width come from the manager rather than SizeUtilsNew, so every tile shares
        // the manager's computed dimensions.
        holder.iv.getLayoutParams().height = manager.ivViewHeight;
        holder.view_parent.getLayoutParams().width = manager.ivViewWidthPx;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.view_parent.getLayoutParams();
        // Only position 3 drops its right margin; with four sizes, tiles 0 to 2 are separated by
        // insideMargin and the fourth ends flush.
        if(pos==3){
            params.rightMargin = 0;
        }else{
            params.rightMargin = manager.insideMargin;
        }

        SizeUtilsNew.setTextSizeDp(mEditActivity, holder.tv, 12f);
        SizeUtilsNew.setSizeH(mEditActivity, holder.tv, manager.textH);

    }

    @Override
    public int getItemCount() {
        ArrayList<ChangeSizeData> arr=getItemLists();
        // When the map has no list for the selected cover the adapter shows zero rows instead of
        // failing.
        if(arr==null)return 0;
        else return arr.size();
    }
    public ArrayList<ChangeSizeData> getItemLists() {
        return manager.coverSizeDataMap.get(mEditActivity.coverColorSelectIndex.selectCover);
    }
    /**
     * Expects getItemLists to be non-null; binding only reaches it for positions below
     * getItemCount, which is 0 when the list is missing.
     */
    public ChangeSizeData getItem(int pos) {
        return getItemLists().get(pos);
    }


    //////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    //ViewHolder stuff

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup view_parent;
        public ImageView iv;
        public TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view_parent = itemView.findViewById(R.id.view_parent);
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);

        }


    }



}
