package com.brirevan.database.ormlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and compares table structures, for copying rows from an old database.
 */
public class DatabaseUtil {

    public static List<ColumnStruct> getOldTableStruct(SQLiteDatabase db, String tableName) {
        List<ColumnStruct> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(new ColumnStruct(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0,
                        cursor.getString(cursor.getColumnIndexOrThrow("dflt_value")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("pk")) != 0));
            }
        }
        return columns;
    }

    /**
     * Whether a column that both tables have is described otherwise in the new one.
     */
    public static boolean hasChangeColumnLimit(List<ColumnStruct> oldColumns, List<ColumnStruct> newColumns) {
        if (oldColumns == null || newColumns == null) {
            return false;
        }
        // Compares every pair by name, so n old and m new columns cost n times m checks. Columns
        // present in only one list are ignored.
        for (ColumnStruct oldColumn : oldColumns) {
            for (ColumnStruct newColumn : newColumns) {
                if (oldColumn.getName().equals(newColumn.getName()) && !oldColumn.sameLimits(newColumn)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<String> getColumnNames(List<ColumnStruct> columns) {
        List<String> names = new ArrayList<>();
        if (columns != null) {
            for (ColumnStruct column : columns) {
                names.add(column.getName());
            }
        }
        return names;
    }

    /**
     * The old table's columns that the new one has not.
     */
    public static List<String> getDeleteColumns(List<String> oldNames, List<String> newNames) {
        // Example: old [id, name, age] and new [id, name] give [age]. oldNames must not be null,
        // since the copy constructor would throw.
        List<String> deleted = new ArrayList<>(oldNames);
        deleted.removeAll(newNames);
        return deleted;
    }

    /**
     * The old columns but the deleted ones, comma-separated.
     */
    public static String getCopyColumns(List<String> oldNames, List<String> deleteColumns) {
        // Example: old [id, name, age] minus [age] gives "id,name", in the old table's order.
        List<String> copied = new ArrayList<>(oldNames);
        copied.removeAll(deleteColumns);
        return TextUtils.join(",", copied);
    }
}
