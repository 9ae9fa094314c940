/*
 * Reads resources and SQLite data that belong to another installed package. Each resource lookup
 * builds a context for the named package, resolves the name to an id within that package, and then
 * fetches the typed value. The lookup throws NameNotFoundException when the package is not
 * installed. The database helpers open an existing file read-write, run one statement or query,
 * and close the database before returning.
 */
package com.brirevan.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;

public class ReflectionUtil {
    public static Context getContext(Context context, String packageName)
        throws PackageManager.NameNotFoundException {
        // CONTEXT_IGNORE_SECURITY asks for the other package's context to be loaded even where
        // security restrictions would otherwise apply.
        return context.createPackageContext(
            packageName, Context.CONTEXT_IGNORE_SECURITY);
    }

    private static SQLiteDatabase openDatabase(String path) {
        File dbFile = new File(path);
        // A missing file yields null instead of letting SQLite create an empty database. Both
        // callers then do nothing.
        if (dbFile.exists()) {
            return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return null;
    }

    public static void writeDbData(String path, String sql) {
        SQLiteDatabase db = openDatabase(path);
        if (db != null) {
            db.execSQL(sql);
            db.close();
        }
    }

    public static void readDbData(String path, String sql, CursorData cursorData) {
        SQLiteDatabase db = openDatabase(path);
        if (db != null) {
            Cursor cursor = db.rawQuery(sql, null);
            // The cursor is usable only inside the callback, because the database is closed as
            // soon as the callback returns. The callback must read every row it needs before
            // returning.
            cursorData.getCursor(cursor);
            db.close();
        }
    }

    public static Resources resources(Context context, String packageName)
        throws PackageManager.NameNotFoundException {
        return getContext(context, packageName).getResources();
    }

    public static int getIdentifier(Context context, String packageName,
        String resourceName, String resourceType) throws PackageManager.NameNotFoundException {
        // The name is resolved against the target package's own resources. An unknown name gives
        // id 0, and the typed getters below then throw Resources.NotFoundException.
        return resources(context, packageName).getIdentifier(resourceName, resourceType, packageName);
    }

    public static int color(Context context, String packageName, String colorName)
        throws PackageManager.NameNotFoundException {
        Resources resources = resources(context, packageName);
        int colorId = getIdentifier(context, packageName, colorName, "color");
        return resources.getColor(colorId);
    }

    public static float dimen(Context context, String packageName, String dimenName)
        throws PackageManager.NameNotFoundException {
        Resources resources = resources(context, packageName);
        int dimenId = getIdentifier(context, packageName, dimenName, "dimen");
        return resources.getDimension(dimenId);
    }

    public static Drawable drawable(Context context, String packageName, String drawableName)
        throws PackageManager.NameNotFoundException {
        Resources resources = resources(context, packageName);
        int drawableId = getIdentifier(context, packageName, drawableName, "drawable");
        return resources.getDrawable(drawableId);
    }

    public static String string(Context context, String packageName, String stringName)
        throws PackageManager.NameNotFoundException {
        Resources resources = resources(context, packageName);
        int stringId = getIdentifier(context, packageName, stringName, "string");
        return resources.getString(stringId);
    }

    public static String[] array(Context context, String packageName, String arrayName)
        throws PackageManager.NameNotFoundException {
        Resources resources = resources(context, packageName);
        int arrayId = getIdentifier(context, packageName, arrayName, "array");
        return resources.getStringArray(arrayId);
    }

    public static InputStream raw(Context context, String packageName, String rawName)
        throws PackageManager.NameNotFoundException {
        Resources resources = resources(context, packageName);
        int rawId = getIdentifier(context, packageName, rawName, "raw");
        return resources.openRawResource(rawId);
    }

    /**
     * Receives the query cursor from readDbData while the database is still open.
     */
    public interface CursorData {
        void getCursor(Cursor cursor);
    }
}
