/*
 * Recycler adapter that shows leather color swatches, one per entry in EditActivity1's static
 * cached product list. The selected index is kept in a CoverColorSelectIndex object that the
 * adapter shares with its caller. Binding parses each entry's hex code into a swatch color and
 * outlines the item whose position equals leatherColorIndex. A tap writes the new position there
 * and rebinds every item. getSelectedColorData reads the selection back through getColorIndex(),
 * and item sizes are recomputed on every bind.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer.adapter;

import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.getW_Size;
import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setSizeWH;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.cover_changer.cover_change_popup.CoverColorSelectIndex;
import com.fenrorex.dicabook.network.response.ResponseProductLeather.ProductResponseData;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class CoverColorAdapter extends RecyclerView.Adapter<CoverColorAdapter.ViewHolder> {
    private final EditActivity1 mActivity;
    /**
     * The selection lives in this shared object rather than in the adapter, so any other holder of
     * the same object sees a tap's result.
     */
    private final CoverColorSelectIndex coverColorSelectIndex;

    public CoverColorAdapter(EditActivity1 activity, CoverColorSelectIndex coverColorSelectIndex) {
        this.mActivity = activity;
        this.coverColorSelectIndex = coverColorSelectIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_change_adapter_color_item, null);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // This replaces the bound position with the holder's current adapter position; the two
        // match during a normal bind.
        position = holder.getAdapterPosition();
        // Color.parseColor throws IllegalArgumentException on a code it can't parse (for example
        // one missing the leading '#'), so a single bad entry fails the bind.
        int color_code = Color.parseColor(EditActivity1.getProductLeatherDataLists_cache().get(position).COLOR_16_CODE);
        holder.iv_color.setBackgroundColor(color_code);
        payloadSize(holder);

        // At most one item gets the app main color outline; if leatherColorIndex is negative or
        // past the end, every item gets white.
        if (position == coverColorSelectIndex.leatherColorIndex) {
            holder.iv_select_color.setBackgroundColor(mActivity.getResources().getColor(R.color.app_main_color));
        } else {
            holder.iv_select_color.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        holder.view_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full rebind is used so the previously selected item's outline is reset to
                // white.
                coverColorSelectIndex.leatherColorIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Each item is 40 high and 42 wide, except the last, which is 30 wide and so has no trailing
     * gap. The nested squares are 30, 28 and 26 with margins of 1 and 2, which fit a 30 outline
     * because 28 + 2×1 = 30 and 26 + 2×2 = 30.
     */
    private void payloadSize(@NonNull ViewHolder holder) {
        // This cast requires view_parent to sit inside a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParamsParent = (RelativeLayout.LayoutParams) holder.view_parent.getLayoutParams();
        layoutParamsParent.height = getW_Size(mActivity, 40f);
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            layoutParamsParent.width = getW_Size(mActivity, 30f);
        } else {
            layoutParamsParent.width = getW_Size(mActivity, 42f);
        }
        setSizeWH(mActivity, holder.cv_select_outline, 30, 30);
        setSizeWH(mActivity, holder.cv_inner_line, 28, 28);
        setSizeWH(mActivity, holder.cv_color, 26, 26);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.cv_inner_line, 1f);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.cv_color, 2f);
    }

    @Override
    public int getItemCount() {
        return EditActivity1.getProductLeatherDataLists_cache().size();
    }


    /**
     * A negative position returns null, but a position at or past the list size throws
     * IndexOutOfBoundsException.
     */
    public ProductResponseData getItem(int position) {
        if (position < 0) {
            return null;
        }
        return EditActivity1.getProductLeatherDataLists_cache().get(position);
    }


    /**
     * Returns null when there is no selection, that is, when the index is negative.
     */
    public ProductResponseData getSelectedColorData() {
        int selectedColorIndex = coverColorSelectIndex.getColorIndex();
        if (selectedColorIndex < 0)
            return null;

        return getItem(selectedColorIndex);
    }


    /**
     * Looks up each child view once per item view so that rebinds don't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup view_parent;
        public ImageView iv_select_color;
        public View cv_select_outline;
        public View cv_inner_line;
        public View cv_color;
        public ImageView iv_color;

        public ViewHolder(@NonNull View v) {
            super(v);
            view_parent = v.findViewById(R.id.view_parent);
            iv_select_color = v.findViewById(R.id.iv_select_color);
            cv_select_outline = v.findViewById(R.id.cv_select_outline);
            cv_inner_line = v.findViewById(R.id.cv_inner_line);
            cv_color = v.findViewById(R.id.cv_color);
            iv_color = v.findViewById(R.id.iv_color);
        }
    }
}
