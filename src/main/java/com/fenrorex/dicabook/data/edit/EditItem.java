/*
 * Holds one photo book edit session as a single object: book kind, size, order and basket state,
 * AI flags, title data and the ordered list of PageDto pages. It is filled either from a database
 * row through setData or from JSON through getEditItem_JsonStr, and it is written back as JSON by
 * getJsonStr. The SerializedName annotations set the Gson field names, and transient fields are
 * left out. Page geometry comes from BookTypeSizeUtil and is cached in the bitmapInfo arrays,
 * while title sizes and page limits come from AppDB and are cached in bookTitleSize,
 * pageCnt_TitleSizeMap and maxPageCnt. Replacing the page list recomputes the title size, and copy
 * builds a new session holding renamed copies of the pages.
 */
package com.fenrorex.dicabook.data.edit;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.LastPositionInfo;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.enum_.EditModeDetail;
import com.fenrorex.dicabook.manager.ai.RequestGetApiType;
import com.fenrorex.dicabook.manager.layout_check.EmptyPageData;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EditItem implements Serializable {
	private final String TAG = EditItem.class.getSimpleName();

	@SerializedName("sessionId") private String sessionId = "";
	@SerializedName("pageDtoLists")
	private ArrayList<PageDto> pageDtoLists = new ArrayList<>();
	@SerializedName("saveTime") private String saveTime = "";
	@SerializedName("orderTime") private String orderTime = "";
	@SerializedName("isBasket") private boolean isBasket = false;
	@SerializedName("bookCover") private String bookCover = "";
	@SerializedName("orderCnt") private String orderCnt = "1";
	@SerializedName("colorId") private String colorId = "";
	@Deprecated @SerializedName("pictureStateType") public int pictureStateType = 0;
	@Deprecated @SerializedName("pictureStateFolderName") public String pictureStateFolderName = "";
	@Deprecated @SerializedName("pictureStatePictureName") public String pictureStatePictureName = "";

	@SerializedName("cartId") public String cartId = "";
	@SerializedName("wbId") public String wbId = "";
	@SerializedName("coverId") public String coverId;
	@SerializedName("bookSize") public String bookSize;
	@Deprecated
	@SerializedName("FontColor") public String fontColor;
	@Deprecated
	@SerializedName("FontSize") public String fontSize;
	@Deprecated
	@SerializedName("FaceName") public String faceName;

	/** ai flow */
	@SerializedName("isAIMode") private boolean isAIMode = false;
	@SerializedName("isAIProceeding") public boolean isAIProceeding = false;
	/** 소스에서는 isAIModeBasket 인데 DB에서는 aiModeBasket */
	@SerializedName("isAIModeBasket") public boolean isDirectAndBasket = false;
	@SerializedName("isAIFlag") private boolean isAIFlag = false;
	@SerializedName("isAiText") private boolean isAiText = false;
	@SerializedName("title") public String title;
	@SerializedName("titleIndex") public String titleIndex;
	@SerializedName("isTitleAutoOpen") private boolean isTitleAutoOpen;
	@SerializedName("isShowLoadImgBtn") private boolean isShowLoadImgBtn;
	@SerializedName("isNewBackgroundSort") private boolean isNewBackgroundSort;
	public String bookVersion;
	@SerializedName("basketSessionId") public String basketSessionId;

	/* ==================== 편집데이터 ==================== */
	@SerializedName("mLastPositionInfo") public LastPositionInfo mLastPositionInfo;
	/**
	 * Persisted as the text "1" or "0" by setIsBasketCheck and read back in setData by comparing
	 * the column with "1".
	 */
	@SerializedName("isBasketCheck") public boolean isBasketCheck = false;
	@SerializedName("editIntroMode") public EditIntroMode editIntroMode;
	@SerializedName("editPagePosition") public int editPagePosition = 0;

	@SerializedName("editModeDetail") public EditModeDetail sEditModeDetail;
	@SerializedName("editMode") public EditMode _sEditMode;
	/**
	 * Being transient, these earlier edit modes never reach JSON, but copy still carries them
	 * over.
	 */
	public transient EditModeDetail sBeforeEditModePicture;
	public transient EditModeDetail sBeforeEditModeBeauty;

	public transient EmptyPageData errorPageData;

	@SerializedName("startDate") public String startDate;	/** 편집시작한 시간. */

	/**
	 * Created on the first lookup by getBookTitleSize(int).
	 */
	HashMap<Integer, Integer> pageCnt_TitleSizeMap;	/** 페이지 수별 타이틀 사이즈 캐시 */

	/** 책 비트맵 크기 캐시 */
	@SerializedName("bitmapInfo_cover") public float[] bitmapInfo_cover;
	@SerializedName("bitmapInfo_not_cover") public float[] bitmapInfo_not_cover;

	/**
	 * Set only by setBookTitleSize, from AppDB, for twice the inner page count; it stays 0 until
	 * that runs.
	 */
	@SerializedName("bookTitleSize") int bookTitleSize;

	/**
	 * The value -1 marks "not looked up yet"; getMaxInnerPageCnt_pow2 replaces it with the
	 * database value and reuses that afterwards.
	 */
	@SerializedName("maxPageCnt") public int maxPageCnt = -1;

	/**
	 * Only ever raises the flag: passing false leaves an earlier true in place, so once set it
	 * stays set on this object, including through copy and setData.
	 */
	public void setAIFlag(boolean aiFlag) {
		if (aiFlag) {
			this.isAIFlag = true;
		}
	}

	public boolean isAIFlag() {
		return this.isAIFlag;
	}

	public void setAiText(boolean aiText) {
		this.isAiText = aiText;
	}

	public boolean isAiText() {
		return this.isAiText;
	}

	/**
	 * Gson uses this no-argument constructor when reading JSON, so fields missing from the JSON
	 * keep these values; coverId, bookSize, title, theme and startDate stay null.
	 */
	public EditItem() {
		super();
		saveTime = "";
		isBasket = false;
		orderCnt = "1";
		orderTime = "";
		pictureStateType = 0;
		sessionId = "";
		pictureStateFolderName = "";
		pictureStatePictureName = "";
		colorId = "";
		isAIMode = false;
		isAIProceeding = false;
		isDirectAndBasket = false;
		bookCover = "";
		cartId = "";
		isAIFlag = false;
		isAiText = false;
		wbId = "";
		basketSessionId = "";
		maxPageCnt = -1;
		editPagePosition = 0;
	}

	/**
	 * Returns "" both when no position info is held and when Gson fails.
	 */
	public String getmLastPositionInfoJson() {
		try {
			if (mLastPositionInfo != null) {
				return new Gson().toJson(mLastPositionInfo, LastPositionInfo.class);
			}
		} catch (Exception exception) {
		}
		return "";
	}

	/**
	 * A null argument is replaced by a fresh LastPositionInfo, so this overload never stores null;
	 * a non-null argument is stored as it is, without cloning.
	 */
	public void setmLastPositionInfo(LastPositionInfo mLastPositionInfo) {
		if (mLastPositionInfo == null) {
			mLastPositionInfo = new LastPositionInfo();
		}

		this.mLastPositionInfo = mLastPositionInfo;
	}

	/**
	 * Empty text or a parse failure leaves the field null, as does the JSON text null; the getter
	 * then creates a new instance on the next read.
	 */
	public void setmLastPositionInfo(String str) {
		try {
			if (!TextUtils.isEmpty(str)) {
				this.mLastPositionInfo = new Gson().fromJson(str, LastPositionInfo.class);
				return;
			}
		} catch (Exception e) {
			Log.d(TAG, "");
		}
		this.mLastPositionInfo = null;
	}

	/**
	 * Creates the object lazily, so callers never receive null.
	 */
	public LastPositionInfo getmLastPositionInfo() {
		if (this.mLastPositionInfo == null) {
			this.mLastPositionInfo = new LastPositionInfo();
		}
		return mLastPositionInfo;
	}

	/**
	 * Only an actual change touches the field or the database; with isSave set, the new value is
	 * written as "1" or "0" to the row keyed by the current sessionId.
	 */
	public void setIsBasketCheck(boolean isBasketCheck, boolean isSave) {
		if (this.isBasketCheck != isBasketCheck) {
			this.isBasketCheck = isBasketCheck;

			if (isSave) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("isBasketCheck", isBasketCheck ? "1" : "0");
				AppDB.getInstance().updateEditItem_BasketCheck(contentValues, sessionId);
			}
		}
	}

	public boolean isBasketCheck() {
		return isBasketCheck;
	}

	public void setEditIntroMode(EditIntroMode editIntroMode) {
		this.editIntroMode = editIntroMode;
	}

	/**
	 * Null or empty becomes "", and anything else is trimmed, so " 2 " is stored as "2";
	 * getBookVersion likewise turns null into "".
	 */
	public void setBookVersion(String bookVersion) {
		if (TextUtils.isEmpty(bookVersion)) {
			this.bookVersion = "";
		} else  {
			this.bookVersion = bookVersion.trim();
		}
	}

	public String getBookVersion() {
		if (TextUtils.isEmpty(this.bookVersion)) {
			return "";
		}
		return this.bookVersion;
	}

	/**
	 * Builds a new session under the given id, copying fields directly or through setters that
	 * apply their own normalising. The LastPositionInfo object is shared, not cloned. isBasket,
	 * orderTime, wbId, maxPageCnt, the bitmapInfo caches and errorPageData are not copied, so they
	 * keep constructor defaults or null.
	 */
	public EditItem copy(String sSessionId) {
		EditItem editItem = new EditItem();
		editItem.sessionId = sSessionId;
		editItem.saveTime = saveTime;
		editItem.isReOrder = isReOrder;
		editItem.startDate = startDate;
		editItem.coverId = coverId;
		editItem.bookSize = bookSize;
		editItem.fontColor = fontColor;
		editItem.fontSize = fontSize;
		editItem.faceName = faceName;
		editItem.bookCover = bookCover;
		editItem.orderCnt = orderCnt;
		editItem.colorId = colorId;
		editItem.pictureStateType = pictureStateType;
		editItem.pictureStateFolderName = pictureStateFolderName;
		editItem.pictureStatePictureName = pictureStatePictureName;
		editItem.title = title;
		editItem.cartId = cartId;
		editItem.isDirectAndBasket = isDirectAndBasket;
		editItem.setTheme(theme);
		editItem.setIsAIProceeding(isAIProceeding);
		editItem.setAIMode(isAIMode);
		editItem.setAIFlag(isAIFlag);
		editItem.setAiText(isAiText);
		editItem.setTitleIndex(titleIndex);
		editItem.isTitleAutoOpen = isTitleAutoOpen;
		Log.d(TAG, "copy isShowLoadImgBtn:" + isShowLoadImgBtn);
		editItem.setIsShowLoadImgBtn(isShowLoadImgBtn);
		editItem.isNewBackgroundSort = isNewBackgroundSort;
		editItem.setmLastPositionInfo(mLastPositionInfo);
		// Passing false skips the database write; the new object starts at false, so only a true
		// value changes anything.
		editItem.setIsBasketCheck(isBasketCheck, false);
		editItem.setBasketSessionId(basketSessionId);
		editItem.setEditIntroMode(editIntroMode);
		editItem.editPagePosition = editPagePosition;
		editItem.sEditModeDetail = sEditModeDetail;
		editItem._sEditMode = _sEditMode;
		editItem.sBeforeEditModePicture = sBeforeEditModePicture;
		editItem.sBeforeEditModeBeauty = sBeforeEditModeBeauty;
		editItem.setBookVersion(getBookVersion());

		// All pages share one timestamp and differ by the appended index: with session "S" and
		// time T, the third page (i = 2) gets the id "S" + T + "2".
		long time = System.currentTimeMillis();

		ArrayList<PageDto> copypageDtoLists = new ArrayList<>();
		for (int i = 0; i < pageDtoLists.size(); i++) {
			PageDto pageDto = pageDtoLists.get(i);
			copypageDtoLists.add(pageDto.copy(sSessionId, sSessionId + time + i));
		}
		// Going through setPageDtoLists also recomputes bookTitleSize for the copied pages, which
		// is why that field is not copied.
		editItem.setPageDtoLists(copypageDtoLists);
		return editItem;
	}

	/**
	 * Gson builds the object through the no-argument constructor; transient fields stay unset, and
	 * a null or empty string gives null.
	 */
	public static EditItem getEditItem_JsonStr(String jsonStr) {
		return new Gson().fromJson(jsonStr, EditItem.class);
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String sCartId) {
		this.cartId = sCartId;
	}

	/**
	 * Pushes the id into every current page; setData calls this before any pages are attached, so
	 * there it only sets this field.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		for (PageDto pageDto : pageDtoLists) {
			pageDto.setSessionId(sessionId);
		}
	}

	/**
	 * Stores the list by reference and refreshes bookTitleSize for its page count; the -1 argument
	 * stops elements on the cover page from being moved.
	 */
	public void setPageDtoLists(ArrayList<PageDto> pageDtoLists) {
		this.pageDtoLists = pageDtoLists;

		setBookTitleSize(-1);
	}

	public String getSessionId() {
		return sessionId;
	}

	public ArrayList<PageDto> getPageDtoLists() {
		return pageDtoLists;
	}

	public String getBookCover() {
		return bookCover;
	}

	public void setBookCover(String bookCover) {
		this.bookCover = bookCover;
	}

	public String getOrderCnt() {
		return orderCnt;
	}

	public void setOrderCnt(String orderCnt) {
		this.orderCnt = orderCnt;
	}

	public boolean isBasket() {
		return isBasket;
	}

	public void setBasket(boolean isBasket) {
		this.isBasket = isBasket;
	}

	public String getColorId() {
		return colorId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public int getPictureStateType() {
		return pictureStateType;
	}

	public void setPictureStateType(int pictureStateType) {
		this.pictureStateType = pictureStateType;
	}

	public String getPictureStateFolderName() {
		return pictureStateFolderName;
	}

	public void setPictureStateFolderName(String pictureStateFolderName) {
		if (TextUtils.isEmpty(pictureStateFolderName)) {
			this.pictureStateFolderName = "";
		} else {
			this.pictureStateFolderName = pictureStateFolderName;
		}
	}

	public String getPictureStatePictureName() {
		return pictureStatePictureName;
	}

	public void setPictureStatePictureName(String pictureStatePictureName) {
		this.pictureStatePictureName = pictureStatePictureName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * When title and titleIndex are both empty, picks the lowest positive number that no stored
	 * item uses as its titleIndex, reading those items through AppDB.selectEditItemLists(1). A
	 * non-numeric stored index makes parseInt throw. A non-empty title clears titleIndex, and an
	 * empty title with an existing index leaves that index as it is.
	 */
	public void setsTitle_TitleIndex(String title) {
		this.title = title;
		ArrayList<Integer> list = new ArrayList<>();

		if (TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.titleIndex)) {
			ArrayList<EditItem> lists = AppDB.getInstance().selectEditItemLists(1);
			for (int i = 0; i < lists.size(); i++) {
				String titleIndex = lists.get(i).getTitleIndex();
				if (!TextUtils.isEmpty(titleIndex)) {
					list.add(Integer.parseInt(titleIndex));
				}
			}
			Collections.sort(list);

			// The indices are walked in sorted order, and number moves past each one it meets. For
			// stored 1, 2, 4: 1 matches → 2, 2 matches → 3, 4 does not → "3". Duplicates are
			// harmless, since 1, 1, 2 still gives 3.
			int number = 1;
			for (int i = 0; i < list.size(); i++) {
				Integer n = list.get(i);
				if (number == n) {
					number = n +1;
				}
			}
			setTitleIndex("" + number);
		} else if (!TextUtils.isEmpty(this.title)) {
			setTitleIndex("");
		}
	}

	public String getTitle() {
		return title;
	}

	public String getBasketSessionId() {
		return basketSessionId;
	}

	public void setBasketSessionId(String basketSessionId) {
		if (TextUtils.isEmpty(basketSessionId)) {
			this.basketSessionId = "";
		} else {
			this.basketSessionId = basketSessionId;
		}
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	/**
	 * Appends the text suffix and keeps the first 16 characters, so a 13-digit millisecond count
	 * keeps all its digits plus the suffix's first three letters.
	 */
	public void setSaveTime() {
		saveTime =  ("" + System.currentTimeMillis() + "sidcreate").substring(0, 16);
	}

	public void setOrderTime(String orderTime) {
		if (TextUtils.isEmpty(orderTime)) {
			this.orderTime = "";
		} else {
			this.orderTime = orderTime;
		}
	}

	public String getOrderTime() {
		return orderTime;
	}

	//페이지 사이즈 구하는 함수
	public float[] getBookWH(boolean isCover) {
		// Returns a fresh 8-slot array, so callers can change it without touching the cache. Each
		// cached array is computed once per cover flag from bookSize and bookCover and then
		// reused. Slot 0 is read elsewhere as the width and slot 1 as the height.
		String coverKind = getBookCover();
		float[] size = new float[8];

		if (isCover) {
			if (bitmapInfo_cover == null) {
				bitmapInfo_cover = new BookTypeSizeUtil().getBitmapSize(bookSize, coverKind, true);
			}
			System.arraycopy(bitmapInfo_cover, 0, size, 0, bitmapInfo_cover.length);
		} else {
			if (bitmapInfo_not_cover == null) {
				bitmapInfo_not_cover = new BookTypeSizeUtil().getBitmapSize(bookSize, coverKind, false);
			}
			System.arraycopy(bitmapInfo_not_cover, 0, size, 0, bitmapInfo_not_cover.length);
		}
		return size;
	}

	/**
	 * Each page count is fetched from AppDB once and then served from the map, using the cover
	 * kind and size that were current at that first lookup.
	 */
	public Integer getBookTitleSize(int pageCnt) {
		if (pageCnt_TitleSizeMap == null) {
			pageCnt_TitleSizeMap = new HashMap<>();
		}

		if (pageCnt_TitleSizeMap.containsKey(pageCnt) == false) {
			int size = AppDB.getInstance().getBookTitleSize(bookCover, bookSize, pageCnt);
			pageCnt_TitleSizeMap.put(pageCnt, size);
			return size;
		}
		return pageCnt_TitleSizeMap.get(pageCnt);
	}

	/**
	 * Scales the stored title size, so 24 at ratio 1.5 gives 36.
	 */
	public float getBookTitleSize(float displayRatio) {
		return bookTitleSize * displayRatio;
	}

	public int getBookTitleSize() { return bookTitleSize; }

	/**
	 * Always refreshes bookTitleSize from AppDB for twice the inner page count. When
	 * previousTitleSize is not -1 and differs from the new size, every layout, sticker and text on
	 * pages of pageType 1 is passed to checkTitleAndLayoutPosition with the difference. For
	 * example, previous 20 and new 24 give a gap of 4.
	 */
	public void setBookTitleSize(int previousTitleSize) {
		int pageCnt = getInnerPageCnt_pow2();
		int str = AppDB.getInstance().getBookTitleSize(bookCover, bookSize, pageCnt);
		bookTitleSize = str;

		if (previousTitleSize != -1) {
			float gap = str - previousTitleSize;
			if (gap != 0) {
				Log.d(TAG,"");

				for (int i = 0; i < pageDtoLists.size(); i++) {
					PageDto pageDto = pageDtoLists.get(i);
					if (pageDto.pageType == 1) {
						ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
						for (int j = 0; j < layoutDtoLists.size(); j++) {
							LayoutDto layoutDto = layoutDtoLists.get(j);
							layoutDto.setLayoutRectF(checkTitleAndLayoutPosition(layoutDto.getLayoutRectF(), gap));
						}

						ArrayList<StickerDto> stickerDtoLists = pageDto.getStickerDtoLists();
						for (int k = 0; k < stickerDtoLists.size(); k++) {
							StickerDto stickerDto = stickerDtoLists.get(k);
							stickerDto.setLayoutRectF(checkTitleAndLayoutPosition(stickerDto.getLayoutRectF(), gap));
						}

						ArrayList<TextDto> textDtoLists = pageDto.getmTextArray();
						for (int k = 0; k < textDtoLists.size(); k++) {
							TextDto textDto = textDtoLists.get(k);
							textDto.setLayoutRectF(checkTitleAndLayoutPosition(textDto.getLayoutRectF(), gap));
						}
					}
				}
			}
		}
	}

	/**
	 * Width, height and top are kept, and only left moves, by gap. It moves only when the centre x
	 * is at least half the non-cover width: with width 1000, a centre of 600 shifts (left 580
	 * becomes 584 for a gap of 4), while a centre of 400 stays put.
	 */
	private RectF checkTitleAndLayoutPosition(RectF oldLayoutPosition, float gap) {
		float[] coverWH = getBookWH(false);
		float centerPos = oldLayoutPosition.centerX();
		float left = oldLayoutPosition.left;
		float top = oldLayoutPosition.top;
		float width = oldLayoutPosition.width();
		float height = oldLayoutPosition.height();

		if (coverWH[0] / 2 <= centerPos) {	/** 표1 임을 의미 */
			left += gap;
		}

		return new RectF(left, top, left + width, top + height);
	}

	/** 페이지 정보에 해당하는 페이지의 크기 */
	public float[] getBookWH_withTitle(PageDto pageDto) {
		// Cover pages (pageType 1) add bookTitleSize to the cover width, and other pages use the
		// plain inner width. A cover 1000 wide with title size 24 gives 1024, with the height
		// unchanged; before setBookTitleSize runs, the sum equals the bare width.
		boolean isCover = pageDto.pageType == 1;
		float[] validPageWH = getBookWH(isCover);

		float totalWidht;
		if (isCover) {
			totalWidht = getBookTitleSize() + validPageWH[0];
		} else {
			totalWidht = validPageWH[0];
		}
		return new float[]{totalWidht, validPageWH[1]};
	}

	/**
	 * Plain Gson rejects NaN and infinite floats, such as ones in the float[] caches. The retry
	 * uses serializeSpecialFloatingPointValues to write them as literals. If that also fails, the
	 * cause goes to Crashlytics and a generic Exception with an empty message is thrown, so
	 * callers must catch it.
	 */
	public String getJsonStr() throws Exception {
		String strInfo = null;
		try {
			strInfo = new Gson().toJson(this);
		} catch (Exception e) {
			try {
				Log.d(TAG, "e");
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.serializeSpecialFloatingPointValues();
				Gson gson = gsonBuilder.create();

				strInfo = gson.toJson(this);
			} catch (Exception e1) {
				FirebaseCrashlytics.getInstance().recordException(new Exception(e1));
				throw new Exception("");
			}
		}
		return strInfo;
	}

	/**
	 * Compares ignoring case, and needs a non-null bookCover.
	 */
	public boolean hasFrontBack() {
		return bookCover.equalsIgnoreCase("standingphoto")
				|| bookCover.equalsIgnoreCase("photobook") || bookCover.equalsIgnoreCase("dicabook");
	}

	/** 첫페이지의 타이틀을 가져옵니다. photobook, dicabook 만 가능함. */
	public TitleDto getTitleDto() {
		// Returns null for other cover kinds and for an empty or null page list.
		if (!bookCover.equalsIgnoreCase("photobook") && !bookCover.equalsIgnoreCase("dicabook")) {
			return null;
		}

		if (getPageDtoLists() == null || getPageDtoLists().isEmpty()) {
			return null;
		}
		PageDto pageDto = getPageDtoLists().get(0);
		return pageDto.getTitleDto();
	}

	/** 첫페이지의 타이틀을 셋팅합니다. photobook, dicabook 만 가능함. */
	public void setTitleDto(TitleDto titleDto) {
		// Does nothing at all for other cover kinds or for an empty page list.
		if (!bookCover.equalsIgnoreCase("photobook") && !bookCover.equalsIgnoreCase("dicabook")) {
			return;
		}
		if (getPageDtoLists() == null || getPageDtoLists().isEmpty()) {
			return;
		}

		PageDto pageDto = getPageDtoLists().get(0);
		pageDto.setTitleDto(titleDto);
	}

	public String getTitleIndex() {
		return titleIndex;
	}

	public void setTitleIndex(String titleIndex) {
		this.titleIndex = titleIndex;
	}

	public boolean isTitleAutoOpen() {
		return this.isTitleAutoOpen;
	}

	public void setIsTitleAutoOpen(boolean isTitleAutoOpen) {
		this.isTitleAutoOpen = isTitleAutoOpen;
	}

	/**
	 * The arguments matter only on the first lookup; afterwards the cached value is returned
	 * whatever is passed. If the database itself answers -1, the lookup repeats on every call.
	 */
	public int getMaxInnerPageCnt_pow2(String coverKind, String bookSize) {
		if (maxPageCnt == -1) {	/** -1 이면 아직 조회하지 않은 상태 */
			maxPageCnt = AppDB.getInstance().getMaxPageCnt_pow2(coverKind, bookSize);
		}
		return maxPageCnt;
	}

	public int getMaxInnerPageCnt_pow2() {
		return getMaxInnerPageCnt_pow2(getBookCover(), bookSize);
	}

	/**
	 * These three checks compare the same doubled counts. With a maximum of 40, a count of 38
	 * allows adding a page, 40 counts as max, and 42 is both max and over.
	 */
	public boolean isMaxPage() {
		return getInnerPageCnt_pow2() >= getMaxInnerPageCnt_pow2();
	}

	public boolean isMaxPageOver() {
		return getInnerPageCnt_pow2() > getMaxInnerPageCnt_pow2();
	}

	public boolean isAddPageAble() {
		return getInnerPageCnt_pow2() < getMaxInnerPageCnt_pow2();
	}

	/**
	 * True up to 16 in the doubled count, which means 8 or fewer counted pages.
	 */
	public boolean checkMinPage() {
		return getInnerPageCnt_pow2() <= 16;
	}

	/** 내지, 앞표, 뒷표 (개수 알려줌).*/
	public int getInnerPageCnt() {

		// Counts pages by cover kind, ignoring case. dicabook and standingphoto subtract 1,
		// photobook subtracts 3, and photobookleather subtracts 2 when its first page has pageType
		// 2 and nothing otherwise. Any other kind gives 0. Lists shorter than the amount
		// subtracted give negative counts.
		if (getPageDtoLists().size() - 1 < 0) {
			return 0;
		}

		int cnt = 0;
		String bookCover = getBookCover();
		if (bookCover.equalsIgnoreCase("dicabook")) {
			cnt = getPageDtoLists().size() - 1;
		} else if (bookCover.equalsIgnoreCase("photobook")) {
			cnt = getPageDtoLists().size() - 3;
		} else if (bookCover.equalsIgnoreCase("photobookleather")) {
			if (getPageDtoLists().get(0).pageType == 2) {	/** photoBookLeather 는 첫번째 페이지 유무에 따라서... */
				cnt = getPageDtoLists().size() - 2;
			} else {
				cnt = getPageDtoLists().size();
			}
		} else if (bookCover.equalsIgnoreCase("standingphoto")) {
			cnt = getPageDtoLists().size() - 1;
		}

			// For dicabook, photobook and standingphoto, a final page of pageType 1 is not
			// counted. For example, a photobook with 12 pages ending in such a page gives 12 − 3 −
			// 1 = 8.
			if (hasFrontBack() && getPageDtoLists().size()-1 >= 0) {
				if (getPageDtoLists().get(getPageDtoLists().size() - 1).pageType == 1) {
					cnt--;
				}
			}

		return cnt;
	}

	public int getInnerPageCnt_pow2() {
		return getInnerPageCnt() * 2;
	}

	public void setBookSize(String bookType) {
		this.bookSize = bookType;
	}


	public String getBookSize() { return bookSize; }

	public String getmSizeName() {
		return BookTypeSizeUtil.getBookSizeOrientationStr(bookSize);
	}

	public String getCoverId() {
		return coverId;
	}

	public void setWbId(String wbId) {
		this.wbId = wbId;
	}

	public String getWbId() {
		return wbId;
	}

	public void setIsNewBackgroundSort(boolean isNewBackgroundSort) {
		this.isNewBackgroundSort = isNewBackgroundSort;
	}

	public boolean isNewBackgroundSort() {
		return isNewBackgroundSort;
	}

	public boolean isDirectItem() {
		return PhotoBookUtils.isDirectItem(getCoverId());
	}

	public void setLayoutDistanceStr() {
		for (PageDto pageDto : getPageDtoLists()) {
			pageDto.setBookDistance_openBookDistance(this);
		}
	}

	/**
	 * Each sticker adds the id of the first catalog entry whose text appears in its file name. Ids
	 * can repeat, and the result is joined with ", ", or is empty if nothing matched. A null list
	 * (a failed list request stores one) or one without ClipArts matches nothing.
	 */
	public String getStickerIdsStr(ResponseStickerList responseStickerList) {
		if (responseStickerList == null || responseStickerList.ClipArts == null) return "";
		ArrayList<String> list = new ArrayList<>();

		for (int i = 0; i < pageDtoLists.size(); i++) {
			PageDto pageDto = pageDtoLists.get(i);
			ArrayList<StickerDto> stickerDtoLists = pageDto.getStickerDtoLists();
			for (int k = 0; k < stickerDtoLists.size(); k++) {
				StickerDto stickerDto = stickerDtoLists.get(k);

				// 모든 스티커 데이터 돌면서 fileName 비교...히트한 녀석 리스트 만들어서 반환

				String stickerFileName = stickerDto.getFileName();
				boolean isValidValue = false;
				// Folders are searched in order, and file names in order within each folder,
				// stopping at the first substring match; catalog order therefore decides which id
				// a sticker gets. Folder and FileName arrays must be non-null.
				for (int i1 = 0; i1 < responseStickerList.ClipArts.Folder.length; i1++) {
					ResponseStickerList.StickerFolder stickerFolder = responseStickerList.ClipArts.Folder[i1];

					for (int i2 = 0; i2<stickerFolder.FileName.length; i2++) {
						ResponseStickerList.StickerFileName fileName = stickerFolder.FileName[i2];
						if (stickerFileName.contains(fileName.text)) {
							list.add(fileName.stickerApiId);
							isValidValue = true;
							break;
						}
					}

					if (isValidValue) {
						break;
					}
				}
			}
		}

		if (!list.isEmpty()) {
			return String.join(", ", list);
		}

		return "";
	}

	/** 책 방향: 세로 "v", 가로 "h", 정사각 "r" */
	public String getHVRStr() {
		// Reads the non-cover size of the static EditActivity1.sEditItem, not of this object, and
		// compares half its width with its height. 2000 × 800 gives 1000 > 800, so "h"; 1600 ×
		// 1000 gives "v"; 1600 × 800 gives "r".
		float[] sizeOrigin = EditActivity1.sEditItem.getBookWH(false);
		float wIdth = sizeOrigin[0];
		float height = sizeOrigin[1];

		String hvrStr;
		if (wIdth/2 < height) {
			hvrStr = "v";
		} else if (wIdth/2 > height){
			hvrStr = "h";
		} else {
			hvrStr = "r";
		}

		return hvrStr;
	}

	public boolean getIsShowLoadImgBtn() {
		return isShowLoadImgBtn;
	}

	public void setIsShowLoadImgBtn(boolean isShowLoadImgBtn) {
		Log.d(TAG, "setIsShowLoadImgBtn isShowLoadImgBtn: " + isShowLoadImgBtn);
		if (!isShowLoadImgBtn) {
			Log.d(TAG, "");
		}
		this.isShowLoadImgBtn = isShowLoadImgBtn;
	}

	public boolean isDirectAndBasket() {
		return isDirectAndBasket;
	}

	public void setDirectAndBasket(boolean directAndBasket) {
		isDirectAndBasket = directAndBasket;
	}

	public void setIsAIProceeding(boolean isAIProceeding) {
		Log.d(TAG, "setIsAIProceeding: " + isAIProceeding);
		this.isAIProceeding = isAIProceeding;
	}

	/**
	 * Each call overwrites the stored flag, so a value from setAIMode or from JSON survives only
	 * until the next call. Unlike hasFrontBack, standingphoto is compared case-sensitively here. A
	 * non-direct coverId gives false; otherwise the RequestGetApiType response decides, for the
	 * current size and kind.
	 */
	public boolean isAIMode() {
		if (bookCover.equals("standingphoto")) {
			setAIMode(false);
			Log.d(TAG, "isAIMode standing isAIMode: " + isAIMode);
		} else if (!PhotoBookUtils.isDirectItem(coverId)) {
			setAIMode(false);
			Log.d(TAG, "isAIMode isDirectItem isAIMode: " + isAIMode);
		} else {
			setAIMode(RequestGetApiType.getResponseGetApiType().isAI(getBookSize(), getBookCover()));
			Log.d(TAG, "isAIMode api isAIMode: " + isAIMode);
		}
		return isAIMode;
	}

	public void setAIMode(boolean AIMode) {
		isAIMode = AIMode;
	}

	public String getEndDateStr() {
		return PhotoBookUtils.basketTimeFormat(getSaveTime());
	}

	public String getStartDateStr() {
		return PhotoBookUtils.basketTimeFormat(startDate);
	}

	public void setStartTime(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime() {
		// Stores the current time in milliseconds as a decimal string.
		this.startDate = "" + System.currentTimeMillis();
	}

	public String getStartDate() {
		return startDate;
	}

	public boolean isReOrder() {
		return isReOrder;
	}

	public void setReOrder(boolean reOrder) {
		isReOrder = reOrder;
	}

	@SerializedName("isReOrder") private boolean isReOrder;

	@SerializedName("theme") private String theme;
	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public boolean isHaveBeauty() {

		// Returns true as soon as any page has a sticker or a text; pages holding only layouts
		// don't count.
		for (int i = 0; i<pageDtoLists.size(); i++) {
			PageDto pageDto = pageDtoLists.get(i);
			if (!pageDto.getStickerDtoLists().isEmpty()) {
				return true;
			}
			if (!pageDto.getmTextArray().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public void addPage(int finalNewPos, PageDto pageDto_ai_) {
		// The position must lie between 0 and size, or an IndexOutOfBoundsException is thrown.
		// Unlike setPageDtoLists, this does not refresh bookTitleSize.
		pageDtoLists.add(finalNewPos, pageDto_ai_);
		// Renumbers every page so each pageIndex equals its list position after the insertion
		// shifts later pages.
		setSortIndex();
	}

	public void setSortIndex() {
		for (int i = 0; i < pageDtoLists.size(); i++) {
			pageDtoLists.get(i).setPageIndex(i);
		}
	}

	public void setData(Cursor cursor) {
		// Column names differ from the JSON names: sBookKind feeds bookCover, BookType feeds
		// bookSize, and so on. A missing column makes getColumnIndexOrThrow throw
		// IllegalArgumentException. Pages are not read here, so pageDtoLists keeps whatever it
		// held.
		coverId = cursor.getString(cursor.getColumnIndexOrThrow("CoverID"));
		bookSize = cursor.getString(cursor.getColumnIndexOrThrow("BookType"));
		fontColor = cursor.getString(cursor.getColumnIndexOrThrow("FontColor"));
		fontSize = cursor.getString(cursor.getColumnIndexOrThrow("FontSize"));
		faceName = cursor.getString(cursor.getColumnIndexOrThrow("FaceName"));

		setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("sSessionId")));

		setBookCover(cursor.getString(cursor.getColumnIndexOrThrow("sBookKind")));
		setOrderCnt(cursor.getString(cursor.getColumnIndexOrThrow("sOrderCnt")));
		setSaveTime(cursor.getString(cursor.getColumnIndexOrThrow("saveTime")));
		setOrderTime(cursor.getString(cursor.getColumnIndexOrThrow("orderTime")));
		setReOrder(cursor.getInt(cursor.getColumnIndexOrThrow("reOrder")) == 1);
		setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("start_date")));
		setTitle(cursor.getString(cursor.getColumnIndexOrThrow("sTitle")));
		setCartId(cursor.getString(cursor.getColumnIndexOrThrow("CartId")));
		setDirectAndBasket(cursor.getInt(cursor.getColumnIndexOrThrow("aiModeBasket")) == 1);
		// setAIFlag cannot clear a flag that is already true, so a 0 in this column leaves an
		// earlier true in place.
		setAIFlag(cursor.getInt(cursor.getColumnIndexOrThrow("aiFlag")) == 1);
		setAiText(cursor.getInt(cursor.getColumnIndexOrThrow("aiText")) == 1);
		setTitleIndex(cursor.getString(cursor.getColumnIndexOrThrow("titleIndex")));
		setIsTitleAutoOpen(cursor.getInt(cursor.getColumnIndexOrThrow("isTitleAutoOpen")) == 1);
		setIsShowLoadImgBtn(cursor.getInt(cursor.getColumnIndexOrThrow("showLoadImgBtn")) == 1);
		setTheme(cursor.getString(cursor.getColumnIndexOrThrow("theme")));

		// Empty or malformed JSON leaves mLastPositionInfo null until the getter recreates it.
		setmLastPositionInfo(cursor.getString(cursor.getColumnIndexOrThrow("lastPositionInfo")));

		// The column is read as text and compared with "1", matching what setIsBasketCheck writes;
		// the false flag keeps this load from writing the value back.
		boolean isBasketCheck = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("isBasketCheck")));
		setIsBasketCheck(isBasketCheck, false);

		setBookVersion(cursor.getString(cursor.getColumnIndexOrThrow("bookVersion")));
		setIsNewBackgroundSort(cursor.getInt(cursor.getColumnIndexOrThrow("isNewBackgroundSort")) == 1);
		setBasketSessionId(cursor.getString(cursor.getColumnIndexOrThrow("sSessionId_origin")));
		setBasket(cursor.getInt(cursor.getColumnIndexOrThrow("isBasket")) == 1);
		setColorId(cursor.getString(cursor.getColumnIndexOrThrow("sColorId")));
		setPictureStateType(cursor.getInt(cursor.getColumnIndexOrThrow("nPictureStateType")));
		setPictureStateFolderName(cursor.getString(cursor.getColumnIndexOrThrow("sPictureStateFolderName")));
		setPictureStatePictureName(cursor.getString(cursor.getColumnIndexOrThrow("sPictureStatePictureName")));
	}
}
