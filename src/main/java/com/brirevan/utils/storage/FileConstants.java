/*
 * Holds string names for storage directories and files. Each name is a plain identifier with no
 * path separators.
 */
package com.brirevan.utils.storage;

public class FileConstants {
    public static final String COMMON="common";
    public static String CONSTANTS_FILE="constants.txt";
    public static final String CONFIG_FILE="AppConfig";
    public static final String LOG="logs";
    public static final String CRASH="crash";
    public static final String HEAD="head";
    public static final String QINIU="qiniu";
}
