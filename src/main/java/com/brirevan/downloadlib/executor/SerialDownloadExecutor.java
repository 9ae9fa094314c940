/*
 * A one-thread DownloadExecutor, so queued downloads still wait in priority order.
 */
package com.brirevan.downloadlib.executor;

/**
 * Runs one download at a time.
 */
public class SerialDownloadExecutor extends DownloadExecutor {

    SerialDownloadExecutor() {
        super(1);
    }
}
