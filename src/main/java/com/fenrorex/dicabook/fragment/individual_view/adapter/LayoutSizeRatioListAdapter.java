/*
 * Shows the layout size ratio choices as a row of views, each drawn with its option's drawable and
 * sized to a fixed width. The adapter owns a single selected position. A click stores it, reports
 * that option's w and h through RatioListener, and then rebinds all rows so only the chosen one is
 * shown selected. Options whose w is -1 are shown but cannot be picked.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.fragment.individual_view.EditLayoutSizeFragment.SizeRatioListData;
import com.fenrorex.dicabook.fragment.individual_view.holder.LayoutSizeRatioHolder;

import java.util.ArrayList;

public class LayoutSizeRatioListAdapter extends RecyclerView.Adapter {
    private String TAG = LayoutSizeRatioListAdapter.class.getSimpleName();
    private final ArrayList<SizeRatioListData> drawableLists;

    private final RatioListener ratioListener;

    private final Activity activity;
    /**
     * -1 means nothing is selected, since no row has that position.
     */
    private int selectedPosition = -1;

    private final float img_width;

    public interface RatioListener{
        void getRatio(float w, float h);
    }

    public LayoutSizeRatioListAdapter(Activity activity,  float img_width, ArrayList<SizeRatioListData> drawableLists, RatioListener ratioListener) {
        this.activity = activity;
        this.drawableLists = drawableLists;
        this.ratioListener = ratioListener;
        this.img_width = img_width;
    }

    public ArrayList<SizeRatioListData> getDrawableLists(){
        return drawableLists;
    }

    /**
     * Only stores the value; the caller must notify the adapter for the selection highlight to
     * move.
     */
    public void setSelectedPosition(int p){
        selectedPosition = p;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_ratio_list, null);
        return new LayoutSizeRatioHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LayoutSizeRatioHolder _holder = (LayoutSizeRatioHolder) holder;

        _holder.cb_item.getLayoutParams().width = (int)img_width;

        // Changing the width in place does not by itself request a new layout pass;
        // setLayoutParams does, so the width forced to img_width also takes effect on reused
        // holders.
        ViewGroup.LayoutParams layoutParams = _holder.cb_item.getLayoutParams();
        layoutParams.width = (int)img_width;
        _holder.cb_item.setLayoutParams(layoutParams);


        // The drawable for each position comes from the list, so a reused holder always shows its
        // current row's shape.
        _holder.cb_item.setBackground(drawableLists.get(position).drawable);

        // Both branches are needed because a recycled holder keeps the selected state of the row
        // it last showed.
        if(position == selectedPosition) _holder.cb_item.setSelected(true);
        else _holder.cb_item.setSelected(false);

        // Entries with w == -1 get no click listener, so they cannot be selected. Any listener a
        // recycled holder carries from an earlier row is cleared.
        if(drawableLists.get(position).w != -1) {
            _holder.cb_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position stays valid because notifyDataSetChanged below rebinds
                    // every row, giving each a fresh listener.
                    selectedPosition = position;
                    // The listener gets the chosen ratio before the rows are refreshed.
                    ratioListener.getRatio(drawableLists.get(position).w, drawableLists.get(position).h);
                    notifyDataSetChanged();
                }
            });
        } else {
            _holder.cb_item.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return drawableLists.size();
    }
}
