/*
 * Callback with a single no-argument method, called when a database operation finished.
 */
package com.brirevan.data.common.database;

/**
 * A database operation succeeded.
 */
public interface OnDbListener {
    void onSuccess();
}
