/*
 * Gives read-only access to the app update table through a content provider. onCreate opens the
 * shared DatabaseHelper and registers the three bean tables. query serves only the "status" path,
 * running the caller's projection, selection and sort against the "app_update" table through a
 * projection map that limits which columns can be read. Insert, delete and update change nothing.
 */
package com.brirevan.appupdate.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.InitApp;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.database.ormlite.DatabaseHelper;
import com.brirevan.log.LogUtil;

import java.util.Arrays;
import java.util.HashMap;

public class AppUpdateProvider extends ContentProvider {

    private static final String TAG = Constants.TAG + "AppUpdateProvider";
    private static final String AUTHORITY = "com.brirevan.appupdate";
    private static final int QUERY_APP = 1;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps each readable column to itself. Once this map is set on the query builder, a null
     * projection selects every listed column, and a requested column outside the map makes the
     * builder throw.
     */
    private static final HashMap<String, String> APP_INFO = new HashMap<String, String>();
    static {
        URI_MATCHER.addURI(AUTHORITY, "status", QUERY_APP);
        APP_INFO.put(LocalAppInfo.Key.PACKAGE_NAME, LocalAppInfo.Key.PACKAGE_NAME);
        APP_INFO.put(LocalAppInfo.Key.NAME, LocalAppInfo.Key.NAME);
        APP_INFO.put(LocalAppInfo.Key.PROGRESS, LocalAppInfo.Key.PROGRESS);
        APP_INFO.put(LocalAppInfo.Key.LOCAL_ACTION, LocalAppInfo.Key.LOCAL_ACTION);
        APP_INFO.put(LocalAppInfo.Key.FEATURE_VERSION, LocalAppInfo.Key.FEATURE_VERSION);
        APP_INFO.put(LocalAppInfo.Key.FULL_SIZE, LocalAppInfo.Key.FULL_SIZE);
        APP_INFO.put(LocalAppInfo.Key.FULL_URLS, LocalAppInfo.Key.FULL_URLS);
        APP_INFO.put(LocalAppInfo.Key.NET_MODE, LocalAppInfo.Key.NET_MODE);
        APP_INFO.put(LocalAppInfo.Key.ICON, LocalAppInfo.Key.ICON);
        APP_INFO.put(LocalAppInfo.Key.SERVICE_ACTION, LocalAppInfo.Key.SERVICE_ACTION);

    }

    private DatabaseHelper databaseHelper;
    private ContentResolver contentResolver;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Returning false leaves databaseHelper and contentResolver unset, and query relies on
        // both.
        if (context == null) {
            LogUtil.w(TAG, "contact data provider context is null !");
            return false;
        }
        contentResolver = context.getContentResolver();

        databaseHelper = DatabaseHelper.getInstance(getContext(), Constants.Database.NAME);
        // Registers the bean classes with the helper before any query reaches the database.
        databaseHelper.addTable(LocalAppInfo.class);
        databaseHelper.addTable(ReportedApp.class);
        databaseHelper.addTable(InitApp.class);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays null for any URI other than the status path, so those callers get a null cursor.
        Cursor cursor = null;
        switch (URI_MATCHER.match(uri)) {
            case QUERY_APP:
                LogUtil.d(TAG, "query app info = " + Arrays.toString(selectionArgs));
                // The writable handle is also used for reads here.
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables("app_update");
                qb.setProjectionMap(APP_INFO);
                cursor = qb.query(db, projection, selection,
                        selectionArgs, null, null, sortOrder);
                // Lets observers registered on the same URI be told when it changes.
                cursor.setNotificationUri(contentResolver, uri);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns the given URI unchanged.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports zero rows affected for delete and update; no data changes.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
