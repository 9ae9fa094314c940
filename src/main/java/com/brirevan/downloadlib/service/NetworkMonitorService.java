/*
 * Keeps a connectivity-change receiver registered for as long as this started service lives, and
 * passes each new network type to the DownloadRequestQueue singleton. onCreate registers the
 * receiver and onDestroy unregisters it, so the two calls must stay paired. onBind returns null,
 * so the service can only be started, not bound.
 */
package com.brirevan.downloadlib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brirevan.downloadlib.request.DownloadRequestQueue;
import com.brirevan.downloadlib.util.NetUtil;
import com.brirevan.log.LogUtil;

/**
 * @desc 注册网络状态变化广播接收者
 */
public class NetworkMonitorService extends Service {

    private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private IntentFilter intentFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Registered on the service's own context; onDestroy undoes exactly this registration.
        registerReceiver(networkTypeBroadcast, intentFilter);
        LogUtil.d("downloadlib_tag", "monitor networkType start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service after killing it, which runs onCreate
        // again and registers the receiver anew.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkTypeBroadcast);
        LogUtil.d("downloadlib_tag", "monitor networkType stop");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private BroadcastReceiver networkTypeBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 2: wifi, 1: 移动网络, 0: 无网络
            int networkType = -1;
            // NetUtil is asked again in each branch; any result other than 2, 1 or 0 leaves -1,
            // and -1 is still delivered below.
            if (NetUtil.getCurrentNetworkType(context) == 2){
                LogUtil.d("downloadlib_tag", "monitor networkType = wifi");
                networkType = 2;
            } else if (NetUtil.getCurrentNetworkType(context) == 1){
                LogUtil.d("downloadlib_tag", "monitor networkType =（2G、3G、4G）");
                networkType = 1;
            } else if (NetUtil.getCurrentNetworkType(context) == 0){
                LogUtil.d("downloadlib_tag", "monitor networkType =  no network");
                networkType = 0;
            }

            DownloadRequestQueue.getInstance().deliverNetworkTypeChanged(networkType);
        }
    };
}
