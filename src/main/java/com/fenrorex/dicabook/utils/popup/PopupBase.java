/*
 * Shows an alert dialog with an optional title, a message body and one of several button layouts
 * chosen by a uiMode value. The constructor only stores the text, callbacks and mode. onCreate
 * sizes the window, inflates PopupBaseBinding and then calls updateUI, which depends on that
 * binding. updateUI first hides every optional section, then shows what the mode and title call
 * for. onClick routes the right and upper vertical buttons to rightCallback, the left and lower
 * vertical buttons to leftCallback, and the close button to cancelCallback, dismissing the dialog
 * after each.
 */
package com.fenrorex.dicabook.utils.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.content.res.AppCompatResources;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.PopupBaseBinding;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.popup.data.MessageStrData;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class PopupBase extends Dialog implements View.OnClickListener {
    private final String TAG = "PopupBase";
    private final Activity mActivity;
    private PopupBaseBinding binding;
    /**
     * Shown as the title only when it is neither null nor empty.
     */
    protected String mTitle;
    protected DialogInterface.OnClickListener leftCallback;
    protected DialogInterface.OnClickListener rightCallback;
    protected DialogInterface.OnClickListener cancelCallback;
    /**
     * Message body; its spannable text feeds both the plain and the truncating text view.
     */
    MessageStrData mContents;
    /**
     * Text for the left and lower vertical buttons, taken from the constructor's no argument;
     * rightStr takes yes and labels the right and upper vertical buttons.
     */
    protected String leftStr;
    protected String rightStr;

    /**
     * Compared against the UI_MODE_ values in updateUI. A value matching none of them leaves both
     * button rows hidden and no close button.
     */
    private int uiMode ;
    public static int UI_MODE_OPTION = 1;
    public static int UI_MODE_CANCEL_OPTION = 2;
    public static int UI_MODE_OPTION1_OPTION2 = 3;
    public static int UI_MODE_CANCEL_DELETE = 4;
    public static int UI_MODE_AUTO_CANCEL = 5;
    public static int UI_MODE_VERTICAL = 6;

    /**
     * The argument order puts yes before no and the right listener before the left one, the
     * reverse of the field order.
     */
    public PopupBase(Activity context, String title, MessageStrData contents, String yes, String no, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener cancelListener, int uiMode) {
        super(context, R.style.Dialog_Full);
        mActivity = context;
        mTitle = title;
        rightCallback = rightListener;
        leftCallback = leftListener;
        cancelCallback = cancelListener;
        mContents = contents;
        leftStr = no;
        rightStr = yes;
        this.uiMode = uiMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point screen = SizeUtilsNew.getScreenSize(mActivity);
        Window window = getWindow();
        // Without a window the method returns before inflating, so binding stays null.
        if(window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the shorter screen side, so the dialog keeps the same width in portrait and
        // landscape.
        lp.width = Math.min(screen.x, screen.y);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = PopupBaseBinding.inflate(layoutInflater);
        setContentView(binding.getRoot());
        // Runs after setContentView so that every binding view is already attached.
        updateUI();
        // Together with the empty onBackPressed, this leaves the buttons and an explicit dismiss()
        // as the only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected void updateUI() {
        // A null body leaves both text views with whatever text the layout defines.
        if(mContents != null) {
            binding.tvBody.setText(mContents.getSsb());
            binding.tvBodyTruncate.setText(mContents.getSsb());
        }
        binding.viewBottomVertical.setVisibility(View.GONE);
        binding.tvBodyTruncate.setVisibility(View.GONE);


        // All five buttons share this listener, and onClick tells them apart by object identity.
        binding.btnLeft.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);
        AndroidUtils.touchDelegateExpand(mActivity, binding.btnClose, 5);
        binding.btnRight.setOnClickListener(this);

        binding.btnTopVertical.setOnClickListener(this);
        binding.btnBottomVertical.setOnClickListener(this);

        float textSize = 14.5f;
        SizeUtilsNew.setTextSizeDp(mActivity, binding.btnTopVertical, textSize);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.btnBottomVertical, textSize);
        SizeUtilsNew.setPadding(mActivity, binding.btnTopVertical, 10);
        SizeUtilsNew.setPadding(mActivity, binding.btnBottomVertical, 10);

        SizeUtilsNew.setPadding(mActivity, binding.btnLeft, 0, 10, 0, 10);
        SizeUtilsNew.setPadding(mActivity, binding.btnRight, 0, 10, 0, 10);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvTitle, 16);
        SizeUtilsNew.setSizeWH(mActivity, binding.ivClose, 16, 16);
        Log.d(TAG, "textSize: " + textSize);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvBody, textSize);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvBodyTruncate, textSize);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewParent , 15, 0, 15, 0);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewTop , 8, 0, 8, 0);

        // The horizontal and vertical pairs get the same two labels, so either layout shows them
        // without extra setup in each mode.
        binding.btnLeft.setText(leftStr);
        binding.btnRight.setText(rightStr);

        // Both horizontal buttons get one shared width, which SizeUtilsNew computes from the 14.5
        // body text size.
        float buttonWidth = SizeUtilsNew.getW_Size(mActivity, textSize);
        SizeUtilsNew.setMatchTextSizeWidth_Px(buttonWidth, binding.btnLeft);
        SizeUtilsNew.setMatchTextSizeWidth_Px(buttonWidth, binding.btnRight);

        binding.btnBottomVertical.setText(leftStr);
        binding.btnTopVertical.setText(rightStr);

        // Resets these views to hidden so that each mode below shows only what it needs.
        binding.tvBodyTruncate.setVisibility(View.GONE);
        binding.viewBottomVertical.setVisibility(View.GONE);
        binding.viewBottomHorizontal.setVisibility(View.GONE);
        binding.viewTop.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.GONE);
        binding.btnClose.setVisibility(View.GONE);
        boolean isTitleExist = false;
        boolean isCloseExist = false;
        // TextUtils.isEmpty treats null and "" alike, so both mean no title.
        if(TextUtils.isEmpty(mTitle)) {
            isTitleExist = false;
        } else {
            isTitleExist = true;
            binding.tvTitle.setText(mTitle);
        }

        // Single-button mode: the left button is hidden, and only the right one, with rightStr and
        // rightCallback, is shown.
        if(uiMode == UI_MODE_OPTION) {
            isCloseExist = false;
            binding.viewBottomHorizontal.setVisibility(View.VISIBLE);
            binding.btnLeft.setVisibility(View.GONE);

            binding.btnRight.setVisibility(View.VISIBLE);
            binding.btnRight.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_popup_option));
            binding.btnRight.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_color_white_pop_btn_text));


        } else if(uiMode == UI_MODE_CANCEL_OPTION) { // 취소 + 옵션
            isCloseExist = false;

            binding.viewBottomHorizontal.setVisibility(View.VISIBLE);

            binding.btnLeft.setVisibility(View.VISIBLE);
            binding.btnRight.setVisibility(View.VISIBLE);
            binding.btnLeft.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_bg_popup_btn_rect_left));
            binding.btnLeft.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_black_text));
            binding.btnRight.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_popup_option));
            binding.btnRight.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_color_white_pop_btn_text));

        } else if(uiMode == UI_MODE_OPTION1_OPTION2) { // (왼쪽) 옵션1 + 옵션2(오른쪽)
            // This is the only mode that sets isCloseExist, so only here can the close button and
            // its cancelCallback be reached.
            isCloseExist = true;
            binding.viewBottomHorizontal.setVisibility(View.VISIBLE);

            binding.btnLeft.setVisibility(View.VISIBLE);
            binding.btnRight.setVisibility(View.VISIBLE);
            binding.btnLeft.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_bg_popup_btn_rect_left));
            binding.btnLeft.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_btn_main_text));

            binding.btnRight.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_bg_popup_btn_rect));
            binding.btnRight.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_btn_main_text));

        } else if(uiMode == UI_MODE_CANCEL_DELETE) { // 취소 + 삭제
            isCloseExist = false;

            binding.viewBottomHorizontal.setVisibility(View.VISIBLE);

            binding.btnLeft.setVisibility(View.VISIBLE);
            binding.btnRight.setVisibility(View.VISIBLE);
            binding.btnLeft.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_bg_popup_btn_rect_left));
            binding.btnLeft.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_black_text));
            binding.btnRight.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.selector_bg_popup_btn_rect));
            binding.btnRight.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_text_red));

        } else if (uiMode == UI_MODE_AUTO_CANCEL) {
            isCloseExist = false;

            // The row is shown and then hidden again, so this mode ends with no buttons. The
            // dialog must be closed by dismiss() from outside, as the timed helper in PopupUtil
            // does.
            binding.viewBottomHorizontal.setVisibility(View.VISIBLE);
            binding.viewBottomHorizontal.setVisibility(View.GONE);
            binding.viewBottomVertical.setVisibility(View.GONE);
            binding.tvBodyTruncate.setVisibility(View.VISIBLE);
            binding.tvBody.setVisibility(View.GONE);
            setTruncateUI();
        } else if (uiMode == UI_MODE_VERTICAL) {
            isCloseExist = false;

            binding.viewBottomVertical.setVisibility(View.VISIBLE);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewBottomVertical, 13, 0, 13, 13);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.cvBottomVertical, 0, 5, 0, 0);
            binding.btnTopVertical.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_white_text));
            binding.btnTopVertical.setBackgroundColor(mActivity.getResources().getColor(R.color.color_pop_btn_main_text));
            binding.btnBottomVertical.setTextColor(AppCompatResources.getColorStateList(mActivity, R.color.selector_popup_black_text));
            binding.btnBottomVertical.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.bg_round_rect_ok));
            // This mode and the auto-cancel mode both show the body through the truncating view
            // instead of tvBody.
            setTruncateUI();
        }

        if (isCloseExist) {
            AndroidUtils.touchDelegateExpand(mActivity, binding.btnClose, 10);
        }

        // Chooses the top bar contents and the body margins. With a title, the body gets 30 above
        // it; with only the close button, it gets 0. With neither, the top bar is hidden and the
        // body gets 30 above and below.
        if(isTitleExist && isCloseExist) {
            // 타이틀 닫기 버튼 둘다 있을 때
            binding.viewTop.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.btnClose.setVisibility(View.VISIBLE);
            // Margins are reset to zero because the title and close button share the top bar.
            SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnClose, 0, 0, 0, 0);
            SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvTitle, 0, 0, 0, 0);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewTop, 18, 18, 18, 0);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewBody, 20, 30, 20, 35);
        } else if(isCloseExist) {
            binding.viewTop.setVisibility(View.VISIBLE);
            binding.btnClose.setVisibility(View.VISIBLE);
            SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnClose, 0, 10, 0, 0);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewTop, 18, 15, 18, 0);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewBody, 20, 0, 20, 35);
        } else if(isTitleExist) {
            binding.viewTop.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.VISIBLE);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewTop, 18, 18, 18, 0);
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewBody, 20, 30, 20, 35);
        } else {
            SizeUtilsNew.setMarginLinearLayout(mActivity, binding.viewBody, 20, 30, 20, 30);
            binding.viewTop.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the plain body and hands the text to tvBodyTruncate together with the view's pixel
     * width, which setText_ takes as an argument.
     */
    private void setTruncateUI() {
        binding.tvBody.setVisibility(View.GONE);
        binding.tvBodyTruncate.setVisibility(View.VISIBLE);
        // During onCreate the view has not been laid out, so its width is 0 and the posted branch
        // runs. On later calls the measured width is used at once.
        if(binding.tvBodyTruncate.getWidth() == 0) {
            // Width is not measured yet; wait for layout
            binding.tvBodyTruncate.post(new Runnable() {
                @Override
                public void run() {
                    int width = binding.tvBodyTruncate.getWidth();
                    binding.tvBodyTruncate.setText_(mContents.getSsb(), width);
                }
            });
        } else {
            int width = binding.tvBodyTruncate.getWidth();
            binding.tvBodyTruncate.setText_(mContents.getSsb(), width);
        }
    }


    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Every branch passes which = -1, the value of DialogInterface.BUTTON_POSITIVE, whichever
     * button was pressed, so listeners cannot tell buttons apart by that argument. The dialog is
     * dismissed after the callback, or directly when the callback is null.
     */
    @Override
    public void onClick(View v) {
        if(v == binding.btnClose) {
            if (cancelCallback != null) {
                cancelCallback.onClick(this, -1);
            }
            this.dismiss();
        } else if (v == binding.btnRight) {
            if(rightCallback != null) {
                rightCallback.onClick(this, -1);
            }
            this.dismiss();
        } else if (v == binding.btnLeft) {
            if(leftCallback != null) {
                leftCallback.onClick(this, -1);
            }
            this.dismiss();
        } else if (v == binding.btnTopVertical) {
            if(rightCallback != null) {
                rightCallback.onClick(this, -1);
            }
            this.dismiss();
        } else if (v == binding.btnBottomVertical) {
            if(leftCallback != null) {
                leftCallback.onClick(this, -1);
            }
            this.dismiss();
        }
    }

}
