package com.fenrorex.dicabook.log.airbridge.event;

import android.content.Context;

import co.ab180.airbridge.Airbridge;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.log.airbridge.AirTrackEvent;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

/**
 * Helpers that map login state and EditItem data onto Airbridge events and labels.
 */
public class AirBridgeEvent_Common {

    private static String TAG = AirBridgeEvent_Common.class.getSimpleName();


    /** 회원가입 성공시, 발송!
     * @param application   공통
     * @param user   고객 ID
     */
    public static void signUp(Context application, String user){
        String user2 = user;

        String photobookApp = application.getString(R.string.air_bridge_photobook_app);     // 공통
        // The user ID is set before the signup event so the event is tied to the new user. The
        // AirTrackEvent constructor then sets it again from preferences.
        Airbridge.setUserID(user2);
        new AirTrackEvent(
                "airbridge.user.signup",        // 이벤트 카테고리
                photobookApp,       // 고객이 속한 애플리케이션
                user,         // 고객 ID
                null,
                null,
                null,
                null);
    }

    /** 이메일 로그인 성공시 -
     * 자동 로그인 성공시 -
     * 소셜 로그인 성공시 -
     * @param application   공통
     * @param user   고객 ID
     */
    public static void signIn(Context application, String user){
        Airbridge.setUserID(user);
        String photobookApp = application.getString(R.string.air_bridge_photobook_app);     // 공통

        new AirTrackEvent(
                "airbridge.user.signin",        // 이벤트 카테고리
                photobookApp,       // 고객이 속한 애플리케이션
                user,         // 고객 ID
                null,
                null,
                null,
                null);
    }

    /** 로그아웃 성공시 -
     * @param application   공통
     */
    public static void signOut(Context application){
        String photobookApp = application.getString(R.string.air_bridge_photobook_app);     // 공통
        new AirTrackEvent(
                "airbridge.user.signout",        // 이벤트 카테고리
                photobookApp,       // 고객이 속한 애플리케이션
                null,         // 고객 ID
                null,
                null,
                null,
                null);

        // Cleared after the signout event is sent, but the constructor has already re-set the
        // stored member ID, so the event keeps that user.
        Airbridge.clearUser();
    }

    /**
     * Called by every AirTrackEvent; it overwrites any user ID set just before with the member ID
     * from preferences.
     */
    public static void getCurrentUser_(){
            Airbridge.setUserID(ZXPreferences.getInstance().getMemberId());

            /** airBridge 가 기기의 키체인 값을 서버에 저장하도록 요청 합니다. */
            Airbridge.setDeviceAlias("device_keychain", ZXPreferences.getInstance().getDeviceId());
    }



    /** EditItem 건인 구분 */

    public static String getAir_Action(String cover_name) throws Exception {
        // Three cover types share one action; any other name throws. A null name throws
        // NullPointerException from the switch.
        String cover = cover_name;
        String air_Action = "";
        switch (cover){
            case "photobook":           // 트루포토북
            case "photobookleather":    // 레더커버
            case "dicabook":            // 심플커버
                air_Action = "트루포토북";
                break;
            case "standingphoto":       // 스탠딩포토
                air_Action = "스탠딩포토";
                break;
            default:
                throw new Exception("getAir_Action: noCover: " + cover);
        }

        return air_Action;
    }

    /**
     * The label is the cover name followed by the size. Example: ("dicabook", "2") gives
     * "심플커버L57가로형". Code "9" and any unlisted code throw.
     */
    public static String getAir_Label_CoverSize(String cover_, String size) throws Exception {
        String cover = cover_;
        String size_ = size;

        String cover_name = "";
        String cover_size = "";

        switch (cover){
            case "photobook":           // 트루포토북
                cover_name = "디자인커버";
                break;
            case "standingphoto":       // 스탠딩포토
                cover_name = "스탠딩포토";
                break;
            case "photobookleather":    // 레더커버
                cover_name = "레더커버";
                break;
            case "dicabook":            // 심플커버
                cover_name = "심플커버";
                break;
            default:
                throw new Exception("no Cover: " + cover + "\tsize: " + size_);
        }

        switch (size_){
            case "0":   // M46 사이즈 가로형
                cover_size = "M46가로형";
                break;
            case "1":   // M46 사이즈 세로형
                cover_size = "M46세로형";
                break;
            case "2":   // L57 사이즈 가로형
                cover_size = "L57가로형";
                break;
            case "3":   // L57 사이즈 세로형
                cover_size = "L57세로형";
                break;
            case "4":   // Q66 사이즈 정사각형
                cover_size = "Q66정사각형";
                break;
            case "5":   // Q88 사이즈 정사각형
                cover_size = "Q88정사각형";
                break;
            case "6":   // A4 사이즈 가로형
                cover_size = "A4가로형";
                break;
            case "7":   // A4 사이즈 세로형
                cover_size = "A4세로형";
                break;
            case "8":   // Q1010 사이즈 정사각형
                cover_size = "Q1010정사각형";
                break;
            case "10":  // B5 사이즈
                cover_size = "B5세로형";
                break;
            case "11":  // 6X8 사이즈
                cover_size = "6X8세로형";
                break;
            default:
                throw new Exception("no size: " + size_ + "\tcover: " + cover);
        }
        return cover_name + cover_size;
    }

    /**
     * Returns resultPrice_cnt as computed by Price_Ori_DIS for this item.
     */
    public static Number getAir_Value(EditItem editItem){
        Price_Ori_DIS price_ori_dis = new Price_Ori_DIS(editItem);
        return price_ori_dis.resultPrice_cnt;
    }



    public static String getProductCategoryName(boolean isDirect){
        String name;
        if(isDirect)
            name = "직접만들기";
        else
            name = "따라만들기";

        return name;
    }

    /**
     * Uses the inner page count as a string, for example 100 gives "100".
     */
    public static String getDescription(EditItem editItem){
        int innerPageCnt = editItem.getInnerPageCnt_pow2();
        return innerPageCnt + "";      // 100
    }

    /**
     * 따라만들기 브랜드명
     */
    public static String getProductBrandName(boolean isDirect, String brand_name){
        // Direct-made products have no brand, so this returns null for them.
        if(isDirect)
            return null;
        else
            return brand_name;
    }
}
