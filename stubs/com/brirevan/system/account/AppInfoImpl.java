/*
 * Stand-in for the client of the watch's account service, a host program this machine lacks.
 * It answers from the watch's settings that a run sets: system properties.
 */
package com.brirevan.system.account;

import android.content.Context;
import android.os.SystemProperties;

public class AppInfoImpl {

    static final String KEY_ENC_SWITCH = "persist.sys.account.encswitch";
    static final String KEY_GREY = "persist.sys.account.grey";
    static final String KEY_RSA_PUBLIC_KEY = "persist.sys.account.rsakey";
    static final String KEY_VERSION = "persist.sys.account.version";

    private static AppInfoImpl defaultInstance;

    private AppInfoImpl() {
    }

    public static synchronized AppInfoImpl getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new AppInfoImpl();
        }
        return defaultInstance;
    }

    public int getEncSwitch() {
        return SystemProperties.getInt(KEY_ENC_SWITCH, 0);
    }

    public String getGrey() {
        return SystemProperties.get(KEY_GREY, "0");
    }

    public String getRsaPublicKey() {
        return SystemProperties.get(KEY_RSA_PUBLIC_KEY, "");
    }

    public String getVersion() {
        return SystemProperties.get(KEY_VERSION, "");
    }
}
