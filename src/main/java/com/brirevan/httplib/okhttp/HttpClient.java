/*
 * Builds one OkHttp client with fixed timeouts and a logging interceptor, and hands out Retrofit
 * service objects on top of it, caching one Retrofit per base URL. App info is pulled from the
 * listener each time getAppInfo runs, so the app can change it without rebuilding anything.
 */
package com.brirevan.httplib.okhttp;

import com.brirevan.httplib.LogTag;
import com.brirevan.httplib.bean.AppInfo;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: Retrofit services with Gson and the RxJava call adapter over one OkHttp
 * client, and the app info from the listener that the app sets.
 */
public class HttpClient {

    private static final String TAG = LogTag.tag("HttpClient");

    /**
     * Guarded by the lock of requestSync, since a HashMap cannot take concurrent writes.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient okHttpClient;
    /**
     * Volatile because the interceptor and getAppInfo read these on other threads than the ones
     * that call the setters.
     */
    private volatile boolean openMonitor;
    private volatile OnGetAppInfoListener onGetAppInfoListener;

    public HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // Checked per response, so switching the monitor takes effect on the next
                    // request; the line is logged after the answer arrives and carries only its
                    // status code.
                    if (openMonitor) {
                        LogUtil.d(TAG, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                    }
                    return response;
                })
                .build();
    }

    public void setOpenMonitor(boolean openMonitor) {
        this.openMonitor = openMonitor;
    }

    public void setOnGetAppInfoListener(OnGetAppInfoListener listener) {
        this.onGetAppInfoListener = listener;
    }

    /**
     * Null until the app sets its listener.
     */
    public AppInfo getAppInfo() {
        // Read into a local once, so a listener cleared between the check and the call cannot
        // cause a null dereference.
        OnGetAppInfoListener listener = onGetAppInfoListener;
        return listener == null ? null : listener.getAppInfo();
    }

    /**
     * The Retrofit service of the interface on that base URL.
     */
    public synchronized <T> T requestSync(String baseUrl, Class<T> service) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // Retrofit requires the base URL to end with a slash; the Retrofit is reused, but a new
        // service proxy is created on each call.
        return retrofit.create(service);
    }
}
