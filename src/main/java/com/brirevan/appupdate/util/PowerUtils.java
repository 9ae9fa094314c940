/*
 * Reads battery state from the sticky battery-changed broadcast and turns it into yes/no checks
 * for charging, low level and high temperature, and also offers a system reboot. Each check calls
 * getPowerStatus anew, so nothing is cached and every answer reflects the latest sticky broadcast
 * at call time.
 */
package com.brirevan.appupdate.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.log.LogUtil;

/**
 * Desc: 电量变化Utils
 */
public class PowerUtils {

    private static final String TAG = Constants.TAG + "PowerUtils";

    private static Intent getPowerStatus( Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null when there is none. On null, each caller falls
        // back to its default.
        return context.registerReceiver(null, intentFilter);
    }

    public static boolean isPlugin( Context context) {
        Intent intent = getPowerStatus(context);
        boolean charge = false;
        if (intent != null) {
            int plugin = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC and USB count as plugged in. Any other value gives false, including the -1
            // default when the extra is missing.
            if (plugin == BatteryManager.BATTERY_PLUGGED_AC
                    || plugin == BatteryManager.BATTERY_PLUGGED_USB) {
                charge = true;
            }
        }
        return charge;
    }

    public static int getTemperature( Context context) {
        Intent intent = getPowerStatus(context);
        // Returns 0 when there is no battery intent and -1 when the intent lacks the extra. The
        // platform reports this value in tenths of a degree Celsius, e.g. 372 for 37.2°C.
        int temp = 0;
        if (intent != null) {
            temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        }
        return temp;
    }

    /**
     * 是否低电
     * @param context
     * @return
     */
    public static boolean isLowBattery( Context context) {
        Intent intent = getPowerStatus(context);
        boolean isLow = false;
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            LogUtil.d(TAG, "Power Level = " + level);
            // The raw level is compared as it is: 29 gives true and 30 gives false. A missing
            // extra yields -1, which also counts as low.
            if (level < 30) {
                isLow = true;
            }
        }
        return isLow;
    }

    /**
     * 是否极度低电
     * @param context
     * @return
     */
    public static boolean isLowerTenBattery( Context context) {
        Intent intent = getPowerStatus(context);
        boolean isLow = false;
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            LogUtil.d(TAG, "Power Level = " + level);
            // Same as isLowBattery with a threshold of 10: 9 is low and 10 is not, and the -1
            // default also counts as low.
            if (level < 10) {
                isLow = true;
            }
        }
        return isLow;
    }

    /**
     * 重启系统
     * @param context
     */
    public static void reboot( Context context) {
        PowerManager powerManager =
                (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        LogUtil.d(TAG, "Reboot System! PowerManager Is Null  = " + (null == powerManager));
        if (null != powerManager) {
            // The reason string is handed to the platform. The call needs the system REBOOT
            // permission and does not return if the reboot succeeds.
            powerManager.reboot("Install Launcher");
        }
    }

    /**
     * 是否高温
     */
    public static boolean isHighTemp( Context context) {
        int temp = getTemperature(context);
        // The threshold sits 5 below the configured warning value, e.g. a warning value of 450
        // gives true for temperatures of 445 and above. With no battery intent the temperature is
        // 0, so the result is false unless the warning value is 5 or less.
        boolean isHighTemp = (temp >= (PropertiesUtil.getWarnTemp() - 5));
        LogUtil.i(TAG, "is high temp :" + isHighTemp);
        return isHighTemp;
    }
}
