/*
 * Builds module log tags with a fixed prefix, so tag("Cache") returns "DNS-Cache".
 */
package com.brirevan.dns;

public class LogTag {

    private static final String PREFIX = "DNS";

    public static String tag(String moduleName) {
        return PREFIX + "-" + moduleName;
    }
}
