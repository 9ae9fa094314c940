/*
 * Starts and stops NetworkMonitorService through static state: begin stores the context and intent
 * that stop reuses, so stop must come after a begin call.
 */
package com.brirevan.downloadlib.service;

import android.content.Context;
import android.content.Intent;

/**
 * @desc 网络监听服务的统一管理类
 */
public class NetworkServiceManager {

    private static Intent netIntent;
    private static Context netContext;

    public static void beginNetworkTypeMonitor(Context context) {
        netContext = context;
        netIntent = new Intent(context, NetworkMonitorService.class);
        context.startService(netIntent);
    }

    public static void stopNetworkTypeMonitor() {
        netContext.stopService(netIntent);
    }
}
