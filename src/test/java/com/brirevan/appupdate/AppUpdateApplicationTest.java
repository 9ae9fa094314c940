/*
 * Checks what application start leaves in place: the application class Robolectric created, the
 * three tables of updateApp.db, one log file in the external log folder holding the database and
 * HTTP init messages, and an HTTP client whose app info follows the grey system property.
 */
package com.brirevan.appupdate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemProperties;

import com.brirevan.database.ormlite.DatabaseHelper;
import com.brirevan.httplib.HttpManager;
import com.brirevan.utils.storage.FileConstants;
import com.brirevan.utils.storage.FolderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateApplicationTest {

    @Test
    public void startPreparesLogFoldersDatabaseAndHttp() throws Exception {
        // Robolectric, as the host, has created AppUpdateApplication and run its onCreate.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppUpdateApplication);

        SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "updateApp.db")
                .getWritableDatabase();
        // Table names go into a set, so the assertion message prints every table found when one is
        // missing.
        Set<String> tables = new HashSet<>();
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        assertTrue(tables.toString(), tables.contains("app_update") && tables.contains("ReportedApp")
                && tables.contains("InitApp"));

        File appDir = new File(Environment.getExternalStorageDirectory(), "ibwatch/appUpdate");
        // FolderManager must resolve the log folder to appDir plus FileConstants.LOG, the same
        // folder that is listed just below.
        assertEquals(appDir.getAbsolutePath() + "/" + FileConstants.LOG,
                FolderManager.getInstance().getFolderPath(FileConstants.LOG));
        File[] logs = new File(appDir, FileConstants.LOG).listFiles();
        // Exactly one log file is expected after one application start.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("init db success!") && log.contains("init http success!"));

        // The property is changed after startup, and the client's app info is still expected to
        // report the new value "2".
        SystemProperties.set("persist.sys.account.grey", "2");
        assertEquals("2", HttpManager.getInstance(RuntimeEnvironment.getApplication()).getHttpClient()
                .getAppInfo().getGrey());
    }
}
