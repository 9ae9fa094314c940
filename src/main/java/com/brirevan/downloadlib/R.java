package com.brirevan.downloadlib;

public final class R {
    private R() { }

    public static final class color {
        private color() { }

        public static final int colorAccent = 2130968629;
        public static final int colorPrimary = 2130968630;
        public static final int colorPrimaryDark = 2130968631;
    }

    public static final class string {
        private string() { }

        public static final int app_name = 2131361838;
    }
}
