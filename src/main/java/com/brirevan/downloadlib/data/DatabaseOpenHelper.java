/*
 * Creates the SQLite database that stores one row per download, keyed by integer id. Each row
 * holds the URL, etag, target directory and file name, status, byte counts and last-modified time.
 * The constructor is package-private, so only this package opens it.
 */
package com.brirevan.downloadlib.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Android compares this with the stored version to choose between onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "downloadlib.db";

    DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadlib(" +
                " id INTEGER PRIMARY KEY," +
                " url VARCHAR," +
                " etag VARCHAR," +
                " dir_path VARCHAR," +
                " file_name VARCHAR," +
                " running_status VARCHAR," +
                "total_bytes INTEGER, " +
                "downloaded_bytes INTEGER, " +
                "last_modified_at INTEGER" +
                " )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
