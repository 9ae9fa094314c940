/*
 * Tests ThirdAppService and the receivers around it on the WatchTest watch. Pushes, timed starts,
 * power and heat broadcasts and download requests from the store screens are sent as broadcasts,
 * and the test waits for log lines, database rows, store callbacks and package manager effects.
 * setUp saves the sync state for the current boot and system version before each test. The push
 * helper takes URL, MD5 and size from the server's own package-version.apk file, so any check
 * failure is one a test forces on purpose.
 */
package com.brirevan.appupdate.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.common.PushBean;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.storeserver.StoreServer;
import com.brirevan.storeserver.WatchTest;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.evmerel.bspatch.BBKPackageInstall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdAppServiceTest extends WatchTest {

    /**
     * DAO over the LocalAppInfo rows in updateApp.db that the service works through, one per
     * package.
     */
    private RxDao<LocalAppInfo> rows;

    @Before
    public void setUp() {
        // The watch has synced with the store since its last boot.
        SharedUtil.saveRebootCheckSuccess(app, true);
        SharedUtil.saveOtaVersion(app, PropertiesUtil.getSystemVersion());
        rows = new RxDao<>(app, LocalAppInfo.class, "updateApp.db");
    }

    /**
     * File name is package-version.apk, and both version fields take the version; for example
     * com.example.timer at 2 points at /files/com.example.timer-2.apk with that file's MD5 and
     * length.
     */
    private PushBean push(String packageName, int status, int version) throws Exception {
        String file = packageName + "-" + version + ".apk";
        PushBean push = new PushBean();
        push.setPackageName(packageName);
        push.setName(packageName);
        push.setStatus(status);
        push.setPushVersionCode(version);
        push.setVersionCode(version);
        push.setDownType(1);
        push.setControlType(1);
        push.setFullUrls(Collections.singletonList("http://" + server.getHost() + "/files/" + file));
        push.setFullMD5(StoreServer.md5(server.file(file)));
        push.setFullSize(server.file(file).length);
        return push;
    }

    private void sendPush(PushBean push) {
        Intent intent = new Intent("com.brirevan.action.intent.APP_STORE");
        // A null push sends a null content extra, which the harmless-mistakes test uses to reach
        // the receiver's null-push branch.
        intent.putExtra("content", push == null ? null : JSONUtil.toJSON(push));
        app.sendBroadcast(intent);
    }

    @Test
    public void pushedInstallIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        PushBean push = push("com.example.timer", 2, 2);
        sendPush(push);
        // The silent install is the watch's privileged package manager; here the code's own
        // failure path runs: the row waits for a retry with the failure status.
        watch.until(() -> logged("App_Update_InstallThirdAppManager", "Install com.example.timer Error"));
        // The local MD5 must equal the pushed one, so the download was intact before the install
        // failed.
        assertTrue(logged("App_Update_ThirdAppService", "Local MD5 = " + push.getFullMD5() + " ;Remote MD5 = " + push.getFullMD5()));
        watch.until(() -> !watch.running(ThirdAppService.class));
        LocalAppInfo row = rows.queryForFirst("packageName", "com.example.timer");
        // After the failed install the row holds status 4 and one retry.
        assertEquals(4, row.getReportStatus());
        assertEquals(1, row.getRetryCount());
        // Stopping shows every waiting row as auto-paused.
        assertEquals(4, row.getLocalAction());

        // The next run has no other URL to try: the row is dropped and the failure notified.
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        // The row is deleted from the table on this second run.
        watch.until(() -> rows.queryForFirst("packageName", "com.example.timer") == null);
    }

    @Test
    public void timedUpdateFetchesTheLatestListAndPatches() throws Exception {
        installed("com.example.mathstar", 10);
        // The APK kept from the last install is the base the patch applies to.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getApkFilePath("com.example.mathstar"))) {
            out.write(server.file("com.example.mathstar-10.apk"));
        }
        // The store records mathstar at 10 and asks for it, so the timed run receives the 10-to-12
        // patch.
        store.installed.put("com.example.mathstar", 10);
        store.wanted.put("com.example.mathstar", 2);
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        String patchMd5 = StoreServer.md5(server.file("com.example.mathstar-10-12.patch"));
        // The downloaded patch's MD5 is checked against the server's 10-to-12 patch file.
        watch.until(() -> logged("App_Update_ThirdAppService", "com.example.mathstar MD5 = " + patchMd5
                + " ;Remote MD5 = " + patchMd5));
        // The patch is merged with the installed APK, which the watch keeps under /data/app.
        watch.until(() -> logged("App_Update_FileUtil", "Combine com.example.mathstar Error"));
        watch.until(() -> !watch.running(ThirdAppService.class));
        // After the combine error the row is left with download mode 2.
        assertEquals(2, rows.queryForFirst("packageName", "com.example.mathstar").getDownloadMode());
    }

    @Test
    public void h5AppsAreAddedAndRemovedWithTheirIcon() throws Exception {
        store.wanted.put("com.example.storyweb", 1);
        // The power-connected broadcast together with 80% charging starts the run that adds the
        // web app.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        watch.battery(80, true);
        watch.until(() -> callbacks().size() == 1);
        // The add is reported with status 3, and the web app's icon file is written.
        assertEquals(3, callbacks().get(0).get("status").getAsInt());
        assertTrue(new File(FileUtil.getWebAppIconPath("com.example.storyweb")).exists());
        // The broadcast follows the report.
        watch.until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.brirevan.appupdate.intent.action.WEB_APP_ADDED".equals(i.getAction())));

        PushBean remove = new PushBean();
        remove.setPackageName("com.example.storyweb");
        // Status 10 with control type 2 removes a web app; the piano test uses control type 1 and
        // goes through the package manager instead.
        remove.setStatus(10);
        remove.setControlType(2);
        sendPush(remove);
        watch.until(() -> callbacks().size() == 2);
        assertEquals(11, callbacks().get(1).get("status").getAsInt());
        // Removing the web app deletes its icon file and reports status 11.
        assertFalse(new File(FileUtil.getWebAppIconPath("com.example.storyweb")).exists());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.brirevan.appupdate.intent.action.WEB_APP_REMOVED".equals(i.getAction())));

        // Added again, the app gets its icon saved again from the same picture.
        watch.until(() -> !watch.running(ThirdAppService.class) && !watch.running(UninstallService.class));
        // Both services are idle before the web app is asked for again, and the remote time is
        // reset so the list is fetched once more.
        store.wanted.put("com.example.storyweb", 1);
        SharedUtil.saveLastRemoteTime(app, 0);
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        watch.until(() -> callbacks().size() == 3);
        // A non-empty icon file shows the picture was saved again and not just an empty file
        // created.
        assertTrue(new File(FileUtil.getWebAppIconPath("com.example.storyweb")).length() > 0);
    }

    @Test
    public void pushedUninstallGoesThroughThePackageManager() throws Exception {
        installed("com.example.piano", 3);
        store.installed.put("com.example.piano", 3);
        PushBean remove = new PushBean();
        remove.setPackageName("com.example.piano");
        remove.setStatus(10);
        remove.setControlType(1);
        sendPush(remove);
        // The package manager answers the uninstall once it has removed the package.
        watch.until(() -> {
            // Runs the pending uninstall callbacks on each poll; the removal is reported only
            // after the package manager answers.
            shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
            return callbacks().size() == 1;
        });
        assertTrue(shadowOf(app.getPackageManager()).getDeletedPackages().contains("com.example.piano"));
        // Status 11 is reported, the store drops piano, and the local row is removed afterwards.
        assertEquals(11, callbacks().get(0).get("status").getAsInt());
        assertNull(store.installed.get("com.example.piano"));
        watch.until(() -> rows.queryForFirst("packageName", "com.example.piano") == null);
    }

    @Test
    public void aStartDuringARunGoesThroughTheListAgain() throws Exception {
        LocalAppInfo row = new LocalAppInfo();
        row.setPackageName("com.example.drumkit");
        row.setFullUrl("http://" + server.getHost() + "/files/com.example.drumkit-1.apk");
        row.setLocalAction(8); // paused by the user: each run passes it over
        rows.insert(row);
        // A push's start arrives while the first run asks the store for its list.
        for (int i = 0; i < 2; i++) {
            // Two start intents are sent in a row, so the second reaches a run that is still in
            // progress.
            app.startService(new Intent(app, ThirdAppService.class).putExtra("actionType", "start"));
        }
        // step lets both starts be delivered before the wait for the service to stop.
        watch.step();
        watch.until(() -> !watch.running(ThirdAppService.class));
        // Two "user pause" lines mean the second start made the service walk the list again and
        // was not dropped.
        assertEquals(2, ShadowLog.getLogsForTag("App_Update_ThirdAppService").stream()
                .filter(item -> item.msg.contains("this is user pause")).count());
    }

    @Test
    public void eachUninstallGetsItsOwnAnswer() throws Exception {
        installed("com.example.piano", 3);
        installed("com.example.timer", 2);
        List<String> answers = new ArrayList<>();
        BBKPackageInstall installer = new BBKPackageInstall();
        // Both deletes are queued before any callback runs. Each lambda tags its answer, and the
        // sort makes the check independent of callback order.
        installer.deletePackage(app, "com.example.piano", 0, (packageName, code) -> answers.add("piano:" + packageName));
        installer.deletePackage(app, "com.example.timer", 0, (packageName, code) -> answers.add("timer:" + packageName));
        shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
        Collections.sort(answers);
        assertEquals(Arrays.asList("piano:com.example.piano", "timer:com.example.timer"), answers);
    }

    @Test
    public void installedNoticeForAnAppWithoutALauncherScreen() throws Exception {
        installed("com.example.piano", 3);
        LocalAppInfo row = new LocalAppInfo();
        row.setPackageName("com.example.piano");
        row.setControlType(1);
        // Piano has no launcher screen, so the notice is posted without a content intent.
        NotifyUtil.notifyInstallSuccess(app, "com.example.piano", "Piano", row);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getAllNotifications().get(0).contentIntent);
    }

    @Test
    public void storeScreensPauseResumeAndCancelARow() throws Exception {
        LocalAppInfo row = new LocalAppInfo();
        row.setPackageName("com.example.drumkit");
        row.setLocalAction(0);
        rows.insert(row);
        watch.network(-1); // no network: the run stops at once and the row stays
        // Per the waits below, action 2 sets local action 8, action 1 sets it back to 0, and
        // action 3 deletes the row.
        request("com.example.drumkit", 2);
        watch.until(() -> rows.queryForFirst("packageName", "com.example.drumkit").getLocalAction() == 8);
        request("com.example.drumkit", 1);
        watch.until(() -> rows.queryForFirst("packageName", "com.example.drumkit").getLocalAction() == 0);

        // The status provider answers the store's screens.
        try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.brirevan.appupdate/status"),
                null, null, null, null)) {
            // The status provider must return the row while it exists.
            assertTrue(cursor.moveToFirst());
            assertEquals("com.example.drumkit", cursor.getString(cursor.getColumnIndexOrThrow("packageName")));
        }
        request("com.example.drumkit", 3);
        watch.until(() -> rows.queryForFirst("packageName", "com.example.drumkit") == null);
    }

    /**
     * Builds the downloadRequest extra as a one-element JSON array carrying the package, the
     * action and networkMode 1.
     */
    private void request(String packageName, int action) {
        Intent intent = new Intent("com.brirevan.action.receiver.REQUEST_DOWNLOAD");
        intent.putExtra("downloadRequest", "[{\"packageName\":\"" + packageName + "\",\"action\":" + action
                + ",\"networkMode\":1}]");
        app.sendBroadcast(intent);
    }

    @Test
    public void heatPowerAndStopBroadcasts() throws Exception {
        // KILL_APP sets the high-temperature flag.
        app.sendBroadcast(new Intent("android.intent.action.KILL_APP"));
        watch.step();
        assertTrue(SharedUtil.getHighTemperature(app));
        // While hot, a timed start stops at once.
        store.wanted.put("com.example.timer", 1);
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        watch.until(() -> logged("App_Update_ThirdAppService", "High Temperature!"));
        watch.until(() -> !watch.running(ThirdAppService.class));

        // The end of high temperature clears the flag and starts the service again;
        // STOP_APP_UPDATE then stops it.
        app.sendBroadcast(new Intent("android.intent.action.HIGH_TEMPERATURE_END"));
        watch.until(() -> watch.running(ThirdAppService.class));
        assertFalse(SharedUtil.getHighTemperature(app));
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.STOP_APP_UPDATE"));
        watch.until(() -> !watch.running(ThirdAppService.class));

        SharedUtil.saveHighTemperature(app, true);
        // Shutdown clears both the temperature flag and the reboot-check flag, so the next boot
        // has to sync again.
        app.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        watch.step();
        assertFalse(SharedUtil.getHighTemperature(app));
        assertFalse(SharedUtil.getRebootCheckSuccess(app));
    }

    @Test
    public void harmlessMistakesGetTheCodesOwnAnswer() throws Exception {
        // A null push is only logged by the receiver.
        sendPush(null);
        watch.step();
        assertTrue(logged("App_Update_PushReceiver", "Receiver PushBean Is Null!"));

        // An unknown package: the store has no URL for it, so the row is dropped.
        PushBean unknown = new PushBean();
        unknown.setPackageName("com.example.unknown");
        unknown.setStatus(2);
        unknown.setPushVersionCode(1);
        // A push with no URLs for a package the store does not know.
        sendPush(unknown);
        watch.until(() -> logged("App_Update_ThirdAppService", "get app url error"));
        watch.until(() -> rows.queryForFirst("packageName", "com.example.unknown") == null);

        watch.until(() -> !watch.running(ThirdAppService.class));
        PushBean badMd5 = push("com.example.flashlight", 2, 4);
        // A correct file with a wrong MD5 fails the full-file check.
        badMd5.setFullMD5("0123");
        sendPush(badMd5);
        watch.until(() -> logged("App_Update_ThirdAppService", "Verify Full com.example.flashlight MD5 Fail!"));

        watch.until(() -> !watch.running(ThirdAppService.class));
        // With no network, the run stops with a log line.
        watch.network(-1);
        sendPush(push("com.example.piano", 2, 3));
        watch.until(() -> logged("App_Update_ThirdAppService", "NetWork Not Available!"));

        // Too little space: reported to the store as 13.
        watch.until(() -> !watch.running(ThirdAppService.class));
        watch.network(ConnectivityManager.TYPE_WIFI);
        // Network is back but storage is set to 10, so the download fails for lack of space.
        watch.storage(10);
        sendPush(push("com.example.starmap", 2, 5));
        watch.until(() -> callbacks().stream().anyMatch(c -> c.get("status").getAsInt() == 13));
    }
}
