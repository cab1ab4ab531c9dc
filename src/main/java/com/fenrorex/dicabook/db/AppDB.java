/*
 * Keeps the app's SQLite store for photo-book editing: it creates and upgrades the schema, and
 * reads and writes a book session's EDIT_ITEM row, its EDIT_PAGE rows and each page's background,
 * title, text, sticker and layout rows, as well as a session's picked images, cover guide data
 * from the server and a clustering cache. Callers reach one shared helper through getInstance, and
 * each method gets its connection from getDb, which reopens it when it is closed. Saving walks
 * down the tree: insertEditItem upserts the book row and hands each page to insertPageDto, which
 * upserts the page and then its children. Loading walks the same tree through selectEditItem and
 * selectEditPageLists. Most writes upsert after a hasNoRows check, and most methods catch
 * exceptions, record them in Crashlytics and return false, null or a partial result instead of
 * throwing.
 */
package com.fenrorex.dicabook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.manager.cluster.RequestClusteringAlbumParams;
import com.fenrorex.dicabook.network.request.RequestGuideTitleData;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.GzipUtils;
import com.fenrorex.dicabook.utils.size.SizeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton SQLiteOpenHelper whose constructor is private, so only getInstance can build it and
 * the whole process shares one helper and, through getDb, one open connection.
 */
public class AppDB extends SQLiteOpenHelper {

    /**
     * Schema version 18. Raising it makes SQLiteOpenHelper call onUpgrade with the stored version
     * on the next open, so the switch there needs a case and a step for the new version.
     */
    private static final int DB_VERSION = 17 + 1;
    public static final String DB_NAME = "fenrorex_book.db";
    private final String TAG = "AppDB";

