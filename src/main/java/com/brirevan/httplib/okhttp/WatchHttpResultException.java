/*
 * Carries the server's failure code as an unchecked exception; HttpRxJavaCallback throws it, and
 * callers read the code back through getCode.
 */
package com.brirevan.httplib.okhttp;

/**
 * The server answered with a code other than success; the message holds that code.
 */
public class WatchHttpResultException extends RuntimeException {

    private final String code;

    public WatchHttpResultException(String code) {
        super("server code " + code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
