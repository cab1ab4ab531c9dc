package com.fenrorex.dicabook.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * 데이터베이스 버전 업그레이드를 위한 DDL/DML 구문을 처리합니다.
 * 업그레이드 중 발생한 예외는 Firebase Crashlytics로 기록됩니다.
 */
class DBTableUpgradeSql {
    private static final String TAG = "DBTableUpgradeSql";

    // version 1
    public static void upgrade1(SQLiteDatabase db) {
        db.beginTransaction();
        // The UPDATE that sets isBasket to 1 runs before any EDIT_ITEM column is added and touches
        // every existing row. The saveTime column must be added before the final UPDATE copies
        // each row's sSessionId into saveTime; otherwise that UPDATE throws, and the rollback also
        // undoes every ALTER and the EDIT_HISTORY table created earlier in this step.
        try {
            // SelectedImage- isTaken 추가
            addTextColumnIfAbsent(db, "SELECTED_IMAGES",
                    "isTaken", null);

            // SelectedImage- takenDate 추가
            addTextColumnIfAbsent(db, "SELECTED_IMAGES",
                    "takenDate", null);

            // TABLE_EDIT_ITEM- isBasket 일괄 업데이트
            db.execSQL("UPDATE " + "EDIT_ITEM" +
                    " SET " + "isBasket" + " = 1");

            // TABLE_EDIT_ITEM- saveTime 추가
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "saveTime", null);

            // TABLE_EDIT_ITEM- sTitle 추가(반드시 있어야 하는 컬럼이지만 혹시나 해서......)
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "sTitle", null);

