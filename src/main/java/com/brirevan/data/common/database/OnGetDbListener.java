/*
 * Generic callback whose single method receives one read result of type T.
 */
package com.brirevan.data.common.database;

/**
 * A database read gave one row.
 */
public interface OnGetDbListener<T> {
    void onSuccess(T t);
}
