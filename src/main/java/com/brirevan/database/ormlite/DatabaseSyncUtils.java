/*
 * Migrates table data from an old SQLite database file into a new one. getTablesStruct reads the
 * column structures of the requested tables, and its map is later passed to dbTableCopy as the old
 * structures. dbTableCopy attaches the old file under an alias and copies each requested table
 * into the same-named table, all inside one transaction. A table is skipped when its existing
 * column descriptions changed. Identical column lists get a whole-row copy; otherwise only the
 * chosen columns are copied by name.
 */
package com.brirevan.database.ormlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:数据库同步工具类
 */
public class DatabaseSyncUtils {

    private static final String TAG = "DatabaseSyncUtils";

    /**
     * 获取旧表结构
     * @param db SQLiteDatabase
     * @param tableName 表名
     * @return 表结构<table name,table struct>
     */
    public static Map<String, List<ColumnStruct>> getTablesStruct(SQLiteDatabase db, String... tableName) {
        // Only the requested names found in sqlite_master get a map entry; a requested table that
        // does not exist is silently absent from the result.
        List<String> configTableList = Arrays.asList(tableName);
        String sql = "select name from sqlite_master where type='table' order by name";
        Cursor cursor = db.rawQuery(sql, null);
        Map<String, List<ColumnStruct>> tableStructMap = new HashMap<>();
        while (cursor.moveToNext()) {
            String currentTableName = cursor.getString(0);
            // Tables that exist but were not requested are only logged, so the map is limited to
            // the requested subset.
            if (configTableList.contains(currentTableName)) {
                List<ColumnStruct> tableStruct = DatabaseUtil.getOldTableStruct(db, currentTableName);
                LogUtil.i(TAG, "getTablesStruct: " + currentTableName + ";tableStruct = " + tableStruct);
                tableStructMap.put(currentTableName, tableStruct);
            } else {
                LogUtil.d(TAG, "getTablesStruct: " + currentTableName + " is not in config table!");
            }
        }
        cursor.close();
        return tableStructMap;
    }

    /**
     * 数据库表Copy(表结构变化，进行insert操作，表结构无变化，进行copy操作)
     * @param db 新表数据库
     * @param tableStructMap 旧表的结构
     * @param oldDatabasePath 旧表绝对路径
     * @param attachDbName db操作的数据库的别名
     * @param tableName 表名
     * @return 是否成功
     */
    public static boolean dbTableCopy(SQLiteDatabase db, Map<String, List<ColumnStruct>> tableStructMap, String oldDatabasePath, String attachDbName, String... tableName) {
        // Bad arguments return false before the database is touched, so nothing is attached or
        // opened.
        if (db == null || tableName == null || tableName.length < 1
                || TextUtils.isEmpty(oldDatabasePath) || TextUtils.isEmpty(attachDbName)) {
            return false;
        }
        List<String> configTableList = Arrays.asList(tableName);
        // 检查表结构
        List<String> allTable = new ArrayList<>();
        String sql = "select name from sqlite_master where type='table' order by name";
        Cursor newCursor = db.rawQuery(sql, null);
        while (newCursor.moveToNext()) {
            String name = newCursor.getString(0);
            LogUtil.i(TAG, "新数据库表：" + name);
            allTable.add(name);
        }
        newCursor.close();
        // Every requested table must already exist in the new database, or nothing is copied; for
        // example, requested [a, b] against new tables [a] returns false.
        if (!allTable.containsAll(configTableList)) {
            LogUtil.w(TAG, "存在新旧表不一致！");
            return false;
        }
        try {
            // SQLite refuses ATTACH inside an open transaction, so it runs before
            // beginTransaction, and DETACH runs after endTransaction; the old tables are then
            // reachable as alias.table.
            db.execSQL(String.format("ATTACH DATABASE '%s' AS %s", oldDatabasePath, attachDbName));
            db.beginTransaction();
            for (int i = 0; i < tableName.length; i++) {
                // This per-table catch logs a failing table and moves on to the next, so the
                // remaining tables are still copied and committed.
                try {
                    List<ColumnStruct> oldTableStruct = tableStructMap.get(tableName[i]);
                    // The same structure reader is applied to the new database here, giving the
                    // current columns of the destination table.
                    List<ColumnStruct> newTableStruct = DatabaseUtil.getOldTableStruct(db, tableName[i]);
                    LogUtil.d(TAG, "dbTableCopy: oldStruct = " + oldTableStruct);
                    LogUtil.d(TAG, "dbTableCopy: newStruct = " + newTableStruct);
                    // 表字段的描述发生变化,跳过该表
                    if (DatabaseUtil.hasChangeColumnLimit(oldTableStruct, newTableStruct)) {
                        LogUtil.d(TAG, "数据表已有字段的描述改变");
                        continue;
                    }
                    List<String> newNameList = DatabaseUtil.getColumnNames(newTableStruct);
                    List<String> oldNameList = DatabaseUtil.getColumnNames(oldTableStruct);
                    SQLiteStatement statement;
                    long insertCount;
                    // List.equals compares order too, so SELECT * is used only when the columns
                    // match position by position, e.g. [id, name] and [id, name]; an empty old
                    // list also takes this path.
                    if (oldNameList.isEmpty() || oldNameList.equals(newNameList)) {
                        LogUtil.i(TAG, "表没有发生变化");
                        // insert
                        sql = String.format("INSERT INTO %s SELECT * FROM  %s", tableName[i], attachDbName + "." + tableName[i]);
                        statement = db.compileStatement(sql);
                        // executeInsert returns the row ID of the last inserted row, or -1, and
                        // that value is what gets logged here.
                        insertCount = statement.executeInsert();
                        LogUtil.i(TAG, "dbTableCopy: table " + tableName[i] + " insert count:" + insertCount);
                        // 字段个数变化 ，按照字段来insert
                    } else {
                        LogUtil.d(TAG, "表发生了变化 tableName =" + tableName[i] + ",oldColumns = " + oldNameList + ",newColumns =" + newNameList);
                        // 得到 某个表减少的字段
                        List<String> deleteColumns = DatabaseUtil.getDeleteColumns(oldNameList, newNameList);
                        // 得到所复制字段名称（旧字段与删除字段的差集）
                        String copyColumns = DatabaseUtil.getCopyColumns(oldNameList, deleteColumns);
                        //按照字段name 来insert
                        statement = db.compileStatement(String.format("INSERT INTO %s (%s) SELECT %s FROM  %s", tableName[i], copyColumns, copyColumns, attachDbName + "." + tableName[i]));
                        insertCount = statement.executeInsert();
                        LogUtil.i(TAG, "dbTableCopy: table " + tableName[i] + " insert count:" + insertCount + ";copyColumns = " + copyColumns);
                    }
                    statement.close();
                } catch (SQLException e) {
                    LogUtil.e(TAG, "dbTableCopy: ", e);
                }
            }
            // Without marking the transaction successful, endTransaction would roll back every
            // table's insert.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.execSQL(String.format("DETACH DATABASE %s", attachDbName));
        } catch (SQLException e) {
            e.printStackTrace();

            return false;
        }
        // True means the attach and commit worked; tables skipped for changed columns or failed
        // SQL still yield true.
        return true;
    }
}
