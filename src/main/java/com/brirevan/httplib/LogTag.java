/*
 * Prefixes log tags, so tag("Net") gives "HttpLib_Net".
 */
package com.brirevan.httplib;

public class LogTag {

    public static String tag(String name) {
        return "HttpLib_" + name;
    }
}
