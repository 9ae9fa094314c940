/*
 * Callback whose single method receives the exception of a failed database operation.
 */
package com.brirevan.data.common.database;

/**
 * A database operation failed.
 */
public interface DbFailListener {
    void onFail(Exception e);
}
