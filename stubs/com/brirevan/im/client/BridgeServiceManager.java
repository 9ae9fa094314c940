/*
 * Stand-in for the client of the watch's IM bridge service, a host this machine lacks. Its bridge
 * relays each HTTP request for real (HttpURLConnection, on its own thread) and answers the
 * callback with the status, headers and body.
 */
package com.brirevan.im.client;

import android.content.Context;
import android.os.RemoteException;

import com.brirevan.im.transpond.ITranspondCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class BridgeServiceManager {

    /** The bridge service's calls that the app makes. */
    public static class BridgeService {

        public void transpondHttp(final String url, final int method, final byte[] headers, final byte[] body,
                                  final ITranspondCallback callback) throws RemoteException {
            if (url == null) {
                throw new RemoteException("no url");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    relay(url, method, headers, body, callback);
                }
            }, "bridge-transpond").start();
        }

        private static void relay(String url, int method, byte[] headers, byte[] body, ITranspondCallback callback) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method == 1 ? "POST" : "GET");
                if (headers != null) {
                    for (String line : new String(headers, StandardCharsets.UTF_8).split("\n")) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            connection.addRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                        }
                    }
                }
                if (method == 1 && body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                StringBuilder responseHeaders = new StringBuilder();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) {
                        for (String value : header.getValue()) {
                            responseHeaders.append(header.getKey()).append(": ").append(value).append('\n');
                        }
                    }
                }
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        response.write(buffer, 0, read);
                    }
                    in.close();
                }
                callback.onResult(code, responseHeaders.toString().getBytes(StandardCharsets.UTF_8), response.toByteArray());
            } catch (Exception e) {
                callback.onError(String.valueOf(e));
            }
        }
    }

    private static BridgeServiceManager instance;

    private final BridgeService bridgeService = new BridgeService();

    public static synchronized BridgeServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new BridgeServiceManager();
        }
        return instance;
    }

    public BridgeService getBridgeService() {
        return bridgeService;
    }
}
