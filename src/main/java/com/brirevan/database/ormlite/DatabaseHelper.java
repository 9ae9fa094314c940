/*
 * Keeps one OrmLiteSqliteOpenHelper per database name in a static map, each built on the
 * application context. Tables appear only when addTable is called, since onCreate and onUpgrade do
 * nothing.
 */
package com.brirevan.database.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.log.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One ORMLite helper per database name. Its tables are those that callers add.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final int VERSION = 1;
    /**
     * Shared by all threads; only the synchronized getInstance reads or writes it.
     */
    private static final Map<String, DatabaseHelper> HELPERS = new HashMap<>();

    private final Context context;

    private DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context, String dbName) {
        DatabaseHelper helper = HELPERS.get(dbName);
        // A new helper replaces the cached one whenever the application context differs from the
        // stored one. Otherwise every caller, whatever context it passes, shares one instance.
        if (helper == null || helper.context != context.getApplicationContext()) {
            helper = new DatabaseHelper(context.getApplicationContext(), dbName);
            HELPERS.put(dbName, helper);
        }
        return helper;
    }

    /**
     * Creates the entity's table when the database has none.
     */
    public synchronized boolean addTable(Class<?> entityClass) {
        try {
            // Leaves an existing table as it is, so calling this again has no effect.
            TableUtils.createTableIfNotExists(getConnectionSource(), entityClass);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "addTable " + entityClass.getSimpleName(), e);
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    /**
     * VERSION stays 1, so no upgrade runs here and schema changes are not migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
