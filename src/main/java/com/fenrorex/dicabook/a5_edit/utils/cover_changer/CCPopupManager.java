/*
 * Builds and drives a popup where the user picks a cover type, leather color and size for the book
 * being edited, and sees a live price and page count before confirming. The constructor inflates
 * the layout, sizes its views in screen-relative units, aligns an arrow under the anchor view,
 * wires the adapters and buttons, and preselects the current cover. The selection lives in the
 * edit activity's coverColorSelectIndex, which the color and size adapters share, while
 * tempPriceEditItem is a scratch item used only for pricing. showWindow displays the popup, dims
 * the screen and blocks touches behind it, and the dismiss listener undoes both; confirming a
 * change hands off to the supplied callback.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.adapter.CoverColorAdapter;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.adapter.CoverSizeAdapter;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;

public class CCPopupManager {

    private String TAG = "CCPopupManager";
    private final int popupWindowW;
    private final TextView btn_simple_cover;
    private final TextView btn_classic_design_cover;
    private final int popupWindowSideMargin;
    /**
     * Screen coordinates of rl_content_top, captured once in the constructor; showWindow places
     * the popup at this y plus the container's height.
     */
    private final int[] view_topLocation;
    /**
     * Half of popupWindowSideMargin, so the popup, which is the screen width minus the full
     * margin, sits centred horizontally.
     */
    private final int popupLeftMargin;
    private final int arrowW;
    private final View view_cover_color;
    public final CoverColorAdapter colorAdapter;
    private final TextView btn_leather_cover;
    private final View cover_change_top_arrow, view_cover;
    private final TextView tv_price;
    private final TextView tv_page;
    private final ViewGroup rootLayout;
    private final TextView anchorView;
    private final ViewGroup rl_content_top;
    public final CoverChangePopupWindow mCoverChangePopupWindow;
    private final EditActivity1 mEditActivity;
    public final CoverSizeAdapter sizeAdapter;
    public final int textH;
    public final int sizeViewH;
    private final RecyclerView rv_cover_color;
    private final RecyclerView rv_size;
    private final ViewGroup view_price_page;
    private final TextView btn_ok;
    public final TextView btn_cancel;
    /**
     * Null while no blocker is attached; addCoverTouchBlock creates it and removeCoverTouchBlock
     * resets it to null.
     */
    private View blockTouchView;
    /**
     * The activity hosting the popup, which can differ from mEditActivity (for example a
     * TitleEditActivity); the dim overlay and touch blocker go on its content view.
     */
    private final Activity mCurActivity;

    private final String hvrStr;
    public final int rvW_Px;
    public final int insideMargin;
    public final int ivViewWidthPx;
    public final int ivViewHeight;
    public final int sizeIvW;

    public HashMap<String, ArrayList<ChangeSizeData>> coverSizeDataMap;
    /**
     * Never the book being edited: setSelect and setSizePrice overwrite its cover, size, color,
     * pages and order count before every price calculation.
     */
    public EditItem tempPriceEditItem; //가격계산용


    /**
     * Requires EditActivity1.sEditItem to be set with a non-null cover, since its orientation
     * string and cover are read here. anchorView and rl_content_top should already be laid out,
     * because their screen positions and widths are read once to place the popup and arrow.
     */
    public CCPopupManager(Activity curActivity, EditActivity1 editActivity, HashMap<String, ArrayList<ChangeSizeData>> coverSizeDataMap, ViewGroup rl_content_top, TextView anchorView, CoverChangeCallback coverChangeCallback) {
        this.mCurActivity = curActivity;
        this.mEditActivity = editActivity;
        this.rl_content_top = rl_content_top;
        this.anchorView = anchorView;
        this.tempPriceEditItem = new EditItem();
        hvrStr = EditActivity1.sEditItem.getHVRStr();
        this.coverSizeDataMap = coverSizeDataMap;
        LayoutInflater inflater = (LayoutInflater) editActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are dropped and the popup's
        // size comes from the constructor arguments below.
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.cover_change_popup, null);
        Point screenSize = SizeUtilsNew.getScreenSize(editActivity);
        this.popupWindowSideMargin = SizeUtilsNew.getW_Size(editActivity, 24);
        this.popupWindowW = screenSize.x - popupWindowSideMargin;
        // The width is fixed to the screen width minus the side margin, and the height wraps the
        // content.
        mCoverChangePopupWindow = new CoverChangePopupWindow(layout, popupWindowW, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_simple_cover = layout.findViewById(R.id.btn_simple_cover);
        btn_classic_design_cover = layout.findViewById(R.id.btn_classic_design_cover);
        btn_leather_cover = layout.findViewById(R.id.btn_leather_cover);
        // The simple-cover button is hidden, but its click listener is still wired, and
        // performClick below can still select it when the current cover matches.
        btn_simple_cover.setVisibility(View.GONE);
        btn_classic_design_cover.setText(R.string.design_cover);
        View view_content = layout.findViewById(R.id.view_content);
        view_cover = layout.findViewById(R.id.view_cover);
        view_cover_color = layout.findViewById(R.id.view_cover_color);
        rv_cover_color = layout.findViewById(R.id.rv_cover_color);
        View view_size = layout.findViewById(R.id.view_cover_size);
        rv_size = layout.findViewById(R.id.rv_size);
        cover_change_top_arrow = layout.findViewById(R.id.cover_change_top_arrow);
        View view_price = layout.findViewById(R.id.view_price);
        TextView tv_cover = layout.findViewById(R.id.tv_cover);
        TextView tv_cover_color = layout.findViewById(R.id.tv_cover_color);
        TextView tv_size = layout.findViewById(R.id.tv_cover_size);
        TextView tv_price_text = layout.findViewById(R.id.tv_price_text);
        view_price_page = layout.findViewById(R.id.view_price_page);
        tv_price = layout.findViewById(R.id.tv_price);
        tv_page = layout.findViewById(R.id.tv_page);
        btn_ok = layout.findViewById(R.id.btn_ok);
        btn_cancel = layout.findViewById(R.id.btn_cancel);
        SizeUtilsNew.setTextSizeDp(editActivity, btn_ok, 16);

        SizeUtilsNew.setPadding(editActivity, btn_ok,  0, 12, 0, 12);
        SizeUtilsNew.setTextSizeDp(editActivity, btn_cancel, 16);
        SizeUtilsNew.setPadding(editActivity, btn_cancel, 0, 12, 0, 12);

        //삭제 가능 날짜 예외처리
        if (PhotoBookUtils.isSimpleCoverDelete(EditActivity1.sEditItem.getBookCover())) {
            boolean canUse = ResponseUpdateCheck.isCanOrderSimpleDate();
            if(!canUse){
                btn_cancel.setVisibility(View.GONE);
            }else{
                btn_cancel.setVisibility(View.VISIBLE);
            }
        } else if (PhotoBookUtils.isDeleteStanding46(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.getBookSize())) {
            boolean canUse = ResponseUpdateCheck.isCanOrderStandingM46_V();
            if(!canUse){
                btn_cancel.setVisibility(View.GONE);
            }else{
                btn_cancel.setVisibility(View.VISIBLE);
            }
        } else if (PhotoBookUtils.isDeleteStanding57(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.getBookSize())) {
            boolean canUse = ResponseUpdateCheck.isCanOrderStandingL57_V();
            if(!canUse){
                btn_cancel.setVisibility(View.GONE);
            }else{
                btn_cancel.setVisibility(View.VISIBLE);
            }
        }

        this.arrowW = SizeUtilsNew.getW_Size(editActivity, 29);
        // Exact string match. In standing mode the cover-type and color rows are hidden and no
        // cover button is preselected.
        boolean standingPhotoEditActivity = EditActivity1.sEditItem.getBookCover().equals("standingphoto");
        int arrowH = SizeUtilsNew.getW_Size(editActivity, 16);
        SizeUtilsNew.setPadding(editActivity, btn_simple_cover, 14, 0, 14, 0);
        SizeUtilsNew.setPadding(editActivity, btn_classic_design_cover, 14, 0, 14, 0);
        SizeUtilsNew.setPadding(editActivity, btn_leather_cover, 14, 0, 14, 0);
        SizeUtilsNew.setTextSizeDp(editActivity, btn_simple_cover, 14);
        SizeUtilsNew.setTextSizeDp(editActivity, btn_classic_design_cover, 14);
        SizeUtilsNew.setTextSizeDp(editActivity, btn_leather_cover, 14);
        SizeUtilsNew.setMarginLinearLayout(curActivity, btn_simple_cover, 10, 0, 10, 0);
        SizeUtilsNew.setPadding(curActivity, btn_simple_cover, 15, 0, 15, 0);
        SizeUtilsNew.setMarginLinearLayout(curActivity, btn_classic_design_cover, 0, 0, 15, 0);
        SizeUtilsNew.setPadding(curActivity, btn_classic_design_cover, 15, 0, 15, 0);

        SizeUtilsNew.setSizeH(editActivity, view_cover, 35);
        SizeUtilsNew.setSizeH(editActivity, btn_simple_cover, 33);
        SizeUtilsNew.setSizeH(editActivity, btn_classic_design_cover, 33);
        SizeUtilsNew.setSizeH(editActivity, btn_leather_cover, 33);
        SizeUtilsNew.setSizeH(editActivity, view_cover_color, 40);
        SizeUtilsNew.setSizeH(editActivity, rv_cover_color, 40);
        SizeUtilsNew.setMarginLinearLayout(editActivity, view_cover_color, 0, 15, 0, 0);
        SizeUtilsNew.setSizeH(editActivity, view_price, 20);
        SizeUtilsNew.setMarginLinearLayout(editActivity, view_price, 0, 15, 0, 15);
        SizeUtilsNew.setSizeW(editActivity, tv_cover, 65);
        SizeUtilsNew.setSizeW(editActivity, tv_size, 65);
        SizeUtilsNew.setSizeW(editActivity, tv_cover_color, 65);
        SizeUtilsNew.setTextSizeDp(editActivity, tv_cover, 14);
        SizeUtilsNew.setTextSizeDp(editActivity, tv_cover_color, 14);
        SizeUtilsNew.setTextSizeDp(editActivity, tv_size, 14);
        SizeUtilsNew.setTextSizeDp(editActivity, tv_price_text, 14);

        SizeUtilsNew.setTextSizeDp(editActivity, tv_price, 16);
        SizeUtilsNew.setTextSizeDp(editActivity, tv_page, 14);
        SizeUtilsNew.setMarginRelativeLayout(editActivity, view_price_page, 0, 0, 10,0);

        // 화살표 크기 설정
        cover_change_top_arrow.getLayoutParams().width = arrowW;
        cover_change_top_arrow.getLayoutParams().height = arrowH;

        // PopupWindow의 위치 설정
        int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);
        int[] rl_content_top_location = new int[2];
        rl_content_top.getLocationOnScreen(rl_content_top_location);
        this.view_topLocation = rl_content_top_location;
        // PopupWindow 왼쪽 마진
        int[] anchorViewLocation_ = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation_);
        this.popupLeftMargin = (int) (popupWindowSideMargin / 2F);
        // Left edge of the arrow so that its centre lines up with the anchor's centre, in screen
        // x. For example, an anchor at x=300 that is 200 wide with a 60-pixel arrow gives
        // 300+100-30=370, and with popupLeftMargin 36 the arrow is inset 334 inside the popup.
        int arrowWCenter = (int) (anchorViewLocation_[0] + ((float) anchorView.getWidth() / 2) - ((float) arrowW / 2));
        int arrowRelativeX = arrowWCenter - popupLeftMargin;
        RelativeLayout.LayoutParams arrowMarginLayoutParams = ((RelativeLayout.LayoutParams) cover_change_top_arrow.getLayoutParams());
        // Only the left margin is set, and the cast requires the arrow's layout params to be
        // RelativeLayout params.
        arrowMarginLayoutParams.setMargins(arrowRelativeX, 0, 0, 0);

        // 주요변수
        this.rootLayout = curActivity.findViewById(android.R.id.content);

        // 색상 어댑터 설정
        colorAdapter = new CoverColorAdapter(editActivity, editActivity.coverColorSelectIndex);
        rv_cover_color.setLayoutManager(new WrapLinearLayoutManager(editActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_cover_color.setAdapter(colorAdapter);

        // 가변 View 설정
        if(standingPhotoEditActivity){
            SizeUtilsNew.setPadding(editActivity, view_content, 16, 15, 11, 0);
            //스탠딩포토북 MODE (재질규격 안보임)
            view_cover.setVisibility(View.GONE);
            view_cover_color.setVisibility(View.GONE);
            tv_page.setVisibility(View.GONE);
            SizeUtilsNew.setMarginLinearLayout(editActivity, view_size, 0, 0, 0, 0);
        }
        else {
            SizeUtilsNew.setSizeH(editActivity, view_cover, 34);
            SizeUtilsNew.setSizeH(editActivity, btn_simple_cover, 33);
            SizeUtilsNew.setSizeH(editActivity, btn_classic_design_cover, 33);
            SizeUtilsNew.setSizeH(editActivity, btn_leather_cover, 33);
            SizeUtilsNew.setPadding(editActivity, view_content, 16, 24, 11, 0);
            //디카북, 포토북 MODE
            SizeUtilsNew.setMarginLinearLayout(editActivity, view_size, 0, 10, 0, 0);
        }

        // size w -> 사용자 화면 크기에 대응 (view_cover_size)
        int w_160 = tv_size.getLayoutParams().width;
        // Width left for the size list: the popup width minus the content padding set in the
        // branch above, minus the size label's width. This must come after that branch, because
        // the padding differs by mode.
        this.rvW_Px = popupWindowW - (view_content.getPaddingLeft() + view_content.getPaddingRight()) - w_160; //리사이클러뷰 크기
        int sizeTextH = 18; //그냥 높이값 정해줌
        int minW_90 = ((hvrStr.equals("v") || hvrStr.equals("r")) ? 90 : 90);
        int minW_90_ = minW_90 - sizeTextH;
        // Pixel width for 72 units (90 minus the 18 reserved for the size caption), the preferred
        // width of one size item.
        int minW_Px = SizeUtilsNew.getW_Size(curActivity, minW_90_);

        this.insideMargin = SizeUtilsNew.getW_Size(curActivity, 5);
        // Space for four items with three gaps between them. For example, rvW_Px 800 and
        // insideMargin 12 give (800-36)/4=191, and the minimum with a 180-pixel preferred width
        // makes items 180 wide.
        int insideMinW_4 = ((rvW_Px - (insideMargin * 3)) / 4);
        int insideW_4_min_W_90 = Math.min(insideMinW_4, minW_Px); //내부 아이템 margin 제외한 영역내 4개임
        this.ivViewWidthPx = insideW_4_min_W_90;
        // The height uses the unclamped 72-unit value, so items keep their height even when the
        // width above is narrowed to fit four across.
        this.ivViewHeight = SizeUtilsNew.getW_Size(curActivity, minW_90_);
        this.sizeIvW = insideW_4_min_W_90;

        // size h (fixed)
        sizeViewH = minW_90;
        this.textH = sizeTextH;
        int rvH = minW_90;
        SizeUtilsNew.setSizeH(editActivity, view_size, rvH);
        rv_size.getLayoutParams().height = SizeUtilsNew.getW_Size(editActivity, rvH);
        // The adapter receives this manager only after every size field above is assigned.
        sizeAdapter = new CoverSizeAdapter(curActivity, editActivity, this);
        rv_size.setLayoutManager(new WrapLinearLayoutManager(editActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_size.setAdapter(sizeAdapter);

        //팝업 창이 닫힐 때 터치 차단 해제 및 dim 제거
        mCoverChangePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                removeCoverTouchBlock();
                clearDim();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCoverChangePopupWindow.dismiss();
            }
        });

        btn_simple_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(view);
            }
        });

        btn_classic_design_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(view);
            }
        });

        btn_leather_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(view);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 중복 Click 방지
                if (AndroidUtils.processBtnLock_(300)) {
                    return;
                }

                int c_i = editActivity.coverColorSelectIndex.getColorIndex();
                // Index of the edited book's current color, compared below with the color picked
                // in the popup.
                int c_cur_i = editActivity.coverColorSelectIndex.getCurColorIndex(EditActivity1.sEditItem);

                boolean isSimpleCover = PhotoBookUtils.isSimpleCoverDelete(EditActivity1.sEditItem.getBookCover());
                // Each flag is true only when the book's cover or size is one of those checked and
                // ordering it is no longer allowed.
                boolean isSimpleCoverCanOrderDate = isSimpleCover ? !ResponseUpdateCheck.isCanOrderSimpleDate() : false;
                boolean isSize46v = PhotoBookUtils.isDeleteStanding46(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.getBookSize());
                boolean isCanOrderSize46v = isSize46v ? !ResponseUpdateCheck.isCanOrderStandingM46_V() : false;
                boolean isSize46l = PhotoBookUtils.isDeleteStanding57(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.getBookSize());
                boolean isCanOrderSize46l = isSize46l ? !ResponseUpdateCheck.isCanOrderStandingL57_V() : false;

                // In that case the change is applied right away, without the "nothing changed"
                // check or a confirmation dialog.
                if(isSimpleCoverCanOrderDate == true || isCanOrderSize46v == true || isCanOrderSize46l ==  true) {
                    coverChangeCallback.changeCover();
                    mCoverChangePopupWindow.dismiss();
                    return;
                }

                //기존 커버 == 새커버 체크
                boolean isSameCover = Objects.equals(editActivity.coverColorSelectIndex.selectCover, EditActivity1.sEditItem.getBookCover());
                //기존 커버 규격 == 새커버 규격 체크
                boolean isSameSize = editActivity.coverColorSelectIndex.getSizeIndex() == editActivity.coverColorSelectIndex.getCurSizeIndex(EditActivity1.sEditItem, coverSizeDataMap);
                //기존 커버 color == 새커버 color
                boolean isSameColor = c_i == c_cur_i;
                // Cover, size and color all match the edited book, so the popup just closes and
                // the callback is not called.
                if(isSameCover && isSameSize && isSameColor) {
                    mCoverChangePopupWindow.dismiss();
                    return;
                }
                SpannableStringBuilder message = new SpannableStringBuilder();
                String warningMsg_1 = editActivity.getResources().getString(R.string.cover_change_alert_content);
                message.append(warningMsg_1);

                // Only the positive button of the confirmation dialog calls changeCover; the
                // negative button does nothing beyond closing the dialog.
                PopupUtil.showBasicPopup(
                        curActivity,
                        warningMsg_1,
                        editActivity.getResources().getString(R.string.cover_change_alert_content_ok), //확인
                        editActivity.getResources().getString(R.string.cover_change_alert_content_no), //취소
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A second lock, because the dialog's button is a separate tap
                                // from the confirm button that opened it.
                                if (AndroidUtils.processBtnLock_(300)) {
                                    return;
                                }

                                coverChangeCallback.changeCover();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        },
                        PopupBase.UI_MODE_CANCEL_OPTION
                );
                // Dismissed right after the dialog is requested, without waiting for the answer,
                // so the dim and touch blocker are removed while the dialog is up.
                mCoverChangePopupWindow.dismiss();
            }
        });

        //sEditItem = 현재 사용자 선택 디카북 커버, bookSize, colorId
        if(!standingPhotoEditActivity) {
            // performClick runs setSelect, which marks the button, records the cover and
            // calculates the price. A selectCover value matching no case leaves no button selected
            // and no price shown.
            switch (editActivity.coverColorSelectIndex.selectCover) {
                case "dicabook":
                    btn_simple_cover.performClick();
                    break;
                case "photobook":
                    btn_classic_design_cover.performClick();
                    break;
                case "photobookleather":
                    btn_leather_cover.performClick();
                    break;

            }
        } else {
            // Standing mode has no cover buttons to click, so the price is calculated directly.
            setSizePrice(); //누락시 가격값 안잡힘
        }
    }

    // PopupWindow를 보여주고 관련 설정을 수행하는 메서드
    public void showWindow() {

        // The popup's x is popupLeftMargin and its y is the bottom of rl_content_top, for example
        // a top of 200 plus a height of 150 gives 350.
        mCoverChangePopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupLeftMargin, view_topLocation[1] + rl_content_top.getHeight());
        // Dims the whole content frame at 60 percent, an alpha of 153.
        applyDim(rootLayout, 0.6f);
        // 팝업 창 외곽 영역 클릭 시 창이 닫히지 않도록 설정
        mCoverChangePopupWindow.setOutsideTouchable(false);
        mCoverChangePopupWindow.setFocusable(true);
        mCoverChangePopupWindow.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

        // Hides any open keyboard in the hosting activity, directly for a title editor or through
        // the write fragment inside an EditActivity1.
        if(mCurActivity instanceof TitleEditActivity) {
            ((TitleEditActivity) mCurActivity).hideKeyboard();
        }
        if(mCurActivity instanceof EditActivity1) {

            IndividualViewFragment individualViewFragment = ((EditActivity1) mCurActivity).getIndividualViewFragment();
            if (individualViewFragment != null) {
                EditWriteFragment editWriteFragment = individualViewFragment.getEditWriteFragment();
                if (editWriteFragment != null) {
                    editWriteFragment.hideKeyboard();
                }
            }
        }

        // Added last, so the screen behind the popup stops taking taps only once the popup is up.
        addCoverTouchBlock();
    }

    /**
     * Covers the content frame with an empty full-size view whose click listener consumes taps, so
     * the activity underneath cannot be used while the popup is open. The null check keeps
     * repeated calls from stacking extra views.
     */
    private void addCoverTouchBlock(){
        FrameLayout rootView = mCurActivity.findViewById(android.R.id.content);

        if(blockTouchView == null) {
            blockTouchView = new View(mCurActivity);
            rootView.addView(blockTouchView);
            // The layout params are read after addView, which gives the new view default params to
            // resize.
            blockTouchView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            blockTouchView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            blockTouchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "");
                }
            });
        }
    }

    /**
     * Removes the blocker from both activities' content frames, since it was added to the hosting
     * one. Removing it from a frame that does not hold it has no effect.
     */
    private void removeCoverTouchBlock(){
        FrameLayout rootView = mCurActivity.findViewById(android.R.id.content);
        rootView.removeView(blockTouchView);

        FrameLayout rootView2 = mEditActivity.findViewById(android.R.id.content);
        rootView2.removeView(blockTouchView);

        blockTouchView = null;
    }

    public boolean isShowing(){
        return mCoverChangePopupWindow.isShowing();
    }

    /**
     * Clears all three cover buttons, hides the color row, then selects the tapped button, stores
     * its cover in the shared selection, refreshes the adapters and reprices. The color row
     * becomes visible again only for leather. INVISIBLE keeps its space, so the popup's height
     * does not jump.
     */
    private void setSelect(View view)  {
        btn_simple_cover.setSelected(false);
        btn_classic_design_cover.setSelected(false);
        btn_leather_cover.setSelected(false);
        if(!EditActivity1.sEditItem.getBookCover().equals("standingphoto"))
            view_cover_color.setVisibility(View.INVISIBLE);

        if (view == btn_simple_cover) { //디카북 커버
            mEditActivity.coverColorSelectIndex.selectCover = "dicabook";
            btn_simple_cover.setSelected(true);
            sizeAdapter.notifyDataSetChanged();
            colorAdapter.notifyDataSetChanged();

            tempPriceEditItem.setBookCover("dicabook");

        } else if (view == btn_classic_design_cover) { //포토북 커버
            mEditActivity.coverColorSelectIndex.selectCover = "photobook";
            btn_classic_design_cover.setSelected(true);
            sizeAdapter.notifyDataSetChanged();

            tempPriceEditItem.setBookCover("photobook");

        } else if (view == btn_leather_cover) { //가죽 커버
            mEditActivity.coverColorSelectIndex.selectCover = "photobookleather";
            btn_leather_cover.setSelected(true);
            sizeAdapter.notifyDataSetChanged();
            view_cover_color.setVisibility(View.VISIBLE);

            tempPriceEditItem.setBookCover("photobookleather");

            // Takes the leather color at the stored index. If the adapter has none there, the
            // method returns before repricing, so the price shown stays from the previous
            // selection.
            ResponseProductLeather.ProductResponseData leatherColor = colorAdapter.getItem(mEditActivity.coverColorSelectIndex.leatherColorIndex);
            if(leatherColor == null){
                return;
            }
            tempPriceEditItem.setColorId(leatherColor.COLOR_ID);
        }
        setSizePrice();
    }

    /**
     * Copies the selected cover and size into the scratch item, builds a page list sized to the
     * edited book but capped by the database maximum, adds cover pages, then writes the price and
     * the inner page count.
     */
    public void setSizePrice(){
        // 선택된 항목 가져오고 저장
        ChangeSizeData normalSize = sizeAdapter.getItem(mEditActivity.coverColorSelectIndex.getSizeIndex());
        // Nothing is updated when the size adapter has no item at the selected index.
        if(normalSize == null)
            return;
        tempPriceEditItem.setBookCover(mEditActivity.coverColorSelectIndex.selectCover);
        tempPriceEditItem.bookSize = normalSize.bookSize;

        //가격 계산
        int MAX_PAGE_ = Math.min(
                (int) (EditActivity1.sEditItem.getInnerPageCnt_pow2() / 2f)
                // 최대 페이지수를 DB를 통해 가져오기
                , (int) (AppDB.getInstance().getMaxPageCnt_pow2(
                        mEditActivity.coverColorSelectIndex.selectCover, sizeAdapter.getSelectedSizeData().bookSize
                ) / 2f)
        );

        ArrayList<PageDto> dtoList = new ArrayList<>();
        for (int i = 0; i < MAX_PAGE_; i++) {
            PageDto dto = new PageDto();
            dtoList.add(dto);
        }

        int count = dtoList.size();
        // Counts inner pages only (20 units become 40 pages). It is taken before the cover pages
        // are appended, so the label leaves them out.
        int pageCnt = count * 2 ;

        //커버페이지수 추가
        String bookCover = tempPriceEditItem.getBookCover();
        // The simple and standing covers add one cover page, photobook adds three, and leather or
        // any other value adds none. These pages change the price but not the label.
        if(bookCover.equals("dicabook") || bookCover.equals("standingphoto")) {
            PageDto dto = new PageDto();
            dtoList.add(dto);
        }
        else if(bookCover.equals("photobook")) { //포토북
            for(int i=0;i<3;i++) {
                PageDto dto = new PageDto();
                dtoList.add(dto);
            }
        }
        tempPriceEditItem.setPageDtoLists(dtoList); //페이지 수 갱신 (커버페이지 포함)

        // An order count of 1 makes the displayed price the price of a single copy.
        tempPriceEditItem.setOrderCnt("1");
        Price_Ori_DIS priceOriDis = new Price_Ori_DIS(tempPriceEditItem);
        String text_won_basket = mEditActivity.getString(R.string.text_won_basket);
        String text_sale_basket = mCurActivity.getString(R.string.text_sale_basket);
        // If a sale applies, shows the discounted total followed by the currency and sale
        // suffixes; otherwise shows the original total with the currency suffix.
        if(priceOriDis.isSale) {
            String strPrice = FormatterUtil.CommaSettingFloat(String.valueOf(priceOriDis.salePrice_cnt))+""+text_won_basket+""+text_sale_basket;
            tv_price.setText(strPrice);
        } else {
            String strPrice = FormatterUtil.CommaSettingFloat(String.valueOf(priceOriDis.oriPrice_cnt))+text_won_basket;
            tv_price.setText(strPrice);
        }
        String page = mCurActivity.getResources().getString(R.string.page);
        // Shows, for example, "(40" followed by the localized page word and ")".
        tv_page.setText(String.valueOf("("+ pageCnt + page + ")"));
        SizeUtilsNew.setMarginLinearLayout(mEditActivity, tv_page, 2, 0, 0, 0);
        SizeUtilsNew.setMarginLinearLayout(mEditActivity, tv_page, 2, 0, 0, 0);
    }

    // 주어진 레이아웃에 어두운 배경을 적용하는 메서드
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        int w = parent.getWidth();
        int h = parent.getHeight();
        dim.setBounds(0, 0, w, h);
        // For example, 255 times 0.6 gives an alpha of 153 after truncation.
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    // 어두운 배경을 해제하는 메서드
    public void clearDim() {
        // Clears every drawable on the root overlay, not only the one added by applyDim.
        rootLayout.getOverlay().clear();
    }

    /**
     * Called when the user confirms a change through the dialog, or directly when the current
     * cover or size can no longer be ordered.
     */
    public interface CoverChangeCallback{
        void changeCover();
    }
}
