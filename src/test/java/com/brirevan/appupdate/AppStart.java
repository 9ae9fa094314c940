/*
 * Runs as a single Robolectric test that serves as an entry point. It prints what application
 * start left behind, first the tables of updateApp.db and then every file under the external
 * ibwatch/appUpdate folder. It then brings up MainActivity against a running StoreServer and
 * prints the screen's title and list rows once the list has filled.
 */
package com.brirevan.appupdate;

import android.database.Cursor;
import android.os.Environment;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirevan.database.ormlite.DatabaseHelper;
import com.brirevan.storeserver.StoreFixture;
import com.brirevan.storeserver.StoreServer;
import com.brirevan.storeserver.Watch;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.StoreScreensTest;
import com.brirevan.watchappstore.module.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The program's start here (mvn -B test -Pstart): Robolectric, as the watch's Android, creates the
 * application from the manifest and runs its onCreate; this prints what it did, then starts the
 * store stand-in and opens the launcher screen, MainActivity, printing what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("== database updateApp.db, tables:");
        // Opens the same database name the application uses and lists its tables from
        // sqlite_master. Try-with-resources closes the cursor even if printing throws.
        try (Cursor cursor = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "updateApp.db")
                .getWritableDatabase().rawQuery("select name from sqlite_master where type='table'", null)) {
            while (cursor.moveToNext()) {
                System.out.println("   " + cursor.getString(0));
            }
        }
        // Every subfolder of ibwatch/appUpdate on external storage is printed with each file's
        // full contents read as UTF-8. AppUpdateApplicationTest finds the startup log file in this
        // folder.
        File appDir = new File(Environment.getExternalStorageDirectory(), "ibwatch/appUpdate");
        for (File folder : appDir.listFiles()) {
            System.out.println("== folder " + folder);
            for (File file : folder.listFiles()) {
                System.out.println("== " + file + ":");
                System.out.println(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }

        // The server is started before the activity is built and stopped as the last step.
        StoreServer server = StoreFixture.start(RuntimeEnvironment.getApplication());
        System.out.println("== store stand-in on " + server.getHost());
        Watch watch = new Watch();
        // Wi-Fi is set before the screen is created, so the activity starts with a network
        // connection.
        watch.network(ConnectivityManager.TYPE_WIFI);
        // setup() runs create, start and resume; windowFocusChanged(true) then gives the window
        // focus, as a device would.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycle_view);
        // Polls until the adapter exists and holds more than eight items, that is at least nine,
        // so the rows printed below come from loaded data and not from an empty list.
        watch.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 8);
        System.out.println("== MainActivity: " + ((TextView) home.findViewById(R.id.tv_setting_item_title)).getText());
        // StoreScreensTest.rows turns the RecyclerView's rows into strings, one line each.
        for (String row : StoreScreensTest.rows(home, R.id.recycle_view)) {
            System.out.println("   " + row);
        }
        server.stop();
    }
}
