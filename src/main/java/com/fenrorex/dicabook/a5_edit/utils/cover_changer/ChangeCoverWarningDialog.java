/*
 * Builds and immediately shows a modal warning about a cover change, choosing its texts from the
 * book type and size. The constructor sizes the window and views, then fills the title and three
 * content lines for either a simple-cover case or a standing-order case. It also swaps spaces in
 * the content for non-breaking ones so lines don't wrap at words. Back press and outside touches
 * do nothing; the single bottom button calls the callback's end and then dismisses.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer;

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

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.ChangeCoverWarningDialogBinding;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ChangeCoverWarningDialog extends Dialog {
    private String TAG = ChangeCoverWarningDialog.class.getSimpleName();
    private ChangeCoverWarningDialogBinding binding;

    /**
     * end is called once, when the bottom button is pressed, before the dialog dismisses.
     */
    public interface ChangeCoverWarningDialogCallback {
        void end();
    }

    public ChangeCoverWarningDialog(Activity pActivity, String pBookType, String pSize, ChangeCoverWarningDialogCallback mChangeCoverWarningDialogCallback) {
        super(pActivity);

        // Together with onBackPressed, this leaves the bottom button as the only way to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // requestWindowFeature must be called before setContentView, so it comes ahead of
        // inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // Without a window the constructor returns here: nothing is inflated, no listener is set
        // and the dialog is never shown.
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Point size = SizeUtilsNew.getScreenSize(pActivity);

        binding = ChangeCoverWarningDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The panel width is the smaller of the scaled 300 and the shorter screen side minus the
        // scaled 40. For example, if these scale to 900 and 120 on an 800-wide portrait screen,
        // the width is 800 - 120 = 680.
        int mAvailableWidth = Math.min(size.x, size.y) - SizeUtilsNew.getW_Size(pActivity, 40);
        int mRequestedWidth = SizeUtilsNew.getW_Size(pActivity, 300);

        getWindow().setAttributes(wlp);
        ViewGroup.LayoutParams layoutParams = binding.viewParent.getLayoutParams();
        layoutParams.width = Math.min(mRequestedWidth, mAvailableWidth);

        SizeUtilsNew.setPadding(pActivity, binding.viewInnerPadding, 17);
        SizeUtilsNew.setTextSizeDp(pActivity, binding.tvThanksTitle, 18);
        SizeUtilsNew.setMarginRelativeLayout(pActivity, binding.tvThanksTitle, 0, 27, 0, 27);
        SizeUtilsNew.setPadding(pActivity, binding.btnBottom, 0, 12, 0, 12);
        SizeUtilsNew.setTextSizeDp(pActivity, binding.btnBottom, 16);
        SizeUtilsNew.setMarginRelativeLayout(pActivity, binding.btnBottom, 0, 5, 0, 0);

        SizeUtilsNew.setTextSizeDp(pActivity, binding.tvThanksContent1, 15.5f);
        SizeUtilsNew.setTextSizeDp(pActivity, binding.tvThanksContent2, 15.5f);
        SizeUtilsNew.setTextSizeDp(pActivity, binding.tvThanksContent3, 15.5f);

        String title = "";
        String content1 = "";
        String content2 = "";
        String content3 = "";

        // The simple-cover case is checked first, so it wins if both kinds of flag are true, and
        // the 46 case wins over the 57 case. If neither applies, the texts and button keep the
        // layout's own values.
        boolean isSimpleTypeDelete = PhotoBookUtils.isSimpleCoverDelete(pBookType);
        boolean isChangeStanding46 = PhotoBookUtils.isDeleteStanding46(pBookType, pSize);
        boolean isChangeStanding57 = PhotoBookUtils.isDeleteStanding57(pBookType, pSize);

        if (isSimpleTypeDelete) {
            title = pActivity.getResources().getString(R.string.change_cover_simple_warning_dialog_title);
            content1 = pActivity.getResources().getString(R.string.change_cover_simple_warning_dialog_content1);
            content2 = pActivity.getResources().getString(R.string.change_cover_simple_warning_dialog_content2);
            content3 = pActivity.getResources().getString(R.string.change_cover_simple_warning_dialog_content3);

            binding.tvThanksTitle.setText(title);
            binding.tvThanksContent1.setText(content1);
            binding.tvThanksContent2.setText(content2);
            binding.tvThanksContent3.setText(content3);
            String ok = pActivity.getResources().getString(R.string.change_cover_warning_ok);

            binding.btnBottom.setText(ok);

        } else if (isChangeStanding46 || isChangeStanding57) {

            String endDate;
            String mSize;

            // The 46 case uses a fixed size label and end date; the 57 case reads its end date
            // from the update-check response.
            if (isChangeStanding46) {
                mSize = "M46 세로형";
                endDate = "2024년 9월 24일(화)";
            } else {
                mSize = "L57 세로형";
                // The end date is parsed from the "yyyy-MM-dd HH:mm:ss" pattern and reformatted
                // with a weekday (E), both using the locale from AndroidUtils.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AndroidUtils.getLocale());
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy년 MM월 dd일(E)", AndroidUtils.getLocale());
                try {
                    endDate = outputFormat.format(inputFormat.parse(RequestUpdateChecker.getUpdateCheck().standing_order_end_l57_date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    endDate = "";
                }
            }

            // Both standing cases share the standing46 string resources, with the size label and
            // end date passed as format arguments.
            title = pActivity.getResources().getString(R.string.change_cover_standing46_warning_dialog_title, mSize);
            content1 = pActivity.getResources().getString(R.string.change_cover_standing46_warning_dialog_content1);
            content2 = pActivity.getResources().getString(R.string.change_cover_standing46_warning_dialog_content2, mSize, endDate);
            content3 = pActivity.getResources().getString(R.string.change_cover_standing46_warning_dialog_content3);

            binding.tvThanksTitle.setText(title);
            binding.tvThanksContent1.setText(content1);
            binding.tvThanksContent2.setText(content2);
            binding.tvThanksContent3.setText(content3);

            // The button text is replaced only for this book type; otherwise the layout's default
            // text stays.
            if (pBookType.equals("standingphoto")) {
                String ok = pActivity.getResources().getString(R.string.change_cover_standing_ok);
                binding.btnBottom.setText(ok);
            }
        }

        // This must run after the texts are set, because it rewrites whatever each view currently
        // holds.
        removeLineWrap(binding.tvThanksContent1);
        removeLineWrap(binding.tvThanksContent2);
        removeLineWrap(binding.tvThanksContent3);


        // This top margin of 15 replaces the 5 set on the same button earlier.
        SizeUtilsNew.setMarginRelativeLayout(pActivity, binding.btnBottom, 0, 15, 0, 0);
        binding.btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeCoverWarningDialogCallback.end();
                dismiss();
            }
        });
        // The dialog shows itself on construction, so creating one is enough to display it.
        show();
    }

    // Non-breaking spaces keep the text from wrapping at word boundaries
    private void removeLineWrap(TextView textview) {
        String text = textview.getText().toString();
        text = text.replace(" ", "\u00A0");
        textview.setText(text);
    }

    @Override
    public void onBackPressed() {
        // Not calling super keeps a back press from dismissing the dialog.
        Log.d(TAG, "");
    }
}
