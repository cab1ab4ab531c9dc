/*
 * Keeps the app's settings, login details, badge count and cached server responses in the default
 * SharedPreferences, with many typed getters and setters over fixed keys and Gson for object
 * payloads. A lazily built singleton owns the static pref and editor fields. Most setters write
 * through that shared editor and commit at once, while the static Context overloads open their own
 * editor on the same default file. Temporary edit data takes a debounced path instead.
 * setPrefData_async holds the newest value per key and posts a delayed main-thread write, and
 * getPendingOrPrefData returns that held value while the write is still queued.
 */
package com.fenrorex.dicabook.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoShowType;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoSort;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.TempDataDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.belnovex.data.PushCartEntry;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseStopOrderApi;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;

public class ZXPreferences {
	private String TAG = "ZXPreferences";
	/**
	 * Built on the first getInstance call and reused afterwards; every helper below that goes
	 * through getInstance() shares it.
	 */
	private static ZXPreferences instance = null;
	private static Context mCon;

	/**
	 * Static, so every instance and the static getPrefAsString read the same handle, whichever
	 * constructor ran last.
	 */
	public static SharedPreferences pref;
	/**
	 * One editor shared by all setters; each commit or apply on it flushes whatever has been put
	 * on it so far, including puts made by other methods.
	 */
	private static SharedPreferences.Editor editor;

	// 대기 중인 데이터와 디바운스 핸들러
	private static final Map<String, String> pendingDataMap = new ConcurrentHashMap<>();
    /**
     * Per-instance map from key to the queued Runnable for that key; only the singleton's map is
     * consulted by getPendingOrPrefData, so debounced writes must go through getInstance().
     */
    private final Map<String, Runnable> pendingTasks = new ConcurrentHashMap<>(); // 각 키별 대기 작업 저장
    /**
     * Quiet period in milliseconds; another write to the same key within it cancels the queued
     * write and restarts the wait.
     */
    private static final long DEBOUNCE_DELAY_MS = 200;

	/**
	 * Bound to the main looper, so every debounced write runs on the main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Takes the application context from ZXNetworkManagingApplication, so it needs no caller
	 * context; used only by getInstance.
	 */
	private ZXPreferences() {
		mCon = ZXNetworkManagingApplication.getAppContext();
		pref = PreferenceManager.getDefaultSharedPreferences(mCon);
		editor = pref.edit();
	}

