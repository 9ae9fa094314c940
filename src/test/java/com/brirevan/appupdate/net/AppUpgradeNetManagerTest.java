/*
 * Exercises AppUpgradeNetManager against a StoreServer that each test starts fresh. Every call's
 * Observable is blocked on with toBlocking().single(), and the results are compared with what the
 * server recorded or computed for watch StoreFixture.WATCH_ID. The domain test writes a config
 * file and checks the URLs BaseUrlManager builds from it, with and without that file. The last
 * test checks that error answers and failed parameter checks come back as exceptions and that no
 * report reaches the server.
 */
package com.brirevan.appupdate.net;

import android.content.Context;
import android.os.SystemProperties;

import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.appupdate.net.bean.RemoteAppResponse;
import com.brirevan.appupdate.net.bean.SyncAppRequest;
import com.brirevan.common.AppImgResponse;
import com.brirevan.httplib.bean.AppDomain;
import com.brirevan.httplib.bean.DomainInfo;
import com.brirevan.httplib.bean.ImDomain;
import com.brirevan.httplib.net.BaseUrlManager;
import com.brirevan.httplib.okhttp.WatchHttpResultException;
import com.brirevan.storeserver.StoreFixture;
import com.brirevan.storeserver.StoreServer;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.storage.FolderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeNetManagerTest {

    private StoreServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StoreFixture.start(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callsReturnWhatTheServerComputed() throws Exception {
        AppUpgradeNetManager manager = new AppUpgradeNetManager(context);
        ReportedApp installed = new ReportedApp();
        installed.setPackageName("com.example.mathstar");
        installed.setVersionCode(10);
        SyncAppRequest sync = new SyncAppRequest();
        sync.setAppLst(Collections.singletonList(installed));
        sync.setUninstallList(Collections.<String>emptyList());
        // single() fails unless exactly one item is emitted, so the sync must answer once; after
        // it the server holds version 10 as installed.
        manager.syncAppInfo(sync).toBlocking().single();
        assertEquals(Integer.valueOf(10), server.watch(StoreFixture.WATCH_ID).installed.get("com.example.mathstar"));

        // The store asked for the update: the latest list offers it with a patch from version 10.
        server.watch(StoreFixture.WATCH_ID).wanted.put("com.example.mathstar", 2);
        // With mathstar installed at 10 and wanted on the server, the list has exactly one entry,
        // offering 12.
        List<RemoteAppResponse> latest = manager.getRemoteAppInfo().toBlocking().single();
        assertEquals(1, latest.size());
        RemoteAppResponse update = latest.get(0);
        // The action type 6 returned here is the same value the report below sends as its service
        // action.
        assertEquals(6, update.getActionType());
        assertEquals(10, update.getWatchVersionCode());
        assertEquals(12, update.getPushVersionCode());
        // Both MD5s are computed from the server's own files, so the checksums the client receives
        // match the bytes it would download for the patch and the full APK.
        assertEquals(StoreServer.md5(server.file("com.example.mathstar-10-12.patch")), update.getDiffMD5());
        assertEquals(StoreServer.md5(server.file("com.example.mathstar-12.apk")), update.getFullMD5());

        // The URL query needs no sync first; the full URL ends in the package-version APK path
        // served under /files/.
        List<RemoteAppResponse> urls = manager.queryAppUrl(Collections.singletonList("com.example.timer")).toBlocking().single();
        assertTrue(urls.get(0).getFullUrls().get(0).endsWith("/files/com.example.timer-2.apk"));

        // Image info for mathstar at version 12 carries its name and three image URLs.
        AppImgResponse img = manager.getRemoteAppImg("com.example.mathstar", 12).toBlocking().single();
        assertEquals("Math Star", img.getName());
        assertEquals(3, img.getImgUrls().size());
        assertEquals(1, manager.getAutoUpdateStatus().toBlocking().single().getAutoUpdateSwitch());

        // Reporting status 7 for service action 6 at feature version 12 returns 0, and the server
        // then moves its installed version for mathstar from 10 to 12.
        LocalAppInfo done = new LocalAppInfo();
        done.setPackageName("com.example.mathstar");
        done.setFeatureVersionCode(12);
        done.setServiceAction(6);
        done.setReportStatus(7);
        assertEquals(Integer.valueOf(0), manager.reportStatus(done).toBlocking().single());
        assertEquals(Integer.valueOf(12), server.watch(StoreFixture.WATCH_ID).installed.get("com.example.mathstar"));
    }

    @Test
    public void domainConfigGivesEachHost() throws Exception {
        // The chat host is its own, and the IM section lacks the join address.
        AppDomain appDomain = new AppDomain();
        appDomain.setWatchDomain("watch.example");
        appDomain.setChatDomain("chat.example");
        ImDomain imDomain = new ImDomain();
        // The backup IM domain list is an empty JSON array.
        imDomain.setImBackupDomain("[]");
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setDomainId("1");
        domainInfo.setAppDomain(appDomain);
        domainInfo.setImDomain(imDomain);
        // The file goes where FolderManager puts a normal app's config. forceTryInitUrls reads it
        // again, which the second call below relies on after the file is deleted.
        File config = new File(FolderManager.getInstance().getConfigFilePathForNormalApp());
        try (Writer writer = new FileWriter(config)) {
            writer.write(JSONUtil.toJSON(domainInfo));
        }
        BaseUrlManager.forceTryInitUrls(context);
        // The chat domain becomes a full base URL: http is prefixed and a trailing slash is added.
        assertEquals("http://chat.example/", BaseUrlManager.getChatUrl(context));

        // Without a config the built-in hosts are used.
        assertTrue(config.delete());
        BaseUrlManager.forceTryInitUrls(context);
        // With the file gone, the weather URL falls back to the built-in host.
        assertEquals("http://weather.watch.service.example/", BaseUrlManager.getWeatherUrl(context));
    }

    @Test
    public void refusedCallsAndServerErrors() {
        AppUpgradeNetManager manager = new AppUpgradeNetManager(context);
        try {
            // The server has no image info for this package, so its NOT_FOUND text arrives inside
            // a WatchHttpResultException thrown from single().
            manager.getRemoteAppImg("com.example.none", 1).toBlocking().single();
            fail();
        } catch (WatchHttpResultException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(StoreServer.NOT_FOUND));
        }

        // With bindstatus false the report fails its parameter check; toBlocking rethrows this as
        // a RuntimeException whose cause carries the check's message.
        SystemProperties.set("persist.sys.bindstatus", "false");
        LocalAppInfo done = new LocalAppInfo();
        done.setPackageName("com.example.timer");
        try {
            manager.reportStatus(done).toBlocking().single();
            fail();
        } catch (RuntimeException e) {
            assertEquals("check params fail!", e.getCause().getMessage());
        }
        // The failed check sent nothing, so the server holds no callbacks for the watch.
        assertTrue(server.watch(StoreFixture.WATCH_ID).callbacks.isEmpty());
    }
}
