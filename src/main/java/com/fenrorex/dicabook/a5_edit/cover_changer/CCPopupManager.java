/*
 * Builds and runs a popup that opens below a top bar and lets the user pick a new cover type,
 * leather colour and book size for the book being edited, with a live price preview. The
 * constructor inflates and sizes the layout and points the arrow at the anchor. It also wires both
 * adapters and the buttons, then preselects the current cover, which runs setSelect and then
 * setSizePrice. Choices live in mEditActivity.coverColorSelectIndex, which the adapters also
 * receive, while tempPriceEditItem is a scratch item priced by Price_Ori_DIS. showWindow dims the
 * screen and adds a touch blocker, and every dismissal removes both; OK compares the choices with
 * EditActivity1.sEditItem and calls CoverChangeCallback.changeCover after confirmation.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer;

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

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.cover_changer.adapter.CoverColorAdapter;
import com.fenrorex.dicabook.a5_edit.cover_changer.adapter.CoverSizeAdapter;
import com.fenrorex.dicabook.a5_edit.cover_changer.data.ChangeSizeData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CCPopupManager {
    /**
     * Tag passed to Log calls from this class.
     */
    private String TAG = "CCPopupManager";

    private final Activity mCurActivity;
    private final EditActivity1 mEditActivity;
    /**
     * Public so callers can reach the window directly, for example to dismiss it.
     */
    public final PopupWindow mCoverChangePopupWindow;
    private final View view_cover, view_cover_color;
    private final TextView btn_simple_cover, btn_classic_design_cover, btn_leather_cover;
    private final RecyclerView rv_cover_color;
    public final CoverColorAdapter colorAdapter;
    private final RecyclerView rv_size;
    public final CoverSizeAdapter sizeAdapter;
    /**
     * Pixel sizes for the size list, fixed once in the constructor; they are public so the size
     * adapter, which is given this manager, can read them.
     */
    public final int rvW_Px, sizeViewH, textH, insideMargin, ivViewWidthPx, ivViewHeight, sizeIvW;
    private final TextView tv_price, tv_page, btn_ok;
    public final TextView btn_cancel;
    private final ViewGroup view_price_page;
    private final View cover_change_top_arrow;

    private final TextView anchorView;
    private final ViewGroup rl_content_top, rootLayout;
    private final boolean isStanding;


    private final String hvrStr;
    /**
     * popupLeftMargin is half of popupWindowSideMargin, so the popup is centred with equal gaps on
     * both sides; arrowW is the arrow width in pixels.
     */
    private final int popupLeftMargin, popupWindowW, popupWindowSideMargin, arrowW;

    /**
     * Full-screen view that swallows taps while the popup is open; it is null whenever no blocker
     * is attached.
     */
    private View blockTouchView;

    /**
     * Size options per key; the OK handler passes this map to getCurSizeIndex to find the size the
     * book currently has.
     */
    public HashMap<String, ArrayList<ChangeSizeData>> coverSizeDataMap;

    public EditItem tempPriceEditItem;  //Price_Ori_DIS 객체 생성을 위한 임시 변수
    /**
     * Screen position of rl_content_top captured during construction; showWindow places the popup
     * below it from this saved value, so a later move of the bar is not reflected.
     */
    private final int[] view_topLocation;

    /**
     * Must run after EditActivity1.sEditItem is set, because it reads the cover, size and
     * orientation string from it, and after the anchor and top bar are laid out, because their
     * screen positions and sizes are read here.
     */
    @SuppressLint("ClickableViewAccessibility")
    public CCPopupManager(Activity mCurActivity, EditActivity1 mEditActivity,
                          HashMap<String, ArrayList<ChangeSizeData>> coverSizeDataMap,
                          ViewGroup rl_content_top, TextView anchorView,
                          CoverChangeCallback coverChangeCallback
    ) {
        this.mCurActivity = mCurActivity;
        this.mEditActivity = mEditActivity;
        this.rl_content_top = rl_content_top;
        this.anchorView = anchorView;

        this.tempPriceEditItem = new EditItem();

        // Orientation string read once from the item being edited; it is used only in the
        // sizeViewH choice below.
        this.hvrStr = EditActivity1.sEditItem.getHVRStr();

        //커버 사이즈 목록 데이터
        this.coverSizeDataMap = coverSizeDataMap;


        // Inflated without a parent, so the root's layout params are not applied; the PopupWindow
        // supplies the width instead.
        LayoutInflater inflater = (LayoutInflater) mEditActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cover_change_popup, null);

        Point screenSize = SizeUtilsNew.getScreenSize(mEditActivity);
        popupWindowSideMargin = SizeUtilsNew.getW_Size(mEditActivity, 24f);
        // Screen width minus 24dp, leaving 12dp on each side; on a 1080px screen where 24dp is
        // 72px, the popup is 1008px wide.
        popupWindowW = screenSize.x - popupWindowSideMargin;// 각 여백 12dp씩

        mCoverChangePopupWindow = new PopupWindow(view, popupWindowW, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 팝업 뷰, 팝업 창 크기 설정
        btn_simple_cover = view.findViewById(R.id.btn_simple_cover);
        btn_classic_design_cover = view.findViewById(R.id.btn_classic_design_cover);
        btn_leather_cover = view.findViewById(R.id.btn_leather_cover);

        // Local aliases of the fields, used in the setup below and captured by the click
        // listeners.
        TextView btn_simple_cover = this.btn_simple_cover;
        TextView btn_classic_design_cover = this.btn_classic_design_cover;
        TextView btn_leather_cover = this.btn_leather_cover;
        PopupWindow mCoverChangePopupWindow = this.mCoverChangePopupWindow;

        //마진
        SizeUtilsNew.setMarginLinearLayout(mCurActivity, btn_simple_cover, 10f, 0, 10f, 0);
        SizeUtilsNew.setPadding(mCurActivity, btn_simple_cover, 15f, 0, 15f, 0);
        SizeUtilsNew.setMarginLinearLayout(mCurActivity, btn_classic_design_cover, 0f, 0, 15f, 0);
        SizeUtilsNew.setPadding(mCurActivity, btn_classic_design_cover, 15f, 0, 15f, 0);

        //간편제작 안 쓰이므로 숨김
        btn_simple_cover.setVisibility(View.GONE);
        btn_classic_design_cover.setText(R.string.design_cover);


        View contentView = view.findViewById(R.id.view_content);
        view_cover = view.findViewById(R.id.view_cover);
        view_cover_color = view.findViewById(R.id.view_cover_color);
        rv_cover_color = view.findViewById(R.id.rv_cover_color);
        View view_size = view.findViewById(R.id.view_cover_size);
        rv_size = view.findViewById(R.id.rv_size);
        cover_change_top_arrow = view.findViewById(R.id.cover_change_top_arrow);
        View view_price = view.findViewById(R.id.view_price);
        TextView tv_cover = view.findViewById(R.id.tv_cover);
        TextView tv_cover_color = view.findViewById(R.id.tv_cover_color);
        TextView tv_cover_size = view.findViewById(R.id.tv_cover_size);
        TextView tv_price_text = view.findViewById(R.id.tv_price_text);
        view_price_page = view.findViewById(R.id.view_price_page);
        tv_price = view.findViewById(R.id.tv_price);
        tv_page = view.findViewById(R.id.tv_page);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        // When the current cover or standing size is discontinued and can no longer be ordered,
        // Cancel is hidden so the user must leave through OK, which then converts the book. In any
        // other case the visibility from the layout stays.
        if (PhotoBookUtils.isSimpleCoverDelete(EditActivity1.sEditItem.getmBookCover())) { //간편제작 폐지
            if (ResponseUpdateCheck.isCanOrderSimpleDate() == false) {
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_cancel.setVisibility(View.VISIBLE);
            }
        } else if (PhotoBookUtils.isDeleteStanding46(EditActivity1.sEditItem.getmBookCover(), EditActivity1.sEditItem.getmBookSize())) {
            if (ResponseUpdateCheck.isCanOrderStandingM46_V() == false) {
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_cancel.setVisibility(View.VISIBLE);
            }
        }


        arrowW = SizeUtilsNew.getW_Size(mEditActivity, 29f);
        // Standing photo products hide the cover-type and colour rows below; this call requires a
        // non-null cover string.
        isStanding = EditActivity1.sEditItem.getmBookCover().equals("standingphoto");

        int arrowH = SizeUtilsNew.getW_Size(mEditActivity, 16f);

        int arrowW = this.arrowW;
        View view_cover_color = this.view_cover_color;
        View view_cover = this.view_cover;
        TextView btn_cancel = this.btn_cancel;

        //패딩
        SizeUtilsNew.setPadding(mEditActivity, btn_simple_cover, 14, 0, 14, 0);
        SizeUtilsNew.setPadding(mEditActivity, btn_classic_design_cover, 14, 0, 14, 0);
        SizeUtilsNew.setPadding(mEditActivity, btn_leather_cover, 14f, 0, 14f, 0);
        //글자 크기
        SizeUtilsNew.setTextSizeDp(mEditActivity, btn_simple_cover, 14f);
        SizeUtilsNew.setTextSizeDp(mEditActivity, btn_classic_design_cover, 14f);
        SizeUtilsNew.setTextSizeDp(mEditActivity, btn_leather_cover, 14f);
        //높이
        SizeUtilsNew.setSizeH(mEditActivity, view_cover_color, 40f);
        SizeUtilsNew.setSizeH(mEditActivity, rv_cover_color, 40f);

        String hvrStr = this.hvrStr;


        //마진
        SizeUtilsNew.setMarginLinearLayout(mEditActivity, view_cover_color, 0f, 15f, 0f, 0f);
        SizeUtilsNew.setSizeH(mEditActivity, view_price, 20f);
        SizeUtilsNew.setMarginLinearLayout(mEditActivity, view_price, 0, 15f, 0, 15f);

        //Text 너비 65
        SizeUtilsNew.setSizeW(mEditActivity, tv_cover, 65f);
        SizeUtilsNew.setSizeW(mEditActivity, tv_cover_size, 65f);
        SizeUtilsNew.setSizeW(mEditActivity, tv_cover_color, 65f);
        //글자 크기
        float textSize = 14;
        SizeUtilsNew.setTextSizeDp(mEditActivity, tv_cover, textSize);
        SizeUtilsNew.setTextSizeDp(mEditActivity, tv_cover_color, textSize);
        SizeUtilsNew.setTextSizeDp(mEditActivity, tv_cover_size, textSize);
        SizeUtilsNew.setTextSizeDp(mEditActivity, tv_price_text, 14);
        SizeUtilsNew.setTextSizeDp(mEditActivity, tv_price, 16);
        SizeUtilsNew.setTextSizeDp(mEditActivity, tv_page, 14);

        //페이지 부분 마진
        SizeUtilsNew.setMarginRelativeLayout(mEditActivity, view_price_page, 0, 0, 10f, 0);


        //arrow 크기
        cover_change_top_arrow.getLayoutParams().width = arrowW;
        cover_change_top_arrow.getLayoutParams().height = arrowH;

        anchorView.getLocationOnScreen(new int[2]);
        view_topLocation = new int[2];
        rl_content_top.getLocationOnScreen(view_topLocation);

        int[] anchorViewXY = new int[2];
        anchorView.getLocationOnScreen(anchorViewXY);
        // The popup is shown at this x offset, so arrow positions must be converted from screen x
        // into popup x by subtracting it.
        popupLeftMargin =(int) (popupWindowSideMargin/2f);

        //arrow가 anchorView 가운데를 가리키도록 왼쪽 마진 설정
        int cover_change_top_arrow_marginLeft = (int) (anchorViewXY[0] + anchorView.getWidth() / 2f - arrowW / 2f);
        cover_change_top_arrow_marginLeft -= popupLeftMargin;
        ((RelativeLayout.LayoutParams) cover_change_top_arrow.getLayoutParams()).setMargins(
                cover_change_top_arrow_marginLeft, 0, 0, 0);


        // Root content view; the dim overlay is added to it and cleared from it.
        rootLayout = mCurActivity.findViewById(android.R.id.content);

        //커버 색상 목록 설정
        colorAdapter = new CoverColorAdapter(mEditActivity, mEditActivity.coverColorSelectIndex);

        rv_cover_color.setLayoutManager(new WrapLinearLayoutManager(mEditActivity, RecyclerView.HORIZONTAL, false));
        rv_cover_color.setAdapter(colorAdapter);


        // Standing products show only the size row and price, without the page count, and use a
        // smaller top padding.
        if (isStanding) {
            SizeUtilsNew.setPadding(mEditActivity, contentView, 16f, 15f, 11, 0);
            view_cover.setVisibility(View.GONE);
            view_cover_color.setVisibility(View.GONE);
            tv_page.setVisibility(View.GONE);
            SizeUtilsNew.setMarginLinearLayout(mEditActivity, view_size, 0f, 0f, 0f, 0f);
        } else {
            SizeUtilsNew.setSizeH(mEditActivity, view_cover, 34f);
            SizeUtilsNew.setPadding(mEditActivity, contentView, 16, 24f, 11, 0);
            SizeUtilsNew.setMarginLinearLayout(mEditActivity, view_size, 0f, 10f, 0f, 0f);
        }

        //RV 관련
        rvW_Px = this.popupWindowW - (contentView.getPaddingLeft() + contentView.getPaddingRight()) - tv_cover_size.getLayoutParams().width;

        // Both branches give a height of 90dp; 18dp of it is kept for the size label, so each size
        // image is at most 72dp tall.
        if (!hvrStr.equals("v") && !hvrStr.equals("r")) {
            sizeViewH = 90;
        } else {
            sizeViewH = 90;
        }
        textH = 18;
        float ivH = sizeViewH - textH;
        // Cap on item width: 72dp converted to pixels, so items stay square-ish when the list is
        // wide.
        int ivViewMaxW = SizeUtilsNew.getW_Size(mCurActivity, ivH);
        insideMargin = SizeUtilsNew.getW_Size(mCurActivity, 5f);

        //북사이즈가 4개든 3개든 4개로 나눈 iv width로 넓이 고정시키기
        int ivTempW = (rvW_Px - (insideMargin * 3)) / 4;

        // The smaller of the quarter width and the 72dp cap; sizeIvW below receives the same
        // value.
        ivViewWidthPx = Math.min(ivTempW, ivViewMaxW);
        ivViewHeight = SizeUtilsNew.getW_Size(mCurActivity, ivH);

        sizeIvW = Math.min(ivTempW, ivViewMaxW);

        SizeUtilsNew.setSizeH(mEditActivity, view_size, sizeViewH);
        // The list height is set in pixels directly, matching the 90dp set on its container.
        rv_size.getLayoutParams().height = SizeUtilsNew.getW_Size(mEditActivity, sizeViewH);
        sizeAdapter = new CoverSizeAdapter(mCurActivity, mEditActivity, this);
        rv_size.setLayoutManager(new WrapLinearLayoutManager(mEditActivity, RecyclerView.HORIZONTAL, false));
        rv_size.setAdapter(sizeAdapter);
        // Runs for every way the popup closes (Cancel, OK, a focused back press), so the blocker
        // and dim never outlive the window.
        mCoverChangePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                removeCoverTouchBlock();
                clearDim();
            }
        });


        //취소 버튼 누를 시
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCoverChangePopupWindow.dismiss();
            }
        });

        //커버 선택  버튼 클릭 시
        btn_simple_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(v);
            }
        });

        btn_classic_design_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(v);
            }
        });

        btn_leather_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(v);
            }
        });

        //완료 버튼 클릭 시
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the 300ms lock window is ignored, so changeCover cannot
                // start twice.
                if (AndroidUtils.processBtnLock_(300)) {
                    return;
                }

                //왼쪽 테두리 선택 위치
                int selectColorIndex = mEditActivity.coverColorSelectIndex.getColorIndex();
                //원래 커버 photobookleather0 photobookleather1 photobookleather2..
                int originColorIndex = mEditActivity.coverColorSelectIndex.getCurColorIndex(EditActivity1.sEditItem);

                // Same discontinued checks as in the constructor; in that case the book is
                // converted at once, with no comparison and no confirmation dialog.
                boolean isStopSell_ContinueEdit = false;
                if (PhotoBookUtils.isSimpleCoverDelete(EditActivity1.sEditItem.getmBookCover())) { //간편제작 폐지
                    if (ResponseUpdateCheck.isCanOrderSimpleDate() == false) {
                        isStopSell_ContinueEdit = true;
                    }
                }

                boolean isStopSellStanding46M_V = false;
                if (PhotoBookUtils.isDeleteStanding46(EditActivity1.sEditItem.getmBookCover(), EditActivity1.sEditItem.getmBookSize())) {
                    if (ResponseUpdateCheck.isCanOrderStandingM46_V() == false) {
                        isStopSellStanding46M_V = true;
                    }
                }

                //판매 중단 커버일 시->변경 콜백 후 닫기
                if (isStopSell_ContinueEdit || isStopSellStanding46M_V) {
                    coverChangeCallback.changeCover();
                    mCoverChangePopupWindow.dismiss();
                    return;
                }

                //커버 테입 전체, 사이즈 전체, 컬러 전체 다 같으면 그냥 종료

                //커버 종류가 같은지 다른지 여부
                boolean isSameCover = Objects.equals(mEditActivity.coverColorSelectIndex.selectCover, EditActivity1.sEditItem.getmBookCover());
                boolean isSameSize = mEditActivity.coverColorSelectIndex.getSizeIndex() == mEditActivity.coverColorSelectIndex.getCurSizeIndex(EditActivity1.sEditItem, coverSizeDataMap);
                boolean isSameColor = selectColorIndex == originColorIndex;

                //커버 정보가 기존과 모두 일치할 시
                if (isSameCover & isSameSize & isSameColor) {
                    mCoverChangePopupWindow.dismiss();
                    return;
                }

                SpannableStringBuilder coverAlertString = new SpannableStringBuilder();
                String contentString = mEditActivity.getResources().getString(R.string.cover_change_alert_content);
                coverAlertString.append(contentString);

                //커버 테입 혹은 사이즈 변경 동시에 선택 시
                //커버폭 변경 경고 다이얼로그 & 표지디자인 자동 적용 안내 다이얼로그
                PopupUtil.showBasicPopup(mCurActivity,
                        contentString,
                        mEditActivity.getResources().getString(R.string.cover_change_alert_content_ok),
                        mEditActivity.getResources().getString(R.string.cover_change_alert_content_no)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //표지 변경 과정에서 컨버팅 작업 중 혹은 이후에 추가 터치가 들어가면 일시적으로 차단
                                if (AndroidUtils.processBtnLock_(300) == true) {
                                    return;
                                }

                                coverChangeCallback.changeCover();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, PopupBase.UI_MODE_CANCEL_OPTION);


                // The popup closes right after the dialog appears, so the dialog's answer is
                // handled after the popup is gone.
                mCoverChangePopupWindow.dismiss();
            }
        });

        // Standing products only need the price. Other covers are preselected by clicking their
        // button in code, which runs setSelect; this works even for the hidden simple-cover
        // button, and any other value leaves no button selected and no price shown.
        if (isStanding) {
            setSizePrice();
        } else {
            //처음 시작 시 선택 xml값 설정
            String selectCover = mEditActivity.coverColorSelectIndex.selectCover;

            switch (selectCover) {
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


        }


    }

    /**
     * Shows the popup at the left offset, directly under the bottom edge of rl_content_top, then
     * dims the screen, hides open keyboards and blocks touches.
     */
    public void showWindow() {

        mCoverChangePopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                popupLeftMargin, view_topLocation[1] + rl_content_top.getHeight());


        // 0.60 becomes an overlay alpha of (int)(255 * 0.60) = 153.
        applyDim(rootLayout, 0.60f);

        mCoverChangePopupWindow.setOutsideTouchable(false);
        mCoverChangePopupWindow.setFocusable(true);
        mCoverChangePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Closes the keyboard of whichever screen opened the popup, title edit or the writing
        // fragment inside the edit screen.
        if (mCurActivity instanceof TitleEditActivity) {
            //타이틀 수정 화면에서 키보드 내리기
            ((TitleEditActivity) mCurActivity).hideKeyboard();
        }

        if (mCurActivity instanceof EditActivity1) {
            IndividualViewFragment individualViewFragment = ((EditActivity1) mCurActivity).getIndividualViewFragment();
            if (individualViewFragment != null) {
                EditWriteFragment editWriteFragment = individualViewFragment.getEditWriteFragment();
                if (editWriteFragment != null) {
                    //글쓰기 화면에서 키보드 내리기
                    editWriteFragment.hideKeyboard();
                }
            }
        }


        // Added last, so the blocker covers the content while the popup is open;
        // removeCoverTouchBlock undoes it on dismissal.
        addCoverTouchBlock();
    }

    /**
     * Adds the blocker only when none exists, so repeated calls never stack views; the content
     * root must be a FrameLayout for the cast to succeed.
     */
    private void addCoverTouchBlock() {
        FrameLayout rl = (FrameLayout) mCurActivity.findViewById(android.R.id.content);
        if (this.blockTouchView == null) {
            this.blockTouchView = new View(mCurActivity);
            rl.addView(this.blockTouchView);
            this.blockTouchView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.blockTouchView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Any click listener makes the view clickable, so it consumes taps that would
            // otherwise reach views underneath.
            this.blockTouchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "");
                }

            });

        }
    }

    /**
     * Removes the blocker from the content roots of both activities, because it was added through
     * mCurActivity, which can differ from mEditActivity. The reference is then cleared so the next
     * show creates a new blocker.
     */
    private void removeCoverTouchBlock() {
        FrameLayout rl = (FrameLayout) mCurActivity.findViewById(android.R.id.content);
        rl.removeView(blockTouchView);
        FrameLayout rl2 = (FrameLayout) mEditActivity.findViewById(android.R.id.content);
        rl2.removeView(blockTouchView);
        blockTouchView = null;
    }


    public boolean isShowing() {
        return mCoverChangePopupWindow.isShowing();
    }

    /**
     * Marks the tapped cover button as the only selected one and records the cover in the shared
     * selection and in the temporary price item. It then refreshes the lists and recomputes the
     * price; the colour row is shown only for leather.
     */
    private void setSelect(View addView) {
        //일단 모두 false로 주기
        this.btn_simple_cover.setSelected(false);
        this.btn_classic_design_cover.setSelected(false);
        this.btn_leather_cover.setSelected(false);
        // Standing products already hid the colour row in the constructor, so it is left untouched
        // for them.
        if (!EditActivity1.sEditItem.getmBookCover().equals("standingphoto")) {
            view_cover_color.setVisibility(View.INVISIBLE);
        }


        if (addView == this.btn_simple_cover) {
            mEditActivity.coverColorSelectIndex.selectCover = "dicabook";

            this.btn_simple_cover.setSelected(true);

            // Simple cover refreshes both lists; the design cover refreshes only sizes, because
            // its colour row stays hidden.
            sizeAdapter.notifyDataSetChanged();
            colorAdapter.notifyDataSetChanged();

            this.tempPriceEditItem.setmBookCover("dicabook");
        } else if (addView == this.btn_classic_design_cover) {

            mEditActivity.coverColorSelectIndex.selectCover = "photobook";

            this.btn_classic_design_cover.setSelected(true);

            sizeAdapter.notifyDataSetChanged();

            this.tempPriceEditItem.setmBookCover("photobook");

        } else if (addView == this.btn_leather_cover) {

            mEditActivity.coverColorSelectIndex.selectCover = "photobookleather";

            this.btn_leather_cover.setSelected(true);

            sizeAdapter.notifyDataSetChanged();
            view_cover_color.setVisibility(View.VISIBLE);
            this.tempPriceEditItem.setmBookCover("photobookleather");

            // Takes the colour currently chosen for leather; if the adapter has no item at that
            // index, the method returns before updating the price.
            ResponseProductLeather.ProductResponseData leatherData = this.colorAdapter.getItem(mEditActivity.coverColorSelectIndex.leatherColorIndex);
            if (leatherData == null) {
                return;
            }

            this.tempPriceEditItem.setmColorId(leatherData.COLOR_ID);
        }

        //사이즈 가격
        setSizePrice();
    }

    @SuppressLint("SetTextI18n")
    public void setSizePrice() {
        // Returns early, leaving the old price text, when the selected size index has no item.
        ChangeSizeData item = sizeAdapter.getItem(mEditActivity.coverColorSelectIndex.getSizeIndex());
        if (item == null) {
            return;
        }


        this.tempPriceEditItem.setmBookCover(mEditActivity.coverColorSelectIndex.selectCover);
        this.tempPriceEditItem.mBookSize = item.bookSize;

        // Halving turns pages into spreads; the int cast drops an odd page, so 41 pages count as
        // 20 spreads.
        int editPageLen = EditActivity1.sEditItem.getInnerPageCnt_pow2();
        //기존 수정하려던 아이템 페이지 제한 검사
        editPageLen = (int) (editPageLen / 2f);//ㄱ->펼침
        //수정하려던 것과 동일한 가격 산출을 위해 수정하려던 상품페이지 개수를 기준으로 최소페이지수 = min(기존 개수, 맥스 페이지)
        int maxPageLen = AppDB.getInstance().getMaxPageCnt_pow2(mEditActivity.coverColorSelectIndex.selectCover, this.sizeAdapter.getSelectedSizeData().bookSize);
        maxPageLen = (int) (maxPageLen / 2f);//펼침->ㄱ
        int pageLen = Math.min(editPageLen, maxPageLen);
        //가격 산출을 위한 임시 더미 페이지Arr 생성
        ArrayList<PageDto> pageDTOArrayList = new ArrayList<PageDto>();
        for (int ii = 0; ii < pageLen; ii++) {
            pageDTOArrayList.add(new PageDto());
        }
        // The page label counts only inner pages, doubled back from spreads before the cover pages
        // are added.
        pageLen = pageDTOArrayList.size() * 2;

        //표지 페이지 추가
        String midVer = tempPriceEditItem.getmBookCover();
        if (midVer.equals("dicabook") || midVer.equals("standingphoto")) {
            pageDTOArrayList.add(new PageDto());
        } else if (midVer.equals("photobook")) {
            pageDTOArrayList.add(new PageDto());
            pageDTOArrayList.add(new PageDto());
            pageDTOArrayList.add(new PageDto());
        }
        this.tempPriceEditItem.setPageArray(pageDTOArrayList);
        // An order count of 1 makes the shown price that of one book.
        this.tempPriceEditItem.setmOrderCnt("1");


        //temp 아이템을 가격 클래스에 대입
        Price_Ori_DIS price = new Price_Ori_DIS(this.tempPriceEditItem);

        String headStr = "";

        String priceW = mEditActivity.getString(R.string.text_won_basket);
        String disStr = mCurActivity.getString(R.string.text_sale_basket);

        // When there is a discount, the sale price is shown with the sale suffix; otherwise the
        // original price is shown.
        if (price.isSale) {
            headStr = FormatterUtil.CommaSettingFloat(String.valueOf(price.salePrice_cnt)) + priceW + disStr;
            this.tv_price.setText(headStr);
        } else {
            headStr = FormatterUtil.CommaSettingFloat(String.valueOf(price.oriPrice_cnt)) + priceW;
            this.tv_price.setText(headStr);
        }

        String page = mCurActivity.getResources().getString(R.string.page);
        this.tv_page.setText("(" + pageLen + page + ")");

        SizeUtilsNew.setMarginLinearLayout(mEditActivity, tv_page, 2f, 0, 0, 0);
        SizeUtilsNew.setMarginLinearLayout(mEditActivity, tv_page, 2f, 0, 0, 0);
    }

    /**
     * Draws a black layer over the parent at the given opacity (0 to 1) through its overlay. The
     * bounds are the parent's size at call time, so the parent must already be laid out.
     */
    public static void applyDim(ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears every drawable in the root overlay, not only the dim added by applyDim.
     */
    public void clearDim() {
        ViewGroupOverlay overlay = rootLayout.getOverlay();
        overlay.clear();
    }


    //==============================================================================================
    public interface CoverChangeCallback {
        public void changeCover();
    }
}
