/*
 * Reads the charging state from the sticky battery broadcast without keeping a receiver
 * registered.
 */
package com.brirevan.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtil {

    /**
     * Whether the battery is charging or full on the charger, from the last battery broadcast.
     */
    public static boolean isCharge(Context context) {
        // With a null receiver this only returns the last sticky intent, or null when none has
        // been sent yet.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
