/*
 * Exercises the database migration helpers and the listener dispatch helper on Robolectric's
 * SQLite. The first test reads table structures from an old database file and closes it. It then
 * has dbTableCopy fill a fresh database whose app table changed columns, and checks the rows by
 * query. The second test checks that DbListenerUtil forwards to the listener it is handed and
 * drops the call when that listener is null.
 */
package com.brirevan.database.ormlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.data.common.database.DbFailListener;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnGetDbListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSyncUtilsTest {

    @Test
    public void rowsAreCopiedIntoATableWhoseColumnsChanged() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File oldFile = new File(dir, "old.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        old.execSQL("CREATE TABLE app (id INTEGER PRIMARY KEY, name TEXT, age INTEGER)");
        old.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)");
        old.execSQL("INSERT INTO app (id, name, age) VALUES (1, 'Timer', 3), (2, 'Piano', 5)");
        old.execSQL("INSERT INTO note (id, text) VALUES (7, 'hi')");
        // The structures are read while the file is still open, because dbTableCopy later gets
        // only these maps plus the old file's path, not the open handle.
        Map<String, List<ColumnStruct>> structs = DatabaseSyncUtils.getTablesStruct(old, "app", "note");
        old.close();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "new.db"), null);
        // The new app table drops age and adds score with a default, so only id and name are
        // shared with the old table.
        db.execSQL("CREATE TABLE app (id INTEGER PRIMARY KEY, name TEXT, score INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)");
        assertTrue(DatabaseSyncUtils.dbTableCopy(db, structs, oldFile.getPath(), "old", "app", "note"));

        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT id, name, score FROM app ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getInt(0) + " " + cursor.getString(1) + " " + cursor.getInt(2));
            }
        }
        // score is 0 for both rows: the old age values 3 and 5 did not go into it, and the column
        // default applied.
        assertEquals("[1 Timer 0, 2 Piano 0]", rows.toString());
        try (Cursor cursor = db.rawQuery("SELECT text FROM note", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("hi", cursor.getString(0));
        }
        db.close();
    }

    @Test
    public void dbListenerUtilCallsTheListenerItIsGiven() {
        final List<Object> heard = new ArrayList<>();
        DbListenerUtil.onSuccess(new OnGetDbListener<String>() {
            @Override
            public void onSuccess(String s) {
                heard.add(s);
            }
        }, "row");
        DbListenerUtil.onFail(new DbFailListener() {
            @Override
            public void onFail(Exception e) {
                heard.add(e.getMessage());
            }
        }, "disk full");
        // A null listener must be ignored without throwing; the cast fixes which onSuccess
        // overload the null goes to.
        DbListenerUtil.onSuccess((OnGetDbListener<String>) null, "dropped");
        assertEquals("[row, disk full]", heard.toString());
    }
}
