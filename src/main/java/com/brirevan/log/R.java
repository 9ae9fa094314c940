package com.brirevan.log;

public final class R {

    private R() {

    }

    public static final class string {
        public static final int app_name = 2131361838;

        private string() {
        }
    }

}
