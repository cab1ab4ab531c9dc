/*
 * Stores the database in a static field, so each new instance replaces the handle that all
 * instances share.
 */
package com.fenrorex.dicabook.db.edititem;

import android.database.sqlite.SQLiteDatabase;

public class SqlEditItem {

    protected static SQLiteDatabase db;

    public SqlEditItem(SQLiteDatabase db) {
        SqlEditItem.db = db;
    }
}
