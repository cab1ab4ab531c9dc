/*
 * Shows a pinch-and-zoom hint screen whose image flips between two drawables every 500 ms until
 * the user leaves. init binds the views and starts a self-rescheduling Runnable on a Handler.
 * onConfigurationChanged stops that Runnable, reloads the layout and calls init again, while
 * onBackPressed and onDestroy only stop it. Leaving with back also stores the inverse of the
 * checkbox state in preferences.
 */
package com.fenrorex.dicabook.pinch_zoom.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.root.NaviActivity;
import com.fenrorex.dicabook.utils.ZXPreferences;

public class PinchZoomPreview extends NaviActivity {

    private TextView txtBtnClose;
    private CheckBox chkClose;
    private ImageView ivPinch;

    private boolean isPinchImage;
    private Handler handler;
    private Runnable imgSwapTask;

    /**
     * 핀치-줌 스와핑용 리소스 간격변수
     */
    private static final int IMAGE_SWAP_INTERVAL = 500;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android O the screen is locked to portrait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_pinchzoom_preview);

        init();
    }

    private void init() {
        isPinchImage = true;
        handler = new Handler();
        // The Runnable reposts itself after each run, so it loops until removed. With isPinchImage
        // starting true, the zoom image appears at 500 ms, the pinch image at 1000 ms, and so on.
        imgSwapTask = new Runnable() {
            @Override
            public void run() {
                // If the image view is missing, the flip is skipped but the loop keeps going.
                if (ivPinch != null) {
                    if (isPinchImage)
                        ivPinch.setImageResource(R.drawable.image_select_zoom);
                    else
                        ivPinch.setImageResource(R.drawable.image_select_pinch);

                    isPinchImage = !isPinchImage;
                }

                handler.postDelayed(this, IMAGE_SWAP_INTERVAL);
            }
        };

        chkClose = findViewById(R.id.chkClose);
        txtBtnClose = findViewById(R.id.txtBtnClose);
        ivPinch = findViewById(R.id.iv_pinch);

        // The close text goes through onBackPressed, so the preference is saved and the loop
        // stopped the same way as with the back key.
        txtBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        handler.postDelayed(imgSwapTask, IMAGE_SWAP_INTERVAL);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pending task must be removed before init replaces the handler and runnable;
        // otherwise the old loop would keep posting on the old handler alongside the new one.
        if (handler != null && imgSwapTask != null)
            handler.removeCallbacks(imgSwapTask);

        setContentView(R.layout.activity_pinchzoom_preview);

        init();
    }

    @Override
    public void onBackPressed() {
        // Saves true when the box is unchecked and false when it is checked.
        ZXPreferences.setPrefData(getApplicationContext(), AppData.DATA_PINCHZOOM_ALLOW, !chkClose.isChecked());
        handler.removeCallbacks(imgSwapTask);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing the task here keeps the handler from touching this activity's views after it is
        // destroyed.
        handler.removeCallbacks(imgSwapTask);
        super.onDestroy();
    }
}
