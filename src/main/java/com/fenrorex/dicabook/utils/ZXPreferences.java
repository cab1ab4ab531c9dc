/*
 * Wraps the app's default SharedPreferences with typed read and write calls by key, in two forms:
 * instance methods that share the static pref and editor fields, and static methods that take a
 * Context and look the preferences up on each call. Both forms use the same store, so a key
 * written by one is visible to the other. Each constructor overwrites the static pref and editor,
 * so instance methods always use whichever constructor ran last. getInstance lazily builds one
 * shared object from the application context. Each setter calls commit, which writes synchronously
 * before returning.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrorex.dicabook.root.ZXNetworkManagingApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ZXPreferences {

    /**
     * Only the private constructor assigns this, from the application context, so it stays null if
     * only the public constructor is used.
     */
    private static Context mContext;
    private static ZXPreferences instance;
    /**
     * Static, so every ZXPreferences object reads and writes through the same pref and editor,
     * whichever constructor created them.
     */
    public static SharedPreferences pref;
    private static SharedPreferences.Editor editor;


    /**
     * Replaces the shared pref and editor for all objects, including the singleton, but does not
     * set instance, so a later getInstance still builds its own object.
     */
    public ZXPreferences(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }
    private ZXPreferences() {
        mContext = ZXNetworkManagingApplication.getAppContext();
        pref =  PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = pref.edit();
    }

    /**
     * The first call creates the object and later calls return the same one, so the application
     * context must be available by the first call.
     */
    public static ZXPreferences getInstance(){
        if(instance == null) instance = new ZXPreferences();
        return instance;
    }

    public int getPrefData(String key, int defValue){
        return pref.getInt(key, defValue);
    }

    /**
     * The int, Boolean, long and String overloads all write through the shared editor; commit
     * returns a success flag that these methods ignore.
     */
    public void setPrefData(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    public Boolean getPrefData(String key, Boolean defValue){
        return pref.getBoolean(key, defValue);
    }

    public void setPrefData(String key, Boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    public long getPrefData(String key, long defValue){
        return pref.getLong(key, defValue);
    }

    public void setPrefData(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public String getPrefData(String key, String defValue){
        return pref.getString(key, defValue);
    }

    public void setPrefData(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Any exception from remove or commit is swallowed, and its stack trace is printed only when
     * CustomLog.isDebug is true.
     */
    public void removePref(String key){
        try {
            editor.remove(key);
            editor.commit();
        }catch (Exception e){
            if(CustomLog.isDebug) e.printStackTrace();
        }
    }

    public void removePref(){
        // Clears every key in the default preferences, including colours, coupons and login data
        // written by the other methods, because all of them share one store.
        editor.clear();
        editor.commit();
    }


    /////////////////////////////////// 데이터 저장 관련 ///////////////////////////////////
    public static void setPrefData(Context context, String key, String value) {
        // Static variants build a fresh editor from the given context on each call, so they work
        // without getInstance and need no shared state.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setPrefData(Context context, String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setPrefData(Context context, String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /////////////////////////////////// 데이터 읽기 관련 ///////////////////////////////////
    public static String getPrefData(Context context, String key, String defValue) {
        // Reads straight from the default preferences and returns defValue when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static boolean getPrefData(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static int getPrefData(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }


    public static Boolean containData(Context context, String key) {
        // Lets callers tell an absent key apart from a stored value that equals their default.
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void removePref(Context context, String key) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key);
            editor.commit();
        }catch (Exception e){
            if(CustomLog.isDebug) e.printStackTrace();
        }
    }

    /**
     * Keeps a most-recent-first list of at most 8 colours: with 8 stored [c1..c8], adding c9 drops
     * c8 and gives [c9,c1..c7]. Duplicates are kept, so adding c1 to [c1,c2] gives [c1,c1,c2].
     */
    public static void setSelectedColor(Context context, String selectedColor){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        ArrayList<String> last = getSelectedColor(context);
        if(last.size() >= 8){
            last.remove(last.size()-1);
        }
        last.add(0, selectedColor);
        editor.putString("COLOR_ARRAY", StringUtil.convertToString(last));
        editor.commit();
    }

    public static ArrayList<String> getSelectedColor(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String data = pref.getString("COLOR_ARRAY", "");
        // An empty stored string means no list has been saved, so a new empty list is returned
        // instead of converting it.
        if(data.equalsIgnoreCase("")){
            return new ArrayList<>();
        }
        ArrayList<String> last = StringUtil.convertToArray(data);
        return last;
    }

    public void setMemberEmail(String email) {
        // Stored under DATA_LOGIN_ID, a different key from the member id.
        editor.putString("DATA_LOGIN_ID", email).commit();
    }

    public void setMemberId(String mid) {
        // Shares the DATA_CHECK_MEMBER_ID key with setCombId, getCombId and getMemberId, so each
        // of these setters overwrites the other.
        editor.putString("DATA_CHECK_MEMBER_ID", mid).commit();
    }

    public void setMemberName(String name) {
        editor.putString("DATA_CHECK_MEMBER_NAME", name).commit();
    }

    public void setLoginType(String type) {
        editor.putString("DATA_CHECK_LOGIN_TYPE", type).commit();
    }

    public static String getLoginType(Context context){
        // Returns "default" when no login type has been stored.
        return getPrefData(context, "DATA_CHECK_LOGIN_TYPE", "default");
    }

    public String getCombId() {
        return pref.getString("DATA_CHECK_MEMBER_ID", "");
    }

    public void setCombId(String combId) {
        editor.putString("DATA_CHECK_MEMBER_ID", combId).commit();
    }

    public void setMemberSnsNaverId(String value) {
        editor.putString("DATA_CHECK_NAVER_KEY", value).commit();
    }

    public void setMemberSnsKakaoId(String value) {
        editor.putString("DATA_CHECK_KAKAO_KEY", value).commit();
    }

    public void setMemberSnsFacebookId(String value) {
        editor.putString("DATA_CHECK_FACEBOOK_KEY", value).commit();
    }

    public void setMemberSnsGoogleId(String value) {
        editor.putString("DATA_CHECK_GOOGLE_KEY", value).commit();
    }

    public void setAutoLogin(boolean autoLogin) {
        editor.putBoolean("DATA_CHECK_AUTO_LOGIN", autoLogin).commit();
    }

    public void setMemberPassword(String value) {
        editor.putString("DATA_LOGIN_PWD", value).commit();
    }

    public void setPushEnableTime(long value) {
        editor.putLong("DATA_CHECK_PUSH_TIME", value).commit();
    }

    public long getPushEnableTime() {
        // Returns 0 when no push time has been stored.
        return pref.getLong("DATA_CHECK_PUSH_TIME", 0);
    }

    public void setNotiCoupon(ArrayList<Integer> list){
        // Stores the ids as a JSON array string, so [3, 7] is saved as "[3,7]".
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }

        if (!list.isEmpty()) {
            editor.putString("data_noti_coupon", jsonArray.toString());
        } else {
            // Putting a null string has the same effect as removing the key, so an empty list
            // leaves nothing stored and getNotiCoupon returns an empty list.
            editor.putString("data_noti_coupon", null);
        }

        editor.commit();
    }

    public ArrayList<Integer> getNotiCoupon(){
        // A null value means no list is stored, and the method returns an empty list.
        String json = pref.getString("data_noti_coupon", null);
        ArrayList<Integer> list = new ArrayList<>();
        if (json != null) {
            try {
                // If the stored text is not valid JSON, the constructor throws before any element
                // is added, so the stack trace is printed and an empty list is returned.
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    // Each element is read as a string and parsed back to an int, so [3,7] becomes
                    // [3, 7].
                    list.add(Integer.parseInt(a.optString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public boolean getPushEnable(){
        // Push is treated as enabled until it is explicitly set to false.
        return pref.getBoolean("DATA_CHECK_PUSH", true);
    }

    public void setPushEnable(boolean bool){
        editor.putBoolean("DATA_CHECK_PUSH", bool).commit();
    }

    public void setEventCouponEndDate(String endDate) {
        editor.putString("DATA_PUSH_COUPON_END_DATE", endDate).commit();
    }

    public String getEventCouponEndDate(){
        // The coupon end date and count are kept as plain strings, and each returns "" when it is
        // unset.
        return pref.getString("DATA_PUSH_COUPON_END_DATE", "");
    }

    public void setEventCouponCnt(String cnt) {
        editor.putString("DATA_PUSH_COUPON_CNT", cnt).commit();
    }

    public String getEventCouponCnt(){
        return pref.getString("DATA_PUSH_COUPON_CNT", "");
    }

    public String getMemberId() {
        return pref.getString("DATA_CHECK_MEMBER_ID", "");
    }

    public void setDeviceToken(String deviceToken) {
        editor.putString("DEVICE_TOKEN", deviceToken).commit();
    }

    public String getDeviceToken() {
        // Returns "" when no device token has been stored.
        return pref.getString("DEVICE_TOKEN", "");
    }
}
