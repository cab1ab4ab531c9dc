/*
 * Edits one selected photo layout on a book page: it changes the layout's aspect ratio from a
 * ratio list, drives rotation and size through two manager objects, and picks, rotates or flips a
 * mask shape or frame. onCreateView sizes every control in code through SizeUtilsNew, and
 * onViewCreated then builds the adapters and managers. setData must run after that, because it
 * returns early while the mask adapter is still null. setData takes the selected LayoutView from
 * the current page's listener and rebinds the managers and mask list to it. resizeLayout writes a
 * new rectangle into the shared LayoutDto and moves the view to match.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.adapter.LayoutSizeRatioListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.adapter.MaskRecyclerViewAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.manager.LayoutSizeManager;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.SizeRatioListData;
import com.fenrorex.dicabook._0_fragment.manager.LayoutRotateManager;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.databinding.FragmentEditLayoutSizeBinding;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.HashMap;

public class EditLayoutSizeFragment extends Fragment {
    public static final String TAG = "EditLayoutSizeFragment";
    /**
     * Taken from onAttach or onCreateView when the host is an EditActivity1; the rest of the
     * fragment uses it as the host without a null check.
     */
    private EditActivity1 mActivity;
    /**
     * Created in onCreateView; the posted runnables check it for null because they run after a
     * later layout pass.
     */
    public FragmentEditLayoutSizeBinding binding;
    /**
     * Set only by setData and null before its first call, so every click handler checks it and
     * mLayoutDto first.
     */
    public LayoutView mLayoutView;
    public LayoutDto mLayoutDto;
    /**
     * Set to true by mask rotate or flip and by a successful resize; nothing in this fragment
     * resets it.
     */
    public boolean isChanged = false;

    private LayoutSizeManager layoutSizeManager;
    private LayoutRotateManager layoutRotateManager;
    private LayoutSizeRatioListAdapter layoutSizeRatioListAdapter;
    private MaskRecyclerViewAdapter maskRecyclerViewAdapter;

    /**
     * Set by showMask; when false, the touch listener on viewBlockMask consumes touches so the
     * mask list under it cannot be used.
     */
    private boolean isMaskAble;

    private final int MODE_MASK_SHAPE = 1;
    private final int MODE_MASK_FRAME = 2;
    /**
     * Starts in shape mode; setMaskSelect treats any value other than MODE_MASK_SHAPE as frame
     * mode.
     */
    private int maskMode = MODE_MASK_SHAPE;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof EditActivity1) {
            mActivity = (EditActivity1) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof EditActivity1) {
            mActivity = (EditActivity1) getActivity();
        }
        // Returns no view while the activity is finishing, so binding stays null and the posted
        // runnables bail out.
        if (mActivity.isFinishing()) return null;

        // Inflated without the container argument, so the root is not attached here and the
        // fragment manager adds it.
        binding = FragmentEditLayoutSizeBinding.inflate(getLayoutInflater());

        // Sizes, margins and text sizes are set in code through SizeUtilsNew rather than taken
        // from the XML.
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.viewMaskBtn, R.dimen.layout_edit_size_mask_height);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rvMask, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewMaskBtn, 10, 0, 10, 10);
        SizeUtilsNew.setSizeWH(mActivity, binding.btnMaskShape, 60, 27);
        SizeUtilsNew.setSizeWH(mActivity, binding.btnMaskFrame, 60, 27);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.llSize, 10, 20, 10, 10);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.llRotate, 10, 0, 10, 10);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewFrame, 10, 10, 10, 5);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewMaskParent, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlTvRatio, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlTvRotate, 10, 0, 10, 0);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlTvRotate, R.dimen.edit_fragment_sp_view_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlTvRatio, R.dimen.edit_fragment_sp_view_height);

        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivSize, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivRotate, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivFrame, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivMask, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);

        // The label margin is resolved to pixels once and then applied as a raw pixel value to all
        // four section titles.
        int layoutTvLeftMargin = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.edit_frame_tv_margin_left);
        SizeUtilsNew.setMarginRelativeLayoutPixel(binding.tvSize, layoutTvLeftMargin, 0, 0, 0);
        SizeUtilsNew.setMarginRelativeLayoutPixel(binding.tvRotate, layoutTvLeftMargin, 0, 0, 0);
        SizeUtilsNew.setMarginRelativeLayoutPixel(binding.tvFrame, layoutTvLeftMargin, 0, 0, 0);
        SizeUtilsNew.setMarginRelativeLayoutPixel(binding.tvMask, layoutTvLeftMargin, 0, 0, 0);

        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvSize, R.dimen.edit_tv_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvRotate, R.dimen.edit_tv_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvFrame, R.dimen.edit_tv_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvMask, R.dimen.edit_tv_size);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbSizeRatio, R.dimen.frag_sb_ratio_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbRotateRatio, R.dimen.frag_sb_ratio_height);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.sbSizeRatio, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.sbRotateRatio, 10, 0, 10, 0);

        SizeUtilsNew.setPadding(mActivity, binding.sbSizeRatio, 10, 0, 10, 0);
        SizeUtilsNew.setPadding(mActivity, binding.sbRotateRatio, 10, 0, 10, 0);
        // spSize and spRotate are sized again further down with a height of 30, and those later
        // calls set the final size.
        SizeUtilsNew.setSizeWH(mActivity, binding.spRotate, 50, 25);
        SizeUtilsNew.setSizeWH(mActivity, binding.spSize, 50, 25);
        SizeUtilsNew.setSizeH(mActivity, binding.rlFrame, 25);
        SizeUtilsNew.setSizeH(mActivity, binding.rlMask, 25);

        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.rlFrame, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlMask, 10, 5, 10, 0);


        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbRotateRatio, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbSizeRatio, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);

        SizeUtilsNew.setSizeWH(mActivity, binding.spSize, 50, 30);
        SizeUtilsNew.setSizeWH(mActivity, binding.spRotate, 50, 30);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvBlockMask, 13);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same finishing guard as onCreateView, since binding was never created in that case.
        if (mActivity.isFinishing()) return;

        // Passes resizeLayout as the callback, so a tap on a ratio item reaches resizeLayout with
        // that item's data.
        layoutSizeRatioListAdapter = new LayoutSizeRatioListAdapter(getActivity(), EditLayoutSizeFragment.this,  this::resizeLayout);
        // Two rows laid out horizontally with scrolling turned off, so every ratio item must fit
        // in the visible width.
        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(getActivity(), 2, WrapGridLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollAble(false);
        binding.rvFrameRatio.setLayoutManager(layoutManager);
        binding.rvFrameRatio.setAdapter(layoutSizeRatioListAdapter);

        layoutSizeManager = new LayoutSizeManager(mActivity, EditLayoutSizeFragment.this);
        layoutRotateManager = new LayoutRotateManager(mActivity, EditLayoutSizeFragment.this, binding.spRotate, binding.sbRotateRatio);
        // Runs before maskRecyclerViewAdapter exists, so only the button selection state is set
        // here and the adapter branch is skipped.
        setMaskSelect(maskMode);
        maskRecyclerViewAdapter = new MaskRecyclerViewAdapter(mActivity, this, binding);
        // Posted so that it runs after layout, when the layout params set above and the adapter's
        // itemW can be read.
        binding.tvBlockMask.post(new Runnable() {
            @Override
            public void run() {
                if (binding == null) return;

                // vertically center the block text on the first row of mask items
                float marginTop = 0;
                // Adds the margins and heights above the mask grid, then half a grid item, to
                // reach the middle of the first row. For example, 100px of controls and itemW 60
                // give 130, and text bounds 20px high then give a top margin of 120.
                marginTop += ((RelativeLayout.LayoutParams) binding.viewMaskBtn.getLayoutParams()).topMargin;
                marginTop += binding.viewMaskBtn.getLayoutParams().height;
                marginTop += ((RelativeLayout.LayoutParams) binding.viewMaskBtn.getLayoutParams()).bottomMargin;
                marginTop += ((RelativeLayout.LayoutParams) binding.rlMask.getLayoutParams()).topMargin;
                marginTop += binding.rlMask.getLayoutParams().height;
                marginTop += ((RelativeLayout.LayoutParams) binding.rlMask.getLayoutParams()).bottomMargin;
                marginTop += maskRecyclerViewAdapter.itemW / 2.0f;

                Paint paint = binding.tvBlockMask.getPaint();
                Rect bounds = new Rect();
                // The sample string is only measured so the paint's glyph height can be used in
                // the centering.
                String testStr = "testTT";
                paint.getTextBounds(testStr, 0, testStr.length(), bounds);

                marginTop -= bounds.height() / 2.0f;

                SizeUtilsNew.setMarginRelativeLayoutPixel(binding.tvBlockMask, 0, marginTop,0,0);
            }
        });

        binding.rvMask.setAdapter(maskRecyclerViewAdapter);
        // The mask grid has six columns and scrolls vertically.
        WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(mActivity, 6, WrapGridLayoutManager.VERTICAL, false);
        binding.rvMask.setLayoutManager(gridLayoutManager);

        binding.btnMaskShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMaskSelect(MODE_MASK_SHAPE);
            }
        });
        binding.btnMaskFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMaskSelect(MODE_MASK_FRAME);
            }
        });
        // Does nothing on first creation because mLayoutDto is set later by setData.
        setAbleMaskPref();

        binding.ivMaskRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLayoutDto == null || mLayoutView == null) return;
                // Rotate and flip apply only when the layout already carries a mask, which is why
                // setAbleMaskPref dims these buttons otherwise.
                if (!mLayoutDto.isMask()) return;

                mLayoutView.rotateMask();
                isChanged = true;
            }
        });
        binding.ivMaskFlipHori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLayoutDto == null || mLayoutView == null) return;
                if (!mLayoutDto.isMask()) return;

                mLayoutView.flipHoriMask();
                isChanged = true;
            }
        });
        binding.ivMaskFlipVerti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLayoutDto == null || mLayoutView == null) return;
                if (!mLayoutDto.isMask()) return;

                mLayoutView.flipVerticalMask();
                isChanged = true;
            }
        });

        binding.viewBlockMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the overlay blocks the mask list while
                // isMaskAble is false and lets touches through when it is true.
                return !isMaskAble;
            }
        });

        // Sizes the blocking overlay once the mask list has been laid out.
        setSizeRvBlockMask();
    }

    public void scrollInit() {
        // Smooth-scrolls the panel's scroll view back to its top.
        binding.sv.smoothScrollTo(0, 0);
    }

    /**
     * Dims the three mask transform buttons when the layout has no mask and removes the dim when
     * it has one. The click handlers check isMask again on their own.
     */
    public void setAbleMaskPref() {
        if(mLayoutDto == null) return;

        if (!mLayoutDto.isMask()) {
            AndroidUtils.dimView(binding.ivMaskFlipVerti);
            AndroidUtils.dimView(binding.ivMaskRotate);
            AndroidUtils.dimView(binding.ivMaskFlipHori);
        } else {
            AndroidUtils.removeDimView(binding.ivMaskFlipVerti);
            AndroidUtils.removeDimView(binding.ivMaskRotate);
            AndroidUtils.removeDimView(binding.ivMaskFlipHori);
        }
    }

    /**
     * Posted so the height of viewMaskParent is measured first; the overlay is then given that
     * exact height in pixels so it covers the whole mask area.
     */
    private void setSizeRvBlockMask() {
        binding.rvMask.post(new Runnable() {
            @Override
            public void run() {
                if (binding == null) return;

                int height = binding.viewMaskParent.getHeight();
                SizeUtilsNew.setSizeH_Pixel(binding.viewBlockMask, height);
            }
        });
    }

    private void setMaskSelect(int mode) {
        if(mode == MODE_MASK_SHAPE){
            maskMode = mode;
            binding.btnMaskShape.setSelected(true);
            binding.btnMaskFrame.setSelected(false);
        }else{
            maskMode = mode;
            binding.btnMaskShape.setSelected(false);
            binding.btnMaskFrame.setSelected(true);
        }

        if(maskRecyclerViewAdapter != null) {
            // Updates the adapter's remembered selection before a full redraw. The list content
            // depends on the mode, so the overlay height is measured again afterwards.
            maskRecyclerViewAdapter.setBeforeSelectIndex();
            maskRecyclerViewAdapter.notifyDataSetChanged();

            setSizeRvBlockMask();
        }
    }
    public void setData(SwipeViewPager viewPager, HashMap<Integer, BookFragment.SetItemListener> hashMap) {
        // The ViewPager's current page index is the key used to look up that page's listener in
        // hashMap.
        int curPage = viewPager.getViewPager().getCurrentItem();
        if(hashMap == null || hashMap.get(curPage) == null) return;
        BookFragment.SetItemListener setItemListener = hashMap.get(curPage);
        if(setItemListener == null) return;
        // Returns before any rebinding if onViewCreated has not yet built the adapters and
        // managers.
        if(maskRecyclerViewAdapter == null) return;
        // Both managers' listeners are switched off before they are rebound to the newly selected
        // view.
        layoutSizeManager.setListener(false);
        layoutRotateManager.setListener(false);

        // The selected view is cast to LayoutView, so the page listener must return a LayoutView
        // or null here.
        mLayoutView = (LayoutView)setItemListener.getSelectedView();
        if(mLayoutView == null) return;
        mLayoutDto = mLayoutView.getItem();
        if(mLayoutDto == null) return;
        setAbleMaskPref();
        layoutSizeManager.setSizeAdapter(mLayoutView);
        layoutRotateManager.setRotateAdapter(mLayoutView);

        layoutSizeRatioListAdapter.notifyDataSetChanged();

        showMask(mLayoutDto);
        // Redraws the old selected position, updates the index, and then redraws the new position,
        // so both highlights change without a full refresh.
        maskRecyclerViewAdapter.notifyDataPosition(maskRecyclerViewAdapter.beforeSelectIndex);
        maskRecyclerViewAdapter.setBeforeSelectIndex();
        maskRecyclerViewAdapter.notifyDataPosition(maskRecyclerViewAdapter.beforeSelectIndex);
        setSizeRvBlockMask();
    }

    /**
     * Mask editing is enabled by a non-empty original_path, not by isMask(). Without that path the
     * overlay is shown and isMaskAble becomes false.
     */
    private void showMask(LayoutDto layoutDto) {
        boolean mask = !TextUtils.isEmpty(layoutDto.original_path);

        if(!mask) {
            binding.viewBlockMask.setVisibility(View.VISIBLE);
            isMaskAble = false;
        }else {
            binding.viewBlockMask.setVisibility(View.INVISIBLE);
            isMaskAble = true;
        }
    }

    /**
     * Changes the selected layout to the chosen aspect ratio while keeping its area and center,
     * limited to the book's original height and title width.
     */
    private void resizeLayout(SizeRatioListData sizeRatioListData) {
        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        if(fragment == null) return;
        BookFragment.SetItemListener itemListener = fragment.getCurrentListener();
        if(itemListener == null) return;
        if(mLayoutView == null || mLayoutDto == null) return;

        RectF itemRectF = mLayoutDto.getLayoutRectF();
        float centerX = itemRectF.centerX();
        float centerY = itemRectF.centerY();
        float w = itemRectF.width();
        float h = itemRectF.height();
        float ratio = w / h;

        float ratioToW;
        float ratioToH;
        if (sizeRatioListData.isPhotoRatio()) {
            float imageW = mLayoutDto.getImageWidth_UIMode();
            float imageH = mLayoutDto.getImageHeight_UIMode();
            // Image dimensions above 1000 are divided by 1000 to keep the numbers small without
            // changing the ratio, so 4000x3000 becomes 4x3. Smaller images are used as they are.
            if (imageW > 1000 || imageH > 1000) {
                imageW /= 1000;
                imageH /= 1000;
            }
            ratioToW = imageW;
            ratioToH = imageH;
        } else {
            ratioToW = sizeRatioListData.w;
            ratioToH = sizeRatioListData.h;
        }
        float toRatio = (ratioToW / ratioToH);
        // Leaves the layout alone when the ratio already matches, so isChanged and the sort
        // callback do not fire.
        if (PhotoBookUtils.isSameRatio(ratio, toRatio)) {
            return;
        }
        Log.d(TAG, AndroidUtils.TEST_LOG + "resizeLayout before w/h:" + w + "/" + h);

        // keep the area while switching to the new ratio
        double multiply = w * h / (ratioToW * ratioToH);
        double newMultiply = Math.sqrt(multiply);
        w = (float) (ratioToW * newMultiply);
        h = (float) (ratioToH * newMultiply);

        float fBookOriHeight = mLayoutView.fBookOriHeight;
        float fBookOriWidth_title = mLayoutView.fBookOriWidth_title;

        // Height is clamped first and width second, each keeping toRatio. Shrinking the width only
        // lowers the height, so both limits still hold after the second clamp.
        if(h > fBookOriHeight){
            h = fBookOriHeight;
            w = h * toRatio;
        }
        if(w > fBookOriWidth_title){
            w = fBookOriWidth_title;
            h = w / toRatio;
        }

        // Rebuilds the rectangle around the original center, so the layout grows or shrinks
        // symmetrically.
        float left = centerX - w / 2;
        float top = centerY - h / 2;
        float right = centerX + w / 2;
        float bottom = centerY + h / 2;
        Log.d(TAG, AndroidUtils.TEST_LOG + "center x/y :" + centerX +"/" +centerY);

        mLayoutDto.setLayoutRectF(new RectF(left, top, right, bottom));
        // The crop is reset because the old crop was made for the previous shape.
        mLayoutDto.cropRectStr = "0,0,0,0";
        {
            // The size listener is detached while the seekbar and spinner are set in code, so
            // those updates do not come back as a user resize. It is attached again below.
            layoutSizeManager.setListener(false);
            binding.sbSizeRatio.setOnSeekBarChangeListener(null);

            layoutSizeManager.setSeekBarSizeVal();
            layoutSizeManager.setSpinnerSizeVal();

            // Converts book coordinates to screen pixels with fFitScale and subtracts half the
            // item margin. For example, left 100, fFitScale 0.5 and a margin of 10 give x = 50 - 5
            // = 45.
            int sizeMargin = Math.round(mActivity.getResources().getDimension(R.dimen.item_edit_img_margin) / 2.0f);
            int x = Math.round(left * mLayoutView.fFitScale) - sizeMargin;
            int y = Math.round(top * mLayoutView.fFitScale) - sizeMargin;
            mLayoutView.setX(x);
            mLayoutView.setY(y);

            itemListener.onWHRoundChange();
            mLayoutView.showImage(null);

            layoutSizeManager.setListener(true);
            binding.sbSizeRatio.setOnSeekBarChangeListener(layoutSizeManager.sizeChangeListener);
        }

        // Reports the changed layout through the view's operation listener, marks the fragment
        // changed, and then notifies the page listener.
        mLayoutView.operationListener.onSort(mLayoutDto);
        isChanged = true;
        itemListener.onProcessCheckOutMoveOut();
    }
}
