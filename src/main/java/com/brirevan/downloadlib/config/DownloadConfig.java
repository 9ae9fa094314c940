/*
 * The Builder has no setters, so every config it builds carries the same fixed values. These are
 * 20 000 ms read and connect timeouts, the user agent DownloadLib and a new DefaultHttpClient.
 */
package com.brirevan.downloadlib.config;

import com.brirevan.downloadlib.http.DefaultHttpClient;
import com.brirevan.downloadlib.http.HttpClient;

/**
 * The library's defaults: timeouts, user agent and the HTTP client that each request copies.
 */
public class DownloadConfig {

    private final int readTimeout = 20_000;
    private final int connectTimeout = 20_000;
    private final String userAgent = "DownloadLib";
    /**
     * Created per config, so two built configs never share one client instance.
     */
    private final HttpClient httpClient = new DefaultHttpClient();

    private DownloadConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static class Builder {

        public DownloadConfig build() {
            return new DownloadConfig();
        }
    }
}
