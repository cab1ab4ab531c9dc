/*
 * Base activity for screens sharing one action bar. naviInit binds that bar, sets its height,
 * caches its views in public fields, hides every part and installs default clicks for home, basket
 * and back. Each screen then calls the show methods to reveal only what it needs. Those methods
 * return early while the fields are still null, so calls made before naviInit change nothing.
 * goHome restarts the main screen, and showNetworkPopup reports through a NetworkPopup callback
 * whether a transfer may go ahead on the current connection.
 */
package com.fenrorex.dicabook._0_navi;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.databinding.ViewActionbarTitleBinding;
import com.fenrorex.dicabook.databinding.ViewNaviEditTitleBinding;
import com.fenrorex.dicabook.enum_.NAVI_EDIT_TITLE;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class Navi extends RootActivity {

    //content - 상단 좌우 버튼
    public LinearLayout naviBtnPrev, naviBtnNext, naviBtnHome, naviPrevHome;
    public ImageView naviIvNext, naviIvPrev, naviIvPrevClose;
    public TextView naviTitle, naviTvNext, naviTvPrev, naviTvCartCount;
    public RelativeLayout naviBasketRight;
    /**
     * Kept so the title methods can reach the included step-title view; null until naviInit runs.
     */
    protected ViewActionbarTitleBinding naviBinding;

    /** Answer of showNetworkPopup; ok's flag says the user allowed sending over mobile data. */
    public interface NetworkPopup {
        void ok(boolean is_wifi);
        void cancel();
    }

    //content - 상단 좌우 버튼
    public void naviInit(Activity activity, ViewGroup naviRoot, String tag) {
        Log.d(tag, "naviInit");
        // naviRoot must be the root view of the action-bar title layout for this bind to find its
        // children.
        naviBinding = ViewActionbarTitleBinding.bind(naviRoot);
        SizeUtilsNew.setSizeH_ofDimen(activity, naviBinding.rlNavi, R.dimen.navi_base_height);

        naviBtnPrev = naviBinding.naviBtnPrev;
        naviBtnNext = naviBinding.naviBtnNext;
        naviBtnHome = naviBinding.naviBtnHome;
        naviPrevHome = naviBinding.naviPrevHome;
        naviIvNext = naviBinding.naviIvNext;
        naviIvPrev = naviBinding.naviIvPrev;
        naviIvPrevClose = naviBinding.naviIvPrevClose;
        naviTitle = naviBinding.naviTitle;
        naviTvNext = naviBinding.naviTvNext;
        naviTvPrev = naviBinding.naviTvPrev;
        naviTvCartCount = naviBinding.naviTvCartCount;
        naviBasketRight = naviBinding.naviBasketRight;

        // Every part starts hidden, including the basket and the step title, so a screen shows
        // only what its own show calls turn on.
        naviBtnNext.setVisibility(View.GONE);
        naviBtnPrev.setVisibility(View.GONE);
        naviTitle.setVisibility(View.GONE);
        naviPrevHome.setVisibility(View.GONE);
        naviBtnHome.setVisibility(View.GONE);
        naviBasketRight.setVisibility(View.GONE);
        naviBinding.includeNaviEditTitle.viewEditNaviTitle.setVisibility(View.GONE);

        // Defaults; showNaviHome and the showNaviPrev overloads that take a listener replace these
        // on the same views, and the next button has no listener until showNaviNext.
        naviPrevHome.setOnClickListener(v -> goHome());
        naviBtnHome.setOnClickListener(v -> goHome());
        naviBasketRight.setOnClickListener(v -> actionCartItem());
        naviBtnPrev.setOnClickListener(v -> onBackPressed());
        //btn_next, btn_prev는 각 액티비티마다 다르게 지정
    }

    public void showNaviTitle(String title) {
        // Also hides the step title, so the plain title and the step title are never shown
        // together.
        if (naviTitle == null) return;
        naviBinding.includeNaviEditTitle.viewEditNaviTitle.setVisibility(View.GONE);
        naviTitle.setVisibility(View.VISIBLE);
        naviTitle.setText(title);
    }

    /**
     * The edit screen's step title (layout > beauty > basket): the current step is drawn in the
     * main colour; the item-editing modes hide the steps.
     */
    public void showNaviEditTitle(NAVI_EDIT_TITLE mode) {
        if (naviBinding == null) return;
        ViewNaviEditTitleBinding t = naviBinding.includeNaviEditTitle;
        // For example, EDIT_MODE_NAVI_BEAUTY colours the beauty step with the main colour and the
        // layout step with the off colour; the basket step is always drawn off here.
        if (mode == NAVI_EDIT_TITLE.EDIT_MODE_NAVI_PIC || mode == NAVI_EDIT_TITLE.EDIT_MODE_NAVI_BEAUTY) {
            naviTitle.setVisibility(View.GONE);
            t.viewEditNaviTitle.setVisibility(View.VISIBLE);
            int on = getResources().getColor(R.color.app_main_color);
            int off = getResources().getColor(R.color.tv_prev_next_color);
            t.tvTitleLayout.setTextColor(mode == NAVI_EDIT_TITLE.EDIT_MODE_NAVI_PIC ? on : off);
            t.tvTitleBeauty.setTextColor(mode == NAVI_EDIT_TITLE.EDIT_MODE_NAVI_BEAUTY ? on : off);
            t.tvTitleBasket.setTextColor(off);
        } else {
            // Other modes hide the steps but leave the plain title hidden or shown as it was.
            t.viewEditNaviTitle.setVisibility(View.GONE);
        }
    }

    public void showNaviHome(View.OnClickListener listener) {
        if (naviPrevHome == null) return;
        naviPrevHome.setVisibility(View.VISIBLE);
        // Replaces the default goHome listener set in naviInit.
        naviPrevHome.setOnClickListener(listener);
    }

    /**
     * Keeps the onBackPressed listener installed by naviInit.
     */
    public void showNaviPrev() {
        if (naviBtnPrev == null) return;
        naviBtnPrev.setVisibility(View.VISIBLE);
    }

    public void showNaviPrev(View.OnClickListener listener) {
        if (naviBtnPrev == null) return;
        naviBtnPrev.setVisibility(View.VISIBLE);
        naviBtnPrev.setOnClickListener(listener);
    }

    public void showNaviPrev(View.OnClickListener listener, String title) {
        if (naviBtnPrev == null) return;
        naviBtnPrev.setVisibility(View.VISIBLE);
        naviBtnPrev.setOnClickListener(listener);
        // The text goes into naviTvPrev, which sits inside the back button, not into the bar
        // title.
        this.naviTvPrev.setText(title);
    }

    public void showNaviNext(View.OnClickListener listener) {
        if (naviBtnNext == null) return;
        naviBtnNext.setVisibility(View.VISIBLE);
        naviBtnNext.setOnClickListener(listener);
    }

    public void showNaviNext(View.OnClickListener listener, String title) {
        if (naviBtnNext == null) return;
        naviBtnNext.setVisibility(View.VISIBLE);
        naviBtnNext.setOnClickListener(listener);
        this.naviTvNext.setText(title);
    }

    public void goHome() {
        // Defaults to blocking the home screen's popups.
        goHome(true);
    }

    /** isPopupBlock keeps the home screen's notice and event popups from showing again. */
    public void goHome(boolean isPopupBlock) {
        // Progress is dismissed before the main screen starts and this activity finishes.
        dismissProgress();
        startActivity(MainActivity.getIntent(this, isPopupBlock));
        finish();
    }

    /**
     * Before a transfer: Wi-Fi goes on at once; offline shows the disconnect popup; on mobile data
     * the user's allow-data setting or an answer to the mobile-data popup decides.
     */
    public void showNetworkPopup(Activity activity, NetworkPopup listener) {
        // Wi-Fi is checked before connectivity, so the allow-data setting is read only on a
        // connected network that is not Wi-Fi; the first three branches call the listener at once.
        if (ZXNetworkManagingApplication.isWifi()) {
            listener.ok(false);
        } else if (!ZXNetworkManagingApplication.isConnected()) {
            // cancel runs right away, without waiting for the popup to close.
            PopupUtil.showBasicPopup(activity, activity.getString(R.string.zx_send_network_disconnect));
            listener.cancel();
        } else if (ZXPreferences.getInstance().getAllowData()) {
            listener.ok(true);
        } else {
            // Here the listener is called only when the user taps ok or cancel in the popup.
            PopupUtil.showBasicPopup(activity, activity.getString(R.string.zx_send_mobile_data),
                    activity.getString(R.string.zx_ok), activity.getString(R.string.zx_cancel),
                    (dialog, which) -> listener.ok(true),
                    (dialog, which) -> listener.cancel(),
                    PopupBase.UI_MODE_CANCEL_OPTION);
        }
    }
}
