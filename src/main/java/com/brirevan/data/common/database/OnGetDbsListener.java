/*
 * Generic callback whose single method receives a list of read results of type T.
 */
package com.brirevan.data.common.database;

import java.util.List;

/**
 * A database read gave rows.
 */
public interface OnGetDbsListener<T> {
    void onSuccess(List<T> list);
}
