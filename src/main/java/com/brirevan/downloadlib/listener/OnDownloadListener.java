/*
 * Callbacks for a download finishing successfully or ending with an Error.
 */
package com.brirevan.downloadlib.listener;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(com.brirevan.downloadlib.internal.Error error);
}
