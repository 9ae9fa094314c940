/*
 * Holds the process-wide HTTP client and forwards the monitor and app-info settings to it; every
 * caller of getInstance shares the same client and its Retrofit cache.
 */
package com.brirevan.httplib;

import android.content.Context;

import com.brirevan.httplib.okhttp.HttpClient;
import com.brirevan.httplib.okhttp.OnGetAppInfoListener;

/**
 * The one HTTP client of the process.
 */
public class HttpManager {

    private static HttpManager instance;

    /**
     * Created with the manager and never replaced.
     */
    private final HttpClient httpClient = new HttpClient();

    private HttpManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one manager.
     */
    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Logs each request and its answer code when on.
     */
    public void setOpenMonitor(boolean openMonitor) {
        httpClient.setOpenMonitor(openMonitor);
    }

    public void setOnGetAppInfoListener(OnGetAppInfoListener listener) {
        httpClient.setOnGetAppInfoListener(listener);
    }
}
