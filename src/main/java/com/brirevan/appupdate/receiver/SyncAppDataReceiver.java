/*
 * Every broadcast this receiver gets leads to AppUtil.checkNeedSyncApp, whatever its action. The
 * action is only logged, and none of the action constants declared here is compared in onReceive.
 */
package com.brirevan.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.log.LogUtil;

/**
 * App 数据同步接收器
 */
public class SyncAppDataReceiver extends BroadcastReceiver {

    private static final String TAG = Constants.TAG + "SyncAppDataReceiver";

    /** 上报手表端数据到服务器 */
    private static final String ACTION_REPORT_APP = "com.brirevan.action.REPORT_APP";

    /** 首个绑定广播 */
    public static final String ACTION_FIRST_BIND = "com.brirevan.initservice.action.FIRST_BIND_WATCH";

    /** 正常的应用检测接收器 */
    public static final String ACTION_CHECK_NORMAL_APP = "com.brirevan.action.CHECK_NORMAL_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "Receiver App Update Boot Start! Action = " + action);

        AppUtil.checkNeedSyncApp(context);
    }
}
