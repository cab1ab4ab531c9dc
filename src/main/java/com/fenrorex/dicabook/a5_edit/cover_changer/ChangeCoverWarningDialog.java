/*
 * Builds and immediately shows a modal warning popup for a cover change, choosing its title, three
 * content lines and button label from the cover type and size type. The constructor does all the
 * work in a fixed order: window setup, inflation, width clamping, scaled sizing, text selection,
 * non-breaking-space conversion, then the button listener and show(). Back presses and outside
 * touches are ignored. The bottom button is the user's only way to close the popup, and it calls
 * the callback's end() before dismissing.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer;

import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.getW_Size;
import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setMarginRelativeLayout;
import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setPadding;
import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setSizeH;
import static com.fenrorex.dicabook.utils.size.SizeUtilsNew.setTextSizeDp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.ChangeCoverWarningDialogBinding;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class ChangeCoverWarningDialog extends Dialog {
    private String TAG = "ChangeCoverWarningDialog";
    private ChangeCoverWarningDialogBinding binding;

    public ChangeCoverWarningDialog(@NonNull Activity owner, String coverType, String sizeType, ChangeCoverWarningDialogCallback changeCoverWarningDialogCallback) {
        super(owner);

        // Together with the empty onBackPressed below, these calls keep the bottom button as the
        // only way for the user to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // This has to come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = this.getWindow();
        // Without a window, the constructor returns here, so binding stays null and the dialog is
        // never shown.
        if (window == null) {
            return;
        }
        // A transparent window background hides the default dialog frame, so only the inflated
        // layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Point point = SizeUtilsNew.getScreenSize(owner);

        binding = ChangeCoverWarningDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 팝업 화면 크기
        WindowManager.LayoutParams windowLayoutParam = window.getAttributes();
        windowLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The card width is the shorter screen side minus a scaled 40, capped at a scaled 300. For
        // example, if getW_Size gives 120 for 40 and 900 for 300 on a 1080x2340 screen, screenMin
        // is 960 and min is 900.
        int screenMin = Math.min(point.x, point.y) - getW_Size(owner, 40f);
        int layoutMin = getW_Size(owner, 300f);
        int min = Math.min(layoutMin, screenMin);
        // The window itself stays full width; the clamped width is applied to viewParent on the
        // next line.
        getWindow().setAttributes(windowLayoutParam);

        binding.viewParent.getLayoutParams().width = min;

        // size
        setPadding(owner, binding.viewInnerPadding, 17f);
        setTextSizeDp(owner, binding.tvThanksTitle, 18);
        setMarginRelativeLayout(owner, binding.tvThanksTitle, 0f, 27f, 0f, 27f);
        setSizeH(owner, binding.btnBottom, 40);
        setMarginRelativeLayout(owner, binding.btnBottom, 0f, 5f, 0f, 0f);


        setTextSizeDp(owner, binding.tvThanksContent1, 15.5f);
        setTextSizeDp(owner, binding.tvThanksContent2, 15.5f);
        setTextSizeDp(owner, binding.tvThanksContent3, 15.5f);


        // The simple-cover check takes precedence over the standing46 check. If neither matches,
        // the texts keep their layout defaults. In the standing46 branch, the button label changes
        // only for "standingphoto".
        if (PhotoBookUtils.isSimpleCoverDelete(coverType)) {
            binding.tvThanksTitle.setText(R.string.change_cover_simple_warning_dialog_title);
            binding.tvThanksContent1.setText(R.string.change_cover_simple_warning_dialog_content1);
            binding.tvThanksContent2.setText(R.string.change_cover_simple_warning_dialog_content2);
            binding.tvThanksContent3.setText(R.string.change_cover_simple_warning_dialog_content3);
            binding.btnBottom.setText(R.string.change_cover_warning_ok);
        } else if (PhotoBookUtils.isDeleteStanding46(coverType, sizeType)) {
            binding.tvThanksTitle.setText(R.string.change_cover_standing46_warning_dialog_title);
            binding.tvThanksContent1.setText(R.string.change_cover_standing46_warning_dialog_content1);
            binding.tvThanksContent2.setText(R.string.change_cover_standing46_warning_dialog_content2);
            binding.tvThanksContent3.setText(R.string.change_cover_standing46_warning_dialog_content3);
            if (coverType.equals("standingphoto")) {
                binding.btnBottom.setText(R.string.change_cover_standing_ok);
            }
        }


        // This must run after the texts are chosen, because it rewrites whatever text is currently
        // shown.
        removeLineWrap(binding.tvThanksContent1);
        removeLineWrap(binding.tvThanksContent2);
        removeLineWrap(binding.tvThanksContent3);


        binding.btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), while the dialog is still showing.
                changeCoverWarningDialogCallback.end();
                dismiss();
            }
        });

        // Constructing the dialog also shows it, so callers don't need to call show().
        show();
    }

    @Override
    public void onBackPressed() {
        // Skipping super.onBackPressed() stops the back key from closing the dialog.
        Log.d(TAG, "");
    }

    // non-breaking spaces keep the text from wrapping between words
    private void removeLineWrap(TextView tv) {
        // Only ASCII spaces are replaced; converting to a String also drops any styling spans the
        // text carried.
        String s = tv.getText().toString();
        s = s.replace(" ", "\u00A0");
        tv.setText(s);
    }

    /**
     * end() is called once, when the bottom button is pressed.
     */
    public interface ChangeCoverWarningDialogCallback {
        void end();
    }
}
