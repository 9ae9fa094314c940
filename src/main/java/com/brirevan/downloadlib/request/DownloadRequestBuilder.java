/*
 * Mutable settings that DownloadRequest's constructor reads field by field. Unset timeouts and
 * user agent stay at 0 or null so the request can swap in the config's values, while the url,
 * folder and file name fixed here decide the download's id. Nothing is checked, so nulls and
 * negative values pass through to the request.
 */
package com.brirevan.downloadlib.request;

import com.brirevan.downloadlib.DownloadMode;
import com.brirevan.downloadlib.NetworkType;
import com.brirevan.downloadlib.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a download's settings; build() makes the request. By default a request downloads on
 * any network, concurrently, at medium priority, and may be retried (DownloadRunnable retries at
 * most 3 times and reports the error on the next failure, which needs a count above 3).
 */
public class DownloadRequestBuilder implements RequestBuilder {

    final String url;
    final String dirPath;
    final String fileName;
    /**
     * Used as the total when the server sends no Content-Length; it can still be changed through
     * setFileSize.
     */
    long fileSize;
    Priority priority = Priority.MEDIUM;
    Object tag;
    /**
     * 0 means use the config's timeout; DownloadRequest treats any value of 0 or below that way,
     * and the same holds for connectTimeout.
     */
    int readTimeout;
    int connectTimeout;
    /**
     * Null means use the config's user agent.
     */
    String userAgent;
    /**
     * Multi-valued: setHeader appends, so each key may carry several values.
     */
    final Map<String, List<String>> headers = new HashMap<>();
    int networkType = NetworkType.NETWORK_ANY_ENABLE;
    int downloadMode = DownloadMode.CONCURRENT_MODE;
    int retryCount = 5;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, long fileSize) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override
    public DownloadRequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    @Override
    public DownloadRequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    @Override
    public DownloadRequestBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public DownloadRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public DownloadRequestBuilder setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public DownloadRequestBuilder setHeader(String key, String value) {
        // A repeated key keeps its earlier values; for example, setting "Accept" to "a" and then
        // "b" sends two Accept lines.
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(key, values);
        }
        values.add(value);
        return this;
    }

    @Override
    public DownloadRequestBuilder setNetWorkType(int netWorkType) {
        this.networkType = netWorkType;
        return this;
    }

    @Override
    public DownloadRequestBuilder setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
        return this;
    }

    @Override
    public DownloadRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public DownloadRequestBuilder setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Each call makes a new request that reads the config current at that moment.
     */
    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
