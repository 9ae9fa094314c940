/*
 * Drives the update services of the WatchTest watch only through broadcasts, then waits on effects
 * it can observe: what the store records as installed, rows in updateApp.db, log lines, sent
 * intents and store callbacks. It covers the boot sync, the case of a missing required app, the
 * system app bundle being installed and rolled back, a bundle zip already on the watch, and bundle
 * runs decided by battery, version and MD5. The synced helper records a finished sync for the
 * current system version, and the bundle tests call it before starting an update run.
 */
package com.brirevan.appupdate.service;

import android.content.Intent;
import android.os.SystemProperties;

import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.storeserver.WatchTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemAndSyncTest extends WatchTest {

    /**
     * Package name of the system app bundle; the server also serves it as BUNDLE-25700.zip.
     */
    private static final String BUNDLE = "com.brirevan.systemapp.I20";

    /**
     * Saves the reboot-check flag and the current system version as the OTA version. The boot test
     * waits for this same pair after a real sync, so together they mark a sync as done.
     */
    private void synced() {
        SharedUtil.saveRebootCheckSuccess(app, true);
        SharedUtil.saveOtaVersion(app, PropertiesUtil.getSystemVersion());
    }

    @Test
    public void bootSyncReportsInstalledAndRemovedApps() throws Exception {
        installed("com.baidu.voicesearch", 7); // the I20's required normal app
        installed("com.example.timer", 2);
        installed("com.android.webview", 100); // required, so reported unlike other com.android. packages
        installed("com.android.settings", 1);
        // A row saying piano was reported at version 3, which the store also holds, although the
        // package is not installed on the watch.
        RxDao<ReportedApp> reported = new RxDao<>(app, ReportedApp.class, "updateApp.db");
        ReportedApp gone = new ReportedApp();
        gone.setPackageName("com.example.piano");
        gone.setVersionCode(3);
        reported.insert(gone);
        store.installed.put("com.example.piano", 3);

        // The boot broadcast starts the sync. Waiting for the OTA version to equal the system
        // version waits for the sync to finish, since the sync saves it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        watch.until(() -> PropertiesUtil.getSystemVersion().equals(SharedUtil.getOtaVersion(app)));
        assertTrue(SharedUtil.getRebootCheckSuccess(app));
        assertEquals(Integer.valueOf(2), store.installed.get("com.example.timer"));
        assertEquals(Integer.valueOf(7), store.installed.get("com.baidu.voicesearch"));
        assertEquals(Integer.valueOf(100), store.installed.get("com.android.webview"));
        // Other com.android. packages are left out of the report; only the required webview is
        // sent.
        assertNull(store.installed.get("com.android.settings"));
        // The bundle itself is reported to the store as version 25619.
        assertEquals(Integer.valueOf(25619), store.installed.get(BUNDLE));
        // Piano is gone from the watch, so it is removed both from the store's installed map and
        // from the local ReportedApp table.
        assertNull(store.installed.get("com.example.piano"));
        assertNull(reported.queryForFirst("packageName", "com.example.piano"));
        // The sync's end leads to ThirdAppService being created.
        watch.until(() -> logged("App_Update_ThirdAppService", "ThirdAppService onCreate"));
    }

    @Test
    public void missingRequiredAppsAreAskedForInsteadOfSyncing() throws Exception {
        // On first bind, with the required voicesearch app absent, a broadcast asks for it to be
        // installed and no sync runs.
        app.sendBroadcast(new Intent("com.brirevan.initservice.action.FIRST_BIND_WATCH"));
        watch.until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.brirevan.action.INSTALL_NORMAL_APP".equals(i.getAction())));
        Intent ask = shadowOf(app).getBroadcastIntents().stream().filter(
                i -> "com.brirevan.action.INSTALL_NORMAL_APP".equals(i.getAction())).findFirst().get();
        // The extra is a JSON array of the missing package names.
        assertEquals("[\"com.baidu.voicesearch\"]", ask.getStringExtra("packageNameContent"));
        // Because no sync ran, the reboot check stays false and the store records nothing.
        assertFalse(SharedUtil.getRebootCheckSuccess(app));
        assertTrue(store.installed.isEmpty());

        // An unbound watch sends no sync at all.
        SystemProperties.set("persist.sys.bindstatus", "false");
        // Installing the missing app can start SyncAppDataService; waiting until it stops keeps
        // that run apart from the REPORT_APP below.
        installed("com.baidu.voicesearch", 7);
        watch.until(() -> !watch.running(SyncAppDataService.class));
        app.sendBroadcast(new Intent("com.brirevan.action.REPORT_APP"));
        // The net manager refuses an unbound watch and logs it, so the store stays empty.
        watch.until(() -> logged("App_Update_AppUpgradeNetManager", "this watch not binding!"));
        assertTrue(store.installed.isEmpty());
    }

    @Test
    public void systemBundleIsInstalledInPriorityOrderAndRolledBack() throws Exception {
        synced();
        installed("com.brirevan.settings", 5); // priority 1, already at the bundle's version
        // The store now asks for the bundle, as in the other bundle runs.
        store.wanted.put(BUNDLE, 2);
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        // The first run only notes the bundle; its end broadcasts START_SYSTEM_APP, which downloads
        // the zip (MD5 checked) and hands it to SystemAppService.
        watch.until(() -> {
            // Each poll runs the pending uninstall callbacks so the rollback's removals can
            // finish; the loop ends once the store has a callback.
            shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
            return !callbacks().isEmpty();
        });
        assertTrue(logged("App_Update_SystemAppService", "com.brirevan.settings Already Install"));
        // The launcher (priority 2) can't be installed here: the watch's privileged installer is
        // missing, so the bundle is rolled back: the apps installed before it are removed again.
        assertTrue(logged("App_Update_InstallSystemAppManager", "Install com.brirevan.i3launcher Error"));
        assertTrue(logged("App_Update_SystemAppService", "Installed App List = [SystemApp{packageName='com.brirevan.settings'"));
        // Settings was installed before the launcher failed, so the rollback deletes it.
        assertTrue(shadowOf(app.getPackageManager()).getDeletedPackages().contains("com.brirevan.settings"));
        JsonObject report = callbacks().get(0);
        assertEquals(BUNDLE, report.get("packageName").getAsString());
        // The bundle's callback carries status 8 after the rollback.
        assertEquals(8, report.get("status").getAsInt());
    }

    @Test
    public void testBroadcastInstallsTheZipLeftOnTheWatch() throws Exception {
        synced();
        installed("com.brirevan.settings", 5);
        // The bundle as it was left on the watch, with a folder entry before the apps.
        new File(FileUtil.getZipFolderPath()).mkdirs();
        // The zip is rebuilt from the server's 25700 bundle with a directory entry notes/ written
        // first, so the install has to cope with a directory entry ahead of the apps.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(server.file(BUNDLE + "-25700.zip")));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(FileUtil.getZipFilePath()))) {
            out.putNextEntry(new ZipEntry("notes/"));
            byte[] buffer = new byte[8192];
            // Each entry is copied under its own name through an 8 KB buffer; the inner loop stops
            // at the end of each entry.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // TEST_SYSTEM_APP installs the zip already on the watch with no download, and the outcome
        // matches the downloaded bundle in the test above.
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.TEST_SYSTEM_APP"));
        watch.until(() -> {
            shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
            return !callbacks().isEmpty();
        });
        assertTrue(logged("App_Update_SystemAppService", "com.brirevan.settings Already Install"));
        assertTrue(logged("App_Update_InstallSystemAppManager", "Install com.brirevan.i3launcher Error"));
        assertEquals(BUNDLE, callbacks().get(0).get("packageName").getAsString());
        assertEquals(8, callbacks().get(0).get("status").getAsInt());
    }

    @Test
    public void bundleMistakesGetTheCodesOwnAnswer() throws Exception {
        synced();
        // Below 30% the update waits for the charger, and goes on once the battery has 30%.
        SharedUtil.saveSystemAppVersion(app, 100);
        // 20% and not charging puts the run into its low-power wait, which getLowerPowerWaitState
        // reports.
        watch.battery(20, false);
        store.wanted.put(BUNDLE, 2);
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        watch.until(() -> SystemAppService.getLowerPowerWaitState());
        // 40% and charging lets the waiting run continue to parsing the config.
        watch.battery(40, true);
        watch.until(() -> logged("App_Update_SystemAppService", "Parse Config And Sort App List"));
        watch.until(() -> !callbacks().isEmpty());

        // A bundle no newer than the installed one is reported done without installing.
        watch.until(() -> !watch.running(SystemAppService.class));
        // Earlier callbacks are cleared so index 0 below belongs to this run.
        store.callbacks.clear();
        watch.battery(80, false); // off the charger, the run's end starts the bundle, not the OTA
        // The installed version now equals the number of the zip the store serves.
        SharedUtil.saveSystemAppVersion(app, 25700);
        store.wanted.put(BUNDLE, 2);
        // The last remote time is reset to 0 so this run fetches the store's list again.
        SharedUtil.saveLastRemoteTime(app, 0);
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_APP_UPDATE"));
        watch.until(() -> !callbacks().isEmpty());
        // Status 7 is reported for a bundle that is no newer, and nothing is installed.
        assertEquals(7, callbacks().get(0).get("status").getAsInt());

        // A zip whose MD5 is wrong is not unzipped; the row waits for a retry.
        watch.until(() -> !watch.running(SystemAppService.class) && !watch.running(ThirdAppService.class)
                && !watch.running(SyncAppDataService.class));
        // All three services are idle before the rows are changed by hand. Any bundle row is
        // deleted first so the inserted one is the only match for queryForFirst.
        RxDao<LocalAppInfo> rows = new RxDao<>(app, LocalAppInfo.class, "updateApp.db");
        rows.deleteByColumnName("packageName", BUNDLE);
        LocalAppInfo row = new LocalAppInfo();
        row.setPackageName(BUNDLE);
        row.setServiceAction(6);
        row.setFeatureVersionCode(25800);
        // The row points at the real zip with its real size, but the MD5 "0123" does not match, so
        // the download completes and only the checksum check fails.
        row.setFullUrl("[http://" + server.getHost() + "/files/" + BUNDLE + "-25700.zip]");
        row.setFullMD5("0123");
        row.setFullSize(server.file(BUNDLE + "-25700.zip").length);
        rows.insert(row);
        SharedUtil.saveHaveSystemApp(app, true);
        synced(); // the bundle's report asked for a new sync; it is done
        app.sendBroadcast(new Intent("com.brirevan.action.receiver.START_SYSTEM_APP"));
        watch.until(() -> logged("App_Update_ThirdAppService", "Verify Full " + BUNDLE + " MD5 Fail!"));
        // One failed verify leaves the row in place with a retry count of 1.
        watch.until(() -> rows.queryForFirst("packageName", BUNDLE).getRetryCount() == 1);
    }

}
