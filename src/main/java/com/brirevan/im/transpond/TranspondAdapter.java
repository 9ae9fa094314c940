/*
 * Implemented by the app to send HTTP requests; the answer comes later through the given
 * ITranspondCallback.
 */
package com.brirevan.im.transpond;

/**
 * Relays an HTTP request (method 0 GET, 1 POST) for the app; false when it could not be handed on.
 */
public interface TranspondAdapter {

    boolean transpondHttp(String url, int method, byte[] headers, byte[] body, ITranspondCallback onResultListener);
}
