/*
 * Routes a push or deep-link Bundle to a screen using its "isLogin", "mode" and "func" strings.
 * actFuncLogin checks login and then calls actFunc. actFunc picks the destination and finishes the
 * host when it is an ActLinkController. removeNotification cancels a posted notification by its
 * id.
 */
package com.fenrorex.dicabook.belnovex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrorex.dicabook.ActLinkController;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.intro.activity.IntroActivity;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;

public class PushUtil {

    private static String TAG = PushUtil.class.getSimpleName();

    /**
     * Login is required only when isLogin is exactly "Y". If it is and no member id is stored,
     * login starts with REQ_FUNC and actFunc is not called.
     */
    public static void actFuncLogin(RootActivity act, Bundle extras){
        String isLogin = extras.getString("isLogin", "");
        if(!TextUtils.isEmpty(isLogin) && isLogin.equals("Y")){
            if(!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())){
                actFunc(act, extras);
            }else{
                LoginUtils.actionLogin(act, ActLinkController.REQ_FUNC);
            }
        }else{
            actFunc(act, extras);
        }
    }

    public static void actFunc(RootActivity act, Bundle extras){
        // A missing key defaults to "", which matches no branch, so the call then does nothing.
        String mode = extras.getString("mode", "");
        String func = extras.getString("func", "");
        // Only "web" is compared ignoring case; "func" and "badge" must match exactly.
        if(mode.equalsIgnoreCase("web")){
            act.startActivity(WebViewActivity.getIntent(act, func));
            if(act instanceof ActLinkController){
                act.finish();
            }
        }else if(mode.equals("func")){
            // Without a member id, login starts with REQ_LOGIN from the link activity or REQ_FUNC
            // from MainActivity; any other host gets nothing.
            if(!TextUtils.isEmpty(func) && func.equals("pushCloudAlbumController")){
                if(!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())){   // 이 사람이 회원이라면
                    act.actionCloud();
                    if(act instanceof ActLinkController){    // 딥링크 엑티비티 인 경우
                        act.finish();
                    }
                }else{
                    if(act instanceof ActLinkController){    // 딥링크 엑티비티 인 경우
                        LoginUtils.actionLogin(act, ActLinkController.REQ_LOGIN);
                    }else if(act instanceof MainActivity){
                        LoginUtils.actionLogin(act, ActLinkController.REQ_FUNC);
                    }
                }
            }

            // The basket opens only when at least one item is stored, otherwise an empty-cart
            // toast is shown; the link activity finishes either way.
            if(!TextUtils.isEmpty(func) && func.equals("pushBasketController")){
                if(AppDB.getInstance().getBasketItemCount() > 0) {
                    PhotoBookUtils.actBasket(act, false);
                }else{
                    InAppToast.showCenter(act, R.string.zx_err_empty_cart);
                }
                if(act instanceof ActLinkController){    // 딥링크 엑티비티 인 경우
                    act.finish();
                }
            }
        }else if(mode.equals("badge")){    //mode 값을 확인하여 링크타입 처리
            if(act instanceof ActLinkController){
                // Starting IntroActivity when this is the task root keeps the app open after the
                // link activity finishes.
                if(act.isTaskRoot()) {
                    act.startActivity(new Intent(act, IntroActivity.class));
                }
                act.finish();
            }
        }
    }

    /**
     * Uses the application context, so no Activity is needed.
     */
    public static void removeNotification(int mNotificationId) {
        NotificationManager notificationManager = (NotificationManager) ZXApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mNotificationId);
    }

}
