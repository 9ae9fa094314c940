/*
 * Static helpers that pass database operation results to optional listener callbacks, doing
 * nothing when the listener is null, so callers need no null checks of their own.
 */
package com.brirevan.data.common.database;

import java.util.List;

/**
 * description：数据库操作结果Utils
 */
public class DbListenerUtil {
    public static void onSuccess(OnDbListener onDbListener) {
        if (onDbListener == null) {
            return;
        }
        onDbListener.onSuccess();
    }

    public static <T> void onSuccess(OnGetDbListener<T> onGetDbListener, T t) {
        if (onGetDbListener == null) {
            return;
        }
        onGetDbListener.onSuccess(t);
    }

    public static <T> void onSuccess(OnGetDbsListener<T> onGetDbsListener, List<T> t) {
        if (onGetDbsListener == null) {
            return;
        }
        onGetDbsListener.onSuccess(t);
    }

    public static void onFail(DbFailListener dbFailListener, String message) {
        if (dbFailListener == null) {
            return;
        }
        // The failure callback takes an Exception, so the plain message is wrapped in a new
        // Exception before it is passed on.
        Exception e = new Exception(message);
        dbFailListener.onFail(e);
    }
}
