/*
 * Stand-in for the watch device of the account-service client, a host program this machine
 * lacks. It answers from the watch's system properties that a run sets.
 */
package com.brirevan.system.account;

import android.content.Context;
import android.os.SystemProperties;

public class WatchDevice implements Device {

    public WatchDevice(Context context) {
    }

    @Override
    public String getWatchVersion() {
        return SystemProperties.get("ro.product.current.softversion", "");
    }

    @Override
    public String getSystemProperty(String key) {
        return SystemProperties.get(key, "");
    }
}
