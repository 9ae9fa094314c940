/*
 * Returns the wall-clock time in milliseconds since the Unix epoch.
 */
package com.brirevan.utils.date;

public class SystemDateUtil {

    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }
}
