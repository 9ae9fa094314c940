/*
 * Wraps one HttpURLConnection per instance: connect opens it from the request's url, timeouts,
 * Range, User-Agent and custom headers, and the getters then read the reply. The getters need
 * connect to have run first, since connection is null until then.
 */
package com.brirevan.downloadlib.http;

import com.brirevan.downloadlib.request.DownloadRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HttpClient over HttpURLConnection. A request that has bytes already asks for the rest (Range).
 */
public class DefaultHttpClient implements HttpClient {

    /**
     * Set by connect; because each instance holds a single connection, callers use clone to get a
     * fresh client per run.
     */
    private HttpURLConnection connection;

    @Override
    public void connect(DownloadRequest request) throws IOException {
        connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setReadTimeout(request.getReadTimeout());
        connection.setConnectTimeout(request.getConnectTimeout());
        if (request.getDownloadedBytes() > 0) {
            // For example, 1000 bytes already held gives "bytes=1000-", asking for everything from
            // that offset on.
            connection.addRequestProperty("Range", "bytes=" + request.getDownloadedBytes() + "-");
        }
        connection.addRequestProperty("User-Agent", request.getUserAgent());
        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
            for (String value : header.getValue()) {
                // A key set several times in the builder sends one header line per value.
                connection.addRequestProperty(header.getKey(), value);
            }
        }
        connection.connect();
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getResponseHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public long getContentLength() {
        String length = connection.getHeaderField("Content-Length");
        try {
            // -1 stands for unknown, both when the header is missing and when it does not parse as
            // a number.
            return length == null ? -1 : Long.parseLong(length);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public HttpClient clone() {
        // Returns a new, unconnected client rather than a copy, so runs never share a connection.
        return new DefaultHttpClient();
    }
}
