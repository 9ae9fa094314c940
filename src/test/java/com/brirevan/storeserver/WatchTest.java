/*
 * Sets up each store screen test. Before each test it starts a StoreServer through StoreFixture,
 * keeps that server's record for StoreFixture.WATCH_ID as store, and sets the watch's network,
 * battery and storage. After each test it stops whichever StoreServer the server field then holds.
 * Subclasses check what the app did through logged, installed and callbacks.
 */
package com.brirevan.storeserver;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A bound watch on Wi-Fi, with a charged battery and free storage, talking to the store stand-in.
 * -Dshowlog=-Dshowlog=1 prints the app's log.
 */
public abstract class WatchTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final Watch watch = new Watch();
    protected StoreServer server;
    protected StoreServer.Watch store;

    @Before
    public void startWatch() throws Exception {
        if (System.getProperty("showlog") != null) {
            // Robolectric then copies every captured log line to standard output. Only the
            // property's presence counts, so any value turns this on.
            ShadowLog.stream = System.out;
        }
        // The server must exist before the watch is configured, because store is read from it on
        // the next line.
        server = StoreFixture.start(app);
        store = server.watch(StoreFixture.WATCH_ID);
        watch.network(ConnectivityManager.TYPE_WIFI);
        watch.battery(80, false);
        watch.storage(100_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Whether the app logged that text under that tag. */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The package manager knows the package at that version. */
    protected void installed(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // versionName is just the code as text, so version 10 gives "10".
        info.versionName = String.valueOf(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** What the watch reported to the store (actionsCallBack). */
    protected List<JsonObject> callbacks() {
        synchronized (store) {
            // The copy is taken while holding the lock on store, so the caller gets a snapshot.
            // Changes to the list made later under the same lock don't reach it.
            return new ArrayList<>(store.callbacks);
        }
    }
}
