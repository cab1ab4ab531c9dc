/*
 * Builds an event popup dialog that places a WebViewLayout for the given URL inside a card of
 * fixed scaled size, with two bottom buttons. The left button records the current check date in
 * ZXPreferences and then closes. The right button only closes. Both close through onBackPressed,
 * the same path as the system back key.
 */
package com.fenrorex.dicabook.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.webview.WebViewLayout;

public class MainEventPopupDialog extends Dialog {

    public MainEventPopupDialog(@NonNull RootActivity activity, String url) {
        super(activity, R.style.Dialog_Full_80);

        setContentView(R.layout.act_event_web);

        View btn_left = findViewById(R.id.btn_left);
        WebViewLayout webViewLayout = new WebViewLayout(activity, url);
        ViewGroup view_web = findViewById(R.id.view_web);

        ViewGroup view_parent = findViewById(R.id.view_parent);
        ViewGroup view_check_bottom = findViewById(R.id.view_check_bottom);
        CardView cv = findViewById(R.id.cv);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_ok = findViewById(R.id.tv_ok);
        // The card is 336 by 487 in SizeUtilsNew units, and its parts fit inside it: 444 for the
        // web area plus 43 for the bottom bar comes to 487.
        SizeUtilsNew.setSizeWH(activity, cv, 336, 487);
        SizeUtilsNew.setSizeW(activity, view_parent, 336);
        SizeUtilsNew.setSizeH(activity, view_web, 444);
        SizeUtilsNew.setSizeH(activity, view_check_bottom, 43);
        SizeUtilsNew.setTextSizeDp(activity, tv_cancel, 15);
        SizeUtilsNew.setTextSizeDp(activity, tv_ok, 15);

        view_web.addView(webViewLayout);
        // init() runs after the layout is added to view_web, so it starts already attached to the
        // dialog.
        webViewLayout.init();

        btn_left.setSelected(false);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is saved before the dialog closes, so the record is made even though
                // the popup is going away.
                ZXPreferences.getInstance().setEventPopupChkDate();
                onBackPressed();
            }
        });

        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only passes through to Dialog.onBackPressed, which cancels the dialog. Both buttons and the
     * back key therefore close it the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
