/*
 * Builds the SQLite table for H5 key-value storage. Each KEY is unique and maps to a nullable
 * VALUE column.
 */
package com.valdevia.webivew;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table of the H5 pages' local storage: one value per key.
 */
public class H5WebStorageDao {

    public static final String TABLENAME = "H5_WEB_STORAGE";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, repeated calls leave an existing table alone; when false, the
        // statement fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"KEY\" TEXT NOT NULL UNIQUE," +
                "\"VALUE\" TEXT);");
    }
}
