/*
 * Drives a sticker-editing panel with four spinner and seekbar pairs: overall size, width and
 * height as percentages (spinner choices 0 to 100) and rotation in degrees (choices 0 to 360).
 * onCreateView inflates and scales the layout and wires the save and delete buttons. onViewCreated
 * builds the value lists, adapters and spinner listeners, and must run before setData, which loads
 * the sticker selected on the current pager page. setProgressUi derives the percentages from the
 * sticker's layout rectangle and pushes them into the controls while their listeners are detached.
 * Spinner choices are forwarded to the matching seekbar, and the rotation seekbar writes the angle
 * back to the sticker.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker_edit;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.spinner.EditItemSpinnerAdapter;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.databinding.FragmentEditStickerSizeBinding;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.StickerView;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class EditStickerSizeFragment extends Fragment {
    public static final String TAG = "EditStickerSizeFragment";

    // 사이즈 조정 모드
    public static final int PROGRESS_MODE_SIZE_NONE = 0;
    /**
     * Modes for setListener_Spinner and setListener_Seekbar: SIZE, SIZE_W and SIZE_H keep only
     * that control's listener, SIZE_ALL detaches all three size controls, and SIZE_NONE (0)
     * reattaches all three; any other value, such as -1, leaves the listeners as they are.
     */
    public static final int PROGRESS_MODE_SIZE = 1;
    public static final int PROGRESS_MODE_SIZE_W = 2;
    public static final int PROGRESS_MODE_SIZE_H = 3;
    public static final int PROGRESS_MODE_SIZE_ALL = 4;

    private EditActivity1 mActivity;

    /**
     * Set by setData from the selected sticker; setProgressUi returns at once while mItemDto is
     * still null.
     */
    public StickerDto mItemDto;
    public StickerView mStickerView;

    public Spinner sp_size, sp_size_w, sp_size_h, sp_rotate;
    public SeekBar sb_size, sb_size_w, sb_size_h, sb_rotate_ratio;

    /**
     * Each list holds its values in ascending order from 0, so a spinner position equals the value
     * it shows, and the same number is used as seekbar progress.
     */
    public ArrayList<Integer> sizeLists;
    public ArrayList<Integer> size_W_Lists;
    public ArrayList<Integer> size_H_Lists;
    public ArrayList<Integer> rotateLists;


    // spinner
    public EditItemSpinnerAdapter sizeAdapter;
    public EditItemSpinnerAdapter sizeWAdapter;
    public EditItemSpinnerAdapter sizeHAdapter;
    private EditItemSpinnerAdapter sizeRotateAdapter;


    /**
     * Kept in fields so setListener_Spinner can detach and later reattach the same listener
     * objects.
     */
    public SPSizeListener spSizeListener;
    public SPSize_W_Listener sp_W_SizeListener;
    public SPSize_H_Listener sp_H_SizeListener;
    public SPRotate_Listener sp_rotateListener;


    public RotateSeekBarChangeListener rotateChangeListener;


    // seekbar
    private StickerSizeSeekBarChangeListener seekbar_sizeListener;
    /**
     * Created anew on every setData call with this fragment and a mode, then attached by
     * setListener_Seekbar.
     */
    private StickerSizeSeekBarChangeListener seekbar_sizeListener_w;
    private StickerSizeSeekBarChangeListener seekbar_sizeListener_h;



    public FragmentEditStickerSizeBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be EditActivity1; the cast throws for any other activity.
        mActivity = (EditActivity1) getActivity();

        binding = FragmentEditStickerSizeBinding.inflate(getLayoutInflater());
        final View _RootView = binding.getRoot();

        // Looked up from the binding root, so these fields and the matching binding fields refer
        // to the same views.
        sp_size = _RootView.findViewById(R.id.sp_size);
        sb_size = _RootView.findViewById(R.id.sb_size);

        sp_size_w = _RootView.findViewById(R.id.sp_size_w);
        sb_size_w = _RootView.findViewById(R.id.sb_size_w);
        sp_size_h = _RootView.findViewById(R.id.sp_size_h);
        sb_size_h = _RootView.findViewById(R.id.sb_size_h);
        sp_rotate = _RootView.findViewById(R.id.sp_rotate);
        sb_rotate_ratio = _RootView.findViewById(R.id.sb_rotate_ratio);


        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.layoutMenuParent, 20, 12, 20, 0);

        // center ImageView Height : 30
        SizeUtilsNew.setSizeH(mActivity, binding.layoutMenuParent, 30);

        SizeUtilsNew.setSizeH(mActivity, binding.btnIvCheck, 23);
        SizeUtilsNew.setSizeH(mActivity, binding.btnIvDelete, 30);

        binding.btnIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored once the activity is gone or finishing.
                if(mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // A true result from processBtnLock_ with 300 as its argument drops the click.
                if(AndroidUtils.processBtnLock_(300)){
                    return;
                }
                // Saving is left to the activity; this fragment only forwards the click.
                mActivity.actionSaveSticker();
            }
        });

        binding.btnIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if(AndroidUtils.processBtnLock_(300)){
                    return;
                }
                // Deletion goes through the sticker's own operation listener, then the same save
                // as the check button follows; with no sticker loaded the click does nothing.
                if(mStickerView != null) {
                    mStickerView.operationListener.onDeleteClick(mStickerView);
                    mActivity.actionSaveSticker();

                }
            }
        });




        // These calls only set sizes, margins, paddings, text sizes and thumb sizes from dimension
        // resources; no editing state is touched.
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spSize, R.dimen.edit_sp_width, R.dimen.edit_sp_height);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spSizeW, R.dimen.edit_sp_width, R.dimen.edit_sp_height);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spSizeH, R.dimen.edit_sp_width, R.dimen.edit_sp_height);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spRotate, R.dimen.edit_sp_width, R.dimen.edit_sp_height);

        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivSize, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivRotate, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivHeight, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.ivWidth, R.dimen.edit_fragment_iv_size, R.dimen.edit_fragment_iv_size);

        // relative layout 안에 spinner, seekbar 가 있고 이 relaytivelayout 들이 linearlayout 에 위치한다.
        SizeUtilsNew.setSizeH(mActivity, binding.rlSize, 40);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlSize, 10, 0, 10, 5);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlRotate, 10, 0, 10, 5);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlHeight, 10, 0, 10, 5);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlWidth, 10, 0, 10, 5);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlSize, R.dimen.edit_fragment_sp_view_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlRotate, R.dimen.edit_fragment_sp_view_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlHeight, R.dimen.edit_fragment_sp_view_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlWidth, R.dimen.edit_fragment_sp_view_height);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.sbSize, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.sbSizeW, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.sbSizeH, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.sbRotateRatio, 10, 0, 10, 0);

        SizeUtilsNew.setPadding(mActivity, binding.sbSize, 10, 0, 10, 0);
        SizeUtilsNew.setPadding(mActivity, binding.sbSizeW, 10, 0, 10, 0);
        SizeUtilsNew.setPadding(mActivity, binding.sbSizeH, 10, 0, 10, 0);
        SizeUtilsNew.setPadding(mActivity, binding.sbRotateRatio, 10, 0, 10, 0);

        // The left margin is computed once in pixels and reused for all four labels.
        int leftMar = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.edit_frame_tv_margin_left);
        SizeUtilsNew.setMarginLinearLayoutPixel(binding.tvSize, leftMar, 0, 0, 0);
        SizeUtilsNew.setMarginLinearLayoutPixel(binding.tvRotate, leftMar, 0, 0, 0);
        SizeUtilsNew.setMarginLinearLayoutPixel(binding.tvHeight, leftMar, 0, 0, 0);
        SizeUtilsNew.setMarginLinearLayoutPixel(binding.tvWidth, leftMar, 0, 0, 0);

        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvSize, R.dimen.edit_tv_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvRotate, R.dimen.edit_tv_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvHeight, R.dimen.edit_tv_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvWidth, R.dimen.edit_tv_size);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbSize, R.dimen.frag_sb_ratio_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbSizeH, R.dimen.frag_sb_ratio_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbSizeW, R.dimen.frag_sb_ratio_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbRotateRatio, R.dimen.frag_sb_ratio_height);


        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbSize, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbSizeW, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbSizeH, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbRotateRatio, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);

        return _RootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //spinner
        sizeLists = new ArrayList<>();
        // Inclusive loop, so the list holds 101 entries, 0 through 100.
        for(int i=0; i<=100; i++) sizeLists.add(i);

        sizeAdapter = new EditItemSpinnerAdapter(mActivity, sizeLists);
        sp_size.setAdapter(sizeAdapter);
        spSizeListener = new SPSizeListener();
        sp_size.setOnItemSelectedListener(spSizeListener);



        size_H_Lists = new ArrayList<>();
        for(int i=0; i<=100; i++) size_H_Lists.add(i);

        sizeHAdapter = new EditItemSpinnerAdapter(mActivity, size_H_Lists);
        sp_size_h.setAdapter(sizeHAdapter);
        sp_H_SizeListener = new SPSize_H_Listener();
        sp_size_h.setOnItemSelectedListener(sp_H_SizeListener);




        size_W_Lists = new ArrayList<>();
        for(int i=0; i<=100; i++) size_W_Lists.add(i);

        sizeWAdapter = new EditItemSpinnerAdapter(mActivity, size_W_Lists);
        sp_size_w.setAdapter(sizeWAdapter);
        sp_W_SizeListener = new SPSize_W_Listener();
        sp_size_w.setOnItemSelectedListener(sp_W_SizeListener);




        rotateLists = new ArrayList<>();
        // Inclusive loop, so the list holds 361 entries, 0 through 360.
        for(int i=0; i<=360; i++) rotateLists.add(i);

        sizeRotateAdapter = new EditItemSpinnerAdapter(mActivity, rotateLists);
        sp_rotate.setAdapter(sizeRotateAdapter);
        sp_rotateListener = new SPRotate_Listener();
        sp_rotate.setOnItemSelectedListener(sp_rotateListener);

        // Created here but attached to the rotation seekbar only in setData.
        rotateChangeListener = new RotateSeekBarChangeListener();
    }

    public void setData(SwipeViewPager mViewPager, HashMap<Integer, BookFragment.SetItemListener> mIntHash) {
        // The pager's current page index is the key into mIntHash.
        int mLastVisible_pos = mViewPager.getViewPager().getCurrentItem();
        if(mIntHash == null || mIntHash.get(mLastVisible_pos) == null){
            return;
        }
        BookFragment.SetItemListener mSetItemLISTENER = mIntHash.get(mLastVisible_pos);
        if(mSetItemLISTENER == null) return;
        // The selected view is cast to StickerView; setData stops if the page has no selection.
        mStickerView = (StickerView) mSetItemLISTENER.getSelectedView();
        if (mStickerView == null) return;

        mItemDto = mStickerView.getItem();
        // Without a layout rectangle setProgressUi has nothing to compute from, so the method
        // stops before any listener is changed.
        if (mItemDto.getLayoutRectF() == null){
            return;
        }


        // All size listeners are removed first, so the progress values set below do not run back
        // through the spinner or seekbar listeners.
        setListener_Seekbar(PROGRESS_MODE_SIZE_ALL);
        setListener_Spinner(PROGRESS_MODE_SIZE_ALL);

        // -1 matches no mode, so the listeners stay detached when setProgressUi finishes.
        setProgressUi(-1);


        // Built after setProgressUi and then attached by the SIZE_NONE calls, leaving all three
        // size controls and spinners live.
        seekbar_sizeListener = new StickerSizeSeekBarChangeListener(mActivity, this, PROGRESS_MODE_SIZE);
        seekbar_sizeListener_h = new StickerSizeSeekBarChangeListener(mActivity, this, PROGRESS_MODE_SIZE_H);
        seekbar_sizeListener_w = new StickerSizeSeekBarChangeListener(mActivity, this, PROGRESS_MODE_SIZE_W);

        setListener_Spinner(PROGRESS_MODE_SIZE_NONE);
        setListener_Seekbar(PROGRESS_MODE_SIZE_NONE);





        // The rotation listener is removed while the spinner and seekbar are synced, so loading a
        // sticker does not write its angle back. The cast truncates, e.g. 45.7 becomes 45, which
        // is also spinner position 45.
        sb_rotate_ratio.setOnSeekBarChangeListener(null);
        int rotate = (int) mItemDto.getAngle();
        int position = getRotatePosition(rotate);
        sp_rotate.setSelection(position);
        sb_rotate_ratio.setProgress(rotate);
        sb_rotate_ratio.setOnSeekBarChangeListener(rotateChangeListener);

    }

    /**
     * Example: PROGRESS_MODE_SIZE_W attaches only the width spinner listener and clears the size
     * and height ones; the rotation spinner is never touched here.
     */
    public void setListener_Spinner(int mode){

        if(mode == PROGRESS_MODE_SIZE){
            sp_size.setOnItemSelectedListener(spSizeListener);
            sp_size_w.setOnItemSelectedListener(null);
            sp_size_h.setOnItemSelectedListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_W){
            sp_size_w.setOnItemSelectedListener(sp_W_SizeListener);
            sp_size.setOnItemSelectedListener(null);
            sp_size_h.setOnItemSelectedListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_H){
            sp_size_h.setOnItemSelectedListener(sp_H_SizeListener);
            sp_size.setOnItemSelectedListener(null);
            sp_size_w.setOnItemSelectedListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_ALL){
            sp_size.setOnItemSelectedListener(null);
            sp_size_w.setOnItemSelectedListener(null);
            sp_size_h.setOnItemSelectedListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_NONE){
            sp_size.setOnItemSelectedListener(spSizeListener);
            sp_size_w.setOnItemSelectedListener(sp_W_SizeListener);
            sp_size_h.setOnItemSelectedListener(sp_H_SizeListener);

        }

    }







    /**
     * Same mode rules as setListener_Spinner, applied to the three size seekbars; the rotation
     * seekbar is handled separately.
     */
    public void setListener_Seekbar(int mode){

        if(mode == PROGRESS_MODE_SIZE){
            sb_size.setOnSeekBarChangeListener(seekbar_sizeListener);
            sb_size_w.setOnSeekBarChangeListener(null);
            sb_size_h.setOnSeekBarChangeListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_W){
            sb_size.setOnSeekBarChangeListener(null);
            sb_size_w.setOnSeekBarChangeListener(seekbar_sizeListener_w);
            sb_size_h.setOnSeekBarChangeListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_H){
            sb_size.setOnSeekBarChangeListener(null);
            sb_size_w.setOnSeekBarChangeListener(null);
            sb_size_h.setOnSeekBarChangeListener(seekbar_sizeListener_h);

        }else if(mode == PROGRESS_MODE_SIZE_ALL){
            sb_size.setOnSeekBarChangeListener(null);
            sb_size_h.setOnSeekBarChangeListener(null);
            sb_size_w.setOnSeekBarChangeListener(null);

        }else if(mode == PROGRESS_MODE_SIZE_NONE){
            sb_size.setOnSeekBarChangeListener(seekbar_sizeListener);
            sb_size_w.setOnSeekBarChangeListener(seekbar_sizeListener_w);
            sb_size_h.setOnSeekBarChangeListener(seekbar_sizeListener_h);

        }

    }



    /**
     * Rereads the sticker rectangle into all three size controls, then restores listeners
     * according to mode.
     */
    public void setProgressUi(int mode){
        if(mItemDto == null) return;
        // Detaching first keeps setProgress and setSelection below from feeding back into the
        // sticker.
        setListener_Seekbar(PROGRESS_MODE_SIZE_ALL);
        setListener_Spinner(PROGRESS_MODE_SIZE_ALL);

        RectF item_rectf = mItemDto.getLayoutRectF();

        // width
        float item_width_ratio_percent = item_rectf.width() / mStickerView.fBookOriWidth_title;
        // Width as a percent of the book width, rounded: a 150 wide rectangle on a 600 wide book
        // gives 0.25 and progress 25.
        int progress_width = Math.round(item_width_ratio_percent * 100);

        // height
        float item_height_ratio_percent = item_rectf.height() / mStickerView.fBookOriHeight;
        // Height as a percent of the book height, e.g. 160 of 400 gives 40.
        int progress_height = Math.round(item_height_ratio_percent * 100);

        int w_position = getSize_W_Position(progress_width);
        sb_size_w.setProgress(progress_width);
        // Passing false selects the item without animation.
        sp_size_w.setSelection(w_position, false);

        int h_position = getSize_H_Position(progress_height);
        sb_size_h.setProgress(progress_height);
        sp_size_h.setSelection(h_position, false);

        // size
        int progress = Math.max(progress_width, progress_height);

        int p_position = getSizePosition(progress);
        sb_size.setProgress(progress);
        sp_size.setSelection(p_position, false);



        // With -1 neither call changes anything, so the controls stay detached as setData expects.
        setListener_Seekbar(mode);
        setListener_Spinner(mode);

    }


    /**
     * Scans the whole list and keeps the last index whose value equals the argument; a value not
     * in the list, such as 101 or a negative number, yields -1.
     */
    public int getSize_W_Position(int value) {
        int position = -1;
        for (int i = 0; i < size_W_Lists.size(); i++) {
            if (size_W_Lists.get(i).equals(value)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Same search as getSize_W_Position over the height list.
     */
    public int getSize_H_Position(int value) {
        int position = -1;
        for (int i = 0; i < size_H_Lists.size(); i++) {
            if (size_H_Lists.get(i).equals(value)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Same search over the overall size list.
     */
    public int getSizePosition(int value) {
        int position = -1;
        for (int i = 0; i < sizeLists.size(); i++) {
            if (sizeLists.get(i).equals(value)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Same search over the 0 to 360 rotation list; a truncated angle of 45 maps to position 45.
     */
    private int getRotatePosition(int value) {
        int position = -1;
        for (int i = 0; i < rotateLists.size(); i++) {
            if (rotateLists.get(i).equals(value)) {
                position = i;
            }
        }
        return position;
    }



    // 스피너 size width value
    class SPSize_W_Listener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parRent, View view, int position, long id) {
            // The Integer is unboxed for the comparison, so values are compared, not references.
            Integer size = size_W_Lists.get(position);
            int beforeSize = sb_size_w.getProgress();
            // Returning when the seekbar already shows the value ends the loop when a seekbar
            // change selects this spinner item again.
            if(size == beforeSize) return;

            // This listener is removed while the progress changes, so any spinner selection made
            // by the seekbar's listener is not handled again here.
            sp_size_w.setOnItemSelectedListener(null);
            sb_size_w.setProgress(size);
            sp_size_w.setOnItemSelectedListener(this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parRent) {}
    }



    // 스피너 size height value
    class SPSize_H_Listener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parRent, View view, int position, long id) {
            Integer size = size_H_Lists.get(position);
            int beforeSize = sb_size_h.getProgress();
            if(size == beforeSize) return;

            sp_size_h.setOnItemSelectedListener(null);
            sb_size_h.setProgress(size);
            sp_size_h.setOnItemSelectedListener(this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parRent) {}
    }



    // 스피너 size value
    class SPSizeListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parRent, View view, int position, long id) {
            Integer size = sizeLists.get(position);
            int beforeSize = sb_size.getProgress();
            if(size == beforeSize) return;
            sp_size.setOnItemSelectedListener(null);
            sb_size.setProgress(size);
            sp_size.setOnItemSelectedListener(this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parRent) {}
    }



    // 스피너 회전 value
    class SPRotate_Listener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parRent, View view, int position, long id) {
            // Unboxed and compared by value with the current progress.
            Integer angle = rotateLists.get(position);
            int beforeAngle = sb_rotate_ratio.getProgress();
            if(angle == beforeAngle) return; // 여기서 막음

            // Detached during setProgress so the selection RotateSeekBarChangeListener makes does
            // not re-enter this listener.
            sp_rotate.setOnItemSelectedListener(null);
            sb_rotate_ratio.setProgress(angle);
            sp_rotate.setOnItemSelectedListener(this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parRent) {}
    }





    // 회전 seekbar
    private class RotateSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The angle is stored on the sticker as the decimal string of the progress, e.g. 90
            // becomes "90".
            String ang = progress + "";
            int position = getRotatePosition(progress);
            // Selecting the spinner fires SPRotate_Listener, which sees the equal progress and
            // returns.
            sp_rotate.setSelection(position);
            mItemDto.setAngle(ang);
            // Rotation is applied after the angle is stored.
            mStickerView.setRotation();

            // The transparency check runs only when the sticker has an operation listener.
            if(mStickerView.operationListener != null){
                mStickerView.operationListener.onCheckOutTransparent(mItemDto);
            }

        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seekbar listener is off while the spinner adapter is set again and the final
            // angle is reselected, then restored.
            sb_rotate_ratio.setOnSeekBarChangeListener(null);
            int i = seekBar.getProgress();
            int position = getRotatePosition(i);
            sp_rotate.setAdapter(sizeRotateAdapter);
            sp_rotate.setSelection(position);
            sb_rotate_ratio.setOnSeekBarChangeListener(rotateChangeListener);
        }
    }
}