            // TABLE_EDIT_ITEM- sSessionId_origin 추가(반드시 있어야 하는 컬럼이지만 혹시나 해서......)
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "sSessionId_origin", null);

            // TABLE_EDIT_ITEM- CartId 추가
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "CartId", null);

            // TABLE_EDIT_HISTORY- 신규로 생성
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "EDIT_HISTORY" + " (" +
                    "sessionId" + " TEXT ," +
                    "parent_sessionId" + " TEXT , " +
                    "origin_sessionId" + " TEXT , " +
                    "PRIMARY KEY(" + "sessionId" + "), " +
                    "FOREIGN KEY(" + "parent_sessionId" + ") REFERENCES " + "EDIT_HISTORY" + "(sSessionId)" + ", " +
                    "FOREIGN KEY(" + "origin_sessionId" + ") REFERENCES " + "EDIT_ITEM" + "(sSessionId)" + " " +
                    ");");

            // 기존의 TABLE_EDIT_ITEM - saveTime 최초 업데이트
            db.execSQL("UPDATE " + "EDIT_ITEM" +
                    " SET " + "saveTime" + "= " + "sSessionId");

            // Reached only when every direct execSQL succeeded; helper failures were already
            // swallowed and do not block the commit.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The step is reported but not rethrown; because the transaction was never marked
            // successful, endTransaction discards all of its changes.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    // version 2
    public static void upgrade2(SQLiteDatabase db) {
        try {
            // With a null default no DEFAULT clause is emitted, so existing rows read NULL for
            // orderTime.
            db.beginTransaction();
            // TABLE_EDIT_ITEM- orderTime : 설정된 값이 없으면 NULL
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "orderTime", null);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    // version 3
    public static void upgrade3(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // EDIT_LAYOUT- ui_orientation 추가
            addIntegerColumnIfAbsent(db, "EDIT_LAYOUT",
                    "ui_orientation", "0");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    // version 4: AI 관련 컬럼 추가 (FaceName && aiModeBasket && aiFlag)
    public static void upgrade4(SQLiteDatabase db) {
        try {
            // The integer columns get "DEFAULT 0", while the text helper quotes its default
            // through sqlEscapeString. The gps column therefore gets DEFAULT '' and
            // EDIT_LAYOUT.takenDate gets the string DEFAULT '0', not a number.
            db.beginTransaction();

            // EDIT_ITEM: FaceName
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "FaceName", "0");

            // EDIT_ITEM: aiModeBasket
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "aiModeBasket", "0");

            // EDIT_ITEM: aiFlag
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "aiFlag", "0");

            // SelectedImage: gps
            addTextColumnIfAbsent(db, "SELECTED_IMAGES",
                    "gps", "");

            // EDIT_LAYOUT: takenDate
            addTextColumnIfAbsent(db, "EDIT_LAYOUT",
                    "takenDate", "0");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    // version 5: EDIT_ITEM - titleIndex와 isTitleAutoOpen 추가
    public static void upgrade5(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            // EDIT_ITEM: titleIndex
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "titleIndex", "");

            // EDIT_ITEM: isTitleAutoOpen 추가 후 모든 항목을 0으로 업데이트
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "isTitleAutoOpen", "0");
            // The new column already defaults to 0, so this UPDATE only changes rows when
            // isTitleAutoOpen existed before this step; in every case it leaves all rows at 0.
            db.execSQL("UPDATE EDIT_ITEM SET isTitleAutoOpen = 0");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    // version 6: nDrawNo 추가 및 New 전지(Background)에 따른 SortKey 변경
    public static void upgrade6(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // With a null default, nDrawNo is added with no DEFAULT clause, so existing sticker
            // and text rows read NULL.
            addIntegerColumnIfAbsent(db, "EDIT_STICKER",
                    "nDrawNo", null);
            addIntegerColumnIfAbsent(db, "EDIT_TEXT",
                    "nDrawNo", null);
            // 새 컬럼의 기본값은 (1)이지만 기존 항목은 모두 (0)으로 일괄 업데이트
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "isNewBackgroundSort", "1");
            // Adding the column with DEFAULT 1 fills existing rows with 1; this UPDATE then resets
            // every existing row to 0. Only rows inserted later without a value get 1. If the
            // column already existed, its rows are still forced to 0.
            db.execSQL("UPDATE EDIT_ITEM SET isNewBackgroundSort = 0");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade6 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // version 7: Mask 방향 컬럼 추가
    public static void upgrade7(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            addIntegerColumnIfAbsent(db, "EDIT_LAYOUT",
                    "mask_is_verti", "0");
            addIntegerColumnIfAbsent(db, "EDIT_LAYOUT",
                    "mask_is_hori", "0");
            // 기존에 Mask 정보 클리어
            db.execSQL("UPDATE EDIT_LAYOUT SET MaskIndex = ''");
            db.execSQL("UPDATE EDIT_LAYOUT SET MaskRect = ''");
            db.execSQL("UPDATE EDIT_LAYOUT SET MaskRotateType = ''");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade7 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // 사진 추가(Load) 버튼 표시 여부, 얼굴 수, 페이지 거리/각도 컬럼 추가
    public static void upgrade8(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "showLoadImgBtn", "0");

            // FaceCnt 추가 ("String" 타입으로 저장)
            addTextColumnIfAbsent(db, "EDIT_LAYOUT",
                    "FaceCnt", "");
            addTextColumnIfAbsent(db, "SELECTED_IMAGES",
                    "faceCnt", "");

            // 중심 좌표점 거리, 중심 좌표점 응집 각도
            addRealColumnIfAbsent(db, "EDIT_PAGE",
                    "distance", "0");
            addRealColumnIfAbsent(db, "EDIT_PAGE",
                    "round", "0");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade8 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // EDIT_ITEM에 start_date를 추가합니다.
    public static void upgrade9(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // Nullable TEXT with no DEFAULT clause; existing rows read NULL.
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "start_date", null);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade9 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // EDIT_ITEM에 reOrder 추가
    public static void upgrade10(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // Existing rows receive 0 through the column default.
            addIntegerColumnIfAbsent(db, "EDIT_ITEM",
                    "reOrder", "0");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade10 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // Theme 값이 들어갈 theme 추가
    public static void upgrade11(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "theme", "");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade11 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // EDIT_ITEM Last position 정보 추가
    public static void upgrade12(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            addTextColumnIfAbsent(db, "EDIT_ITEM",
                    "lastPositionInfo", "");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade12 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    // 클러스터 캐시/응답 테이블과 컬럼 추가
    public static void upgrade13(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // (1) 클러스터링 캐시 테이블과 응답 테이블이 없으면 추가
            createTable_IfNotExists(db, DBUtils.SQL_CREATE_TABLE_PHOTO_CACHE);
            createTable_IfNotExists(db, DBUtils.SQL_CREATE_TABLE_RESPONSE);

            // (2) 장바구니 체크 플래그 컬럼 추가
            addTextColumnIfAbsent(db, "EDIT_ITEM", "isBasketCheck", "0");

            // (3) 마지막으로 작업된 정보 추가
            addTextColumnIfAbsent(db, "EDIT_ITEM", "lastPositionInfo", "");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade13 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Carries no version number. It repeats the idempotent lastPositionInfo addition and stores
     * bookVersion as TEXT defaulting to the string '0'.
     */
    public static void upgrade(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // (1) aiText 컬럼 추가
            addIntegerColumnIfAbsent(db, "EDIT_ITEM", "aiText", "0");

            // (2) bookVersion 컬럼 추가 (기본값 0)
            addTextColumnIfAbsent(db, "EDIT_ITEM", "bookVersion", "0");

            // (3) EDIT_LAYOUT에 GPS 컬럼 추가
            addTextColumnIfAbsent(db, "EDIT_LAYOUT", "gps", "");

            // (4) 마지막 작업 정보 컬럼 추가
            addTextColumnIfAbsent(db, "EDIT_ITEM", "lastPositionInfo", "");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade final error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    public static void upgrade18(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // 마지막으로 작업된 정보 추가
            addTextColumnIfAbsent(db, "EDIT_ITEM", "lastPositionInfo", "");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d(TAG, "upgrade13 error: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 지정된 테이블에 '문자열형식'의 컬럼을 추가합니다.
     * 테이블이 이미 컬럼을 가지고 있다면 아무것도 하지 않습니다.
     */
    private static void addTextColumnIfAbsent(SQLiteDatabase db, String table, String column, String defaultValue) {
        try {
            if (columnNotExists(db, table, column)) {
                StringBuilder sb = new StringBuilder();
                sb.append("ALTER TABLE ").append(table).append(" ADD COLUMN ").append(column).append(" TEXT");
                // Only null suppresses the default; an empty string still produces one. For
                // example, ("EDIT_ITEM", "theme", "") builds "ALTER TABLE EDIT_ITEM ADD COLUMN
                // theme TEXT DEFAULT ''".
                if (defaultValue != null) {
                    // Escape default value to avoid issues
                    sb.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(defaultValue));
                }
                db.execSQL(sb.toString());
            }
        } catch (Exception e) {
            // A missing table or an ALTER on an existing column ends here and is only logged, so
            // the caller's transaction can still commit.
            Log.w(TAG, "addTextColumnIfAbsent error: " + table + "." + column, e);
        }
    }

    /**
     * 지정된 테이블에 '숫자형식'의 컬럼을 추가합니다.
     * 테이블이 이미 컬럼을 가지고 있다면 아무것도 하지 않습니다.
     */
    private static void addIntegerColumnIfAbsent(SQLiteDatabase db, String table, String column, String int_default) {
        try {
            if (columnNotExists(db, table, column)) {
                StringBuilder sb = new StringBuilder();
                sb.append("ALTER TABLE ").append(table).append(" ADD COLUMN ").append(column).append(" INTEGER");
                // isEmpty treats both null and "" as no default; any other value is inserted
                // verbatim as SQL.
                if (!TextUtils.isEmpty(int_default))
                    sb.append(" DEFAULT ").append(int_default);
                db.execSQL(sb.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "addIntegerColumnIfAbsent error: " + table + "." + column, e);
        }
    }

    /**
     * 지정된 테이블에 '소수형식'의 컬럼을 추가합니다.
     * 테이블이 이미 컬럼을 가지고 있다면 아무것도 하지 않습니다.
     */
    private static void addRealColumnIfAbsent(SQLiteDatabase db, String table, String column, String real_default) {
        try {
            if (columnNotExists(db, table, column)) {
                StringBuilder sb = new StringBuilder();
                sb.append("ALTER TABLE ").append(table).append(" ADD COLUMN ").append(column).append(" REAL");
                // Same rule as the integer helper: null or "" omits DEFAULT, otherwise the text is
                // appended unquoted.
                if (!TextUtils.isEmpty(real_default))
                    sb.append(" DEFAULT ").append(real_default);
                db.execSQL(sb.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "addRealColumnIfAbsent error: " + table + "." + column, e);
        }
    }

    /** 테이블에 지정한 컬럼이 없거나 확인에 실패하면 true, 있으면 false */
    private static boolean columnNotExists(SQLiteDatabase db, String table, String column) {
        try {
            String SQL_TABLE_INFO = "PRAGMA table_info('" + table + "')";
            try (Cursor cursor = db.rawQuery(SQL_TABLE_INFO, null)) {
                int idxName = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(idxName);
                    // Compared case-insensitively because SQLite column names are
                    // case-insensitive; for example, faceCnt matches FACECNT.
                    if (column.equalsIgnoreCase(name)) {
                        return false; // exists
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "columnExists check failed", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached when no name matched or the check itself failed. A wrong true only makes the
        // caller attempt an ALTER, which then fails inside its own catch.
        return true;
    }

    /**
     * 주어진 SQL이 'CREATE TABLE IF NOT EXISTS'를 포함하도록 보정 후 실행합니다.
     * 대상 테이블이 이미 있는 경우 오류가 발생하지 않도록 합니다.
     */
    private static void createTable_IfNotExists(SQLiteDatabase db, String createSql) {
        try {
            String sql = createSql.trim();
            String upper = sql.toUpperCase();
            // The check runs on an upper-cased copy, so lower-case or mixed-case statements that
            // already include the phrase are also left untouched.
            if (!upper.contains("CREATE TABLE IF NOT EXISTS")) {
                // (?i) makes the match case-insensitive and \s+ accepts any run of whitespace;
                // only the first occurrence is rewritten, so "create table FOO (x)" becomes
                // "CREATE TABLE IF NOT EXISTS FOO (x)".
                sql = sql.replaceFirst("(?i)CREATE\\s+TABLE\\s+", "CREATE TABLE IF NOT EXISTS ");
            }
            // Execution : create table
            db.execSQL(sql);

        } catch (Exception e) {
            Log.w(TAG, "createTableIfNotExists ignored error", e);
            // Reported and swallowed; the calling upgrade step continues and can still commit.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
