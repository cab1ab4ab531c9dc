/*
 * Renders one page of the book preview inside the pager. The adapter creates the fragment and
 * calls setInitData first, handing over the activity, the navigation buttons, the available area
 * and the page. onViewCreated then runs init, which fits the page to that area in
 * calculateLayoutSize and requests the page bitmap. When LayoutPreviewBitmapUtil returns it, the
 * callback hides the progress image, centres a BackgroundView in the background layout, grows that
 * layout by its margins, fills the front/back labels and sizes the bottom strip. All data lives in
 * fields set by setInitData, so a fragment recreated without that call stops at init's null
 * checks.
 */
package com.fenrorex.dicabook.a6_preview.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a6_preview.GestureDetectorListener;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.FragmentPreviewBinding;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.BackgroundView;

public class PreviewFragment extends Fragment implements View.OnTouchListener {

    private FragmentPreviewBinding binding;
    private PreviewActivity mActivity;
    private String TAG = "PreviewFragment";
    private ViewGroup btn_left;
    private ViewGroup btn_right;

    protected EditItem mEditItem;
    protected PageDto mPageItem;

    protected int mPosition;
    protected boolean isCover = false;
    /**
     * This is the fitted scale, the smaller of the width and height ratios, and
     * calculateLayoutSize sets it.
     */
    protected float fInitScale = 0f;
    /**
     * Set in setInitData. The height already has the preview_bottom_text dimension subtracted.
     */
    protected float fBookViewWidth_p;     //패딩 뺀 너비/높이
    protected float fBookViewHeight_p;    //패딩 뺀 너비/높이

    GestureDetector mGestureDetector;
    GestureDetectorListener mGestureDetectorListener;

    /**
     * Fitted page size in whole pixels, computed in calculateLayoutSize and used as the bitmap and
     * BackgroundView size.
     */
    protected float fBookViewWidth;
    protected float fBookViewHeight;

    protected String sCode;

