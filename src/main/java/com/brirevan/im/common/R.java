package com.brirevan.im.common;

/**
 * 类描述：系统资源
 *
 */
public final class R {

    private R() {
    }

    //字符串
    public static final class string {
        private string() {
        }

        public final static int app_name = 0x7f0a002e;

    }
}
