package com.brirevan.watchappstore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.storeserver.StoreFixture;
import com.brirevan.storeserver.StoreServer;
import com.brirevan.storeserver.Watch;
import com.brirevan.utils.storage.SharedManager;
import com.brirevan.watchappstore.module.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Watch watch = new Watch();
    private StoreServer server;
    private StoreServer.Watch store;

    @Before
    public void setUp() throws Exception {
        if (System.getProperty("showlog") != null) ShadowLog.stream = System.out;
        server = StoreFixture.start(app);
        store = server.watch(StoreFixture.WATCH_ID);
        watch.network(ConnectivityManager.TYPE_WIFI);
        watch.battery(80, false);
        watch.storage(100_000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lays the screen out as the watch would, tall enough that every row of its list is bound. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 3000);
    }

    /** The app rows the list shows: "name: status". */
    static List<String> rows(Activity activity, int listId) {
        layout(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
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
                return list.getChildAt(i).findViewById(R.id.rl_app_info_item);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    @Test
    public void homeShowsTheServersListPageByPageAndRetriesAfterAnError() throws Exception {
        MainActivity activity = home();
        // Binding the last rows asks for the next page of 8, until the server has no more.
        watch.until(() -> rows(activity, R.id.recycle_view).size() == 10);
        assertTrue(rows(activity, R.id.recycle_view).get(9).startsWith("New Robot"));
        assertEquals("Recommended", ((TextView) activity.findViewById(R.id.tv_setting_item_title)).getText().toString());
        watch.until(() -> "No more apps".equals(((TextView) activity.findViewById(R.id.tv_bottom_title)).getText().toString()));

        // The next start shows the cached list at once, before the server answers.
        int port = server.getPort();
        server.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cache holds the last page the server sent.
        assertEquals(2, rows(again, R.id.recycle_view).size());

        // Without a cache, a failed load shows the error view; a tap on it loads again.
        SharedManager.getInstance(app).remove("app_store_recommended_detail");
        MainActivity third = home();
        watch.until(() -> third.findViewById(R.id.view_stub_net_error) == null);
        server = new StoreServer(new File("stubs/com/brirevan/storeserver/seed.json"), port);
        View error = third.findViewById(R.id.view_net_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        watch.until(() -> rows(third, R.id.recycle_view).size() >= 8);
    }
}