    public PreviewFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPreviewBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init dereferences binding throughout, so it runs only after inflation.
        if( binding == null ) return;
        init();
    }

    private void init() {
        // Setup is skipped when setInitData never supplied an activity or page, or when the
        // activity is finishing.
        if( mActivity == null || mActivity.isFinishing() ) return;
        if( mPageItem == null ) return;

        binding.includeLayoutBook.ivDownArrow.setVisibility(View.GONE);
        binding.includeLayoutBook.viewScaleCm.setVisibility(View.GONE);

        // The progress image stays visible until the bitmap callback hides it.
        Glide.with(mActivity).load(R.drawable.progress_padding).into(binding.includePb.ivProgress);
        binding.includePb.ivProgress.setVisibility(View.VISIBLE);

        // The detector gets the parent view and both buttons, and it receives events only through
        // onTouch.
        mGestureDetectorListener = new GestureDetectorListener( binding.rlParent, btn_left, btn_right );
        mGestureDetector = new GestureDetector(mActivity, mGestureDetectorListener);

        // 텍스트
        SizeUtilsNew.setTextSizeDp(mActivity, binding.textItemFirst, 14f);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.textItemSec, 14f);

        // Order matters here, because calculateLayoutSize sets fBookViewWidth and fBookViewHeight,
        // which setBackgroundBitmap then passes as the bitmap size.
        calculateLayoutSize();
        setBackgroundBitmap();
    }

    protected void calculateLayoutSize() {
        if( mActivity == null || mActivity.isFinishing() ) return;

        // 표지, 내부 페이지 각각 너비, 높이
        isCover = mPageItem.pageType == 1;
        float[] ctWH = mEditItem.getBookWH(isCover);

        // A cover is widened by the title size, matching the thumbnail sizing.
        float fBookL = isCover ? ctWH[0] + mEditItem.getBookTitleSize() : ctWH[0];
        float fBookH = ctWH[1];

        float scalex = fBookViewWidth_p / fBookL;
        float scaley = fBookViewHeight_p / fBookH;

        // For example, a 300x400 area and a 150x250 page give scalex 2 and scaley 1.6, so the
        // scale is 1.6 and the page is 240x400.
        fInitScale = Math.min(scalex, scaley);

        // The int cast drops the fraction even though the field is a float.
        fBookViewWidth = (int) (fBookL * fInitScale);
        fBookViewHeight = (int) (fBookH * fInitScale);

        // 사이즈 세팅
        // 레이아웃 비율
        ViewGroup.LayoutParams rFlipParams = binding.rlParent.getLayoutParams();
        // The parent keeps the full available area, not the fitted page size.
        rFlipParams.width = (int) fBookViewWidth_p;
        rFlipParams.height = (int) fBookViewHeight_p;
        binding.rlParent.setLayoutParams(rFlipParams);

        Log.d(TAG, "fBookViewWH wh: " + fBookViewWidth_p + " / " + fBookViewHeight_p);
    }

    private void setBackgroundBitmap() {
        if( mActivity == null || mActivity.isFinishing() ) return;

        isCover = mPageItem.pageType == 1;

        LayoutPreviewBitmapUtil util = new LayoutPreviewBitmapUtil();
        util.getLayoutPreviewBitmap(
                mActivity,
                mEditItem,
                mPosition,
                mPageItem,
                fBookViewWidth,
                fBookViewHeight,
                true,
                isCover,
                true,
                false,
                true,
                true,
                false,
                new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(Bitmap bitmap) {
                        // The callback can arrive after the activity starts finishing, and these
                        // checks then discard the bitmap.
                        if (bitmap == null) return;
                        if (mActivity == null || mActivity.isFinishing()) return;
                        if (binding.includeLayoutBook.layoutBg == null) return;
                        if (mActivity == null || mActivity.isFinishing()) return;

                        // 프로그래스 이미지 숨기기
                        binding.includePb.ivProgress.setVisibility(View.GONE);

                        // Each callback adds a new BackgroundView at the fitted page size, centred
                        // in layoutBg.
                        BackgroundView bv = new BackgroundView(mActivity);
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                                (int) fBookViewWidth,
                                (int) fBookViewHeight
                        );

                        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        bv.setLayoutParams(mParams);
                        bv.setAdjustViewBounds(true);
                        binding.includeLayoutBook.layoutBg.addView(bv);

                        bv.setImageBitmap(bitmap);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.includeLayoutBook.layoutBg.getLayoutParams();
                        // layoutBg grows by twice each margin. For example, a 240x400 page with
                        // margins 8 and 12 gives 256x424.
                        layoutParams.width = (int) fBookViewWidth + SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_width) * 2;
                        layoutParams.height = (int) fBookViewHeight + SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_height) * 2;
                        binding.includeLayoutBook.layoutBg.setLayoutParams(layoutParams);

                        setPageText();

                        // 하단 영역 넓이/높이 세팅
                        ViewGroup.LayoutParams shapsParms = binding.llBottom.getLayoutParams();
                        // The bottom strip matches the bitmap's width and takes its height from
                        // the activity.
                        shapsParms.height = (int) mActivity.innerTextViewHeight;
                        shapsParms.width = bitmap.getWidth();
                        binding.llBottom.setLayoutParams(shapsParms);
                    }
                }
        );
    }

    protected void setPageText() {
        // Labels come from the static EditActivity1.sEditItem, as in the thumbnail cells.
        String[] texts = EditUtils.getFrontBackText(EditActivity1.sEditItem, mPosition);

        Log.d(TAG, "text: " + texts[0] + " / " + texts[1]);
        binding.textItemFirst.setText(texts[0]);
        binding.textItemSec.setText(texts[1]);
    }

    public void setInitData(
            PreviewActivity activity,
            ViewGroup btn_left,
            ViewGroup btn_right,
            int position,
            float fBookViewWidth,
            float fBookViewHeight,
            EditItem editItemDTO,
            PageDto pageDto,
            String code,
            int innerPageCnt_pow2
    ) {
        mActivity = activity;
        mPosition = position;
        // The width is stored before the null check, so a null activity leaves height, item and
        // page unset, and init then does nothing.
        this.fBookViewWidth_p = fBookViewWidth;
        if( activity == null ) return;

        // For example, an available height of 500 with a 60 bottom-text dimension leaves 440 for
        // the page.
        this.fBookViewHeight_p = fBookViewHeight - SizeUtilsNew.getW_SizeOfDimenResId(activity, R.dimen.preview_bottom_text);

        mEditItem = editItemDTO;
        mPageItem = pageDto;

        this.sCode = code;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Requires init to have created the detector. Returning true keeps the rest of the gesture
        // coming to this view.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

}
