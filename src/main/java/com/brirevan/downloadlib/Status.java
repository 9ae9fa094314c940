/*
 * Lifecycle states reported for a download request, plus UNKNOWN.
 */
package com.brirevan.downloadlib;

public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    UNKNOWN
}