	/**
	 * Also assigns the static pref and editor, replacing the handles that the singleton and every
	 * other instance use.
	 */
	public ZXPreferences(Context context) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
	}

	public static ZXPreferences getInstance() {
		// No locking: two threads calling this at the same moment can each build an instance, and
		// the second one replaces the static fields.
		if (instance == null)
			instance = new ZXPreferences();

		return instance;
	}

	public int getPrefData(String PREF_DATA_KEY, int defaultValue) {
		return pref.getInt(PREF_DATA_KEY, defaultValue);
	}

	/**
	 * commit writes to disk synchronously on the calling thread; the async path further down uses
	 * apply instead.
	 */
	public void setPrefData(String PREF_DATA_KEY, int PREF_DATA) {
		editor.putInt(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	/**
	 * The default is unboxed by getBoolean, so passing a null default throws NullPointerException.
	 */
	public Boolean getPrefData(String PREF_DATA_KEY, Boolean defaultValue) {
		return pref.getBoolean(PREF_DATA_KEY, defaultValue);
	}

	public void setPrefData(String PREF_DATA_KEY, Boolean PREF_DATA) {
		editor.putBoolean(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	public long getPrefData(String PREF_DATA_KEY, long defaultValue) {
		return pref.getLong(PREF_DATA_KEY, defaultValue);
	}

	//법적고지 동의 여부
	public Boolean getIsCaptionAgree() {
		// Defaults to false, so the notice counts as not agreed until setIsCaptionAgree(true) has
		// been called.
		return getPrefData(AppData.dataIsCaptionAgree, false);
	}

	//법적고지 동의 여부 저장
	public void setIsCaptionAgree(boolean checked) {
		setPrefData(AppData.dataIsCaptionAgree, checked);
	}

	public void setPrefData(String PREF_DATA_KEY, long PREF_DATA) {
		editor.putLong(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	public String getPrefData(String PREF_DATA_KEY, String defaultValue) {
		return pref.getString(PREF_DATA_KEY, defaultValue);
	}

	public void setPrefData(String PREF_DATA_KEY, String PREF_DATA) {
		editor.putString(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	// 프리퍼런스 삭제
	public void removePref(String PREF_DATA_KEY) {
		// Removing a key that isn't present is a no-op; any exception is only printed, so the
		// caller can't tell that the removal failed.
		try {
			editor.remove(PREF_DATA_KEY);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every key, including the first-install marker and cached JSON. A debounced write
	 * already queued still runs afterwards and writes its key back.
	 */
	public void removePref() { // 프리퍼런스 전체 삭제
		editor.clear();
		editor.commit();
	}

	/**
	 * ---------------------------------------------------------------------------
	 * <p/>
	 * 		 static
	 * <p/>
	 * ---------------------------------------------------------------------------
	 **/

	public static void setPrefData(Context context, String PREF_DATA_KEY, String PREF_DATA) {
		// Each static helper opens a new editor on the context's default preferences, so it works
		// before getInstance has ever run.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	public static void setPrefData(Context context, String PREF_DATA_KEY, boolean PREF_DATA) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	public static void setPrefData(Context context, String PREF_DATA_KEY, int PREF_DATA) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(PREF_DATA_KEY, PREF_DATA);
		editor.commit();
	}

	public static String getPrefData(Context context, String PREF_DATA_KEY, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_DATA_KEY, defaultValue);
	}

	public static boolean getPrefData(Context context, String PREF_DATA_KEY, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DATA_KEY, defaultValue);
	}

	public static int getPrefData(Context context, String PREF_DATA_KEY, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_DATA_KEY, defaultValue);
	}

	/**
	 * Reports whether the key exists at all, whatever its type; it does not say whether the stored
	 * value is empty.
	 */
	public static Boolean containData(Context context, String PREF_DATA_KEY) {
		return PreferenceManager.getDefaultSharedPreferences(context).contains(PREF_DATA_KEY);
	}

	// 프리퍼런스 삭제
	public static void removePref(Context context, String PREF_DATA_KEY) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.remove(PREF_DATA_KEY);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 선택된 컬러 저장
	public void setSelectedColor(String color) {
		// A local editor, but it edits the same file as the shared one.
		SharedPreferences.Editor editor = pref.edit();
		// 최대 8개까지 저장하고, 가득 차면 마지막 항목을 제거한 뒤 맨 앞에 추가
		ArrayList<String> colorList = getSelectedColorLists();

		// Caps the list at 8 entries: a full list drops its last, oldest, entry before the new one
		// goes in.
		if (colorList.size() >= 8) {
			colorList.remove(colorList.size() - 1);
		}

		// Newest first. For example, with 8 stored colors, index 7 is removed and the new color
		// goes in at index 0, leaving 8; a color chosen again gets a second entry rather than
		// being moved.
		colorList.add(0, color);

		// The list is stored as one string through StringUtil.convertToString, and
		// getSelectedColorLists reads it back with StringUtil.convertToArray.
		editor.putString("COLOR_ARRAY", StringUtil.convertToString(colorList));
		editor.commit();
	}

	// 선택된 컬러 목록
	public ArrayList<String> getSelectedColorLists() {
		String colorArrays = pref.getString("COLOR_ARRAY", "");

		// A missing key reads as "", which gives a new empty list instead of handing an empty
		// string to the converter.
		if (colorArrays.equalsIgnoreCase(""))
			return new ArrayList<String>();

		return StringUtil.convertToArray(colorArrays);
	}

	//앱 데이터 변경 noti
	public boolean getDoNotiDataChange() {
		// Reads through the static field, which is the same object as pref.
		return ZXPreferences.pref.getBoolean(AppData.doNotiDataChange, false);
	}
	public void setDoNotiDataChange(boolean isDoNoti) {
		// putBoolean returns the same editor, so the chained commit also writes any puts that
		// other methods have left on the shared editor.
		editor.putBoolean(AppData.doNotiDataChange, isDoNoti).commit();
	}

	public String getMemberName() {
		return pref.getString("DATA_CHECK_MEMBER_NAME", "");
	}

	public void setCurrentLoginType(String currentLoginType) {
		editor.putString("DATA_CHECK_LOGIN_TYPE", currentLoginType).commit();
	}

	public String getCurrentLoginType() {
		// Falls back to the literal "default" when no login type has been stored.
		return pref.getString("DATA_CHECK_LOGIN_TYPE", "default");
	}

	/**
	 * Reads the same key that setCombId and setMemberId write, so whichever setter ran last
	 * decides the value.
	 */
	public String getCombId() {
		return pref.getString("DATA_CHECK_MEMBER_ID", "");
	}

	public void setCombId(String combId) {
		editor.putString("DATA_CHECK_MEMBER_ID", combId).commit();
	}

	public void setMemberSnsNaverId(String combId) {
		editor.putString("DATA_CHECK_NAVER_KEY", combId).commit();
	}

	public void setMemberSnsKakaoId(String combId) {
		editor.putString("DATA_CHECK_KAKAO_KEY", combId).commit();
	}

	public void setMemberSnsFacebookId(String combId) {
		editor.putString("DATA_CHECK_FACEBOOK_KEY", combId).commit();
	}

	public void setMemberSnsGoogleId(String combId) {
		editor.putString("DATA_CHECK_GOOGLE_KEY", combId).commit();
	}

	public boolean getAutoLogin() {
		// Defaults to true, so auto-login is on until the user turns it off.
		return pref.getBoolean("DATA_CHECK_AUTO_LOGIN", true);
	}

	public void setAutoLogin(boolean autoLogin) {
		editor.putBoolean("DATA_CHECK_AUTO_LOGIN", autoLogin).commit();
	}

	public void setMemberPassword(String password) {
		editor.putString("DATA_LOGIN_PWD", password).commit();
	}

	// 쿠폰 팝업 ID 저장
	public void setNotiCoupon(ArrayList<Integer> notiCouponIdxList) {
		// Builds a JSON array of the coupon ids, for example [3, 7] is stored as the string
		// "[3,7]".
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < notiCouponIdxList.size(); i++) {
			jsonArray.put(notiCouponIdxList.get(i));
		}
		if (!notiCouponIdxList.isEmpty()) {
			editor.putString("data_noti_coupon", jsonArray.toString());
		} else {
			// putString with null removes the key, so an empty list leaves no entry and
			// getNotiCoupon returns an empty list.
			editor.putString("data_noti_coupon", null);
		}
		editor.commit();
	}

	// 저장된 쿠폰 팝업 ID 가져오기
	public ArrayList<Integer> getNotiCoupon() {
		String jsonString = pref.getString("data_noti_coupon", null);
		ArrayList<Integer> notiCouponIdxList = new ArrayList<Integer>();
		// With no stored array, the empty list is returned.
		if (null != jsonString) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is read as text and parsed, so numbers stored as strings also
					// come back as Integers. A malformed array string is caught and logged, and
					// the ids parsed so far are returned.
					notiCouponIdxList.add(Integer.parseInt(jsonArray.optString(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return notiCouponIdxList;
	}

	public void setEventCouponEndDate(String date) {
		editor.putString("DATA_PUSH_COUPON_END_DATE", date).commit();
	}

	public String getEventCouponEndDate() {
		return pref.getString("DATA_PUSH_COUPON_END_DATE", "");
	}

	public void setEventCouponCnt(String couponCnt) {
		editor.putString("DATA_PUSH_COUPON_CNT", couponCnt).commit();
	}

	public String getEventCouponCnt() {
		return pref.getString("DATA_PUSH_COUPON_CNT", "");
	}

	public void setDeviceToken(String token) {
		editor.putString("DEVICE_TOKEN", token).commit();
	}

	public String getDeviceToken() {
		String token = pref.getString("DEVICE_TOKEN", "");
		// TextUtils.isEmpty also accepts null, so callers always get a non-null string.
		return TextUtils.isEmpty(token) ? "" : token;
	}

	public String getDeviceId() {
		return pref.getString("device_id", "");
	}

	public void setDeviceId(String device_id) {
		// The id is also set as the Crashlytics user id, so crash reports carry it from this point
		// on.
		FirebaseCrashlytics.getInstance().setUserId(device_id);
		editor.putString("device_id", device_id).commit();
	}

	public void setMemberId(String member_id) {
		// Shares the key with setCombId and also sets the Crashlytics "memberId" key.
		FirebaseCrashlytics.getInstance().setCustomKey("memberId", member_id);
		editor.putString("DATA_CHECK_MEMBER_ID", member_id).commit();
	}

	public String getMemberId() {
		String member_id = pref.getString("DATA_CHECK_MEMBER_ID", "");
		// Every read also sets the Crashlytics key, so crash reports carry the id once it has been
		// read after a restart, even if it was never set during this session.
		FirebaseCrashlytics.getInstance().setCustomKey("memberId", member_id);
		return member_id;
	}

	public void setMemberName(String member_name) {
		editor.putString("DATA_CHECK_MEMBER_NAME", member_name).commit();
	}

	public void setEventPopupChkDate(String date) {
		editor.putString("DATA_EVENT_POPUP_CHECK_DATE", date).commit();
	}

	public void setEventPopupChkDate() {
		Date currentTime = new Date();
		// Stores today as yyyyMMdd in AndroidUtils.LOCALE, the same format the "today not show"
		// checks below compare against.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE);
		String dateString = simpleDateFormat.format(currentTime);
		editor.putString("DATA_EVENT_POPUP_CHECK_DATE", dateString).commit();
	}

	public String getEventPopupChkDate() {
		return pref.getString("DATA_EVENT_POPUP_CHECK_DATE", "");
	}

	public void setVersionCode(String versionCode) {
		editor.putString("DATA_VERSION_CODE", versionCode).commit();
	}

	public String getVersionCode() {
		return pref.getString("DATA_VERSION_CODE", "");
	}

	public void setBGImage(String BgImageArrays) {
		editor.putString("DATA_BG_IMAGE", BgImageArrays).commit();
	}

	public String getBGImage() {
		return pref.getString("DATA_BG_IMAGE", "");
	}

	public void setFonts(String fontsArrays) {
		editor.putString("DATA_FONTS", fontsArrays).commit();
	}

	public String getFonts() {
		return pref.getString("DATA_FONTS", "");
	}

	public void setClipArts(String clipArts) {
		editor.putString("DATA_CLIP_ARTS", clipArts).commit();
	}

	/**
	 * Reads the same key as getClipArts, so the two return identical values.
	 */
	public String getClipArtsURL() {
		return pref.getString("DATA_CLIP_ARTS", "");
	}

	public String getClipArts() {
		return pref.getString("DATA_CLIP_ARTS", "");
	}

	public ResponseGetApiType getApiType() {
		String data = pref.getString("API_TYPE", "");
		// Returns null when nothing is stored, so callers must null-check before using the parsed
		// type.
		if (TextUtils.isEmpty(data))
			return null;

		Gson gson = new Gson();
		return gson.fromJson(data, ResponseGetApiType.class);
	}

	public void setApiType(String apiType) {
		editor.putString("API_TYPE", apiType).commit();
	}

	public ResponsePrice getPrice() {
		String str = pref.getString("DATA_PRICE", "");
		Gson gson = new Gson();
		// No empty check here: an empty stored string makes Gson return null, and malformed JSON
		// throws JsonSyntaxException to the caller.
		return gson.fromJson(str, ResponsePrice.class);
	}

	public void setPrice(String price) {
		editor.putString("DATA_PRICE", price).commit();
	}

	public boolean getAllowData() {
		return pref.getBoolean("PREFERENCE_ALLOW_DATA", true);
	}

	public void setAllowData(boolean isPos) {
		editor.putBoolean("PREFERENCE_ALLOW_DATA", isPos).commit();
	}

	public long getPushEnableTime() {
		// 0 means no time has been stored.
		return pref.getLong("DATA_CHECK_PUSH_TIME", 0);
	}

	public void setPushEnableTime(long setTime) {
		editor.putLong("DATA_CHECK_PUSH_TIME", setTime).commit();
	}

	public boolean getPushEnable() {
		return pref.getBoolean("DATA_CHECK_PUSH", true);
	}

	public void setPushEnable(boolean isPush) {
		editor.putBoolean("DATA_CHECK_PUSH", isPush).commit();
	}

	public void isSetAlert(boolean isAlert) {
		editor.putBoolean("DATA_SET_ALERT", isAlert).commit();
	}

	public boolean isSetAlert() {
		return pref.getBoolean("DATA_SET_ALERT", false);
	}

	public String getFontBaseUrl() {
		return ZXPreferences.getInstance().getFonts();
	}

	/** 최초 1회 초기화 완료 여부 저장 */
	public void setInitOnceForDrawNo() {
		// Writes false; the key reads true by default, so the init has not been done until this
		// has run once.
		editor.putBoolean(AppData.init_draw_no_sort, false).commit();
	}

	public boolean isInitOnceForDrawNo() {
		return pref.getBoolean(AppData.init_draw_no_sort, true);
	}

	// 디바이스 min ratio
	public void setDeviceMin(float ratio) {
		editor.putFloat("min_ratio_test", ratio).commit();
	}

	public float getDeviceMin() {
		// -1 means no ratio has been stored yet.
		return pref.getFloat("min_ratio_test", -1);
	}

	public boolean isDBReset_Prologue_Epilogue_White() {
		// Defaults to false, so the reset counts as not yet done on a fresh install or after a
		// clear.
		return pref.getBoolean("DATA_IS_DB_RESET_VERSION_CODE_201", false);
	}

	public void isDBReset_Prologue_Epilogue_White(boolean flag) {
		editor.putBoolean("DATA_IS_DB_RESET_VERSION_CODE_201", flag).commit();
	}

	// ----------가죽 정보 ------------------------
	public void setProductLeather(int leather_type, String responseJson) {
		// One key per leather type, for example type 2 uses "DATA_PRODUCT_LEATHER_TYPE2".
		editor.putString("DATA_PRODUCT_LEATHER_TYPE" + leather_type, responseJson).commit();
	}

	public ArrayList<ResponseProductLeather.ProductResponseData> getProductLeatherDataLists(int leather_type) {
		String data = pref.getString("DATA_PRODUCT_LEATHER_TYPE" + leather_type, "");
		// No cached response for this type gives null, not an empty list.
		if (TextUtils.isEmpty(data)) {
			return null;
		}

		Gson gson = new Gson();
		ResponseProductLeather responseProductLeather = gson.fromJson(data, ResponseProductLeather.class);

		//sort에 의한 정렬
		ResponseProductLeather.ProductResponseData[] arr = responseProductLeather.data;
		// Sorts the parsed array in place by ascending sort value, for example sorts 3, 1, 2
		// become 1, 2, 3; Integer.compare avoids the overflow that subtracting the values could
		// cause.
		Arrays.sort(arr, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
		ArrayList<ResponseProductLeather.ProductResponseData> dataList = new ArrayList<>();

		Collections.addAll(dataList, arr);
		return dataList;
	}

	// ----------------------포토북 ---------------------------------------------------------------------------------
	public int getPhotoColumn() {
		return pref.getInt("DATA_PHOTO_COLUMN", 3);
	}

	public void setPhotoColumn(int column) {
		editor.putInt("DATA_PHOTO_COLUMN", column).commit();
	}

	// 전자책이고 column 값이 1이면 촬영일 정렬을 강제
	public PhotoSort getPhotoSort(int column, boolean isSlash) {
		// When isSlash is true and only one column is shown, taken-date order is forced whatever
		// sort was saved.
		if (isSlash && column == 1)
			return PhotoSort.TAKEN_DATE;

		// Otherwise uses the saved int, mapped back through PhotoSort.get, with taken-date as the
		// default when nothing is saved.
		return PhotoSort.get(pref.getInt("DATA_PHOTO_SORT", PhotoSort.TAKEN_DATE.value));
	}

	public void setPhotoSort(PhotoSort photoSort) {
		editor.putInt("DATA_PHOTO_SORT", photoSort.value).commit();
	}

	public PhotoShowType getPhotoShowType() {
		// Stored as the enum's int value and mapped back with PhotoShowType.get; PAPER_FULL is the
		// default.
		return PhotoShowType.get(pref.getInt("DATA_PHOTO_SHOW_TYPE", PhotoShowType.PAPER_FULL.value));
	}

	public void setPhotoShowType(PhotoShowType photoShowType) {
		editor.putInt("DATA_PHOTO_SHOW_TYPE", photoShowType.value).commit();
	}

	// --------------- 스티커 정보 -----------------------------
	public ResponseStickerList getStickerApi() {
		Gson g = new Gson();
		String str = pref.getString("DATA_STICKER_API", "");
		// An empty cache gives null rather than passing "" to Gson.
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		return g.fromJson(str, ResponseStickerList.class);
	}

	public void setStickerApi(ResponseStickerList data) {
		Gson g = new Gson();
		// Serializes the whole response object, so the getter gets back the same fields that were
		// saved.
		String returnUsingStringData = g.toJson(data);
		editor.putString("DATA_STICKER_API", returnUsingStringData).commit();
	}

	// ------------- 템플릿 데이터 --------------------------------
	public void setTemplateData(ResponseTemplateData data) {
		Gson g = new Gson();
		String returnUsingStringData = g.toJson(data);
		editor.putString("DATA_TEMPLATE_API", returnUsingStringData).commit();
	}

	public ResponseTemplateData getTemplateData() {
		Gson g = new Gson();
		String template = pref.getString("DATA_TEMPLATE_API", "");
		// No empty check: with nothing saved this returns null from Gson rather than throwing.
		return g.fromJson(template, ResponseTemplateData.class);
	}

	// ---------------- 전체 업데이트 정보 -----------------------------------
	public ResponseUpdateCheck getUpdateCheck() {
		// Same pattern as getStickerApi: returns null when empty, otherwise the Gson-parsed
		// object.
		Gson g = new Gson();
		String str = pref.getString("DATA_UPDATE_CHECK", "");

		if (TextUtils.isEmpty(str)) {
			return null;
		}

		return g.fromJson(str, ResponseUpdateCheck.class);
	}

	public void setUpdateCheck(ResponseUpdateCheck responseUpdateCheck) {
		Gson g = new Gson();
		String returnUsingStringData = g.toJson(responseUpdateCheck);
		editor.putString("DATA_UPDATE_CHECK", returnUsingStringData).commit();
	}
	// --------------------------------------------------------------------

	//Main -> 바로 갤러리 열기 여부
	public void isOneItemOpenGallery(boolean isOneItem) {
		setPrefData(AppData.isOneItem_OpenGallery, isOneItem);
	}

	public boolean isOneItemOpenGallery() {
		// Defaults to true when the flag has never been set.
		return getPrefData(AppData.isOneItem_OpenGallery, true);
	}

	//주문중단 상품 정보
	public void setResponseStopOrderApi(String resultJson) {
		// Stores the raw JSON text; parsing happens only when getResponseStopOrderAPI reads it.
		ZXPreferences.getInstance().setPrefData(AppData.response_stop_order_api_json, resultJson);
	}

	public ResponseStopOrderApi getResponseStopOrderAPI() {
		String prefData = ZXPreferences.getInstance().getPrefData(AppData.response_stop_order_api_json, "");
		// Any parse failure is caught and null is returned; an empty string also gives null.
		try {
			Gson gson = new Gson();
			return gson.fromJson(prefData, ResponseStopOrderApi.class);
		} catch (Exception e) {
			return null;
		}
	}

	//임시 편집 데이터 삭제하기
	public void removeTempDataDto(String productCode) {
		// Clearing writes "" through the debounced path, and getTempDataDto treats "" as no data;
		// a save queued within the last 200 ms for the same key is cancelled and replaced by the
		// clear.
		Log.d(TAG, "removeTempDataDto");
		// Only "standingphoto" has its own key; every other product code clears the shared
		// photobook key, and the "cache" key is left as it is.
		if (productCode.equals("standingphoto")) {
			ZXPreferences.getInstance().setPrefData_async(AppData.temp_data_dto+"standingphoto", "");
		} else {
			ZXPreferences.getInstance().setPrefData_async(AppData.temp_data_dto+"photobook", "");
		}
	}

	public void setTempDataDto(EditItem editItem, ArrayList<PictureDto> pictureList) {
		try {
			TempDataDto tempDataDto = new TempDataDto(editItem, pictureList);
			// This builder writes NaN and Infinity values, which a plain Gson instance refuses to
			// serialize.
			Gson gsonWithNaNSupport = new GsonBuilder().serializeSpecialFloatingPointValues().create();
			String tempDataDtoJson = gsonWithNaNSupport.toJson(tempDataDto);
			// The product key is only updated for the NEW, CONTINUE and KEEP intro modes; in every
			// other mode only the cache copy changes.
			if ((editItem.editIntroMode == EditIntroMode.MODE_NEW) || (editItem.editIntroMode == EditIntroMode.MODE_CONTINUE) || (editItem.editIntroMode == EditIntroMode.MODE_KEEP)) {
				// The key is chosen from the cover type the same way removeTempDataDto chooses it
				// from the product code.
				if (editItem.getBookCover().equals("standingphoto")) {
					ZXPreferences.getInstance().setPrefData_async(AppData.temp_data_dto + "standingphoto", tempDataDtoJson);
				} else {
					ZXPreferences.getInstance().setPrefData_async(AppData.temp_data_dto + "photobook", tempDataDtoJson);
				}
			}
			// Always written, so "cache" holds the most recent snapshot whatever the mode.
			ZXPreferences.getInstance().setPrefData_async(AppData.temp_data_dto + "cache", tempDataDtoJson);
		} catch (Exception e) {
			// Errors are only recorded in Crashlytics, so a failed save leaves the earlier data in
			// place with no signal to the caller.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	public TempDataDto getTempDataDto(String mode) {
		// Null or empty mode returns null before any key is looked up.
		if (TextUtils.isEmpty(mode)) return null;
		try {
			Gson gson = new Gson();

			String tempDataJson;

			// "standingphoto" and "cache" have their own keys; any other mode reads the photobook
			// key.
			if (mode.equals("standingphoto")) {
				tempDataJson = getPendingOrPrefData(AppData.temp_data_dto+"standingphoto");
			} else {
				if (mode.equals("cache")) {
					tempDataJson = getPendingOrPrefData(AppData.temp_data_dto+"cache");
				} else {
					tempDataJson = getPendingOrPrefData(AppData.temp_data_dto+"photobook");
				}
			}

			// An empty value, which is what removeTempDataDto writes, counts as no saved data.
			if(TextUtils.isEmpty(tempDataJson)) return null;
			return gson.fromJson(tempDataJson, TempDataDto.class);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			return null;
		}
	}

	/**
	 * ---------------------------------------------------------------------------
	 * <p/>
	 * 		 디바운스 처리 메서드
	 * <p/>
	 * ---------------------------------------------------------------------------
	 **/

	private String getPendingOrPrefData(String key) {
		// Goes through the singleton because pendingTasks is per instance and setPrefData_async is
		// always called on the singleton.
		ZXPreferences inst = ZXPreferences.getInstance();
		// The held value is used only while a write for the key is still queued. After the write
		// runs, the task is removed and the value is read from preferences, which apply has
		// already updated in memory.
		if (inst.pendingTasks.containsKey(key)) {
			String pending = pendingDataMap.get(key);
			if (pending != null) return pending;
		}
		return inst.getPrefData(key, "");
	}

	/**
	 * Calls made within 200 ms of each other for the same key end in a single write of the last
	 * value. For example, three calls 50 ms apart give one write about 200 ms after the third.
	 */
	public void setPrefData_async(final String key, String data) {
		// 디바운스 메커니즘: 데이터를 대기 맵에 저장하고 지연된 저장 작업을 예약
		// 이렇게 하면 빠르게 다중 호출이 발생할 때 중복 저장 시도를 방지
		pendingDataMap.put(key, data);
		// 이전 작업이 존재하면 이전 작업을 취소
		Runnable existingTask = pendingTasks.get(key);
		// Cancels the queued write for this key so that only the newest one runs; queued writes
		// for other keys are left alone.
		if (existingTask != null) {
			handler.removeCallbacks(existingTask);
		}
		// 새로운 지연 작업 생성 (key별로만 저장)
		Runnable newTask = () -> {
			// 최신 데이터를 저장하고 작업 완료 후 작업 맵에서 제거
			String latestData = pendingDataMap.get(key);
			// The write reads pendingDataMap when it runs rather than when it was queued, so it
			// always stores the latest value for the key.
			editor.putString(key, latestData);
			// apply updates memory at once and writes to disk in the background, so this
			// main-thread task doesn't block on I/O.
			editor.apply(); // 비동기 저장
			// Runs after the write, so getPendingOrPrefData stops using the held value only once
			// preferences already hold the same data.
			pendingTasks.remove(key); // 작업이 완료되면 작업 맵에서 제거
		};
		pendingTasks.put(key, newTask);
		// 지연 작업 예약
		handler.postDelayed(newTask, DEBOUNCE_DELAY_MS);
	}

	public int getShortCutNum_withSetBadge() {
		int num = 0;
		try {
			// getPrefAsString reads whatever type is stored, so a count saved as an int or as a
			// string both parse here.
			String prefData = getPrefAsString("data_notice_count");
			if (!TextUtils.isEmpty(prefData)) {
				// An unparseable value is caught below, recorded, and leaves the result at 0.
				num = Integer.parseInt(prefData);
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			Log.d(TAG, AndroidUtils.getErrorStr(e));
		}
		Log.d(TAG, " getShortCutNum_withSetBadge" + " num: " + num);
		return num;
	}

	// 카운트가 0 이면 배지를 제거하고, 0 이 아니면 배지 숫자를 표시
	public void setShortCutNum_withSetBadge(String countStr) {
		// AndroidUtils.strToInt is given 0 as the default value.
		int num = AndroidUtils.strToInt(countStr, 0);
		// A nonzero count shows that number on the launcher badge; 0 removes the badge.
		if (num != 0) {
			ShortcutBadger.applyCount(ZXApplication.getAppContext(), num);
		} else {
			ShortcutBadger.removeCount(ZXApplication.getAppContext());
		}
		// Stores the parsed number, not the raw text, so for example " 5" or "5" is kept as "5"
		// and the getter can parse it.
		ZXPreferences.getInstance().setPrefData("data_notice_count", String.valueOf(num));
	}

	public static String getPrefAsString(String prefKey) {
		String value = null;
		SharedPreferences p = pref;
		// Static, so it returns null until some constructor has set pref.
		if (p == null)
			return value;
		// Reads the full map so that a value of any type can be fetched without knowing the getter
		// to use.
		Map<String, ?> allEntries = p.getAll();

		Object object = allEntries.get(prefKey);

		if (object == null) {
			value = null;
		} else {
			// Any stored type is turned into text, for example int 3 becomes "3" and boolean true
			// becomes "true".
			value = String.valueOf(object);
		}
		return value;
	}

	//전자본 편집 가이드
	public boolean isSlashTodayNotShow() {
		// The guide is hidden only for the calendar day that was saved; on the next day the
		// yyyyMMdd strings no longer match and it shows again.
		Date currentDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE);
		String formattedDate = dateFormat.format(currentDate);

		String todayStorage = getPrefData("DATA_EDIT_GUIDE_TODAY_NOT_SHOW", "");

		// 오늘날짜와 저장된 날짜가 같으면 노출 하지 않는다.
		return !TextUtils.isEmpty(todayStorage) && todayStorage.equals(formattedDate);
	}

	/**
	 * Saves today in the same yyyyMMdd form and locale that isSlashTodayNotShow compares against.
	 */
	public void setSlashTodayNotShow() {
		Date currentTime = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE);
		String dateString = simpleDateFormat.format(currentTime);
		editor.putString("DATA_EDIT_GUIDE_TODAY_NOT_SHOW", dateString).commit();
	}

	// 푸시를 이용한 담기 관련 정보 저장
	public void setPushCartEntry(PushCartEntry pushCartEntry) {
		// A null entry is stored as "", which getPushCartEntry reads back as null.
		if (pushCartEntry == null) {
			setPrefData(AppData.data_push_cart_entry, "");
		} else {
			Gson gson = new Gson();
			String json = gson.toJson(pushCartEntry);
			setPrefData(AppData.data_push_cart_entry, json);
		}
	}

	// 푸시를 이용한 담기 관련 정보 가져오기
	public PushCartEntry getPushCartEntry() {
		String json = getPrefData(AppData.data_push_cart_entry, "");
		// No saved entry gives null; otherwise the JSON is parsed back into a PushCartEntry.
		if (TextUtils.isEmpty(json)) return null;
		else {
			Gson gson = new Gson();

			return gson.fromJson(json, PushCartEntry.class);
		}
	}

	//레이아웃 모두보기 오늘 하루 보지 않음
	public boolean isAllLayoutTodayNotShow() {
		// Same daily check as isSlashTodayNotShow, using its own key.
		Date currentDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE);
		String formattedDate = dateFormat.format(currentDate);

		String todayStorage = getPrefData("DATA_ALL_LAYOUT_TODAY_NOT_SHOW", "");

		// 오늘날짜와 저장된 날짜가 같으면 노출 하지 않는다.
		return !TextUtils.isEmpty(todayStorage) && todayStorage.equals(formattedDate);
	}

	/**
	 * Saves today as yyyyMMdd to hide the all-layouts view for the rest of the day.
	 */
	public void setAllLayoutTodayNotShow() {
		Date currentTime = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", AndroidUtils.LOCALE);
		String dateString = simpleDateFormat.format(currentTime);
		editor.putString("DATA_ALL_LAYOUT_TODAY_NOT_SHOW", dateString).commit();
	}

	//더블 핀치 ZOOM 버블 표현 유무
	public void setAllowPinchToZoomPopup(boolean b) {
		ZXPreferences.getInstance().setPrefData(AppData.DATA_PINCHZOOM_ALLOW, b);
	}

	public boolean getAllowPinchToZoomPopup() {
		// Defaults to true, so the popup is allowed until it is turned off.
		return ZXPreferences.getInstance().getPrefData(AppData.DATA_PINCHZOOM_ALLOW, true);
	}

	//SNS LOGIN URL
	public void setRequestSnsLoginParamsUrl(String requestURL) {
		// Null is replaced by "", so a null is never handed to putString.
		if (TextUtils.isEmpty(requestURL)) requestURL = "";
		ZXPreferences.getInstance().setPrefData("DATA_SNS_LOGIN_PARAMS_URL", requestURL);
	}

	public String getRequestSnsLoginParamsUrl() {
		return ZXPreferences.getInstance().getPrefData("DATA_SNS_LOGIN_PARAMS_URL", "");
	}

	/**
	 * ---------------------------------------------------------------------------
	 * <p/>
	 * 		 최초 설치 여부 - is_first_install
	 * <p/>
	 * ---------------------------------------------------------------------------
	 **/
	public String getIsFirstInstall() {
		// The result is "Y" at most once: the first call stores the key, and every later call
		// takes the contains branch.
		String isFirstInstall = "N";
		// Once the key exists the stored boolean decides the result, and this class only ever
		// writes false to it, so later calls return "N".
		if (pref.contains("DATA_IS_FIRST_INSTALL")) {
			if (ZXPreferences.getInstance().getPrefData("DATA_IS_FIRST_INSTALL", false)) {
				isFirstInstall = "Y";
			} else {
				isFirstInstall = "N";
			}
		} else {
			// Stays 0, and so gives "N", when package info can't be read.
			int isFirstInstall_int = 0;
			try {
				// Equal install and last-update times mean the app has not been updated since it
				// was installed; an update-install gives different times and so "N".
				PackageInfo pi = ZXApplication.getAppContext().getPackageManager().getPackageInfo(ZXApplication.getAppContext().getPackageName(), 0);
				// 설치 시각과 마지막 업데이트 시각이 같으면 처음 설치로 본다
				if (pi.firstInstallTime == pi.lastUpdateTime) {
					isFirstInstall_int = 1;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Written before returning, so this check runs only once until the preferences are
			// cleared.
			ZXPreferences.getInstance().setPrefData("DATA_IS_FIRST_INSTALL", false);
			isFirstInstall = isFirstInstall_int == 0 ? "N" : "Y";
		}

		return isFirstInstall;
	}
}
