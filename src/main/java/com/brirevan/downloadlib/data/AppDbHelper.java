/*
 * Stores DownloadModel rows in SQLite through one writable database opened in the constructor.
 * Writes go through ContentValues keyed by column name. Reads go through a shared query method
 * that maps each cursor row back to a model, and every single-row call selects by id.
 */
package com.brirevan.downloadlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DbHelper over the downloadlib table of DatabaseOpenHelper.
 */
public class AppDbHelper implements DbHelper {

    private static final String TABLE = "downloadlib";
    private static final String WHERE_ID = "id = ?";

    private final SQLiteDatabase db;

    public AppDbHelper(Context context) {
        // Opened once in the constructor, so creating the helper already touches the disk and may
        // create or upgrade the database.
        db = new DatabaseOpenHelper(context).getWritableDatabase();
    }

    @Override
    public void insert(DownloadModel model) {
        // On a constraint conflict the old row is replaced whole instead of the insert failing.
        db.insertWithOnConflict(TABLE, null, toValues(model), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void update(DownloadModel model) {
        // Writes every column, id included. When no row has that id, nothing changes and no error
        // is raised.
        db.update(TABLE, toValues(model), WHERE_ID, args(model.getId()));
    }

    @Override
    public void updateProgress(int id, long downloadedBytes, long lastModifiedAt) {
        // Touches only the byte count and timestamp, so the status and other columns keep their
        // values.
        ContentValues values = new ContentValues();
        values.put("downloaded_bytes", downloadedBytes);
        values.put("last_modified_at", lastModifiedAt);
        db.update(TABLE, values, WHERE_ID, args(id));
    }

    @Override
    public void updateDownloadStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put("running_status", status);
        db.update(TABLE, values, WHERE_ID, args(id));
    }

    @Override
    public void remove(int id) {
        db.delete(TABLE, WHERE_ID, args(id));
    }

    @Override
    public void clear() {
        db.delete(TABLE, null, null);
    }

    @Override
    public DownloadModel find(int id) {
        List<DownloadModel> models = query(WHERE_ID, args(id));
        // Returns the first matching row, or null when none has that id.
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * The rows not changed for more than that many days.
     */
    @Override
    public List<DownloadModel> getUnwantedModels(int days) {
        // 24L makes the product a long: 30 days gives 2 592 000 000 ms, beyond int range. Example:
        // 2 days subtracts 172 800 000 ms from now, and rows at or before that moment are
        // returned.
        long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        return query("last_modified_at <= ?", new String[]{String.valueOf(before)});
    }

    private List<DownloadModel> query(String where, String[] args) {
        List<DownloadModel> models = new ArrayList<>();
        // Null columns select all of them, and getColumnIndexOrThrow below fails loudly if a
        // column is missing. The cursor closes on any exit.
        try (Cursor cursor = db.query(TABLE, null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadModel model = new DownloadModel();
                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                model.setETag(cursor.getString(cursor.getColumnIndexOrThrow("etag")));
                model.setDirPath(cursor.getString(cursor.getColumnIndexOrThrow("dir_path")));
                model.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                model.setRunningStatus(cursor.getString(cursor.getColumnIndexOrThrow("running_status")));
                model.setTotalBytes(cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")));
                model.setDownloadedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes")));
                model.setLastModifiedAt(cursor.getLong(cursor.getColumnIndexOrThrow("last_modified_at")));
                models.add(model);
            }
        }
        return models;
    }

    private static ContentValues toValues(DownloadModel model) {
        ContentValues values = new ContentValues();
        // The id is written too, so a model keeps the id its caller gave it.
        values.put("id", model.getId());
        values.put("url", model.getUrl());
        values.put("etag", model.getETag());
        values.put("dir_path", model.getDirPath());
        values.put("file_name", model.getFileName());
        values.put("running_status", model.getRunningStatus());
        values.put("total_bytes", model.getTotalBytes());
        values.put("downloaded_bytes", model.getDownloadedBytes());
        values.put("last_modified_at", model.getLastModifiedAt());
        return values;
    }

    /**
     * Selection arguments are strings, so the id is passed as its decimal text.
     */
    private static String[] args(int id) {
        return new String[]{String.valueOf(id)};
    }
}
