package com.brirevan.im.core.common;

/**
 * Log Tag 管理
 *
 */
public class LogTag {

    private static final String PREFIX = "IM-Core";

    /**
     * 获取带moduleName的log tag
     *
     * @param moduleName module名称
     */
    public static String tag(String moduleName) {
        // Yields tags like "IM-Core-Entity"; a null moduleName gives "IM-Core-null".
        return PREFIX + "-" + moduleName;
    }

    /**
     * 获取默认log tag
     */
    public static String tag() {
        return PREFIX;
    }
}
