/*
 * Download priority levels declared lowest to highest, so ordinal order follows urgency.
 */
package com.brirevan.downloadlib;

public enum Priority {

    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
