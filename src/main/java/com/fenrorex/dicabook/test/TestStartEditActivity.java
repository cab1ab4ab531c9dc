/*
 * Opens the photo-book editor from a test screen. A button click shows a progress indicator and
 * runs the update check, and on success calls PhotoBookUtils.startEditActivity with fixed
 * arguments. The click is fired once automatically from onCreate, so the flow starts as soon as
 * the screen is created.
 */
package com.fenrorex.dicabook.test;

import android.os.Bundle;
import android.view.View;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

public class TestStartEditActivity extends RootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_start_edit);

        // The listener must be attached before the performClick below, or the automatic click
        // would do nothing.
        findViewById(R.id.btn_start_edit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AndroidUtils.showProgress(TestStartEditActivity.this);
                RequestUpdateChecker.getUpdateCheck(TestStartEditActivity.this, false, new RequestUpdateChecker.UpdateCheckInterface() {
                    @Override
                    public void updateCheck(ResponseUpdateCheck mResponseUpdateCheck) {
                        // Progress is dismissed in both the success and the failure callback; the
                        // failure path only dismisses it and does not open the editor.
                        AndroidUtils.dismissProgress();
                        PhotoBookUtils.startEditActivity(TestStartEditActivity.this,
                                "5701583",
                                0,
                                "10",
                                "",
                                "standingphoto",
                                "",
                                null,
                                true);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        AndroidUtils.dismissProgress();
                    }
                });
            }
        });
        // Simulates a tap so the update check and the editor launch run without user input.
        findViewById(R.id.btn_start_edit).performClick();
    }
}
