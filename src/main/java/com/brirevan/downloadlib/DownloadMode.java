/*
 * Integer constants choosing concurrent or serial download execution.
 */
package com.brirevan.downloadlib;

/**
 * 下载模式
 */

public class DownloadMode {
    public static final int CONCURRENT_MODE = 1;//并发

    public static final int SERIAL_MODE = 2;// 串行
}
