/*
 * Routes an incoming link intent by its mode extra. App-link mode goes straight to actAppLink and
 * web-link mode to actWebLink, while entry-link mode first reads the intent's data URI and then
 * picks one of the two. Both paths call isTaskRoot to choose between relaunching MainActivity with
 * the link as an extra and acting over the screens already open. The app-link bundle is kept in a
 * field so onActivityResult can replay it when a result for REQ_FUNC or REQ_LOGIN arrives.
 */
package com.fenrorex.dicabook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.belnovex.BelnoVexIntentService;
import com.fenrorex.dicabook.belnovex.PushUtil;
import com.fenrorex.dicabook.network.request.RequestOpenCheckUrl;
import com.fenrorex.dicabook.webview.WebViewActivity;

/**
 * Opened from a push: an app link (mode/func/isLogin) goes through PushUtil, a web link to the
 * web view. When the app is not running the main screen is started with the link and handles it
 * after its popups (APP_LINK_LOGIN_BUNDLE / DEEP_LINK_WEB_LINK_URL).
 */
public class ActLinkController extends RootActivity {

    /**
     * Request codes matched in onActivityResult; results with any other code only reach the
     * superclass.
     */
    public static int REQ_FUNC = 8517;
    public static int REQ_LOGIN = 8518;
    /**
     * Set by actAppLink and read in onActivityResult to run PushUtil.actFunc; it stays null when
     * no app link was handled.
     */
    private Bundle belnoVexDeepLinkBundle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either code finishes this activity whatever the result, but only RESULT_OK with a stored
        // bundle runs the link function first.
        if(requestCode == REQ_FUNC || requestCode == REQ_LOGIN) {
            if(resultCode == RESULT_OK) {
                if(belnoVexDeepLinkBundle != null) {
                    PushUtil.actFunc(this, belnoVexDeepLinkBundle);
                }
            }

            finish();
        }
        // The superclass still receives every result, including the two codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String mode = intent.getStringExtra(BelnoVexIntentService.MODE);
        // The isEmpty check comes first so a missing mode extra never reaches equals; a missing or
        // unknown mode ends in the final finish().
        if(!TextUtils.isEmpty(mode) && mode.equals(BelnoVexIntentService.MODE_FINGER_PUSH_APP_LINK)) {
            actAppLink(intent.getExtras());
        } else if(!TextUtils.isEmpty(mode) && mode.equals(BelnoVexIntentService.MODE_FINGER_PUSH_WEB_LINK)) {
            // Web-link mode expects the target address under the "url" extra.
            actWebLink(intent.getExtras().getString("url"));
        } else if(!TextUtils.isEmpty(mode) && mode.equals(BelnoVexIntentService.MODE_FINGER_ART_ENTRY_LINK)) {
            // An http or https data URI opens as a web link, and any other scheme is read as an
            // app link from its query parameters.
            RequestOpenCheckUrl.requestOpenCheckUrl(intent);
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
            } else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                actWebLink(uri.toString());
            } else {
                // The intent's extras are reused and only these three keys are overwritten; a
                // parameter absent from the URI is stored as null, so "?mode=x&func=y" leaves
                // isLogin null.
                Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
                bundle.putString("isLogin", uri.getQueryParameter("isLogin"));
                bundle.putString("mode", uri.getQueryParameter("mode"));
                bundle.putString("func", uri.getQueryParameter("func"));
                actAppLink(bundle);
            }
        } else {
            finish();
        }
    }

    private void actAppLink(Bundle bundle) {
        belnoVexDeepLinkBundle = bundle;
        // Null only when app-link mode arrived without any extras.
        if (belnoVexDeepLinkBundle == null) {
            finish();
        } else if (isTaskRoot()) {
            Intent intentMain = new Intent(this, MainActivity.class);
            intentMain.putExtra("APP_LINK_LOGIN_BUNDLE", belnoVexDeepLinkBundle);
            startActivity(intentMain);
            finish();
        } else {
            PushUtil.actFuncLogin(this, belnoVexDeepLinkBundle);
        }
    }

    private void actWebLink(String url) {
        if (isTaskRoot()) {
            Intent intentMain = new Intent(this, MainActivity.class);
            intentMain.putExtra("DEEP_LINK_WEB_LINK_URL", url);
            startActivity(intentMain);
        } else {
            Intent i = WebViewActivity.getIntent(ActLinkController.this, url);
            startActivity(i);
        }
        // Unlike actAppLink, both branches finish this activity straight away.
        finish();
    }
}
