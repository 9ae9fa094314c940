/*
 * Caches the watch id in a static field, fetching it from WatchAccountBase only while the cache is
 * empty and the device reports bound; otherwise it returns the cached value, which may be null.
 */
package com.brirevan.common;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.system.account.WatchAccountBase;

/**
 * @desc   获取 WatchId 工具类
 */

public class WatchIdManager {
    private static String watchId;

    public static String getWatchId(Context context) {

        if ((TextUtils.isEmpty(watchId)) && (PropertiesUtil.getIsBinding())) {
            watchId = WatchAccountBase.getAccountWatchId(context);
        }
        return watchId;
    }
}
