/*
 * Shows the leather colours from EditActivity1's static cache as a RecyclerView of swatches and
 * keeps the chosen one in a CoverColorSelectIndex passed in by the caller. Each bind parses the
 * row's hex colour code into the swatch, sizes the views through SizeUtilsNew, and paints the
 * outline in the app colour for the row matching leatherColorIndex and white for the rest. A tap
 * writes the new index into the shared object and rebinds every row, so the old and new selections
 * both repaint. getSelectedColorData returns null while the selected cover is not leather, because
 * getColorIndex then returns -1.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer.adapter;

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
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.cover_change_popup.CoverColorSelectIndex;
import com.fenrorex.dicabook.network.response.ResponseProductLeather.ProductResponseData;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class CoverColorAdapter extends RecyclerView.Adapter<CoverColorAdapter.ViewHolder> {


    private final EditActivity1 mActivity;
    /**
     * Selection state owned by the caller; this adapter reads and writes only leatherColorIndex.
     */
    private final CoverColorSelectIndex coverColorSelectIndex;

    public CoverColorAdapter(EditActivity1 mActivity, CoverColorSelectIndex coverColorSelectIndex) {
        this.mActivity = mActivity;
        this.coverColorSelectIndex = coverColorSelectIndex;
    }

//////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    //Adapter stuff

    @NonNull
    @Override
    public CoverColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's own layout_ attributes are not applied;
        // payloadSize sets the inner sizes in code on every bind instead.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_change_adapter_color_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CoverColorAdapter.ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        // Rows come straight from the static cache on each bind, so the adapter holds no copy and
        // shows whatever the cache holds when a rebind runs.
        ProductResponseData data = EditActivity1.getProductLeatherDataLists_cache().get(pos);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" forms and throws
        // IllegalArgumentException on anything else, which would abort the bind.
        int leatherColor = Color.parseColor(data.COLOR_16_CODE);

        holder.iv_color.setBackgroundColor(leatherColor);

        //크기 처리
        payloadSize(holder);

        //outline 처리
        if(pos==coverColorSelectIndex.leatherColorIndex){
            holder.iv_select_color.setBackgroundColor(mActivity.getResources().getColor(R.color.app_main_color));
        }else{
            holder.iv_select_color.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        //클릭 정의
        holder.view_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // The holder can be detached or awaiting layout when the tap arrives, in which
                // case there is no valid row to select.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                coverColorSelectIndex.leatherColorIndex = adapterPosition;
                // A full rebind is what clears the outline on the previously selected row;
                // notifying only the tapped row would leave two rows highlighted.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Casts view_parent's params to RelativeLayout.LayoutParams, so view_parent must sit inside a
     * RelativeLayout in the item layout or this throws ClassCastException.
     */
    private void payloadSize(ViewHolder holder) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.view_parent.getLayoutParams();
        lp.height = SizeUtilsNew.getW_Size(mActivity, 40f);
        // The last swatch is 30 units wide and the rest 42, so the extra 12 acts as spacing after
        // every swatch but the last; with five colours, rows 0 to 3 get 42 and row 4 gets 30.
        if(holder.getAdapterPosition()==getItemCount()-1){
            lp.width = SizeUtilsNew.getW_Size(mActivity, 30f);
        }else{
            lp.width = SizeUtilsNew.getW_Size(mActivity, 42f);
        }
        // Sizes 30, 28 and 26 with margins 1 and 2 give a one-unit inset per side (30 − 2×1 = 28,
        // 30 − 2×2 = 26) when measured from the same edge.
        SizeUtilsNew.setSizeWH(mActivity, holder.cv_select_outline, 30f, 30f);
        SizeUtilsNew.setSizeWH(mActivity, holder.cv_inner_line, 28f, 28f);
        SizeUtilsNew.setSizeWH(mActivity, holder.cv_color, 26f, 26f);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.cv_inner_line, 1f);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.cv_color, 2f);
    }

    @Override
    public int getItemCount() {
        return EditActivity1.getProductLeatherDataLists_cache().size();
    }

    public ProductResponseData getItem(int pos) {
        // Negative indexes, such as the -1 from getColorIndex, yield null instead of reaching the
        // list.
        if(pos<0)return null;
        return EditActivity1.getProductLeatherDataLists_cache().get(pos);
    }
    public ProductResponseData getSelectedColorData() {
        int index = coverColorSelectIndex.getColorIndex();
        if(index<0)return null;
        return getItem(index);
    }

    //////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    //ViewHolder stuff

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup view_parent;
        public ImageView iv_select_color;

        public View cv_select_outline;
        public View cv_inner_line;
        public View cv_color;
        public ImageView iv_color;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view_parent = itemView.findViewById(R.id.view_parent);
            iv_select_color= itemView.findViewById(R.id.iv_select_color);
            cv_select_outline= itemView.findViewById(R.id.cv_select_outline);
            cv_inner_line= itemView.findViewById(R.id.cv_inner_line);
            cv_color= itemView.findViewById(R.id.cv_color);
            iv_color= itemView.findViewById(R.id.iv_color);
        }

    }


}
