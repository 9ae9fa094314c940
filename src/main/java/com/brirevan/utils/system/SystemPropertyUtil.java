/*
 * Static pass-throughs to android.os.SystemProperties. Reads fall back to the given default when a
 * key is unset.
 */
package com.brirevan.utils.system;

import android.os.SystemProperties;

/**
 * The watch's system properties (android.os.SystemProperties).
 */
public class SystemPropertyUtil {

    public static String getString(String key, String defValue) {
        return SystemProperties.get(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return SystemProperties.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SystemProperties.getBoolean(key, defValue);
    }

    public static void setString(String key, String value) {
        SystemProperties.set(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        // Writes the text true or false, which getBoolean reads back.
        SystemProperties.set(key, String.valueOf(value));
    }
}
