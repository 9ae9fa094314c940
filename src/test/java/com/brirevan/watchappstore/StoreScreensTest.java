/*
 * Drives the store's screens against the StoreServer started in WatchTest. Each test seeds store,
 * opens activities through open and checks what the screens show and what the app sent back. Data
 * loads finish asynchronously, so tests wait with watch.until. Activity results are handed back by
 * hand with receiveResult. The helpers read list rows only after layout sizes the window at 320 by
 * 3000. Screens opened through open are closed after each test, before WatchTest stops the server.
 */
package com.brirevan.watchappstore;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.storeserver.StoreServer;
import com.brirevan.storeserver.WatchTest;
import com.brirevan.utils.storage.SharedManager;
import com.brirevan.watchappstore.adapter.AppDownloadAdapter;
import com.brirevan.watchappstore.module.view.AppDetailActivity;
import com.brirevan.watchappstore.module.view.AppDownloadActivity;
import com.brirevan.watchappstore.module.view.LookPictureActivity;
import com.brirevan.watchappstore.module.view.ClassifyActivity;
import com.brirevan.watchappstore.module.view.ComplaintActivity;
import com.brirevan.watchappstore.module.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest extends WatchTest {

    /** Lays the screen out as the watch would, tall enough that every row of its list is bound. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the window at 320 by 3000 whatever the device configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 3000);
    }

    /** The app rows the list shows: "name: status". */
    public static List<String> rows(Activity activity, int listId) {
        layout(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            // Children without a tv_app_name view are skipped, so other kinds of list item don't
            // break the row list.
            if (name != null) {
                rows.add(name.getText() + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_app_status)).getText());
            }
        }
        return rows;
    }

    static View row(Activity activity, int listId, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (text != null && name.contentEquals(text.getText())) {
                // Returns the row's rl_app_info_item view, which the tests click, rather than the
                // name text.
                return list.getChildAt(i).findViewById(R.id.rl_app_info_item);
            }
        }
        // Failing with the missing name makes a wrong or unbound row show clearly in the test
        // report.
        throw new AssertionError("no row " + name);
    }

    /**
     * Every controller opened in a test is kept here so closeScreens can take it down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen as the watch does; after the test it is closed as Back closes it. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // JUnit runs a subclass's @After methods before the superclass's, so screens are
            // destroyed before WatchTest.stopServer runs.
            controller.pause().stop().destroy();
        }
    }

    private MainActivity home() {
        // Opened with no intent and given window focus. The cached start below skips the focus
        // call.
        return open(MainActivity.class, null).windowFocusChanged(true).get();
    }

    @Test
    public void homeShowsTheServersListPageByPageAndRetriesAfterAnError() throws Exception {
        // The store reports Math Star at version 10 and Timer at version 2 as installed on the
        // watch.
        store.installed.put("com.example.mathstar", 10);
        store.installed.put("com.example.timer", 2);
        MainActivity activity = home();
        // Binding the last rows asks for the next page of 8, until the server has no more.
        watch.until(() -> rows(activity, R.id.recycle_view).size() == 10);
        // Ten rows means one page of 8 plus a final page of 2, and New Robot is the last row, at
        // index 9.
        assertEquals("New Robot: Not installed", rows(activity, R.id.recycle_view).get(9));
        // Each row shows the app's store status, and follows the watch's installs and removals.
        assertTrue(rows(activity, R.id.recycle_view).containsAll(java.util.Arrays.asList(
                "Math Star: Update ready", "Timer: Installed", "Word Garden: Not installed")));
        // The rows are checked straight after these broadcasts, with no wait, so the list must
        // update while the broadcast is delivered.
        watch.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.wordgarden")));
        watch.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.timer")));
        assertTrue(rows(activity, R.id.recycle_view).containsAll(java.util.Arrays.asList(
                "Timer: Not installed", "Word Garden: Installed")));
        assertEquals("Recommended", ((TextView) activity.findViewById(R.id.tv_setting_item_title)).getText().toString());
        // Waits until the bottom title reports that the server has nothing more to send.
        watch.until(() -> "No more apps".equals(((TextView) activity.findViewById(R.id.tv_bottom_title)).getText().toString()));

        // The next start shows the cached list at once, before the server answers.
        int port = server.getPort();
        // With the server stopped, any load from now on fails.
        server.stop();
        MainActivity again = open(MainActivity.class, null).get();
        // The cache holds the last page the server sent.
        assertEquals(2, rows(again, R.id.recycle_view).size());

        // Without a cache, a failed load shows the error view; a tap on it loads again.
        SharedManager.getInstance(app).remove("app_store_recommended_detail");
        MainActivity third = home();
        // A ViewStub is removed from the hierarchy once it is inflated, so a null lookup means the
        // error view is now in place.
        watch.until(() -> third.findViewById(R.id.view_stub_net_error) == null);
        // Replacing the field also makes WatchTest.stopServer stop this server rather than the one
        // already stopped.
        server = new StoreServer(new File("stubs/com/brirevan/storeserver/seed.json"), port);
        View error = third.findViewById(R.id.view_net_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        // At least 8 rows means the retry loaded the first page.
        watch.until(() -> rows(third, R.id.recycle_view).size() >= 8);
    }

    /** The category rows: "name" or "name (red dot)". */
    static List<String> classifyRows(Activity activity) {
        layout(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_root);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView dot = (TextView) list.getChildAt(i).findViewById(R.id.tv_red_dot);
            // Every category row must hold both a name view and a dot view; the dot's text is
            // appended only while the dot is visible.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_classify_name)).getText()
                    + (dot.getVisibility() == View.VISIBLE ? " (" + dot.getText() + ")" : ""));
        }
        return rows;
    }

    /**
     * Keeps the intent started for a result, so receiveResult can match the reply to its request.
     */
    private Intent categoriesIntent;

    private ClassifyActivity openCategories(MainActivity home) throws InterruptedException {
        // Taps less than a second apart count as one.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        // Both the Robolectric clock and the real clock move on by more than a second, since
        // either may be the one the tap check reads.
        Thread.sleep(1100);
        home.findViewById(R.id.rl_watch_store_bar_classify).performClick();
        // MainActivity starts the categories screen for a result, so this lookup finds it and its
        // intent can be reused below.
        Intent intent = categoriesIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        return open(ClassifyActivity.class, intent).get();
    }

    @Test
    public void categoriesReloadHomeAndOpenTheDownloadManager() throws Exception {
        store.installed.put("com.example.mathstar", 10);
        MainActivity home = home();
        // The first page of 8 shows that the home list has loaded before categories are opened.
        watch.until(() -> rows(home, R.id.recycle_view).size() == 8);
        ClassifyActivity categories = openCategories(home);
        // The Updates count of 1 appears only after the categories screen has finished its own
        // load.
        watch.until(() -> classifyRows(categories).contains("Updates (1)"));
        assertTrue(classifyRows(categories).toString(), classifyRows(categories).containsAll(
                java.util.Arrays.asList("Learning", "Games", "Tools", "Downloads")));

        clickClassify(categories, "Games");
        // Picking a category only finishes the screen; the home screen gets the choice in the next
        // step.
        assertTrue(categories.isFinishing());
        // Robolectric does not pass results between separately built activities, so the result
        // intent is handed to home by hand.
        shadowOf(home).receiveResult(categoriesIntent, Activity.RESULT_OK,
                shadowOf(categories).getResultIntent());
        // The Games category holds 5 rows in the seeded store.
        watch.until(() -> rows(home, R.id.recycle_view).size() == 5);
        assertEquals("Games", ((TextView) home.findViewById(R.id.tv_setting_item_title)).getText().toString());

        // Uninstall lists the apps on the watch; a removed app leaves it.
        ClassifyActivity again = openCategories(home);
        watch.until(() -> classifyRows(again).contains("Uninstall"));
        clickClassify(again, "Uninstall");
        shadowOf(home).receiveResult(categoriesIntent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // Only Math Star is still reported as installed, because the first test's broadcasts don't
        // carry over, so the Uninstall list holds just that row.
        watch.until(() -> rows(home, R.id.recycle_view).equals(java.util.Arrays.asList("Math Star: Update ready")));
        watch.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.mathstar")));
        assertTrue(rows(home, R.id.recycle_view).isEmpty());
        // Laid out again before the empty view's text is read.
        layout(home);
        assertEquals("No apps to uninstall", ((TextView) home.findViewById(R.id.tv_empty_desc)).getText().toString());

        ClassifyActivity third = openCategories(home);
        watch.until(() -> classifyRows(third).contains("Downloads"));
        clickClassify(third, "Downloads");
        // Downloads opens the download manager directly instead of returning a category to home.
        assertEquals(AppDownloadActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());

        // Back in Recommended, the views counted for Math Star keep each category once.
        ClassifyActivity fourth = openCategories(home);
        watch.until(() -> classifyRows(fourth).contains("Recommended"));
        clickClassify(fourth, "Recommended");
        shadowOf(home).receiveResult(categoriesIntent, Activity.RESULT_OK, shadowOf(fourth).getResultIntent());
        watch.until(() -> rows(home, R.id.recycle_view).size() == 8);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycle_view);
        // The adapter keeps one string per package. After Recommended, Games, Uninstall and
        // Recommended again, Math Star's value must be exactly "-1,-3,", with no category
        // repeated.
        assertEquals("-1,-3,", ((AppDownloadAdapter) list.getAdapter()).getLookNum().get("com.example.mathstar"));
    }

    private static void clickClassify(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_classify_name)).getText())) {
                // The whole row item is clicked, not the name view inside it.
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private AppDetailActivity openDetail(MainActivity home, String name) throws InterruptedException {
        // Waits for the first page so the named row exists before it is tapped.
        watch.until(() -> rows(home, R.id.recycle_view).size() >= 8);
        Thread.sleep(1100); // taps less than a second apart count as one
        row(home, R.id.recycle_view, name).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return open(AppDetailActivity.class, intent).get();
    }

    /** The broadcasts of that action that carry a request ("content"). */
    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts carrying a content extra count. The list holds every matching
            // broadcast sent during the test, in send order.
            if (action.equals(intent.getAction()) && intent.getStringExtra("content") != null) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void detailShowsTheAppAndAsksForTheInstall() throws Exception {
        // Opened without an app, the screen just closes.
        assertTrue(open(AppDetailActivity.class, new Intent(app, AppDetailActivity.class)).get().isFinishing());
        MainActivity home = home();
        AppDetailActivity detail = openDetail(home, "Math Star");
        assertEquals("Math Star", ((TextView) detail.findViewById(R.id.tv_app_name)).getText().toString());
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.rv_view_picture);
        // The screenshots load after the screen opens, so the test waits until the adapter holds
        // all 3.
        watch.until(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 3);
        layout(detail);
        pictures.getChildAt(0).performClick();
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookPictureActivity.class.getName(), picture.getComponent().getClassName());
        // Opening the picture screen through open makes it close after the test as well.
        open(LookPictureActivity.class, picture);

        // An app that is not installed can't be scored.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_score).getVisibility());

        Thread.sleep(1100);
        detail.findViewById(R.id.btn_app_action).performClick();
        // On Wi-Fi the store takes the install at once; the request goes on to PushReceiver.
        watch.until(() -> !broadcasts("com.brirevan.action.intent.APP_STORE").isEmpty());
        // The store must have recorded exactly one install request for Math Star.
        assertEquals(Integer.valueOf(1), store.wanted.get("com.example.mathstar"));
        String push = broadcasts("com.brirevan.action.intent.APP_STORE").get(0).getStringExtra("content");
        // The pushed request must name the package and carry status 2. The message argument prints
        // the whole push when the check fails.
        assertTrue(push, push.contains("\"packageName\":\"com.example.mathstar\"") && push.contains("\"status\":2"));
    }

    @Test
    public void installedAppIsScoredAndUninstallClosesOnceTheWatchRemovedIt() throws Exception {
        store.installed.put("com.example.timer", 2);
        AppDetailActivity detail = openDetail(home(), "Timer");
        // The button reads Uninstall only after the detail has learned that Timer is installed.
        watch.until(() -> "Uninstall".contentEquals(((android.widget.Button) detail.findViewById(R.id.btn_app_action)).getText()));
        // An installed app can be scored.
        detail.findViewById(R.id.iv_big_score4).performClick();
        // The score is sent asynchronously, so the test waits until the store has recorded 4 under
        // key 105.
        watch.until(() -> Integer.valueOf(4).equals(store.scores.get(105)));
        assertTrue(detail.findViewById(R.id.iv_big_score4).isSelected());
        Thread.sleep(1100);
        detail.findViewById(R.id.btn_app_action).performClick();
        // The action tap opens a confirmation dialog, and its right button confirms the uninstall.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.brirevan.ui.widget.dialog.NormalIconDialog) confirm).getRightButton().performClick();
        watch.step();
        String push = broadcasts("com.brirevan.action.intent.APP_STORE").get(0).getStringExtra("content");
        // The uninstall request goes out with status 10.
        assertTrue(push, push.contains("\"status\":10"));
        // The detail waits on its spinner until the watch reports the package removed.
        assertTrue(!detail.isFinishing());
        watch.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.timer")));
        // The removal broadcast closes the detail as soon as it is delivered.
        assertTrue(detail.isFinishing());
    }

    private static LocalAppInfo task(String packageName, String name, int localAction, int progress) {
        LocalAppInfo row = new LocalAppInfo();
        row.setPackageName(packageName);
        row.setName(name);
        row.setLocalAction(localAction);
        row.setProgress(progress);
        // Every task row is built with network mode 2 and service action 2; only package, name,
        // local action and progress vary.
        row.setNetWorkMode(2);
        row.setServiceAction(2);
        return row;
    }

    private List<String> requests() {
        List<String> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.brirevan.action.receiver.REQUEST_DOWNLOAD".equals(intent.getAction())) {
                // Collected in send order, so index i is the i-th download request of the test.
                found.add(intent.getStringExtra("downloadRequest"));
            }
        }
        return found;
    }

    @Test
    public void downloadManagerShowsTheTasksAndControlsThem() throws Exception {
        // Rows written straight into updateApp.db before the manager opens; the manager lists them
        // from there.
        RxDao<LocalAppInfo> tasks = new RxDao<>(app, LocalAppInfo.class, "updateApp.db");
        tasks.insert(task("com.example.drumkit", "Drum Kit", 1, 40));
        tasks.insert(task("com.example.piano", "Piano", 8, 10));
        AppDownloadActivity manager = open(AppDownloadActivity.class, null).windowFocusChanged(true).get();
        // The row with local action 1 must read Downloading, and the one with local action 8 must
        // read Paused.
        watch.until(() -> rows(manager, R.id.recycle_view).containsAll(
                java.util.Arrays.asList("Drum Kit: Downloading", "Piano: Paused")));

        // A progress broadcast moves the row.
        Intent progress = new Intent("com.brirevan.app.download.status");
        progress.putExtra("package", "com.example.drumkit");
        progress.putExtra("progress", 60);
        progress.putExtra("status", 1);
        app.sendBroadcast(progress);
        // The broadcast is handled through watch.step before the row is laid out and checked.
        watch.step();
        layout(manager);
        // The row's circular progress bar must reach 60, the value carried by the broadcast.
        watch.until(() -> ((com.brirevan.ui.widget.animation.progressview.CircleProgressBar) row(manager,
                R.id.recycle_view, "Drum Kit").findViewById(R.id.progress_view)).getProgress() == 60);

        // A tap pauses a running download and resumes a paused one; a long press cancels.
        Thread.sleep(1100);
        row(manager, R.id.recycle_view, "Drum Kit").performClick();
        watch.until(() -> requests().size() == 1);
        // Tapping the running Drum Kit row gives the first request, which must carry action 2.
        assertTrue(requests().get(0), requests().get(0).contains("\"action\":2"));
        Thread.sleep(1100);
        row(manager, R.id.recycle_view, "Piano").performClick();
        watch.until(() -> requests().size() == 2);
        // Tapping the paused Piano row gives the second request, with action 1.
        assertTrue(requests().get(1), requests().get(1).contains("\"action\":1"));
        row(manager, R.id.recycle_view, "Piano").performLongClick();
        ((com.brirevan.ui.widget.dialog.NormalIconDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getRightButton().performClick();
        watch.until(() -> requests().size() == 3);
        // The long press and the confirm tap give the third request, with action 3.
        assertTrue(requests().get(2), requests().get(2).contains("\"action\":3"));
    }

    @Test
    public void complaintIsCheckedSentAndReturnsToTheDetail() throws Exception {
        Intent intent = new Intent(app, ComplaintActivity.class);
        intent.putExtra("appId", 104);
        intent.putExtra("versionCode", 1);
        // Opened directly with an app id and version code, as the detail screen would pass them.
        ComplaintActivity complaint = open(ComplaintActivity.class, intent).get();
        android.widget.EditText text = (android.widget.EditText) complaint.findViewById(R.id.et_feedback_content);
        View submit = complaint.findViewById(R.id.btn_feedback_submit);

        // With no text, the submit button is disabled.
        assertFalse(submit.isEnabled());
        // Builds a string of 101 'a' characters, one over the limit the toast names. The button is
        // enabled, but the click is turned away.
        text.setText(new String(new char[101]).replace('\0', 'a'));
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("At most 100 characters", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);
        text.setText("The sound is too loud");
        // A network type of -1 leaves the watch with no network, so sending must fail before any
        // request is made.
        watch.network(-1);
        submit.performClick();
        assertEquals("The network is unreachable", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);
        watch.network(ConnectivityManager.TYPE_WIFI);
        submit.performClick();
        watch.until(complaint::isFinishing);
        // The first comment the store received must carry the text exactly as typed.
        assertEquals("The sound is too loud", store.comments.get(0).get("content").getAsString());
        Intent back = shadowOf(complaint).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), back.getComponent().getClassName());
        // The screen goes back with CLEAR_TOP and SINGLE_TOP together, so an open detail screen is
        // brought forward instead of a new one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }
}
