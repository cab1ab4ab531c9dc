/*
 * Shows an edited book full screen in landscape, with pages in a ViewPager and a horizontal
 * thumbnail strip that slides up and down and follows the current page, plus an upload-to-PC flow
 * that needs a logged-in member. onCreate wires the views and waits for the first pre-draw pass,
 * when layout widths are known, to size the thumbnails and start SelectEditItem on the thread
 * pool. initView then builds the pager and the strip; it reads mEditItem and the measured sizes,
 * so it can only run after both exist. The page index sCurrentPosition is shared by the pager
 * listener, the strip and the result handed back on exit. Back press switches to portrait, and the
 * resulting configuration change finishes the activity; during an upload, visibleMode swaps the
 * layout and blocks back.
 */
package com.fenrorex.dicabook.a6_preview.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.a6_preview.activity.adapter.PreviewPagerAdapter;
import com.fenrorex.dicabook.a6_preview.activity.adapter.PreviewThumbAdapter;
import com.fenrorex.dicabook.a6_preview.utils.PCUploadManager;
import com.fenrorex.dicabook.a6_preview.utils.PCUploadTimerManager;
import com.fenrorex.dicabook.a6_preview.utils.SelectEditItem;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.databinding.ActivityPreviewBinding;
import com.fenrorex.dicabook.manager.CenterLayoutManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.anim.ZXAnimationUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class PreviewActivity extends RootActivity implements View.OnClickListener {
    public static String TAG = "PreviewActivity";

    /**
     * Builds a plain explicit intent with no extras; a caller that wants a starting page must add
     * the "currentPosition" extra that onCreate reads.
     */
    public static Intent getIntent(Activity activity){
        return new Intent(activity, PreviewActivity.class);
    }

    private ActivityPreviewBinding binding;
    private PreviewActivity mActivity;
    /**
     * Public and assigned from outside this class; it stays null until then, and initView and the
     * click handlers dereference it.
     */
    public EditItem mEditItem;
    public String sCode;
    private PreviewPagerAdapter previewAdapter;

    /**
     * Filled in by the first pre-draw pass in onCreate; before that all four are 0.
     */
    int thumbWidth;
    public int thumbItemWidth;
    public int thumbItemHeight;
    int thumbArrowHeight;

    /**
     * Request code for the login screen, matched in onActivityResult to resume the upload.
     */
    private final int REQ_LOGIN = 10000;

    /**
     * The strip's width is divided by this to get one thumbnail's width, so six and a half
     * thumbnails fit across; a 1300 px strip gives 1300 / 6.5 = 200 px per item.
     */
    private final float THUMB_CNT = 6.5f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, and mActivity is set first because the
        // sizing helpers below take it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.mActivity = this;
        super.onCreate(savedInstanceState);
        binding = ActivityPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Draws edge to edge; the listener pads left, right and bottom by the system bars and
        // display cutout but leaves the top at 0.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            Insets systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemInsets.left, 0, systemInsets.right, systemInsets.bottom);
            InsetManager.removeInset(v);
            return windowInsets;
        });
        // Kept invisible until initView's layout pass has set its margins, so the title is never
        // drawn with the wrong width.
        binding.includePreviewTitle.tvTitle.setVisibility(View.INVISIBLE);

        // Starting page from the launching intent; it defaults to 0 when the extra is absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            sCurrentPosition = extras.getInt("currentPosition", 0);
        }

        // Starts non-clickable; only the isFirstOpen branch of act_upDownThumb turns it back on.
        binding.btnOpenThumb.setClickable(false);
        binding.btnOpenThumb.setOnClickListener(this);
        binding.includePreviewTitle.ivInfo.setOnClickListener(this);
        binding.includePreviewTitle.tvBtnPcUpload.setOnClickListener(this);
        binding.btnLeft.setOnClickListener(this);
        binding.btnRight.setOnClickListener(this);

        SizeUtilsNew.setSizeWH(mActivity, binding.includePreviewTitle.ivInfo, 15,15);

        SizeUtilsNew.setSizeH(mActivity, binding.includePreviewTitle.tvBtnPcUpload, 24);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.includePreviewTitle.tvBtnPcUpload, 10,0,0,0);

        SizeUtilsNew.setSizeH(mActivity, binding.includePreviewTitle.rlTitle, 50);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.includePreviewTitle.rlTitle, 20,0.0f,20,0.0f);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.includePreviewTitle.tvTitle, 15);

        SizeUtilsNew.setSizeWH(mActivity, binding.includePreviewTitle.ivClose, 20,20);
        AndroidUtils.touchDelegateExpand(mActivity, binding.includePreviewTitle.ivClose, 10);
        AndroidUtils.touchDelegateExpand(mActivity, binding.includePreviewTitle.ivInfo, 10);
        AndroidUtils.touchDelegateExpand(mActivity, binding.includePreviewTitle.ivInfo, 5);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.viewSlide, R.dimen.preview_thumb_item_height);
        SizeUtilsNew.setPadding(mActivity, binding.viewSlide, 0, 2.5f, 0, 2.5f);

        // Starts in view mode, which also clears isBlockBack, and marks the upload button selected
        // only when a member id is stored.
        visibleMode(MODE_VIEW);
        setIsTvBtnSelected();

        // The close icon goes through onBackPressed, so it takes the same portrait-switch exit and
        // is ignored while an upload blocks back.
        binding.includePreviewTitle.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.this.onBackPressed();
            }
        });

        binding.includePreviewTitle.viewInfoBasket.setVisibility(View.GONE);

        // View widths are 0 before layout, so sizing waits for the first pre-draw; the listener
        // removes itself so this runs only once, and returning true lets that frame draw.
        binding.viewPagerPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                thumbWidth = binding.layoutThumb.getWidth();
                thumbItemWidth = Math.round((float)thumbWidth/THUMB_CNT);
                thumbItemHeight = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_item_height);

                thumbArrowHeight = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_btn_height);
                binding.btnOpenThumb.getLayoutParams().height = thumbArrowHeight;
                AndroidUtils.touchDelegateExpand(mActivity, binding.btnOpenThumb, 2);

                // Runs on the thread-pool executor rather than AsyncTask's default serial
                // executor, so it does not queue behind other tasks.
                new SelectEditItem(mActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                binding.viewPagerPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Sets up the title margins, the strip's collapse distance, the book view size, the pager and
     * the thumbnail strip; it requires a non-null mEditItem and the sizes measured in onCreate.
     */
    public void initView(){
        binding.includePreviewTitle.tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the margin work runs for one layout pass only.
                binding.includePreviewTitle.tvTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // tv타이틀 전체 길이가 넘어가지 않도록 하는 작업
                if(!mEditItem.getBookCover().equals("standingphoto")){
                    // For books other than "standingphoto", equal left and right margins of basket
                    // width plus 10 scaled units keep the title centred and clear of the views on
                    // both sides.
                    int dp10 = SizeUtilsNew.getW_Size(mActivity, 10);
                    int basketW = binding.includePreviewTitle.viewInfoBasket.getWidth();

                    ((RelativeLayout.LayoutParams) binding.includePreviewTitle.tvTitle.getLayoutParams())
                            .leftMargin = basketW + dp10;
                    ((RelativeLayout.LayoutParams) binding.includePreviewTitle.tvTitle.getLayoutParams())
                            .rightMargin = basketW + dp10;
                    binding.includePreviewTitle.tvTitle.setVisibility(View.VISIBLE);
                }else{
                    // For "standingphoto" the title starts right after the close icon and runs to
                    // the right edge.
                    int closeW = binding.includePreviewTitle.ivClose.getWidth();
                    SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.includePreviewTitle.tvTitle, closeW,0.0f,0.0f,0.0f);

                    ((RelativeLayout.LayoutParams) binding.includePreviewTitle.tvTitle.getLayoutParams()).leftMargin = closeW;
                    ((RelativeLayout.LayoutParams) binding.includePreviewTitle.tvTitle.getLayoutParams()).rightMargin = 0;
                    binding.includePreviewTitle.tvTitle.setVisibility(View.VISIBLE);
                }

            }
        });

        // The distance the strip slides down when collapsed, leaving 35 scaled units of it
        // showing; a 120 px item with dp35 = 35 gives downLength = 85.
        int dp35 = SizeUtilsNew.getW_Size(mActivity, 35f);
        downLength = thumbItemHeight - dp35;

        // Forced to true so the act_upDownThumb call below takes the collapse branch and the strip
        // starts lowered.
        isOpened = true;
        act_upDownThumb();

        // Pages get the pager parent's width minus this margin on each side; a 1000 px parent with
        // a 60 px margin leaves 1000 - 120 = 880 px.
        float containerMargin = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_btn_right_left);
        fBookViewWidth = binding.rlPagerParent.getWidth() - (containerMargin * 2);

        // Reserves 30 scaled units under the pages for text: the arrow buttons are lifted by that
        // much, and it is subtracted from the page height.
        innerTextViewHeight = SizeUtilsNew.getW_Size(mActivity, 30f);
        ((RelativeLayout.LayoutParams) binding.btnRight.getLayoutParams()).bottomMargin = (int)innerTextViewHeight;
        ((RelativeLayout.LayoutParams) binding.btnLeft.getLayoutParams()).bottomMargin = (int)innerTextViewHeight;
        fBookViewHeight = binding.rlPagerParent.getHeight() - innerTextViewHeight;

        // A standing photo narrows the strip to two thumbnails wide; both branches hide the basket
        // view.
        if (mEditItem.getBookCover().equals("standingphoto")){
            binding.layoutThumb.getLayoutParams().width = thumbItemWidth * 2;

            binding.includePreviewTitle.viewInfoBasket.setVisibility(View.GONE);
        }else{
            binding.includePreviewTitle.viewInfoBasket.setVisibility(View.GONE);
        }

        previewAdapter = new PreviewPagerAdapter(mActivity, getSupportFragmentManager(), mEditItem);
        binding.viewPagerPreview.setAdapter(previewAdapter);
        binding.viewPagerPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old index is saved before it is overwritten, so both the newly selected and
                // the previously selected thumbnails get a partial "PAYLOAD_CHECK" rebind;
                // thumbAdapter can still be null here because it is created after this listener is
                // registered.
                int oldPosition = sCurrentPosition;
                sCurrentPosition = position;
                if(thumbAdapter != null){
                    thumbAdapter.notifyItemChanged(sCurrentPosition, "PAYLOAD_CHECK"); //현재 선택한 아이템 체크표시 바꾸기
                    thumbAdapter.notifyItemChanged(oldPosition, "PAYLOAD_CHECK");
                    binding.thumbRecycler.smoothScrollToPosition(sCurrentPosition);
                }
                // Passes false because the pager already moved; setting its item again from its
                // own callback is not needed.
                moveSmoothPosition(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps to the page from the launching intent; with no extra this is page 0.
        if (sCurrentPosition != -1){
            moveSmoothPosition(sCurrentPosition, true);
        }
        // The strip shares the same page list as the pager, so thumbnail index and page index
        // match.
        thumbAdapter = new PreviewThumbAdapter(mActivity, mEditItem.getPageDtoLists());

        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.thumbRecycler.setLayoutManager(centerLayoutManager);
        binding.thumbRecycler.setAdapter(thumbAdapter);

        binding.thumbRecycler.smoothScrollToPosition(sCurrentPosition);
    }

    /**
     * After a successful login the upload button click is replayed, so the upload starts with the
     * now-stored member id; other results and request codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_LOGIN:
                if (resultCode == Activity.RESULT_OK){
                    binding.includePreviewTitle.tvBtnPcUpload.performClick();
                }
                break;
        }
    }

    /**
     * Does not finish directly: it records the request and switches to portrait, and
     * onConfigurationChanged finishes once that change arrives; while isBlockBack is set it does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (isBlockBack){
            return;
        }
        isCalledOnBackPressed = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only a portrait change that follows a back press ends the activity; any other
        // configuration change just passes to super.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            if (isCalledOnBackPressed){
                showEditActivity();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests landscape each time the activity returns to the front, for example after the
        // login screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Returns the current page as "start_position" with RESULT_OK, so the caller can open at the
     * page last shown.
     */
    private void showEditActivity(){
        Bundle bundles = new Bundle();
        bundles.putInt("start_position", sCurrentPosition ) ;

        Intent intent = new Intent();
        intent.putExtras(bundles);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnOpenThumb){
            act_upDownThumb();
        }else if (v == binding.btnLeft){
            // movePage bounds-checks, so pressing left on page 0 does nothing.
            movePage(binding.viewPagerPreview.getCurrentItem() - 1);
        }else if (v == binding.btnRight){
            // The right arrow checks for a missing item or page list first, because movePage reads
            // the list size.
            if (mEditItem == null)
                return;
            if (mEditItem.getPageDtoLists() == null)
                return;

            movePage(binding.viewPagerPreview.getCurrentItem() + 1);
        }else if (v == binding.includePreviewTitle.ivInfo){
            // The span indices are fixed character offsets into this resource string: the first 49
            // characters get the larger size, characters 55 to 59 and the last 13 are bold; the
            // text must be at least 59 characters long, or setSpan throws.
            String info = getResources().getString(R.string.popup_preview_pc_upload_info_content);
            SpannableStringBuilder builder = new SpannableStringBuilder(info);

            int firstSize = SizeUtilsNew.getW_Size(mActivity, 15.5f);
            int secondSize = SizeUtilsNew.getW_Size(mActivity, 15);
            int initialContent = 49;
            builder.setSpan(new AbsoluteSizeSpan(firstSize), 0, initialContent, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //첫번째 글씨~
            builder.setSpan(new AbsoluteSizeSpan(secondSize), initialContent, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //나머지 글씨

            builder.setSpan(new StyleSpan(Typeface.BOLD), 55, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //강조
            int lastKeyword = 13;
            builder.setSpan(new StyleSpan(Typeface.BOLD), info.length()-lastKeyword, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //강조

            PopupUtil.showBasicPopup(mActivity, builder);
        }else if (v == binding.includePreviewTitle.tvBtnPcUpload){
            //pc업로드 버튼 클릭시, 로그인 여부 체크하기
            if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())){
                // With no stored member id, a popup offers login; confirming opens the login
                // screen with REQ_LOGIN and the cancel button does nothing.
                Log.d(TAG, "로그인 X");
                PopupUtil.showBasicPopup(
                        mActivity,
                        getResources().getString(R.string.popup_pc_upload_login),
                        getResources().getString(R.string.popup_pc_upload_login_ok),
                        getResources().getString(R.string.popup_pc_upload_login_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginUtils.actionLogin(mActivity, REQ_LOGIN);
                            }
                        },
                        null,
                        PopupBase.UI_MODE_CANCEL_OPTION
                );
            }else{
                // Logged in: the button state is refreshed, the layout switches to upload mode,
                // and the timer is created once and reused by later uploads.
                Log.d(TAG, "로그인 O");
                setIsTvBtnSelected();
                visibleMode(MODE_PC_UPLOAD);

                if (pcUploadTimerManager == null){
                    pcUploadTimerManager = new PCUploadTimerManager(mActivity, binding.includePcUpload.textState);
                }
                pcUploadTimerManager.startTimer(); //타이머 스레드 돌리기

                // Both success and fail restore view mode, which also unblocks back, and jump to
                // the first page before showing a centred toast.
                new PCUploadManager(mActivity, mEditItem, new PCUploadManager.PCUploadManagerCallback() {
                    @Override
                    public void success() { //완벽히 성공
                        visibleMode(MODE_VIEW);
                        movePage(0); //처음 페이지로 이동

                        InAppToast.showCenter(mActivity, R.string.pc_upload_success);
                    }

                    @Override
                    public void fail() { //어떤 사유로 실패
                        visibleMode(MODE_VIEW);
                        movePage(0); //처음 페이지로 이동
                        InAppToast.showCenter(mActivity, R.string.zx_weak_network);

                    }

                    // Progress is derived from the page index: page 5 of 20 gives 5 / 20 = 0.25,
                    // drawn as 25 of 100; the page list must not be empty here.
                    @Override
                    public void movePage_(int pos) {
                        //해당 페이지 이동 및 프로그레스바 갱신
                        float p = (float)pos/mEditItem.getPageDtoLists().size();
                        PhotoBookUtils.setProgressData(mActivity, null, null, binding.includePcUpload.progressText, binding.includePcUpload.progressBar, binding.includePcUpload.progressBar.getWidth(), Math.round(p*100), 100,null,null);
                                movePage(pos);
                    }

                    @Override
                    public void progress(int percent) {
                        // The manager's own percentage is drawn directly, out of 100.
                        PhotoBookUtils.setProgressData(mActivity, null, null, binding.includePcUpload.progressText, binding.includePcUpload.progressBar, binding.includePcUpload.progressBar.getWidth(), percent, 100,null,null);

                    }
                });

            }
        }
    }

    /**
     * Ignores out-of-range pages; with 10 pages only 0 through 9 are accepted.
     */
    private void movePage(int page){
        if (page >= 0 && page <= mEditItem.getPageDtoLists().size() - 1){
            moveSmoothPosition(page, true);
        }
    }

    /**
     * Always scrolls the strip; the pager is moved only when isViewPagerMove is true, which the
     * pager's own listener passes as false.
     */
    public void moveSmoothPosition(int position, boolean isViewPagerMove){
        binding.thumbRecycler.smoothScrollToPosition(position);
        if (isViewPagerMove)
            binding.viewPagerPreview.setCurrentItem(position);

        Log.d(TAG, "position:" + position);
    }

    private PreviewThumbAdapter thumbAdapter;
    private CenterLayoutManager centerLayoutManager;

    private int downLength;

    /**
     * True while the strip is raised; act_upDownThumb flips it on each call.
     */
    public boolean isOpened = false;

    /**
     * Index of the page being shown, updated by the pager listener and returned by
     * showEditActivity.
     */
    public int sCurrentPosition = 0;
    /**
     * Guards the one-time enabling of the toggle button and the initial strip positioning in
     * act_upDownThumb; it is cleared after that branch runs.
     */
    private boolean isFirstOpen;

    /**
     * Collapse slides viewSlide to downLength, expand slides it back to 0, each with
     * ZXAnimationUtils.animY and 300, and swaps the toggle icon; expanding also moves the strip
     * and the pager to sCurrentPosition.
     */
    public void act_upDownThumb(){
        Log.d(TAG, "act_upDownThumb isOpen: " + isOpened + "\t isFirstOpen: " + isFirstOpen);
        if(isOpened){ //Thumb 내리기
            isOpened = false;

            ZXAnimationUtils.animY(binding.viewSlide, downLength, 300);
            binding.btnOpenThumb.setImageDrawable(ResourceUtil.setDrawable(getApplicationContext(), R.drawable.btn_thumb_open));

            if (isFirstOpen){ //썸네일 화면 첫 오픈시에
                binding.btnOpenThumb.setClickable(true);
                isFirstOpen = false;

                // Offsets the current thumbnail to the middle of the strip: (1300 - 200) / 2 = 550
                // px; it is clamped to 0 when one item is wider than the strip.
                int offset = (thumbWidth - thumbItemWidth)/2;
                if (offset < 0)
                    offset = 0;
                centerLayoutManager.scrollToPositionWithOffset(sCurrentPosition, offset);

            }

        }else{//Thumb 끌어올리기
            isOpened = true;

            ZXAnimationUtils.animY(binding.viewSlide, 0, 300);
            binding.btnOpenThumb.setImageDrawable(ResourceUtil.setDrawable(getApplicationContext(), R.drawable.btn_thumb_close));

            //사진 현재 위치로 이동
            binding.thumbRecycler.smoothScrollToPosition(sCurrentPosition);
            binding.viewPagerPreview.setCurrentItem(sCurrentPosition);
        }
    }

    public ViewPager getViewPagerPreview(){
        return binding.viewPagerPreview;
    }

    public ViewGroup getBtnLeft(){
        return binding.btnLeft;
    }

    public ViewGroup getBtnRight(){
        return binding.btnRight;
    }

    /**
     * Book page area computed in initView; 0 until it has run.
     */
    public float fBookViewHeight = 0;
    public float fBookViewWidth = 0;
    public float innerTextViewHeight = 0;

    final int MODE_VIEW = 0;
    final int MODE_PC_UPLOAD = 1;
    /**
     * Created on the first upload and kept for later ones.
     */
    private PCUploadTimerManager pcUploadTimerManager;
    /**
     * Switches between the browsing layout and the upload layout by changing visibility,
     * background colour and RelativeLayout rules; view mode puts viewTop back below the title and
     * drops viewImage's ABOVE rule, upload mode pins viewImage above the upload panel.
     */
    public void visibleMode(int mode){
        Log.d(TAG, "visibleMode: " + mode);
        if (mode == MODE_VIEW){
            //좌우 버튼 다시 보여주기
            binding.btnRight.setVisibility(View.VISIBLE);
            binding.btnLeft.setVisibility(View.VISIBLE);

            //타이틀창 보여주기
            binding.includePreviewTitle.getRoot().setVisibility(View.VISIBLE);

            //썸네일 보여주기
            binding.viewSlide.setVisibility(View.VISIBLE);

            //업로드 중 뷰 가리기
            binding.includePcUpload.getRoot().setVisibility(View.GONE);

            //배경 회색으로 바꾸기
            binding.viewParent.setBackgroundColor(getResources().getColor(R.color.edit_bg_color));

            //ImproveView 밑으로 깔기
            ((RelativeLayout.LayoutParams)binding.viewImage.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            // In view mode the image keeps 30 scaled units of bottom margin; upload mode sets all
            // its margins to 0.
            SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewImage, 0,0,0,30);

            RelativeLayout.LayoutParams topParam = ((RelativeLayout.LayoutParams)binding.viewTop.getLayoutParams());
            topParam.addRule(RelativeLayout.BELOW, binding.includePreviewTitle.getRoot().getId());
            topParam.removeRule(RelativeLayout.ABOVE);
            isBlockBack = false;
        }else if (mode == MODE_PC_UPLOAD){
            //좌우 버튼 가리기
            binding.btnRight.setVisibility(View.INVISIBLE);
            binding.btnLeft.setVisibility(View.INVISIBLE);

            //타이틀창 가리기
            binding.includePreviewTitle.getRoot().setVisibility(View.GONE);

            //썸네일 가리기
            binding.viewSlide.setVisibility(View.GONE);

            //업로드 중 뷰 보여주기
            binding.includePcUpload.getRoot().setVisibility(View.VISIBLE);

            //배경 흰색으로 바꾸기
            binding.viewParent.setBackgroundColor(getResources().getColor(R.color.white));



            //ImproveView 밀착시켜서 붙이기
            SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewTop, 0,10,0,0);

            LinearLayout uploadView = binding.includePcUpload.getRoot();
            // addRule(ABOVE) needs the anchor's id, so the upload panel gets a generated one if
            // its layout gave it none.
            if (uploadView.getId() == View.NO_ID) { //ID 만들어주기
                uploadView.setId(View.generateViewId());
            }

            ((RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams()).removeRule(RelativeLayout.BELOW); //빼주기
            // Back stays blocked until a PCUploadManager callback calls visibleMode(MODE_VIEW).
            isBlockBack = true;
            RelativeLayout.LayoutParams viewParam = ((RelativeLayout.LayoutParams)binding.viewImage.getLayoutParams());
            viewParam.removeRule(RelativeLayout.BELOW);
            viewParam.addRule(RelativeLayout.ABOVE, uploadView.getId());

            ((RelativeLayout.LayoutParams)binding.viewImage.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }
    private boolean isBlockBack = false;

    /**
     * The upload button shows selected only when a member id is stored.
     */
    private void setIsTvBtnSelected(){
        binding.includePreviewTitle.tvBtnPcUpload.setSelected(!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId()));
    }

    /**
     * Set by onBackPressed so that onConfigurationChanged can tell the exit rotation from other
     * rotations.
     */
    private boolean isCalledOnBackPressed = false;
}
