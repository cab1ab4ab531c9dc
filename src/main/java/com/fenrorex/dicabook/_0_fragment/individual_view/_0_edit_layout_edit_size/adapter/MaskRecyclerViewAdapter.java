/*
 * Lists either mask shapes or mask frames in a six-column grid, choosing the set on each call from
 * whether the fragment's btnMaskShape button is selected. Position 0 is a no-frame thumbnail, and
 * positions 1 to n map to entry n-1 of the static GetMaskShape or GetMaskFrame response, so item
 * count, data lookup and getIndexPosition all share that one-slot offset. Tapping an item writes
 * its mask into the fragment's LayoutDto, makes the LayoutView recompute and redraw, and updates
 * check marks: the tapped holder directly, the previously selected position through
 * beforeSelectIndex. setBeforeSelectIndex seeds that index from the mask already applied; left
 * unset it stays 0.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.databinding.FragmentEditLayoutSizeBinding;
import com.fenrorex.dicabook.databinding.ItemLayoutMaskItemBinding;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.GetMaskShape;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.LayoutView;

public class MaskRecyclerViewAdapter extends RecyclerView.Adapter<MaskRecyclerViewAdapter.ViewHolder> {
    private EditActivity1 mActivity;
    private EditLayoutSizeFragment editLayoutSizeFragment;
    private FragmentEditLayoutSizeBinding editLayoutSizeBinding;
    /**
     * Pixel margin and square size shared by every cell; final and set in the constructor, so they
     * are ready before any ViewHolder reads them.
     */
    public final int itemMargin;
    public final int itemW;

    //정의
    class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemLayoutMaskItemBinding binding;

        public ViewHolder(ItemLayoutMaskItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            //표시될 사이즈 지정--------------------------------------------
                SizeUtilsNew.setSizeWHPixel(binding.ivMaskThumb, itemW, itemW);
                SizeUtilsNew.setMarginRelativeLayoutPixel(binding.ivMaskThumb, itemMargin);
            SizeUtilsNew.setSizeWHPixel(binding.viewItem, itemW, itemW);
            SizeUtilsNew.setMarginRelativeLayoutPixel(binding.viewItem, itemMargin);
            SizeUtilsNew.setSizeWHPixel(binding.caCheck, itemW, itemW);
            SizeUtilsNew.setMarginRelativeLayoutPixel(binding.caCheck, itemMargin);
            //-------------------------------------------------------------
        }
    }
    //----------------------------------------------------------------------------------------------



    //----------------------------------------------------------------------------------------------
    public MaskRecyclerViewAdapter(EditActivity1 activity,
                                   EditLayoutSizeFragment fragment,
                                   FragmentEditLayoutSizeBinding binding
    ) {
        this.mActivity = activity;
        this.editLayoutSizeFragment = fragment;
        this.editLayoutSizeBinding = binding;

        // Usable width is the screen width less a getW_Size(20) allowance;
        // getRecyclerViewItemWSize shares it among six columns with the getW_Size(5) margin.
        int width = SizeUtilsNew.getScreenSize(activity).x - SizeUtilsNew.getW_Size(activity, 20);
        int colCount = 6;
            itemMargin = SizeUtilsNew.getW_Size(activity, 5);
        itemW = SizeUtilsNew.getRecyclerViewItemWSize(width, colCount, itemMargin);
    }
    //----------------------------------------------------------------------------------------------
    private int getIndexPosition() {

        if(editLayoutSizeFragment.mLayoutDto == null)return 0;
        if(editLayoutSizeBinding.btnMaskShape.isSelected()){
            if(editLayoutSizeFragment.mLayoutDto.isMaskShape()){
                ResponseMaskShape.Result[] results = GetMaskShape.getResponseMaskShape().result;
                for(int i = 0; i < results.length; i++){
                    ResponseMaskShape.Result shape = results[i];
                    if(editLayoutSizeFragment.mLayoutDto.getMaskIndex() == shape.getMASK_ID()){
                        return ++i;
                    }
                }
            }else {
                return 0; //i는 0이며 position에서는 0Image를 사용함
            }

        }else{
            ResponseMaskFrame.Result[] results = GetMaskFrame.getResponseMaskFrame().result;
            for(int i = 0; i < results.length; i++){
                ResponseMaskFrame.Result shape = results[i];
                if(editLayoutSizeFragment.mLayoutDto.getMaskIndex() == shape.getMASK_ID()){
                    return ++i;
                }
            }
        }
        return 0;
    }
    /**
     * Position of the last selected item, rebound on the next tap so its check is recomputed; it
     * stays 0 until setBeforeSelectIndex or a tap sets it.
     */
    public int beforeSelectIndex;

    @Override
    public MaskRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent view; the child views get their pixel sizes in the ViewHolder
        // constructor.
        ItemLayoutMaskItemBinding binding = ItemLayoutMaskItemBinding.inflate(mActivity.getLayoutInflater());
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Captured at bind time and used by the click listeners below, so a tap acts on the item
        // as it was last bound.
        int adapterPosition = holder.getAdapterPosition();

        if(editLayoutSizeBinding.btnMaskShape.isSelected()){ //Mask Shape

            // Position 0 has no data entry and shows the no_frame drawable.
            if(adapterPosition == 0){
                Glide.with(mActivity).load(R.drawable.no_frame).override(itemW).into(holder.binding.ivMaskThumb);
            }else{
                Object data = getData(adapterPosition);
                // The instanceof test also skips a null entry, so setSelectMaskShape is not given
                // null from this branch.
                if(data instanceof ResponseMaskShape.Result){
                    ResponseMaskShape.Result result = (ResponseMaskShape.Result)data;
                    setSelectMaskShape(holder, result);
                    String url = result.getMaskThumbUrl();
                    Glide.with(mActivity).load(url).override(itemW).into(holder.binding.ivMaskThumb);
                }
            }
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A missing fragment, view, listener or LayoutDto ends the tap with no
                    // changes, since each is dereferenced below.
                    if(editLayoutSizeFragment == null
                            || editLayoutSizeFragment.mLayoutView == null
                            || editLayoutSizeFragment.mLayoutView.operationListener == null
                            || editLayoutSizeFragment.mLayoutDto == null
                            || editLayoutSizeFragment.mLayoutView.mLayoutDto == null)return;

                    // At position 0 getData returns null, the cast passes, and setMaskShapeData
                    // receives null.
                    ResponseMaskShape.Result result = (ResponseMaskShape.Result)getData(adapterPosition);

                    editLayoutSizeFragment.mLayoutDto.setMaskShapeData(result);
                    // Mask data is rebuilt at the view's fit scale before setLayoutWH recomputes
                    // the layout size and showImage redraws; onSort then passes the view's
                    // LayoutDto to the operation listener.
                    editLayoutSizeFragment.mLayoutView.maskDataManager.setData(editLayoutSizeFragment.mLayoutView.fFitScale);
                    editLayoutSizeFragment.mLayoutView.setLayoutWH();
                    editLayoutSizeFragment.mLayoutView.showImage(null);

                    editLayoutSizeFragment.mLayoutView.operationListener.onSort(editLayoutSizeFragment.mLayoutView.mLayoutDto);

                    //프리미엄표시
                    editLayoutSizeFragment.setAbleMaskPref();

                    //첵크표시
                    setSelectMaskShape(holder, result);
                    // The tapped holder was updated in place; notifyItemChanged rebinds the
                    // previously selected position so its check is recomputed, and only then does
                    // beforeSelectIndex move to this position.
                    notifyItemChanged(beforeSelectIndex);
                    beforeSelectIndex = adapterPosition;

                    editLayoutSizeFragment.isChanged = true;
                }
            });
        }else{ //Mask Frame


            if(adapterPosition == 0){
                Glide.with(mActivity).load(R.drawable.no_frame).override(itemW).into(holder.binding.ivMaskThumb);
            }else{
                // Cast without an instanceof test; a null entry is caught by the check below.
                ResponseMaskFrame.Result data = (ResponseMaskFrame.Result)getData(adapterPosition);
                if(data != null){
                    setSelectMaskFrame(holder, data);
                    String url = data.getMaskFrameThumbUrl();
                    Glide.with(mActivity).load(url).override(itemW).into(holder.binding.ivMaskThumb);
                }
            }

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(editLayoutSizeFragment == null
                            || editLayoutSizeFragment.mLayoutView == null
                            || editLayoutSizeFragment.mLayoutView.operationListener == null
                            || editLayoutSizeFragment.mLayoutDto == null
                            || editLayoutSizeFragment.mLayoutView.mLayoutDto == null)return;

                    ResponseMaskFrame.Result result = (ResponseMaskFrame.Result)getData(adapterPosition);

                    editLayoutSizeFragment.mLayoutDto.setMaskFrameData(result);
                    editLayoutSizeFragment.mLayoutView.maskDataManager.setData(editLayoutSizeFragment.mLayoutView.fFitScale);
                    // Unlike the shape path, setLayoutWH runs only inside the callback, after the
                    // image has been shown.
                    editLayoutSizeFragment.mLayoutView.showImage(new LayoutView.ShowImageCallback() {
                        @Override
                        public void showImageEnd(LayoutDto layoutDto) {
                            editLayoutSizeFragment.mLayoutView.setLayoutWH(); //원본 사이즈 및 lt에 따라 사이즈 설정
                        }
                    });

                    //프리미엄표시
                    editLayoutSizeFragment.setAbleMaskPref();

                    //첵크표시
                    setSelectMaskFrame(holder, result);
                    // Same order as the shape path: the old position is rebound before
                    // beforeSelectIndex moves.
                    notifyItemChanged(beforeSelectIndex);
                    beforeSelectIndex = adapterPosition;

                    editLayoutSizeFragment.isChanged = true;
                }
            });
        }
    }

    /**
     * Checks a frame cell only when the layout holds a frame whose mask index equals this entry's
     * MASK_ID; a missing layout or a non-frame mask leaves it unchecked.
     */
    private void setSelectMaskFrame(ViewHolder holder, ResponseMaskFrame.Result result) {
        if(editLayoutSizeFragment.mLayoutDto == null){
            holder.binding.caCheck.setChecked(false);
            return;
        }
        if(editLayoutSizeFragment.mLayoutDto.isMaskFrame()){
            int selectIndex = editLayoutSizeFragment.mLayoutDto.getMaskIndex();
            holder.binding.caCheck.setChecked(result.getMASK_ID() == selectIndex);
        }else{
            holder.binding.caCheck.setChecked(false);
        }
    }

    /**
     * Shape counterpart of setSelectMaskFrame, gated on isMaskShape() instead.
     */
    private void setSelectMaskShape(ViewHolder holder, ResponseMaskShape.Result result) {
        if(editLayoutSizeFragment.mLayoutDto == null){
            holder.binding.caCheck.setChecked(false);
            return;
        }

        if(editLayoutSizeFragment.mLayoutDto.isMaskShape()){
            int selectIndex = editLayoutSizeFragment.mLayoutDto.getMaskIndex();
            boolean bR = result.getMASK_ID() == selectIndex;
            holder.binding.caCheck.setChecked(bR);
        }else{
            holder.binding.caCheck.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the active response's entry count for the leading no-frame slot, e.g. 8
        // shapes give 9 items; the count follows the button's state each time RecyclerView asks
        // for it.
        int result;
        if(editLayoutSizeBinding.btnMaskShape.isSelected())
            result = GetMaskShape.getResponseMaskShape().result.length;
        else
            result = GetMaskFrame.getResponseMaskFrame().result.length;

        result = result + 1;
        return result;
    }

    /**
     * Maps an adapter position to its response entry by subtracting one, with position 0 giving
     * null; it reads the button state on each call rather than the mode the item was bound in.
     */
    private Object getData(int adapterPosition) {

        if (adapterPosition == 0) {
            return null;
        } else {
            if (editLayoutSizeBinding.btnMaskShape.isSelected()) {
                return GetMaskShape.getResponseMaskShape().result[adapterPosition - 1];
            } else {
                return GetMaskFrame.getResponseMaskFrame().result[adapterPosition - 1];
            }
        }
    }

    /**
     * Seeds beforeSelectIndex from the mask already on the layout, so the first tap rebinds that
     * item and clears its check.
     */
    public void setBeforeSelectIndex(){
        beforeSelectIndex = getIndexPosition();
    }

    /**
     * Public wrapper that rebinds a single position, re-running its thumbnail and check logic.
     */
    public void notifyDataPosition(int position) {
        notifyItemChanged(position);
    }
}
