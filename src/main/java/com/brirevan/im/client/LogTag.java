/*
 * Builds IM log tags, so tag("Socket") gives "IM-Client-Socket".
 */
package com.brirevan.im.client;

public class LogTag {

    private static final String PREFIX = "IM-Client";

    public static String tag(String moduleName) {
        return PREFIX + "-" + moduleName;
    }
}
