/*
 * Stand-in for the client of the watch's account service, a host program this machine lacks.
 * It answers from the watch's settings that a run sets: system properties.
 */
package com.brirevan.system.account;

import android.content.Context;
import android.os.SystemProperties;

public class WatchAccountBase {

    static final String KEY_WATCH_ID = "persist.sys.account.watchid";
    static final String KEY_MODULE_SWITCH = "persist.sys.account.switch.";

    /**
     * The bound watch's id; empty when the watch has none.
     */
    public static String getAccountWatchId(Context context) {
        return SystemProperties.get(KEY_WATCH_ID, "");
    }

    /**
     * The parent's switch of a module, by its id; the default when the parent set none.
     */
    public static boolean queryModuleSwitchByBoolean(Context context, int moduleId, boolean defValue) {
        return SystemProperties.getBoolean(KEY_MODULE_SWITCH + moduleId, defValue);
    }
}
