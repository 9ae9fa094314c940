/*
 * Describes one HTTP connection for a download: connect with a DownloadRequest, then read the
 * response code, headers, content length and body stream, and close it.
 */
package com.brirevan.downloadlib.http;

import com.brirevan.downloadlib.request.DownloadRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * 连接接口
 */
public interface HttpClient extends Cloneable {

    /**
     * 连接
     */
    void connect(DownloadRequest request) throws IOException;

    /**
     * 关闭
     */
    void close();

    /**
     * 访问结果
     */
    int getResponseCode() throws IOException;

    /**
     * http协议头信息
     */
    String getResponseHeader(String name);

    /**
     * 通过流来写数据
     */
    InputStream getInputStream() throws IOException;

    /**
     * 获取内容大小
     */
    long getContentLength();

    /**
     * Redeclared as public with an HttpClient return type, so callers can copy a client without a
     * cast.
     */
    HttpClient clone();
}
