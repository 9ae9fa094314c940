/*
 * Lets the app supply AppInfo on demand; HttpClient.getAppInfo calls it each time it runs.
 */
package com.brirevan.httplib.okhttp;

import com.brirevan.httplib.bean.AppInfo;

/**
 * Supplies the app's info (encryption switch, grey flag, key, version) each time the HTTP layer
 * needs it.
 */
public interface OnGetAppInfoListener {
    AppInfo getAppInfo();
}
