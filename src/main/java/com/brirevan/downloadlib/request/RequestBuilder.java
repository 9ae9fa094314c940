package com.brirevan.downloadlib.request;

import com.brirevan.downloadlib.Priority;

/**
 * Http request.
 */
public interface RequestBuilder {

    /**
     * setting read timeout for the request
     */
    RequestBuilder setReadTimeout(int readTimeout);

    /**
     * setting connect timeout for the request
     */
    RequestBuilder setConnectTimeout(int connectTimeout);

    /**
     * setting the userAgent value for the request
     */
    RequestBuilder setUserAgent(String userAgent);

    RequestBuilder setTag(Object tag);

    RequestBuilder setPriority(Priority priority);

    RequestBuilder setHeader(String key, String value);

    RequestBuilder setNetWorkType(int netWorkType);

    /**
     * DownloadRequestQueue submits mode 1 to the concurrent executor and mode 2 to the serial one.
     * Other values are never submitted.
     */
    RequestBuilder setDownloadMode(int downloadMode);

    /**
     * DownloadRunnable never retries more than 3 times, whatever this value is.
     */
    RequestBuilder setRetryCount(int retryCount);

    RequestBuilder setFileSize(long fileSize);

}
