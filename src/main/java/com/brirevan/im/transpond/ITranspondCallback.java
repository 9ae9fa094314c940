/*
 * Receives the outcome of a relayed HTTP request, either the answer's parts as raw bytes or an
 * error message.
 */
package com.brirevan.im.transpond;

/**
 * The answer to a relayed HTTP request: its status code, response headers ("Name: value" lines,
 * UTF-8) and body; or the reason it could not be sent.
 */
public interface ITranspondCallback {

    void onResult(int code, byte[] headers, byte[] body);

    void onError(String message);
}
