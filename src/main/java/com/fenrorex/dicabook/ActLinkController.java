package com.fenrorex.dicabook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrorex.dicabook.belnovex.PushUtil;
import com.fenrorex.dicabook.main.activity.MainActivity;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.webview.WebViewActivity;

public class ActDeepLink extends RootActivity {

    public static int REQ_FUNC = 8517;
    private Bundle belnoVexDeepLinkBundle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQ_FUNC) {
            if(resultCode == RESULT_OK) {
                if(belnoVexDeepLinkBundle != null) {
                    PushUtil.actFunc(this, belnoVexDeepLinkBundle);
                }
            }

            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String mode = intent.getStringExtra("MODE");
        if(!TextUtils.isEmpty(mode) && mode.equals("MODE_FINGER_PUSH_DEEP_LINK")) {
            belnoVexDeepLinkBundle = getIntent().getExtras();
            if (belnoVexDeepLinkBundle != null) {
                if (isTaskRoot()) {
                    Intent intentMain = new Intent(this, MainActivity.class);
                    startActivity(intentMain);
                    PushUtil.actFuncLogin(this, belnoVexDeepLinkBundle);
                } else {
                    PushUtil.actFuncLogin(this, belnoVexDeepLinkBundle);
                }
            }
        } else if(!TextUtils.isEmpty(mode) && mode.equals("MODE_FINGER_PUSH_WEB_LINK")) {
            actWebLink(intent);
        } else {
            finish();
        }
    }

    private void actWebLink(Intent intent) {
        Intent i = WebViewActivity.getIntent(ActDeepLink.this, intent.getExtras().getString("url"));
        startActivity(i);
        finish();
    }
}
