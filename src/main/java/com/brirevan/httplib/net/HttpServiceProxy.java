/*
 * Gives subclasses the context and the shared HttpClient, which is fetched once from the
 * HttpManager singleton when the proxy is constructed.
 */
package com.brirevan.httplib.net;

import android.content.Context;

import com.brirevan.httplib.HttpManager;
import com.brirevan.httplib.okhttp.HttpClient;

/**
 * Base of the app's server clients: the context and the process's HTTP client.
 */
public class HttpServiceProxy {

    protected Context context;
    protected HttpClient httpClient;

    public HttpServiceProxy(Context context) {
        this.context = context;
        this.httpClient = HttpManager.getInstance(context).getHttpClient();
    }
}
