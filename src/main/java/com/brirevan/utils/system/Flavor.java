/*
 * Groups string constants for API level and screen density variants into nested holder classes,
 * such as Flavor.Api._25.
 */
package com.brirevan.utils.system;

public final class Flavor {
    public static final class Api {
        public static final String _25 = "api25";
        public static final String _19 = "api19";
    }

    public static final class Dpi {
        public static final String _xhdpi = "xhdpi";
        public static final String _hdpi = "hdpi";
    }
}
