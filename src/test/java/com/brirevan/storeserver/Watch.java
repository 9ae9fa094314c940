/*
 * Gives tests one object for the device. It sets network, free storage and battery through
 * Robolectric shadows and a sticky broadcast, and step moves the app forward. step drains the main
 * looper, then turns the services the app asked Robolectric to start or stop into
 * ServiceController lifecycles. It keeps one controller per class in services and mirrors that map
 * into the ActivityManager's running list. until and runFor repeat step every 20 ms, the first
 * until a condition holds and the second for a set time.
 */
package com.brirevan.storeserver;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch around the app under Robolectric: its network and battery, and the services the app
 * starts, each run as Android runs them (one instance a class, onStartCommand per start, destroyed
 * when stopped).
 */
public class Watch {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name; an entry exists from just before onCreate until destroy removes
     * it.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Shared by all services, so each onStartCommand gets a fresh id, the first being 1.
     */
    private int startId;

    public Watch() {
        // The watch has been up for a while.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
    }

    public void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, so network(-1) means offline.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Free storage, in blocks of 4 KiB. */
    public void storage(int freeBlocks) {
        // Reports 1,000,000 total blocks, with freeBlocks both free and available; for example,
        // 2,560 free blocks is 10 MiB.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                1_000_000, freeBlocks, freeBlocks);
    }

    public void battery(int level, boolean plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // The temperature is fixed at 300, in the tenths of a degree that EXTRA_TEMPERATURE uses,
        // which is 30.0 C.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        battery.putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING
                : BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Sticky, so the app can read the last battery state by registering for it at any time, as
        // Android allows.
        app.sendStickyBroadcast(battery);
    }

    @SuppressWarnings("unchecked")
    public void step() {
        // Posted work runs first, since that is where the app asks for services to start or stop.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Stops are handled before starts, so a service stopped and started again in one pass is
        // destroyed and then built fresh.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            destroy(intent.getComponent().getClassName());
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            // On the first start of a class the controller is built, listed as running and then
            // created; later starts reuse it and only deliver onStartCommand.
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
                // Published before create, so the service already appears running while its
                // onCreate runs.
                publishRunning();
                controller.create();
            }
            // withIntent hands over this start's intent, not the one the controller was built
            // with.
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        // Copied to an array because destroy removes entries from the map inside the loop.
        for (String name : services.keySet().toArray(new String[0])) {
            // A service that called stopSelf is destroyed here, after the start that stopped it.
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                destroy(name);
            }
        }
        // Drains again so work posted by onCreate, onStartCommand or onDestroy runs in the same
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stopped service leaves the ActivityManager's list before its onDestroy has an effect. */
    private void destroy(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        // A name not in the map, such as a stop for a service never started here, is ignored.
        if (controller != null) {
            publishRunning();
            controller.destroy();
        }
    }

    /** The watch's ActivityManager lists the services that run. */
    private void publishRunning() {
        // Rebuilt from the map on every change, so the list always matches services.
        java.util.List<android.app.ActivityManager.RunningServiceInfo> running = new java.util.ArrayList<>();
        for (String name : services.keySet()) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app, name);
            running.add(info);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * A system broadcast with data, such as a package removed: Robolectric routes manifest
     * receivers by action alone, so the receivers the package manager resolves for it are called.
     */
    public void systemBroadcast(Intent intent) throws ReflectiveOperationException {
        // Each resolved receiver class is built with its no-argument constructor and gets
        // onReceive directly on the test thread, a fresh instance every time.
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((android.content.BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // step then runs whatever the receivers posted or started.
        step();
    }

    public boolean running(Class<? extends Service> service) {
        // True by class name from the first handled start until destroy.
        return services.containsKey(service.getName());
    }

    /** Runs the watch until the condition holds. */
    public void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 s through a failed assertion.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
            Thread.sleep(20);
        }
    }

    /** Runs the watch for a while, for what must not happen. */
    public void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Keeps stepping for the whole time, so anything the app would do in that window does
        // happen before the caller checks that it did not.
        while (System.currentTimeMillis() < end) {
            step();
            Thread.sleep(20);
        }
    }
}
