package com.brirevan.appupdate;

import android.database.Cursor;
import android.os.Environment;

import com.brirevan.database.ormlite.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The program's start here (mvn -B test -Pstart): Robolectric, as the watch's Android, creates the
 * application from the manifest and runs its onCreate; this prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("== database updateApp.db, tables:");
        try (Cursor cursor = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "updateApp.db")
                .getWritableDatabase().rawQuery("select name from sqlite_master where type='table'", null)) {
            while (cursor.moveToNext()) {
                System.out.println("   " + cursor.getString(0));
            }
        }
        File appDir = new File(Environment.getExternalStorageDirectory(), "ibwatch/appUpdate");
        for (File folder : appDir.listFiles()) {
            System.out.println("== folder " + folder);
            for (File file : folder.listFiles()) {
                System.out.println("== " + file + ":");
                System.out.println(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
    }
}