    /**
     * Cached connection handed out by getDb. It is public, so code that reads it directly skips
     * the reopen check in getDb.
     */
    public SQLiteDatabase mDatabase;
    /**
     * Synchronized so two threads cannot both open a connection at once. A connection that is
     * closed or was never opened is replaced by getWritableDatabase, which may run onCreate or
     * onUpgrade on first use.
     */
    public synchronized SQLiteDatabase getDb() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built helper. The first
     * null check lets later calls skip the lock, and the second check, made under the class lock,
     * stops two racing threads from each building one.
     */
    public static volatile AppDB sInstance;
    public static AppDB getInstance() {
        if (sInstance == null) {
            synchronized (AppDB.class) {
                if (sInstance == null) {
                    sInstance = new AppDB();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the application context from ZXApplication, so the helper is not tied to the lifetime
     * of any activity; no cursor factory is passed.
     */
    private AppDB(){
        super(ZXApplication.getAppContext(), DB_NAME, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, or when onDowngrade calls it. The
        // statements written out below use IF NOT EXISTS, so running them over an existing file
        // leaves the tables already there, and their rows, untouched.
        db.execSQL(DBUtils.SQL_CREATE_TABLE_PHOTO_CACHE);
        db.execSQL(DBUtils.SQL_CREATE_TABLE_RESPONSE);
        // GUIDEDATA holds one row per guide type. The GUIDE_* tables below key their rows by that
        // type together with an id or book type, and insertGuideData_afterDelete rewrites the rows
        // of one type at a time.
        db.execSQL("CREATE TABLE IF NOT EXISTS GUIDEDATA (GUIDE_TYPE INTEGER PRIMARY KEY );");
        db.execSQL("CREATE TABLE IF NOT EXISTS GUIDE_BACKBONE (GUIDE_TYPE INTEGER ,id TEXT , Avr TEXT,Space TEXT,color TEXT,Adjust TEXT,PRIMARY KEY(GUIDE_TYPE,id),FOREIGN KEY(GUIDE_TYPE) REFERENCES GUIDEDATA(GUIDE_TYPE) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS GUIDE_COVER (BookType TEXT ,GUIDE_TYPE INTEGER ,Top TEXT ,Bottom TEXT, AdjustMin TEXT,AdjustMax TEXT,Dimension TEXT,text TEXT,page_max TEXT,BackboneID TEXT,PRIMARY KEY(BookType,GUIDE_TYPE),FOREIGN KEY(GUIDE_TYPE) REFERENCES GUIDEDATA(GUIDE_TYPE) );");

        db.execSQL("CREATE TABLE IF NOT EXISTS GUIDE_HARDCOVER (BookType TEXT ,GUIDE_TYPE INTEGER ,Top TEXT ,Bottom TEXT, Size TEXT,PrintSize TEXT,Dimension TEXT,GuideLine TEXT,PRIMARY KEY(BookType,GUIDE_TYPE), FOREIGN KEY(BookType) REFERENCES GUIDE_COVER(BookType), FOREIGN KEY(GUIDE_TYPE) REFERENCES GUIDEDATA(GUIDE_TYPE) );");

        db.execSQL("CREATE TABLE IF NOT EXISTS GUIDE_PAGE (BookType TEXT ,GUIDE_TYPE INTEGER ,cnt TEXT ,size TEXT, seneka TEXT,color TEXT,PRIMARY KEY(BookType,GUIDE_TYPE,cnt), FOREIGN KEY(BookType) REFERENCES GUIDE_COVER(BookType), FOREIGN KEY(GUIDE_TYPE) REFERENCES GUIDEDATA(GUIDE_TYPE) );");

        // One row per picked image in a session, keyed by session and path. Sizes and dates are
        // TEXT, so selectPicture converts them with getInt or keeps them as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS SELECTED_IMAGES (sessionId TEXT ,img_path TEXT ,img_thumb_path TEXT ,width TEXT ,height TEXT, thumb_width TEXT, thumb_height TEXT, date TEXT, photo_code TEXT, isCloud INTEGER, sortNum INTEGER, isTaken INTEGER, takenDate TEXT, gps TEXT, faceCnt TEXT default '' ,PRIMARY KEY(sessionId, img_path));");

        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_HISTORY (sessionId TEXT ,parent_sessionId TEXT , origin_sessionId TEXT , PRIMARY KEY(sessionId), FOREIGN KEY(parent_sessionId) REFERENCES EDIT_HISTORY(sSessionId), FOREIGN KEY(origin_sessionId) REFERENCES EDIT_ITEM(sSessionId) );");

        // Book row keyed by sSessionId. Several flags are INTEGER 0 or 1, while isBasketCheck is
        // the TEXT '0' or '1'. The DEFAULT clauses fill any of these columns that an insert leaves
        // out.
        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_ITEM (sSessionId_origin TEXT, saveTime TEXT, reOrder INTEGER DEFAULT 0, start_date TEXT, orderTime TEXT, sSessionId TEXT ,CoverID TEXT ,BookType TEXT ,FontColor TEXT ,FontSize TEXT, FaceName TEXT, sBookKind TEXT, isEditFinish INTEGER, sSizeName TEXT, sPageSize TEXT, sOrderCnt TEXT, isBasket INTEGER, sColorId TEXT, nPictureStateType INTEGER, sPictureStateFolderName TEXT, sPictureStatePictureName TEXT, sTitle TEXT, CartId TEXT, aiModeBasket INTEGER ,aiFlag INTEGER ,titleIndex TEXT  DEFAULT '',isTitleAutoOpen INTEGER  DEFAULT 0,showLoadImgBtn INTEGER  DEFAULT 0,theme TEXT  DEFAULT '',lastPositionInfo TEXT  DEFAULT '',isBasketCheck TEXT  DEFAULT '0',aiText INTEGER  DEFAULT 0,isNewBackgroundSort INTEGER  DEFAULT 1,bookVersion TEXT  DEFAULT '0',PRIMARY KEY(sSessionId));");

        // Pages are keyed by session and page id. nPageIndex sets the order in which
        // selectEditPageLists loads them, and PageType is TEXT that is parsed back to an int
        // there.
        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_PAGE (sSessionId TEXT ,sPageId TEXT ,PageType TEXT ,nPageIndex INTEGER ,distance REAL  default 0,round REAL default 0,PRIMARY KEY(sSessionId,sPageId), FOREIGN KEY(sSessionId) REFERENCES EDIT_ITEM(sSessionId) );");

        // One background per page. The key (sPageId, sSessionId) is what lets insertEditBackGround
        // use CONFLICT_REPLACE as an upsert.
        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_BACKGROUND (sPageId TEXT ,sSessionId TEXT ,nLeftColor INTEGER ,sLeftFileName TEXT, nLeftWrapMode INTEGER, nRightColor INTEGER, sRightFileName TEXT, nRightWrapMode INTEGER, PRIMARY KEY(sPageId,sSessionId), FOREIGN KEY(sPageId) REFERENCES EDIT_PAGE(sPageId), FOREIGN KEY(sSessionId) REFERENCES EDIT_ITEM(sSessionId) );");

        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_TITLE (sPageId TEXT ,sSessionId TEXT ,sTextFont TEXT ,fFontSize REAL, nTextColor INTEGER, sText TEXT, sLayoutRect TEXT, sAngle TEXT, align TEXT, textStyle TEXT, nSavedPageSize INTEGER, PRIMARY KEY(sPageId,sSessionId),FOREIGN KEY(sPageId) REFERENCES EDIT_PAGE(sPageId), FOREIGN KEY(sSessionId) REFERENCES EDIT_ITEM(sSessionId) );");

        // Each layout row is one photo slot, keyed by page, session and sLayoutID, and nDrawNo
        // orders the slots on load. The column names here must match getLayoutContentValue and
        // getLayoutDto exactly, because both of them work by column name.
        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_LAYOUT (sPageId TEXT ,sSessionId TEXT ,sLayoutID TEXT ,ClipType TEXT ,ImageType TEXT, LayoutRect TEXT, ImageRect TEXT, CropRect TEXT, FilePath TEXT, FileThumb TEXT, isCloud INTEGER, photo_code TEXT, takenDate TEXT default '0', FileURL TEXT, FileName TEXT, Angle TEXT, ImageRotateType TEXT, Effect TEXT, Contrast TEXT, Transparancy TEXT, Brightness TEXT, Saturation TEXT, ColorTemp TEXT, Straight TEXT, lineStyle TEXT, linePos TEXT, lineColor TEXT, lineDepth TEXT, linePadding TEXT, nTotal TEXT, nAlarm TEXT, Error TEXT, ShowAlarm TEXT, nSavedPageSize INTEGER, nDrawNo INTEGER, ui_orientation INTEGER default 0, MaskRotateType TEXT, MaskIndex TEXT, mask_is_verti INTEGER default 0, mask_is_hori INTEGER default 0, MaskType TEXT, MaskRect TEXT, FaceCnt TEXT default '' ,gps TEXT default '', PRIMARY KEY(sPageId,sSessionId,sLayoutID),FOREIGN KEY(sPageId) REFERENCES EDIT_PAGE(sPageId), FOREIGN KEY(sSessionId) REFERENCES EDIT_ITEM(sSessionId) );");

        // Text rows, and the sticker rows of the next table, carry nDrawNo, which selectEditText
        // and selectEditSticker use for draw order when asked.
        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_TEXT (sPageId TEXT ,sSessionId TEXT ,sTextId TEXT ,sTextFont TEXT ,fFontSize REAL, nTextColor INTEGER, sText TEXT, sLayoutRect TEXT, sAngle TEXT, align TEXT, textStyle TEXT, nSavedPageSize INTEGER, nDrawNo INTEGER, PRIMARY KEY(sPageId,sSessionId,sTextId),FOREIGN KEY(sPageId) REFERENCES EDIT_PAGE(sPageId), FOREIGN KEY(sSessionId) REFERENCES EDIT_ITEM(sSessionId) );");

        db.execSQL("CREATE TABLE IF NOT EXISTS EDIT_STICKER (sPageId TEXT ,sSessionId TEXT ,sStickerId TEXT ,ImageType TEXT ,ClipType TEXT, FileName TEXT, Angle TEXT, ImageRect TEXT, CropRect TEXT, ImageRotateType TEXT, LayoutRect TEXT, nSavedPageSize INTEGER, nDrawNo INTEGER, PRIMARY KEY(sPageId,sSessionId,sStickerId),FOREIGN KEY(sPageId) REFERENCES EDIT_PAGE(sPageId), FOREIGN KEY(sSessionId) REFERENCES EDIT_ITEM(sSessionId) );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The try wraps the whole switch, so a failing step at any point reaches the catch below.
        try{
            if(newVersion > oldVersion){
                // Each case runs every later step up to upgrade18 and then stops. A new version
                // needs its step added to every case and its own case. Any failure is recorded
                // and rethrown, so the upgrade rolls back and the version number stays where it
                // was.
                switch (oldVersion) {
                    case 1:
                        DBTableUpgradeSql.upgrade1(db);
                        DBTableUpgradeSql.upgrade2(db);
                        DBTableUpgradeSql.upgrade3(db);
                        DBTableUpgradeSql.upgrade4(db);
                        DBTableUpgradeSql.upgrade5(db);
                        DBTableUpgradeSql.upgrade6(db);
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 2:
                        DBTableUpgradeSql.upgrade2(db);
                        DBTableUpgradeSql.upgrade3(db);
                        DBTableUpgradeSql.upgrade4(db);
                        DBTableUpgradeSql.upgrade5(db);
                        DBTableUpgradeSql.upgrade6(db);
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 3:
                        DBTableUpgradeSql.upgrade3(db);
                        DBTableUpgradeSql.upgrade4(db);
                        DBTableUpgradeSql.upgrade5(db);
                        DBTableUpgradeSql.upgrade6(db);
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 4:
                        DBTableUpgradeSql.upgrade4(db);
                        DBTableUpgradeSql.upgrade5(db);
                        DBTableUpgradeSql.upgrade6(db);
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 5:
                        DBTableUpgradeSql.upgrade5(db);
                        DBTableUpgradeSql.upgrade6(db);
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 6:
                        DBTableUpgradeSql.upgrade6(db);
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 7:
                        DBTableUpgradeSql.upgrade7(db);
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 8:
                        DBTableUpgradeSql.upgrade8(db);
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 9:
                        DBTableUpgradeSql.upgrade9(db);
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 10:
                        DBTableUpgradeSql.upgrade10(db);
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 11:
                        DBTableUpgradeSql.upgrade11(db);
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 12:
                        DBTableUpgradeSql.upgrade12(db);
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 13:
                        DBTableUpgradeSql.upgrade13(db);
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    // Stored versions 14 to 17 share one path: the unnumbered upgrade step, then
                    // upgrade18.
                    case 14: case 15: case 16: case 17:
                        DBTableUpgradeSql.upgrade(db);
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                    case 18:
                        DBTableUpgradeSql.upgrade18(db);
                        break;
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new RuntimeException(e);
        }finally {
            Log.d(TAG, "");
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version above DB_VERSION lands here. onCreate creates only the tables that are
        // absent, so existing tables keep their columns and rows, and SQLiteOpenHelper then
        // records the lower version.
        onCreate(db);
    }

    //region*******************Edit************************
    public final static int EDIT_ITEM_IS_KEEP = 0;
    /**
     * Together with EDIT_ITEM_IS_KEEP, these are the selectors for selectEditItemLists. KEEP picks
     * ordered books that are out of the basket, BASKET picks basket books and ALL picks every row;
     * any other value returns an empty list.
     */
    public final static int EDIT_ITEM_IS_BASKET = 1;
    public final static int EDIT_ITEM_ALL = 2;

    /**
     * Applies values built by the caller to the EDIT_ITEM row whose sSessionId equals whereStr,
     * and returns the number of updated rows, 0 when no row matches. There is no try, so database
     * errors reach the caller.
     */
    public int updateEditItem_BasketCheck(ContentValues values, String whereStr){
        int index = 0;
        String where = "sSessionId = ?" ;
        String whereAry[] = {
                whereStr
        };
        index = getDb().update("EDIT_ITEM", values, where, whereAry);
        return index;
    }

    /**
     * Marks the given sessions as ordered in one UPDATE: it clears isBasket, stamps orderTime, and
     * resets titleIndex, isTitleAutoOpen and showLoadImgBtn. Returns true when at least one row
     * changed; a null or empty array leaves the database alone and returns false.
     */
    public boolean updateEditItem_setBasket_whereSession(String [] sSessionId, String orderTime){
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("isBasket", 0);
            values.put("orderTime", orderTime);
            values.put("titleIndex", "");
            values.put("isTitleAutoOpen", 0);
            values.put("showLoadImgBtn", 0);
            if( sSessionId != null && sSessionId.length > 0) {
                // Each id gets its own placeholder, so three ids give sSessionId IN (?,?,? ) and
                // the ids are passed as bound values rather than pasted into the SQL text.
                int count = getDb().update(
                        "EDIT_ITEM",
                        values,
                        "sSessionId IN (" + makePlaceholders(sSessionId.length) + " )",
                        sSessionId);

                if (count != 0)
                    isSave = true;
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }
    /**
     * Builds a comma-separated run of len question marks: 3 gives ?,?,? and 0 gives an empty
     * string. Callers place it inside IN (...) and must pass exactly len arguments.
     */
    private String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i > 0) sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Sets CartId on one session's row. Returns true only when the update touched a row, and false
     * when no row matches or when an error is caught and recorded.
     */
    public boolean updateEditItem_SetCartId_whereSession(String sSessionId, String cartId){
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("CartId", cartId);

            int count = getDb().update(
                    "EDIT_ITEM",
                    values,
                    "sSessionId = ?",
                    toArgs(sSessionId));

            if (count != 0)
                isSave = true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }


    /**
     * Saves a whole book: it upserts the EDIT_ITEM row, then each page with its children. No
     * transaction is used, so a failure partway leaves the rows already written. insertPageDto
     * catches its own errors, so a true result means the book row and the page loop finished, not
     * that each page was saved.
     */
    public boolean insertEditItem(EditItem item){
        boolean isSave = false;
        try{
            // Runs before the values are built, so any field it changes on the item is the one
            // that gets stored.
            item.setSortIndex();
            ContentValues values = new ContentValues();
            values.put("CoverID", item.coverId);
            values.put("BookType", item.bookSize);
            values.put("FontColor", item.fontColor);
            values.put("FontSize", item.fontSize);
            values.put("FaceName", item.faceName);
            values.put("sBookKind", item.getBookCover());
            values.put("sSizeName", item.getmSizeName());
            values.put("sPageSize", item.getInnerPageCnt_pow2());
            values.put("sOrderCnt", item.getOrderCnt());
            values.put("isBasket", item.isBasket() ? 1 : 0 );
            values.put("sColorId", item.getColorId());
            values.put("nPictureStateType", item.getPictureStateType());
            values.put("sPictureStateFolderName", item.getPictureStateFolderName());
            values.put("sPictureStatePictureName", item.getPictureStatePictureName());
            values.put("saveTime", item.getSaveTime());
            values.put("reOrder", item.isReOrder() ? 1 : 0);
            values.put("start_date", item.getStartDate());
            values.put("orderTime", item.getOrderTime());
            values.put("sTitle", item.getTitle());
            values.put("sSessionId_origin", item.getBasketSessionId());
            values.put("CartId", item.getCartId());
            values.put("aiModeBasket", item.isDirectAndBasket() ? 1 : 0);
            values.put("aiFlag", item.isAIFlag() ? 1 : 0);
            values.put("aiText", item.isAiText() ? 1 : 0);
            values.put("titleIndex", item.getTitleIndex());
            values.put("isTitleAutoOpen", item.isTitleAutoOpen() ? 1 : 0);
            values.put("showLoadImgBtn", item.getIsShowLoadImgBtn() ? 1 : 0 );
            values.put("theme", item.getTheme() );
            values.put("lastPositionInfo", item.getmLastPositionInfoJson() );
            values.put("isBasketCheck", item.isBasketCheck() ? "1" : "0" );
            values.put("bookVersion", item.getBookVersion() );
            values.put("isNewBackgroundSort", item.isNewBackgroundSort() ? 1 : 0 );



            // Upsert on sSessionId. Only the insert branch adds sSessionId, because in the update
            // branch the key already exists and is used in the WHERE clause.
            String[] whereArgs = toArgs(item.getSessionId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_ITEM WHERE sSessionId = ?", whereArgs);
            if(!isEmpty) {
                String where = "sSessionId = ?";
                getDb().update("EDIT_ITEM", values, where, whereArgs);
            }else{
                values.put("sSessionId", item.getSessionId()) ;
                getDb().insert("EDIT_ITEM", null, values);
            }

            // Only the pages in the list are upserted; rows of pages no longer in it stay until
            // deleteEditItem clears the session. A null list throws into the catch and returns
            // false, after the book row has already been written.
            ArrayList<PageDto> pageLists = item.getPageDtoLists();
            for(int i = 0; i< pageLists.size(); i++) {
                PageDto pageItem = pageLists.get(i);
                // a trailing page of type 1 is not stored
                if(pageItem.pageType == 1 && i == pageLists.size() - 1){
                    Log.d(TAG, "asdf");
                }else{
                    insertPageDto( pageItem );
                }
            }
            isSave = true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isSave;
    }

    /**
     * Upserts one page row keyed by session and page id, then writes its background, title, texts,
     * stickers and layouts in that order. An exception in any step is recorded and skips the
     * remaining steps for this page only, and the caller gets no signal of it.
     */
    public void insertPageDto(PageDto pageItem){
        try{
            ContentValues values = new ContentValues();
            values.put("PageType", pageItem.pageType);
            values.put("nPageIndex", pageItem.getPageIndex());
            values.put( "distance", pageItem.getBookDistance() );
            values.put( "round", pageItem.getRoundRatio() );
            String sessionId = pageItem.getSessionId();
            String[] whereArgs = toArgs(sessionId, pageItem.getPageId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_PAGE WHERE sSessionId = ? AND sPageId = ?", whereArgs);
            if(!isEmpty) {
                String where = "sSessionId = ? AND sPageId = ?";
                getDb().update("EDIT_PAGE", values, where, whereArgs);
            }else{
                values.put("sSessionId", sessionId);
                values.put("sPageId", pageItem.getPageId());
                getDb().insert("EDIT_PAGE", null, values);
                Log.d(TAG, "insert: pageItem:" + pageItem.getPageId() + "sessionId:"+sessionId);
            }

            // Background and title are optional and skipped when null. The text, sticker and
            // layout lists are iterated directly, so a null list throws into the catch.
            if(pageItem.getmBackground() != null) {
                this.insertEditBackGround(pageItem.getmBackground());
            }

            if(pageItem.getTitleDto() != null) {
                this.insertEditTitle(pageItem.getTitleDto());
            }

            ArrayList<TextDto> mTextArray = pageItem.getmTextArray();
            for(TextDto textItem : mTextArray){

                insertEditText(textItem);
            }

            ArrayList<StickerDto> stickerItemLists = pageItem.getStickerDtoLists();
            for(int i = 0; i< stickerItemLists.size(); i++) {
                StickerDto stickerDtoItem = stickerItemLists.get(i);
                insertEditSticker(stickerDtoItem);
            }

            ArrayList<LayoutDto> layoutItems = pageItem.getLayoutDtoLists();
            for(int i = 0; i< layoutItems.size(); i++) {
                LayoutDto layoutItem = layoutItems.get(i);
                insertEditLayout(layoutItem);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Writes a page background with CONFLICT_REPLACE on the (sPageId, sSessionId) key, so a second
     * save for the same page replaces the row. Returns false without touching the database when
     * the item, the connection or either id is null. Also returns false when the insert reports -1
     * or throws.
     */
    public boolean insertEditBackGround(BackgroundDto backItem){
        boolean isSave = false;

        SQLiteDatabase db = getDb();
        if (db == null || backItem == null)return false;

        String pageId = backItem.getPageId();
        String sessionId = backItem.getSessionId();

        if (pageId == null || sessionId == null)return false;

        // getContentValuesBG includes both key columns, which REPLACE needs in order to find the
        // row it replaces.
        ContentValues values = getContentValuesBG(backItem);

        try{
            long i = db.insertWithOnConflict("EDIT_BACKGROUND",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if(i != -1)
                isSave = true;
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isSave;

    }

    /**
     * Maps a BackgroundDto to EDIT_BACKGROUND columns, key columns included. selectEditBack reads
     * the same column names back.
     */
    private static ContentValues getContentValuesBG(BackgroundDto item) {
        ContentValues values = new ContentValues();
        values.put("nLeftColor", item.getLeftColor());
        values.put("sLeftFileName", item.getLeftInnerFilePath());
        values.put("nLeftWrapMode", item.getLeftWrapMode());
        values.put("nRightColor", item.getRightColor());
        values.put("sRightFileName", item.getRightInnerFilePath());
        values.put("nRightWrapMode", item.getRightWrapMode());
        values.put("sPageId", item.getPageId());
        values.put("sSessionId", item.getSessionId());
        return values;
    }

    /**
     * Upserts a page's title row keyed by page and session. Returns true once the write ran
     * without an exception; it does not check the update count or the insert id.
     */
    public boolean insertEditTitle(TitleDto item){
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("sTextFont", item.getTextFont());
            values.put("fFontSize", item.getAndroidFontSize());
            values.put("nTextColor", item.getTextColor());
            values.put("sText", item.getTextStr());
            values.put("sLayoutRect", item.getLayoutRect());
            String angle = item.getAngle();
            // An empty or null angle is stored as 90, and selectEditTitle applies the same default
            // on read, so loaded titles get 90 either way.
            if(TextUtils.isEmpty(angle)) {
                values.put("sAngle", "90");
            }else{
                values.put("sAngle", angle);
            }
            values.put("align", item.getAlign());
            values.put("textStyle", item.getTextStyle());
            values.put("nSavedPageSize", item.getSavedPageSize());
            String[] whereArgs = toArgs(item.getPageId(), item.getSessionId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_TITLE WHERE "
                    + "sPageId = ? AND "
                    + "sSessionId = ?", whereArgs);
            if(!isEmpty) {
                String where = "sPageId = ? AND "
                        + "sSessionId = ?";
                getDb().update("EDIT_TITLE", values, where, whereArgs);
            }else{
                values.put("sPageId", item.getPageId());
                values.put("sSessionId", item.getSessionId()) ;
                getDb().insert("EDIT_TITLE", null, values);
            }
            isSave = true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * Upserts one text box keyed by page, session and sTextId. Unlike the title, the angle is
     * stored exactly as given, with no default. A true result means no exception was thrown.
     */
    public boolean insertEditText(TextDto item){
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("sTextFont", item.getTextFont());
            values.put("fFontSize", item.getAndroidFontSize());
            values.put("nTextColor", item.getTextColor());
            values.put("sText", item.getTextStr());
            values.put("sLayoutRect", item.getLayoutRect());
            values.put("sAngle", item.getAngle());
            values.put("align", item.getAlign());
            values.put("textStyle", item.getTextStyle());
            values.put("nSavedPageSize", item.getSavedPageSize());
            values.put("nDrawNo", item.getDrawNo());

            String[] whereArgs = toArgs(item.getPageId(), item.getSessionId(), item.getTextId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_TEXT WHERE "
                    + "sPageId = ? AND "
                    + "sSessionId = ? AND "
                    + "sTextId = ?", whereArgs);
            if(!isEmpty) {

                String where = "sPageId = ? AND "
                        + "sSessionId = ? AND "
                        + "sTextId = ?";
                getDb().update("EDIT_TEXT", values, where, whereArgs);
            }else{
                values.put("sPageId", item.getPageId());
                values.put("sSessionId", item.getSessionId()) ;
                values.put("sTextId", item.getTextId()) ;
                getDb().insert("EDIT_TEXT", null, values);
            }
            isSave = true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * Upserts one sticker keyed by page, session and sStickerId. ImageType, ClipType, the file
     * path and the rect strings are read straight from the public fields of the DTO. A true result
     * means no exception was thrown.
     */
    public boolean insertEditSticker(StickerDto item){
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("ImageType", item.ImageType);
            values.put("ClipType", item.ClipType);
            values.put("FileName", item.fileOriginPath);
            values.put("Angle", item.getAngle());
            values.put("ImageRect", item.ImageRect);
            values.put("CropRect", item.CropRect);
            values.put("ImageRotateType", item.ImageRotateType);
            values.put("LayoutRect", item.mLayoutRect);
            values.put("nSavedPageSize", item.getnSavedPageSize());
            values.put("nDrawNo", item.getnDrawNo());
            String[] whereArgs = toArgs(item.getsPageId(), item.getsSessionId(), item.getsStickerId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_STICKER WHERE "
                    + "sPageId = ? AND "
                    + "sSessionId = ? AND "
                    + "sStickerId = ?", whereArgs);
            if(!isEmpty){
                String where = "sPageId = ? AND "
                        + "sSessionId = ? AND "
                        + "sStickerId = ?";
                getDb().update("EDIT_STICKER", values, where,  whereArgs);
            }else{
                values.put("sPageId", item.getsPageId());
                values.put("sSessionId", item.getsSessionId());
                values.put("sStickerId", item.getsStickerId());
                getDb().insert("EDIT_STICKER", null, values);
            }
            isSave = true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * Upserts one layout slot keyed by page, session and sLayoutID, using the shared column map
     * from getLayoutContentValue. Unlike updateEditLayout, it inserts the row when it is absent.
     * Errors are recorded and swallowed.
     */
    public void insertEditLayout(LayoutDto layoutItem){
        try{
            ContentValues values = getLayoutContentValue(layoutItem);

            String[] whereArgs = toArgs(layoutItem.getPageId(), layoutItem.getSessionId(), layoutItem.getLayoutId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_LAYOUT WHERE "
                    + "sPageId = ? AND "
                    + "sSessionId = ? AND "
                    + "sLayoutID = ?", whereArgs);
            if(!isEmpty) {
                String where = "sPageId = ? AND "
                        + "sSessionId = ? AND "
                        + "sLayoutID = ?";
                getDb().update( "EDIT_LAYOUT", values, where, whereArgs);
            }else{
                values.put("sPageId", layoutItem.getPageId());
                values.put("sSessionId", layoutItem.getSessionId()) ;
                values.put("sLayoutID", layoutItem.getLayoutId()) ;
                getDb().insert("EDIT_LAYOUT", null, values);
            }

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Deletes one layout slot. The argument array must follow the WHERE clause: session, then
     * page, then layout id. Matching zero rows is not an error and only skips the log line.
     */
    public void deleteLayout(String mSessionId, String mPageId, String mLayoutId) {
        try {
            int rowsDeleted = getDb().delete(
                    "EDIT_LAYOUT",
                    "sSessionId = ? AND " +
                            "sPageId = ? AND " +
                            "sLayoutID = ?",
                    new String[]{mSessionId, mPageId, mLayoutId}
            );

            if (rowsDeleted > 0) {
                Log.d(TAG, "Layout deleted successfully: " + mLayoutId);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "Error deleting layout", e);
        }
    }

    /**
     * Removes a session's book in one transaction. Children go first (background, title, text,
     * layout, sticker), then pages, then the EDIT_ITEM row. If any delete fails, the transaction
     * is left unmarked, endTransaction rolls all seven deletes back, and false is returned.
     * SELECTED_IMAGES rows are not touched here; deleteTempEditItem calls deletePicture for them.
     */
    public boolean deleteEditItem(String sessionID) {
        boolean isDel = false;
        SQLiteDatabase db = getDb();
        try {
            String[] whereAry = new String[]{sessionID};
            db.beginTransaction();
            db.delete("EDIT_BACKGROUND", "sSessionId = ?", whereAry);
            db.delete("EDIT_TITLE", "sSessionId = ?", whereAry);
            db.delete("EDIT_TEXT", "sSessionId = ?", whereAry);
            db.delete("EDIT_LAYOUT", "sSessionId = ?", whereAry);
            db.delete("EDIT_STICKER", "sSessionId = ?", whereAry);
            db.delete("EDIT_PAGE", "sSessionId = ?", whereAry);
            db.delete("EDIT_ITEM", "sSessionId = ?", whereAry);
            db.setTransactionSuccessful();
            isDel = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(AndroidUtils.printStackE(e));
        } finally {
            // The inTransaction check guards endTransaction for the case where beginTransaction
            // itself threw.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return isDel;
    }

    /**
     * Removes books that were abandoned: each row with an empty orderTime and isBasket 0 loses its
     * picked images and its whole edit tree. In SQL, == against '' is not true for NULL, so rows
     * whose orderTime is NULL are kept.
     */
    public void deleteTempEditItem() {
        SQLiteDatabase db = getDb();
        // The outer transaction wraps each per-session delete. deleteEditItem's own begin and end
        // nest inside it, and on Android a nested transaction that ends without being marked
        // successful makes the whole outer transaction roll back.
        db.beginTransaction();
        try {
            // items that were neither ordered nor put in the basket
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ");
            query.append("EDIT_ITEM");
            query.append(" WHERE orderTime == '' AND isBasket == 0 ;");

            try (Cursor cursor = db.rawQuery(query.toString(), null)) {
                while (cursor.moveToNext()) {
                    String sSessionId = cursor.getString(cursor.getColumnIndexOrThrow("sSessionId"));
                    deletePicture(sSessionId);
                    deleteEditItem(sSessionId);
                    Log.d(TAG, "");
                }
                // Marked successful only after the cursor loop finishes. An exception for any
                // session skips this line, and endTransaction then discards every delete done so
                // far.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "");
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Gives each untitled book a title number and saves it, inside one transaction so the numbers
     * are committed together or not at all. A titleIndex that is not a number makes parseInt
     * throw; the error is recorded and the transaction rolls back, but items already changed in
     * memory keep their new index.
     */
    public void updateEditItemTitleIndex(ArrayList<EditItem> editItemLists) {
        SQLiteDatabase db = getDb();

        try {
            db.beginTransaction();
            setNextIndex(editItemLists, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(AndroidUtils.printStackE(e));
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
    /**
     * Hands out numbers in two phases. First it collects the gaps in 1..max among the numbers
     * already in use. Then, walking the list from the end, each item with neither titleIndex nor
     * title takes the lowest free gap, or, once the gaps run out, the lowest number that no item
     * holds. Each choice is written to the item and to EDIT_ITEM at once, so later picks see it.
     */
    private void setNextIndex(ArrayList<EditItem> editItemLists,SQLiteDatabase db) {
        // Starts at 1, so the gap list is at least [1] even when no item has a number yet.
        int maxValue = 1;
        for (int i = 0; i < editItemLists.size(); i++) {
            String titleIndexInt = editItemLists.get(i).getTitleIndex();
            if (TextUtils.isEmpty(titleIndexInt)) continue;
            if (titleIndexInt == null) continue;
            int intIndex = Integer.parseInt(titleIndexInt);
            if (intIndex > maxValue) maxValue = intIndex;
        }
        // Example: used numbers 1 and 3 give max 3 and the list [1,2,3]; removing the used ones
        // leaves the gap list [2]. Removing a value that was already removed does nothing.
        ArrayList<String> indexAllLists = new ArrayList<>();
        for (int i = 1; i <= maxValue; i++) indexAllLists.add( i+"");
        for (int i = 0; i < editItemLists.size(); i++){
            String editIndex = editItemLists.get(i).getTitleIndex();
            if (TextUtils.isEmpty(editIndex)) continue;
            indexAllLists.remove(editIndex);
        }

        int nextIndex = 1;
        // Walks backwards, so the last item in the list gets the first free number.
        for (int i = editItemLists.size()-1; i >= 0 ; i--) {
            EditItem edit = editItemLists.get(i);
            String editTitleIndex = edit.getTitleIndex();
            String title = edit.getTitle();
            // An item that has a title or an index is left alone, even when its index duplicates
            // another item's.
            if ( TextUtils.isEmpty(editTitleIndex) == false || TextUtils.isEmpty(title) == false) {
                Log.d(TAG, "");
                continue;
            }

            if (indexAllLists.size() > 0){
                String index = indexAllLists.get(0);
                edit.setTitleIndex(index);
                ContentValues values = new ContentValues();
                values.put("titleIndex", index);
                db.update("EDIT_ITEM",
                        values,
                        "sSessionId = ?",
                        toArgs(edit.getSessionId()));
                // When the last gap is handed out, nextIndex is set just past it, so gap 2 gives
                // 3. The fallback branch below starts its search from there.
                if(indexAllLists.size() == 1){
                    nextIndex = Integer.parseInt(index)+1;
                }
                indexAllLists.remove(0);
            }else {

                // When no gap is left, nextIndex is moved up until no item holds it.
                for(int j = 0; j < editItemLists.size(); j++){
                    EditItem testEdit = editItemLists.get(j);
                    // Setting j to -1 restarts the scan after each increase, so nextIndex ends at
                    // a number that no item holds. Continuing the example: with 1, 2 and 3 held,
                    // nextIndex goes from 3 to 4 and the next untitled item gets 4; the one after
                    // that finds 4 taken and gets 5.
                    if ((nextIndex+"").equals(testEdit.getTitleIndex())){
                        nextIndex++;
                        j = -1;
                    }
                }

                Log.d(TAG, "");
                edit.setTitleIndex(nextIndex + "");
                ContentValues values = new ContentValues();
                values.put("titleIndex", nextIndex+"");
                db.update("EDIT_ITEM",
                        values,
                        "sSessionId = ?",
                        toArgs(edit.getSessionId()));
            }
        }
    }

    //region *******************EditItem************************
    public boolean updateBasketCoverColor(EditItem item){
        // Updates only sColorId, and only when the session's row exists. A true result means the
        // row was found; the count returned by the update is not checked.
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("sColorId", item.getColorId());
            String[] whereArgs = toArgs(item.getSessionId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_ITEM WHERE sSessionId = ?", whereArgs);
            if(!isEmpty) {
                String where = "sSessionId = ?";
                getDb().update("EDIT_ITEM", values, where, whereArgs);
                isSave = true;
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }
    public boolean updateBasketOrderCnt(EditItem item){
        // Updates sOrderCnt on an existing row. A missing row and a zero update count are each
        // turned into an exception only so that they get recorded in Crashlytics; the method still
        // returns false rather than throwing.
        boolean isSave = false;
        try{
            ContentValues values = new ContentValues();
            values.put("sOrderCnt", item.getOrderCnt());
            String[] whereArgs = toArgs(item.getSessionId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_ITEM WHERE sSessionId = ?", whereArgs);
            if(!isEmpty) {
                String where = "sSessionId = ?";
                int i = getDb().update("EDIT_ITEM", values, where, whereArgs);
                if( i > 0 ){
                    isSave = true;
                }else{
                    throw new Exception("update zero:\t TABLE_NAME_EDIT_ITEM:EDIT_ITEM\t where:" + where + "\t");
                }
            }else{
                throw new Exception("NotFoundItem");
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * Update-only counterpart of insertEditLayout. It writes the same columns when the slot exists
     * and, apart from an empty log line, does nothing when it does not.
     */
    public void updateEditLayout(LayoutDto layoutItem){
        try {
            ContentValues values = getLayoutContentValue(layoutItem);

            String[] whereArgs = toArgs(layoutItem.getPageId(), layoutItem.getSessionId(), layoutItem.getLayoutId());
            boolean isEmpty = hasNoRows("SELECT * FROM EDIT_LAYOUT WHERE "
                    + "sPageId = ? AND "
                    + "sSessionId = ? AND "
                    + "sLayoutID = ?", whereArgs);
            if (!isEmpty) {
                String where = "sPageId = ? AND "
                        + "sSessionId = ? AND "
                        + "sLayoutID = ?";
                getDb().update("EDIT_LAYOUT", values, where, whereArgs);
            } else {
                Log.d(TAG, "");
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Column map shared by insertEditLayout and updateEditLayout. It holds no key columns, which
     * the insert path adds itself. isCloud is stored as 1 or 0 and the mask flip flags are stored
     * as given. getLayoutDto reads the same names back, so renaming a column means changing both
     * methods.
     */
    private ContentValues getLayoutContentValue(LayoutDto layoutItem) {
        ContentValues values = new ContentValues();
        values.put("ClipType", layoutItem.clipType);
        values.put("ImageType", layoutItem.imageType);
        values.put("LayoutRect", layoutItem.layoutRect);
        values.put("ImageRect", layoutItem.imageRect);
        values.put("CropRect", layoutItem.cropRectStr);
        values.put("FilePath", layoutItem.original_path);
        values.put("FileThumb", layoutItem.thumb_path);
        values.put("isCloud", layoutItem.isCloud ? 1 : 0 );
        values.put("photo_code", layoutItem.photo_code );
        values.put("takenDate", layoutItem.takenDateTime);
        values.put("Angle", layoutItem.angle);
        values.put("Effect", layoutItem.effect);
        values.put("Contrast", layoutItem.contrast);
        values.put("Transparancy", layoutItem.transparency);
        values.put("Brightness", layoutItem.brightness);
        values.put("Saturation", layoutItem.saturation);
        values.put("ColorTemp", layoutItem.colorTemp);
        values.put("Straight", layoutItem.straight);
        values.put("lineStyle", layoutItem.lineStyle);
        values.put("linePos", layoutItem.linePos);
        values.put("lineColor", layoutItem.lineColor);
        values.put("lineDepth", layoutItem.lineDepth);
        values.put("linePadding", layoutItem.linePadding);
        values.put("nTotal", layoutItem.total);
        values.put("nAlarm", layoutItem.alarm);
        values.put("Error", layoutItem.error);
        values.put("ShowAlarm", layoutItem.showAlarm);
        values.put("nSavedPageSize", layoutItem.getSavedPageSize());
        values.put("nDrawNo", layoutItem.getDrawNo());
        values.put("ui_orientation", layoutItem.getUiImageOrientation());
        values.put("MaskRotateType", layoutItem.maskRotation);
        values.put("MaskIndex", layoutItem.maskIndex);
        values.put("mask_is_verti", layoutItem.mask_img_flip_verti);
        values.put("mask_is_hori", layoutItem.mask_img_flip_horz);
        values.put("MaskType", layoutItem.maskType);
        values.put("MaskRect", layoutItem.maskBoundRectLTWH);
        values.put("FaceCnt", layoutItem.faceCnt);
        values.put("gps", layoutItem.gps);

        return values;
    }
    //endregion*******************EditItem************************


    //region ****select EditItem****

    public ArrayList<EditItem> selectEditItem(String[] sessionIds){
        // Loads each session in order through the single-id overload. A missing session adds null
        // at its position. An exception, including one from a null array, ends the loop silently
        // and returns the items gathered so far.
        ArrayList<EditItem> editItemLists = new ArrayList<>();
        try {
            for (String id : sessionIds) {
                editItemLists.add(selectEditItem(id));
            }
        } catch (Exception e) {
        }
        return editItemLists;
    }

    /**
     * Returns the book for one session with its pages attached, or null when no row exists or
     * loading throws. Only the first row is read; the sSessionId key allows only one.
     */
    public EditItem selectEditItem(String sessionID) {
        try (Cursor cursor = getDb().rawQuery("SELECT * FROM EDIT_ITEM WHERE sSessionId = ?",
                new String[]{ sessionID }))  {
            if (cursor.moveToFirst()) {
                EditItem editItem = new EditItem();
                editItem.setData(cursor);
                ArrayList<PageDto> pageDtoLists = selectEditPageLists(sessionID);
                editItem.setPageDtoLists(pageDtoLists);
                return editItem;
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * cartLists is a comma-separated list of cart ids. split with limit -1 keeps empty pieces, so
     * "a,,b" gives three arguments and a trailing comma adds an empty one. Each piece gets its own
     * placeholder, so two ids give CartId IN (?,?).
     */
    public ArrayList<EditItem> selectEditItemLists_whereCart( String cartLists){
        String[] cartIds = cartLists.split(",", -1);
        ArrayList<EditItem> editItemLists = new ArrayList<>();
        String sql = "SELECT * FROM EDIT_ITEM WHERE CartId IN (" + makePlaceholders(cartIds.length) + ")";
        // Each matching book is loaded with its page tree. An error stops the loop, and the books
        // built so far are returned.
        try (Cursor cursor = getDb().rawQuery(sql, cartIds)) {
            while (cursor.moveToNext()) {
                EditItem editItem = new EditItem();
                String sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sSessionId"));
                editItem.setData(cursor);
                ArrayList<PageDto> pageDtoLists = selectEditPageLists(sessionId);
                editItem.setPageDtoLists(pageDtoLists);
                editItemLists.add(editItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return editItemLists;
    }

    /**
     * Returns the books for one selector, newest saveTime first, each with its page tree loaded.
     * KEEP requires orderTime != '', which is not true for NULL, so rows with a NULL orderTime are
     * left out of KEEP.
     */
    public ArrayList<EditItem> selectEditItemLists(int whereIsBasket){
        ArrayList<EditItem> editItemLists = new ArrayList<>();
        String sql = "";
        Cursor cursor = null;
        try {
            if(whereIsBasket == EDIT_ITEM_IS_BASKET){
                sql = "SELECT * FROM EDIT_ITEM WHERE isBasket = 1 ORDER BY saveTime DESC  ;";
                cursor = getDb().rawQuery(sql, null);
            }else if(whereIsBasket == EDIT_ITEM_IS_KEEP){
                sql = "SELECT * FROM EDIT_ITEM WHERE orderTime != '' AND isBasket = 0 ORDER BY saveTime DESC  ;";
                cursor = getDb().rawQuery(sql, null);
            }else if(whereIsBasket == EDIT_ITEM_ALL) {
                sql = "SELECT * FROM EDIT_ITEM ORDER BY saveTime DESC  ;";
                cursor = getDb().rawQuery(sql, null);
            }
            // The cursor stays null for an unknown selector, and this null check turns that case
            // into an empty list.
            while (cursor != null && cursor.moveToNext()) {
                EditItem editItem = new EditItem();
                String sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sSessionId"));
                editItem.setData(cursor);
                ArrayList<PageDto> pageDtoLists = selectEditPageLists(sessionId);
                editItem.setPageDtoLists(pageDtoLists);
                editItemLists.add(editItem);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return editItemLists;
    }

    /**
     * Counts basket rows. The bound "1" is text, and the INTEGER affinity of isBasket makes SQLite
     * compare it as the number 1. Returns 0 on error.
     */
    public int getBasketItemCount() {
        int count = 0;
        String sql = "SELECT COUNT(*) FROM EDIT_ITEM WHERE isBasket = ?";

        try (Cursor cursor = getDb().rawQuery(sql, new String[]{"1"})) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return count;
    }
    //endregion*******************EditItem************************
    public ArrayList<PageDto> selectEditPageLists(String sessionID) {
        // Builds a session's page list in nPageIndex order, loading each page's background, title,
        // texts, stickers and layouts with one query each. A parse or query error stops the loop
        // and returns the pages built so far.
        ArrayList<PageDto> pageItemLists = new ArrayList<>();
        try (Cursor cursor = getDb().rawQuery("SELECT * FROM EDIT_PAGE WHERE sSessionId = ?  ORDER BY nPageIndex ASC",
                new String[]{sessionID}))
        {
            while (cursor.moveToNext()) {
                String pageId = cursor.getString(cursor.getColumnIndexOrThrow("sPageId"));
                PageDto pageItem = new PageDto();
                // PageType is stored as TEXT and parsed here. A null or non-numeric value throws
                // and ends the loop.
                pageItem.pageType = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("PageType")));
                pageItem.setSessionId(sessionID);
                pageItem.setPageId(pageId);
                pageItem.setPageIndex(cursor.getInt(cursor.getColumnIndexOrThrow("nPageIndex")));
                pageItem.setBookDistance(cursor.getFloat(cursor.getColumnIndexOrThrow("distance")));
                pageItem.setRoundRatio(cursor.getFloat(cursor.getColumnIndexOrThrow("round")));
                // Background and title come back null when the page has none. The text, sticker
                // and layout loaders return null instead of a list when their query fails.
                pageItem.setBackgroundDto(selectEditBack(sessionID, pageId));
                pageItem.setTitleDto(selectEditTitle(sessionID, pageId));
                // Passing true asks for nDrawNo order, so items come back in the draw order that
                // was saved.
                pageItem.setmTextArray(selectEditText(sessionID, pageId, true));
                pageItem.setStickerDtoLists(selectEditSticker(sessionID, pageId, true));
                pageItem.setLayoutDtoLists(selectEditLayout(sessionID, pageId));
                pageItemLists.add(pageItem);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return pageItemLists;
    }


    /**
     * Reads the single background row for a page. Returns null when there is no row or the read
     * fails.
     */
    public BackgroundDto selectEditBack(String sessionID, String pageId) {
        try(Cursor cursor = getDb().rawQuery("SELECT * FROM EDIT_BACKGROUND WHERE sSessionId = ? AND "
                + "sPageId = ?;", toArgs(sessionID, pageId))) {
                if( cursor.getCount() > 0 ) {
                    cursor.moveToFirst();
                    BackgroundDto backgroundItem = new BackgroundDto();
                    backgroundItem.setPageId(pageId);
                    backgroundItem.setSessionId(sessionID);
                    backgroundItem.setLeftColor(cursor.getInt(cursor.getColumnIndexOrThrow("nLeftColor")));
                    backgroundItem.setLeftInnerFilePath(cursor.getString(cursor.getColumnIndexOrThrow("sLeftFileName")));
                    backgroundItem.setLeftWrapMode(cursor.getInt(cursor.getColumnIndexOrThrow("nLeftWrapMode")));
                    backgroundItem.setRightColor(cursor.getInt(cursor.getColumnIndexOrThrow("nRightColor")));
                    backgroundItem.setRightInnerFilePath(cursor.getString(cursor.getColumnIndexOrThrow("sRightFileName")));
                    backgroundItem.setRightWrapMode(cursor.getInt(cursor.getColumnIndexOrThrow("nRightWrapMode")));
                    return backgroundItem;
                }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;//not exist
    }

    /**
     * Reads a page's title row, or returns null. The default angle of 90 for an empty value
     * matches insertEditTitle.
     */
    public TitleDto selectEditTitle(String sessionID, String pageId) {
        try (Cursor cursor = getDb().rawQuery("SELECT * FROM EDIT_TITLE WHERE sSessionId = ? AND "
                + "sPageId = ?;", toArgs(sessionID, pageId))) {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    TitleDto titleItem = new TitleDto();
                    titleItem.setSessionId(sessionID);
                    titleItem.setPageId(pageId);
                    titleItem.setTextFont(cursor.getString(cursor.getColumnIndexOrThrow("sTextFont")));
                    titleItem.setAndroidFontSize(cursor.getFloat(cursor.getColumnIndexOrThrow("fFontSize")));
                    titleItem.setTextColor(cursor.getInt(cursor.getColumnIndexOrThrow("nTextColor")));
                    titleItem.setTextStr(cursor.getString(cursor.getColumnIndexOrThrow("sText")));
                    titleItem.setLayoutRect(cursor.getString(cursor.getColumnIndexOrThrow("sLayoutRect")));
                    String angle = cursor.getString(cursor.getColumnIndexOrThrow("sAngle"));
                    if(TextUtils.isEmpty(angle))
                        titleItem.setAngle("90");
                    else
                        titleItem.setAngle(angle);
                    titleItem.setAlign(cursor.getString(cursor.getColumnIndexOrThrow("align")));
                    titleItem.setTextStyle(cursor.getString(cursor.getColumnIndexOrThrow("textStyle")));
                    titleItem.setSavedPageSize(cursor.getInt(cursor.getColumnIndexOrThrow("nSavedPageSize")));
                    return titleItem;
                }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;//not exist
    }
    /**
     * Loads a page's text boxes, ordered by nDrawNo when isOrder is true and in no defined order
     * otherwise. Returns an empty list when the page has none, but null when the query or a column
     * read throws, so callers must handle both cases.
     */
    public ArrayList<TextDto> selectEditText(String sessionID, String pageId, boolean isOrder) {
        ArrayList<TextDto> textItemLists = new ArrayList<>();
        try {
            String order_by = "";
            if(isOrder)
                order_by = " ORDER BY nDrawNo ASC ;" ;
            else
                order_by = ";" ;

            try(Cursor cursor = getDb().rawQuery("SELECT * FROM EDIT_TEXT WHERE sSessionId = ? AND "
                        + "sPageId = ?"
                        +order_by, toArgs(sessionID, pageId))) {
                while (cursor.moveToNext()) {
                    TextDto textItem = new TextDto();
                    textItem.setSessionId(sessionID);
                    textItem.setPageId(pageId);
                    textItem.setTextId(cursor.getString(cursor.getColumnIndexOrThrow("sTextId")));
                    textItem.setTextFont(cursor.getString(cursor.getColumnIndexOrThrow("sTextFont")));
                    textItem.setAndroidFontSize(cursor.getFloat(cursor.getColumnIndexOrThrow("fFontSize")));
                    textItem.setTextColor(cursor.getInt(cursor.getColumnIndexOrThrow("nTextColor")));
                    textItem.setTextStr(cursor.getString(cursor.getColumnIndexOrThrow("sText")));
                    textItem.setLayoutRectF(cursor.getString(cursor.getColumnIndexOrThrow("sLayoutRect")));
                    textItem.setAngle(cursor.getString(cursor.getColumnIndexOrThrow("sAngle")));
                    textItem.setAlign(cursor.getString(cursor.getColumnIndexOrThrow("align")));
                    textItem.setTextStyle(cursor.getString(cursor.getColumnIndexOrThrow("textStyle")));
                    textItem.setSavedPageSize(cursor.getInt(cursor.getColumnIndexOrThrow("nSavedPageSize")));
                    textItem.setnDrawNo(cursor.getInt(cursor.getColumnIndexOrThrow("nDrawNo")));
                    textItemLists.add(textItem);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // Returning null instead of the partial list is how a failed read is signalled;
            // selectEditPageLists passes that null into the page.
            return null;
        }
        return textItemLists;
    }
    /**
     * Same shape as selectEditText, for stickers. Without isOrder the rows are sorted by
     * sStickerId as text, so "10" comes before "9".
     */
    public ArrayList<StickerDto> selectEditSticker(String sessionID, String pageId, boolean isOrder) {
        ArrayList<StickerDto> stickerItemLists = new ArrayList<>();
        try{
            String order_by = "";
            if(isOrder)
                order_by = " ORDER BY nDrawNo ASC ;" ;
            else
                order_by = " ORDER BY sStickerId ASC ;" ;

            try(Cursor cursor = getDb().rawQuery("SELECT * FROM EDIT_STICKER WHERE sSessionId = ? AND "
                    + "sPageId = ?"+order_by, toArgs(sessionID, pageId))) {
                while (cursor.moveToNext()) {
                    StickerDto stickerItem = new StickerDto();
                    stickerItem.setsSessionId(sessionID);
                    stickerItem.setsPageId(pageId);
                    stickerItem.setsStickerId(cursor.getString(cursor.getColumnIndexOrThrow("sStickerId")) );
                    stickerItem.ImageType = cursor.getString(cursor.getColumnIndexOrThrow("ImageType"));
                    stickerItem.ClipType = cursor.getString(cursor.getColumnIndexOrThrow("ClipType"));
                    stickerItem.fileOriginPath = cursor.getString(cursor.getColumnIndexOrThrow("FileName"));
                    stickerItem.setAngle(cursor.getString(cursor.getColumnIndexOrThrow("Angle")));
                    stickerItem.ImageRect = cursor.getString(cursor.getColumnIndexOrThrow("ImageRect"));
                    stickerItem.CropRect = cursor.getString(cursor.getColumnIndexOrThrow("CropRect"));
                    stickerItem.ImageRotateType = cursor.getString(cursor.getColumnIndexOrThrow("ImageRotateType"));
                    stickerItem.mLayoutRect = cursor.getString(cursor.getColumnIndexOrThrow("LayoutRect"));
                    stickerItem.setnSavedPageSize(cursor.getInt(cursor.getColumnIndexOrThrow("nSavedPageSize")));
                    stickerItem.setnDrawNo(cursor.getInt(cursor.getColumnIndexOrThrow("nDrawNo")));
                    stickerItemLists.add(stickerItem);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }

        return stickerItemLists;
    }
    /**
     * Loads a page's layout slots in nDrawNo order through getLayoutDto. Returns an empty list
     * when the page has no slots and null on error.
     */
    public ArrayList<LayoutDto> selectEditLayout(String sessionID, String pageId) {
        ArrayList<LayoutDto> layoutItemLists = new ArrayList<>();
        try{
            String where =  "SELECT * FROM EDIT_LAYOUT WHERE "
                    + "sSessionId = ? AND "
                    + "sPageId = ? ORDER BY nDrawNo ASC ;" ;

            try (Cursor cursor = getDb().rawQuery(where, toArgs(sessionID, pageId))) {
                while ( cursor != null && cursor.moveToNext() ) {
                    LayoutDto layoutItem = getLayoutDto(cursor, sessionID, pageId);
                    layoutItemLists.add(layoutItem);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
        return layoutItemLists;
    }

    /**
     * Maps one EDIT_LAYOUT row to a LayoutDto by column name. Only ui_orientation is read inside
     * its own try and falls back to 0 when the read throws. A failure on any other column
     * propagates and makes selectEditLayout return null.
     */
    private LayoutDto getLayoutDto(Cursor cursor, String sessionID, String pageId) {
        LayoutDto layoutItem = new LayoutDto();
        layoutItem.setSessionId(sessionID);
        layoutItem.setPageId(pageId);
        layoutItem.setLayoutId(cursor.getString(cursor.getColumnIndexOrThrow("sLayoutID")));
        layoutItem.clipType = cursor.getString(cursor.getColumnIndexOrThrow("ClipType"));
        layoutItem.imageType = cursor.getString(cursor.getColumnIndexOrThrow("ImageType"));
        layoutItem.layoutRect = cursor.getString(cursor.getColumnIndexOrThrow("LayoutRect"));
        layoutItem.imageRect = cursor.getString(cursor.getColumnIndexOrThrow("ImageRect"));
        layoutItem.cropRectStr = cursor.getString(cursor.getColumnIndexOrThrow("CropRect"));
        layoutItem.original_path = cursor.getString(cursor.getColumnIndexOrThrow("FilePath"));
        layoutItem.thumb_path = cursor.getString(cursor.getColumnIndexOrThrow("FileThumb"));
        layoutItem.isCloud = cursor.getInt(cursor.getColumnIndexOrThrow("isCloud")) == 1;
        layoutItem.photo_code = cursor.getString(cursor.getColumnIndexOrThrow("photo_code"));
        layoutItem.setTakenDate( cursor.getString(cursor.getColumnIndexOrThrow("takenDate")) );
        layoutItem.setAngle(cursor.getString(cursor.getColumnIndexOrThrow("Angle")));
        layoutItem.imageRotateType = cursor.getString(cursor.getColumnIndexOrThrow("ImageRotateType"));
        layoutItem.effect = cursor.getString(cursor.getColumnIndexOrThrow("Effect"));
        layoutItem.contrast = cursor.getString(cursor.getColumnIndexOrThrow("Contrast"));
        layoutItem.transparency = cursor.getString(cursor.getColumnIndexOrThrow("Transparancy"));
        layoutItem.brightness = cursor.getString(cursor.getColumnIndexOrThrow("Brightness"));
        layoutItem.saturation = cursor.getString(cursor.getColumnIndexOrThrow("Saturation"));
        layoutItem.colorTemp = cursor.getString(cursor.getColumnIndexOrThrow("ColorTemp"));
        layoutItem.straight = cursor.getString(cursor.getColumnIndexOrThrow("Straight"));
        layoutItem.lineStyle = cursor.getString(cursor.getColumnIndexOrThrow("lineStyle"));
        layoutItem.linePos = cursor.getString(cursor.getColumnIndexOrThrow("linePos"));
        layoutItem.lineColor = cursor.getString(cursor.getColumnIndexOrThrow("lineColor"));
        layoutItem.lineDepth = cursor.getString(cursor.getColumnIndexOrThrow("lineDepth"));
        layoutItem.linePadding = cursor.getString(cursor.getColumnIndexOrThrow("linePadding"));
        layoutItem.total = cursor.getString(cursor.getColumnIndexOrThrow("nTotal"));
        layoutItem.alarm = cursor.getString(cursor.getColumnIndexOrThrow("nAlarm"));
        layoutItem.error = cursor.getString(cursor.getColumnIndexOrThrow("Error"));
        layoutItem.showAlarm = cursor.getString(cursor.getColumnIndexOrThrow("ShowAlarm"));
        layoutItem.setSavedPageSize(cursor.getInt(cursor.getColumnIndexOrThrow("nSavedPageSize")));
        layoutItem.setDrawNo(cursor.getInt(cursor.getColumnIndexOrThrow("nDrawNo")));
        try {
            layoutItem.setUiImageOrientation(cursor.getInt(cursor.getColumnIndexOrThrow("ui_orientation")));
        }catch (Exception e){
            layoutItem.setUiImageOrientation(0);
        }

        layoutItem.maskType = cursor.getString(cursor.getColumnIndexOrThrow("MaskType"));
        layoutItem.maskIndex = cursor.getString(cursor.getColumnIndexOrThrow("MaskIndex"));
        layoutItem.setMaskRotation(cursor.getString(cursor.getColumnIndexOrThrow("MaskRotateType")));
        layoutItem.setMaskBoundRect(cursor.getString(cursor.getColumnIndexOrThrow("MaskRect")));
        layoutItem.setFaceCnt(cursor.getString(cursor.getColumnIndexOrThrow("FaceCnt")));
        layoutItem.setGPS(cursor.getString(cursor.getColumnIndexOrThrow("gps")));

        // mask_is_verti and mask_is_hori are INTEGER with default 0, and any value other than 1
        // reads as false.
        layoutItem.setMaskFlipVerti(cursor.getInt(cursor.getColumnIndexOrThrow("mask_is_verti")) == 1);
        layoutItem.setMaskFlipHori(cursor.getInt(cursor.getColumnIndexOrThrow("mask_is_hori")) == 1);
        return layoutItem;
    }
    //endregion*******************EditItem************************


    //region**************Selected_Images****************

    public void insertPicture(String sessionID, ArrayList<PictureDto> pictureLists, boolean isTran){
        // Upserts a session's picked images, one row per path. Each picture's sortNum is
        // overwritten with its list position, so reads come back in this list's order. With isTran
        // the loop runs in its own transaction and a failure rolls the whole batch back. Without
        // it, any transaction the caller holds applies, and rows written before an error stay.
        SQLiteDatabase db = getDb();
        try{
            if(isTran) {
                db.beginTransaction();
            }
            for (int i = 0; i<pictureLists.size(); i++) {

                PictureDto pictureDto = pictureLists.get(i);
                // The new sortNum is written back into the caller's DTO as well as into the row.
                pictureDto.sortNum = i;

                String origin_path = pictureDto.original_path;

                // the path is stored with quotes doubled
                if (!TextUtils.isEmpty(origin_path))
                    origin_path = origin_path.replace("'", "''");

                ContentValues values = new ContentValues();
                values.put("img_thumb_path", pictureDto.thumb_path);
                values.put("width", pictureDto.width);
                values.put("height", pictureDto.height);
                values.put("thumb_width", pictureDto.thum_width);
                values.put("thumb_height", pictureDto.thum_height);
                values.put("date", pictureDto.dateAdded);
                values.put("isCloud", pictureDto.isCloud ? 1 : 0);
                values.put("photo_code", pictureDto.photo_code);
                values.put("sortNum", pictureDto.sortNum);
                values.put("isTaken", pictureDto.isTaken);
                values.put("takenDate", pictureDto.takenDateTime);
                values.put("gps", pictureDto.gps);
                values.put("faceCnt", pictureDto.faceCnt);

                values.put("sessionId", sessionID);
                values.put("img_path", origin_path);

                // The lookup and the stored img_path both use the path with doubled quotes, so a'b
                // is matched and stored as a''b; selectPicture turns it back.
                String[] whereArgs = toArgs(sessionID, origin_path);
                boolean isEmpty = hasNoRows("SELECT * FROM SELECTED_IMAGES WHERE sessionId = ? AND img_path = ?;", whereArgs);
                if(!isEmpty) {
                    String where = "sessionId = ? AND img_path = ?";
                    db.update("SELECTED_IMAGES", values, where, whereArgs);
                }else {
                    db.insert("SELECTED_IMAGES", null, values);
                }
            }
            if(isTran) {
                db.setTransactionSuccessful();
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if(isTran) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Removes the listed paths from a session's picked images, checking each one with hasNoRows
     * before deleting it. Returns true once the loop finishes, whether or not any row matched.
     * With isTran the deletes commit or roll back together.
     */
    public boolean deletePicture(String sessionID, ArrayList<String> removeOriginPathLists, boolean isTran) {
        boolean isOk = false;
        SQLiteDatabase la_DB = getDb();
        try {
            if(isTran) {
                la_DB.beginTransaction();
            }
            for (String originPath : removeOriginPathLists) {
                boolean isEmpty = hasNoRows("SELECT * FROM SELECTED_IMAGES WHERE sessionId = ? AND img_path = ?;", toArgs(sessionID, originPath));
                if (!isEmpty) {
                    String where = "sessionId=? AND img_path=?";
                    String[] load = new String[]{sessionID, originPath};
                    la_DB.delete("SELECTED_IMAGES", where, load);
                }
            }
            if(isTran) {
                la_DB.setTransactionSuccessful();
            }
            isOk = true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            if(isTran) {
                if (la_DB.inTransaction()) {
                    la_DB.endTransaction();
                }
            }
        }
        return isOk;
    }
    /**
     * Clears all of a session's picked images in one DELETE. Returns true unless an exception was
     * recorded, including when there was nothing to delete.
     */
    public boolean deletePicture(String sessionID) {
        boolean isOk = false;
        try{
            boolean isEmpty = hasNoRows("SELECT * FROM SELECTED_IMAGES WHERE sessionId = ?;", toArgs(sessionID));
            if(!isEmpty) {
                String where = "sessionId=?";
                String[] load = new String[]{sessionID};
                getDb().delete("SELECTED_IMAGES", where, load);
                Log.d(TAG, "");
            }
            isOk = true;

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Returns picked images in sortNum order, for one session or, when sessionID is null or empty,
     * for all sessions. Local pictures whose file is gone are dropped from the result and then
     * deleted from the table in a separate transaction. Cloud pictures and entries with an empty
     * path are kept without a file check.
     */
    public ArrayList<PictureDto> selectPicture(String sessionID){
        ArrayList<PictureDto> sessionSelectedList = new ArrayList<>();
        ArrayList<String> nonexistencePathLists = new ArrayList<>();
        Cursor cursor = null;
        try{
            if(TextUtils.isEmpty(sessionID)) {
                String where = "SELECT * FROM SELECTED_IMAGES ORDER BY sortNum ASC ;";
                cursor = getDb().rawQuery(where, null);
            }else{
                String where = "SELECT * FROM SELECTED_IMAGES WHERE sessionId = ? ORDER BY sortNum ASC ;";
                cursor = getDb().rawQuery(where, new String[]{sessionID});
            }
            while (cursor.moveToNext() ){

                PictureDto pictureDto = new PictureDto();
                pictureDto.sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sessionId"));
                pictureDto.original_path = cursor.getString(cursor.getColumnIndexOrThrow("img_path"));

                // Undoes the quote doubling done by insertPicture, so a''b becomes a'b.
                if (!TextUtils.isEmpty(pictureDto.original_path))
                    pictureDto.original_path = pictureDto.original_path.replace("''", "'");


                pictureDto.thumb_path = cursor.getString(cursor.getColumnIndexOrThrow("img_thumb_path"));
                pictureDto.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                pictureDto.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                pictureDto.thum_width = cursor.getString(cursor.getColumnIndexOrThrow("thumb_width"));
                pictureDto.thum_height = cursor.getString(cursor.getColumnIndexOrThrow("thumb_height"));
                pictureDto.setDateAdded(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                pictureDto.isCloud = cursor.getInt(cursor.getColumnIndexOrThrow("isCloud")) == 1;
                pictureDto.photo_code = cursor.getString(cursor.getColumnIndexOrThrow("photo_code"));
                pictureDto.sortNum = cursor.getInt(cursor.getColumnIndexOrThrow("sortNum"));
                pictureDto.isTaken = cursor.getInt(cursor.getColumnIndexOrThrow("isTaken")) == 1;
                pictureDto.setTakenDateTime(cursor.getString(cursor.getColumnIndexOrThrow("takenDate")));
                pictureDto.gps = cursor.getString(cursor.getColumnIndexOrThrow("gps"));
                pictureDto.faceCnt = cursor.getString(cursor.getColumnIndexOrThrow("faceCnt"));
                sessionSelectedList.add(pictureDto);
            }

            // drop local pictures whose file no longer exists
            for(int i = sessionSelectedList.size()-1; i >= 0; i--) {
                PictureDto pictureDto = sessionSelectedList.get(i);
                if(pictureDto.isCloud) continue;
                String originPath = pictureDto.original_path;
                if(TextUtils.isEmpty(originPath)) continue;
                File temp = new File(originPath);
                if (!temp.exists()) {
                    sessionSelectedList.remove(i);
                    nonexistencePathLists.add(originPath);
                }
            }
            if(nonexistencePathLists.isEmpty() == false) {
                this.deletePicture(sessionID, nonexistencePathLists, true);
            }

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }

        return sessionSelectedList;
    }


    /**
     * Runs the given SQL with no bind arguments and reports whether it returned no rows. There is
     * no catch, so a bad query throws to the caller; in insertGuideData_afterDelete that throw
     * rolls the transaction back.
     */
    public Boolean isEmptyCheck(String query) {
        Boolean isEmpty = false;
        String strSQL = query;
        try(Cursor cursor = getDb().rawQuery(strSQL, null)) {
            if (cursor.getCount() == 0) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * Existence check used before most of the upserts here: true when the parameterised query
     * returns no rows. Errors propagate into the caller's catch.
     */
    private boolean hasNoRows(String query, String[] args) {
        try (Cursor cursor = getDb().rawQuery(query, args)) {
            return cursor.getCount() == 0;
        }
    }

    /**
     * Turns each value into a bind argument with String.valueOf, so a number becomes its decimal
     * text and a null becomes the string "null", which matches only rows holding that text.
     */
    private static String[] toArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Empties a layout slot's photo: the paths, cloud flag, photo code, face count, taken flag and
     * taken date are reset, the crop becomes 0,0,0,0, and a fresh PictureDto is attached. With
     * isSave the cleared slot is upserted through insertEditLayout; otherwise only the object
     * changes.
     */
    public void setNoFile(LayoutDto mLayout, boolean isSave){
        mLayout.original_path = "";
        mLayout.thumb_path = "";
        mLayout.cropRectStr = "0,0,0,0";
        mLayout.isCloud = false;
        mLayout.photo_code = "";
        mLayout.faceCnt = "";
        mLayout.isTaken = false;
        mLayout.setTakenDate(0L);
        mLayout.setPicDto( new PictureDto() );

        if(isSave){
            this.insertEditLayout(mLayout);
        }
    }

    //region******get*************
    public int getMaxPageCnt_pow2(String code, String bookType){
        // Returns a cover's page_max from the guide data. It falls back to 60 when no row matches
        // or parsing fails, and returns 0 when AdjustMax, AdjustMin, Avr or Space is null. The
        // LEFT JOIN still yields a row when there is no backbone, with Avr and Space null, so that
        // case returns 0. The cast truncates, so 59.9 becomes 59.
        double page_max = 60;
        String db_string = getString(code, bookType);
        try (Cursor cursor = getDb().rawQuery(db_string, toArgs(bookType))) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String maxPageStr_ = cursor.getString(0);    //Cover Max
                String pageMax_ = cursor.getString(1);
                String pageMin_ = cursor.getString(2);
                String w_ = cursor.getString(3);
                String s_ = cursor.getString(4);
                if(pageMax_ == null) return 0;
                if(pageMin_ == null) return 0;
                if(w_ == null) return 0;
                if(s_ == null) return 0;

                if(maxPageStr_ != null){
                    page_max = Double.parseDouble(maxPageStr_);
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return (int)(page_max);
    }

    /**
     * Builds the page_max query. The cover code from RequestGuideTitleData.getCoverCode is an int
     * written into the SQL, while bookType stays a bound argument.
     */
    private String getString(String code, String bookType) {
        int code_int = RequestGuideTitleData.getCoverCode(code);
        String db_string = "";

        db_string = "SELECT page_max, AdjustMax, AdjustMin, Avr, Space FROM GUIDE_COVER LEFT JOIN GUIDE_BACKBONE  ON GUIDE_COVER.BackboneID = GUIDE_BACKBONE.id WHERE GUIDE_COVER.BookType = ?"
                + " AND GUIDE_COVER.GUIDE_TYPE = " + code_int + ";";
        return db_string;
    }

    /**
     * Replaces one guide type's data from a server response in a single transaction. It deletes
     * that type's GUIDE_BACKBONE, GUIDE_COVER, GUIDE_HARDCOVER, GUIDE_PAGE and GUIDEDATA rows,
     * then writes the GUIDEDATA row and each backbone, cover, hard-cover and page-count row. Any
     * exception, including those thrown for a zero update or a -1 insert, rolls back every change
     * and returns false, so the old data stays.
     */
    public boolean insertGuideData_afterDelete(ResponseBookTitleInfo guideTitleInfo, int guide_type){
        SQLiteDatabase db = getDb();
        try {
            db.beginTransaction();

            long result = 0;

            // all guide rows of this type are removed before the new data is written
            Log.d(TAG, "!@# ");
            // Child tables are cleared before GUIDEDATA. guide_type is an int, so concatenating it
            // puts only digits into the SQL.
            result = db.delete("GUIDE_BACKBONE", "GUIDE_TYPE=" + guide_type, null);
            Log.d(TAG, "!@# coverCode:"+guide_type+"\tbackBone delete: "+result);
            result = db.delete("GUIDE_COVER", "GUIDE_TYPE=" + guide_type, null);
            Log.d(TAG, "!@# coverCode:"+guide_type+"\tguideCover delete: "+result);
            result = db.delete("GUIDE_HARDCOVER", "GUIDE_TYPE=" + guide_type, null);
            Log.d(TAG, "!@# coverCode:"+guide_type+"\tguideHardCover delete: "+result);
            result = db.delete("GUIDE_PAGE", "GUIDE_TYPE=" + guide_type, null);
            Log.d(TAG, "!@# coverCode:"+guide_type+"\tguidePage delete: "+result);
            result = db.delete("GUIDEDATA", "GUIDE_TYPE=" + guide_type, null);
            Log.d(TAG, "!@# coverCode:"+guide_type+"\tguide delete: "+result);

            ContentValues values;
            String query;

            boolean isEmpty;
            //code

            query = "SELECT * FROM GUIDEDATA WHERE GUIDE_TYPE=" + guide_type;
            // After the delete above this check finds no row, so the GUIDEDATA row gets inserted.
            // isEmptyCheck uses the same connection and therefore sees the uncommitted delete.
            isEmpty = isEmptyCheck(query);
            values = new ContentValues();
            if(isEmpty) {
                values.put("GUIDE_TYPE", guide_type);
                result = db.insert("GUIDEDATA", null, values);
            }


            // GuideData and Backbone are null-checked but Info is not, so a null Info throws and
            // everything rolls back. Because the rows were just deleted, the update branch runs
            // only when the response repeats an id, and then the later entry overwrites the
            // earlier one.
            if (guideTitleInfo.GuideData != null && guideTitleInfo.GuideData.Backbone != null) {
                for (int i = 0; i < guideTitleInfo.GuideData.Backbone.Info.length; i++) {
                    values = new ContentValues();
                    values.put("Avr", guideTitleInfo.GuideData.Backbone.Info[i].Avr);
                    values.put("Space", guideTitleInfo.GuideData.Backbone.Info[i].Space);
                    values.put("color", guideTitleInfo.GuideData.Backbone.Info[i].color);
                    values.put("Adjust", guideTitleInfo.GuideData.Backbone.Info[i].Adjust);
                    String where = "id = ? " +  "AND " +
                            "GUIDE_TYPE=" +guide_type;
                    String[] whereArgs = toArgs(guideTitleInfo.GuideData.Backbone.Info[i].id);

                    isEmpty = hasNoRows("SELECT * FROM GUIDE_BACKBONE WHERE " + where, whereArgs);
                    if(!isEmpty) {
                        result = db.update("GUIDE_BACKBONE", values, where , whereArgs);
                        if(result == 0){
                            throw new Exception("fail update BackBone");
                        }
                    }else {
                        values.put("id", guideTitleInfo.GuideData.Backbone.Info[i].id);
                        values.put("GUIDE_TYPE", guide_type);
                        result = db.insert("GUIDE_BACKBONE", null, values);
                        if(result == -1)
                            throw new Exception("fail insert BackBone");
                    }
                }
            }

            if (guideTitleInfo.GuideData != null && guideTitleInfo.GuideData.Cover != null) {
                for (int i = 0; i < guideTitleInfo.GuideData.Cover.Info.length; i++) {
                    values = new ContentValues();
                    values.put("Top", guideTitleInfo.GuideData.Cover.Info[i].Top);
                    values.put("Bottom", guideTitleInfo.GuideData.Cover.Info[i].Bottom);
                    values.put("AdjustMin", guideTitleInfo.GuideData.Cover.Info[i].AdjustMin);
                    values.put("AdjustMax", guideTitleInfo.GuideData.Cover.Info[i].AdjustMax);
                    values.put("Dimension", guideTitleInfo.GuideData.Cover.Info[i].Dimension);
                    values.put("text", guideTitleInfo.GuideData.Cover.Info[i].text);
                    values.put("page_max", guideTitleInfo.GuideData.Cover.Info[i].page_max);
                    values.put("BackboneID", guideTitleInfo.GuideData.Cover.Info[i].BackboneID);

                    String where = "BookType = ? AND " +
                            "GUIDE_TYPE=" + guide_type;
                    String[] whereArgs = toArgs(guideTitleInfo.GuideData.Cover.Info[i].bookSize);
                    isEmpty = hasNoRows("SELECT * FROM GUIDE_COVER WHERE " + where, whereArgs);
                    if(!isEmpty) {
                        result = db.update("GUIDE_COVER", values, where, whereArgs);
                        if(result == 0)
                            throw new Exception("fail update GuideCover");
                    }else {
                        values.put("BookType", guideTitleInfo.GuideData.Cover.Info[i].bookSize);
                        values.put("GUIDE_TYPE", guide_type);
                        result = db.insert("GUIDE_COVER", null, values);
                        if(result == -1)
                            throw new Exception("fail insert GuideCover");
                    }

                    // The hard-cover row reuses the cover's whereArgs, that is the same bookSize,
                    // so it shares the cover's key.
                    ResponseBookTitleInfo.HardCoverData hardCoverData = guideTitleInfo.GuideData.Cover.Info[i].hardCoverData;
                    if (hardCoverData != null) {
                        values = new ContentValues();
                        values.put("Top", hardCoverData.Top);
                        values.put("Bottom", hardCoverData.Bottom);
                        values.put("Size", hardCoverData.Size);
                        values.put("PrintSize", hardCoverData.PrintSize);
                        values.put("Dimension", hardCoverData.Dimension);
                        values.put("GuideLine", hardCoverData.GuideLine);

                        where = "BookType = ? AND " +
                                "GUIDE_TYPE=" + guide_type;
                        isEmpty = hasNoRows("SELECT * FROM GUIDE_HARDCOVER WHERE " + where, whereArgs);
                        if(!isEmpty) {
                            result = db.update("GUIDE_HARDCOVER", values, where, whereArgs);
                            if (result == 0){
                                throw new Exception("fail update HardCover");
                            }
                        }else {
                            values.put("BookType", guideTitleInfo.GuideData.Cover.Info[i].bookSize);
                            values.put("GUIDE_TYPE", guide_type);
                            result = db.insert("GUIDE_HARDCOVER", null, values);
                            if (result == -1){
                                throw new Exception("fail insert hardCover");
                            }
                        }

                        // A hard cover whose pageLists is null throws here and rolls everything
                        // back. Each page-count row is keyed by book size, guide type and cnt.
                        ArrayList<ResponseBookTitleInfo.HardCoverData.HardCoverDataPage> hardCoverDataPages = hardCoverData.pageLists;
                        for (int j = 0; j < hardCoverDataPages.size(); ++j) {
                            ResponseBookTitleInfo.HardCoverData.HardCoverDataPage hardCoverDataPageCnt = hardCoverDataPages.get(j);
                            values = new ContentValues();
                            values.put("size", hardCoverDataPageCnt.size);
                            values.put("seneka", hardCoverDataPageCnt.seneka);
                            values.put("color", hardCoverDataPageCnt.color);

                            where = "BookType = ?"
                                    + " AND GUIDE_TYPE=" + guide_type
                                    + " AND cnt = ?";
                            String[] pageArgs = toArgs(guideTitleInfo.GuideData.Cover.Info[i].bookSize, hardCoverDataPageCnt.cnt);

                            isEmpty = hasNoRows("SELECT * FROM GUIDE_PAGE WHERE " + where, pageArgs);
                            if(!isEmpty) {
                                result = db.update("GUIDE_PAGE", values, where , pageArgs);
                                if(result == 0)
                                    throw new Exception("fail update guidePageCnt");
                            }else {
                                values.put("BookType", guideTitleInfo.GuideData.Cover.Info[i].bookSize);
                                values.put("GUIDE_TYPE", guide_type);
                                values.put("cnt", hardCoverDataPageCnt.cnt);

                                result = db.insert("GUIDE_PAGE", null, values);
                                if(result == -1)
                                    throw new Exception("fail insert guidePageCnt");
                                else {
                                    Log.d(TAG, "!@# coverCode:"+guide_type+"\tguidePage insert: "+result);
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when every write succeeded; the return value tells the caller whether
            // the new data was committed.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Reads the first Size for a book type from GUIDE_HARDCOVER, across all guide types, and
     * splits text such as 210,297 into two floats. Returns {0,0} when there is no row or the Size
     * is null. A value without a comma fills slot 0, after which the index error is caught and the
     * half-filled array is returned.
     */
    public float[] getClassicCoverSize(String book_type){
        String query = "SELECT Size FROM GUIDE_HARDCOVER WHERE BookType = ?;";
        float[] size = new float[]{0.0f, 0.0f};
        try (Cursor cursor = getDb().rawQuery(query, toArgs(book_type))) {
            if (cursor.getCount() <= 0) {
                return size;
            } else {
                cursor.moveToFirst();
                String str = cursor.getString(0);
                if (str != null) {
                    String[] split = str.split(",");
                    size[0] = Float.parseFloat(split[0]);
                    size[1] = Float.parseFloat(split[1]);
                }
                return size;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Builds the query for getGuideLine, with the cover code concatenated as an int and bookType
     * bound. Because the WHERE also requires GUIDE_BACKBONE.GUIDE_TYPE, covers without a matching
     * backbone row are left out even though the join is LEFT.
     */
    private String getQuery_GuideLine(String code, String bookType) {
        int code_int = RequestGuideTitleData.getCoverCode(code);

        String query = "SELECT color, Dimension, Top, Bottom  FROM GUIDE_COVER LEFT JOIN GUIDE_BACKBONE  ON GUIDE_COVER.BackboneID = GUIDE_BACKBONE.id WHERE GUIDE_COVER.BookType = ?"
                + " AND GUIDE_COVER.GUIDE_TYPE = " + code_int + " AND GUIDE_BACKBONE.GUIDE_TYPE = " + code_int
                + ";";

        return query;
    }

    // result: cover dimension (4 values), spine top/bottom in pixels, spine color (3 values)
    public float[] getGuideLine(String code, String bookType){
        // Each value starts at 0 and stays 0 for any step that is not reached. The array returned
        // at the end holds whatever was filled in before an exception.
        float length = 0, left= 0, center= 0, right= 0, top= 0, bottom = 0, total_top= 0, total_bottom= 0, total_height = 0;
        final String query = getQuery_GuideLine(code, bookType);

        try (Cursor cursor = getDb().rawQuery(query, toArgs(bookType))) {
            // These defaults keep the parsing below working when no row matches: dimension 0,0,0,0
            // and top and bottom 0 give zeros, and the colours stay 0.
            String dimension = "0,0,0,0";
            String str_top = "0";
            String str_bottom = "0";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                String new_color = cursor.getString(0);
                dimension = cursor.getString(1);
                str_top = cursor.getString(2);
                str_bottom = cursor.getString(3);

                // color holds three comma-separated numbers. A null color makes split throw; the
                // catch below handles it and the colours stay 0.
                String[] split_color = new_color.split(",");
                left = Float.parseFloat(split_color[0]);
                center = Float.parseFloat(split_color[1]);
                right = Float.parseFloat(split_color[2]);
            }

            String[] split_dimension = dimension.split(",");
            // SizeUtil.convertMMToPixel converts Top from millimetres into length and Bottom into
            // top. The four dimension parts are copied without conversion, the fourth into bottom.
            length = SizeUtil.convertMMToPixel(Float.parseFloat(str_top));
            top = SizeUtil.convertMMToPixel(Float.parseFloat(str_bottom));
            total_top = Float.parseFloat(split_dimension[0]);
            total_bottom = Float.parseFloat(split_dimension[1]);
            total_height = Float.parseFloat(split_dimension[2]);
            bottom = Float.parseFloat(split_dimension[3]);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return new float[]{total_top, total_bottom, total_height, bottom, length, top, left, center, right};
    }

    private String getQuery_GuideTitle_ClassicPhoto(String bookType) {

        int code = RequestGuideTitleData.getCoverCode("photobook");

        return " select GUIDE_COVER.page_max,GUIDE_HARDCOVER.Top,GUIDE_HARDCOVER.Bottom,GUIDE_HARDCOVER.Size,GUIDE_HARDCOVER.Dimension,GUIDE_PAGE.color,GUIDE_PAGE.cnt,GUIDE_PAGE.seneka \t\t\t from GUIDE_COVER \t\t\t\tleft join GUIDE_HARDCOVER \t\t\t\t\ton GUIDE_COVER.BookType = GUIDE_HARDCOVER.BookType \t\t\t\tleft join GUIDE_PAGE \t\t\t\t\ton GUIDE_COVER.BookType = GUIDE_PAGE.BookType \t\t\tWHERE GUIDE_COVER.BookType = ?"
                + " \t\t\t\tand GUIDE_COVER.GUIDE_TYPE = " + code
                + " \t\t\torder by CAST(GUIDE_PAGE.cnt AS INTEGER) asc;";
    }

    // result: dimension (4), hard cover top/bottom in pixels, page color (3), page max, size (2), seneka
    public float[] getGuideLine_ClassicPhoto(String bookType , int pageCnt) {
        // Thirteen slots, in the order described above. They are assigned only after every parse
        // has succeeded, so any failure returns all zeros.
        float[] result = new float[13];

        // The query joins the hard-cover and page rows to the photobook cover by BookType, and
        // orders the page rows by cnt as an integer.
        final String query = getQuery_GuideTitle_ClassicPhoto(bookType);

        try (Cursor cursor = getDb().rawQuery(query, toArgs(bookType))) {
            String dimen_page_max = "0";
            String dimen_top = "0";
            String dimen_bottom = "0";
            String dimen_size = "0,0";
            String dimen_dimension = "0,0,0,0";
            String dimen_seneka = "0";
            float color_left = 0, color_center = 0, color_right = 0;

            if (cursor.getCount() > 0) {
                // first row whose page count reaches pageCnt, otherwise the last row
                while (cursor.moveToNext()) {
                    // Skips rows whose cnt is below pageCnt unless the row is the last one. With
                    // rows of cnt 20, 40 and 60, pageCnt 30 picks the 40 row and pageCnt 80 picks
                    // the 60 row. A null cnt makes parseInt throw.
                    if (Integer.parseInt(cursor.getString(6)) < pageCnt && !cursor.isLast()) {
                        continue;
                    }
                    dimen_page_max = cursor.getString(0);
                    dimen_top = cursor.getString(1);
                    dimen_bottom = cursor.getString(2);
                    dimen_size = cursor.getString(3);
                    dimen_dimension = cursor.getString(4);
                    String dimen_color = cursor.getString(5);
                    dimen_seneka = cursor.getString(7);

                    String[] split_color = dimen_color.split(",");
                    color_left = Float.parseFloat(split_color[0]);
                    color_center = Float.parseFloat(split_color[1]);
                    color_right = Float.parseFloat(split_color[2]);
                    break;
                }
            }

            // Top and Bottom are converted from millimetres to pixels; dimension, size, page_max
            // and seneka stay as stored. A size without a comma, or a dimension with fewer than
            // four parts, throws before any slot is set.
            String[] split_dimension = dimen_dimension.split(",");
            float top = SizeUtil.convertMMToPixel(Float.parseFloat(dimen_top));
            float bottom = SizeUtil.convertMMToPixel(Float.parseFloat(dimen_bottom));
            float dimension_0 = Float.parseFloat(split_dimension[0]);
            float dimension_1 = Float.parseFloat(split_dimension[1]);
            float dimension_2 = Float.parseFloat(split_dimension[2]);
            float dimension_3 = Float.parseFloat(split_dimension[3]);
            float page_max = Float.parseFloat(dimen_page_max);
            String[] split_size = dimen_size.split(",");
            float size_0 = Float.parseFloat(split_size[0]);
            float size_1 = Float.parseFloat(split_size[1]);
            float seneka = Float.parseFloat(dimen_seneka);

            result[0] = dimension_0;
            result[1] = dimension_1;
            result[2] = dimension_2;
            result[3] = dimension_3;
            result[4] = top;
            result[5] = bottom;
            result[6] = color_left;
            result[7] = color_center;
            result[8] = color_right;
            result[9] = page_max;
            result[10] = size_0;
            result[11] = size_1;
            result[12] = seneka;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns {scaled seneka, row position} for the first GUIDE_PAGE row of the book type whose
     * cnt is at least pageCnt, or for the last row when none is. Returns {0,0} when no row matches
     * or on error.
     */
    public int[] getSenekaSize( String bookType, int pageCnt ) {
        int[] result = new int[2];
        String query = "SELECT size, cnt, seneka FROM GUIDE_PAGE WHERE BookType = ? ORDER BY CAST(cnt AS INTEGER) ASC;";

        try (Cursor cursor = getDb().rawQuery(query, toArgs(bookType))) {
            int count = 0;
            // count is the 1-based position among all rows read, including rows skipped for a null
            // column. Rows with a null field are skipped even when they are last, so a last row
            // with a null leaves the result at zero.
            while (cursor.moveToNext()) {
                count++;
                String _size = cursor.getString(0);
                String _cnt = cursor.getString(1);
                String _seneka = cursor.getString(2);
                if (_size == null) continue;
                if (_cnt == null) continue;
                if (_seneka == null) continue;
                int size_int = Integer.parseInt(_cnt);

                if (pageCnt > size_int && cursor.isLast() == false ) {
                    continue;
                }
                // Example: a seneka of 10.2 gives round(10.2 * 1200 / 102) = 120.
                result[0] = (int)Math.round(Double.parseDouble(_seneka) * 1200 / 102);
                result[1] = count;
                break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Computes the standing-photo spine size used during upload, with a fixed page count of 60 for
     * book types 5 to 10 and 80 otherwise. bookType is parsed outside the try, so a non-numeric
     * value throws NumberFormatException to the caller.
     */
    public int getBookTitleSize_OnlyStandingPhoto_inUploading(String bookType) {
        int bookTypeInt = Integer.parseInt(bookType);
        int pageSize = bookTypeInt >= 5 && bookTypeInt <= 10 ? 60 : 80;
        int code = RequestGuideTitleData.getCoverCode("standingphoto");
        String query = "SELECT GUIDE_BACKBONE.Avr, GUIDE_BACKBONE.Space FROM GUIDE_COVER LEFT JOIN GUIDE_BACKBONE  ON GUIDE_COVER.BackboneID = GUIDE_BACKBONE.id WHERE GUIDE_COVER.BookType = ?"
                + " AND GUIDE_COVER.GUIDE_TYPE = " + code + " AND GUIDE_BACKBONE.GUIDE_TYPE = " + code
                + ";";
        int result = 0;
        try (Cursor cursor = getDb().rawQuery(query, toArgs(bookType))) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String avr_s = cursor.getString(0);
                String space_s = cursor.getString(1);
                if (avr_s == null) return 0;
                if (space_s == null) return 0;
                // Example: book type 7, Avr 0.1 and Space 2 give (60 * 0.1 + 2 + 0.14) * 1200 /
                // 102 = 95.76, rounded to 96. A null Avr or Space returns 0, and no matching row
                // leaves 0.
                result = (int) Math.round((pageSize * Double.parseDouble(avr_s) + Double.parseDouble(space_s) + 0.14)
                        * 1200.0 / 102.0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return result;
    }

    //region*************************Book title height********************************************
    public int getBookTitleSize( String code, String bookType, int pageSize ) {
        // Returns a spine size for a book kind, computed from the guide data, multiplied by 1200 /
        // 102 and rounded. code picks the formula (dicabook, photobook or standingphoto,
        // case-insensitive), and any other code returns 0. Null guide fields return 0, and a
        // failure is recorded along with the code, book type and page count.
        Cursor cursor = null;
        int result = 0;

        try {
            int code_int = RequestGuideTitleData.getCoverCode(code);
            if (code.equalsIgnoreCase("dicabook") ) {

                String query = "SELECT page_max, AdjustMax, AdjustMin, Avr, Space FROM GUIDE_COVER LEFT JOIN GUIDE_BACKBONE  ON GUIDE_COVER.BackboneID = GUIDE_BACKBONE.id WHERE GUIDE_COVER.BookType = ?"
                        + " AND GUIDE_COVER.GUIDE_TYPE = " + code_int + ";";
                cursor = getDb().rawQuery(query, toArgs(bookType));

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String max_page = cursor.getString(0);
                    String adjust_max_s = cursor.getString(1);
                    String adjust_min_s = cursor.getString(2);
                    String avr_s = cursor.getString(3);
                    String space_s = cursor.getString(4);

                    if (adjust_max_s == null) return 0;
                    if (adjust_min_s == null) return 0;
                    if (avr_s == null) return 0;
                    if (space_s == null) return 0;

                    // A null page_max falls back to 60, unlike the other fields, which return 0
                    // when null.
                    double page_max = max_page != null ? Double.parseDouble(max_page) : 60.0;
                    double adjust_max = Double.parseDouble(adjust_max_s);
                    double adjust_min = Double.parseDouble(adjust_min_s);
                    double avr = Double.parseDouble(avr_s);
                    double space = Double.parseDouble(space_s);
                    // Example: page 40, Avr 0.1, Space 1, AdjustMin 0.5, AdjustMax 1.5 and
                    // page_max 60 give 4 + 1 + (0.5 + 1.0 / 44 * 24) = 6.045, and 6.045 * 1200 /
                    // 102 = 71.1, so 71. A page_max of 16 makes the divisor zero.
                    double page = pageSize;

                    // spine width interpolated between AdjustMin and AdjustMax from 16 pages up to page_max
                    result = (int) Math.round((page * avr + space
                            + (adjust_min + (adjust_max - adjust_min) / (page_max - 16.0) * (page - 16.0)))
                            * 1200.0 / 102.0);
                }
            }
            else if(code.equalsIgnoreCase("photobook")) {

                // Uses the size of the first GUIDE_PAGE row whose cnt reaches pageSize, or of the
                // last row; with cnt 20, 40 and 60, pageSize 50 uses the 60 row. Rows with a null
                // size or cnt are skipped even when they are last.
                String query = "SELECT size, cnt FROM GUIDE_PAGE WHERE BookType = ? ORDER BY CAST(cnt AS INTEGER) ASC;";

                cursor = getDb().rawQuery(query, toArgs(bookType));
                while (cursor.moveToNext()) {
                    String _size = cursor.getString(0);
                    String _cnt = cursor.getString(1);
                    if (_size == null) continue;
                    if (_cnt == null) continue;
                    int size_int = Integer.parseInt(_cnt);
                    boolean is_last = cursor.isLast();

                    if(pageSize <= size_int || is_last){
                        // Example: a size of 5.1 gives round(5.1 * 1200 / 102) = 60.
                        result = (int) Math.round(Double.parseDouble(_size) * 1200.0 / 102.0);
                        break;
                    }
                }
            }
            else if(code.equalsIgnoreCase("standingphoto")) {
                String db_string = "SELECT GUIDE_BACKBONE.Avr, GUIDE_BACKBONE.Space FROM GUIDE_COVER LEFT JOIN GUIDE_BACKBONE  ON GUIDE_COVER.BackboneID = GUIDE_BACKBONE.id WHERE GUIDE_COVER.BookType = ?"
                        + " AND GUIDE_COVER.GUIDE_TYPE = " + code_int
                        + " AND GUIDE_BACKBONE.GUIDE_TYPE = " + code_int + ";";

                cursor = getDb().rawQuery(db_string, toArgs(bookType));
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String avr_s = cursor.getString(0);
                    String space_s = cursor.getString(1);

                    if (avr_s == null) return 0;
                    if (space_s == null) return 0;

                    double avr = Double.parseDouble(avr_s);
                    double space = Double.parseDouble(space_s);

                    // Example: pageSize 40, Avr 0.1 and Space 2 give (4 + 2) * 1200 / 102 = 70.6,
                    // so 71. Unlike the upload variant, no 0.14 is added and the page count comes
                    // from the caller.
                    result = (int) Math.round((pageSize * avr + space) * 1200.0 / 102.0);
                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("code:"+code+"\tbooType:"+bookType+"\tpageSize:"+pageSize + e.toString()));
            e.printStackTrace();
        } finally {
            if (cursor != null)cursor.close();
        }
        return result;
    }
    //endregion*******************************Book title height********************************************

    //endregion

    /** sqlite에 위치/시간 저장하기 **/
    public void insertClusterCachePhoto(String photo_id, String gps, String modified, RequestClusteringAlbumParams.Album.Image image) {
        // Stores a photo's location, its modified time and the Gson JSON of its clustering image
        // under PHOTO_ID, replacing any row that conflicts on a unique key. There is no try, so
        // errors reach the caller.
        ContentValues values = new ContentValues();
        values.put("PHOTO_ID", photo_id);
        values.put("GPS", gps);
        values.put("MODIFIED", modified);
        values.put("CACHE_JSON_DATA", new Gson().toJson(image));
        getDb().insertWithOnConflict("TABLE_NAME_CLUSTER_CACHE",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** sqlite에서 해당 사진id의 캐시 json 반환함 **/
    public String selectSingleClusterCacheJson(String photoId) {
        // Returns the cached JSON for one photo id, or null when the id is absent or the read
        // fails.
        String json = null;
        try (Cursor cursor = getDb().query(
                "TABLE_NAME_CLUSTER_CACHE",
                new String[]{"CACHE_JSON_DATA"},
                "PHOTO_ID = ?", new String[]{photoId}, null, null, null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** sqlite에서 삭제된 파일의 이력을 삭제하기 **/
    public void deleteObsoleteCaches(Set<String> serverValidIds) {

        // Deletes the cache rows whose PHOTO_ID is not in serverValidIds, issuing one DELETE per
        // id while the cursor is still open. An empty set clears the table row by row; a null set
        // throws NullPointerException to the caller as soon as a row exists.
        Cursor c = getDb().query(
                "TABLE_NAME_CLUSTER_CACHE",
                new String[]{"PHOTO_ID"},
                null, null, null, null, null
        );
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    String photoId = c.getString(0);
                    if (!serverValidIds.contains(photoId)) {
                        deleteClusterCachePhoto(photoId);//삭제된다면 모두 무효화한다(gps,json)
                    }
                } while (c.moveToNext());
            }

        } finally {
            if (c != null) c.close();
        }

    }

    /** sqlite에서 캐시된 사진id(파일명)를 모두 가져와서 set 반환함 **/
    public Set<String> selectClusterCachePhoto_PhotoIds() {
        // Collects each cached PHOTO_ID into a set; an empty table gives an empty set.
        Set<String> ids = new HashSet<>();
        Cursor cursor = getDb().query(
                "TABLE_NAME_CLUSTER_CACHE",
                new String[]{"PHOTO_ID"},
                null, null, null, null, null
        );
        if( cursor != null ) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ids.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    /** sqlite에서 해당 사진id(파일명)에 해당하는 gps와 수정시간(modify) 반환함 **/
    public GpsModified selectClusterCachePhoto_GPS(String photoId) {
        // Returns the GPS and MODIFIED pair for one photo, or null when the id is not cached or
        // the read throws.
        try (Cursor cursor = getDb().rawQuery(
                "SELECT GPS,MODIFIED FROM TABLE_NAME_CLUSTER_CACHE WHERE PHOTO_ID = ?",
                new String[]{photoId})) {

            if (!cursor.moveToFirst()) return null;
            String gps = cursor.getString(0);
            String modified = cursor.getString(1);
            return new GpsModified(gps, modified);

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Immutable pair returned by selectClusterCachePhoto_GPS. Either field is null when the row
     * holds null.
     */
    public static class GpsModified {
        public final String gps;
        public final String modified;

        public GpsModified(String gps, String modified) {
            this.gps = gps;
            this.modified = modified;
        }
    }

    /** sqlite에서 캐시데이터 수 반환함 **/
    public int selectClusterCachePhoto_count() {
        // Number of rows in the cluster cache. There is no catch, so errors propagate.
        try (Cursor cursor = getDb().rawQuery("SELECT count(*) FROM TABLE_NAME_CLUSTER_CACHE;", null)) {
            if (!cursor.moveToFirst()) return 0;

            return cursor.getInt(0);
        }
    }

    /** sqlite에서 특정 파일명에 해당하는 gps와 시간값 모두 삭제 **/
    public void deleteClusterCachePhoto(String photoId) {
        // Removes the cache row for one id, GPS and JSON together; when no row matches, nothing is
        // deleted.
        getDb().delete("TABLE_NAME_CLUSTER_CACHE",
                "PHOTO_ID = ?",
                new String[]{ photoId }
        );
    }

    /** sqlite에서 캐시된 사진id와 수정시간을 모두 가져와서 map 반환함 **/
    public Map<String, String> selectAllClusterCachePhoto_Modified() {
        // Maps each cached PHOTO_ID to its MODIFIED text; a repeated id keeps the value read last.
        // Errors propagate.
        Map<String, String> cache = new HashMap<String, String>();
        try (Cursor cursor = getDb().rawQuery("SELECT PHOTO_ID,MODIFIED FROM TABLE_NAME_CLUSTER_CACHE", null)) {
            while (cursor.moveToNext()) {
                cache.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return cache;
    }

    /**
     * Fetches cached JSON for many ids, keyed by PHOTO_ID. Null or empty input returns an empty
     * map without touching the database, and ids that are not cached are simply absent from the
     * map.
     */
    public Map<String, String> selectClusterCachePhoto_JSONDataBulk(Set<String> photoIds) {
        Map<String, String> cache = new HashMap<>();
        if (photoIds == null || photoIds.isEmpty()) return cache;

        List<String> idList = new ArrayList<>(photoIds);

        // Ids go in batches of at most 500, so each IN clause binds no more than 500 variables;
        // 1200 ids run as batches of 500, 500 and 200. The set is copied to a list first because
        // subList needs indexed access, so which ids share a batch follows the set's iteration
        // order.
        final int CHUNK_SIZE = 500;

        SQLiteDatabase db = getReadableDatabase();
        for (int i = 0; i < idList.size(); i += CHUNK_SIZE) {
            List<String> chunk = idList.subList(i, Math.min(i + CHUNK_SIZE, idList.size()));

            String sql = "SELECT PHOTO_ID, CACHE_JSON_DATA FROM TABLE_NAME_CLUSTER_CACHE WHERE PHOTO_ID IN ("
                    + makePlaceholders(chunk.size()) + ")";

            // A batch that fails is logged and recorded, and its ids are left out of the map.
            try (Cursor cursor = db.rawQuery(sql, chunk.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    cache.put(cursor.getString(0), cursor.getString(1));
                }
            } catch (Exception e) {
                String msg = "Bulk JSON select error (chunk start: " + i + ")";
                Log.e(TAG, msg);
                FirebaseCrashlytics.getInstance().log(msg);
                FirebaseCrashlytics.getInstance().recordException(e);
                // 청크 하나 실패해도 나머지는 계속 진행 (전체 중단 방지)
            }
        }
        return cache;
    }

    /**
     * Returns the stored clustering response: the gzip blob in the first row is decompressed and
     * parsed with Gson. Returns null when the table is empty or when decompression or parsing
     * throws; errors from the query itself propagate.
     */
    public ResponseClusteringAlbum selectClusterResponseData()  {
        try(Cursor cursor = getDb().rawQuery("SELECT CLUSTER_RESPONSE_DATA FROM TABLE_NAME_CLUSTER_RESPONSE;", null)) {

            if (!cursor.moveToFirst()) return null;
            byte[] gzBlob = cursor.getBlob(0);

            try {
                String json = GzipUtils.decompress(gzBlob);

                Gson gson = new Gson();
                return gson.fromJson(json, ResponseClusteringAlbum.class);
            } catch (Exception e){
            }

        }
        return null;
    }

    /**
     * Stores a new clustering response. An empty or null string deletes every row and returns 0.
     * Otherwise the text is gzip-compressed and written with CONFLICT_REPLACE, and the returned
     * row id is passed back. Compression errors surface as IOException.
     */
    public long insertClusterResponseData(String responseString) throws IOException {
        long id = 0;
        if (TextUtils.isEmpty(responseString)) {
            deleteClusterResponseData();
        } else {
            ContentValues values = new ContentValues();

            // the response is stored gzip-compressed
            byte[] gzipped = GzipUtils.compress(responseString);
            values.put("CLUSTER_RESPONSE_DATA", gzipped);

            long new_id = getDb().insertWithOnConflict(
                    "TABLE_NAME_CLUSTER_RESPONSE",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            id = new_id;
        }
        return id;
    }

    /**
     * Deletes every row of the clustering-response table; a null WHERE clause means no filter.
     */
    public void deleteClusterResponseData() {
        getDb().delete(
                "TABLE_NAME_CLUSTER_RESPONSE",
                null,
                null
        );
    }


}
