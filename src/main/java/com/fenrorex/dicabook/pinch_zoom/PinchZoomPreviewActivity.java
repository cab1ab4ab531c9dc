/*
 * Plays a pinch and zoom hint by swapping two drawables on the main thread, with a "don't show
 * again" checkbox and a close button. A self-reposting Runnable on a main-looper Handler drives
 * the swaps; init() posts it once, and it is removed when the screen closes through back or is
 * destroyed. On back, the checkbox state is saved as the preference that allows this popup.
 */
package com.fenrorex.dicabook.pinch_zoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.databinding.ActivityPinchZoomPreviewBinding;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class PinchZoomPreviewActivity extends Navi {

    private static final int IMAGE_SWAP_INTERVAL = 500;

    public static Intent getIntent(Activity activity){
        return new Intent(activity, PinchZoomPreviewActivity.class);
    }

    private PinchZoomPreviewActivity mActivity;
    private ActivityPinchZoomPreviewBinding binding;
    private Handler handler;
    private boolean isPinchImage;
    private Runnable imgSwapTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this; binding = ActivityPinchZoomPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        InsetManager.fitInset(getWindow(), binding.getRoot());

        SizeUtilsNew.setSizeH(mActivity, binding.flBottom, 50);
        SizeUtilsNew.setPadding(mActivity, binding.flBottom, 15, 0, 15, 0);

        SizeUtilsNew.setSizeWH(mActivity, binding.chkClose, 22, 22);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.chkClose, 0, 0, 5, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvClose, 13);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.txtBtnClose, 13);
        SizeUtilsNew.setPadding(mActivity, binding.txtBtnClose, 9, 4, 9, 4);

        init();
    }

    private void init() {
        isPinchImage = true;

        handler = new Handler(Looper.getMainLooper());

        // The first run, at 500 ms, shows the zoom drawable and flips the flag; the run at 1000 ms
        // shows the pinch drawable, and so on.
        imgSwapTask = new Runnable() {
            @Override
            public void run() {
                if (isPinchImage) {
                    binding.ivPinch.setImageResource(R.drawable.image_select_zoom);
                } else {
                    binding.ivPinch.setImageResource(R.drawable.image_select_pinch);
                }
                isPinchImage = !isPinchImage;
                // Reposting makes the loop endless until removeCallbacks is called with this same
                // Runnable.
                handler.postDelayed(this, IMAGE_SWAP_INTERVAL);
            }
        };

        binding.btnNoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the checkbox; its value is read when the screen closes through
                // onBackPressed.
                binding.chkClose.setChecked(!binding.chkClose.isChecked());
            }
        });

        binding.txtBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close button through onBackPressed so the preference is saved the
                // same way as a back press.
                onBackPressed();
            }
        });

        handler.postDelayed(imgSwapTask, IMAGE_SWAP_INTERVAL);
    }

    /**
     * A checked box stores false, so the popup is no longer allowed; an unchecked box stores true.
     */
    @Override
    public void onBackPressed() {
        // 팝업 표시 여부를 저장하고 핸들러 삭제
        ZXPreferences.getInstance().setAllowPinchToZoomPopup(!binding.chkClose.isChecked());
        handler.removeCallbacks(imgSwapTask);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also stops the loop when the activity is destroyed without passing through
        // onBackPressed.
        handler.removeCallbacks(imgSwapTask);
        super.onDestroy();
    }
}
