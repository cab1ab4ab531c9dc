/*
 * Builds a fixed list of twelve aspect-ratio choices and shows them in a RecyclerView, with cells
 * sized so six of them span the screen width less a margin. On each bind, a cell is checked when
 * its ratio matches the ratio of the fragment's current layout rectangle. An entry whose
 * isPhotoRatio() is true compares the layout with the loaded photo's own ratio instead, and is
 * dimmed and disabled when the layout has no original path. Tapping a cell marks the fragment as
 * changed, hands the entry to the RatioListener, then rebinds every cell so the marks follow the
 * layout.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.SizeRatioListData;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.LayoutSizeRatioHolder;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class LayoutSizeRatioListAdapter extends RecyclerView.Adapter {
    private String TAG = "LayoutSizeRatioListAdapter";
    private final Activity mActivity;
    private final EditLayoutSizeFragment editLayoutSizeFragment;
    /**
     * Receives the tapped entry; the adapter only calls it and leaves applying the ratio to the
     * implementer.
     */
    public interface RatioListener {
        void getRatio(SizeRatioListData sizeRatioListData);
    }

    private final LayoutSizeRatioListAdapter.RatioListener ratioListener;
    private final ArrayList<SizeRatioListData> mSizeRatioListDataLists;
    /**
     * Cell size is computed once in the constructor and applied to every bound image view, so all
     * cells share it.
     */
    private final float imgWidth;
    private final float imgHeight;

    public LayoutSizeRatioListAdapter(Activity activity, EditLayoutSizeFragment editLayoutSizeFragment, LayoutSizeRatioListAdapter.RatioListener ratioListener) {
        this.mActivity = activity;
        this.editLayoutSizeFragment = editLayoutSizeFragment;
        this.ratioListener = ratioListener;
        Point point = SizeUtilsNew.getScreenSize(activity);

        //이미지 사이즈/비율 정의
        ArrayList<SizeRatioListData> list = new ArrayList<>();
        // The first entry carries -1, -1 in place of a ratio; the others give width and height
        // parts, each followed by its swap, e.g. 3, 2 then 2, 3.
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_00, null), -1, -1));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_11, null), 1, 1));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_32, null), 3, 2));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_23, null), 2, 3));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_43, null), 4, 3));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_34, null), 3, 4));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_53, null), 5, 3));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_35, null), 3, 5));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_75, null), 7, 5));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_57, null), 5, 7));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_169, null), 16, 9));
        list.add(new SizeRatioListData(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.edit_916, null), 9, 16));

        //리사이클러뷰 크기-----------------------------------
        int num = list.size() / 2;
        float w = (float) (point.x - SizeUtilsNew.getW_Size(activity, 20)) / (num);
        float h = SizeUtilsNew.getW_Size(activity, 55);
        //----------------------------------------------------

        this.mSizeRatioListDataLists = list;
        this.imgWidth = w;
        this.imgHeight = h;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_ratio_list , null);
        return new LayoutSizeRatioHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Once the activity is finishing, binding is skipped and the holder keeps its old content.
        if(mActivity.isFinishing())return;
        LayoutSizeRatioHolder mHolder = ((LayoutSizeRatioHolder) holder);

        // The position is captured here and reused by the click listener; the list is only read
        // after construction, so the index stays valid.
        int adapterPosition = holder.getAdapterPosition();
        SizeRatioListData data = mSizeRatioListDataLists.get(adapterPosition);

        ViewGroup.LayoutParams params = mHolder.iv_item.getLayoutParams();
            params.width= (int)imgWidth;
            params.height= (int)imgHeight;
            mHolder.iv_item.setLayoutParams(params);

        mHolder.iv_item.setImageDrawable(data.drawable);

        setCheck(mHolder, data);

        mHolder.iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLayoutSizeFragment.isChanged = true;
                ratioListener.getRatio(mSizeRatioListDataLists.get(adapterPosition));
                // Rebinds every cell after the listener has run, so setCheck recomputes each mark
                // against the layout rect as it then stands.
                notifyDataSetChanged();


            }
        });
    }

    /**
     * Sets a cell's checked, alpha and enabled state from the fragment's layout; with no layout it
     * returns early and the recycled cell keeps whatever state it last had.
     */
    private void setCheck(LayoutSizeRatioHolder holder, SizeRatioListData data) {
        if(editLayoutSizeFragment.mLayoutDto == null)return;

        RectF rect = editLayoutSizeFragment.mLayoutDto.getLayoutRectF();
        // Ratio is width over height, e.g. a 300 by 200 rect gives 1.5, which isSameRatio then
        // compares with the entry's ratio.
        float layoutRatio = rect.width() / rect.height();
        if(data.isPhotoRatio()){ // 원본 비율일 때는 source 없으면 선택 불가능
            // Without an original path there is no photo ratio to compare, so the cell is shown
            // unchecked at 30% opacity and cannot be tapped.
            if(TextUtils.isEmpty(editLayoutSizeFragment.mLayoutDto.original_path)){
                holder.iv_item.setChecked(false);
                holder.iv_item.setAlpha(0.3f);
                holder.iv_item.setEnabled(false);
                return;
            }else{
                float ratio = editLayoutSizeFragment.mLayoutDto.getImageWidth_UIMode() / editLayoutSizeFragment.mLayoutDto.getImageHeight_UIMode();
                holder.iv_item.setChecked(PhotoBookUtils.isSameRatio(ratio, layoutRatio));
            }
        }else{
            float ratio = data.w / data.h;
            holder.iv_item.setChecked(PhotoBookUtils.isSameRatio(ratio, layoutRatio));
        }

        // Restored on the other paths because holders are recycled and may still carry the dimmed,
        // disabled look from a photo-ratio cell.
        holder.iv_item.setAlpha(1f);
        holder.iv_item.setEnabled(true);

    }

    @Override
    public int getItemCount() {
        return mSizeRatioListDataLists.size();
    }
}
