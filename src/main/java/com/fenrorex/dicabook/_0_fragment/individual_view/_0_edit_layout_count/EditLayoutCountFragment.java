/*
 * Hosts the edit screen's layout-count picker and page-map strip for the current page, plus a
 * bottom banner that offers to apply the current page's layout to every page. onAttach keeps the
 * host activity, and onCreateView inflates the view and wires the banner, which starts hidden.
 * onViewCreated sizes the controls and computes widths, then calls setLayoutMapInit, which builds
 * both adapters and the spacing and corner helpers from the current page. isShow_ApplyLayoutAll
 * records the banner's intended state apart from its visibility, because hiding the banner is
 * animated and the view stays visible until the animation ends.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.adapter.EditLayoutCntAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.adapter.PageMapAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils.CornerRoundLayoutManager;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils.DistanceLayoutManager;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a5_edit.viewmodel.EditViewModel;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.FragmentEditLayoutCountFragmentBinding;
import com.fenrorex.dicabook.manager.CenterLayoutManager;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.indicator.IndicatorSeekBar;

public class EditLayoutCountFragment extends Fragment {

    private final String TAG = "EditLayoutCountFragment";

    private Context mContext;
    private EditActivity1 mActivity;
    private FragmentEditLayoutCountFragmentBinding binding;

    /**
     * Thumbnail size in pixels, worked out by setPageItemViewWH from screen width and book aspect
     * ratio; zero until that runs.
     */
    public int pageItemViewW;
    public int pageItemViewH;
    /**
     * Gap between thumbnails in pixels, set in onViewCreated before setPageItemViewWH reads it.
     */
    public int pageMarginW;
    public float itemCntWidth;

    public EditLayoutCntAdapter layoutCntAdapter;
    public CenterLayoutManager manager_cnt;
    public PageMapAdapter pageMapAdapter;

    CornerRoundLayoutManager cornerRoundLayoutManager;
    DistanceLayoutManager distanceLayoutManager;

    /**
     * Divisor for itemCntWidth, so ten count items share the screen width.
     */
    protected final float COLUMN_SIZE = 10;
    /**
     * Fractional so that two and a half thumbnails span the screen width in setPageItemViewWH.
     */
    public final float GRID_SIZE = 2.5f;


    public EditLayoutCountFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;

        // Any Activity host is cast to EditActivity1, so the fragment must live in that activity;
        // a non-Activity context leaves mActivity null.
        if(context instanceof Activity) { mActivity = (EditActivity1) context; }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditLayoutCountFragmentBinding.inflate(inflater);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewApplyLayoutAll, 0, 0, 0, 70);
        SizeUtilsNew.setSizeH(mActivity, binding.viewApplyLayoutAll, 74);
        SizeUtilsNew.setSizeH(mActivity, binding.btnApplyLayoutAll, 40);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnApplyLayoutAll, 20, 10, 20, 0);

        SizeUtilsNew.setSizeWH(mActivity, binding.btnApplyClose, 25, 25);
        SizeUtilsNew.setSizeH(mActivity, binding.tvApplyLayout, 22);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvApplyLayout, 10);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvApplyLayout, 0, 2, 0, 0);
        AndroidUtils.underLine(binding.tvApplyLayout);
        binding.tvApplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the opt-out so later calls to setShow_ApplyLayoutAll(true) return early.
                ZXPreferences.getInstance().setAllLayoutTodayNotShow();
                setShow_ApplyLayoutAll(false);
            }
        });
        binding.btnApplyLayoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the individual view there is no current page to copy from, so the banner
                // stays as it is.
                if(mActivity.getIndividualViewFragment() == null) { return; }

                // The banner is hidden before the confirmation popup opens, whatever the answer
                // turns out to be.
                setShow_ApplyLayoutAll(false);

                PopupUtil.showBasicPopup(mActivity
                        , mActivity.getResources().getString(R.string.popup_layout_edit_layout_change_all)
                        , mActivity.getResources().getString(R.string.popup_layout_edit_layout_change_all_ok)
                        , mActivity.getResources().getString(R.string.popup_layout_edit_layout_change_all_no)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The fragment and page are looked up again at confirm time,
                                // because either may have changed while the popup was open.
                                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                                if(individualViewFragment == null) { return; }

                                PageDto pageDto = individualViewFragment.getCurrentPageDto();
                                if(pageDto == null) { return; }

                                // When this returns true the current page cannot lend its layout,
                                // so nothing is applied and no completion toast is shown.
                                if(EditUtils.blockLayoutToast(mActivity, pageDto)){ return; }

                                individualViewFragment.clickTemplateLayoutAll();
                                InAppToast.showCenter(mActivity, R.string.popup_layout_edit_layout_change_all_complete);
                            }
                        }, null
                        , PopupBase.UI_MODE_CANCEL_OPTION);
            }
        });
        binding.btnApplyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShow_ApplyLayoutAll(false);
            }
        });

        // The view and the flag both start hidden, so the first setShow_ApplyLayoutAll(true) takes
        // the animated path.
        binding.viewApplyLayoutAll.setVisibility(View.GONE);
        isShow_ApplyLayoutAll = false;


        return binding.getRoot();
    }

    /**
     * Logical banner state; it turns false as soon as a fade-out starts, even though the view
     * stays visible until the animation ends.
     */
    public boolean isShow_ApplyLayoutAll;

    /**
     * Animates only on a real change: for example, calling it with true while the flag is false
     * slides the banner in, and calling it with false while the flag is true fades it out and sets
     * GONE when the animation ends; a call that matches the flag only sets the visibility.
     */
    public void setShow_ApplyLayoutAll(boolean flag) {
        if(binding == null) { return; }

        // 에디터 템플릿 일괄적용 - 오늘하루보지않기 - 에디터에서 보여지게 하지 않음.
        if(flag && ZXPreferences.getInstance().isAllLayoutTodayNotShow()) { return; }

        if(!flag && !isShow_ApplyLayoutAll) { // 안보여지게 할때
            binding.viewApplyLayoutAll.setVisibility(View.GONE);
            return;
        }

        if(flag && isShow_ApplyLayoutAll) { // 보여지게 할때
            binding.viewApplyLayoutAll.setVisibility(View.VISIBLE);
            return;
        }


        // Animations load from the application context, so loading does not go through the
        // activity.
        Context mAppCtx = ZXApplication.getAppContext();
        Animation animation = null;

        // The view must be visible before either animation starts, or the fade-out would play on a
        // hidden view.
        binding.viewApplyLayoutAll.setVisibility(View.VISIBLE);

        if(flag) {
            isShow_ApplyLayoutAll = true;
            animation = AnimationUtils.loadAnimation(mAppCtx, R.anim.slide_up_fade_in);
            binding.viewApplyLayoutAll.setVisibility(View.VISIBLE);
            binding.viewApplyLayoutAll.startAnimation(animation);

        } else {
            isShow_ApplyLayoutAll = false;
            animation = AnimationUtils.loadAnimation(mAppCtx, R.anim.slide_down_fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared before GONE so the view does not stay drawn in its
                    // last animated frame.
                    binding.viewApplyLayoutAll.clearAnimation();
                    binding.viewApplyLayoutAll.setVisibility(View.GONE);
                }

                @Override public void onAnimationRepeat(Animation animation) { }
            });
            binding.viewApplyLayoutAll.startAnimation(animation);
        }
    }

    // 애니메이션 없이 바로 GONE 처리
    public void setGONE_ApplyLayoutAll() {
        // Unlike setShow_ApplyLayoutAll(false), this stops any running slide and resets the flag
        // at once.
        if(binding == null) { return; }

        binding.viewApplyLayoutAll.clearAnimation();
        binding.viewApplyLayoutAll.setVisibility(View.GONE);
        isShow_ApplyLayoutAll = false;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(binding == null) { return; }

        SizeUtilsNew.setSizeWH(mActivity, binding.ivSize, 30, 30);
        SizeUtilsNew.setSizeWH(mActivity, binding.ivRound, 30, 30);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.seekBarRound, 5, 0, 5, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.seekBarDistance, 5, 0, 5, 0);

        // Long screens get a taller layout bar than other screens.
        if(PhotoBookUtils.isLongDevice(mActivity)) {
            SizeUtilsNew.setSizeH(mActivity, binding.viewLayout, 70);
        } else {
            SizeUtilsNew.setSizeH(mActivity, binding.viewLayout, 40);
        }
        SizeUtilsNew.setPadding(mActivity, binding.viewLayout, 16, 0, 16, 0);
        SizeUtilsNew.setSizeH(mActivity, binding.recyclerLayoutCount, 50);

        pageMarginW = SizeUtilsNew.getW_Size(mActivity, 10);
        // Subtracts 11 pixels rather than margins, for example (1080 - 11) / 10 = 106.9 on a
        // 1080-pixel-wide screen.
        itemCntWidth = (SizeUtilsNew.getScreenSize(mActivity).x - (1 + COLUMN_SIZE)) / COLUMN_SIZE;

        // Must come after pageMarginW is set, because setPageItemViewWH reads it.
        setLayoutMapInit();
    }


    public void setLayoutMapInit() {
        // Returns without building anything when the activity is finishing, when there is no view,
        // no current page or no current template, so the adapters may stay null.
        if(mActivity.isFinishing() || binding == null) { return; }

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null) { return; }

        PageDto pageDto = individualViewFragment.getCurrentPageDto();
        if(pageDto == null) { return; }

        if(mActivity.getCurTemplate() == null) { return; }

        // Templates are set up again for the book size before sizing and before the count adapter
        // is built.
        mActivity.viewModel.setInitTemplate(EditActivity1.sEditItem.getBookSize());
        setPageItemViewWH(pageDto);

        // Each call makes new adapters and replaces the ones already on both RecyclerViews.
        layoutCntAdapter = new EditLayoutCntAdapter(mActivity, this);
        manager_cnt = new CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        binding.recyclerLayoutCount.setLayoutManager(manager_cnt);
        binding.recyclerLayoutCount.setAdapter(layoutCntAdapter);

        pageMapAdapter = new PageMapAdapter(mActivity, this);
        WrapLinearLayoutManager wrapLinearLayoutManager_3 = new WrapLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // The page-map strip scrolls only horizontally.
        wrapLinearLayoutManager_3.isScrollVerti(false);
        binding.recyclerLayoutMap.setLayoutManager(wrapLinearLayoutManager_3);
        binding.recyclerLayoutMap.setAdapter(pageMapAdapter);

        // The spacing and corner helpers are created on the first call and given the new page on
        // later calls.
        setDisRoundPageDto(EditActivity1.sEditItem, pageDto);
        // cnt 동그라미 보이기 하기
        int count = pageDto.getLayoutDtoLists().size();
        // The count matching the number of layouts on the page is marked as selected.
        layoutCntAdapter.layoutCntClick(count, pageDto);

        // 현재 템플릿의 cnt 위치로 scroll
        binding.recyclerLayoutCount.post(new Runnable() {
            // Runs after the pending layout pass so the scroll has items to move to, and checks
            // the activity, view and template again because they may be gone by then.
            @Override public void run() {
                if(mActivity == null || binding == null) { return; }
                EditViewModel.Template curTemplate = mActivity.getCurTemplate();
                if(curTemplate == null){ return; }

                binding.recyclerLayoutCount.scrollToPosition(curTemplate.cntPosition);
            }
        });
    }

    /**
     * For example, with a screen 1080 pixels wide and pageMarginW 30, the width is (1080 - 30 ×
     * 3.5) / 2.5 = 390, and a book 2:1 wide gives a height of 390 / 2 = 195.
     */
    private void setPageItemViewWH(PageDto pageDto) {
        // 사이즈 ((전체 width 값 - padding 값) / 몇개씩 같이 보이는지)
        BookTypeSizeUtil bookTypeUtil = new BookTypeSizeUtil();
        float[] sizeArr = bookTypeUtil.getBitmapSize(EditActivity1.sEditItem.getBookSize(), "dicabook", false);
        float w = sizeArr[0];
        float h = sizeArr[1];

        pageItemViewW = (int) ((SizeUtilsNew.getScreenSize(mActivity).x - (pageMarginW * (1 + GRID_SIZE))) / GRID_SIZE);
        pageItemViewH = (int) (pageItemViewW / (w / h));

        // Adapters are notified only if they already exist, so they can redraw with the new size.
        if(layoutCntAdapter != null) { layoutCntAdapter.notifyDataSetChanged(); }
        if(pageMapAdapter != null) { pageMapAdapter.notifyDataSetChanged(); }
    }


    /**
     * One spacing helper is kept for the life of the fragment; later calls only swap in the new
     * item and page.
     */
    public void setLayoutDistanceManager(EditItem editItem, PageDto pageDto) {
        if(distanceLayoutManager == null) { // 레이아웃 여백 설정
            distanceLayoutManager = new DistanceLayoutManager(mActivity, this, editItem, pageDto);
        } else {
            distanceLayoutManager.setPageDto(editItem, pageDto);
        }
    }

    /**
     * Same create-once, then update pattern as the spacing helper, for corner rounding.
     */
    public void setLayoutRoundManager(PageDto pageDto) {
        if(cornerRoundLayoutManager == null) { // 레이아웃 모서리 설정
            cornerRoundLayoutManager = new CornerRoundLayoutManager(mActivity, this, pageDto);
        } else {
            cornerRoundLayoutManager.setPageDto(pageDto);
        }
    }

    public void setDisRoundPageDto(EditItem editItem, PageDto pageDto) {
        setLayoutDistanceManager(editItem, pageDto);
        setLayoutRoundManager(pageDto);
    }

    /**
     * Both sliders go back to zero; nothing is done when there is no view.
     */
    public void initSeekBar() {
        if(binding == null) { return; }
        binding.seekBarRound.setProgress(0f);
        binding.seekBarDistance.setProgress(0f);
    }




    /**
     * Hit test for the banner against a touch event; returns false when the view is gone.
     */
    public boolean getViewApplyLayoutAll_InTouch(MotionEvent ev) {
        if(binding == null) { return false; }
        return PhotoBookUtilsKt.isInView(binding.viewApplyLayoutAll, ev);
    }

    /**
     * These getters return null before onCreateView has run.
     */
    public RecyclerView getRecyclerLayoutCount() {
        if(binding == null) { return null; }
        return binding.recyclerLayoutCount;
    }

    public IndicatorSeekBar getSeekBarDistance() {
        if(binding == null) { return null; }
        return binding.seekBarDistance;
    }

    public IndicatorSeekBar getSeekBarRound() {
        if(binding == null) { return null; }
        return binding.seekBarRound;
    }


    /**
     * Unless the background colour changed or prologue and epilogue template mode is on, pages of
     * type 2 or 3 and pages flagged as the last layout selection are skipped. There is no view
     * check here, so pageDto must not be null.
     */
    public void refreshLayoutCnt(PageDto pageDto, boolean isBgColorChange, boolean isLastSelectLayoutPageDto) {
        if(!isBgColorChange && !mActivity.viewModel.isModeVer_PrologueEpilogueTemplate() && (pageDto.pageType == 2 || pageDto.pageType == 3 || isLastSelectLayoutPageDto)) {
            return;
        }

        mActivity.viewModel.setInitTemplate(EditActivity1.sEditItem.getBookSize());
        setPageItemViewWH(pageDto);
        int size = pageDto.getLayoutDtoLists().size();
        if(layoutCntAdapter != null) {
            layoutCntAdapter.layoutCntClick(size, pageDto);
        }
    }

    /**
     * Smooth scroll of the count list; does nothing when there is no view.
     */
    public void smoothScrollCnt(int position) {
        if(binding == null) { return; }
        binding.recyclerLayoutCount.smoothScrollToPosition(position);
    }


}
