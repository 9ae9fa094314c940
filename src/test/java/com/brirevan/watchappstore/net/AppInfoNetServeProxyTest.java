/*
 * Robolectric tests that drive AppInfoNetServeProxy against a loopback StoreServer started by
 * StoreFixture, so every call makes a real HTTP round trip. Each Observable is read with
 * toBlocking().single(), which waits for its one answer or rethrows its error on the test thread.
 * The assertions check both what the proxy parses and the per-watch state the server keeps
 * (installed, wanted, downType, comments, callbacks). Tests also seed that state directly through
 * the Watch handle. setUp gives each test its own server, so scores, switches and asks made in one
 * test never reach another.
 */
package com.brirevan.watchappstore.net;

import android.content.Context;

import com.brirevan.common.AppImgResponse;
import com.brirevan.httplib.okhttp.WatchHttpResultException;
import com.brirevan.storeserver.StoreFixture;
import com.brirevan.storeserver.StoreServer;
import com.brirevan.watchappstore.net.bean.AppBaseInfo;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.AppInfoResult;
import com.brirevan.watchappstore.net.bean.CommentScoreBean;
import com.brirevan.watchappstore.net.bean.ComplaintAppBean;
import com.brirevan.watchappstore.net.bean.PageInfoRequest;
import com.brirevan.watchappstore.net.bean.RespClassify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AppInfoNetServeProxyTest {

    private StoreServer server;
    private StoreServer.Watch store;
    private AppInfoNetServeProxy proxy;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = StoreFixture.start(context);
        // The same Watch the server's handlers look up by this id, so writing its maps sets the
        // watch's state, and reading them shows what requests changed.
        store = server.watch(StoreFixture.WATCH_ID);
        proxy = new AppInfoNetServeProxy(context);
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper before the server stops.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void listsPagesAndDetailsComeFromTheServer() {
        // Page 1 of size 8 holding 8 with totalPage 2, and page 2 holding 2, means 10 recommended
        // apps: (10 + 8 - 1) / 8 = 2 pages, and page 2 takes indexes 8 and 9.
        AppInfoResult first = proxy.getRecommendedApp(new PageInfoRequest(8, 1)).toBlocking().single();
        assertEquals(8, first.getData().size());
        assertEquals(2, first.getPage().getTotalPage());
        AppInfoResult second = proxy.getRecommendedApp(new PageInfoRequest(8, 2)).toBlocking().single();
        assertEquals(2, second.getData().size());

        // Installed at version 10, below its latest, so the server reports it as update ready
        // (status 5) and lists it among both the updates and the watch's installed apps.
        store.installed.put("com.example.mathstar", 10);
        List<AppInfoResponse> updates = proxy.getNeedUpdatesApps().toBlocking().single();
        assertEquals(1, updates.size());
        assertEquals(5, updates.get(0).getUserAppStatus());
        assertEquals(1, proxy.getUninstallApp(new PageInfoRequest(20, 1)).toBlocking().single().getData().size());
        // The flag chooses between the system apps (1 here) and all the non-system ones (11 here).
        assertEquals(1, proxy.getAllAppList(new PageInfoRequest(20, 1), true).toBlocking().single().getData().size());
        assertEquals(11, proxy.getAllAppList(new PageInfoRequest(20, 1), false).toBlocking().single().getData().size());

        List<RespClassify> classifies = proxy.getClassify().toBlocking().single();
        assertEquals("Games", classifies.get(1).getClassName());
        assertEquals(5, proxy.getClassificationApp(new PageInfoRequest(8, 1), 2).toBlocking().single().getData().size());

        AppImgResponse img = proxy.getRemoteAppImg("com.example.spacejump", 7).toBlocking().single();
        assertEquals(2, img.getImgUrls().size());
        AppBaseInfo base = new AppBaseInfo();
        base.setPackageName("com.example.timer");
        assertEquals("Timer", proxy.getRemoteAppImgList(Collections.singletonList(base)).toBlocking().single().get(0).getName());
        // The seed's switch allows downloads for a new watch; serverCodesAndRefusedCalls turns it
        // off.
        assertEquals(1, proxy.getStoreSwitch().toBlocking().single().getAllowDownloadSwitch());
    }

    @Test
    public void userActionsChangeTheServersState() {
        assertEquals(12, proxy.getAppSupportVersion("com.example.mathstar", "1.0.0", 12).toBlocking().single().getVersionCode());
        proxy.updateUserAppStatus("com.example.timer", 2, 2, 2, 2, 1, 2).toBlocking().single();
        // Only wanted and downType change; installed stays as it was until a callback reports how
        // the action ended.
        assertEquals(Integer.valueOf(2), store.wanted.get("com.example.timer"));
        assertEquals(Integer.valueOf(2), store.downType.get("com.example.timer"));
        proxy.updateUserDownType("com.example.timer", 1).toBlocking().single();
        assertEquals(Integer.valueOf(1), store.downType.get("com.example.timer"));

        // Scores are kept per watch, then averaged over every watch of this server together with
        // the seed's own scores and rounded to one decimal.
        CommentScoreBean score = new CommentScoreBean();
        score.setWatchId(StoreFixture.WATCH_ID);
        score.setAppId(104);
        score.setScore(2);
        proxy.commentScoreApp(score).toBlocking().single();
        // 5.0 from 2 scores and this 2: (10 + 2) / 3
        assertEquals(4.0f, proxy.getRecommendedApp(new PageInfoRequest(8, 1)).toBlocking().single()
                .getData().get(3).getScore(), 0.01f);

        ComplaintAppBean complaint = new ComplaintAppBean();
        complaint.setAccountId(StoreFixture.WATCH_ID);
        complaint.setAppId(104);
        complaint.setContent("Too loud");
        proxy.complaintApp(complaint).toBlocking().single();
        // accountId is the watch id, so the comment lands in this same Watch.
        assertEquals(1, store.comments.size());

        // Cancelling the install asked for above: reported as not installed (11).
        AppInfoResponse timer = new AppInfoResponse();
        timer.setPackageName("com.example.timer");
        timer.setUserAppStatus(2);
        // The answer is how many asks remain once the server has dropped timer from wanted.
        assertEquals(Integer.valueOf(0), proxy.reportUninstallStatus(timer).toBlocking().single());
        assertEquals(11, store.callbacks.get(0).get("status").getAsInt());
        assertTrue(store.wanted.isEmpty());
    }

    @Test
    public void serverCodesAndRefusedCalls() {
        try {
            // The server answers with FIRMWARE_TOO_OLD instead of success, and the test expects
            // that code in the message of a WatchHttpResultException.
            proxy.getAppSupportVersion("com.example.newrobot", "2.57.00", 1).toBlocking().single();
            fail();
        } catch (WatchHttpResultException e) {
            assertTrue(e.getMessage().contains(StoreServer.FIRMWARE_TOO_OLD));
        }
        // switches is this watch's own copy of the seed's, so turning downloads off affects only
        // this watch.
        store.switches.addProperty("allowDownloadSwitch", 0);
        try {
            proxy.updateUserAppStatus("com.example.timer", 2, 2, 2, 2, 1, 1).toBlocking().single();
            fail();
        } catch (WatchHttpResultException e) {
            assertTrue(e.getMessage().contains(StoreServer.NEEDS_AUTHORIZATION));
        }
        // With the watch reported unbound, the call fails with a RuntimeException whose cause
        // carries the message asserted below.
        android.os.SystemProperties.set("persist.sys.bindstatus", "false");
        try {
            proxy.getNeedUpdatesApps().toBlocking().single();
            fail();
        } catch (RuntimeException e) {
            assertEquals("check params fail!", e.getCause().getMessage());
        }
        // The refused ask left no entry, because the server throws before it records one.
        assertTrue(store.wanted.isEmpty());
    }
}
