/*
 * Holds two public, mutable byte counts that callers read and write directly; nothing here keeps
 * currentBytes at or below totalBytes.
 */
package com.brirevan.downloadlib;

/**
 * Bytes received so far of the whole file.
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
