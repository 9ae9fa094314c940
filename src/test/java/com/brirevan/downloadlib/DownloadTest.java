/*
 * Drives the download library end to end against a local JDK HttpServer that serves one fixed
 * 400,000-byte body and honours a Range header by starting at its offset. Each test starts
 * requests through Download and records listener callbacks as strings in events. It polls with
 * await, which also drains the Robolectric main looper where those callbacks are delivered. The
 * server's sent counter and slow flag let a test act midway through a transfer, and lastRange
 * shows what a resumed request asked for. tearDown shuts the library down and resets the RxJava
 * hooks, so no test leaks into the next.
 */
package com.brirevan.downloadlib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brirevan.downloadlib.data.DownloadModel;
import com.brirevan.downloadlib.internal.ComponentHolder;
import com.brirevan.downloadlib.internal.Error;
import com.brirevan.downloadlib.internal.SynchronousCall;
import com.brirevan.downloadlib.listener.OnDownloadListener;
import com.brirevan.downloadlib.request.DownloadRequest;
import com.brirevan.downloadlib.service.NetworkMonitorService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * At 8,192 bytes a chunk the body takes 49 writes, so with the slow flag's 20 ms per write a
     * transfer lasts about a second and can be caught partway.
     */
    private static final int SIZE = 400_000;

    /**
     * setUp fills it with (byte)(i * 31); for example, index 9 holds 279, truncated to 23. The
     * content therefore varies from byte to byte, and the whole-file comparisons check order as
     * well as length.
     */
    private final byte[] body = new byte[SIZE];
    /**
     * Counts the bytes written across all requests of a test; tests wait on it to reach a point
     * midway through a transfer.
     */
    private final AtomicInteger sent = new AtomicInteger();
    // The server sends the body slowly while slow is set, so that a test can pause it midway.
    private volatile boolean slow;
    /**
     * Holds the Range header of the latest request, or null when none was sent; it is read after a
     * resume to check the offset.
     */
    private volatile String lastRange;
    private HttpServer server;
    private Context context;
    private File dir;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            body[i] = (byte) (i * 31);
        }
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = range;
            // Stripping every non-digit turns a header such as "bytes=123-" into the start offset
            // 123.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // Answers 206 with the remaining length for a ranged request and 200 with the full
            // length otherwise; a resume from 123, for example, announces 399,877 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < SIZE; i += 8192) {
                    out.write(body, i, Math.min(8192, SIZE - i));
                    sent.addAndGet(Math.min(8192, SIZE - i));
                    if (slow) {
                        Thread.sleep(20);
                    }
                }
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        dir = context.getExternalFilesDir("dl");
        // Every test starts on Wi-Fi, so a Wi-Fi-only rule passes until a test switches away.
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Download is driven through static calls, so it is shut down before the next test. The
        // hook reset undoes the TestScheduler that failingUrlsEndInError installs.
        Download.shutDown();
        RxJavaHooks.reset();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls every 10 ms for up to 20 s. Each pass idles the main looper so callbacks posted there
     * run and can add to events. A timeout fails the test through assertTrue instead of hanging.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Each listener appends plain text to events, such as "progress 400000/400000" for the final
     * progress report, so assertions can match strings.
     */
    private DownloadRequest request(String path, String name) {
        return Download.download(context, url(path), dir.getPath(), name).build()
                .setOnProgressListener(progress -> events.add("progress " + progress.currentBytes + "/" + progress.totalBytes))
                .setOnPauseListener(() -> events.add("pause"))
                .setOnAddTaskFailListener(() -> events.add("addTaskFail"));
    }

    /**
     * The shared completion listener records an error by its string form, so tests can search it
     * for fields such as responseCode=404.
     */
    private final OnDownloadListener listener = new OnDownloadListener() {
        @Override
        public void onDownloadComplete() {
            events.add("complete");
        }

        @Override
        public void onError(Error error) {
            events.add("error " + error);
        }
    };

    @Test
    public void downloadArrivesWholeWithProgressAndOneSuccess() throws Exception {
        int id = request("/file.apk", "a.apk").start(listener);

        await(() -> events.contains("complete"));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "a.apk").toPath()));
        assertTrue(events.contains("progress " + SIZE + "/" + SIZE));
        // The pause and second looper drain give any duplicate completion callback time to arrive,
        // so the count of one means something.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.stream().filter("complete"::equals).count());
        DownloadModel model = ComponentHolder.getInstance().getDbHelper().find(id);
        assertEquals("completed", model.getRunningStatus());
        assertEquals(SIZE, model.getDownloadedBytes());

        // cleanUp(0) drops the record of the finished task.
        Download.cleanUp(0);
        assertNull(ComponentHolder.getInstance().getDbHelper().find(id));
    }

    @Test
    public void pauseResumeAndCancel() throws Exception {
        // The slowed server keeps the whole body in flight for about a second, long enough for the
        // pause to land midway.
        slow = true;
        int id = request("/file.apk", "b.apk").start(listener);
        // More than 40,000 bytes sent means several chunks have gone out before the pause.
        await(() -> sent.get() > 40_000);
        Download.pause(id);
        await(() -> events.contains("pause"));
        assertEquals(Status.PAUSED, Download.getStatus(id));
        assertEquals("pause", ComponentHolder.getInstance().getDbHelper().find(id).getRunningStatus());
        // The partial file's length is the resume point: the resumed request must ask for bytes
        // from exactly this offset.
        long partial = new File(dir, "b.apk").length();
        assertTrue(partial > 0 && partial < SIZE);

        slow = false;
        Download.resume(id);
        await(() -> events.contains("complete"));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "b.apk").toPath()));
        // Only the rest was fetched again.
        assertEquals("bytes=" + partial + "-", lastRange);

        // Two more downloads of the same URL: one is cancelled once it runs, and the other by
        // cancelAll.
        slow = true;
        int other = request("/file.apk", "c.apk").start(listener);
        int third = request("/file.apk", "d.apk").start(listener);
        await(() -> Download.getStatus(other) == Status.RUNNING);
        Download.cancel(other);
        // UNKNOWN right after cancel shows the task is forgotten at once, while the third download
        // is still known.
        assertEquals(Status.UNKNOWN, Download.getStatus(other));
        Download.cancelAll();
        assertNull(Download.getStatus(third)); // the queue emptied, so the library shut down
        // Gives late callbacks from the cancelled tasks time to arrive before the checks that none
        // reported an error and that only the resumed download completed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        assertEquals(1, events.stream().filter("complete"::equals).count());
        // The cancelled download's partial file is removed.
        assertFalse(new File(dir, "c.apk").exists());
    }

    @Test
    public void networkAndSpaceRulesRefuseOrPause() throws Exception {
        // Mobile data is active, so the Wi-Fi-only request below is refused when added, which
        // shows as onAddTaskFail.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        Download.download(context, url("/file.apk"), dir.getPath(), "e.apk")
                .setNetWorkType(NetworkType.NETWORK_ONLY_WIFI).build()
                .setOnAddTaskFailListener(() -> events.add("addTaskFail")).start(listener);
        await(() -> events.contains("addTaskFail"));

        events.clear();
        // The fifth argument declares a size far beyond any free space, so this add fails on the
        // space rule.
        Download.download(context, url("/file.apk"), dir.getPath(), "f.apk", Long.MAX_VALUE / 4).build()
                .setOnAddTaskFailListener(() -> events.add("addTaskFail")).start(listener);
        await(() -> events.contains("addTaskFail"));

        // On Wi-Fi a Wi-Fi-only download runs; the switch to mobile data pauses it.
        events.clear();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        slow = true;
        int id = Download.download(context, url("/file.apk"), dir.getPath(), "g.apk")
                .setNetWorkType(NetworkType.NETWORK_ONLY_WIFI).build()
                .setOnPauseListener(() -> events.add("pause")).start(listener);
        // The network monitor is created before the connectivity broadcast, so the change has
        // something to receive it.
        Robolectric.buildService(NetworkMonitorService.class).create();
        await(() -> sent.get() > 20_000);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Changing the shadow alone sends nothing; this broadcast tells the app the network
        // changed.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> events.contains("pause"));
        assertEquals(Status.PAUSED, Download.getStatus(id));
    }

    @Test
    public void failingUrlsEndInError() throws Exception {
        request("/missing.apk", "h.apk").start(listener);
        // The server has no context for this path and answers 404, so the download ends in an
        // error naming that response code.
        await(() -> events.stream().anyMatch(e -> e.startsWith("error") && e.contains("responseCode=404")));

        // An unreachable server: the retries wait 5 s each, on the scheduler the test drives.
        TestScheduler scheduler = new TestScheduler();
        // Every request for the computation scheduler now gets the test scheduler; tearDown's
        // reset removes the hook.
        RxJavaHooks.setOnComputationScheduler(s -> scheduler);
        events.clear();
        // With the server stopped, its port refuses connections.
        server.stop(0);
        // Run on the caller's thread, the download answers with the connection error.
        assertTrue(new SynchronousCall(request("/file.apk", "j.apk")).execute().getError().isConnectionError());
        request("/file.apk", "i.apk").start(listener);
        // Three advances of 5 s, each after 300 ms for the download thread to reach its next wait,
        // let the waits between attempts pass.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        }
        await(() -> events.stream().anyMatch(e -> e.startsWith("error") && e.contains("connectionError=true")));
        // Exactly one error for the whole retry sequence: attempts before the last report nothing
        // to the listener.
        assertEquals(Arrays.asList(1L), Arrays.asList(events.stream().filter(e -> e.startsWith("error")).count()));
    }
}
