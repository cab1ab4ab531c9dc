/*
 * Shows a bottom sheet asking the user to agree to caption terms, with an expandable detail text
 * taken from the update-check response. The outcome is tracked in isAgree: onStart clears it, the
 * agree button sets it, and onDismiss reports notAgree for every dismissal where it is still
 * false. This includes the close button and any other way the sheet goes away. Agreeing also
 * stores the choice in ZXPreferences before dismissing. The BottomSheetBehavior is looked up in
 * onStart, so code that uses it before then must allow for null.
 */
package com.fenrorex.dicabook.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.DialogCaptionAlertBottomsheetBinding;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.Objects;

public class CaptionAlertBottomSheetDialog extends BottomSheetDialogFragment {
    public static final String TAG = CaptionAlertBottomSheetDialog.class.getSimpleName();

    public interface CaptionAlertBottomSheetDialogCallback {
        void agree();
        void notAgree();
    }

    private final CaptionAlertBottomSheetDialogCallback captionAlertBottomSheetDialogCallback;
    /**
     * Stays null until onStart finds the design_bottom_sheet view; the detail toggle checks for
     * null before using it.
     */
    private BottomSheetBehavior<View> behavior;
    /**
     * Toggle state for the detail section; it decides both the button text and whether the sheet
     * is expanded or collapsed.
     */
    private boolean isExpanded = false;

    private DialogCaptionAlertBottomsheetBinding binding;

    /**
     * The no-argument form passes a null callback, which happens when the system recreates the
     * fragment. Every callback call is therefore guarded.
     */
    public CaptionAlertBottomSheetDialog() {
        this(null);
    }

    public CaptionAlertBottomSheetDialog(CaptionAlertBottomSheetDialogCallback captionAlertBottomSheetDialogCallback) {
        // Sets the transparent bottom sheet theme in the constructor so it is in place before
        // onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogThemeTransparent);

        this.captionAlertBottomSheetDialogCallback = captionAlertBottomSheetDialogCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DialogCaptionAlertBottomsheetBinding.inflate(inflater);

        FragmentActivity activity = getActivity();
        SizeUtilsNew.setMarginRelativeLayout(activity, binding.viewLayoutBottomText.btnPicSelectBottom, 10, 10, 10, 10);
        SizeUtilsNew.setPadding(activity, binding.viewLayoutBottomText.btnPicSelectBottom, 0, 13, 0, 13);
        SizeUtilsNew.setTextSizeDp(activity, binding.viewLayoutBottomText.btnPicSelectBottom, 16);

        SizeUtilsNew.setSizeWH(activity, binding.btnClose, 16, 16);
        SizeUtilsNew.setMarginRelativeLayout(activity, binding.btnClose, 0, 20, 17, 0);
        SizeUtilsNew.setMarginRelativeLayout(activity, binding.tvTitle, 0, 8, 0, 0);
        SizeUtilsNew.setMarginRelativeLayout(activity, binding.tvTitleTip, 0, 8, 0, 0);

        SizeUtilsNew.setMarginRelativeLayout(activity, binding.viewDetailContent, 25, 24, 25, 0);

        SizeUtilsNew.setMarginLinearLayout(activity, binding.viewLayoutBottomText.btnPicSelectBottomParent, 0, 24, 0, 0);
        SizeUtilsNew.setMarginRelativeLayout(activity, binding.viewLayoutBottomText.btnPicSelectBottom, 10f);

        SizeUtilsNew.setMarginFrameLayout(activity, binding.tvDetailContent, 10f);
        SizeUtilsNew.setTextSizeDp(activity, binding.tvDetailContent, 12);
        SizeUtilsNew.setTextSizeDp(activity, binding.btnDetail, 12);
        SizeUtilsNew.setTextSizeDp(activity, binding.tvTitle, 16);
        binding.viewLayoutBottomText.btnPicSelectBottom.setText(R.string.bottom_dialog_caption_agree);

        binding.viewDetailContent.setVisibility(View.GONE);
        binding.btnDetail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | binding.btnDetail.getPaintFlags());

        // requireNonNull throws if the update-check data has not been loaded, so that data is a
        // precondition for creating this view.
        String detail_text = Objects.requireNonNull(RequestUpdateChecker.getUpdateCheck()).agree_msg;
        binding.tvDetailContent.setText(detail_text);
        binding.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // To expand, the sheet is expanded first and the detail view is shown in a posted
                // runnable, one message-loop pass later. To collapse, the detail is hidden before
                // the sheet collapses.
                if (!isExpanded) {
                    binding.btnDetail.setText(R.string.zx_close);
                    if (behavior != null)
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    isExpanded = true;
                    binding.btnDetail.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.viewDetailContent.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    binding.viewDetailContent.setVisibility(View.GONE);
                    binding.btnDetail.setText(R.string.bottom_dialog_caption_alert_detail);
                    if (behavior != null)
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    isExpanded = false;
                }
            }
        });

        // 닫기 버튼
        AndroidUtils.touchDelegateExpand(getActivity(), binding.btnClose, 10);
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays false, so onDismiss reports notAgree for the close button.
                isAgree = false;

                dismiss();
            }
        });
        binding.viewLayoutBottomText.btnPicSelectBottomParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before dismiss() so that onDismiss, which runs as part of the dismissal,
                // skips notAgree. Without it a user who agreed would also be reported as not
                // agreeing.
                isAgree = true;

                if (captionAlertBottomSheetDialogCallback != null)
                    captionAlertBottomSheetDialogCallback.agree();
                ZXPreferences.getInstance().setIsCaptionAgree(true);

                dismiss();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Log.d(TAG, "onDismiss");

        // Reached for every dismissal, including back or outside-touch cancels, so notAgree fires
        // for each one where the agree button was not used.
        if (!isAgree) {
            if (captionAlertBottomSheetDialogCallback != null) {
                captionAlertBottomSheetDialogCallback.notAgree();
            }
        }

        super.onDismiss(dialog);
    }

    /**
     * Written by the button handlers, the back key listener and onStart, and read only in
     * onDismiss.
     */
    boolean isAgree;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handle = false;
                // Only the key-up of Back is consumed by returning true, so the dialog does not
                // handle the press as a cancel. The key-down and all other keys return false and
                // go through normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        isAgree = false;

                        return true;
                    }
                }

                return handle;
            }

        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reset each time the fragment starts, so an agreement from an earlier showing does not
        // carry over.
        this.isAgree = false;

        int height = SizeUtilsNew.getW_Size(getActivity(), 245f);

        View bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(height);
            // The sheet opens collapsed at a peek height computed by SizeUtilsNew.getW_Size from
            // 245. The detail button later moves it between collapsed and expanded.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
